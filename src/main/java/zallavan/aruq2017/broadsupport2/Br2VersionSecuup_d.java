/*
 * Development variant of the secu file update view: it inflates its own layout, can switch to
 * server id 1, and after layout posts ServerAccessButtonEvent to the activity handler, keeping its
 * return value in m_Ret. A failure shows a fixed dialog whose dismissal closes the view and hands
 * m_Ret to m_err_callback. A success shows a dialog only when something was updated.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.R;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;

/**
 * 開発用のsecuファイル更新機能
 */
public class Br2VersionSecuup_d extends Br2VersionSecuup  {

    
	/**
	 * コンストラクター
	 * @param context コンテキスト
	 */
	public Br2VersionSecuup_d(Context context) {
		super(context);
	}

    @Override
    public void inflateWindow() {
        pappPointa.getLayoutInflater().inflate(R.layout.br2_version_secuup_d, this);
    }

    /**
     * サーバーをリリースにセット
     */
    public void SetDebugToReleaseServerMode(){
        // UpdateServerUrl is called right after the id changes so the URL is rebuilt from the new
        // id.
        m_server_id = 1;
        UpdateServerUrl();
    }

    /** 返値 */
    int m_Ret = 0;

    /** エラー発生時のコールバック */
    JSimpleCallback m_err_callback = null;

    @Override
    protected void showHaiError(String title, String description) {
        ActAndAruqActivity.m_handler.post(() -> {
            JAlertDialog2.showHaiDismiss(pappPointa, "確認",
                    "secuファイル更新に失敗しました。\n" +
					"詳細は指示された画面で[オンライン更新]を再実行してください。",
                (nary, linear) -> {
                    // The view is closed first, then m_Ret is reported; it holds the last
                    // ServerAccessButtonEvent result, or 0 if none has finished yet.
                    OnCancel();
                    //戻り値を返す
                    m_err_callback.CallbackJump(m_Ret);
            });
        });
    }

    @Override
    protected void showSuccess(boolean is_update, String description){
        if(is_update){
            JAlertDialog2.showHaiDismiss(pappPointa, "成功", description,
                (bundle, linear) -> OnCancel());
        }else{
            OnCancel();
        }
    }

    @Override
    protected void OnLayoutInitialAfter() {
        super.OnLayoutInitialAfter();

        ActAndAruqActivity.m_handler.post(() -> {
            //戻り値を m_Ret にセットするのみ。
            m_Ret = ServerAccessButtonEvent();
        });
    }
}

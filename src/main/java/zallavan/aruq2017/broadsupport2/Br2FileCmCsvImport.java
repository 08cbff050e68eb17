/*
 * Lets the user pick a file from the grid and, after a yes/cancel dialog, passes its full path to
 * a registered callback that loads the target list (name, x, y). The callback gets this object and
 * reports back through m_LoadResult and m_LoadResultErrmessage, which are read as soon as the call
 * returns. The insert-mode checkbox is read before loading, and the load time is logged in debug
 * mode before OnOK closes the dialog.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

//CSVインポート　ファイル選択クラス

public class Br2FileCmCsvImport extends Br2FileCommon{

	/**
	 * Read right after the callback returns; false shows m_LoadResultErrmessage as a short toast.
	 */
	public boolean m_LoadResult = false;			//戻り値
	public String m_LoadResultErrmessage = "";		//戻りエラーメッセージ
	/**
	 * If this is null, confirming skips loading and only closes.
	 */
	JSimpleCallback.JSimpleCallbackObjectKahen m_callBack = null;	//呼び出し先

	//コンストラクター
    public Br2FileCmCsvImport(Context pact) {super(pact);}
    
	//呼び出し先設定
	public void SetCallback(JSimpleCallback.JSimpleCallbackObjectKahen cb){m_callBack = cb;}

    
	//保存ファイル一覧のクリック
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// Any throwable is logged with AppData.SCH2 instead of leaving the click handler.
		try{

			//■ 長押し判定時
			if(m_longClick_flag){
				//ただいまの長押しフラグを倒す
				m_longClick_flag = false;
				//リターン
				return;
			}
			int t = 0;
			//テスト
			t = t + 1;
			//マス表示
			final GridView gridView = (GridView)findViewById(R.id.gridView1);
			// Only clicks from the file grid open the dialog; other views are ignored.
			if(parent == gridView){
				//ファイル情報データを取得
	    		FileDataInfo fdi = (FileDataInfo) gridView.getAdapter().getItem(position);	
				final String fcName = fdi.m_strFileName;


				//ファイル名を表示し、確認
				String message = String.format("目標リスト(名称,x,y)ファイル\n[%s]を開きます。\nよろしいですか？",fcName);
				//確認ダイアログ表示
				JAlertDialog2.showMessageType2Dismiss(pappPointa,"開く確認",message, "はい","キャンセル",
        				new Dismiss2.Dismiss2B(fcName){
        			//ＯＫの関数
        			@Override
        			public void DissmasFunction(Bundle result, boolean retry) {
        					// Only the OK answer loads; cancelling runs nothing here.
        					if (JAlertDialog2.isOk(result,retry)){
        						try{
        			    			//挿入モードのチェック状態を取得
        			    			front_check_mode = ((CheckBox) findViewById(R.id.checkinsertmode)).isChecked();
	                				long Start0miri = SYSTEMTIME.getTimeInMillis();
	                    			// The name is read back from the holder passed to Dismiss2B,
	                    			// not from the outer variable.
	                    			String fcName = (String) m_HolderObject;

	                    			//応答関数があれば
	                    			if(m_callBack != null){
	                    				//リスト入力スタート
	                    	    		String newPath = m_InitPath + "/" + fcName;
	                    				//読み込み処理呼び出し
	                    				m_callBack.CallbackJumpSend(false,Br2FileCmCsvImport.this,newPath);
	                    				//リザルトがNGなら
	                    				if(m_LoadResult == false){
	                    					//トーストで情報を表す。
		                        	    	Toast.makeText(pappPointa, m_LoadResultErrmessage, Toast.LENGTH_SHORT).show();
	                    				}
	                    			}
	                				long End0miri = SYSTEMTIME.getTimeInMillis();
	                				// Milliseconds become seconds; a 1250 ms load prints 1.250秒.
	                				double dMiri = (End0miri - Start0miri)/1000.0;
	                				String timeChienSokudo = "csv読み込みタイム:" + String.format("%.3f秒\n", dMiri);
	                				//メッセージテスト。
	                				if(AppData.GetDebugMode()){
	           	    					AppData.SCH2(timeChienSokudo);
	           	    				}
	                    			//閉じる
	                    			OnOK();
		                		}catch(Throwable ca_info) {
	                        	    // On failure OnOK is skipped, so the dialog is not closed by
	                        	    // this path.
	                        	    AppData.SCH2(ca_info.toString()); }	//デバッグ用にエラー捕捉
        					}
			    		}
        			}); //エンドダイアログボタン押下関数			
			}//エンドＩＦ	
		}catch(Throwable ca_info){
			AppData.SCH2(ca_info.toString());	
		}//エンドcatch
    }//エンドメソッド

} //エンドクラス

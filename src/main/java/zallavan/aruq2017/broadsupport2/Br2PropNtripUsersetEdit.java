/*
 * Edits one numbered NTRIP connection slot held in the app config as a seven-field comma line
 * (address, port, mount point, user, password, VRS flag, NTRIP flag). initialSet fills the form
 * from such a line, and OK rebuilds the line with getEditData, writes it under the slot key,
 * persists the config, closes the view and fires m_OkCallbackEvent. The extra button opens a
 * context menu built on the spot: copy puts the form's line into a static buffer, and paste runs
 * it back through initialSet. Because the buffer is static, a line copied in one slot can be
 * pasted into another.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.JSimpleCallback;

public class Br2PropNtripUsersetEdit extends AxViewBase2 implements View.OnClickListener
{
	BearAruqPlaceActivity pappPointa=null;

	public Br2PropNtripUsersetEdit(Context context)
	{
		super(context);

		// The cast is outside the try, so a context that is not a BearAruqPlaceActivity makes the
		// constructor throw ClassCastException.
		pappPointa=(BearAruqPlaceActivity)context;

		// Any failure while inflating or registering listeners is swallowed, leaving a view with
		// missing content or handlers.
		try {
			//レイアウト展開
			pappPointa.getLayoutInflater().inflate(R.layout.br2_prop_ntrip_edit,this);

			//OkCancel登録
			findViewById(R.id.idok).setOnClickListener(this);
			findViewById(R.id.idcancel).setOnClickListener(this);

			//追加操作ボタン
			findViewById(R.id.ntrip_edit_other).setOnClickListener(this);

		}
		catch (Throwable ex){
		}
	}

	//IDで設定される。
	private int m_id=0;

	//編集カラをセットする。
	public void initialSet(int id,String[] lineParams)
	{
		//設定内容は、アドレス,ポート,MountPos,ユーザーid,パスワード,vrsモード,ntripモード

		try {
			//パラメータ未満の場合、次の候補はチェックしない。
			if(lineParams.length<7)return;

			// Arrays shorter than seven fields leave both m_id and the form untouched. Field 6,
			// the NTRIP flag, is never shown on the form.
			m_id=id;

			//アドレス
			((EditText)findViewById(R.id.br_ntrip_server_edit)).setText(lineParams[0]);
			//ポート
			((EditText)findViewById(R.id.br_ntrip_port_edit)).setText(lineParams[1]);
			//モンポス
			((EditText)findViewById(R.id.br_ntrip_mtp_edit)).setText(lineParams[2]);
			//ユーザーID
			((EditText)findViewById(R.id.br_ntrip_user_edit)).setText(lineParams[3]);
			//パスワード
			((EditText)findViewById(R.id.br_ntrip_pass_edit)).setText(lineParams[4]);

			//VRS状態
			boolean isVrs=(lineParams[5].compareToIgnoreCase("true")==0);
			((CheckBox)findViewById(R.id.br_ntrip_vrs_checkbox)).setChecked(isVrs);

		}
		catch (Throwable ex){
			AppData.SCH2(ex.toString());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The auto-resize runs after every layout pass, not just the first.
		LayoutAutoResizeing();
	}

	/**
	 * The title shows the slot number one-based, so m_id 0 is displayed as "No: 1".
	 */
	@Override
	protected void OnLayoutInitialAfter()
	{
		//タイトル
		((TextView)findViewById(R.id.br_prop_ntrip_edit_title)).setText("■Ntrip設定編集(No: "+String.format("%d",(m_id+1))+")");
	}

	/**
	 * The order is: update the in-memory config, persist it, pop this view, and only then call
	 * back with 1.
	 */
	@Override
	public void OnOK()
	{
		//OKボタン操作。設定を更新させる。
		saveNtripEditData();
		//設定保存
		AppData.m_Configsys.SaveMap();

		//親クラスに戻る。
		m_parentKanriClass2.popView();
		if(m_OkCallbackEvent!=null)m_OkCallbackEvent.CallbackJump(1);
	}

	/**
	 * Set by the caller. It is fired with 1 on OK only, never on cancel.
	 */
	public JSimpleCallback m_OkCallbackEvent=null;

	@Override
	public void OnCancel()
	{
		// Cancel writes nothing, so any edits on the form are discarded.
		m_parentKanriClass2.popView();
	}


	/**
	 * The key pads the id to two digits, so m_id 3 gives "TCPIP補正新:03". An existing value under
	 * that key is overwritten. This method always returns true.
	 */
	private boolean saveNtripEditData()
	{

		//データ集めメゾット。コピーに使うので共有。
		StringBuilder valBuff=getEditData();

		//設定追加。
		String saveKey=String.format("TCPIP補正新:%02d",m_id);
		AppData.m_Configsys.SetPropVal(saveKey,valBuff.toString());

		return true;
	}

	private StringBuilder getEditData()
	{
		StringBuilder valBuff=new StringBuilder();

		try {
			Br2PropNtripUserset.UserContent userCont=new Br2PropNtripUserset.UserContent();

			userCont.address="";
			userCont.port="";
			userCont.usr="";
			userCont.pass ="";
			// ntripmode has no control on the form: the slot keeps its stored mode (a new slot is
			// NTRIP, as setNtripInitData seeds it).
			userCont.ntripmode=true;
			// The flag is kept from the stored line when that line has seven or more fields.
			// parseBoolean yields false for anything except a case-insensitive "true", so an empty
			// field gives false.
			String[] stored=AppData.m_Configsys.GetPropString(String.format("TCPIP補正新:%02d",m_id)).split(",");
			if(stored.length>=7){
				userCont.ntripmode=Boolean.parseBoolean(stored[6].trim());
			}
			userCont.montpos="";
			userCont.vrs=false;

			//注：接続先サーバーアドレス
			userCont.address =((EditText)findViewById(R.id.br_ntrip_server_edit)).getText().toString();
			//注：接続先サーバーポート
			userCont.port =((EditText)findViewById(R.id.br_ntrip_port_edit)).getText().toString();
			//注：Mountpos
			userCont.montpos =((EditText)findViewById(R.id.br_ntrip_mtp_edit)).getText().toString();
			//注：サーバーログインユーザーID
			userCont.usr =((EditText)findViewById(R.id.br_ntrip_user_edit)).getText().toString();
			//注：サーバーログインユーザーパスワード
			userCont.pass =((EditText)findViewById(R.id.br_ntrip_pass_edit)).getText().toString();
			//注：VRS接続モード
			userCont.vrs =((CheckBox)findViewById(R.id.br_ntrip_vrs_checkbox)).isChecked();


			//　NTRIPまたTCP/IPの出力内容。
			//アドレス,ポート,MountPos,ユーザーid,パスワード,vrsモード,ntripモード
			valBuff.append(userCont.address+",");
			// The fields go out in the fixed order that initialSet reads, for example
			// "host,2101,MP,u,p,false,true".
			valBuff.append(userCont.port +",");
			valBuff.append(userCont.montpos +",");
			valBuff.append(userCont.usr +",");
			valBuff.append(userCont.pass +",");

			// String.valueOf produces "true" or "false", which matches initialSet's
			// case-insensitive compare and parseBoolean.
			String val_s=String.valueOf(userCont.vrs);
			String val_n=String.valueOf(userCont.ntripmode);
			valBuff.append(val_s+",");
			valBuff.append(val_n);
		}
		catch (Throwable ex){
			AppData.SCH2(ex.toString());
		}

		// If an exception is thrown, the buffer holds only what was appended so far, possibly
		// nothing.
		return valBuff;
	}

	@Override
	public void onClick(View view)
	{
		try {
			int viewId = view.getId();

			// Both OK ids go through OnOK.
			if (viewId == R.id.idok || viewId == R.id.idok_after) {
				OnOK();
			}
			if (viewId == R.id.idcancel) {
				OnCancel();
			}

			//設定コピー
			if (viewId == R.id.ntrip_edit_other) {
				// The menu listener is attached only for this click. performLongClick then shows
				// the menu, and the listener is removed right after, so an ordinary long press
				// shows no menu.
				view.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
						//設定コピー
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "設定情報をコピー",
								(int) 2400, 0, new Integer(0), new ActzContextMenuSupport.JActivityContextMenuCallback() {
									@Override
									public void CallbackJump(Object result) {
										try {
											//編集中の内容を集める。
											StringBuilder valBuff = getEditData();

											if (valBuff.toString().compareTo("") == 0) {
												Toast.makeText(pappPointa, "Ntrip設定のコピーに失敗しました。", Toast.LENGTH_SHORT).show();
											}

											//退避定数
											m_copyData = valBuff;
											Toast.makeText(pappPointa, "Ntrip設定をコピーしました。", Toast.LENGTH_SHORT).show();
										} catch (Exception ex) {
											AppData.SCH2(ex.toString());
										}
									}
								});
						//貼り付け
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "設定情報を貼り付け",
								(int) 2400, 1, new Integer(0), new ActzContextMenuSupport.JActivityContextMenuCallback() {
									@Override
									public void CallbackJump(Object result) {
										try {
											//コピーされていない場合は貼り付けない。
											if (m_copyData.toString().compareTo("") == 0) {
												Toast.makeText(pappPointa, "貼り付け失敗: 設定情報がコピーされていません。", Toast.LENGTH_SHORT).show();
												return;
											}

											//貼り付け
											String[] cpyParamList = m_copyData.toString().split(",");
											// Passing m_id keeps the current slot, so only the
											// form's values change. The copied NTRIP flag is not
											// applied; on OK the slot's stored flag is kept.
											initialSet(m_id, cpyParamList);

											Toast.makeText(pappPointa, "Ntrip設定を貼り付けました。", Toast.LENGTH_SHORT).show();
										} catch (Exception ex) {
											AppData.SCH2(ex.toString());
										}
									}
								});

						// Offered only in debug mode. It fills the form with a fixed seven-field
						// preset, which passes initialSet's length check.
						if(AppData.GetDebugMode()){
							//おためし
							pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, "rtk2go(TEST)",
									(int) 2400, 1, new Integer(0), new ActzContextMenuSupport.JActivityContextMenuCallback() {
										@Override
										public void CallbackJump(Object result) {
											String[] cpyParamList = {
													"rtk2go.com",
													"2101",
													"EXAMPLE-RTCM3",
													"user@mail.example",
													"PASSWORD",
													"false",
													""};

											//貼り付け
											initialSet(m_id, cpyParamList);

											Toast.makeText(pappPointa, "お試し機能2025/01/30hm", Toast.LENGTH_SHORT).show();
										}
									});
						}
					}
				});
				view.performLongClick();
				view.setOnCreateContextMenuListener(null);
			}
		}
		catch (Throwable ex){

			//システムエラー
			AppData.SCH2(ex.toString());
		}
	}

	//コピー用の内容。
	private static StringBuilder m_copyData =new StringBuilder();


}

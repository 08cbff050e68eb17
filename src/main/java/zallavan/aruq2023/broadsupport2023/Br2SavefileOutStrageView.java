/*
 * Copies one stored file, whose full path is in m_saveFilename, into the folder named by
 * m_FirstFolder on the internal SD area or a USB memory through SAF. After the first layout,
 * OnLayoutInitialAfter calls InitialCheckDisp(true), which greys out every control, enables the
 * radio buttons of drives that report an ID, picks one and calls RaddioCheck. RaddioCheck enables
 * the save button only when permission for that drive and folder is already granted. The prepare
 * buttons create the folder via Initial_FolderMaker2, let the user grant access in the folder
 * picker, then call InitialCheckDisp(false) to re-read the state. Saving copies the file and pops
 * this view from its parent manager.
 */
package zallavan.aruq2023.broadsupport2023;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseTerminal;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2023.saf_active.safSelectGUIPath2;
import zallavan.aruq2023.saf_active.saf_baseLibrary;
import zallavan.aruq2023.saf_active.saf_fileSystemconvUriOfTree;

import selleNo.ChildDialog.JAlertDialog2;

public class Br2SavefileOutStrageView extends        AxViewBase2
									implements      View.OnClickListener {
	/**
	 * Static counter shared by every instance; it is incremented each time a prepare callback runs
	 * and is not read in this class.
	 */
	static int m_Debug;
	ActAndAruqActivity pappPointa =null;
	
	// ラジオボタンのグループ管理クラス
	RaddioButtonGroup2 m_Rad2Btn =new RaddioButtonGroup2();


	// 保存モードの第一段階のフォルダ名
	String   m_FirstFolder		   ="aruq_smr外部保存";
	
	// 保存予定のファイル名、フルパス+ファイル名
	public String 		m_saveFilename = "";

	//
	// 内蔵SDメモリもUSBメモリも無い旨のメッセージを一回だけ出すためのフラグ
	//
	boolean m_initial_msg =false;
	
	// コンストラクタ
	public Br2SavefileOutStrageView (Context context) {
		super(context);
		// This cast is outside the try block, so a context that is not an ActAndAruqActivity makes
		// the constructor throw; the cast inside the try repeats it.
		pappPointa =(ActAndAruqActivity) context;

		// Any failure while inflating or wiring listeners is only logged, leaving the view partly
		// wired.
		try {
			// 親クラスを算出
			pappPointa =(ActAndAruqActivity) context;
			
			//  インフレーションでレイアウトファイルを読み込み、自分自身に追加・重畳する
			View.inflate(context,
					R.layout.br2_savefile_out_strage,
						this
					);

			// リスナーを設定
			findViewById(R.id.hozon_outmemory_modoru).setOnClickListener			(this);
			// Both prepare buttons get this listener here, but InitialCheckDisp disables them
			// until RaddioCheck enables the one for the chosen drive.
			findViewById(R.id.radioButton1_junbi1).setOnClickListener				(this);
			findViewById(R.id.radioButton1_junbi2).setOnClickListener				(this);
			findViewById(R.id.hozon_outmemory_savetenso).setOnClickListener			(this);

			((Button) findViewById(R.id.hozon_outmemory_save_usbchk)).
						setOnClickListener((v) -> {
							// USBメモリの状態を確認し直す
				InitialCheckDisp(false);
			});

			// ラジオボタンに登録
			m_Rad2Btn.setInitialParent2(this,true);
			// Index 0 is the internal SD (drive 1) and index 1 is the USB memory (drive 2);
			// RaddioCheck and the save handler rely on this mapping, which gives drive = index +
			// 1.
			m_Rad2Btn.addIdIdexa(R.id.radioButton1,0);
			m_Rad2Btn.addIdIdexa(R.id.radioButton2,1);

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}

	}


	/**
	 *  選択された保存する領域の指定
	 * @param checkIndexa
	 */
	protected void RaddioCheck(int checkIndexa) {
		try {
			// The save button is switched off first, so it stays off if the permission check fails
			// or throws.
			findViewById(R.id.hozon_outmemory_savetenso).  setEnabled(false);

			// Any nonzero index goes to the USB branch.
			if ( checkIndexa == 0 ) {
				// チェック番号 0は、内部SDのSAFエリアにアクセスしようとしてる
				boolean is_initial_mode =jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.
						isRequestEnbaleCheck(1,m_FirstFolder);
				// The prepare button is enabled whether or not permission exists, so the user can
				// grant it again.
				findViewById( R.id.radioButton1_junbi1).setEnabled(true);
				if( is_initial_mode == false ){
					Toast.makeText( pappPointa ,"権限付与が必要です。[保存準備]をタップしてください",Toast.LENGTH_LONG).show();
				}else{
					// 保存ボタンの Enableオン
					findViewById(R.id.hozon_outmemory_savetenso).  setEnabled(true);
				}
			} else {
				// チェック番号 1は、USBメモリのSAFエリアにアクセスしようとしてる
				boolean is_initial_mode =jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.
										isRequestEnbaleCheck(2,m_FirstFolder);
				findViewById( R.id.radioButton1_junbi2).setEnabled(true);
				if( is_initial_mode == false ){
					Toast.makeText( pappPointa ,"権限付与が必要です。[保存準備]をタップしてください",Toast.LENGTH_LONG).show();
				}else{
					// 保存ボタンの Enableオン
					findViewById(R.id.hozon_outmemory_savetenso).  setEnabled(true);
				}
			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * 外部保存画面
	 *
	 * @param is_initial
	 */
	protected void InitialCheckDisp(boolean is_initial) {
		try {
			// SAFの権限状態を確認する
			jbaseTerminal.m_saf_strage_Uri_PersisteduseEnable.CheckOf_SAF_StragePrmissin();
			// 一番最初の状態は、グレイ状に遷移させる

			//// 画面作成直後はグレイ状
			findViewById(R.id.hozon_outmemory_savetenso).  setEnabled(false);

			findViewById(R.id.radioButton1).               setEnabled(false);
			findViewById(R.id.radioButton2).               setEnabled(false);
			findViewById(R.id.radioButton1_junbi1).        setEnabled(false);
			findViewById(R.id.radioButton1_junbi2).        setEnabled(false);

			// An empty string means the drive is unavailable; 1 asks for the internal SD and 2 for
			// the USB memory.
			String _d1=saf_fileSystemconvUriOfTree.GetEmurateDriveID(pappPointa,1);
			String _d2=saf_fileSystemconvUriOfTree.GetEmurateDriveID(pappPointa,2);
			// When the USB memory has no ID and its status is "unmounted", a toast is posted on
			// the shared handler after 3400 ms.
			if( (_d2.compareTo("") == 0) &&(
					saf_fileSystemconvUriOfTree.GetEmulateDrive_Base(pappPointa,2,1).compareTo("unmounted") ==0)
				)
			{
				ActAndAruqActivity.m_handler.
						postDelayed( () -> {
							// 3.4秒後に呼ぶ
							Toast.makeText( pappPointa,"USBメモリは取り外し済み（Unmount)です。",
									Toast.LENGTH_SHORT).show();
						},3400);
			}

			// With no drive at all, the dialog appears only once per view because of
			// m_initial_msg, and the return leaves every control disabled; the USB check button
			// can run this again later.
			if( ((_d1.compareTo("")) == 0 ) &&
					((_d2.compareTo("") == 0) )) {
				if( m_initial_msg == false )
				{
					JAlertDialog2.showHai(pappPointa, "確認",
							"内蔵SDメモリはありません。\nUSBメモリを取り付けた場合、保存可能です。\n(取付後、[USBメモリ確認]をタップしてください)");
					m_initial_msg=true;
				}
				return;
			}else {
				if( (_d1.compareTo("")) != 0 ) {
					findViewById(R.id.radioButton1).setEnabled(true);
				}
				if( (_d2.compareTo("") != 0) ) {
					findViewById(R.id.radioButton2).setEnabled(true);
				}

			}

			// The USB memory is preferred when both drives exist: with both IDs non-empty, index 1
			// is checked and RaddioCheck(1) runs.
			if( is_initial ) {
				//// 画面作成時の初期状態
					  if( (_d2.compareTo("") != 0) ) {
						// USBを見つけてる状態
						m_Rad2Btn.setCheckIndexa(1);
						// 第一関門の説明文を表示する
						TextView  temp = findViewById(R.id.hozon_outmemory_save_testmessage);
						temp.setText("USBメモリの取り外しは、OSのメニューから\n「アンマウント」を実施してから行ってください。");
						this.RaddioCheck(1);
					}
					else if (_d1.compareTo("") != 0) {
						// 内部のSDカードを使う
						m_Rad2Btn.setCheckIndexa(0);
						this.RaddioCheck(0);
					}

			} else {
				//// 画面作成後、戻ってきたときのチェック状態
				int checkIndexa = m_Rad2Btn.getCheckIndexa();

				// A choice already made is kept and re-checked. With no choice (-1), USB is
				// auto-selected only when present; an internal-only device stays unselected here.
				if( checkIndexa != -1 ) {
					RaddioCheck(checkIndexa);
				}else{
					// まだいずれもチェックできていない。
					if( (_d2.compareTo("")) != 0 ){
						// USBメモリが存在する
						m_Rad2Btn.setCheckIndexa(1);
						this.RaddioCheck(1);
					}
				}
			}

		} catch(Throwable e) {
			AppData.SCH2(e.toString());
		}
	}



	/**
	 * Every layout pass re-runs LayoutAutoResizeing after the normal layout.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// スケールのチェック -------------------------------
		LayoutAutoResizeing();
	}

	/**
	 * Base-class hook run once after the initial layout; it performs the first-time state check.
	 */
	@Override
	protected void OnLayoutInitialAfter() {
		try{
			InitialCheckDisp(true);
		}catch (Throwable e){
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * ボタンクリック
	 * @param view
	 */
	@Override
	public void onClick( View view) {
		int id = view.getId();
		if (  id==R.id.hozon_outmemory_modoru ) {
			// ------------------------------------------------------
			// 戻る
			// ------------------------------------------------------
			view.setEnabled(false);
			// The back button was disabled just before, so repeated taps cannot pop the view
			// twice.
			OnOK();

		} else if (id == R.id.radioButton1) {
			// ------------------------------------------------------
			//  ラジオ一番目の選択（内部ストレージの選択）
			// ------------------------------------------------------
			RaddioCheck(0);
			return;

		} else if (id == R.id.radioButton2) {
			// ------------------------------------------------------
			//  ラジオ2番目の選択（外部ストレージの選択）
			// ------------------------------------------------------
			RaddioCheck(1);

		} else if (id == R.id.hozon_outmemory_savetenso) {
			// ------------------------------------------------------
			// 実際のファイルを保存先にコピーする
			// ------------------------------------------------------

			int checkIndexa=m_Rad2Btn.getCheckIndexa();

			String messag;
			// The value FileCutter3 returns in mode 3 is shown in the message and later becomes
			// the last segment of the target path.
			String ms1 =jbaseFile.FileCutter3(m_saveFilename,3);
			if( checkIndexa==0) {
				messag =String.format("[%s]\nを内蔵SDメモリに保存しました。",ms1);
			}else {
				messag =String.format("[%s]\nをUSBメモリに保存しました。\nメモリの取り外し前に、OS上の（通知をスワイプダウンする等の）『ドライブ取り外し』を実施してください。",ms1);
				//
				// ドライブ取り外し済かどうかを判定し、取り外し済みなら保存しない
				if( saf_fileSystemconvUriOfTree.GetEmulateDrive_Base(pappPointa,2,1).compareTo("unmounted") ==0) {
					Toast.makeText(pappPointa,
							"USBメモリは取り外し済み（Unmount)です。",
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// Drive number from index: 0 gives 1 (internal) and 1 gives 2 (USB). For example, base
			// "B" and file segment "f" give path "B" + m_FirstFolder + "/f".
			int drive =checkIndexa+1;
			String basedrive =saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa,drive);
			String fon =jbaseFile.FileCutter3(m_saveFilename,3);
			String path =basedrive + ( m_FirstFolder +"/" + fon );


			//
			// エラー内容の受け取り用
			//
			StringBuilder sb =new StringBuilder();
			// A null result means the copy failed, and sb then holds the error text for the
			// dialog.
			if( saf_baseLibrary.CopyOldHousikiFileToSAF( pappPointa , m_saveFilename,
														drive, path, sb) ==null){
				JAlertDialog2.showHai(pappPointa, "Error",
						"保存できませんでした。\n" + sb.toString());
			}
			else{
				JAlertDialog2.showHai(pappPointa, "確認", messag);
			}
			// The view is popped after success and after failure alike; the dialog is shown on the
			// activity, so it stays visible.
			OnCancel();

		} else if ( id == R.id.radioButton1_junbi1) {
			// ------------------------------------------
			// 第一段階(内部strage)の準備ボタンをクリック
			// ------------------------------------------
			String _F2_name =m_FirstFolder;
			// Flag 1 selects the internal SD for both the folder maker and the picker.
			int _flg =1;
			Initial_FolderMaker2( _flg, _F2_name ,(str_tree,str_stage) -> {

				// Stage "2" means the folder already existed; it only adds a toast, and permission
				// is still requested.
				if( str_stage.compareTo("2") == 0 ){
					// 既に存在をすでに確認してる
					Toast.makeText( pappPointa, "すでに存在します", Toast.LENGTH_SHORT).show();
				}
				// 次画面遷移について
				m_Debug++;

				// Confirming opens the picker. A non-empty error ends the flow; on success,
				// dismissing the message runs InitialCheckDisp(false) so the save button reflects
				// the new permission.
				JAlertDialog2.showMessageType2Dismiss(
						pappPointa,"次画面の確認",
						"画面遷移後に、\n画面下部の「選択」か「このフォルダを使用」のボタンをタップし、その後「許可」してください。", "はい", "キャンセル",
						( callbackposition3, result) -> {
							// 追加フォルダを選択させる
							if( JAlertDialog2.isOk(callbackposition3,result)) {
								safSelectGUIPath2.SelectInitialDirectry(pappPointa, _flg, _F2_name,
										(errstring, docID) -> {
											if( errstring.compareTo("") != 0  ){
												JAlertDialog2.showHai(pappPointa,  "確認[error]", errstring);
												return;
											}
											String messag =String.format("内蔵SDの直下フォルダ\n[%s]に権限が付きました",_F2_name);
											JAlertDialog2.showHaiDismiss(pappPointa ,
													"確認",
													messag ,
													(v,z)->{
											 InitialCheckDisp(false);
													});
										});
							}
						});

			});
		} else if ( id == R.id.radioButton1_junbi2) {
			// ------------------------------------------------------
			// 第一段階(外部strage)の準備ボタンをクリック
			// ------------------------------------------------------
			String _F3_name =m_FirstFolder;

			// USBメモリが取り外し済みなら中止する
			if( saf_fileSystemconvUriOfTree.GetEmulateDrive_Base(pappPointa,2,1).compareTo("unmounted") ==0) {
				// The prepare step is refused before creating any folder when the USB memory
				// reports "unmounted".
				Toast.makeText(pappPointa, "USBメモリは取り外し済み（Unmount)です。", Toast.LENGTH_SHORT).show();
				return;
			}

			// Flag 2 selects the USB memory for both the folder maker and the picker.
			int _flg =2;
			Initial_FolderMaker2( _flg, _F3_name, (str_tree,str_stage) -> {
				if( str_stage.compareTo("2") == 0 ){
					// すでにフォルダ確認済み
					Toast.makeText( pappPointa, "すでに存在します", Toast.LENGTH_SHORT).show();
				}
				// ～ 次画面遷移について
				m_Debug++;

				JAlertDialog2.showMessageType2Dismiss(
						pappPointa,"次画面の確認",
						"画面遷移後に、\n画面下部の「選択」か「このフォルダを使用」のボタンをタップし、その後「許可」してください。", "はい", "キャンセル",
						( callbackposition3, result) -> {
							// 追加フォルダを選択させる
							if( JAlertDialog2.isOk(callbackposition3,result)) {
								safSelectGUIPath2.SelectInitialDirectry(pappPointa, _flg, _F3_name,
										(errstring, docID) -> {
											if( errstring.compareTo("") != 0  ){
												JAlertDialog2.showHai(pappPointa,  "確認", errstring);
												return;
											}
											String messag =String.format("USBメモリの直下フォルダ\n[%s]に権限が付きました",_F3_name);
											JAlertDialog2.showHaiDismiss(pappPointa ,
													"確認",
													messag ,
													(v,z)->{
														InitialCheckDisp(false);
													});
										});
							}
						});
			});
		}
	}

	// 戻るボタンがクリック・タップされた場合など、画面が閉じるタイミング
	@Override
	public void OnOK() {
		// OnOK and OnCancel both just pop this view from the parent manager.
		this.m_parentKanriClass2.popView();
	}

	@Override
	public void OnCancel() {
		this.m_parentKanriClass2.popView();
	}

	/**
	 * 準備ボタン付きの第一段階リスト
	 *		外部保存
	 * @param strageID     strageID
	 * @param pathnames
	 * @param sub_function ボタンを押した結果が判定に渡される
	 */

	private void Initial_FolderMaker2( int strageID , String pathnames ,Br2SafStrageInforIkkatu.JSimpleCallbackStringSAF2S sub_function) {
		// フォルダを作り内蔵SDにアクセス権限を求める
		//	サブファンクションで、実際にフォルダがどこにできたかを渡す。
		//
		String _d1=saf_fileSystemconvUriOfTree.GetEmulateDrive(pappPointa,strageID);
		// An empty base path for the drive ends with a dialog, and sub_function is never called.
		if( _d1.compareTo("") == 0) {
			JAlertDialog2.showHai(pappPointa, "確認",
				"該当のstrageは見つかりません");
			return ;
		}
		
		JAlertDialog2.showMessageType2Dismiss(
				pappPointa,"次画面の確認",
				"画面遷移後に、\n画面下部の「保存」ボタンをタップしてください。", "はい", "キャンセル",
								( callbackposition3, result) -> {
			if( JAlertDialog2.isOk(callbackposition3,result) ) {
				// Set on the activity before the system folder screen is opened on confirmation.
				pappPointa.m_onPause_StrongOfNoSave =true;
				safSelectGUIPath2.MakeInitialDirectry_OfRootKai2(
						pappPointa, strageID, pathnames,
						(errstring, docID) -> {
							// Errors end here, so sub_function runs only on success; a null
							// sub_function is allowed.
							if (errstring.length() > 0) {
								JAlertDialog2.showHai(pappPointa, "確認", errstring.toString());
								return;
							}
							if( sub_function != null ) {
								sub_function.CallbackJump(  errstring, docID);
							}
						}
				);
			}

			} );

	}


}

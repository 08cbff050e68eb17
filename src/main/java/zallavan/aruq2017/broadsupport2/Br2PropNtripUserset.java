/*
 * Shows ten stored NTRIP caster slots in a grid and lets the user pick the current one, edit a
 * slot, or import, export and mail them as CSV. Each slot lives in the shared config map under a
 * key "TCPIP補正新:NN" as a comma string of host, port, mount point, user, password and two boolean
 * flags. The selected slot index is kept under "Ntrip選択カレント"; GetNtripSelectAccount reads that
 * index and parses the matching slot for other code. After the first layout the slots are seeded
 * if needed and the grid is filled. Every change that reloads the grid is followed by a SaveMap
 * call to persist the map.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.sendmail.MailSousinEngineSZ;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;
import zallavan.aruq2017.control3.GridViewRakuHA;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JMapStringToString;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 *Ntrip設定
 */
public class Br2PropNtripUserset extends AxViewBase2  implements  View.OnClickListener {

	/**
	 * Host activity, used for inflating, toasts, view pushing and the context-menu helper; the
	 * constructor casts the context to it, so this view only works inside that activity.
	 */
	BearAruqPlaceActivity pappPointa	= null;

	// 設定ボタン押下時のActivity
	public Br2PropNtripUserset(Context context) {
		// The field initializers (both numbers set to 0) run after this super call and before the
		// body, so the stored current index read below is what stays in effect.
		super(context);
		pappPointa =(BearAruqPlaceActivity) context;
		try {
			View view = pappPointa.getLayoutInflater().inflate( R.layout.br2_prop_ntrip_userset_view , this);

			// OKボタン登録
			view.findViewById(R.id.idok).setOnClickListener(this);

			// CANCELボタン登録
			view.findViewById(R.id.ntrip_cancel).setOnClickListener(this);

			// 編集ボタン登録
			view.findViewById(R.id.vecdata_ntrip_edit).setOnClickListener(this);

			// その他ボタン登録
			view.findViewById(R.id.ntrip_other).setOnClickListener(this);

			// 選択されているカテゴリを初期表示にする
			m_selectNum = m_chkCurrentNum = AppData.m_Configsys.GetPropInt("Ntrip選択カレント") ;
		} catch (Throwable e) {}
	}

	/**
	 * 選択カレントを取得
	 *
	 */
	public static UserContent GetNtripSelectAccount() {
		// Returns a fresh UserContent; when the current slot string is empty, every field keeps
		// its default (empty strings, both flags false).
		UserContent lpswrt	= new UserContent() ;

		try {
			// The index is padded to two digits, so current index 3 gives key "TCPIP補正新:03",
			// matching the keys written elsewhere in this class.
			String tmp = String.format("TCPIP補正新:%02d" , AppData.m_Configsys.GetPropInt("Ntrip選択カレント")) ;
			String szInfo =  AppData.m_Configsys.GetPropString(tmp);
			// Field order after splitting: 0 host, 1 port, 2 mount point, 3 user, 4 password, 5
			// VRS flag, 6 NTRIP/RTCM flag.
			if(szInfo.compareTo("") != 0){
				String kugiri[]	= null;
				kugiri = szInfo.split(",");
				//ホスト,ポート,マウントポイント,ユーザID,パスワード,VRSモード,NTRIP&RTCMのモード
				lpswrt.address	= kugiri[0];			//ホスト
				lpswrt.port		= kugiri[1];			//ポート
				lpswrt.montpos	= kugiri[2];			//マウントポイント
				lpswrt.usr		= kugiri[3];			//ユーザID
				lpswrt.pass		= kugiri[4];			//パスワード
				// Both flags are reset and then only a case-insensitive "true" sets them, so
				// "TRUE" counts and any other text reads as false.
				lpswrt.ntripmode= false;
				lpswrt.vrs		= false;
				if(kugiri[5].compareToIgnoreCase("true") == 0)	lpswrt.vrs	= true;		//VRSモード
				if(kugiri[6].compareToIgnoreCase("true") == 0)	lpswrt.ntripmode= true;		//NTRIP&RTCMのモード
			}

		} catch (Throwable e) {
			// Any failure, such as a string with fewer than seven fields, is logged and the object
			// is returned with whatever fields were filled before it.
			AppData.SCH2(e.toString());
		}
		return	lpswrt;
	}

	/**
	 * Slot index used to fill the summary labels and to choose the row checked on a plain refresh.
	 */
	private int m_selectNum = 0 ;	//選択番号
	private int m_chkCurrentNum = 0 ;	//選択番号

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-runs the automatic resizing after every layout pass, not only the first.
		LayoutAutoResizeing() ;
	}

	// 初回Layoutあと
	@Override
	protected void OnLayoutInitialAfter()
	{
		String tmp	= String.format("TCPIP補正新:%02d", 0) ;
		String data = AppData.m_Configsys.GetPropString(tmp);
		// Only slot 0 is checked as the marker; if it is empty, all ten slots are seeded,
		// overwriting any of the others.
		if(data.compareTo("") == 0){	//初期化されていないなら、データを作成しておく
			setNtripInitData();
		}
		// -1 tells the grid fill to check the row at m_selectNum.
		InitialGridDispStart(-1) ;
	}

	/**
	 *初期データ作成
	 */
	private void setNtripInitData(){
		String tmp		= "";

		for(int ii=0;ii < 10;ii++){
			tmp	= String.format("TCPIP補正新:%02d", ii) ;
			String szInfo = "";
			// Five empty text fields then "false,true", so split gives seven elements and the slot
			// passes the seven-field check in the grid fill.
			szInfo =	",,,,,false,true";
			AppData.m_Configsys.SetPropVal(tmp, szInfo);
		}
		AppData.m_Configsys.SaveMap();
	}

	/**
	 *save処理
	 */
	@Override
	public void OnOK() {
		// Persists the whole config map, including the index just stored by the OK handler, and
		// then leaves this view.
		AppData.m_Configsys.SaveMap() ;
		m_parentKanriClass2.popView() ;

	}

	/**
	 *戻る
	 */
	@Override
	public void OnCancel() {
		// Leaves without saving the map; values set in memory earlier stay in the map object.
		m_parentKanriClass2.popView() ;
	}

	/**
	 *	選択時処理
	 */
	@Override
	public void onClick(View v){
		try{
			int telno = v.getId() ;
			//OKボタン
			if(telno == R.id.idok){
				int ii = ((GridViewRakuHA)findViewById(R.id.gridView1)).getCheckedItemPosition();

				// -1 means no row is checked; the view then stays open and nothing is stored.
				if(ii == -1) return ;
				// Stores the checked row position as the current slot; rows and slots line up only
				// while every slot passes the seven-field check, since invalid slots are skipped
				// when the grid is filled.
				AppData.m_Configsys.SetPropVal("Ntrip選択カレント" , String.valueOf(ii)) ;

				OnOK() ;
			}

			//戻る
			if(telno == R.id.ntrip_cancel){
				OnCancel() ;
			}

			//編集
			if(telno == R.id.vecdata_ntrip_edit){
				GridViewRakuHA rlst = (GridViewRakuHA)findViewById(R.id.gridView1);

				int position = rlst.getCheckedItemPosition();
				if(position == -1) return ;

				//画面遷移して編集画面
				Br2PropNtripUsersetEdit newone2 = (Br2PropNtripUsersetEdit)pappPointa.m_axBroad2.PushView(Br2PropNtripUsersetEdit.class.toString(), true) ;
				//キーでアドレス情報を再取得
				String tmp = String.format("TCPIP補正新:%02d" , position) ;
				// The slot string is re-read from the config by key, not from the grid row, and
				// passed split into fields to the edit view.
				String kugiri[]	= null;
				String szInfo = "";
				szInfo =  AppData.m_Configsys.GetPropString(tmp);
				kugiri = szInfo.split(",");
				if(kugiri.length < 7) return ;	//アドレス情報がおかしいときは終わる
				// When the edit view reports OK, the grid is rebuilt and the edited position is
				// checked again.
				newone2.m_OkCallbackEvent = (result)->{ InitialGridDispStart(position) ; };
				newone2.initialSet(position , kugiri);

			}
			//その他ボタン
			if(telno == R.id.ntrip_other){
				// 右メニューリスナを作成し、ここに挿す
				v.setOnCreateContextMenuListener( new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
					// Builds the "other" menu; the four entries share group 2400 with item numbers
					// 0 to 3, and the last two appear only in debug mode.
					@Override
					public void onCreateContextMenu(ContextMenu séparată, View v,	ContextMenu.ContextMenuInfo menuInfo)
					{
						// インポート
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(séparată, "CSVインポート", 2400, 0, new Integer(0),
								new ActzContextMenuSupport.JActivityContextMenuCallback(){
									@Override
									public void CallbackJump(Object senttext)
									{
										try {
											//インポート処理

											if(ntripCsvImport()) {
												// Refreshes the grid before saving so the imported
												// slots are shown; a false result from the import
												// leaves the map unsaved.
												Br2PropNtripUserset.this.InitialGridDispStart(-1);
												AppData.m_Configsys.SaveMap();
											}
										}catch (Exception e) {
											AppData.SCH2( e.toString()) ;
										}
									}
								});

						// エクスポート
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(séparată, "CSVエクスポート", 2400, 1, new Integer(0),
								new ActzContextMenuSupport.JActivityContextMenuCallback(){
									@Override
									public void CallbackJump(Object senttext)
									{
										try {
											//エクスポート処理
											ntripCsvExport();
										} catch (Exception e) {
											AppData.SCH2( e.toString()) ;
										}
									}
								});

						//デバッグ自動設定
						if(AppData.GetDebugMode()){
							// Writes fixed sample entries into slots 0 and 1 in the seven-field
							// layout, then reloads the grid and saves.
							pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(séparată, "デバッグ自動設定(1,2)", 2400, 2, new Integer(0),
									new ActzContextMenuSupport.JActivityContextMenuCallback(){
										@Override
										public void CallbackJump(Object senttext)
										{
											try {
												String key;
												key = String.format("TCPIP補正新:%02d", 0);
												AppData.m_Configsys.SetPropVal(key, "ntrip.example,2101,RTCM,admin,YOUR_PASSWORD,false,true");

												key = String.format("TCPIP補正新:%02d", 1);
												AppData.m_Configsys.SetPropVal(key, "192.168.0.131,2102,RTCM3X,admin,YOUR_PASSWORD,false,true");

												Br2PropNtripUserset.this.InitialGridDispStart(-1);
												AppData.m_Configsys.SaveMap();
											}catch (Exception e) {
												AppData.SCH2( e.toString()) ;
											}
										}
									});

							// デバッグメール送信(CSV)
							pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(séparată, "デバッグメール送信(CSV)", 2400, 3, new Integer(0),
									new ActzContextMenuSupport.JActivityContextMenuCallback(){
										@Override
										public void CallbackJump(Object senttext)
										{
											try {
												//エクスポート処理
												if(ntripCsvExport() == false){
													JAlertDialog2.showHai(pappPointa,"送信失敗","CSV出力に失敗したため、メール送信ができませんでした。");
												}else{
													ntripCsvMailSend(AppData.PATH_OF_NTRIP);
												}
											} catch (Exception e) {
												AppData.SCH2( e.toString()) ;
											}
										}
							});
						}
					}
				});
				// The long click makes the view open its context menu through the listener set
				// just above.
				v.performLongClick();
				// Removing the listener afterwards keeps ordinary long presses on the button from
				// opening this menu.
				v.setOnCreateContextMenuListener(null);
			}


		}catch (Throwable e) {
			AppData.SCH2( e.toString());
		}
	}

	/**
	 * GRIDVIEW 起動初期
	 */
	protected void InitialGridDispStart(int setSelInit){
		try{
			GridViewRakuHA telview = (GridViewRakuHA) findViewById(R.id.gridView1) ;
			// The grid is reset and rebuilt from scratch each call, so calling it again after an
			// import or edit leaves no stale rows.
			telview.SetOneRecodLayout(R.layout.gridrec_veclist_ntrip_contents) ;
			telview.SetCheckBoxMode(false) ;
			telview.allClearData() ;

			String kugiri[]	= null;
			String tmp = "" , szInfo = "" , str = "" , sel = "" , port = "" , mtp = "" ;

			//登録情報まわり
			for(int ii=0;ii < 10;ii++){
				//登録情報抜き出し
				tmp = String.format("TCPIP補正新:%02d" , ii ) ;
				szInfo = AppData.m_Configsys.GetPropString(tmp);

				kugiri = szInfo.split(",");
				// Slots whose string has fewer than seven fields are left out, so the row count
				// can be lower than ten.
				if(kugiri.length < 7) continue ;	//アドレス情報がおかしいときはスキップ
				// Row text is "number,host,mount,port" with a 1-based number; slot 0 with host a,
				// port 2101 and mount RTCM gives "1,a,RTCM,2101".
				str = String.format("%d,%s,%s,%s" ,ii+1,kugiri[0],kugiri[2],kugiri[1]) ;
				GridViewRakuHA.GridOnelineField ox =new GridViewRakuHA.GridOnelineField(str , str ,4 ) ;
				// Keeps the slot index on the row object itself, which is what links a displayed
				// row back to its config key.
				ox.m_FreePointa = ii ;		//tree階層の配列控えに相当する箇所
				// The summary labels always follow m_selectNum, even when a different row is
				// checked through setSelInit.
				if(m_selectNum == ii){	//選択数字のとき
					sel = kugiri[0] ;	//これをアドレスにすれば画面表示できる
					port = kugiri[1] ;
					mtp = kugiri[2] ;
				}

				telview.AddStringData(ox) ;

			}
			//
			telview.LayoutAfterToGoGrid(null) ;
			// A non-negative setSelInit checks that row instead, as after an edit; the summary
			// labels still show m_selectNum.
			if(setSelInit == -1){
				telview.setItemChecked(m_selectNum , true) ;		//選択状態に処理する
			}else{				//CSVインポートなど、リストの更新のときに必要
				telview.setItemChecked(setSelInit , true) ;		//選択状態に処理する
			}
			telview.notifyDataSetChanged() ;

			//-----------------------------------------------------------------------div-------
			//件数記入する
			int max = telview.getAdapter().getCount() ;
			// The count is the number of adapter rows, meaning the slots that passed the
			// seven-field check.
			str = String.format("（全%d個）",max ) ;
			((TextView)findViewById(R.id.prop_ntrip_counter)).setText( str ) ;

			((TextView)findViewById(R.id.prop_ntrip_select_value)).setText(String.format("%d" , m_selectNum+1 )  ) ;	//選択ナンバー
			((TextView)findViewById(R.id.prop_ntrip_select_address)).setText( sel ) ;	//選択アドレス
			((TextView)findViewById(R.id.prop_ntrip_select_port)).setText( port ) ;	//選択アドレスポート
			((TextView)findViewById(R.id.prop_ntrip_select_mtp)).setText( mtp ) ;	//選択アドレスマウントポイント
		} catch (Throwable e) {
			AppData.SCH2( e.toString()) ;
		}
	}
	/**
	 * 各種ユーザ設定項目を構築
	 */
	public static class UserContent{
		/**
		 * Plain holder filled by GetNtripSelectAccount; every string starts empty and both flags
		 * start false so an empty slot still yields a usable object.
		 */
		public String address = "" ;	//ntripアドレス
		public String port = "" ;		//ntripポート
		public String usr = "" ;		//userid
		public String pass = "" ;		//password
		public boolean ntripmode = false ;	//ntripモード
		public String montpos = "" ;	//マウントポイント
		public boolean vrs = false ;	//VRSのときTRUEとする
	}

	/**
	 * CSV出力(app内にエクスポート)
	 */
	private boolean ntripCsvExport(){
		// Builds one text block: a // header line, the "#2" marker line, then one line per slot,
		// so ten slots give twelve lines.
		String address = "", port = "", usr = "", pass = "", ntripmode = "", montpos = "";
		String[] kugiri;
		String tmp = "";
		String szInfo = "", str = "", boxStr = "";

		//---------------------------------------------------------- ---------------------
		boxStr = "// アドレス名,ポート番号,マウントポイント,ユーザID,パスワード,GGA自動送信\n#2";
		// Export covers all ten slots, as the grid does.
		for(int ii=0;ii < 10;ii++){
			//登録情報抜き出し
			tmp = String.format("TCPIP補正新:%02d" , ii ) ;
			szInfo = AppData.m_Configsys.GetPropString(tmp);

			str = szInfo ;
			//ホスト,ポート,マウントポイント,ユーザID,パスワード,VRSモード,NTRIP&RTCMのモード
			kugiri = str.split(",");
			// Each slot must split into at least six fields here, which the seeded format
			// guarantees; the seventh field is not exported.
			address = kugiri[0] + ",";	port	= kugiri[1] + ",";
			montpos = kugiri[2] + ",";	usr 	= kugiri[3] + ",";
			pass 	= kugiri[4] + ",";
			ntripmode= kugiri[5] ;

			//指定フォーマットにして格納
			szInfo = address + port + montpos + usr + pass + ntripmode;

			// A seeded slot ",,,,,false,true" is written as ",,,,,false", six fields that the
			// import accepts.
			boxStr += "\n" + szInfo ;
		}
		//---------------------------------------------------------- ---------------------

		//CSV版(ファイル化)
		String[] arsz_csv = boxStr.split("\r?\n|\r");
		// The block is split on any line-break style and copied into a list, the form the
		// file-saving helper takes.
		ArrayList<String> arry_csv = new ArrayList<>();
		for(int iic=0;iic < arsz_csv.length;iic++){
			arry_csv.add(arsz_csv[iic]) ;
		}
		// The file is written to AppData.PATH_OF_NTRIP, the same path the import reads and the
		// mail attaches.
		boolean blCsv = jbase.SaveTextFileAll(AppData.PATH_OF_NTRIP, arry_csv);

		//端末のメディアスキャン
		jbase.MediaScan2(pappPointa, AppData.PATH_OF_NTRIP);

		//ファイル出力メッセージ
		boolean rv = true;
		// The return value only reflects the file write; the media scan result is not considered.
		if (blCsv==true){
			Toast.makeText(pappPointa, "CSV出力に成功しました。", Toast.LENGTH_SHORT).show();
			rv = true;
		}else{
			Toast.makeText(pappPointa, "CSV出力に失敗しました。", Toast.LENGTH_SHORT).show();
			rv = false;
		}
		return rv;
	}

	/**
	 * 	CSV　インポート処理(app内のCSV読取)
	 *	先頭部分に//で始まる行があれば取り除きます
	 */
	private boolean ntripCsvImport(){

		String[] kugiri;
		String tmp = "", dataStr = "" , tmp2 = "";
		String address = "", port = "", usr = "", pass = "", montpos = "", vrs = "";
		StringBuilder cBstr = new StringBuilder();
		ArrayList<String> arrStr = new ArrayList<String>();
		boolean blChk = false;							//1件でも読み込めたかの判断フラグ
		int dataCnt = 0;

		// Three early exits return false with a toast: file not loaded, "#2" marker not found, or
		// no lines after it.
		if (jbase.LoadTextFileAlls(AppData.PATH_OF_NTRIP,cBstr) == true){
			/*---------------------------------------------------------------------
			 CSFはヘッダー情報あり。ヘッダーを特定文字で頭だし＋データトリミングする
			  ---------------------------------------------------------------------------*/
			if (jbase.ToArray(cBstr.toString(), arrStr, "#2") == true){
				// dataCnt is first the number of lines after the marker, then recounted once the
				// // lines are dropped.
				dataCnt = arrStr.size();

				//csv取込処理
				if (dataCnt!=0){
					//先頭が//の行は取り除く
					ArrayList<String> useObj = new ArrayList<>();
					// Line breaks are stripped before the // test, so a header line keeps being
					// recognized regardless of line-ending style.
					for(int ii=0;ii < dataCnt;ii++){
						String szObj = arrStr.get(ii);
						szObj = szObj.replace("\n","");
						szObj = szObj.replace("\r","");
						if(!szObj.startsWith("//")){
							useObj.add(szObj) ;
						}
					}
					dataCnt = useObj.size() ;
					int reii = 0;
					try{
						// A row's position among the kept lines becomes its slot number, so the
						// third kept line goes to slot 2; rows past the tenth write keys the grid
						// never reads.
						for (reii=0;reii< dataCnt;reii++){
							dataStr = useObj.get(reii);
							if(dataStr.compareTo("") != 0) {
								dataStr = dataStr.replace("\n", "");
								dataStr = dataStr.replace("\r", "");
								kugiri = dataStr.split(",");
								// Only rows with exactly six fields are stored; others, and empty
								// lines, add their 1-based row number to tmp2 and leave that slot
								// unchanged.
								if (kugiri.length == 6) {
									//ポート番号が数値でないときは読み込まない
									if(kugiri[1].compareTo("") != 0){
										// A non-empty port must pass the integer check; an empty
										// port is let through, as in exported empty slots.
										if (jbaseMoji.IntCheck(kugiri[1]) == false){
											if(tmp2.compareTo("") == 0){
												tmp2 = tmp2 + String.format("%d", reii + 1);
											}else{
												tmp2 = tmp2 + String.format(",%d", reii + 1);
											}
											continue;
										}
									}

									/*----------------------------------------------
									 6番目の項目にtrueかfalseを入れる
									 ----------------------------------------------*/
									if (kugiri[5].compareTo("") != 0) {
										// The sixth field becomes lowercase "true" for any case of
										// true and "false" for any other non-empty text; an empty
										// value stays empty.
										if (kugiri[5].compareToIgnoreCase("true") == 0) {
											kugiri[5] = "true";
										} else {
											kugiri[5] = "false";
										}
									}
									blChk = true;
									//格納
									address  	= kugiri[0] + ",";
									port  		= kugiri[1] + ",";
									montpos  = kugiri[2] + ",";
									usr 	= kugiri[3] + ",";
									pass	= kugiri[4] + ",";
									tmp = String.format("TCPIP補正新:%02d", reii);
									vrs = "true";
									// Writes the seven-field slot string: the five text fields,
									// the normalized sixth field, then a fixed "true" as the
									// seventh.
									AppData.m_Configsys.SetPropVal(tmp, address + port + montpos + usr + pass + kugiri[5] + "," + vrs);
								} else {
									if(tmp2.compareTo("") == 0){
										tmp2 = tmp2 + String.format("%d", reii + 1);
									}else{
										tmp2 = tmp2 + String.format(",%d", reii + 1);
									}
								}
							}else{
								if(tmp2.compareTo("") == 0){
									tmp2 = tmp2 + String.format("%d", reii + 1);
								}else{
									tmp2 = tmp2 + String.format(",%d", reii + 1);
								}
							}
						}

						//インポート成功時
						if (blChk == true){
							Toast.makeText(pappPointa, "CSV読込に成功しました。", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(pappPointa, "CSV読込に失敗しました。", Toast.LENGTH_SHORT).show();
						}
						// Rejected rows are listed together, for example "2,5", in one dialog
						// after the toast.
						if(tmp2.compareTo("") != 0){
							JAlertDialog2.showHai(pappPointa,"確認","CSVの形式エラーで[" + tmp2 + "]行目のデータが読み込めませんでした。");
							tmp2 = "";
						}

					}catch (Throwable e){
						AppData.SCH2( e.toString()) ;
						return	false ;
					}
				}else{
					Toast.makeText(pappPointa, "CSV読込に失敗しました。", Toast.LENGTH_SHORT).show();
					AppData.SCH2NoToast("ntripCSV読込失敗:ヘッダー情報が合わない[#2がない]");
					return	false ;
				}
			}else{
				Toast.makeText(pappPointa, "CSV読込に失敗しました。", Toast.LENGTH_SHORT).show();
				AppData.SCH2NoToast("ntripCSV読込失敗:ヘッダー情報が合わない[#2がない]");
				return	false ;		//ヘッダーがないときは終わる
			}
		}else{
			Toast.makeText(pappPointa, "読込失敗: CSVファイルが見つかりません。", Toast.LENGTH_SHORT).show();
			AppData.SCH2NoToast("ntripCSV読込失敗[jbase.LoadTextFileAlls]でfalse");
			return	false ;		//CSVファイルが見付からない
		}
		return	true ;
	}

	/**
	 * ①メール送信処理
	 */

	private void ntripCsvMailSend(String FromPath){
		int mlZip,mlSetting;
		String tmp2 = "";
		String Mojiretu = "";
		String[] mailFile;
		ArrayList<String> sortary = new ArrayList<String>();

		JMapStringToString m_Configsys = AppData.m_Configsys;
		// ML_SOUSIN_SETTING picks the mail profile number, and every mail key below is that name
		// plus the number, e.g. "pSMTP_PORT_1".
		mlSetting = AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING");
		String keno3 = String.format("%d", mlSetting);
		tmp2 = m_Configsys.GetPropString("pSMTP_PORT_"+keno3);
		if(tmp2.compareTo("") == 0 ){	//メール設定が完了していないときは終わる
			Toast.makeText(pappPointa, "ML送信設定が完了していないため送信失敗しました。", Toast.LENGTH_LONG).show();
			return ;
		}

		File f1 = new File(FromPath);
		//ファイルの存在チェック
		if(f1.exists() == false){
			pappPointa.m_MessageToast2.SetMessageY("メール情報","送信失敗",2000, null, null);
			return ;
		}
		//ファイル名登録
		sortary.add(FromPath);

		long currentTime = System.currentTimeMillis(); //現在の時間をミリ秒単位で取得
		Date date = new Date(currentTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		Mojiretu = sdf.format(date);

		mlZip = AppData.m_Configsys.GetPropInt("pML_ZIP_"+keno3);
		// Only the uncompressed setting (pML_ZIP_ equal to 0) sends; any other value returns
		// without sending or a message.
		if (mlZip == 0){ //メール送信圧縮形式なし
			File f = new File(FromPath);

			//ファイルの存在チェック
			if(f.exists() == false){
				pappPointa.m_MessageToast2.SetMessageY("メール情報","送信失敗",2000, null, null);
				return ;
			}

			// 20971520 bytes is 20 × 1024 × 1024, the 20MB limit named in the message.
			long bytes = f.length();
			//　20MBを超えているか?
			if (bytes > 20971520){
				pappPointa.m_MessageToast2.SetMessageY("メール情報","送信失敗\nファイルサイズが20MBを超えています",2000, null, null);
				return ;
			}

			mailFile = sortary.toArray(new String[0]);

			csvFileSendMail(mailFile);

			return ;
		}


		return ;
	}
	/**
	 * Reads SMTP host, port, sender, account, password and recipient for the same profile number
	 * and passes them with the attachment list to the mail engine through an Intent.
	 */
	protected void csvFileSendMail(String[] mailFile){
		try{
			//メール送信
			String m_mlSousinsyaG = null , m_mlID = null , m_mlPass = null , m_mlSousinsaki = null ;
			String m_mlPort = null , m_mlHost = null;
			String m_mlBodytext = "";//ボディ

			Intent intent = new Intent() ;

			String tmp = "" ;
			int as = 0 ;
			JMapStringToString m_Configsys = AppData.m_Configsys;

			int	mlSetting = AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING");
			String keno3 = String.format("%d", mlSetting);
			//ポートなど
			m_mlPort = m_Configsys.GetPropString("pSMTP_PORT_"+keno3);
			m_mlHost = m_Configsys.GetPropString("pSMTP_SERVER_"+keno3);

			//MLのID,PASSなど
			m_mlSousinsyaG = m_Configsys.GetPropString("pSMTP_FROMMAIL_"+keno3);
			m_mlID = m_Configsys.GetPropString("pSMTP_ACCOUNT_"+keno3);
			m_mlPass = m_Configsys.GetPropString("pSMTP_PASSWORD_"+keno3);
			m_mlSousinsaki = m_Configsys.GetPropString("p送信先MAIL_"+keno3);
			m_mlBodytext = "CSVデータを添付します。\r\n";
			String zipTmp = "";

			// Attachment paths are joined with commas, so two files give "a.csv,b.csv" in
			// m_mlTempFile.
			for(String mailstr : mailFile){
				zipTmp = jbase.FileCutter3(mailstr, 2).toLowerCase();

				if(as != 0) tmp += "," ;
				tmp += mailstr ;
				as++ ;
			}
			//テーマと本文埋めこみ
			intent.putExtra("m_mlSubject", "Ntrip設定_CSVメール送信");
			intent.putExtra("m_mlBodytext", "CSVデータを添付します。\r\n");
			intent.putExtra("m_mlTempFile", tmp) ;

			//メール
			intent.putExtra("m_mlPort", m_mlPort ) ;
			intent.putExtra("m_mlHost", m_mlHost ) ;
			intent.putExtra("m_mlSousinsyaG", m_mlSousinsyaG ) ;	//プロパティからの取得
			intent.putExtra("m_mlID", m_mlID ) ;
			intent.putExtra("m_mlPass", m_mlPass ) ;
			intent.putExtra("m_mlSousinsaki", m_mlSousinsaki ) ;


			//送信
			System.setProperty ("mail.mime.encodefilename", "true") ;
			// These JavaMail system properties are set before the engine runs so attachment names
			// and text are encoded as UTF-8.
			System.setProperty ("mail.mime.charset", "UTF-8") ;

			MailSousinEngineSZ www = new MailSousinEngineSZ() ;			//メール送信エンジンタイプ
			www.SetFromIntent(intent) ;		//エンジンに渡す
			// The engine reports a result string; only "送信終了" counts as success, every other
			// string is shown as a failure with its text.
			www.SetCallBack((String teble) -> {
				if(teble.compareTo("送信終了") == 0){
					pappPointa.m_MessageToast2.SetMessageY("メール情報","送信成功",2000, null, null);
				}else if(teble.compareTo("アカウントかパスワードが違います") == 0){
					pappPointa.m_MessageToast2.SetMessageY("メール情報","送信失敗\n" + teble,2000, null, null);
				}else{
					pappPointa.m_MessageToast2.SetMessageY("メール情報","送信失敗\n" + teble,2000, null, null);
				}

			});          //コールバックで受ける
			www.MailSousinEngine(pappPointa) ;		//処理実行
		}catch(Throwable e){
			// Any error here is dropped without a log or message, so a failed start shows nothing
			// to the user.
			;
		}
	}
}

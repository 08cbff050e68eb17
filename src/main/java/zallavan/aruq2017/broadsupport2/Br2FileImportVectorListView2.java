/*
 * Shows vector files (shp, sim, bbr) from preset import and export folders in a large grid dialog,
 * and after a yes/cancel confirmation loads the tapped file into the edit layer or the background
 * layer. The constructor sends grid taps to onItemClick and gives the folder button a one-shot
 * context menu that switches m_InitPath between folders; when reading for the background it also
 * offers a bbr-assignment mode. onItemClick builds its confirmation text from the current layer
 * contents and the insert checkbox, then calls Loadbbr in bbr mode or ImportDataReadExec, which
 * hands .sim files to LoadSima and other files to ShapeRead. m_InitPath, m_ExtArray and
 * m_BackLayerBBr_selectMode are shared state, and every change of folder or extension is followed
 * by FileRetrySearch(0) and GridDispStart so the grid matches it.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.IOJZukeiContentMtx;
import zallavan.aruq2017.control3.GridViewRaku;
import zallavan.aruq2017.shpIO.ShapeRead;
import zallavan.aruq2017.shpIO.SimaIO.JSimaImport;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

//共通の大きめダイアログを使ったベクタファイル取込選択
//グリッド化に対応　このクラスでGridViewRakuを使う
public class Br2FileImportVectorListView2 extends Br2FileOpenCommonRaku implements AdapterView.OnItemClickListener{
	/**
	 * Static, so the insert checkbox state carries over to later dialog instances:
	 * ImportDataReadExec stores it before a shape load and SetInsertCheckLayout puts it back into
	 * the checkbox.
	 */
	static boolean front_check_mode;
	/**
	 * True reads into the edit layer. False reads into the background layer, which adds the
	 * bbr-assignment menu entry and leaves the SIMA folder out of the folder menu.
	 */
	public boolean m_MainLayerRead = true;
	/**
	 * Only ChangeOfBBRMode sets this, and nothing here clears it. While it is set, the folder
	 * button does nothing and taps handle only .bbr files.
	 */
	private boolean m_BackLayerBBr_selectMode = false;

	int m_currentKakutyousi = 0;
// ********************************************************************************************************************************************************************
	public Br2FileImportVectorListView2(Context contextBaseActivity){		//大型ダイアログ用コンストラクタ
		super(contextBaseActivity);

		//グリッド化の準備　共通であるbr2fileopen_folderchange_wakuの登場
		GridViewRaku gv = (GridViewRaku)findViewById(R.id.grid_rakuview_2019);
		// Grid taps arrive through the GridViewRaku-specific listener setter and are handled by
		// onItemClick.
		gv.setOnItemClickListener2(this);

		// Title base for edit-layer import. ChangeOfBBRMode replaces it when bbr mode starts.
		m_CaptionTitleBase ="\u7de8\u96c6\u30ec\u30a4\u30e4\u306b\u30a4\u30f3\u30dd\u30fc\u30c8";
		findViewById(R.id.br2fileopen_folderchange_waku).setVisibility(View.VISIBLE);

		//フォルダボタンの仕上げ
		findViewById(R.id.filebtn2).setOnClickListener((btn2) ->{
			if (m_BackLayerBBr_selectMode) return;	//背景レイヤでbbrを選択するモードの時はフォルダ変更無しとする

			// Each path ends in "/", the same way ConstractBreak_Setup builds m_InitPath, so the
			// compareTo checks below can match exactly.
			String importPath = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/";
			String smrPath = jbase.CheckSDCard() + AppData.VECTOR_SHPEXPORT + "/";
			String simaPath = jbase.CheckSDCard() + AppData.VECTOR_SIMAEXPORT + "/";
			String sdcard = jbase.CheckSDCard();
			// The menu listener is attached only for this click. performLongClick then builds the
			// menu and the listener is removed straight after, so the menu is rebuilt from the
			// current m_InitPath on every press.
			btn2.setOnCreateContextMenuListener( new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
												ContextMenu.ContextMenuInfo menuInfo) {
					// Menu labels show each folder relative to the storage root by cutting off the
					// sdcard prefix.
					String importP = importPath.substring(sdcard.length());
					String smrP = smrPath.substring(sdcard.length());
					String simaP = simaPath.substring(sdcard.length());
					// Folder entries share group 2400 with orders 0, 1 and 2. Each callback sets
					// m_InitPath, updates the path label, rescans and redraws the grid.
					int importID = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, importP, 2400,0, 0, new ActzContextMenuSupport.JActivityContextMenuCallback() {
						@Override
						public void CallbackJump(Object object) {
							m_InitPath = importPath;
							((TextView) findViewById(R.id.br2fileopen_pathname)).setText(m_InitPath.substring(sdcard.length()));
							FileRetrySearch(0);
							GridDispStart();
						}
					});
					int smrP2 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu, smrP, 2400,1, 0, new ActzContextMenuSupport.JActivityContextMenuCallback() {
						@Override
						public void CallbackJump(Object object) {
							m_InitPath = smrPath;
							((TextView) findViewById(R.id.br2fileopen_pathname)).setText(m_InitPath.substring(sdcard.length()));
							FileRetrySearch(0);
							GridDispStart();
						}
					});

					int smrP3 = -1;
					if (m_MainLayerRead) {
						smrP3 = pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,simaP, 2400,2, 0, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object object) {
								m_InitPath = simaPath;
								((TextView) findViewById(R.id.br2fileopen_pathname)).setText(m_InitPath.substring(sdcard.length()));
								FileRetrySearch(0);
								GridDispStart();
							}
						});
					}

					// An exclusive checkable group makes the entries act as radio items, so
					// exactly one checked entry marks the current folder.
					menu.setGroupCheckable(2400, true, true);		//これ大事
					// The entry matching m_InitPath is checked. Any path other than the import or
					// shp export folder falls through to the SIMA entry.
					if (m_InitPath.compareTo(importPath) == 0) menu.findItem(importID).setChecked(true);
					else if (m_InitPath.compareTo(smrPath) == 0) menu.findItem(smrP2).setChecked(true);
					else menu.findItem(smrP3).setChecked(true);

					if (m_MainLayerRead == false) {
						make_susetBBR_MenuAdding(menu);
					}
				}
			});
			btn2.performLongClick();
			btn2.setOnCreateContextMenuListener(null);
		});
	}
	//背景bbr割り当てモードへのメニュー項目を追加
	public void make_susetBBR_MenuAdding(ContextMenu contextMenu){
		// Registered in group 2401, so this entry stays outside the exclusive folder group. The
		// mode changes only if the user answers OK in the confirmation dialog.
		pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(contextMenu, "\u5916\u90e8\u30d5\u30a1\u30a4\u30eb\uff08bbr)\u306e\u5272\u308a\u5f53\u3066", 2401,3, 0, new ActzContextMenuSupport.JActivityContextMenuCallback() {
			@Override
			public void CallbackJump(final Object object) {

				JAlertDialog2.showMessageType2Dismiss(pappPointa, "\u78ba\u8a8d", "bbr\u80cc\u666f\u9078\u629e\u30e2\u30fc\u30c9\u306b\u306a\u308a\u307e\u3059\u3002\n" +
								"bbr\u30d5\u30a1\u30a4\u30eb\u540d\u3092smr\u306b\u767b\u9332\u3057\u307e\u3059(smr\u306e\u30d5\u30a1\u30a4\u30eb\u30b5\u30a4\u30ba\u306f\u5897\u3048\u307e\u305b\u3093)\u3002\u65e2\u5b58\u80cc\u666f\u30ec\u30a4\u30e4\u306e\u5185\u5bb9\u306f\u30af\u30ea\u30a2\u3055\u308c\u307e\u3059\u3002\n" +
								"\u30e2\u30fc\u30c9\u79fb\u884c\u5f8c\u306b\u52d5\u4f5c\u30ad\u30e3\u30f3\u30bb\u30eb\u3059\u308b\u5834\u5408\u306f\u3001\u30a6\u30a3\u30f3\u30c9\u30a6\u3092\u7d42\u4e86\u3057\u3066\u304f\u3060\u3055\u3044\u3002","\u306f\u3044" ,"\u30ad\u30e3\u30f3\u30bb\u30eb",(bundle2, okKansel) -> {
							if (JAlertDialog2.isOk(bundle2,okKansel)){
								ChangeOfBBRMode();
							}
						}
				);
			}
		});
	}
	// ------------------------------------------------------------------------------------------------------------------------------------------------
	//背景BBR割り当てモードに変える
	public void ChangeOfBBRMode(){
		// sdcard is used only to cut the storage prefix off the path shown in the label.
		String sdcard =  jbase.CheckSDCard();
		String importPath = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/";
		try {
			//チェックボックスが関わるのでチェックを外す、見せるのやめる
			CheckBox cbox = ((CheckBox) findViewById(R.id.checkinsertmode));
			// The checkbox is cleared before it is hidden, so onItemClick always reads false from
			// it in bbr mode.
			cbox.setChecked(false);
			cbox.setVisibility(View.INVISIBLE);
			m_InitPath = importPath;
			((TextView) findViewById(R.id.br2fileopen_pathname)).setText(m_InitPath.substring(sdcard.length()));
			// This scan still uses the old extensions. AddingExts below replaces them and scans
			// again, so the grid ends up listing only bbr files.
			FileRetrySearch(0);

			m_CaptionTitleBase ="\u80cc\u666f\u30ec\u30a4\u30e4\u306bbbr\u30d5\u30a1\u30a4\u30eb\u5272\u5f53";		//タイトル書き替え

			AddingExts(new String[]{"bbr"});								//拡張子書き替え

			// The early return in the folder button handler also tests this flag, in addition to
			// the button being hidden below.
			m_BackLayerBBr_selectMode = true;
			findViewById(R.id.filebtn2).setVisibility(View.INVISIBLE);		//フォルダボタンを隠す

		}catch(Throwable e){ AppData.SCH2(e.toString());}
	}
//**************************************************************************************************
	@Override
	public void ConstractBreak_Setup(){
		// Slot 0 of the extension list becomes shp, and the start folder is the import folder with
		// a trailing "/" to match the folder menu paths.
		m_ExtArray[0] = "shp";
		m_InitPath = jbase.CheckSDCard() + AppData.VECTOR_IMPORT;
		m_InitPath += "/";
		// Makes the insert checkbox visible and restores its state from the static
		// front_check_mode.
		SetInsertCheckLayout();		//shp専用　追加切り替え依存
	}
	
	@Override
	public void OnActive(){	//Activeになった時
	}
	//背景bbrファイル選択時のもの
	public void AddingExts(String[] exc){
		// The array is replaced as a whole, so the shp entry set in ConstractBreak_Setup no longer
		// applies afterwards.
		m_ExtArray = exc;

		FileRetrySearch(0);

		GridDispStart();			//設定に基づく表示切り替え
	}
	
	//------------------------------------------------------------------------------------------------------------------------------------------------
	public void SetInsertCheckLayout(){
		findViewById(R.id.checkinsertmode).setVisibility(View.VISIBLE);
		((CheckBox)findViewById(R.id.checkinsertmode)).setChecked(front_check_mode);
	}
// **************************************************************************************************************************
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int gridposi, long id) {
		try {
			GridView gvRaku = (GridView)parent;
			// The first field of the tapped row is used as the file name relative to m_InitPath.
			ArrayList<String> nas = ((GridViewRaku.GridOnelineField)gvRaku.getAdapter().getItem(gridposi)).m_FiledDatas;
			final String anasname = nas.get(0);

			boolean insert_checked = ((CheckBox)findViewById(R.id.checkinsertmode)).isChecked();
			// In bbr mode only names whose lowercased extension is ".bbr" open a confirmation.
			// Taps on any other file do nothing.
			if(m_BackLayerBBr_selectMode){			//bbrをクリックすると無条件に登録する（smrの中に保持する）
				boolean front_addition = ((CheckBox)findViewById(R.id.checkinsertmode)).isChecked();
				//外部ファイルエントリー（拡張子)で分岐
				String exttec = jbaseFile.FileCutter3(anasname, 2);
				if (exttec.toLowerCase().compareTo(".bbr") == 0) {
					final String dispMsg = String.format("\u80cc\u666f\u30ec\u30a4\u30e4\u306b\n[%s]\u3092\u5272\u308a\u5f53\u3066\u307e\u3059\u3002\u65e2\u5b58\u30ec\u30a4\u30e4\u5185\u5bb9\u306f\u6d88\u53bb\u3055\u308c\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
					final boolean check_onecele = front_addition;
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "\u958b\u304f\u78ba\u8a8d",
							dispMsg,"\u306f\u3044" ,"\u30ad\u30e3\u30f3\u30bb\u30eb",
							(bundle, okkansel) -> {
								if (JAlertDialog2.isOk(bundle, okkansel)) {
									// Layer 0 is always the target, and insert_ReName is true, so
									// Loadbbr registers the bbr name whatever the checkbox says.
									Loadbbr(anasname, check_onecele,0, true);
								}
							});
				}
			}
			else {	//通常のSHPファイル等の読込
				final String kakunin_mesa;
				if (m_MainLayerRead) {
					// The edit layer counts as empty only when layer 0 has no figure data and
					// there are no extra point arrays. In that case a plain open message is used
					// whatever the checkbox state.
					if (AppData2.GetZukeidata(0).m_ZData.size() == 0 && AppData2.GetPointEx().m_ExPointArrays.size() == 0) {
						kakunin_mesa = String.format("\u7de8\u96c6\u30ec\u30a4\u30e4\u306b[%s]\u3092\u958b\u304d\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
					} else {
						//既にレイヤ内に何かある
						if (insert_checked) kakunin_mesa = String.format("\u65e2\u5b58\u306e\u7de8\u96c6\u30ec\u30a4\u30e4\u56f3\u9762\u5185\u306b[%s]\u3092\u8ffd\u52a0\u3057\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
						else kakunin_mesa = String.format("\u65e2\u5b58\u306e\u7de8\u96c6\u30ec\u30a4\u30e4\u306b\u3042\u308b\u30c7\u30fc\u30bf\u3092\u524a\u9664\u3057\u3066\u304b\u3089[%s]\u3092\u958b\u304d\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
					}
				} else {	//背景レイヤにbbrファイル以外のファイル（SHP)をロード
					// If background layer 0 holds nothing, the file opens as if it were a new
					// drawing, and the insert flag is passed on unchanged.
					if (AppData2.GetMtxLayerAll().GetMtxLayer(0).m_ZData.size() == 0) {    //背景レイヤ登録ゼロの時はそこにまるで図面開く
						kakunin_mesa = String.format("\u80cc\u666f\u30ec\u30a4\u30e4\u306b[%s]\u3092\u958b\u304d\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
					} else {
						// outside tells whether the background layer is backed by an external bbr
						// file, which changes both the message and whether merging is allowed.
						boolean outside = AppData2.GetMtxLayerAll().GetMtxLayer(0).isOutsideFile();
						if (insert_checked) {
							String exttec = jbaseFile.FileCutter3(anasname, 2).toLowerCase();
							if (outside) {
								String smrName = AppData2.GetMtxLayerAll().GetMtxLayer(0).GetFileBBRName();
								kakunin_mesa = String.format("\u65e2\u5b58\u306e\u80cc\u666f\u30ec\u30a4\u30e4\u306f\u5916\u90e8\u30d5\u30a1\u30a4\u30eb\u3067\u3059\u3002\n[%s]\u306e\u80cc\u666f\u8aad\u8fbc\u3092\u5207\u308a\u96e2\u3057\u3066\u304b\u3089\n[%s]\u3092\u958b\u304d\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", smrName, anasname);
								// Adding onto an external-file background becomes a replace. For
								// example, with the checkbox on and layer 0 holding a bbr, the
								// message names that bbr and the file, and the load runs with
								// FrontMerge false.
								insert_checked = false;                //外部ファイルの背景は切り離して開く
							} else {
								kakunin_mesa = String.format("\u65e2\u5b58\u306e\u80cc\u666f\u30ec\u30a4\u30e4\u56f3\u9762\u5185\u306b[%s]\u3092\u8ffd\u52a0\u3057\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
							}
						} else {    //背景レイヤ登録ゼロ以外で追加モードでない場合

							if (outside) {
								String smrName = AppData2.GetMtxLayerAll().GetMtxLayer(0).GetFileBBRName();
								kakunin_mesa = String.format("\u65e2\u5b58\u306e\u80cc\u666f\u30ec\u30a4\u30e4\u306f\u5916\u90e8\u30d5\u30a1\u30a4\u30eb\u3067\u3059\u3002\n[%s]\u306e\u80cc\u666f\u8aad\u8fbc\u3092\u5207\u308a\u96e2\u3057\u3066\u304b\u3089\n[%s]\u3092\u958b\u304d\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", smrName, anasname);
							} else {
								kakunin_mesa = String.format("\u65e2\u5b58\u306e\u80cc\u666f\u30ec\u30a4\u30e4\u306b\u3042\u308b\u30c7\u30fc\u30bf\u3092\u524a\u9664\u3057\u3066\u304b\u3089[%s]\u3092\u958b\u304d\u307e\u3059\u3002\n\u3088\u308d\u3057\u3044\u3067\u3059\u304b\uff1f", anasname);
							}
						}
					}
				}

				// Copied into a final local because the lambda cannot capture insert_checked after
				// it was reassigned.
				final boolean FrontMerge = insert_checked;			//FrontMergeはラムダ式で使うため
				JAlertDialog2.showMessageType2Dismiss(pappPointa, "\u958b\u304f\u78ba\u8a8d",
						kakunin_mesa,"\u306f\u3044" ,
						"\u30ad\u30e3\u30f3\u30bb\u30eb", (bundle, okkansel) -> {
							if (JAlertDialog2.isOk(bundle, okkansel)) {
								// ImportDataReadExec passes m_MainLayerRead on to ShapeRead
								// itself, so the target layer is chosen there.
								if(m_MainLayerRead) ImportDataReadExec(anasname, FrontMerge);	//編集レイヤ用の時
								else ImportDataReadExec(anasname, FrontMerge);	//背景レイヤ用の時
							}
						});
			}
		}catch(Throwable e){ e.toString();}
	}
	//選択ファイルを拡張子に応じて読み込む
	//----------------------------------------------------------------------------------------------------------------------
	protected void ImportDataReadExec(String fileName, boolean front_check_mode) {
		try {
			// Undo history is cleared before the extension is checked or any file is read.
			AppData2.m_undoSystemControl.clearM(true);				//呼び出された時点でアンドゥ情報をクリアします

			// The start time is handed to the callback object, and the callback receives the
			// elapsed time in callbackArray[1].
			long readstart = SYSTEMTIME.getTimeInMillis();

			String exttec = jbaseFile.FileCutter3(fileName, 2).toLowerCase();
			// .sim files go to LoadSima, and .bbr files return without loading because bbr
			// assignment goes only through Loadbbr. Every other extension is treated as a
			// shapefile.
			if (exttec.compareTo(".sim") == 0) {
				LoadSima(fileName,front_check_mode);
				return;
			} else if (exttec.compareTo(".bbr") == 0) {
				return;     //ここではbbr登録されない
			}

			//シェイプ関連ファイルのロード
			final ShapeRead shpr = new ShapeRead(pappPointa);

			Br2FileImportVectorListView2.front_check_mode = front_check_mode;                //チェックボタンの状態を保持
			// The auto-backup stopper stays raised during the shape read and is lowered first
			// thing in the callback.
			pappPointa.m_NowingAutoBackupStopper = true;
			// The full path is m_InitPath plus the grid name. The last two arguments pick the
			// target layer and whether to merge.
			shpr.openvecFile(m_InitPath + fileName,new JSimpleCallback.JSimpleCallbackObjectKahen(readstart){
				@Override
				public void CallbackJump(Object object[], Object callbackArray[]) {
					try {
						pappPointa.m_NowingAutoBackupStopper = false;
						// A result of 1 means success. Any other value leaves the dialog open with
						// no redraw.
						int boolret = ((Integer) callbackArray[0]).intValue();
						Double doubleret = (Double) callbackArray[1];	//開始点を引いた作業時間
						Double doubleLoadRenderTime = new Double(0.0); 	//ロードにかかった時間

						if(callbackArray.length >=3) doubleLoadRenderTime = (Double) callbackArray[2];	//いまのところ使ってない

						// Elapsed seconds are formatted to three decimals, so 1.23456 becomes
						// "1.235". The text is logged only in debug mode.
						String infmsg = "shape\u8aad\u307f\u8fbc\u307f\u30bf\u30a4\u30e0:" + String.format("%.3f\u79d2\n", doubleret);

						if(boolret == 1){					//ShpReadの破棄関連あまりいじるなよ

							// On success, the config map is saved and the view is reset,
							// recalculated and reloaded in this order before OnOK closes the
							// dialog.
							AppData.m_Configsys.SaveMap();

							pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();

							pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
							//disp用ベクタレイヤ展開
							pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);

							if(AppData.GetDebugMode()) AppData.SCH2("shpFile Read\u901f\u5ea6\uff1a" + infmsg);

							OnOK();
						}
					}catch(Throwable e){ AppData.SCH2(e.toString());}
				}
			} ,m_MainLayerRead, front_check_mode);
		}catch(Throwable e){AppData.SCH2(e.toString());}
	}
	//-------------------------------------------------------------------------------------------------------------------------
	//背景レイヤにbbrファイルを割り当てる
	protected boolean Loadbbr(final String fileName, final boolean _insert, final int Layer_Num, final boolean insert_ReName) {	//背景レイヤを開くエンジン関数 insert_ReNameはマージ時に

		// The elapsed time is later divided by 1E07 and labelled in seconds, so a difference of
		// 15,000,000 logs as 1.500Sec.
		final long readstart = SYSTEMTIME.GetLocalTimeF();

		try {
			final IOJZukeiContentMtx mtx = AppData2.GetMtxLayerAll().GetMtxLayer(Layer_Num);
			final String bbrName = jbaseFile.FileCutter3(fileName, 3);

			// The layer is cleared and redrawn empty at once. The dialog then closes before the
			// deferred work on the handler runs.
			mtx.clear();

			pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn(true);

			OnOK();		//ダイアログ消失のため

			// Name registration and the document save are posted to the main handler. After a
			// further 1500 ms the layer is marked as loaded and the display is reloaded.
			ActAndAruqActivity.m_handler.post(() -> {

				// The bbr name is registered unless this is a merge without rename. The call from
				// onItemClick passes true, so it is always registered there.
				if (!_insert || insert_ReName) {
					mtx.SetFileBBRNameAndName(bbrName);
				}

				pappPointa.DocumentSaveUpdateNonDisp();                                //保存

				ActAndAruqActivity.m_handler.postDelayed(() -> {

					// -1 marks the layer's loading as finished, so the display reload that follows
					// treats it as loaded.
					mtx.m_OtherThreadLoading = -1;	//図面ロードが終わった状況にまで引き上げる
					// Writes the background layer display property with four entries, where only
					// the first carries 1 and the other three carry 0.
					AppData.m_Configsys.SetPropVal("\u80cc\u666f\u30ec\u30a4\u30e4\u540c\u6642\u8868\u793a","[\u80cc\u666f\u30ec\u30a4\u30e41]$&$1$,$[\u80cc\u666f\u30ec\u30a4\u30e42]$&$0$,$[\u80cc\u666f\u30ec\u30a4\u30e43]$&$0$,$[\u80cc\u666f\u30ec\u30a4\u30e44]$&$0");

					pappPointa.m_Aruq2DContenaView.m2DView.VectorDispLoadAllLay(false);

					ActAndAruqActivity.MakeToastAct2(pappPointa, "\u80cc\u666f\u30d9\u30af\u30bf\u306e\u521d\u671fLoad\u4e2d\u3067\u3059\u3002\u753b\u9762\u304c\u51fa\u308b\u307e\u3067\u304a\u307e\u3061\u304f\u3060\u3055\u3044\u3002", Toast.LENGTH_LONG).show();

					AppData.SCH2NoToast("Loadbbr time :" + String.format("%.3fSec", Double.valueOf((SYSTEMTIME.GetLocalTimeF() - readstart) / 1E07)));

				}, 1500L);
			});
		} catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		// The result is always true. Failures are only logged through AppData.SCH2.
		return true;
	}

	//SIMAファイルの読込
	protected boolean LoadSima(String filename, boolean front_check_mode){
		try {
			AppData.SCH2NoToast("sima read start");

			String pathFindFile = m_InitPath + filename;

			final JSimaImport jsi = new JSimaImport();
			// The SIMA reader reports a status code, an error list and an info list. Its result is
			// posted to the main handler because the handling touches views and dialogs.
			jsi.SimaReadStarter(pappPointa,pathFindFile,front_check_mode,(recell, retErr, retstring) -> {

				ActAndAruqActivity.m_handler.post(() -> {
					// On status 1 the same redraw sequence as the shape path runs, plus
					// invalidate. Info lines are joined and shown, or a default completion notice
					// is shown if there are none.
					if (recell == 1) {            //ShpReadの破棄関連あまりいじるなよ

						pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();

						pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
						pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
						pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

						if (retstring.size() != 0) {
							String infodata = jbase3.ArrayKetugou(retstring, 1);
							JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", infodata);
						} else {
							JAlertDialog2.showHai(pappPointa, "\u78ba\u8a8d", "\u8aad\u8fbc\u7d42\u4e86\u3057\u307e\u3057\u305f\u3002");
						}

						AppData.SCH2NoToast("sima read time :" + String.format("%.3fSec", jsi.m_loadWaitSec));

						OnOK();

					} else if (retErr != null) {
						String errorMsg = jbase3.ArrayKetugou(retErr, 1);
						JAlertDialog2.showHai(pappPointa, "\u8aad\u8fbc\u5931\u6557", errorMsg);
						AppData.SCH2NoToast("sima read error");
					}
				});
			});
		}catch(Throwable e){ AppData.SCH2(e.toString());}

		return true;
	}

	//選択ファイルの削除　シェイプは関連ファイルもまとめて削除
	@Override
	public void DeleteEngine(ArrayList<String> selectFiles){
		// Each selected name is resolved against m_InitPath. .sim and .bbr files are deleted
		// alone.
		int fporInvBBR = selectFiles.size();
		for(int i=0;i<fporInvBBR;i++){
			String delfile = m_InitPath +  selectFiles.get(i);
			String exttec = jbase.FileCutter3(delfile, 2).toLowerCase();
			if(exttec.compareTo(".sim") == 0){
				jbase.deleteFile(delfile);
			}
			else if(exttec.compareTo(".bbr") == 0){
				jbase.deleteFile(delfile);
			}
			else{
				// For any other extension, .shp, .shx and .dbf are appended to the FileCutter3
				// mode-4 base, so the three shapefile companions are deleted together.
				String mema = jbase.FileCutter3(delfile, 4);
				jbase.deleteFile(mema + ".shp");
				jbase.deleteFile(mema + ".shx");
				jbase.deleteFile(mema + ".dbf");
			}
		}

	}
}

/*
 * Lists the entries of a data folder in a grid so the user can pick one to import as a
 * multi-raster background layer, and also sort the list, change the file-type filter, delete an
 * entry by long press, or unzip a .zip archive in place. After layout, FileRetrySearch fills
 * m_FilesData through GetUseModeFileList, and ArraySort2012 orders it and hands it to the grid
 * adapter through ListDisp. DataComparator reads the shared m_sort_system field when it compares.
 * Choosing a folder either passes its name to a waiting Br2NewfileView or calls OpenFileExecMulti.
 * That call runs RunnableFM_RASTER on a worker thread, which scans the folder's images into a
 * RasterAreaController, stores it in a raster layer and reports back through a callback that
 * rebuilds the overview cache and redraws the map.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.RasterAreaController;
import zallavan.aruq2017.basedata.RasterOneTest;
import zallavan.aruq2017.basedata.RasterOneLoaderGetDotSize;
import zallavan.aruq2017.base3.JProgressDialog3;
import zallavan.aruq2017.base3.RasterAllmapMake;
import zallavan.aruq2017.otherlibrary.ZipDecoder;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.OnCancelListener2;
import selleNo.ChildDialog.OnClickListener2;
import selleNo.ChildDialog.dgListPettankoChild;
import selleNo.be.hm.base2.JObjectCallback;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JBoolean;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.bearuqdb.JFileSearch;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

//----------------------------------------------------------------------------------------------
//		マルチフォルダによるラスタ登録
//----------------------------------------------------------------------------------------------
public class Br2FileImportRasMultiFolderSelView extends AxViewBase2 implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener
{
	//----------------------------------------------------------------------------------------------		メンバ
	BearAruqPlaceActivity pappPointa = null;
	/**
	 * Both list dialogs are created on the first button press and then reused for every later
	 * press.
	 */
	protected dgListPettankoChild m_DerorinListAlert = null;
	protected dgListPettankoChild m_SortListAlert = null;
	/**
	 * Current sort mode, read by DataComparator while sorting: 0 is name ascending, 1 name
	 * descending, 2 date ascending and 3 date descending. Any other value makes every pair compare
	 * equal.
	 */
	private int m_sort_system =0;
	/**
	 * Names are ordered by Japanese-locale collation rather than by raw character codes.
	 */
	Collator m_collator = Collator.getInstance(Locale.JAPANESE);
	/**
	 * Set by onItemLongClick and cleared by the next onItemClick, so the click that ends a long
	 * press does not also open the entry.
	 */
	boolean	m_longClick_flag = false;
	/**
	 * A non-empty name makes the raster thread rebuild that existing layer instead of creating a
	 * new LayerN. The name is also restored on the layer after a failed load.
	 */
	protected String	m_layerName = "";
	/**
	 * Passed to RasterAllmapMake.AllMapMake2 after a successful load.
	 */
	protected int		m_importBango = 0;

	/**
	 * Progress dialog of the current unzip. It is replaced by each UnZipFile call and queried by
	 * GetWaitShow.
	 */
	ProgressDialog m_wait = null;
	/**
	 * Start time of the current unzip in SYSTEMTIME ticks, read later by the unzip completion
	 * callback.
	 */
	long starttime = 0;
	/**
	 * Search mode given to GetFileList for any filter entry other than "Folder".
	 */
	int m_DirectrySearchMode = 0;
	boolean m_CopyAnrRenameEnable = false;
	/**
	 * The entries on display. It stays null until the first FileRetrySearch, is rebuilt by each
	 * search and is reordered in place by ArraySort2012.
	 */
	public ArrayList<FileDataInfo> m_FilesData = null;

	//----------------------------------------------------------------------------------------------		コンストラクタ
	public Br2FileImportRasMultiFolderSelView(Context context)
	{
		super(context);
		// The cast runs before the try block, so a context that is not this activity type makes
		// construction throw.
		pappPointa = (BearAruqPlaceActivity)context;
		// Any Throwable raised while inflating or wiring is caught here, so the view is still
		// constructed even when a later step did not run.
		try
	    {
			//----------------------------------------------------------		画面ロード
			View.inflate(context,R.layout.br2_fileopenlist, this);
			m_CaptionTitle = "背景マルチラスタフォルダの\n選択";
			m_InitPath = "";
			m_FolderSelectMode = false;
			m_DirectrySearchMode = 0;

			// The index of each label is the sort mode handed to ArraySort2012 when that label is
			// picked.
			m_SortArray = new String[4];
			m_SortArray[0] = "名称昇順";
			m_SortArray[1] = "名称降順";
			m_SortArray[2] = "日付昇順";
			m_SortArray[3] = "日付降順";
			
			// Holds one entry until SetKindSelectors replaces the array. FileRetrySearch(0) passes
			// entry 0 to GetFileList.
			m_ExtArray = new String[1];
			m_ExtArray[0] = "";
			
			// This replaces the empty path set above; SetInitPath can still override it before the
			// first search runs.
			m_InitPath = AppData.GetDataFolder();
			
			TextView tv1 = (TextView) findViewById(R.id.sqlitedlgtextView1);
			tv1.setText(m_CaptionTitle);

			//----------------------------------------------------------		ＧＲｉｄＶｉｅｗパターン
			ArrayList<FileDataInfo> list = new ArrayList<FileDataInfo>();
			// The adapter starts with an empty list; ListDisp fills it after every search or sort.
			StringArrayAdapter adapter = new StringArrayAdapter(pappPointa, android.R.layout.simple_list_item_1, list);
			
			GridView gridView = (GridView)findViewById(R.id.gridView1);
			
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(this);
			gridView.setOnItemLongClickListener(this);
			gridView.setSelected(true);								 //これはカーソル移動、合致するものがない場合は適応されない
			gridView.setSelection(0); 								 //これは下のビューにフォーカスを移動する。大きさが違うとみえなくなるし、大きいだけだったら0にしかスクロールされないので計算しなければならない
			gridView.setBackgroundColor(Color.rgb(16, 21, 44));		 //罫線が直接設定できない
			
			Button btn1 = (Button) findViewById(R.id.filebtn1);
			Button btn2 = (Button) findViewById(R.id.filebtn2);
			// The "newfilemake" button is routed to this class's onClick, which has an empty body.
			findViewById(R.id.newfilemake).setOnClickListener(this);
			if(btn1!= null){
				btn1.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						if (m_SortListAlert==null) {
							m_SortListAlert = new dgListPettankoChild(pappPointa);
							m_SortListAlert.m_SelectableDatas = m_SortArray;
						}
						// The code is reset to -1 before each show, so closing by CANCEL, the back
						// key or outside the list counts as no choice in the dismiss listener.
						m_SortListAlert.m_ReturnCode = -1;
						AlertDialog ba_dlg = new AlertDialog.Builder(pappPointa).setTitle("ソート選択").setView(m_SortListAlert).setNegativeButton("CANCEL",
						        new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										m_SortListAlert.m_ReturnCode = -1;
									}
								}).create();
						ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(m_SortListAlert.m_ReturnCode == -1){
									int a=9;
									a++;
		    					}
								else{
									// The chosen mode is saved to the config so
									// OnLayoutInitialAfter applies it again the next time this
									// view opens.
									AppData.m_Configsys.SetPropVal("ファイルを開くソートモード", String.valueOf(m_SortListAlert.m_modoriValue));
									AppData.m_Configsys.SaveMap();
									ArraySort2012(m_SortListAlert.m_modoriValue);	//標準ソート
									int a=9;
									a++;
								}
								// The reused list view is detached from the dialog's container.
								// Without this, the next press would pass a view that still has a
								// parent to setView, and Android refuses to add a view that
								// already has one.
								ViewGroup pTest2 = (ViewGroup)m_SortListAlert.getParent();
								pTest2.removeAllViews();
							}
						});
						// The dialog is stored on the list view so the list can reach the dialog
						// that hosts it.
						m_SortListAlert.m_ProcessOfDaialog = ba_dlg;
						try{
							ba_dlg.show();
						}catch(Exception e){
							int a=0;
							a++;
						}
					}
				});
			}
			if(btn2!= null){
				btn2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						// Same reuse pattern as the sort dialog, but it lists m_ExtArray, and the
						// picked index becomes the filter for a new search.
						if (m_DerorinListAlert==null) {
							m_DerorinListAlert = new dgListPettankoChild(pappPointa);
							m_DerorinListAlert.m_SelectableDatas = m_ExtArray;
						}
						m_DerorinListAlert.m_ReturnCode = -1;
						String alert_title = "ファイル種類変更";
						
						AlertDialog ba_dlg = new AlertDialog.Builder(pappPointa).setTitle(alert_title).setView(m_DerorinListAlert).setNegativeButton("CANCEL",
						        new DialogInterface.OnClickListener() {
	
									public void onClick(DialogInterface dialog,int whichButton) {
										m_DerorinListAlert.m_ReturnCode = -1;
									}
								}).create();
						ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(m_DerorinListAlert.m_ReturnCode == -1){
									int a=9;
									a++;
		    					}
								else{
									// FileRetrySearch also resets the order to name ascending, so
									// a sort chosen earlier is lost after the filter changes.
									FileRetrySearch(m_DerorinListAlert.m_modoriValue);
									int a=9;
									a++;
								}
								ViewGroup pTest2 = (ViewGroup)m_DerorinListAlert.getParent();
								pTest2.removeAllViews();
							}
						});
						m_DerorinListAlert.m_ProcessOfDaialog = ba_dlg;

						try{
							ba_dlg.show();
						}catch(Exception e){
							int a=0;
							a++;
						}
					}
				});
			}
		}
	    catch(Throwable ca_info)
	    {
			int t=0;
			t++;
	    }
		// A ViewGroup skips onDraw by default; clearing this flag lets drawing callbacks run for
		// this view.
		setWillNotDraw( false );
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LayoutAutoResizeing();
	}

	@Override
	protected void OnLayoutInitialAfter()
	{
		// The search already sorts by name ascending; the saved mode read next then re-sorts the
		// same list.
		FileRetrySearch(0);
		
		int sortmode = AppData.m_Configsys.GetPropInt("ファイルを開くソートモード");
		ArraySort2012(sortmode);
	}

	@Override
	public void OnClose() {
	}

	@Override
	public void OnCancel()
	{
		m_parentKanriClass2.popView();
	}

	@Override
	public void OnOK()
	{
		m_parentKanriClass2.popView();
	}
	/**
	 * Call this before the user picks an entry; the values are read only when the load starts from
	 * onItemClick.
	 */
	public void	SetRasterSetteiChangemode(String layername,int index){
		m_layerName = layername;
		m_importBango = index;
	}
	
	//----------------------------------------------------------		ステータスが壊れるオペレーション
	public boolean GetWaitShow()
	{
		// Returns false when no unzip has been started yet.
		return (m_wait == null) ? false : m_wait.isShowing();
	}
	//----------------------------------------------------------		Zip解凍
	public boolean UnZipFile(String path,String zipname)
	{
		// The start time goes into a shared field. Starting a second unzip before the first
		// finishes changes the elapsed time the first one reports.
		starttime = SYSTEMTIME.GetLocalTimeF();
		{
			// This modal, non-cancelable dialog is shown here and dismissed by the worker thread
			// once unzip returns.
			m_wait = new ProgressDialog(pappPointa);
			m_wait.setCanceledOnTouchOutside(false);		//範囲外でキャンセルさせない
			m_wait.setCancelable(false);
			m_wait.setTitle("Zipファイル解凍");
			m_wait.setMessage("お待ちください");
			m_wait.show();
			
			ZipDecoder zipun = new ZipDecoder();
			// Source and destination are the same directory, the SD card root plus path, so the
			// archive expands beside itself.
			zipun.m_srcfullpath = zipun.m_destfullpathB = jbase.CheckSDCard() + path;
			zipun.m_zipfname = zipname;
			StringBuilder	tempbuild = new StringBuilder();
			// The decoder reports mode 1 for progress and mode 2 for completion. Progress shows a
			// 1-based count: m_nowProcessingCnt 0 of m_count 12 reads (1 / 12).
			JSimpleCallback.JSimpleCallbackObjectKahen aaa = new JSimpleCallback.JSimpleCallbackObjectKahen()
			{
				@Override
				public void CallbackJump(Object[] inparams,Object[] outparams)
				{
					JProgressDialog3.ProgressIOstruct message =  (JProgressDialog3.ProgressIOstruct)outparams[0];
					if(message.m_mode == 1){
						String fmm = String.format("お待ちください(%d / %d)",message.m_nowProcessingCnt+1,message.m_count);
						m_wait.setMessage(fmm);
					}
					else if(message.m_mode ==2){
						long endtime = SYSTEMTIME.GetLocalTimeF();
						// With ticks of 100 ns, a difference of 35,000,000 ticks divides to 3.5,
						// so the dialog shows (3.5秒).
						double	dbendtime = (double)(endtime-starttime) / 10000000.0;		//	100ナノ秒が返値
						int t=0;
						t++;
						String fmm = String.format("解凍が終わりました。\n(%.1f秒)", dbendtime);
						JAlertDialog2.showHai(pappPointa, "確認",fmm);
					}
				}
			};
			
			
			zipun.SetCallback(aaa);
			// Runs on a background thread. A failed unzip posts its error text to the main
			// handler, because a Toast has to be shown from the UI looper.
			final Runnable runth = new Runnable2(zipun){
				public void run(){
					ZipDecoder zipun = (ZipDecoder)m_HolderObject;
					StringBuilder err_msg = new StringBuilder();
					boolean bsucc = zipun.unzip(err_msg);
					m_wait.dismiss();
					if(!bsucc){
						ActAndAruqActivity.m_handler.post(new Runnable2(err_msg){
							public void run(){
								StringBuilder err_msg = (StringBuilder)m_HolderObject;
								Toast.makeText(pappPointa, err_msg.toString(), Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			};
			// The worker thread is started from a handler callback 111 ms after posting rather
			// than directly from this method.
			ActAndAruqActivity.m_handler.postDelayed(new Runnable2(runth){
				public void run()
				{
					Thread th = new Thread((Runnable)m_HolderObject);
					th.start();
				}
			}, 111);
		}
		// Returns true whatever happens; failures only show up as a toast.
		return true;
	}
	//----------------------------------------------------------		行クリック
	public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
		// This click is the end of a long press, so the flag is consumed and nothing is opened.
		if(m_longClick_flag){
			m_longClick_flag = false;
		}
		else{
			int t=0;
			t++;
			GridView gridView = (GridView)findViewById(R.id.gridView1);
			if(parent == gridView){
				// m_strFileName holds the FileCutter3 mode 3 part stored by GetUseModeFileList.
				// Its mode 2 part is then compared case-sensitively with ".zip".
				FileDataInfo	fdi = (FileDataInfo)gridView.getAdapter().getItem(position);
				final String fcName = fdi.m_strFileName;
				
				String ext2 = jbase.FileCutter3(fcName, 2);
				if(ext2.compareTo(".zip") == 0)
				{
					String message = String.format("[%s]を解凍します。\nよろしいですか？",fcName);
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "開く確認",message, "はい", "キャンセル", new Dismiss2.Dismiss2B(fcName) {
						@Override
						public void DissmasFunction(Bundle result, boolean retry)
						{
							if(JAlertDialog2.isOk(result, retry)){
								try{
									String fcName = (String)m_HolderObject;
									
									
									StringBuilder err_msg = new StringBuilder();
									StringBuilder folderName = new StringBuilder();
									// The archive path is built from RASTER_MULTI_FOLDER, not from
									// m_InitPath, so it matches the listed folder only when the
									// two are the same.
									String fullpath = jbase.CheckSDCard() + AppData.RASTER_MULTI_FOLDER + "/" + fcName;
									// This runs on the UI thread before any extraction. It returns
									// the entry count and fills folderName with the target folder;
									// any text in err_msg means the zip could not be read.
									int count = ZipDecoder.unzipMainSThreadfSupport2(fullpath,err_msg,folderName);
									
									if(err_msg.toString().compareTo("")!=0){
										JAlertDialog2.showHai(pappPointa, "エラー","zip構造の把握に失敗しました");
									}
									else{
										if(count == 0){
											JAlertDialog2.showHai(pappPointa, "確認","zip内にファイルはありません");
										}
										else{
											String fullpath1 = folderName.toString();
											File TestFile = new File(fullpath1);
											boolean bret = TestFile.exists();
											// When the target folder already exists, the user must
											// agree to delete it. Unzipping starts only if the
											// folder is really gone afterwards.
											if(TestFile.isDirectory()){
												JAlertDialog2.showMessageType2Dismiss(pappPointa, "解凍先確認","解凍する前に既存フォルダを削除する必要があります。\n削除してよろしいですか？", "はい", "キャンセル", new Dismiss2.Dismiss2B(fullpath1) {
													@Override
													public void DissmasFunction(Bundle result, boolean retry)
													{
														if(JAlertDialog2.isOk(result, retry)){
															String fullpath = (String)m_HolderObject;
														
															File file = new File(fullpath);
															try{
																JFileSearch.DrectryDelete(file,false);
																boolean bexists = new File(fullpath).exists();
																if(!bexists){
																
																	// The archive name is rebuilt from the deleted
																	// folder's FileCutter3 mode 3 part plus ".zip", not
																	// taken from the clicked entry.
																	String fcName = jbase.FileCutter3(fullpath, 3) + ".zip";
		
																	UnZipFile(AppData.RASTER_MULTI_FOLDER + "/",fcName);
																}
															}
															catch(Throwable aa){
																// A delete failure is logged, and the user is told
																// which path could not be removed.
																AppData.SCH2(aa.toString());
																String fmm = String.format("[%s]が削除できません",fullpath);
																JAlertDialog2.showHai(pappPointa, "確認",fmm);
															}
														}
													}
												});
											}
											else{
												// No folder of that name exists yet, so extraction
												// starts at once.
												UnZipFile(AppData.RASTER_MULTI_FOLDER + "/",fcName);
											}
										}
									}
								}
								catch(Throwable ca_info){
									AppData.SCH2(ca_info.toString());
								}
							}
						}
					});
				}
				else{
					String message = String.format("[%s]フォルダを開きます。\nよろしいですか？",fcName);
					JAlertDialog2.showMessageType2Dismiss(pappPointa, "開く確認",message, "はい", "キャンセル", new Dismiss2.Dismiss2B(fcName) {
						@Override
						public void DissmasFunction(Bundle result, boolean retry)
						{
							if(JAlertDialog2.isOk(result, retry)){
								try{
									String fcName = (String)m_HolderObject;
									// If a Br2NewfileView is registered with the view manager, the
									// folder name is handed to it and this view closes without
									// loading anything.
									Br2NewfileView newView = (Br2NewfileView)m_parentKanriClass2.GetInterManageView("zallavan.aruq2017.broadsupport2.Br2NewfileView");
									if(newView != null){
										newView.SetFileRasMultiOpenResult(true,fcName);
										OnOK();
									}
									else{
										StringBuilder err_msg = new StringBuilder();
										JDouble j_time = new JDouble();
										// The callback receives nResult and an array of layer
										// name, elapsed seconds and error text, filled by
										// RunnableFM_RASTER.
										OpenFileExecMulti(fcName,err_msg,j_time
											,new JObjectCallback.JObjectCallbackHRun(){
												@Override
												public void CallbackJump(int nResult, Object[] obj)
												{
													try{
														JDouble jd = (JDouble)obj[1];
														StringBuilder err_msg  = (StringBuilder)obj[2];
														// A result of -1 means the load was cancelled or
														// failed. The half-built layer is cleared and, in
														// rebuild mode, renamed back to m_layerName. An
														// empty error buffer is taken to mean the user
														// pressed cancel.
														if(nResult == -1){
															String layerName = (String)obj[0];
															RasterAllAreaExplosion	explo  = AppData2.GetRaster().GetLayer(layerName);
															if(explo!=null){
																explo.clear();
																if(m_layerName.compareTo("") != 0){
																	explo.m_RasterLayerName = new String(m_layerName);
																}
															}
															if(err_msg.length() == 0)
																Toast.makeText(pappPointa, "キャンセルしました", Toast.LENGTH_SHORT).show();
															else
																Toast.makeText(pappPointa, err_msg.toString(), Toast.LENGTH_SHORT).show();
														}
														else{
															// On success the overview cache is built for
															// m_importBango. Its callback then resets the
															// config, reinitialises the 2D view, reloads shapes
															// and closes this view. The toast appears only when
															// the cache result is 1.
															RasterAllmapMake.AllMapMake2(pappPointa,m_importBango ,new JSimpleCallback.JSimpleCallback2(null)
															{
																@Override
																public void CallbackJump(int result){

																	if(result == 1){
																		Toast.makeText(pappPointa, "マルチラスタ読込成功（全体図キャッシュの作成も終了）", Toast.LENGTH_SHORT).show();
																	}
																	// Group 0 becomes the current raster group, and
																	// raster display is switched on.
																	AppData.m_Configsys.SetPropVal("ラスタGroup選択カレント","0");
																	AppData.m_Configsys.SetPropVal("pAR_RasterLook", "1");
																	pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();
																	pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
																	OnOK();
																}
															},false);
														}
													}
													catch(Throwable ca_info){
														AppData.SCH2(ca_info.toString());
													}
												}
												
										},m_layerName);
									}
								}
								catch(Throwable ca_info){
									AppData.SCH2(ca_info.toString());
								}
							}
						}
					});
				}
			}
		}
	}

	
	/**
	 * This method is static, so it needs no instance of this view; the progress dialog is attached
	 * to the static activity pointer instead. Every field of the runnable is set before its thread
	 * is started, and the cancel flag is shared between the dialog and the worker loops.
	 */
	public static void	OpenFileExecMulti(String fcName,StringBuilder err_msg,JDouble usedTime,JObjectCallback.JObjectCallbackHRun callback,String layerName)
	{
		JBoolean	cancel_flag = new JBoolean();
		RunnableFM_RASTER process_threadrunnable = new RunnableFM_RASTER();
		final Thread th = new Thread(process_threadrunnable);
		process_threadrunnable.fcName = fcName;
		process_threadrunnable.err_msg = err_msg;
		process_threadrunnable.usedTime = usedTime;
		process_threadrunnable.callback = callback;
		process_threadrunnable.m_cancel_flag = cancel_flag;
		// A null layer name is turned into "", which makes the worker create a new LayerN instead
		// of rebuilding a layer.
		process_threadrunnable.m_layerName = (layerName==null)? "":layerName;
		
		final ProgressDialog m_wait = new ProgressDialog(ActAndAruqActivity.m_stcpappPointa);
		process_threadrunnable.m_prgress = m_wait;
		// The Cancel button and the back key both set the shared flag. The worker only sees it at
		// its next per-file check, so the current file is finished first.
		m_wait.setButton(DialogInterface.BUTTON_NEGATIVE, "キャンセル", new OnClickListener2(cancel_flag) {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((JBoolean)m_HoldObject).SetValue(true);
			}
		});
		m_wait.setTitle("画像領域確認中");
		m_wait.setMessage("お待ちください");
		// The dialog is made cancelable so the back key reaches the OnCancelListener below.
		m_wait.setCancelable(true);
		m_wait.setCanceledOnTouchOutside(false);		//範囲外でキャンセルさせない
		m_wait.show();

		m_wait.setOnCancelListener(new OnCancelListener2(cancel_flag){
			@Override
			public void onCancel(DialogInterface dialog){
				((JBoolean)m_HoldObject).SetValue(true);
			}
		});


		// The thread is started from a handler callback 120 ms after posting.
		ActAndAruqActivity.m_handler.postDelayed(new Runnable2.Runnable2Kahen(th,m_wait){
			public void run(Object[] param)
			{
				Thread th = (Thread)param[0];
				ProgressDialog dialog = (ProgressDialog)param[1];
				th.start();
			}
		}, 120);
	}
	
	
	
	
	
	
	//----------------------------------------------------------		ロングクリック
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Set before anything else so the onItemClick that may follow this long press is skipped.
		m_longClick_flag = true;
		
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		if(parent == gridView){
			FileDataInfo	fdi = (FileDataInfo)gridView.getAdapter().getItem(position);
			String fcName = fdi.m_strFileName;

			// The listener keeps this row's name. Returning false leaves the long press
			// unconsumed, so the framework goes on to open the context menu this listener builds.
			parent.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(fcName){
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
					// Item 0, Delete, calls FileDeleteProcess with the captured name; item 1,
					// Cancel, does nothing.
					pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"削除",0,null
						,new ActzContextMenuSupport.JActivityContextMenuCallback() {
						@Override
						public void CallbackJump(Object innerbundle){
							int t=0;
							t++;
							FileDeleteProcess((String)m_HolderObject);
						}
					});
					pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,"キャンセル",1,null
						,new ActzContextMenuSupport.JActivityContextMenuCallback() {
						@Override
						public void CallbackJump(Object innerbundle){
							int t=0;
							t++;
						}
					});
				}
			});
			return false;
		}
		// A long press from any other adapter view is consumed and opens no menu.
		return true;
	}

	//----------------------------------------------------------		ファイル削除
	public void FileDeleteProcess(String deleteName)
	{
		// Both names are lower-cased before comparing, so an entry "ABC" is refused when the last
		// used file name is "abc".
		String fcName = AppData.m_Configsys.GetPropString("最終使用ファイル名");
		String fcNamebase = fcName.toLowerCase();
		fcName = deleteName;
		fcName = fcName.toLowerCase();
		if(fcName.compareTo(fcNamebase) == 0){
			JAlertDialog2.showHai(pappPointa, "確認","現在使用しているプロジェクト(現場)ファイルは削除できません。");
		}
		else{
			// The full path is built from m_InitPath, the folder this list was searched in.
			final String s = m_InitPath + "/" + deleteName;
			JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認","削除してもよろしいですか？", "はい", "キャンセル", new Dismiss2.Dismiss2B(s) {
				@Override
				public void DissmasFunction(Bundle result, boolean retry)
				{
					if(JAlertDialog2.isOk(result, retry)){
						String deleteName = (String)m_HolderObject;
						jbase.deleteFile(deleteName);
						// FileRetrySearch resets both the sort mode and the filter to entry 0, so
						// the sort mode is saved first and applied again after the new search.
						int sort_backup = m_sort_system;
						FileRetrySearch(0);
						ArraySort2012(sort_backup);						//現状のソート状態を保つ
					}
				}
			});

		}
	}

	//----------------------------------------------------------		クリック
	public void onClick(View v)
	{
	}

	//----------------------------------------------------------		ファイル種類セット
	public void	SetKindSelectors(ArrayList<String> ext){
		// Replaces the filter list. The array must keep at least one entry, because every search
		// indexes it and OnLayoutInitialAfter uses entry 0.
		m_ExtArray = new String[ext.size()];
		int c = ext.size();
		for(int i = 0;i<c;i++){
			m_ExtArray[i] = ext.get(i);
		}
	}
	
	//----------------------------------------------------------		リトライ検索フォルダセット
	String m_CaptionTitle;
	String m_InitPath;
	boolean m_FolderSelectMode;
	private String[] m_SortArray;
	String[] m_ExtArray;
	/**
	 * Takes effect at the next FileRetrySearch, including the first one run after layout.
	 */
	public void SetInitPath(String inipath)
	{
		m_InitPath = inipath;
	}

	//----------------------------------------------------------		リトライ検索
	public void FileRetrySearch(int extNum)
	{
		// extNum must be a valid index into m_ExtArray; an index outside it throws out of this
		// method.
		JFileSearch filesearch = new JFileSearch();
		String[] fullpatharrays;
		// A "Folder" entry lists with mode 2 and no extension. Any other entry filters by that
		// extension using m_DirectrySearchMode.
		if(m_ExtArray[extNum].compareTo("Folder") == 0){
			fullpatharrays = filesearch.GetFileList(m_InitPath,null,2);
		}
		else{
			fullpatharrays = filesearch.GetFileList(m_InitPath,m_ExtArray[extNum],m_DirectrySearchMode);
		}
		// The old list is discarded and rebuilt, then sorted by name ascending, which also sets
		// m_sort_system back to 0.
		m_FilesData = GetUseModeFileList(fullpatharrays);
		
		ArraySort2012(0);	//標準ソート
	}
	/**
	 * Entries named "trashcan" in any letter case are left out, so "TrashCan" is dropped. Every
	 * other entry is read as a name relative to m_InitPath.
	 */
	protected ArrayList<FileDataInfo> GetUseModeFileList(String[] fullpatharrays) {
		ArrayList<FileDataInfo> astrRetInfo = new ArrayList<FileDataInfo>();
		int nCnt;
		int nMax;
		nMax = fullpatharrays.length;
		for(nCnt=0; nCnt < nMax; nCnt++){
			FileDataInfo cInfo;
			if(fullpatharrays[nCnt].toLowerCase().compareTo("trashcan")!= 0){
				
				cInfo = new FileDataInfo();
				File file = new File(m_InitPath + "/" +fullpatharrays[nCnt]);
				cInfo.m_strFileName = jbase.FileCutter3(fullpatharrays[nCnt], 3);
				// File.lastModified returns 0 for an entry that no longer exists, so such a row
				// sorts as the oldest.
				cInfo.m_lLastDate = file.lastModified();
				cInfo.m_strJissisya = "";
				if(file.isDirectory()){
					// A size of -1 marks a directory; the grid cell shows " (Folder)" instead of a
					// size.
					cInfo.m_fileSize = -1;
				}
				else{
					cInfo.m_fileSize = file.length();
				}
				astrRetInfo.add(cInfo);
			}
		}
		return(astrRetInfo);
	}
	
	/**
	 * Clears the adapter and adds m_FilesData again in its current order. A null list is replaced
	 * by an empty one, which leaves the grid empty.
	 */
	public void  ListDisp()
	{
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		StringArrayAdapter pAdapter = (StringArrayAdapter)gridView.getAdapter();
		pAdapter.clear();
		if(m_FilesData != null)
		{
			int i;
			int c;
			c = m_FilesData.size();
			for (i = 0; i< c; i++) {
				pAdapter.add(m_FilesData.get(i));
		    }
		}
		else
		{
			m_FilesData = new ArrayList<FileDataInfo>();
		}
	}
	
	//------------------------------------------------順番ソート
	class DataComparator implements Comparator<FileDataInfo>{
		
		@Override
		public int compare(FileDataInfo object1, FileDataInfo object2) {
	        FileDataInfo o1 = (FileDataInfo) object1;
	        FileDataInfo o2 = (FileDataInfo) object2;
	        
	        int i = 0;
	        if(m_sort_system == 0){
	        	String a1 = o1.m_strFileName;
	        	String a2 = o2.m_strFileName;
	            i = m_collator.compare(a1, a2);
	        }
	        else if(m_sort_system == 1){
	        	String a2 = o1.m_strFileName;
	        	String a1 = o2.m_strFileName;
	            i = m_collator.compare(a1, a2);
	        }
	        else if(m_sort_system == 2){
	        	if( o1.m_lLastDate == o2.m_lLastDate ){
	        		i = 0;
	        	}
	        	else{
		        	if(o1.m_lLastDate < o2.m_lLastDate ) {
		        		i = -1;
		        	} else {
		        		i = 1;
		        	}
	        	}
	        }
	        else if(m_sort_system == 3){
	        	if( o1.m_lLastDate == o2.m_lLastDate ){
	        		i = 0;
	        	}
	        	else{
		        	if(o1.m_lLastDate < o2.m_lLastDate ) {
		        		i = 1;
		        	} else {
		        		i = -1;
		        	}
	        	}
	        }
	        return i;
		}
	}
    /**
     * Stores the mode, sorts a copy of the list as an array, writes the result back into the same
     * list object and refreshes the grid. When m_FilesData is null the exception is caught; the
     * mode is already stored but the grid is left as it was.
     */
    public void ArraySort2012(int sort_mode)
    {
    	int nCnt;
    	int nMax;
    	m_sort_system = sort_mode;
    	
    	try
    	{
            FileDataInfo[] oa = m_FilesData.toArray(new FileDataInfo[0]);
            // Arrays.sort on objects is stable, so entries that compare equal keep their previous
            // relative order.
            Arrays.sort(oa, new DataComparator() );
	    	
    		m_FilesData.clear();
    		nMax = oa.length;
    		for(nCnt = 0; nCnt < nMax; nCnt++)
    		{
	    		FileDataInfo	pData = oa[nCnt];
    			m_FilesData.add(pData);
    		}
    		ListDisp();
    	}
    	catch(Throwable ta)
    	{
    		String err_str = ta.toString();
    	}
    }
    
    
    //----------------------------------------------------------		ファイルデータ構造
    protected class FileDataInfo {
		// ファイル情報
		public		String	m_strFileName;
		/**
		 * Set to -1 for directories by GetUseModeFileList and checked for -1 when the cell is
		 * drawn.
		 */
		public		long	m_fileSize = 0;			// ファイルサイズ（フォルダは-1）
		public		long	m_lLastDate;			// ファイル日付
		/**
		 * GetUseModeFileList always sets this to an empty string.
		 */
		public		String	m_strJissisya;			// 実行者
    }

    
	//----------------------------------------------------------		マルチラスタフォルダ読込スレッド
	public static class RunnableFM_RASTER implements Runnable
	{
		public String fcName;
		public StringBuilder err_msg;
		public JDouble usedTime;
		public JObjectCallback.JObjectCallbackHRun callback;
		public JBoolean	m_cancel_flag;
		public ProgressDialog m_prgress;
		public String m_layerName = "";

		@Override
		public void run()
		{
			try
			{
				// Slot 0 holds the layer name, slot 1 the elapsed-time holder and slot 2 the
				// caller's error buffer, which is what onItemClick reads.
				Object[] callback_modorivalue = new Object[3];
				callback_modorivalue[1] = usedTime;
				callback_modorivalue[2] = err_msg;
				
				// The caller's buffer is emptied so that only this run's text can reach the
				// result.
				err_msg.setLength(0);

				long starttime = SYSTEMTIME.GetLocalTimeF();
				
				IORasterContent		raster = AppData2.GetRaster();
				RasterAllAreaExplosion	explo;
				boolean changemode = false;
				// In new-layer mode every layer is cleared first. Then Layer1, Layer2 and so on
				// are probed, and the first name GetLayer returns null for is added.
				if(m_layerName.compareTo("") == 0){
					raster.clear();
					int cnt=1;
					for(;;){
						String fmm = String.format("Layer%d",cnt);
						RasterAllAreaExplosion test = raster.GetLayer(fmm);
						if(test == null){
							explo = raster.AddLayer(fmm);
							callback_modorivalue[0] = fmm;
							// The name is written back to the field so the catch block can report
							// it.
							m_layerName = fmm;	//保存
							break;
						}
						cnt++;
					}
				}
				else{
					// In rebuild mode a fresh layer object copies the existing layer's names. The
					// registered layer is only swapped for it at the end, so until then the old
					// layer is still in place.
					changemode = true;
					callback_modorivalue[0] = m_layerName;
					RasterAllAreaExplosion exploSrc = raster.GetLayer(m_layerName);
					if(exploSrc==null){
						m_prgress.dismiss();
						err_msg.append("ラスタグループ検索失敗");
						callback.CallbackJumpRunnable(-1, callback_modorivalue);
						return;
					}
					explo = new RasterAllAreaExplosion();
					explo.m_RasterFolderName = exploSrc.m_RasterFolderName;
					explo.m_RasterLayerName = exploSrc.m_RasterLayerName;
				}
				
				JInteger refstrut = new JInteger();

				// The folder name is always set to the multi-raster folder plus fcName, replacing
				// any name copied above.
				explo.m_RasterFolderName = AppData.RASTER_MULTI_FOLDER+"/"+fcName;
				//------------------------------------		確認部1
				JFileSearch filesearch = new JFileSearch();
				ArrayList<String>	m_rasFileNames = new ArrayList<String>();
				String s_fullpath = jbase.CheckSDCard()+explo.m_RasterFolderName;
				String[] fullpatharrays = filesearch.GetFileList(s_fullpath,null,0);
				
				String tiff_op_non = "";
				int c = fullpatharrays.length;
				
				int i;
				// First pass: keeps the lower-cased base names of .jpg and .bmp files, and of .tif
				// files only when the TIFF option is on. Otherwise a .tif just records a notice
				// that is shown once as a toast.
				for(i=0;i<c;i++){
					if(m_cancel_flag.GetValue()){
						m_prgress.dismiss();
						callback.CallbackJumpRunnable(-1, callback_modorivalue);
						return;
					}
					String ext = jbase.FileCutter3(fullpatharrays[i], 2);
					if(AppData2.GetTiffLoadOption()){
						if(ext.toLowerCase().compareTo(".jpg")==0 || ext.toLowerCase().compareTo(".bmp")==0 || ext.toLowerCase().compareTo(".tif")==0){
							m_rasFileNames.add(jbase.FileCutter3(fullpatharrays[i], 3).toLowerCase());
						}
					}
					else{
						if(ext.toLowerCase().compareTo(".jpg")==0 || ext.toLowerCase().compareTo(".bmp")==0){
							m_rasFileNames.add(jbase.FileCutter3(fullpatharrays[i], 3).toLowerCase());
						}
						else if(ext.toLowerCase().compareTo(".tif")==0){
							tiff_op_non = "Tiffオプションがありません";
						}
						
					}
					
					// The percentage uses files already checked, so it never reaches 100: at i=5
					// of c=20 it shows 25%.
					double dritu = 100.0 * ((double)i/(double)c);
					{
						String fmm = String.format("お待ちください1(%d％)",(int)dritu);
						// Progress text is posted to the main handler, because the dialog belongs
						// to the UI thread.
						ActAndAruqActivity.m_handler.post(new Runnable2(fmm){public void run(){
							m_prgress.setMessage((String)m_HolderObject);;}});
					}
				}
				//------------------------------------		確認部1　オプション
				if( tiff_op_non.compareTo("") != 0)
				{
					ActAndAruqActivity.m_handler.post(new Runnable2(tiff_op_non){public void run(){
						String tiff_op_non = (String)m_HolderObject;
						Toast.makeText(ActAndAruqActivity.m_stcpappPointa, tiff_op_non.toString(), Toast.LENGTH_SHORT).show();
					}});
				}
				
				//------------------------------------		確認部2
				int err_cnt = 0;
				c = m_rasFileNames.size();
				// This local buffer shadows the field. Loader messages collect here, and only the
				// summary line is appended to the caller's buffer in slot 2.
				StringBuilder err_msg = new StringBuilder();

				RasterAreaController	one = new RasterAreaController();
				for(i=0;i<c;i++){
					RasterOneTest	AddinOne = null;
					// A null result counts as one failed file; the loop carries on with the next
					// name.
					AddinOne = (RasterOneTest)RasterOneLoaderGetDotSize.NonLoadRaster2023(jbase.CheckSDCard() +explo.m_RasterFolderName, m_rasFileNames.get(i), err_msg);
					if(AddinOne!=null){
						one.m_RasterArrays.add(AddinOne);
					}
					else{
						err_cnt++;
					}
					// The area bounds are recomputed after every file, so they always cover the
					// rasters loaded so far.
					one.AreaSearchMinmax();
					
					double dritu = 100.0 * ((double)i/(double)c);
					{
						String fmm = String.format("お待ちください2(%d％)",(int)dritu);
						ActAndAruqActivity.m_handler.post(new Runnable2(fmm){public void run(){
							m_prgress.setMessage((String)m_HolderObject);;}});
					}
					// Cancel is checked after each file. Rasters already loaded stay in the local
					// controller and are never registered.
					if(m_cancel_flag.GetValue()){
						m_prgress.dismiss();
						callback.CallbackJumpRunnable(-1, callback_modorivalue);
						return;
					}
				}
				//---------------------------		Explosionに登録
				if(changemode){
					explo.m_RasterArea.add(one);
					int nc =raster.m_RasterLayerAll.size();
					for(int n = 0;n<nc;n++){
						if(raster.m_RasterLayerAll.get(n).m_RasterLayerName.compareTo(explo.m_RasterLayerName) == 0){
							raster.m_RasterLayerAll.set(n, explo);
							break;
						}
					}
				}
				else{
					// In new-layer mode the layer was registered by AddLayer earlier, so adding
					// the area here is enough.
					explo.m_RasterArea.add(one);
				}
				// The summary is always built, but the result becomes -1 only when files failed.
				// With three failures, onItemClick clears the layer and shows a toast ending in
				// [3個].
				String errm = String.format("wld（又はbma）ファイルがありません。もしくは他のエラー[%d個]",err_cnt);
				err_msg.append(errm);
				
				long endtime = SYSTEMTIME.GetLocalTimeF();
				double	dbendtime = (double)(endtime-starttime) / 10000000.0;		//	100ナノ秒が返値
				int success_reslt = 1;
				if(err_cnt > 0)
				{
					((StringBuilder)callback_modorivalue[2]).append(errm);
					success_reslt = -1;
				}
				
				//------------------------------------------------------------
				usedTime.SetValue(dbendtime);
				//-------------------------------------------------------		終了ステップ
				m_prgress.dismiss();
				callback.CallbackJumpRunnable(success_reslt, callback_modorivalue);
			}
			catch(Throwable e){
				AppData.SCH2(e.toString());
				m_prgress.dismiss();
				err_msg.append(e.toString());
				// A new result array is built here; its layer name is the generated LayerN in
				// new-layer mode.
				callback.CallbackJumpRunnable(-1, new Object[]{m_layerName, usedTime, err_msg});
			}
		}
	}


    //----------------------------------------------------------	GridView用Arrayアダプタ設定メソッド
	class StringArrayAdapter extends ArrayAdapter<FileDataInfo> {

		/**
		 * Each row is drawn by getView as two text lines; the row layout passed here is handed to
		 * the superclass.
		 */
		public StringArrayAdapter(Context context, int textViewResourceId,List<FileDataInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    // A cell is built once with a white name line and a gray date line; recycled cells are
		    // reused and only their text and sizes change.
		    if(convertView==null) {
		        convertView = new LinearLayout(pappPointa);
		        LinearLayout layout = (LinearLayout)convertView;
		        layout.setOrientation(LinearLayout.VERTICAL);

		        TextView textFile = new TextView(pappPointa);
		        textFile.setTextColor( Color.WHITE);
		        layout.addView(textFile, new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		        
		        TextView textUpdata = new TextView(pappPointa);
		        textUpdata.setTextColor( Color.GRAY );
		        layout.addView(textUpdata, new LinearLayout.LayoutParams(
		            LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1 ));
		    }

			JDouble ftsize = new JDouble();
			JDouble windowssize = new JDouble();
			// The font ratio is read on every getView and scales both text sizes and the margin
			// below.
			JTerminalEnviron.GetResolutionRatio(ftsize, windowssize);
	        
			LinearLayout layout = (LinearLayout)convertView ;
	        TextView textFile = (TextView) layout.getChildAt(0);
	        
			int dip = 30;
			textFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip);
			jbase.GetAllViewsOfResizeingFontsize(textFile, (float)ftsize.getValue());
	        if(getItem(position).m_fileSize == -1){
		        textFile.setText( getItem(position).m_strFileName + " (Folder)");
		    }
	        else{
	        	// Sizes use a divisor of 1000: 999 shows as (999byte), and 1536 shows as
	        	// (1.5Kbyte).
	        	if(getItem(position).m_fileSize < 1000){
	        		textFile.setText( getItem(position).m_strFileName + " ("+getItem(position).m_fileSize+"byte)");
	        	}
	        	else{
	        		double nani = (double)getItem(position).m_fileSize / 1000.0;
	        		textFile.setText( getItem(position).m_strFileName + " ("+String.format("%.1f", nani)+"Kbyte)");
	        	}
	       	}

			TextView textUpdata = (TextView) layout.getChildAt(1);
			
			dip = 20;
			textUpdata.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip);
			jbase.GetAllViewsOfResizeingFontsize(textUpdata, (float)ftsize.getValue());
	        
			// Dates are formatted in the Japan time zone as yyyy/MM/dd HH:mm, whatever the device
			// time zone is.
			SimpleDateFormat format2 = new SimpleDateFormat( "yyyy/MM/dd HH:mm",Locale.JAPAN);
			format2.setTimeZone(TimeZone.getTimeZone("Japan"));
			String strUpdate;
			strUpdate = "  最終更新:";
			strUpdate = strUpdate + format2.format(new Date( getItem(position).m_lLastDate));
			String m_strJissisya = "";
			m_strJissisya = getItem(position).m_strJissisya;

			// The cast holds because the params created above are LinearLayout.LayoutParams. The
			// top margin pulls the date line up by nPixel and the bottom margin adds the same
			// amount back: if 10 dp gives 20 px and the ratio is 1.5, the margins are -30 and 30.
			ViewGroup.MarginLayoutParams marginlayout = (ViewGroup.MarginLayoutParams)textUpdata.getLayoutParams();
			int nDp = 10;
			double dPixel = JTerminalEnviron.DpToPixcel(nDp);
			int nPixel = (int)Math.ceil(dPixel*ftsize.getValue());
			marginlayout.setMargins(0, -nPixel,0,nPixel);
			textUpdata.setLayoutParams(marginlayout);
			textUpdata.setText( strUpdate );
			
		    return convertView;
		}
	}
}

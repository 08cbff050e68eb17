/*
 * Lists the project files in the app data folder in a grid, lets the user sort them, opens a file
 * when it is tapped, and deletes one from a long-press menu. The constructor scans the folder
 * through FileRetrySearch. That fills m_FilesData, which ArraySort2012 reorders with
 * DataComparator according to m_sort_system and then copies into the adapter through ListDisp. A
 * tap is confirmed, then goes through OpenFileExecDocument and OpenFileExecDocumentZero, whose
 * callback calls OnOK to hand the result back and pop this panel. Deletion rescans the folder and
 * restores the sort mode that was active before.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.app.AlertDialog;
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

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.dgListPettankoChild;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.bearuqdb.JFileSearch;
import selleNo.environment.JTerminalEnviron;

import java.io.File;
import java.text.Collator;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

//パネルに入れた場合Okボタンを押したときに呼び出しもとを元に戻す
public class Br2FileOpenListView extends AxViewBase2 implements View.OnClickListener, AdapterView.OnItemClickListener ,AdapterView.OnItemLongClickListener{
	/**
	 * Set from the constructor's context with a cast outside the try block, so any context that is
	 * not a BearAruqPlaceActivity throws at construction.
	 */
	BearAruqPlaceActivity pappPointa=null;
	/**
	 * Both list children are created on first use and reused for every later dialog, so each
	 * dismiss handler must detach them from the dialog that held them.
	 */
	protected dgListPettankoChild m_DerorinListAlert = null;
	protected dgListPettankoChild m_SortListAlert = null;
	/**
	 * Current sort mode read by DataComparator: 0 name ascending, 1 name descending, 2 date
	 * ascending, 3 date descending; other values leave the order unchanged.
	 */
	private int m_sort_system = 0;

	Collator m_collator = Collator.getInstance(Locale.JAPANESE);
	/**
	 * Set by a long press so that the item click which may follow it is ignored once instead of
	 * opening the file.
	 */
	boolean m_longClick_flag = false;

	int m_DirectrySearchMode = 0;											//０ファイルのみ　１フォルダのみ　２全体
	boolean m_CopyAnrRenameEnable = false;

	/**
	 * Working list that ArraySort2012 reorders in place and ListDisp copies into the grid adapter;
	 * it is replaced on every rescan.
	 */
	public ArrayList<FileDataInfo> m_FilesData = null;
	String m_CaptionTitle;
	String m_InitPath;
	boolean m_FolderSelectMode;
	/**
	 * The index of each label equals the sort mode value that ArraySort2012 receives when that
	 * label is chosen.
	 */
	private String[] m_SortArray;
	/**
	 * FileRetrySearch indexes this by extNum; with the single "smr" entry, index 0 is the only one
	 * in range.
	 */
	String[] m_ExtArray;




	public Br2FileOpenListView(Context context) {
		super(context);
		pappPointa=(BearAruqPlaceActivity)context;
		try {
			View.inflate(context, R.layout.br2_fileopenlist,this);
			m_CaptionTitle="ARUQファイルの選択";
			m_InitPath="";
			m_FolderSelectMode=false;
			m_DirectrySearchMode=0;														//０ファイルのみ　１フォルダのみ　２全体
			m_SortArray=new String[4];
			m_SortArray[0]="名称昇順";
			m_SortArray[1]="名称降順";
			m_SortArray[2]="日付昇順";
			m_SortArray[3]="日付降順";
			m_ExtArray=new String[1];
			m_ExtArray[0]="smr";
			m_InitPath=AppData.GetDataFolder();

			////////////////////ファイルオープンのダイアログであることを報知
			TextView tv1=(TextView)findViewById(R.id.sqlitedlgtextView1);
			tv1.setText(m_CaptionTitle);
			////データが何も無いリスト用のアダプタを初めに構築しておく
			ArrayList<FileDataInfo> list= new ArrayList<FileDataInfo>();
			// The grid gets an empty adapter here; ListDisp later casts it back to
			// StringArrayAdapter and refills it instead of creating a new one.
			StringArrayAdapter adapter = new StringArrayAdapter(pappPointa, android.R.layout.simple_list_item_1, list);
			GridView gridView = (GridView)findViewById(R.id.gridView1);
			gridView.setAdapter( adapter );
			gridView.setOnItemClickListener(this);
			gridView.setOnItemLongClickListener(this);
			gridView.setSelected(true);
			gridView.setSelection(0);
			// リストビューの背景カラーを変更する
			gridView.setBackgroundColor(Color.rgb(16, 21, 44));
			// ボタンクリックイベントを登録する
			Button btn1=(Button)findViewById(R.id.filebtn1);
			Button btn2=(Button)findViewById(R.id.filebtn2);
			btn2.setVisibility(View.GONE);
			findViewById(R.id.newfilemake).setOnClickListener(this);
			// ボタンクリックイベントを登録する
			if(btn1!=null){
				btn1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//ソート選択ボタンを押したときの処理
						if(m_SortListAlert==null){
							m_SortListAlert = new dgListPettankoChild(pappPointa);
							m_SortListAlert.m_SelectableDatas=m_SortArray;
						}
						// -1 marks "nothing chosen"; the CANCEL button also sets it, so dismissing
						// without a pick changes nothing.
						m_SortListAlert.m_ReturnCode=-1;
						//ダイアログは毎回作る
						final AlertDialog ba_dlg=new AlertDialog.Builder(pappPointa)
							.setTitle("ソート選択").setView(m_SortListAlert).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int whichButton) {
									m_SortListAlert.m_ReturnCode=-1;
								}
							})
							.create();
						//ダイアログを閉じたときに結果を処理する
						ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(m_SortListAlert.m_ReturnCode==-1){
									int a=9,i=a+1;
								}else{
									{
										// The chosen mode is saved to the config so that
										// OnLayoutInitialAfter applies it again the next time this
										// panel is laid out.
										AppData.m_Configsys.SetPropVal("ファイルを開くソートモード",String.valueOf(m_SortListAlert.m_modoriValue));
										AppData.m_Configsys.SaveMap();
										ArraySort2012(m_SortListAlert.m_modoriValue);
									}
									int a=9,i=a+1;
								}
								// The reused list child is still attached to this dialog; removing
								// it from its parent allows it to be set as the view of the next
								// dialog, because Android refuses a view that already has a
								// parent.
								ViewGroup pTest2 = (ViewGroup)m_SortListAlert.getParent();
								pTest2.removeAllViews();
							}
						});
						m_SortListAlert.m_ProcessOfDaialog=ba_dlg;
						try {
							ba_dlg.show();
						}catch (Exception e) {
							int a=0,i=a+1;
						}
					}
				});
			}
			if(btn2!=null){
				btn2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						//ファイル種類の選択ボタンを押したときの処理
						if(m_DerorinListAlert==null){
							m_DerorinListAlert = new dgListPettankoChild(pappPointa);
							m_DerorinListAlert.m_SelectableDatas=m_ExtArray;
						}
						m_DerorinListAlert.m_ReturnCode=-1;
						String alert_title = "ファイル種類変更";
						final AlertDialog ba_dlg=new AlertDialog.Builder(pappPointa)
							.setTitle(alert_title)
							.setView(m_DerorinListAlert)
							.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int whichButton)
								{
									m_DerorinListAlert.m_ReturnCode=-1;
								}
							})
							.create();
						//ダイアログを閉じたときに結果を処理する
						ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								if(m_DerorinListAlert.m_ReturnCode==-1){
									int a=9,i=a+1;
								}else{
									// The chosen index selects an entry of m_ExtArray, and the
									// rescan sorts by name ascending again.
									FileRetrySearch(m_DerorinListAlert.m_modoriValue);
									int a=9,i=a+1;
								}
								ViewGroup pTest2 = (ViewGroup)m_DerorinListAlert.getParent();
								pTest2.removeAllViews();
							}
						});
						m_DerorinListAlert.m_ProcessOfDaialog=ba_dlg;
						try {
							ba_dlg.show();
						} catch (Exception e) {
							int a=0,i=a+1;
						}
					}
				});
			}
			// The first scan sorts by name ascending; the saved sort mode is applied afterwards in
			// OnLayoutInitialAfter.
			FileRetrySearch(0);
		}catch (Throwable e) {
		    int t=0;
		}
		// Clears the ViewGroup default that skips drawing, so this layout's own onDraw is called.
		setWillNotDraw(false);
	}


	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LayoutAutoResizeing();
	}



	@Override
	protected void OnLayoutInitialAfter(){
		//画面初期表示時のオーバーライドの動作を書く
		int sortmode = AppData.m_Configsys.GetPropInt("ファイルを開くソートモード");
		ArraySort2012(sortmode);
	}


	@Override
	public void OnClose() {
	}

	@Override
	public void OnCancel() {
		//-----キャンセルボタンのクリックで元の画面に戻る-----
		m_parentKanriClass2.popView();
	}

	//読み込み結果を反映して元の画面に戻る-----
	@Override
	public void OnOK() {
		try{
		    // Looks up the view by its class name; if it is present, the file was opened for that
		    // view, and only its result flag is set.
		    Br2NewfileView fView=(Br2NewfileView)m_parentKanriClass2.GetInterManageView("zallavan.aruq2017.broadsupport2.Br2NewfileView");
		    if(fView!=null){
		    	fView.SetFileOpenResult(true);
		    }else{
		    	// Without that view, the activity runs its own post-load setup instead.
		    	pappPointa.InitFileLoadAfter();
		    }
			m_parentKanriClass2.popView();
		}catch(Throwable ca_info){
		    AppData.SCH2(ca_info.toString());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Consumes the flag set by onItemLongClick, so one long press suppresses exactly one
		// following click.
		if(m_longClick_flag){
			m_longClick_flag=false;
			return;
		}
		int t=0;
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		if (parent == gridView) {
			FileDataInfo fdi = (FileDataInfo)gridView.getAdapter().getItem(position);
			String fcName=fdi.m_strFileName;
			final String message = String.format("[%s]を開きます。\nよろしいですか？", fcName );
			JAlertDialog2.showMessageType2Dismiss(pappPointa,"開く確認",message,"はい", "キャンセル",
					new Dismiss2.Dismiss2B(fcName){
				@Override
				public void DissmasFunction(Bundle result, boolean retry) {
					if ( JAlertDialog2.isOk( result, retry)) {
						try {
							String fcName=(String)m_HolderObject;
							OpenFileExecDocument(pappPointa,fcName , new JSimpleCallback.JSimpleCallbackObjectKahen(){
								@Override
								public void CallbackJump(Object[] inparams , Object[] outparams){
									 // outparams[0] carries the success flag that
									 // OpenFileExecDocumentZero reports; only true closes the
									 // panel through OnOK.
									 Boolean result = (Boolean)outparams[0];
									 if( result ){
										 Br2FileOpenListView.this.OnOK();
									 }
								}
							});
						}catch(Throwable ca_info){
						    // Logs the current method name together with the error text.
						    String r_bbb=String.format("%s#%s", new Throwable().getStackTrace()[0].getMethodName(),ca_info.toString());
						    AppData.SaveCatch( r_bbb );
						}

					}else{
						//何もしない
					}
				}
			});
		}
	}


	public static void OpenFileExecDocument(Activity papp,String fcName, JSimpleCallback.JSimpleCallbackObjectKahen callback){
		// The path is the data folder string joined directly to the name shown in the list.
		File fcc=new File(AppData.GetDataFolder()+fcName);
        long l=fcc.length();
		// Files over 1,000,000 bytes ask first; for example, a 1,200,000-byte file shows the
		// prompt, while a 900,000-byte one loads at once.
		if(fcc.length()>1000000){
			//1MB以上のファイルは確認を取る。
			JAlertDialog2.showMessageType2Dismiss(papp, "Load確認",  "ファイルサイズが大きいです。\n時間がかかることがありますがよろしいですか？", "はい", "ロードしない",
				new Dismiss2.Dismiss2Kahen(papp,fcName,callback) {
				@Override
				public void DissmasFunctionObject(Bundle result, boolean retry,Object[] params) {
					if ( JAlertDialog2.isOk( result, retry) ){
						OpenFileExecDocumentZero((Activity)params[0],(String)params[1],(JSimpleCallback.JSimpleCallbackObjectKahen)params[2]);
					}else{
						JSimpleCallback.JSimpleCallbackObjectKahen callback=(JSimpleCallback.JSimpleCallbackObjectKahen)params[2];
						Toast.makeText((Activity)params[0], "キャンセルしました", Toast.LENGTH_SHORT).show();
						// A declined load reports failure, so the caller's success branch is not
						// taken.
						callback.CallbackJumpSend(false, false);
					}
				}
			});
		}else{
			OpenFileExecDocumentZero(papp ,fcName, callback);
		}
	}


	public static void OpenFileExecDocumentZero(Activity papp,String fcName, JSimpleCallback.JSimpleCallbackObjectKahen callback){
	    // ReadDataSSS fills these builders; ErrMessage must end up exactly "success" for the load
	    // to count as good.
	    StringBuilder ErrMessage=new StringBuilder();
	    StringBuilder log_message=new StringBuilder();
		// ReadDataSSS calls back when the read ends. Only the result handling is posted to m_handler.
		AppData2.m_MainDocument.ReadDataSSS(AppData.GetDataFolder()+fcName, new StringBuilder(), ErrMessage, log_message, r ->//実際の読み込み動作
		ActAndAruqActivity.m_handler.post( new Runnable2.Runnable2Kahen(callback,papp,fcName,ErrMessage,log_message) {
			@Override
			public void run(Object[] param){
				JSimpleCallback.JSimpleCallbackObjectKahen callback=(JSimpleCallback.JSimpleCallbackObjectKahen)param[0];
				Activity papp = (Activity)param[1];
				String fcName = (String)param[2];
				StringBuilder ErrMessage = (StringBuilder)param[3];
				StringBuilder log_message = (StringBuilder)param[4];

				if(ErrMessage.toString().compareTo("success")!=0){
					String msg;
					// Messages that are already Japanese are shown as they are; any other text is
					// wrapped in a notice that names the file as damaged.
					if(jbase.isJapanWord(ErrMessage.toString())){
					    msg=ErrMessage.toString();
					}else{
					    msg=String.format("直近使用[%s]を開けませんでした。\n破損しています。\n%s",fcName,ErrMessage.toString());
					}
					// No toast is shown for an empty file name, but the failure is still reported
					// through the callback.
					if( fcName.compareTo("")!=0)Toast.makeText(papp, msg, Toast.LENGTH_SHORT).show();
					callback.CallbackJumpSend(false, false);
					return;
				}
				if(AppData.GetDebugMode()){
					AppData.SCH2("File Open 速度："+log_message.toString());
				}
				// This saved name is what FileDeleteProcess compares against to block deleting the
				// file in use.
				AppData.m_Configsys.SetPropVal("最終使用ファイル名",fcName);
				AppData.ConfigsysSave();
				callback.CallbackJumpSend(false, true);
			}
		}));
	}


	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean ret=true;
		// Flags the click that may follow so onItemClick skips it.
		m_longClick_flag=true;
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		if (parent == gridView) {
			FileDataInfo fdi = (FileDataInfo)gridView.getAdapter().getItem(position);
			String fcName=fdi.m_strFileName;
			// A fresh context menu listener is installed on each long press, capturing the pressed
			// file name for the delete item.
			parent.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(fcName){
				@Override
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					// The menu gets item 0 "削除", which deletes the captured file, and item 1
					// "キャンセル", which does nothing.
					pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu, "削除", 0,null,
							new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object innerbundle) {
									int next = 0;
									FileDeleteProcess((String)m_HolderObject);
								}
							});
					pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu, "キャンセル", 1,null,
							new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object innerbundle) {
									int next = 0;
								}
							});
				}
			});
			// Returning false leaves the long press unconsumed, so the grid goes on to show the
			// context menu built above.
			ret=false;
		}
		return ret;
	}


	public void FileDeleteProcess(String deleteName){
		//現在使用中のファイルは削除させない
		String fcNamebase=AppData.m_Configsys.GetPropString("最終使用ファイル名").toLowerCase();
		if( deleteName.toLowerCase().compareTo(fcNamebase)==0 ){
			JAlertDialog2.showHai(pappPointa,"確認","現在使用しているプロジェクト(現場)ファイルは削除できません。");
		}else{
			// The full path is built here and held in the dialog callback; jbase.deleteFile
			// receives this path, not the bare name.
			String s=AppData.GetDataFolder()+deleteName;
			JAlertDialog2.showMessageType2Dismiss(pappPointa,"削除確認","削除してもよろしいですか？","はい", "キャンセル",
				new Dismiss2.Dismiss2B(s){
			@Override
			public void DissmasFunction(Bundle result, boolean retry) {
				if ( JAlertDialog2.isOk( result, retry) ) {
					String deleteName=(String)m_HolderObject;
					//////////////////////////////////////////ファイル削除処理本体
					jbase.deleteFile(deleteName);
					// FileRetrySearch resets the order to name ascending, so the previous mode is
					// saved first and applied again after the rescan.
					int sort_backup = m_sort_system;
					FileRetrySearch(0);
					ArraySort2012(sort_backup);
				}else{
					//何もしない
				}
			}
			});
		}
	}



    @Override
	public void onClick(View v) {
	}

	/**
	 * extNum picks the extension from m_ExtArray; the entry "Folder" switches to search mode 2
	 * with no extension filter.
	 */
	public void FileRetrySearch(int extNum){
		String[] fullpatharrays=null;
		JFileSearch filesearch=null;
		filesearch = new JFileSearch();
		if(m_ExtArray[extNum].compareTo("Folder")==0){
			fullpatharrays = filesearch.GetFileList(m_InitPath,null,2);
		}else{
			fullpatharrays = filesearch.GetFileList(m_InitPath,m_ExtArray[extNum],m_DirectrySearchMode);
		}
		// Each rescan replaces m_FilesData with a new list, so older references to the list no
		// longer follow the grid.
		m_FilesData = GetUseModeFileList(fullpatharrays);
		//名前昇順で並べる
		ArraySort2012(0);
	}

    /**
     * Builds one entry per search result, taking its size and modification time from the file at
     * m_InitPath, "/", and the result name; an empty input gives an empty list.
     */
    protected ArrayList<FileDataInfo> GetUseModeFileList(String[] fullpatharrays){
       ArrayList<FileDataInfo> astrRetInfo = new ArrayList<FileDataInfo>();
       int nMax = fullpatharrays.length;
       for(int nCnt = 0 ;nCnt < nMax;nCnt++){
    	   String sfullpathci = new StringBuilder().append( m_InitPath ).append("/").append(fullpatharrays[nCnt]).toString();

    	   FileDataInfo cInfo = new FileDataInfo();

    	   File file=new File(new StringBuilder().append( m_InitPath ).append("/").append(fullpatharrays[nCnt]).toString());
			// The displayed name comes from jbase.FileCutter3 with mode 3, and deletion and
			// opening use this name.
			cInfo.m_strFileName = jbase.FileCutter3(fullpatharrays[nCnt],3);
			cInfo.m_lLastDate=file.lastModified();
			cInfo.m_strJissisya="";
			cInfo.m_fileSize=file.length();
       	   astrRetInfo.add( cInfo );
       }
       return astrRetInfo;
    }




	//-----リストを表示-----
	public void ListDisp() {
		GridView gridView = (GridView)findViewById(R.id.gridView1);
		StringArrayAdapter pAdapter = ( StringArrayAdapter )gridView.getAdapter();
		// The adapter is cleared before it is refilled, so entries from an earlier scan or sort do
		// not remain.
		pAdapter.clear();
		if (m_FilesData != null) {
			int c= m_FilesData.size();
			for(int i=0;i<c;i++){
				pAdapter.add( m_FilesData.get(i) );
			}
		}else{
			// A null list is replaced by an empty one, so later sorts work on an empty list rather
			// than null.
			m_FilesData=new ArrayList<FileDataInfo>();
		}
	}


	//ソートされたデータを作って上書き（0名称昇順)(1名称降順)(2日付昇順)(3日付降順)
	public void ArraySort2012(int sort_mode) {
		// The mode is stored before sorting because DataComparator reads it from the field; it
		// stays set even if the sort fails.
		m_sort_system=sort_mode;
		try{
			FileDataInfo[] oa = m_FilesData.toArray(new FileDataInfo[0]);
			// The sort runs on an array copy, and the list is then refilled in the new order; for
			// objects Arrays.sort is stable, so ties keep their previous order.
			Arrays.sort(oa,new DataComparator());
			m_FilesData.clear();
			int nMax =oa.length;
			for(int nCnt=0;nCnt<nMax;nCnt++){
				m_FilesData.add(oa[nCnt]);
			}
			ListDisp();
		}catch (Throwable ta) {
			String strError = ta.toString();
		}
	}
	/**
	 * Compares file names with the Japanese collator, or modification times, according to
	 * m_sort_system; modes 1 and 3 give descending order by swapping the operands or the signs.
	 */
	class DataComparator implements Comparator<FileDataInfo> {
		@Override
		public int compare(FileDataInfo object1, FileDataInfo object2) {
			FileDataInfo o1 = (FileDataInfo) object1;
			FileDataInfo o2 = (FileDataInfo) object2;
			String a1,a2;
			int i=0;
			if(m_sort_system==0){
				a1 = o1.m_strFileName;
				a2 = o2.m_strFileName;
				i = m_collator.compare(a1,a2);
			}else if(m_sort_system==1){
				a2 = o1.m_strFileName;
				a1 = o2.m_strFileName;
				i = m_collator.compare(a1,a2);
			}else if(m_sort_system==2){
				// Equal times leave i at 0; for example, 100 against 200 gives -1, so the older
				// file comes first.
				if(o1.m_lLastDate != o2.m_lLastDate) i = o1.m_lLastDate < o2.m_lLastDate ? -1 : 1;
			}else if(m_sort_system==3){
				if(o1.m_lLastDate != o2.m_lLastDate) i = o1.m_lLastDate < o2.m_lLastDate ? 1 : -1;
			}
			return i;
		}
	}


	/**
	 * One grid row: name, size in bytes, last-modified time in milliseconds, and a text field that
	 * GetUseModeFileList always sets to "".
	 */
	protected class FileDataInfo {
		public long m_fileSize = 0;
		public long m_lLastDate;
		public String m_strFileName;
		public String m_strJissisya;
	}


	class StringArrayAdapter extends ArrayAdapter<FileDataInfo> {
		public StringArrayAdapter(Context context, int textViewResourceId, List<FileDataInfo> objects) {
			super(context, textViewResourceId, objects);
		}
		@Override//アダプタによる行レイアウトの作成
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built only when there is no view to recycle; recycled rows already hold
			// the name text at child 0 and the date text at child 1.
			if(convertView == null) {
				convertView = new LinearLayout(pappPointa);
				LinearLayout layout = (LinearLayout)convertView;
				layout.setOrientation(LinearLayout.VERTICAL);
				/////////////////////TextViewオブジェクト毎を生成
				TextView textFile = new TextView(pappPointa);
				textFile.setTextColor(Color.WHITE);
				//レイアウトに張り付け
				layout.addView(textFile,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
				TextView textUpdata = new TextView(pappPointa);
				textUpdata.setTextColor(0xFF888888);
				layout.addView(textUpdata,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1));
			}
			JDouble ftsize=new JDouble();
			JDouble windowssize=new JDouble();
			JTerminalEnviron.GetResolutionRatio(ftsize, windowssize);
			LinearLayout layout = (LinearLayout)convertView;
			TextView textFile = (TextView)layout.getChildAt(0);
			//フォントサイズを再度設定しなおす
				int dip=30;
				textFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip);
			jbase.GetAllViewsOfResizeingFontsize(textFile,(float)ftsize.getValue());
			//ファイルサイズ情報をテキストに表示する
			if( ((FileDataInfo)getItem(position)).m_fileSize < 1000 ){
				textFile.setText( ((FileDataInfo)getItem(position)).m_strFileName+" ("+String.valueOf( ((FileDataInfo)getItem(position)).m_fileSize)+"byte)");
			}else{
				double nani=((double)( ((FileDataInfo)getItem(position)).m_fileSize)/1000);
				textFile.setText( ((FileDataInfo)getItem(position)).m_strFileName+" ("+String.format("%.1f",nani)+"Kbyte)");
			}
			TextView textUpdata = (TextView)layout.getChildAt(1);
				dip=20;
				textUpdata.setTextSize(TypedValue.COMPLEX_UNIT_DIP,dip);
			jbase.GetAllViewsOfResizeingFontsize(textUpdata,(float)ftsize.getValue());

			DateFormat format = null;
			// The date is always formatted in the Japan time zone, whatever the device setting.
			format = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
			format.setTimeZone(TimeZone.getTimeZone("Japan"));
			String strUpdate = "  最終更新:";
			strUpdate=strUpdate+format.format(new Date(((FileDataInfo)getItem(position)).m_lLastDate));
			String m_strJissisya=((FileDataInfo)getItem(position)).m_strJissisya;
			ViewGroup.MarginLayoutParams marginlayout=(ViewGroup.MarginLayoutParams)textUpdata.getLayoutParams();
			int nDp=10;
			double dPixel = JTerminalEnviron.DpToPixcel(nDp);
			// The pixel value of 10 dp is scaled by the font ratio and rounded up; the negative
			// top margin pulls the date line up under the name by that amount.
			int nPixel = (int)Math.ceil( dPixel*ftsize.getValue() );
			marginlayout.setMargins(0,-nPixel,0,nPixel);//ファイル名テキストと更新日テキストの間を詰める（マイナスは上方向指定）
			textUpdata.setLayoutParams(marginlayout);
			textUpdata.setText(strUpdate);
			return convertView;
		}
	}


}

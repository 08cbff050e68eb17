/*
 * Shows the files in a folder as a grid, lets the user sort them or change the file kind, and
 * imports the chosen vector file into either the editing layer or the background layer. After
 * layout, OnLayoutInitialAfter loads the file list for kind index 0 and re-sorts it by the sort
 * mode saved in the config. Every reload goes through FileRetrySearch, GetUseModeFileList,
 * ArraySort2012 and ListDisp into the adapter. A tap asks for confirmation, then hands the file to
 * ShapeRead, and its callback refreshes the 2D view and pops this view. A long press opens a
 * delete menu instead.
 */
package zallavan.aruq2017.broadsupport2;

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
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.shpIO.ShapeRead;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.dgListPettankoChild;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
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

public class Br2FileImportVectorListView extends AxViewBase2 implements View.OnClickListener ,AdapterView.OnItemClickListener,
AdapterView.OnItemLongClickListener{
	/**
	 * Static, so the insert-mode checkbox state is shared by every instance and restored by
	 * SetInsertCheckLayout each time this view is shown again.
	 */
	static boolean front_check_mode=false;//前回のチェック状態を残すモード

	BearAruqPlaceActivity pappPointa=null;

    /**
     * True sends the import to the editing layer (figure data 0 and the extra points). False sends
     * it to the background layer. It picks both the confirmation text and the layer argument
     * passed to openvecFile.
     */
    public boolean m_MainLayerRead=true;
    
	/**
	 * The file-kind and sort pickers are each created once and reused for every later dialog.
	 */
	protected dgListPettankoChild m_DerorinListAlert=null;
	protected dgListPettankoChild m_SortListAlert=null;
	/**
	 * Current sort mode from 0 to 3. DataComparator reads it during a sort, so ArraySort2012 must
	 * set it before Arrays.sort runs.
	 */
	private int m_sort_system=0;

	Collator m_collator = Collator.getInstance(Locale.JAPANESE);


	/**
	 * Set by a long press so that the item click Android may deliver after it is ignored instead
	 * of starting an import.
	 */
	boolean m_longClick_flag=false;
	/**
	 * Passed as the search mode to JFileSearch.GetFileList for every kind except "Folder", which
	 * always uses mode 2.
	 */
	int m_DirectrySearchMode=0;
	boolean m_CopyAnrRenameEnable=false;
	
	public Br2FileImportVectorListView(Context context) {
		super(context);
		pappPointa=(BearAruqPlaceActivity)context;
		try{
			inflate(context,R.layout.br2_fileopenlist, this);
			
			

			m_CaptionTitle="インポートベクタファイルの\n選択";
			m_InitPath="";
			m_FolderSelectMode =false;
			m_DirectrySearchMode=0;
			// The four sort labels are in the same order as the 0 to 3 modes handled by
			// DataComparator: name ascending, name descending, date ascending, date descending.
			m_SortArray=new String[4];
			m_SortArray[0]="名称昇順";
			m_SortArray[1]="名称降順";
			m_SortArray[2]="日付昇順";
			m_SortArray[3]="日付降順";
			// A single empty kind entry, so FileRetrySearch(0) has an index 0 to read until
			// SetKindSelectors replaces the array.
			m_ExtArray=new String[1];
			m_ExtArray[0]="";
			
			m_InitPath = AppData.GetDataFolder();

			// This local list backs the adapter and is separate from the field of the same name.
			// ListDisp later copies the field's items into the adapter.
			ArrayList<FileDataInfo> m_FilesData = new ArrayList<FileDataInfo>();
			
			
			StringArrayAdapter adapter = new StringArrayAdapter(pappPointa, android.R.layout.simple_list_item_1, m_FilesData);
			GridView ogl1=(GridView)findViewById(R.id.gridView1);
			ogl1.setAdapter(adapter);
			ogl1.setOnItemClickListener(this);
			ogl1.setOnItemLongClickListener(this);
			
			ogl1.setSelected(true);
			ogl1.setSelection(0);
			ogl1.setBackgroundColor(Color.rgb(16,21,44));

			
			Button btn1 = (Button)findViewById(R.id.filebtn1);
			Button btn2 = (Button)findViewById(R.id.filebtn2);

			findViewById(R.id.newfilemake).setOnClickListener(this);

			if(btn1!=null){
				btn1.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					// m_SelectableDatas is bound to m_SortArray only when the picker is first
					// created.
					if(m_SortListAlert==null){
						m_SortListAlert = new dgListPettankoChild(pappPointa);
						m_SortListAlert.m_SelectableDatas=m_SortArray;
					}

					// Reset before each show, so a dismiss with no choice, whether by CANCEL or
					// back, still reads as -1 and leaves the sort unchanged.
					m_SortListAlert.m_ReturnCode=-1;
					AlertDialog ba_dlg = new AlertDialog.Builder(pappPointa)
					.setTitle("ソート選択")
					.setView(m_SortListAlert)
					.setNegativeButton(
							"CANCEL",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									m_SortListAlert.m_ReturnCode=-1;
								}
							}).create();
					ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							if((m_SortListAlert.m_ReturnCode==-1)){
								int a=9;
								a++;
							}
							else{
								
								// The chosen mode is saved under the same key that
								// OnLayoutInitialAfter reads, so the next opening uses it.
								AppData.m_Configsys.SetPropVal("ファイルを開くソートモード",String.valueOf(m_SortListAlert.m_modoriValue));
								AppData.m_Configsys.SaveMap();
								
								ArraySort2012(m_SortListAlert.m_modoriValue);

								int a=9;
								a++;
							}

							// The reused picker is detached from the dismissed dialog so the next
							// setView can attach it again, because an Android view may have only
							// one parent.
							ViewGroup pTest2 =(ViewGroup)m_SortListAlert.getParent();
							pTest2.removeAllViews();
							
						}
					});
					m_SortListAlert.m_ProcessOfDaialog=ba_dlg;
					try
					{
						ba_dlg.show();
					}
					catch(Exception e)
					{
						int a=0;
						a++;
					}
				}
			});
			}
			if(btn2!=null){
				btn2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(m_DerorinListAlert==null){
						m_DerorinListAlert = new dgListPettankoChild(pappPointa);
						// The picker takes the m_ExtArray reference only on its first creation.
						// SetKindSelectors must therefore run before this button is first pressed,
						// or the picker keeps the old kinds.
						m_DerorinListAlert.m_SelectableDatas=m_ExtArray;
					}
					m_DerorinListAlert.m_ReturnCode=-1;
			
					String alert_title="ファイル種類変更";

					AlertDialog ba_dlg = new AlertDialog.Builder(pappPointa)
					.setTitle(alert_title)
					.setView(m_DerorinListAlert)

					.setNegativeButton(
							"CANCEL",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog,
										int whichButton) {
									m_DerorinListAlert.m_ReturnCode=-1;
								}
							}).create();
					ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface arg0) {
							if((m_DerorinListAlert.m_ReturnCode==-1)){
								int a=9;
								a++;
							}
							else{
								// m_modoriValue is used as an index into m_ExtArray, and the
								// reload resets the order to name ascending.
								FileRetrySearch(m_DerorinListAlert.m_modoriValue);
								int a=9;
								a++;
							}

							ViewGroup pTest2 =(ViewGroup)m_DerorinListAlert.getParent();
							pTest2.removeAllViews();
							
						}
					});
					m_DerorinListAlert.m_ProcessOfDaialog=ba_dlg;
					try
					{
						ba_dlg.show();
					}
					catch(Exception e)
					{
						int a=0;
						a++;
					}

				}
			});
			}

		}
		catch (Throwable e){
			int t=0;t++;
		}
		setWillNotDraw(false);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {			
		super.onLayout(changed, left, top, right, bottom);	
		LayoutAutoResizeing();
	}
	
	@Override
	protected void OnLayoutInitialAfter() {
		TextView tv1=(TextView)findViewById(R.id.sqlitedlgtextView1);
		tv1.setText(m_CaptionTitle);

		// FileRetrySearch already sorts by mode 0. The following call re-sorts by the saved mode,
		// for example 3 for newest first.
		FileRetrySearch(0);
		int sortmode=AppData.m_Configsys.GetPropInt("ファイルを開くソートモード");
		ArraySort2012(sortmode);
	}
	
	public void SetInsertCheckLayout(){
		// Shows the insert-mode row, which is hidden unless a caller asks for it, and restores the
		// checkbox from the previous import.
		findViewById(R.id.linearLayout2outcell).setVisibility( VISIBLE );
		((CheckBox)findViewById(R.id.checkinsertmode)).setChecked(front_check_mode);
	}
	
	@Override	
	public void OnClose() {
	}
	@Override	
	public void OnCancel(){
		m_parentKanriClass2.popView();
	}
	@Override	
	public void OnOK(){
		m_parentKanriClass2.popView();
	}
	

	//////// ここから基本的なListViewのやり方 /////

	public String m_CaptionTitle;
	String m_InitPath;
	boolean m_FolderSelectMode;
	private String[] m_SortArray;
	String[] m_ExtArray;
	
	
	public ArrayList<FileDataInfo> m_FilesData=null;

	@Override
	public void onClick(View v){		
	}
	
	@Override	
	public void onItemClick(AdapterView<?> adapterView,View v,int position,long id){
		// Consumes the flag set by onItemLongClick so that only the single click following a long
		// press is skipped.
		if(m_longClick_flag==true){
			m_longClick_flag=false;
		}else{
			int t=0;t++;
			GridView ogl1=(GridView)findViewById(R.id.gridView1);
			if(adapterView==ogl1){
				FileDataInfo fdi=(FileDataInfo)ogl1.getAdapter().getItem(position);
				
				final String fcName=fdi.m_strFileName;
			
				String message;
				boolean check_mode=((CheckBox)findViewById(R.id.checkinsertmode)).isChecked();
				// Three messages per layer. If the target layer is empty, it simply opens. If
				// insert mode is checked, the file is added to the existing drawing. Otherwise the
				// existing data is deleted first. The editing layer counts as empty only when both
				// its figure data and its extra point array are empty.
				if(m_MainLayerRead==true){
					if(AppData2.GetZukeidata(0).m_ZData.size()==0&&AppData2.GetPointEx().m_ExPointArrays.size() ==0){
						message="編集レイヤに["+fcName+"]を開きます。\nよろしいですか？";
					}else if(check_mode==true){
						message="既存の編集レイヤ図面内に["+fcName+"]を追加します。\nよろしいですか？";
					}else{
						message="既存の編集レイヤにあるデータを削除してから["+fcName+"]を開きます。\nよろしいですか？";
					}
				}else{
					if(AppData2.GetBackLayer().m_ZData.size()==0){
						message="背景として["+fcName+"]を開きます。\nよろしいですか？";
					}
					else if(check_mode==true){
						message="既存の背景レイヤ図面内に["+fcName+"]を追加します。\nよろしいですか？";
					}else{
						message="既存の背景レイヤにあるデータを削除してから["+fcName+"]を開きます。\nよろしいですか？";
					}
				}
				
				JAlertDialog2.showMessageType2Dismiss(
						pappPointa, 
						"開く確認", 
						message, 
						"はい", 
						"キャンセル",
						new Dismiss2.Dismiss2B(fcName) {
					@Override
					public void DissmasFunction(Bundle result, boolean retry){
						if(JAlertDialog2.isOk(result, retry)){
							try{
								long Start0miri;
								// The start time goes to the callback object, whose reported read
								// time is shown as seconds in outparams[1].
								Start0miri=SYSTEMTIME.getTimeInMillis();
						
								String fcName=(String)m_HolderObject;
								ShapeRead shp=new ShapeRead(pappPointa);
								// The checkbox is read again at confirmation time, so a change
								// made while the dialog was open still applies. That value also
								// becomes the remembered default.
								boolean check_mode=((CheckBox)findViewById(R.id.checkinsertmode)).isChecked();
								
								front_check_mode=check_mode;//前回チェックを残す
								
								//JSimpleCallbackObject取り返し呼び出し
								JSimpleCallback.JSimpleCallbackObjectKahen r_caback=new JSimpleCallback.JSimpleCallbackObjectKahen(Start0miri){
									@Override
									public void CallbackJump(Object[]  inparams,Object[] outparams){
										try{
											// outparams carries the result code, the read seconds
											// and, optionally, a third value. That third value is
											// shown as external write seconds in the
											// background-layer message, and it defaults to 0 when
											// absent.
											int result=(Integer)outparams[0];
											Double dLobj=(Double)outparams[1];
											
											Double dLobWRBack;
											dLobWRBack=new Double(0);
											if(outparams.length>=3){
												dLobWRBack=(Double)outparams[2];
											}
											String timeChienSokudo;
											if(m_MainLayerRead==true){
												timeChienSokudo="shape読み込みタイム:"+String.format("%.3f秒\n",dLobj);
											}
											else{
												timeChienSokudo="shape読み込みタイム:"+String.format("%.3f秒\n外部F書込時間%.3f秒",dLobj,dLobWRBack);
											}
											// Only result 1 turns on background vector display,
											// resets and reloads the 2D view, and pops this view.
											// Any other result leaves the list open.
											if(result==1){
												AppData.m_Configsys.SetPropBoolean("prop_vecdisp_backvecshow",true);
												AppData.m_Configsys.SaveMap();
												
												// Order matters here: the screen is initialised
												// first, then redraw is recalculated, then shapes
												// are loaded on a separate thread.
												pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();//まず初期化
												
												pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
												pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
											
												if(AppData.GetDebugMode()==true){
													AppData.SCH2("shpFile Read速度："+timeChienSokudo);
												}
												
												OnOK();
											}
										}
										catch(Throwable ca_info){
											AppData.SCH2(ca_info.toString());
										}
									}
								};

								// The file is opened from the vector import folder under
								// jbase.CheckSDCard(), together with the layer choice and the
								// insert flag.
								shp.openvecFile(jbase.CheckSDCard()+AppData.VECTOR_IMPORT+"/"+fcName,r_caback,m_MainLayerRead,check_mode);
								
							}catch(Throwable ca_info){
								// Logs the name of the method that built this Throwable together
								// with the caught error.
								String r_bbb=String.format("%s#%s",new Throwable().getStackTrace()[0].getMethodName(),ca_info.toString());
								AppData.SaveCatch(r_bbb);
							}
						}
					}
				});
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView,View v,int position,long id){
		// Returning false for the grid leaves the long press unconsumed, so the adapter view goes
		// on to show the context menu registered below.
		boolean ret=true;
m_longClick_flag=true;
		GridView ogl1=(GridView)findViewById(R.id.gridView1);
		if(adapterView==ogl1){
			ret=false;
			FileDataInfo fdi=(FileDataInfo)ogl1.getAdapter().getItem(position);
			final String fcName=fdi.m_strFileName;
			
			// The listener is replaced on every long press. It carries the pressed file name so
			// the menu acts on that item.
			adapterView.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(fcName)  
			{  
				public void onCreateContextMenu( 
						ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)  
				{  
					// Item 0 deletes the file and item 1 closes the menu without doing anything.
					pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(
							menu , "削除", 0 , null
							,new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object innerbundle){
									//メニュー選択が発生、表示されている詳細Bundle(オブジェクト)
									FileDeleteProcess((String)m_HolderObject);
								}
							}
					);
			
					pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(
							menu , "キャンセル", 1 , null
							,new ActzContextMenuSupport.JActivityContextMenuCallback() {
								@Override
								public void CallbackJump(Object innerbundle){
								}
							}
					);
				}  
			}
			);
		}
		return ret;
	}
	
	
	public void FileDeleteProcess(String deleteName){
		// The comparison is case-insensitive, so "A.shp" and "a.shp" both match the last used file
		// and are protected.
		String fcNamebase=AppData.m_Configsys.GetPropString("最終使用ファイル名").toLowerCase();
		
		if(deleteName.toLowerCase().compareTo(fcNamebase)==0){
			JAlertDialog2.showHai(pappPointa, "確認", "現在使用しているプロジェクト(現場)ファイルは削除できません。");

		}else{
			// The path to delete is built from the listed folder plus the list name.
			final String deleteInfo= m_InitPath+"/"+deleteName;
			JAlertDialog2.showMessageType2Dismiss(
					pappPointa, 
					"削除確認", 
					"削除してもよろしいですか？", 
					"はい", 
					"キャンセル",
					new Dismiss2.Dismiss2B(deleteInfo) {
				@Override
				public void DissmasFunction(Bundle result, boolean retry){
					if(JAlertDialog2.isOk(result, retry)){
						String deleteName=(String)m_HolderObject;
						jbase.deleteFile(deleteName);

						// FileRetrySearch resets m_sort_system to 0 through ArraySort2012(0). The
						// mode is saved first so the list keeps the user's order, for example date
						// descending, after the delete.
						int sort_backup;
						sort_backup=m_sort_system;
						FileRetrySearch(0);
						ArraySort2012(sort_backup);
					}
				}
			});
		}
	}
		
	
	public void SetKindSelectors(ArrayList<String> ext){

		// A copy of the caller's list, in the same order. It needs at least one entry because the
		// initial load reads index 0.
		m_ExtArray=new String[ext.size()];    

		
		int c=ext.size();
		for (int i=0; i<c; i++){
			m_ExtArray[i]=ext.get(i);
		}
	}

	public void SetInitPath(String inipath){
		// Takes effect on the next FileRetrySearch. It must be called before layout runs
		// OnLayoutInitialAfter to affect the first listing.
		m_InitPath = inipath;	
	}

	public void FileRetrySearch(int extNum){
		String[] fullpatharrays;
		JFileSearch filesearch = new JFileSearch();
		// The kind name "Folder" lists entries with no extension filter in search mode 2. Any
		// other kind filters by that extension using m_DirectrySearchMode.
		if(m_ExtArray[extNum].compareTo("Folder")==0){
			fullpatharrays=filesearch.GetFileList(m_InitPath,null,2);
		}
		else{
			fullpatharrays=filesearch.GetFileList(m_InitPath,m_ExtArray[extNum],m_DirectrySearchMode);
		}
		m_FilesData=GetUseModeFileList(fullpatharrays);	
		ArraySort2012(0);
	}

	
	// ファイルが置かれているフォルダを選んで、そこにあるファイル一覧
	// ファイル、フォルダ問わないファイル一覧
	protected ArrayList<FileDataInfo> GetUseModeFileList(String[] fullpatharrays) {
		String strfscDir; 
		ArrayList<FileDataInfo> astrRetInfo= new ArrayList<FileDataInfo> ();;
		int nMax=fullpatharrays.length;

		for(int nCnt=0;nCnt<nMax;nCnt++){
			// Each returned name is treated as relative to m_InitPath.
			strfscDir=m_InitPath+"/"+fullpatharrays[nCnt];	//fullpath無い場合＝ファイル名？だけの場合
			FileDataInfo cInfo=new FileDataInfo();
			File f423 = new File(m_InitPath+"/"+fullpatharrays[nCnt]);
			// Mode 3 keeps the extension in the displayed name.
			cInfo.m_strFileName=jbase.FileCutter3(fullpatharrays[nCnt], 3);// 3で拡張子ありファイル取得
			// Per java.io.File, a path that cannot be read gives 0 for both the date and the size,
			// so such an entry shows 0 bytes.
			cInfo.m_lLastDate=f423.lastModified();	
			cInfo.m_strJissisya="";
			cInfo.m_fileSize=f423.length();	
			astrRetInfo.add(cInfo);
		}
		return astrRetInfo;
	}
	
	public void ListDisp(){
		GridView ogl1=(GridView)findViewById(R.id.gridView1);
		StringArrayAdapter pAdapter=((StringArrayAdapter) ogl1.getAdapter());
		// Rebuilds the adapter from scratch, so the grid always mirrors m_FilesData in its current
		// order.
		pAdapter.clear();
		if(m_FilesData!=null){
			int c=m_FilesData.size();
			for(int i=0; i<c;i++){
				pAdapter.add(m_FilesData.get(i));
			}
		}else{
			// A null list leaves the grid empty and is replaced by an empty list so later sorts do
			// not fail.
			m_FilesData=new ArrayList<FileDataInfo>() ;
		}
	}

	
	
	public void ArraySort2012(int sort_mode){
		
		
		m_sort_system=sort_mode;
		
		try{
			
			FileDataInfo[] oa;//ソート対象配列
			
	
				
				// Arrays.sort on objects is stable, so entries the comparator calls equal keep
				// their previous order. Two files with the same date stay in the order of the sort
				// before.
				oa = m_FilesData.toArray(new FileDataInfo[0]);
				Arrays.sort(oa,new DataComparator());
				
				m_FilesData.clear();
				
				
				int nMax=oa.length;
				
				for(int nCnt=0;nCnt<nMax;nCnt++){
					m_FilesData.add(oa[nCnt]);
				}
				
				ListDisp();
				

		}catch(Throwable ta){
			String bbb=ta.toString();
		}
	}
	
	
	
		
	//ソート機能強化版アレイアダプタ
	class StringArrayAdapter extends ArrayAdapter<FileDataInfo> {
		public StringArrayAdapter(
				Context context,
				int textViewResourceId,
				List<FileDataInfo> objects) {
			super(context,textViewResourceId,objects);
		}

		/**
		 * Rows are built once as a vertical layout holding a name line and a date line, and reused
		 * through convertView. Only text, sizes and margins are reset on each call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = new LinearLayout(pappPointa);
				LinearLayout layout=(LinearLayout)convertView;
				layout.setOrientation(LinearLayout.VERTICAL);

				TextView textFile = new TextView(pappPointa);
				textFile.setTextColor(Color.WHITE);
				layout.addView(textFile, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));			

				TextView textUpdata = new TextView(pappPointa);
				textUpdata.setTextColor(Color.GRAY);
				
				layout.addView(textUpdata, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1));			
			}

			JDouble ftsize=new JDouble();
			JDouble windowssize=new JDouble();
			
			
			JTerminalEnviron.GetResolutionRatio(ftsize,windowssize);//フォントパーセンテージ

			LinearLayout layout=(LinearLayout)convertView;
			TextView textFile = (TextView) layout.getChildAt(0);
			// The base sizes of 30dip for the name and 20dip for the date are scaled by the font
			// ratio from JTerminalEnviron.
			textFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			jbase.GetAllViewsOfResizeingFontsize(textFile,(float)ftsize.getValue());
			
			// Sizes under 1000 are shown in bytes, for example 999 byte. From 1000 they are
			// divided by 1000 with one decimal, so 1500 becomes 1.5 Kbyte.
			if(((FileDataInfo)getItem(position)).m_fileSize<1000){
				textFile.setText(((FileDataInfo)getItem(position)).m_strFileName+" ("+String.valueOf(((FileDataInfo)getItem(position)).m_fileSize)+"byte)");
			}
			else{
				double nani=(double) ((FileDataInfo)getItem(position)).m_fileSize / 1000.0;
				textFile.setText(((FileDataInfo)getItem(position)).m_strFileName+" ("+String.format("%.1f",(nani))+"Kbyte)");
			}

			TextView textUpdata = (TextView) layout.getChildAt(1);
			textUpdata.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

			jbase.GetAllViewsOfResizeingFontsize(textUpdata,(float)ftsize.getValue());
			
			// Dates are always formatted in Japan time, whatever the device zone is.
			SimpleDateFormat b_x2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
			b_x2.setTimeZone(TimeZone.getTimeZone("Japan"));
			String strUpdate="  最終更新:";
			strUpdate+=b_x2.format(new Date(((FileDataInfo)getItem(position)).m_lLastDate));
			String m_strJissisya=((FileDataInfo)getItem(position)).m_strJissisya;
			// マージン情報取得
			ViewGroup.MarginLayoutParams marginlayout = (ViewGroup.MarginLayoutParams)textUpdata.getLayoutParams();
			int nDp = 10;
			double dPixel;
			dPixel=JTerminalEnviron.DpToPixcel(nDp);
			// The 10dp gap is converted to pixels, scaled by the font ratio and rounded up. If
			// 10dp is 20px at ratio 1.0, the date line gets a top margin of -20 and a bottom
			// margin of 20, which pulls it up against the name.
			int nPixel = (int)Math.ceil(dPixel * ftsize.getValue());
			marginlayout.setMargins( 0, -nPixel, 0, nPixel);
			textUpdata.setLayoutParams(marginlayout);
			
			textUpdata.setText(strUpdate);			     
			return convertView;
		}
	}

	/**
	 * One grid row: display name, last-modified time in milliseconds and size in bytes.
	 */
	protected class FileDataInfo{
		public String m_strFileName;
		public long m_lLastDate;
		public long m_fileSize=0;
		public String m_strJissisya;
	}
	

	class DataComparator implements Comparator<FileDataInfo>{
		
		@Override
		public int compare(FileDataInfo object1, FileDataInfo object2) {
			int iDff=0;
			FileDataInfo o1=(FileDataInfo)object1;
			FileDataInfo o2=(FileDataInfo)object2;
			// Names are compared with a Japanese-locale Collator rather than by raw string order.
			// Descending order swaps the two operands.
			if(m_sort_system==0){//0:名称昇順
				String a1=o1.m_strFileName;
				String a2=o2.m_strFileName;
				iDff=m_collator.compare(a1, a2);
			}
			else if(m_sort_system==1){//1:名称降順
				String a2=o1.m_strFileName;
				String a1=o2.m_strFileName;
				iDff=m_collator.compare(a1, a2);
			}
			else if(m_sort_system==2){//2:日付昇順
				// Equal dates return 0, and any mode outside 0 to 3 also returns 0 for every pair,
				// so the stable sort leaves the order unchanged.
				if(o1.m_lLastDate!=o2.m_lLastDate){
					if(o1.m_lLastDate<o2.m_lLastDate){
						iDff=-1;
					}else{
						iDff=1;
					}
				}
			}
			else if(m_sort_system==3){//3:日付降順	
				if(o1.m_lLastDate!=o2.m_lLastDate){
					if(o1.m_lLastDate<o2.m_lLastDate){
						iDff=1;
					}else{
						iDff=-1;
					}
				}
			}
			return iDff;
		}
	};



}

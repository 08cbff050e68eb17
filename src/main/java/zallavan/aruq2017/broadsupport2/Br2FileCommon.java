/*
 * A file-picker view that lists the files under m_InitPath, lets the user re-sort or re-filter the
 * list, and can delete an entry. After layout, OnLayoutInitialAfter calls FileRetrySearch, which
 * searches with the chosen extension, wraps each hit in a FileDataInfo through GetUseModeFileList
 * and hands the result to ArraySort2012. ArraySort2012 reorders the shared m_FilesData list by the
 * mode in m_sort_system, and ListDisp then copies that list into the grid's adapter. Two buttons
 * open reusable list dialogs: one saves and applies a sort mode, the other picks an index into
 * m_ExtArray and repeats the search. A long press opens a context menu whose delete choice asks
 * for confirmation, removes the file and reloads the list with the sort mode it had before.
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
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.ChildDialog.dgListPettankoChild;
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

public class  Br2FileCommon extends AxViewBase2
		implements View.OnClickListener , AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener{

	/**
	 * Cast from the constructor's context outside the try block, so any context other than a
	 * BearAruqPlaceActivity makes the constructor throw ClassCastException.
	 */
	BearAruqPlaceActivity	pappPointa = null;
	public 	boolean 		m_MainLayerRead = true;
	protected	dgListPettankoChild		m_DerorinListAlert	= null;
	protected	dgListPettankoChild		m_SortListAlert    	= null;
	/**
	 * Sort mode 0 to 3, in the same order as m_SortArray. DataComparator reads it on every
	 * comparison, so it must be set before sorting.
	 */
	private		int		 	m_sort_system		= 0;
	Collator				m_collator			= Collator.getInstance(Locale.JAPANESE);
	/**
	 * Set by a long press so that the click which arrives after it is ignored once.
	 */
	boolean					m_longClick_flag	= false;
	/**
	 * Passed as the search mode to GetFileList for every entry except "Folder", which always uses
	 * mode 2.
	 */
	int						m_DirectrySearchMode	= 0;
	boolean					m_CopyAnrRenameEnable	= false;
	/**
	 * Static, so the insert checkbox starts in the same state in every instance.
	 */
	static public boolean	front_check_mode = false;
	/**
	 * The list being sorted and shown. It stays null until the first FileRetrySearch.
	 */
	public ArrayList<FileDataInfo>			m_FilesData		= null;
	public String m_CaptionTitle;
	String	m_InitPath;
	boolean	m_FolderSelectMode;
	private String[]	m_SortArray;
	@SuppressWarnings("all")
	public Br2FileCommon(Context context)
	{
		super(context);
		pappPointa	= (BearAruqPlaceActivity)context;
		try{
			// Inflating with this as the root attaches the layout's children directly to this
			// view, which is why the findViewById calls below can find them.
			View.inflate(context, R.layout.br2_fileopenlist, this);
			m_CaptionTitle = "なんらかの選択";
			m_InitPath = "";
			m_FolderSelectMode	= false;
			m_DirectrySearchMode = 0;
			m_SortArray		= new String[4];
			m_SortArray[0]	= "名称昇順";
			m_SortArray[1]	= "名称降順";
			m_SortArray[2]	= "日付昇順";
			m_SortArray[3]	= "日付降順";
			// A single default entry means FileRetrySearch(0) has an index 0 to read before
			// SetKindSelectors is called.
			m_ExtArray		= new String[1];
			m_ExtArray[0]	= "";
			// Replaces the empty path set above with the application's data folder.
			m_InitPath		= AppData.GetDataFolder();
			{
				ArrayList<FileDataInfo> list = new ArrayList<FileDataInfo>();
				// The adapter owns its own backing list, separate from m_FilesData, and starts
				// empty. ListDisp fills it.
				StringArrayAdapter adapter = new StringArrayAdapter(
						pappPointa,
						android.R.layout.simple_list_item_1,
						list);

				GridView gridView = (GridView) findViewById(R.id.gridView1);
				gridView.setAdapter(adapter);
				gridView.setOnItemClickListener(this);
				gridView.setOnItemLongClickListener(this);
				gridView.setSelected(true);
				gridView.setSelection(0);
				gridView.setBackgroundColor(Color.rgb(16, 21, 44));
				Button	btn1 	= (Button)findViewById(R.id.filebtn1);
				Button	btn2 	= (Button)findViewById(R.id.filebtn2);
				findViewById(R.id.newfilemake).setOnClickListener( this );

				if( btn1 != null ) {
					btn1.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// The dialog content view is built once and reused. Setting
							// m_ReturnCode to -1 before each show means a dismiss without a choice
							// is treated as a cancel.
							if (m_SortListAlert == null) {
								m_SortListAlert = new dgListPettankoChild(pappPointa);
								m_SortListAlert.m_SelectableDatas = m_SortArray;
							}
							m_SortListAlert.m_ReturnCode = -1;

							String alert_title = "ソート選択";
							AlertDialog ba_dlg = new AlertDialog.Builder(pappPointa)
									.setTitle(alert_title)
									.setView(m_SortListAlert)
									.setNegativeButton(
											"CANCEL",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													m_SortListAlert.m_ReturnCode = -1;
												}
											}).create();

							ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if (m_SortListAlert.m_ReturnCode == -1) {
										int a = 9;
										a++;
									} else {
										// Saving the chosen mode lets OnLayoutInitialAfter restore
										// it the next time the view is laid out.
										AppData.m_Configsys.SetPropVal("ファイルを開くソートモード", String.valueOf(m_SortListAlert.m_modoriValue));
										AppData.m_Configsys.SaveMap();
										ArraySort2012(m_SortListAlert.m_modoriValue);
										int a = 9;
										a++;
									}
									// Removes the reused list view from the closing dialog.
									// Android will not add a view that still has a parent, so the
									// next setView would fail without this step.
									ViewGroup pTest2 = (ViewGroup) m_SortListAlert.getParent();
									pTest2.removeAllViews();
								}
							});
							m_SortListAlert.m_ProcessOfDaialog = ba_dlg;
							try {
								ba_dlg.show();
							} catch (Exception e1) {
								int a = 0;
								a++;
							}
						}
					});
				}

				if( btn2 != null ) {
					btn2.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (m_DerorinListAlert == null) {
								m_DerorinListAlert = new dgListPettankoChild(pappPointa);
								// The array reference is taken only when the dialog is first
								// created. A later SetKindSelectors replaces m_ExtArray but not
								// the list this dialog shows.
								m_DerorinListAlert.m_SelectableDatas = m_ExtArray;
							}
							m_DerorinListAlert.m_ReturnCode = -1;

							String alert_title = "ファイル種類変更";
							AlertDialog ba_dlg = new AlertDialog.Builder(pappPointa)
									.setTitle(alert_title)
									.setView(m_DerorinListAlert)
									.setNegativeButton(
											"CANCEL",
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {
													m_DerorinListAlert.m_ReturnCode = -1;
												}
											}).create();

							ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if( m_DerorinListAlert.m_ReturnCode == -1 ){
										int a = 9;
										a++;
									}else{
										// m_modoriValue is used as an index into m_ExtArray.
										// FileRetrySearch also resets the order to sort mode 0.
										FileRetrySearch(m_DerorinListAlert.m_modoriValue);
										int a = 9;
										a++;
									}

									ViewGroup	pTest2 = (ViewGroup)m_DerorinListAlert.getParent();
									pTest2.removeAllViews();
								}
							});
							m_DerorinListAlert.m_ProcessOfDaialog = ba_dlg;
							try {
								ba_dlg.show();
							} catch (Exception e1) {
								int a = 0;
								a++;
							}
						}
					});
				}
			}
		}catch (Throwable te){
			int t = 0;
			t++;
		}
		// Turns drawing back on for this ViewGroup, which would otherwise skip onDraw.
		setWillNotDraw(false);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		super.onLayout(changed, left, top, right, bottom);
		LayoutAutoResizeing();
	}

	@Override
	protected void OnLayoutInitialAfter()
	{
		TextView tv1 = (TextView)findViewById(R.id.sqlitedlgtextView1);
		tv1.setText(m_CaptionTitle);
		// The search sorts by ascending name first, and then the saved sort mode is applied on top
		// of that.
		FileRetrySearch(0);
		int sortmode	= AppData.m_Configsys.GetPropInt("ファイルを開くソートモード");
		ArraySort2012(sortmode);
	}
	public void SetInsertCheckLayout() {
		findViewById(R.id.linearLayout2outcell).setVisibility(View.VISIBLE);
		((CheckBox)findViewById(R.id.checkinsertmode)).setChecked(front_check_mode);
	}
	/**
	 * Does the same as SetInsertCheckLayout but also replaces the checkbox caption.
	 */
	public void SetInsertCheckLayoutS(String caption) {
		findViewById(R.id.linearLayout2outcell).setVisibility(View.VISIBLE);
		((CheckBox)findViewById(R.id.checkinsertmode)).setChecked(front_check_mode);
		((CheckBox)findViewById(R.id.checkinsertmode)).setText(caption);
	}

	@Override
	public void OnClose()
	{
	}

	@Override
	public void OnCancel(){
		m_parentKanriClass2.popView();
	}

	@Override
	public void OnOK(){
		m_parentKanriClass2.popView();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// onItemLongClick returns false, so Android also delivers a click after a long press. This
		// flag absorbs that one click.
		if( m_longClick_flag == true  ){
			m_longClick_flag = false;
		}else{
			int t = 0;
			t++;
			GridView gridView = (GridView) findViewById(R.id.gridView1);
			if (parent == gridView) {
				FileDataInfo	fdi		= (FileDataInfo)gridView.getAdapter().getItem(position);
				String m_strFileName 	= fdi.m_strFileName;
				((CheckBox)findViewById(R.id.checkinsertmode)).isChecked();
			}
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		m_longClick_flag = true;
		GridView gridView = (GridView) findViewById(R.id.gridView1);
		if (parent == gridView) {
			FileDataInfo	fdi		= (FileDataInfo)gridView.getAdapter().getItem(position);
			final String fcName = fdi.m_strFileName;
			// The menu items are registered only when the context menu is actually built, and the
			// pressed file's name is handed to the listener so the delete callback can use it.
			parent.setOnCreateContextMenuListener(
				new ActzContextMenuSupport.OnCreateContextMenuListener2(fcName)
				{
					@Override
					public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
					{
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu, "削除", 0, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object innerbundle) {
								int		next = 0;
								next++;
								// m_HolderObject is read as the file name and turned into a full
								// path by FileDeleteProcess.
								FileDeleteProcess((String)m_HolderObject);
							}
						});
						pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu, "キャンセル", 1, null, new ActzContextMenuSupport.JActivityContextMenuCallback() {
							@Override
							public void CallbackJump(Object innerbundle) {
								int		next = 0;
								next++;
							}
						});
					}
				}
			);
			// Returning false leaves the long press unhandled, so the grid goes on to open the
			// context menu that was just set up.
			return false;
		}
		return true;
	}
	public void FileDeleteProcess(String deleteName) {
		// Joins the folder and the name with a slash. For example, folder "dir" and name "a.txt"
		// give "dir/a.txt", which is the value the confirmation callback deletes.
		String	fullPath = m_InitPath + "/" + deleteName;
		JAlertDialog2.showMessageType2Dismiss(pappPointa,
				"削除確認",
				"削除してもよろしいですか？",
				"はい",
				"キャンセル",
				new Dismiss2.Dismiss2B(fullPath) {

					@Override
					public void DissmasFunction(Bundle result, boolean retry) {
						if (JAlertDialog2.isOk(result, retry)) {
							String deleteName = (String) m_HolderObject;
							jbase.deleteFile(deleteName);
							// FileRetrySearch always re-sorts with mode 0, so the current mode is
							// kept here and applied again afterwards.
							int sort_backup = m_sort_system;
							FileRetrySearch(0);
							ArraySort2012(sort_backup);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
	}
	String[]	m_ExtArray;
	public void SetKindSelectors(ArrayList<String> ext){
		// The list must not be empty. A zero-length array leaves no index 0 for FileRetrySearch(0)
		// to read.
		m_ExtArray		= new String[ext.size()];
		int c = ext.size();
		for( int i = 0; i < c; i++ ){
			m_ExtArray[i] = ext.get(i);
		}
	}
	public void SetInitPath(String inipath){
		m_InitPath	= inipath;
	}
	public void	FileRetrySearch(int extNum){
		JFileSearch filesearch 	= new JFileSearch();
		String[]	fullpatharrays;

		// The special entry "Folder" searches with no extension and mode 2 instead of filtering by
		// an extension.
		if( m_ExtArray[extNum].compareTo("Folder") == 0 ){
			fullpatharrays	= filesearch.GetFileList(m_InitPath, null, 2);
		}else{
			fullpatharrays	= filesearch.GetFileList(m_InitPath, m_ExtArray[extNum], m_DirectrySearchMode);
		}

		// Replaces m_FilesData as a whole, then sorts it by ascending name and redraws the grid.
		m_FilesData = GetUseModeFileList(fullpatharrays);
		ArraySort2012(0);
	}
	protected ArrayList<FileDataInfo> GetUseModeFileList(String[] fullpatharrays) {
		ArrayList<FileDataInfo>	astrRetInfo 	= new ArrayList<FileDataInfo>();
		int nMax 		= fullpatharrays.length;
		int nCnt = 0;
		while (true) {
			if (nCnt >= nMax) break;
			FileDataInfo cInfo	= new FileDataInfo();
			// Each entry returned by the search is resolved against m_InitPath. If a file is
			// missing, File reports 0 for both its date and its length.
			File file 		= new File( m_InitPath+"/" + fullpatharrays[nCnt] );
			cInfo.m_strFileName = jbase.FileCutter3(fullpatharrays[nCnt],3);
			cInfo.m_lLastDate	= file.lastModified();
			// Always empty at this point, and getView reads it without using it.
			cInfo.m_strJissisya = "";
			cInfo.m_fileSize	= file.length();
			astrRetInfo.add(cInfo);
			nCnt++;
		}
		return astrRetInfo;
	}
	public void ListDisp() {
		GridView gridView = (GridView) findViewById(R.id.gridView1);

		// 再描画
		StringArrayAdapter pAdapter = (StringArrayAdapter)gridView.getAdapter();
		// The adapter's list is a copy, so it is cleared and refilled from m_FilesData each time.
		pAdapter.clear();
		if( m_FilesData != null ) {
			int c = m_FilesData.size();
			for( int i = 0; i < c ; i++ ){
				pAdapter.add( (FileDataInfo)m_FilesData.get(i));
			}
		}else{
			m_FilesData = new ArrayList<FileDataInfo>();
		}
		pAdapter.notifyDataSetChanged();
	}
	public void	ArraySort2012(int sort_mode){
		m_sort_system = sort_mode;
		try {

			// The list is sorted as an array and copied back in order. Arrays.sort on objects is
			// stable, so entries that compare equal keep their previous relative order.
			FileDataInfo[] oa = m_FilesData.toArray(new FileDataInfo[0]);
			Arrays.sort(oa, new DataComparator());

			m_FilesData.clear();
			int nMax 		= oa.length;
			int	nCnt		= 0;
			while(true) {
				if (nCnt >= nMax) break;
				m_FilesData.add(oa[nCnt]);
				nCnt++;
			}
			// If m_FilesData is still null, the exception is caught below and the grid is left as
			// it was.
			ListDisp();
		}catch( Throwable ta ){
			ta.toString();
		}
	}

	class DataComparator implements Comparator<FileDataInfo> {
		@Override
		public int compare(FileDataInfo object1, FileDataInfo object2) {
			int		i		= 0;
			FileDataInfo		o1 = object1;
			FileDataInfo		o2 = object2;
			if( m_sort_system == 0 ){
				String a1 = o1.m_strFileName;
				String a2 = o2.m_strFileName;
				i = m_collator.compare(a1, a2);
			}else if( m_sort_system == 1 ){
				String a2 = o1.m_strFileName;
				String a1 = o2.m_strFileName;
				i = m_collator.compare(a1, a2);
			}else if( m_sort_system == 2 ){
				// Date modes compare timestamps and return 0 when they are equal. For example,
				// dates 100 and 200 give -1 in mode 2 (oldest first) and 1 in mode 3 (newest
				// first).
				if( o1.m_lLastDate != o2.m_lLastDate ){
					if( o1.m_lLastDate < o2.m_lLastDate ) {
						i = -1;
					}else{
						i = 1;
					}
				}
			}else if( m_sort_system == 3 ){
				if( o1.m_lLastDate != o2.m_lLastDate ){
					if( o1.m_lLastDate < o2.m_lLastDate ) {
						i = 1;
					}else{
						i = -1;
					}
				}
			}
			return i;
		}
	}

	protected class FileDataInfo {
		public String			m_strFileName;
		public long				m_lLastDate;
		public String			m_strJissisya;
		/**
		 * Size in bytes, as reported by File.length in GetUseModeFileList.
		 */
		public long m_fileSize = 0;
	}

	class StringArrayAdapter extends ArrayAdapter<FileDataInfo> {
		public StringArrayAdapter(Context context, int textViewResourceId, List<FileDataInfo> objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is built only when there is no recycled view. It holds two TextViews, the
			// name at child 0 and the date at child 1, which the code below reads by index.
			if (convertView == null) {
				convertView = new LinearLayout(pappPointa);
				LinearLayout layout = (LinearLayout) convertView;
				layout.setOrientation(android.widget.LinearLayout.VERTICAL);

				TextView textFile = new TextView(pappPointa);
				textFile.setTextColor( Color.WHITE);
				layout.addView(textFile, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,        // width
						ViewGroup.LayoutParams.WRAP_CONTENT,        // height
						1.0f            // weight
				));

				TextView textUpdata = new TextView(pappPointa);
				textUpdata.setTextColor( Color.GRAY);
				layout.addView(textUpdata, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,        // width
						ViewGroup.LayoutParams.WRAP_CONTENT,        // height
						1.0f            // weight
				));
			}

			JDouble ftsize = new JDouble();
			JDouble windowssize = new JDouble();
			JTerminalEnviron.GetResolutionRatio(ftsize, windowssize);
			LinearLayout layout = (LinearLayout) convertView;
			TextView textFile = (TextView) layout.getChildAt(0);
			textFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
			jbase.GetAllViewsOfResizeingFontsize(textFile, (float) ftsize.getValue());
			// Sizes use decimal units. For example, 999 bytes shows "(999byte)", and 1500 bytes
			// gives 1.5 and shows "(1.5Kbyte)".
			if( getItem(position).m_fileSize < 1000){
				textFile.setText( getItem(position).m_strFileName + " (" + String.valueOf(getItem(position).m_fileSize)+"byte)");
			}else{
				double sizeKb = getItem(position).m_fileSize/1000.0;
				textFile.setText( getItem(position).m_strFileName + " (" + String.format("%.1f", sizeKb) + "Kbyte)");
			}
			TextView textUpdata = (TextView) layout.getChildAt(1);
			textUpdata.setTextSize(TypedValue.COMPLEX_UNIT_DIP,20);
			jbase.GetAllViewsOfResizeingFontsize(textUpdata, (float) ftsize.getValue());
			// Dates are always formatted in the "Japan" time zone, whatever the device's own time
			// zone is.
			DateFormat format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
			format2.setTimeZone(TimeZone.getTimeZone("Japan"));
			String strUpdate = "  最終更新:";
			strUpdate += format2.format(new Date(getItem(position).m_lLastDate));
			String m_strJissisya = getItem(position).m_strJissisya;
			// The row's children were added with LinearLayout.LayoutParams, which extends
			// MarginLayoutParams, so this cast holds.
			ViewGroup.MarginLayoutParams marginlayout = (ViewGroup.MarginLayoutParams) textUpdata.getLayoutParams();

			{
				int nDp     = 10;    // 10dp分を上に詰める
				double dPixel = JTerminalEnviron.DpToPixcel(nDp);
				// The lift scales with the font ratio. For example, if DpToPixcel returned 30.0
				// and the ratio were 1.2, then ceil(36.0) is 36, giving margins of (0, -36, 0,
				// 36): the date line moves up 36 pixels and the same space is added below it.
				int nPixel  = (int) Math.ceil(dPixel *ftsize.getValue());
				marginlayout.setMargins(0, -nPixel, 0, nPixel);
			}

			textUpdata.setLayoutParams(marginlayout);
			textUpdata.setText( strUpdate );
			return convertView;
		}
	}
}

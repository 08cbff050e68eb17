/*
 * Lists raster files from one folder in a grid, lets the user re-sort them or switch extension
 * group through two dialog buttons, and on a confirmed tap either passes the chosen name to an
 * open Br2NewfileView or loads it into the shared raster store as a new layer and redraws the 2D
 * view. FileRetrySearch asks JFileSearch for names, GetUseModeFileList turns them into
 * FileDataInfo records in m_FilesData, ArraySort2012 orders that list with DataComparator
 * according to m_sort_system, and ListDisp copies it into the StringArrayAdapter whose getView
 * draws name, size and date. OnLayoutInitialAfter runs the first listing and then applies the sort
 * mode saved in the config.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IORasterContent;
import zallavan.aruq2017.basedata.RasterAllAreaExplosion;
import zallavan.aruq2017.basedata.RasterAreaController;
import zallavan.aruq2017.basedata.RasterOneTest;
import zallavan.aruq2017.basedata.RasterOneLoaderGetDotSize;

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
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/*
** Br2FileImportRasterListView
** - 背景ラスタファイルの選択リスト表示画面
*/
public class Br2FileImportRasterListView extends AxViewBase2 implements android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	// メインフォームの退避
	BearAruqPlaceActivity pappPointa =null;
	// データ
	protected dgListPettankoChild m_DerorinListAlert = null;	// 拡張子用アラートダイアログ(1回のみ作成）
	/**
	 * Created on the first press of button 1 and reused by every later sort dialog; the dismiss
	 * handler detaches it from the dialog so the next dialog can attach it again.
	 */
	protected dgListPettankoChild m_SortListAlert = null;		// ソート用アラートダイアログ(1回のみ作成）
	/**
	 * Holds a sort code 0 to 3 matching the m_SortArray indexes; DataComparator reads it on every
	 * comparison, and any other value makes compare return 0 so the order is left as it is.
	 */
	private int m_sort_system = 0;						// 0番目の列の名前でソート
	/**
	 * Name sorts use Japanese collation rules instead of raw character codes.
	 */
	Collator m_collator = Collator.getInstance(Locale.JAPANESE);
	/**
	 * While true, the next grid tap does nothing except clear the flag again.
	 */
	boolean m_longClick_flag=false;
	// 特殊フラグ
	int m_DirectrySearchMode = 0;
	boolean m_CopyAnrRenameEnable = false;
	// データ
	public ArrayList<FileDataInfo> m_FilesData = null;
	// ユーザーが決定したデータ
	String m_CaptionTitle;
	/**
	 * Folder that is listed, and also the prefix used to build File objects and delete paths;
	 * changing it has no effect until FileRetrySearch runs again.
	 */
	String m_InitPath;
	boolean m_FolderSelectMode;

	// ソートシステム配列
	private String[] m_SortArray;
	// 拡張子グループ配列
	String[] m_ExtArray;
	
	
	/**
	 * コンストラクタ
	 * @param context
	 */
	public Br2FileImportRasterListView(Context context) {
		super(context);

		//////////////////////////////////////////////////////////////////
		// Activity退避
		//////////////////////////////////////////////////////////////////
		pappPointa=(BearAruqPlaceActivity)context;


		// Any failure during setup is swallowed, so the view may be left partly built without
		// buttons or adapter.
		try{

			//////////////////////////////////////////////////////////////////
			// レイアウトを設定する
			//////////////////////////////////////////////////////////////////
			View.inflate( context, R.layout.br2_fileopenlist, this );
			
		
			//////////////////////////////////////////////////////////////////
			// 画面初期化
			//////////////////////////////////////////////////////////////////
			m_CaptionTitle="背景ラスタファイルの\n選択";
			// These starting values are replaced before use; the folder is overwritten just below
			// with the app data folder.
			m_InitPath="";
			m_FolderSelectMode=false;
			m_DirectrySearchMode=0;

			// 名称ソートシステム名
			m_SortArray=new String[4];
			// Each array position is the sort code that is stored in m_sort_system and in the
			// config.
			m_SortArray[0]="名称昇順";
			m_SortArray[1]="名称降順";
			m_SortArray[2]="日付昇順";
			m_SortArray[3]="日付降順";

			// 拡張子グループ配列
			m_ExtArray=new String[1];
			// Gives index 0 an entry, so FileRetrySearch(0) can run before SetKindSelectors is
			// ever called.
			m_ExtArray[0]="";
			
			// データのある所に初期画面を設定する
			m_InitPath=AppData.GetDataFolder();
			
			
			//////////////////////////////////////////////////////////////////
			// 題名の表示
			//////////////////////////////////////////////////////////////////
			TextView tv1 = (TextView)findViewById(R.id.sqlitedlgtextView1);
			tv1.setText(m_CaptionTitle);
			

			//////////////////////////////////////////////////////////////////
			// グリッドのセットアップ
			//////////////////////////////////////////////////////////////////
			// グリッド用データの作成
			ArrayList<FileDataInfo> aInfo= new ArrayList<FileDataInfo>();
			// グリッドのアダプタにデータをセット	
			android.widget.ArrayAdapter adp = new StringArrayAdapter(pappPointa, android.R.layout.simple_list_item_1, aInfo);
			// The adapter starts out empty; ListDisp fills it once the file list is built and
			// sorted.
			GridView list = (GridView)findViewById(R.id.gridView1);
			list.setAdapter(adp);
			//	グリッドにクリックリスナーを登録
			list.setOnItemClickListener(this);
			// グリッドに選択状態を設定する
			list.setSelected(true);
			list.setSelection(0);
			// グリッド背景色を背景コンテナと同じ色とする
			list.setBackgroundColor( Color.rgb(16,21,44) );

			//////////////////////////////////////////////////////////////////
			// 機能ボタン群のボタン関数設定
			//////////////////////////////////////////////////////////////////
			Button btn1 = (Button)findViewById(R.id.filebtn1);
			Button btn2 = (Button)findViewById(R.id.filebtn2);
			// The new-file button routes to onClick below, which returns without doing anything.
			findViewById(R.id.newfilemake).setOnClickListener(this);
			// ボタン１　ソートモード変更
	        if (btn1 != null) {
	        	btn1.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
				        // ソート選択リストのダイアログの作成(1回のみ作成)
						if(m_SortListAlert==null){
							m_SortListAlert = new dgListPettankoChild( pappPointa );	
							m_SortListAlert.m_SelectableDatas=m_SortArray;
						}
						// Reset before each showing so that closing the dialog without a choice is
						// treated as cancel in the dismiss handler.
						m_SortListAlert.m_ReturnCode=-1;
						// アラートに表示する選択リストの登録
						AlertDialog ba_dlg=new AlertDialog.Builder( pappPointa )
						.setTitle("ソート選択")
						.setView(m_SortListAlert)
						.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// キャンセル時は戻りコードを-1にする
								int SelectNum=-1;
								m_SortListAlert.m_ReturnCode=SelectNum;
							}
						}
						).create();
						// アラートがクローズされた時の処理を登録
						ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
							public void onDismiss(DialogInterface dialog) {
								// もし戻るコードだったら	
								if(m_SortListAlert.m_ReturnCode==-1){
									int aaa=0;
								}else{
									// コンフィグに選択値を登録
									AppData.m_Configsys.SetPropVal("ファイルを開くソートモード",String.valueOf(m_SortListAlert.m_modoriValue));
									AppData.m_Configsys.SaveMap();
									// ソート再実行
									ArraySort2012(m_SortListAlert.m_modoriValue);
									int aaa=0;
								}
								// アラートに設定された全てのビューを削除
								ViewGroup pTest2= (ViewGroup)m_SortListAlert.getParent(); // 選択リストの親を取得
								// Detaching the reused list matters: a View can only have one
								// parent, so the next dialog's setView would throw if the list
								// were still attached to this one.
								pTest2.removeAllViews();
							}});
						m_SortListAlert.m_ProcessOfDaialog=ba_dlg;
						try{
							ba_dlg.show();
						}catch(Exception ex){
							int aaa=0;
						}
		            } 
	        	});
	        }
			// ボタン２は拡張子グループ変更
	        if (btn2 != null) {
	        	btn2.setOnClickListener(new View.OnClickListener() {
		            public void onClick(View v) {
		    			// 拡張子選択リストのダイアログの作成(1回のみ作成)
		    			if(m_DerorinListAlert==null){
		    				m_DerorinListAlert = new dgListPettankoChild( pappPointa );	
		    				// The array is captured only on the first press; a later
		    				// SetKindSelectors replaces the field but not the array this cached
		    				// list already holds.
		    				m_DerorinListAlert.m_SelectableDatas=m_ExtArray;
		    			}
		    			m_DerorinListAlert.m_ReturnCode=-1;
		    			// アラートに表示する選択リストの登録
		    			String alert_title="ファイル種類変更";
		    			
		    			AlertDialog ba_dlg=new AlertDialog.Builder( pappPointa )
		    			.setTitle(alert_title)
		    			.setView(m_DerorinListAlert)
		    			.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		    				public void onClick(DialogInterface dialog, int whichButton) {
		    					// キャンセル時は戻りコードを-1にする
		    					int SelectNum=-1;
		    					m_DerorinListAlert.m_ReturnCode=SelectNum;
		    				}}
		    			).create();
		    			// アラートがクローズされた時の処理を登録
		    			ba_dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){
		    				public void onDismiss(DialogInterface dialog) {
		    					// もし戻るコードだったら	
		    					if(m_DerorinListAlert.m_ReturnCode==-1){
		    						int aaa=0;
		    					}else{
		    						// ファイルリトライ
		    						FileRetrySearch(m_DerorinListAlert.m_modoriValue);
		    						int aaa=0;
		    					}
		    					// アラートに設定された全てのビューを削除
		    					ViewGroup pTest2= (ViewGroup)m_DerorinListAlert.getParent(); // 選択リストの親を取得
		    					pTest2.removeAllViews();
		    				}});
		    			m_DerorinListAlert.m_ProcessOfDaialog=ba_dlg;
		    			try{
		    				ba_dlg.show();
		    			}catch(Exception ex){
		    				int aaa=0;
		    			}
		            } 
	        	});
	        }

		}catch(Throwable tr){
			int aaa2=0;
		}
	
		
		//////////////////////////////////////////////////////////////////
		// 描画を有効にする
		//////////////////////////////////////////////////////////////////
		this.setWillNotDraw(false);
		

		return;
	}
	
	
	/**
	 * レイアウト時にコールされる
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		///////////////////////////////////////////
		// 基本クラスのオートリサイズコール
		///////////////////////////////////////////
		super.onLayout(changed, left, top, right, bottom);
		// オートリサイジングの対応
		this.LayoutAutoResizeing();
	}

	
	/**
	 * overlay総合レイアウトリサイズ後に一回のみコールされる
	 */
	@Override
	protected void OnLayoutInitialAfter() {

		///////////////////////////////////////////
		// テーブルリトライ
		///////////////////////////////////////////
		// Fileリトライ
		FileRetrySearch(0);
		// ソート方法はコンフィグの保存された値とする
		int sortmode= AppData.m_Configsys.GetPropInt("ファイルを開くソートモード");
		// FileRetrySearch has already sorted by name ascending; this second pass reorders the list
		// into the saved mode.
		ArraySort2012(sortmode);

		
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////
	// overlayViewBaseメイン制御関数群
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 設定視関数
	 * - この画面がクローズされた時にコールされる
	 */
	@Override
	public void OnClose() {
		
	}
	
	/**
	 * 設定視関数
	 * - この画面がキャンセルで閉じた時に呼ばれる
	 */
	public void OnCancel() {
		// 画面解除
		m_parentKanriClass2.popView();
	}

	
	/**
	 * 設定視関数
	 * - この画面が設定完了のOKで閉じた時に呼ばれる
	 */
	public void OnOK() {
		// 画面解除
		m_parentKanriClass2.popView();
	}

	
	//////////////////////////////////////////////////////////////////////////////////////////
	// イベント
	//////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * リストアイテムをクリックした時にコール
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// イベントがLONGCLICKジャない場合
		if(m_longClick_flag==false){
			
			// リストの選択アイテムのファイルネームを取得し、確認メッセージボックスを表示する
			int i=0;
			GridView of=(GridView)findViewById(R.id.gridView1);
			
			// Only taps coming from this screen's own grid are handled.
			if(parent==of){
				// タップされた場所のデータを取得
				FileDataInfo fdi=(FileDataInfo)((GridView)parent).getAdapter().getItem(position);
				String fcName=fdi.m_strFileName;

				String message=String.format("[%s]を開きます。\nよろしいですか？",fcName);
				JAlertDialog2.showMessageType2Dismiss(
						pappPointa,
						"開く確認",
						message,
						"はい", "キャンセル",
						new Dismiss2.Dismiss2B(fcName){
							// Runs when the confirm dialog closes; the file name comes back
							// through the holder object given to Dismiss2B.
							public void DissmasFunction(Bundle result, boolean retry){
								// はいなら２Dフォームのレイヤーに適用する
								if(JAlertDialog2.isOk(result, retry)){
									try{
										String fcName=(String)m_HolderObject;
										// NEWFILE画面があれば実際のアクションはNEWFILE画面まかせ
										Br2NewfileView ownerView = (Br2NewfileView)m_parentKanriClass2.GetInterManageView("zallavan.aruq2017.broadsupport2.Br2NewfileView");
										// When a Br2NewfileView is in the managed views, it
										// receives the name and no raster is loaded here.
										if(ownerView!=null){
											ownerView.SetFileRasOneOpenResult(true,fcName);
											Br2FileImportRasterListView.this.OnOK();
										}else{
											StringBuilder err_msg=new StringBuilder();
											// ワールドファイル＋目的ファイルのＲＡＳＴＥＲ　1RECORDを開く
											if(Br2FileImportRasterListView.OpenFileExec(fcName, err_msg)==true){
												//２Ｄビューへラスター描画活性化
												pappPointa.m_Aruq2DContenaView.m2DView.InitScreenBearuq();
												pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
												// The screen closes only on success; on failure it
												// stays open and a toast shows the text collected in
												// err_msg.
												Br2FileImportRasterListView.this.OnOK();										}else{
												// 読み込み失敗
												Toast.makeText(pappPointa, err_msg.toString(), Toast.LENGTH_SHORT).show();
											}
										}
									}catch(Throwable ca_info){
										// Errors from the open path are only logged, and the list
										// screen stays open.
										AppData.SCH2(ca_info.toString());
									}
								}	
							}
						}
					);
				
			}
		}else{
			// Consumes the flag so the next ordinary tap is handled again.
			m_longClick_flag=false;
		}

		
		return;
		
		
	}

	
	/**
	 * ワールドファイルと対応するラスター１RECORDを読み込む
	 * @param fcName 目的のラスターファイル名
	 * @param err_msg 失敗時のエラーメッセージを詰める
	 * @return ファイルが無い時とLOADに失敗した時だけfalse
	 */
	public static boolean OpenFileExec(String fcName,StringBuilder err_msg){
		// Static so it can run without this view. It clears the shared raster store, then probes
		// Layer1, Layer2 and so on until GetLayer returns null, and adds the new layer under that
		// first missing name; for example, if Layer1 and Layer2 exist, Layer3 is created.
		boolean bRet=true;
		try{
			// エラーメッセージバッファの初期化
			err_msg.setLength(0);
			
			// 有効な「ラスターのすべてのエリア」領域を発見する
			IORasterContent raster=AppData2.GetRaster();
			raster.clear();
			int cnt=1;
			RasterAllAreaExplosion test;
			while(true){
				// 取得名を生成
				String fmm=String.format("Layer%d",cnt);
				// フレームかインスタンスを取得する
				test=raster.GetLayer(fmm);
				if(test==null){
					break;
				}else{
					cnt++;
				}
			}
			// 空いているフレームにraster imageを1つ設置する
			{
				RasterAllAreaExplosion explo=raster.AddLayer( String.format("Layer%d",cnt));
				explo.m_RasterFolderName=AppData.RASTER_ONE_FOLDER;
				// 指定されたファイルとそのワールドファイルを読み込む
				String FmappedFilePcsPath2=jbase.CheckSDCard()+explo.m_RasterFolderName;
				RasterOneTest AddinOne = RasterOneLoaderGetDotSize.NonLoadRaster2023(FmappedFilePcsPath2,fcName,err_msg);
				// A null result means the load failed; err_msg may already hold the loader's own
				// text, and the generic message is appended after it.
				if(AddinOne!=null){
					// エリアはとりあえずTMP領域
					RasterAreaController one=new RasterAreaController();
					one.m_RasterArrays.add(AddinOne);
					one.AreaSearchMinmax();
					// The area controller wraps the single raster; AreaSearchMinmax is called
					// after the raster is added so that it can see it.
					explo.m_RasterArea.add(one);
					bRet= true;
				}else{
					err_msg.append("wld（又はbma）ファイルがありません。もしくは他のエラー");
					bRet=false;
				}
			}
		}catch(Throwable ca_info){
			// Any throwable is turned into a false result, with its text added to err_msg and
			// logged.
			err_msg.append( ca_info.toString());
			AppData.SCH2(ca_info.toString());
			bRet=false;
		}
		return bRet;
	}
	
	
	/**
	 * ファイル削除処理
	 * @param deleteName
	 */
	public void FileDeleteProcess(String deleteName){
		// 最終使用ファイル名を取得
		String fcNamebase=AppData.m_Configsys.GetPropString("最終使用ファイル名").toLowerCase();
		// 最終使用ファイル名と一緒の場合は削除させない
		if(deleteName.toLowerCase().compareTo(fcNamebase)==0){
			// The comparison ignores case and uses the bare name, while the deletion itself uses
			// m_InitPath plus "/" plus the name.
			String message = "現在使用しているプロジェクト(現場)ファイルは削除できません。";
			JAlertDialog2.showHai(pappPointa, "確認", message);
		}else{
			// とりあえず確認
			String s=m_InitPath+"/"+deleteName;
			String message = "削除してもよろしいですか？";
			JAlertDialog2.showMessageType2Dismiss(
					pappPointa,
					"削除確認",
					message,
					"はい", "キャンセル",
					new Dismiss2.Dismiss2B(s){
						public void DissmasFunction(Bundle result, boolean retry){
							// はいならファイル削除処理
							if(JAlertDialog2.isOk(result, retry)){
								// ファイル削除
								String deleteName=(String)m_HolderObject;
								jbase.deleteFile(deleteName);
								// The current mode is saved first because FileRetrySearch resets
								// the sort to mode 0; it is reapplied after the new listing.
								int sort_backup=m_sort_system;
								// ファイル一覧を更新再表示
								FileRetrySearch(0);
								ArraySort2012(sort_backup);
							}
						}
					}
			);
		}
		
		return;
	}	
	
	
	
	// リスナールーチン
	@Override
	public void onClick(View v) {
		// Receives the new-file button click and does nothing.
		return;
	}

	
	/**
	 * 拡張子グループ設定 for ボタン２＋直接呼び出し
	 * @param ext
	 */
	public void SetKindSelectors(ArrayList<String> ext){
		// 拡張子群をコンバートして持っておく
		m_ExtArray = new String[ ext.size()];
		// The given list is copied into a new array. An empty list gives a zero-length array, and
		// FileRetrySearch(0) would then go out of bounds.
		int c= ext.size();
		for(int i=0;i<c;i++){
			m_ExtArray[i]= ext.get(i);
		}
		
		return;
		
	}

	
	/**
	 * 直接呼び出し関数（選択画面を開いた時の初期フォルダ）
	 * @param inipath 初期フォルダ
	 */
	public void SetInitPath(String inipath){
		// Only stores the path; the grid is not refreshed here.
		m_InitPath=inipath;
	}

	
	/**
	 * ファイル一覧をリストに構築
	 * @param extNum 拡張子リスト配列のＮｏ
	 */
	public void FileRetrySearch(int extNum){
		
		// ファイル一覧テーブルのデータを作る
		JFileSearch filesearch=new JFileSearch();
		// An entry equal to "Folder" asks for a listing with mode 2 and no extension; any other
		// entry is passed as the extension together with m_DirectrySearchMode.
		String[] fullpatharrays;
		// 拡張子によってフォルダモードで返す時かファイルモードで返す時か違う
		if(m_ExtArray[extNum].compareTo("Folder")==0){
			// フォルダモード
			fullpatharrays=filesearch.GetFileList(m_InitPath,null,2);
		}else{
			// ファイルモード
			fullpatharrays=filesearch.GetFileList(m_InitPath,m_ExtArray[extNum],m_DirectrySearchMode);
		}

		// ファイル情報リストを作成
		m_FilesData=GetUseModeFileList(fullpatharrays);
		
		// ファイルデータの作成をしたら、ソートをしておく
		ArraySort2012(0);

		return;
	}

	
	/**
	 * ファイルパスの配列からファイル情報のリストを作成する
	 * @param	fullpatharrays	ファイルパスの配列
	 * @return	ファイル情報のArrayList<FileDataInfo>
	 */
	protected ArrayList<FileDataInfo> GetUseModeFileList(String[] fullpatharrays)
	{
		// The returned entries are treated as paths relative to m_InitPath; java.io.File reports 0
		// for the date and size of a path that does not exist, and a null array throws here.
		int nCnt, nMax;
		ArrayList<FileDataInfo> astrRetInfo = new ArrayList<FileDataInfo>();
		nMax = fullpatharrays.length;
		String strFileName;
		
		// すべてのファイル文字列について
		for(nCnt = 0; nCnt < nMax; ++nCnt)
		{
			//--------------------データ格納--------------------
			// ファイル情報の作成
			FileDataInfo cInfo = new FileDataInfo();
			File f = new File(m_InitPath + "/" + fullpatharrays[nCnt]);
			// ファイル名の切り出し
			strFileName = jbase.FileCutter3(fullpatharrays[nCnt], 3);
			cInfo.m_strFileName = strFileName; 				// ファイルネーム
			cInfo.m_lLastDate=f.lastModified();				// ファイルの最終更新日時(ミリ秒）
			cInfo.m_strJissisya="";							// ""
			cInfo.m_fileSize=f.length();					// ファイルの容量
			//--------------------配列に追加--------------------
			// 配列に格納
			astrRetInfo.add(cInfo);
		}

		return astrRetInfo;
	}
	
	
	/**
	 * アダプタ更新関数＋表示
	 */
	public void ListDisp(){
		 
		// アダプタの取得
		GridView list = (GridView)findViewById(R.id.gridView1);
		// The adapter owns its own list, separate from m_FilesData; clear and add change that list
		// and by default notify the grid.
		StringArrayAdapter pAdapter  = (StringArrayAdapter)list.getAdapter();
		
		
		///////////////////////////////////////////
		// ソート済みの順番にアダプタに詰める
		///////////////////////////////////////////
		// 一旦アダプタをリセットする
		pAdapter.clear();

		
		// 一覧リストの取得	
		if(m_FilesData!=null){
			int c=m_FilesData.size();
			for(int i=0;i<c;i++){
				// ソートされたデータ順でアダプタに詰める
				pAdapter.add( m_FilesData.get(i) );
			}
		}else{
			// A missing list is replaced with an empty one, so the grid simply shows nothing.
			m_FilesData=new ArrayList<FileDataInfo>();
		}

		return;
	}	


	/**
	 * ファイル一覧配列をソートだけしてLISTDISP()で表示する
	 * @param sort_mode
	 */
	public void ArraySort2012(int sort_mode){
		

		// 新しいモードをセットする
		m_sort_system=sort_mode;
	
		//////////////////////////////////////////////
		// リストの各データをソートする
		//////////////////////////////////////////////
		// ソートする前にジェネリックコレクションを配列におきかえる
		try{
			// The mode is stored before sorting, so it sticks even if sorting fails. The list is
			// sorted as an array and refilled in place, for example mode 3 with dates 100, 300,
			// 200 gives 300, 200, 100. A null m_FilesData throws, the throwable is caught, and
			// ListDisp is not called.
			FileDataInfo[] oa;
			oa= m_FilesData.toArray(new FileDataInfo[0] );
			// ソートモードに従って並び替え
			Arrays.sort(oa,new DataComparator() ) ;
			// もとのデータ領域をクリア
			m_FilesData.clear();
			int nMax = oa.length;
			int nCnt;
			
			for(nCnt = 0; nCnt < nMax; ++nCnt){
					m_FilesData.add(oa[nCnt]);
			}
			// 描画する（アダプタに詰めなおして）
			ListDisp();
		}catch(Throwable ta){
			String ba=ta.toString();
		}

		return;
	}
	// ソート用クラス
	class DataComparator implements java.util.Comparator<FileDataInfo>{
		/**
		 * Returns 0 for equal dates, and for any mode outside 0 to 3; the object sort in
		 * Arrays.sort is stable, so equal entries keep their earlier relative order.
		 */
		public int compare(FileDataInfo object1, FileDataInfo object2) {
			FileDataInfo o1,o2;
			o1 = object1;
			o2 = object2;
			String a1, a2;
			int i = 0;
			// ソートモードで分岐

			if(m_sort_system==0){
				// 名前でソート(昇順)
				a1 = o1.m_strFileName;
				a2 = o2.m_strFileName;
				// 文字列の比較(日本語)
				i = m_collator.compare(a1,a2);
			}
			
			else if(m_sort_system==1){
				// 名前でソート(降順)
				a1 = o1.m_strFileName;
				a2 = o2.m_strFileName;
				// ソートモードでa2とa1を入れ替える
				// 文字列の比較(日本語)
				i = m_collator.compare(a2,a1);
			}
			
			else if(m_sort_system==2){
				// ファイルの最終更新時間の比較(昇順)
				if(o1.m_lLastDate!=o2.m_lLastDate){
					// Dates are compared explicitly rather than subtracted, since the difference
					// of two longs cannot safely be cast to int; an older o1 gives -1 and sorts
					// first.
					i=o1.m_lLastDate<o2.m_lLastDate?-1:1;
				}
			}
			
			else if(m_sort_system==3){
				// ファイルの最終更新時間の比較(降順)
				if(o1.m_lLastDate!=o2.m_lLastDate){
					// Signs reversed from mode 2, so the newest file comes first.
					i=o1.m_lLastDate<o2.m_lLastDate?1:-1;
				}
			}
			
			return i;
		}
	}



	
	
	/*
	 * ファイル
	 */
	protected class FileDataInfo{
		/**
		 * The name without folder, the file date in epoch milliseconds, and the size in bytes; the
		 * text field is always set empty by the listing code.
		 */
		public String m_strFileName;
		public String m_strJissisya;
		public long m_lLastDate;
		public long m_fileSize=0;
	}
	/**
	 * リストアダプタ
	 */
	class StringArrayAdapter extends ArrayAdapter<FileDataInfo> {
		public StringArrayAdapter(Context context, int textViewResourceId,
				List<FileDataInfo> objects) {
			super(context, textViewResourceId, objects);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is built once as a vertical layout with two text views; on reuse, child 0 is
			// taken as the name line and child 1 as the date line.
			if (convertView == null) {
				// xmlでなく動的に生成するリストの行
				convertView = new LinearLayout(pappPointa);	
				((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
				// このリストのファイル名
				TextView textFile = new TextView(pappPointa);
				textFile.setTextColor(Color.WHITE);
				
				((LinearLayout) convertView).addView(textFile, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(float)1.0));
				TextView textUpdata = new TextView(pappPointa);
				textUpdata.setTextColor(Color.GRAY);
			
				((LinearLayout) convertView).addView(textUpdata, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 
						LinearLayout.LayoutParams.WRAP_CONTENT,
						(float)1.0));
			}
			
			///////////////////////////////////////////////////////////////
			// 文字サイズと縮尺
			///////////////////////////////////////////////////////////////
			// このビューの縮尺
			JDouble ftsize =new JDouble();
			JDouble windowssize =new JDouble();
			// Fills ftsize with the screen scale factor, which is used for both the font sizes and
			// the margin below.
			JTerminalEnviron.GetResolutionRatio(ftsize,windowssize);
			
			// ファイル名設定
			TextView textFile = (TextView)((LinearLayout) convertView).getChildAt(0);
			int dip=30;
			textFile.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip);
			jbase.GetAllViewsOfResizeingFontsize(textFile,(float)ftsize.getValue() );
			// サイズによってbyteかKbyteで表示
			if(getItem(position).m_fileSize<1000){
				textFile.setText(getItem(position).m_strFileName +" (" + String.valueOf( getItem(position).m_fileSize ) + "byte)");
			}else{
				// Kb以上になる時は小数点以下の桁数指定をする
				double nani=getItem(position).m_fileSize/1000.0;
				textFile.setText(getItem(position).m_strFileName +" (" + String.format("%.1f",nani) + "Kbyte)");
			}
			
			// 最終更新日時
			TextView textUpdata = (TextView)((LinearLayout) convertView).getChildAt(1); 
			dip=20;
			textUpdata.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dip);
			jbase.GetAllViewsOfResizeingFontsize(textUpdata,(float)ftsize.getValue() );

			// 日付の型式
			DateFormat format2;
			// A new formatter is made for each row; times always show in Japan time whatever the
			// device zone is, so a missing file with date 0 shows 1970/01/01 09:00.
			format2 = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
	        // TimeZoneオブジェクトの取得
	        TimeZone jpTimeZone = TimeZone.getTimeZone("Japan");
	        format2.setTimeZone(jpTimeZone);
			String calendar="  最終更新:" + format2.format(new Date(getItem(position).m_lLastDate));
			
			String syasyain=getItem(position).m_strJissisya;
			
			// addView attached LinearLayout.LayoutParams, which extends MarginLayoutParams, so
			// this cast holds.
			ViewGroup.MarginLayoutParams marginlayout=(ViewGroup.MarginLayoutParams)textUpdata.getLayoutParams();
			// margin作成（まずはdpをピクセルで取得）
			int nDp;
			double dPixel;
			nDp=10;
			dPixel=JTerminalEnviron.DpToPixcel( nDp );
			// 縮尺を掛けたピクセルに変換
			int nPixel=(int)Math.ceil(dPixel*ftsize.getValue());
			// 上方向にずらすマージンを設定する
			int nLeft=		0;
			int nRight,nUp,nDown;
			nRight=nDown=nPixel;
			nUp=-nPixel;
			marginlayout.setMargins(nLeft,  nUp,nRight,nDown);
			// レイアウトのセット
			textUpdata.setLayoutParams((ViewGroup.MarginLayoutParams)marginlayout);
			textUpdata.setText(calendar);
			
			return convertView;
		}
	}

}

/*
 * Lists the backup files in the backup data folder in a grid, and lets the user sort them, delete
 * one from a long-press menu, or restore one by tapping it. The constructor inflates the layout,
 * wires the grid and the buttons, and then calls FileRetrySearch. FileRetrySearch fills
 * m_FilesData from the folder, sorts it and then asks whether to keep only today's backups.
 * ArraySort2012 reorders m_FilesData through DataComparator, which reads the shared m_sort_system
 * field, and then ListDisp copies the list into the grid's adapter. Restoring a backup first opens
 * the matching base file, then loads the backup into the main layer and compass data, and then
 * leaves the view.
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
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.AppDataF;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.CpsTableAndroid;
import zallavan.aruq2017.basedata.IOCompassContent;
import zallavan.aruq2017.basedata.IOJZukeiContent;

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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Br2FileOpenBackupListView extends AxViewBase2 implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Set once in the constructor and used as the context for every dialog, row view and callback
     * in this view.
     */
    BearAruqPlaceActivity pappPointa = null; // コンストラクタのコンテキストが確保される

    String m_CaptionTitle; // キャプションタイトル
    String m_InitPath; // ルートフォルダだけ
    boolean m_FolderSelectMode; // true：フォルダ選択モード
    /**
     * FileRetrySearch uses its argument as an index into this array, so with one element only
     * index 0 is valid. A null entry is passed to the file search as the extension, and a "Folder"
     * entry switches to search mode 2.
     */
    String[] m_ExtArray; // 表示対象にする拡張子の配列。現在有効なのは「Folder」と最後がnullのみ

    protected dgListPettankoChild m_DerorinListAlert = null;
    protected dgListPettankoChild m_SortListAlert = null;
    /**
     * Holds the sort mode from 0 to 3, and DataComparator reads it during each compare. Any other
     * value makes every comparison equal, so the list keeps its current order.
     */
    private int m_sort_system = 0; // ソートモード
    private String[] m_SortArray; // ソート選択用アレイ
    Collator m_collator = Collator.getInstance(Locale.JAPANESE);
    /**
     * Set by a long press so that the next item click is ignored once and does not also start a
     * restore.
     */
    boolean m_longClick_flag = false;
    /**
     * Passed as the search mode to the file search whenever the extension entry is not "Folder".
     */
    int m_DirectrySearchMode = 0; // ディレクトリサーチモード=0：最上位のみ　=1：最上位＋サブフォルダ対象
    boolean m_CopyAnrRenameEnable = false;

    /**
     * FileRetrySearch replaces this list, ArraySort2012 and the today filter change it in place,
     * and ListDisp copies it into the adapter.
     */
    public ArrayList<FileDataInfo> m_FilesData = null;

    /*
     * constructor
     */
    public Br2FileOpenBackupListView(Context context) {
        super(context);

        // This cast sits outside the try block, so a context that is not BearAruqPlaceActivity
        // makes the constructor throw ClassCastException.
        pappPointa = (BearAruqPlaceActivity) context; // コンストラクタのコンテキストが確保される

        // The catch block below swallows any Throwable, so a failure while inflating or wiring
        // leaves the view partly set up without any message.
        try {
            inflate(context, R.layout.br2_fileopenlist, this);

            m_CaptionTitle = "履歴バックアップの選択";
            m_InitPath = "";
            m_FolderSelectMode = false;
            m_DirectrySearchMode = 0;

            m_SortArray = new String[4];
            m_SortArray[0] = "名称昇順";
            m_SortArray[1] = "名称降順";
            m_SortArray[2] = "日付昇順";
            m_SortArray[3] = "日付降順";
            m_ExtArray = new String[1];
            m_ExtArray[0] = null;

            // バックアップデータフォルダの取得
            m_InitPath = AppData.GetDataFolder();
            // This value replaces the one from GetDataFolder and ends with a slash.
            // FileDeleteProcess and the restore callback rebuild the same folder expression on
            // their own, so all three must stay in step.
            m_InitPath = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder + "/";

            // タイトル設定
            ((TextView) findViewById(R.id.sqlitedlgtextView1)).setText(this.m_CaptionTitle);

            // The adapter starts out empty, and ListDisp later refills it with clear and add.
            ArrayList<FileDataInfo> items = new ArrayList<FileDataInfo>();

            StringArrayAdapter adapter2 = new StringArrayAdapter(pappPointa,
                    android.R.layout.simple_list_item_1, items);

            GridView lv = (GridView) findViewById(R.id.gridView1);
            lv.setAdapter(adapter2);

            lv.setOnItemClickListener(this);
            lv.setOnItemLongClickListener(this);

            lv.setSelected(true);
            lv.setSelection(0);
            lv.setBackgroundColor(Color.rgb(16, 21, 44));

            Button btn2 = (Button) findViewById(R.id.filebtn1);

            Button btn3 = (Button) findViewById(R.id.filebtn2);
            btn3.setVisibility(android.view.View.GONE); // ３個目のボタンは消す

            // The listener is this view's onClick, whose body is empty, so this button does
            // nothing here.
            findViewById(R.id.newfilemake).setOnClickListener(this);
            findViewById(R.id.br2fileopen_modoru).setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    OnCancel();
                }
            });

            if (btn2 != null) {
                btn2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ソートメニューを表示する

                        if (m_SortListAlert == null) {
                            // The sort list is built on the first press and reused after that. Its
                            // four entries are in the same order as DataComparator's modes 0 to 3,
                            // so the chosen index can be used directly as the sort mode.
                            m_SortListAlert = new dgListPettankoChild(pappPointa);
                            m_SortListAlert.m_SelectableDatas = m_SortArray;
                        }
                        // Resetting to -1 before each show means a dismiss without a choice, such
                        // as CANCEL or back, does not reapply an earlier selection.
                        m_SortListAlert.m_ReturnCode = -1;

                        AlertDialog dlg = new AlertDialog.Builder(pappPointa)
                                .setTitle("ソート選択")
                                .setView(m_SortListAlert)
                                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        m_SortListAlert.m_ReturnCode = -1;
                                    }
                                }).create();

                        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // A selection is saved to the config under the same key that
                                // OnLayoutInitialAfter reads, so the order is restored the next
                                // time this view opens.
                                if (m_SortListAlert.m_ReturnCode != -1) {
                                    // sortモードの値を更新
                                    AppData.m_Configsys.SetPropVal("ファイルを開くソートモード",
                                            String.valueOf(m_SortListAlert.m_modoriValue));
                                    AppData.m_Configsys.SaveMap();
                                    ArraySort2012(((dgListPettankoChild) m_SortListAlert).m_modoriValue);
                                }
                                // The same list view is handed to each new dialog. Detaching it
                                // from the old dialog's parent on dismiss lets setView attach it
                                // again, because a view can have only one parent.
                                ViewGroup parent = (ViewGroup) m_SortListAlert.getParent();
                                parent.removeAllViews();
                            }
                        });

                        // Gives the list view the dialog that holds it.
                        m_SortListAlert.m_ProcessOfDaialog = dlg;
                        // Any exception from showing the dialog is ignored, and then no sort
                        // happens.
                        try {
                            dlg.show();
                        } catch (Exception e) {
                        }

                    }
                });
            }

            // リストの表示
            FileRetrySearch(0);
        } catch (Throwable ex) {
        }

        // A ViewGroup skips onDraw by default, and this call turns that skipping off.
        this.setWillNotDraw(false);

    }

    @Override
    protected void onLayout(boolean change, int left, int top, int right, int bottom) {
        super.onLayout(change, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    /**
     * @brief Viewの初期化終了後、保存されているソートモードでソートする
     */
    @Override
    protected void OnLayoutInitialAfter() {
        // A saved value outside 0 to 3 leaves the list in its current order, because
        // DataComparator then returns 0 for every pair.
        ArraySort2012(AppData.m_Configsys.GetPropInt("ファイルを開くソートモード"));
    }

    /*
     * 取消[戻る]操作
     */
    @Override
    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    /*
     * 確定[OK]操作
     */
    @Override
    public void OnOK() {
        try {
            // The activity finishes the load before this view is popped. If that throws, the error
            // goes to SCH2 and the view stays open.
            pappPointa.InitFileLoadAfter();
            m_parentKanriClass2.popView();
        } catch (Throwable ex) {
            AppData.SCH2(ex.toString());
        }
    }

    /*
     * ボタンのクリック処理（何もしない）
     */
    @Override
    public void onClick(View v) {

    }

    /*
     * リストアイテムのクリック処理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores the single click that comes after a long press, and clears the flag so later
        // taps work again.
        if (m_longClick_flag) {
            m_longClick_flag = false;
            return;
        }
        GridView _gridView = (GridView) findViewById(R.id.gridView1);
        if (parent != _gridView)
            return;

        StringArrayAdapter adapter = (StringArrayAdapter) _gridView.getAdapter();

        // This name is the item's m_strFileName, which is also the name shown in the row.
        String fullfilename = adapter.getItem(position).m_strFileName;

        String mess = String.format("[%s]を開きます。\nよろしいですか？", fullfilename);

        // The name is stored in the dismiss object and read back as m_HolderObject when the dialog
        // closes.
        Dismiss2.Dismiss2B dissmas = new Dismiss2.Dismiss2B(fullfilename) {
            @Override
            public void DissmasFunction(Bundle bundle, boolean doResult) {
                if (JAlertDialog2.isOk(bundle, doResult)) {
                    try {
                        String orinalName = (String) m_HolderObject;

                        // バックアップファイル名から元となるベースファイル名を作成
                        String fullcomname = jbase.FileCutter3(orinalName, 1) + "."
                                + AppData.DATA_EXT;
                        // The backup name is turned into a base document name in the data folder.
                        // If that base file is missing, the user is told and nothing is restored.
                        String fullbasefilename = AppData.GetDataFolder() + fullcomname;
                        File f = new File(fullbasefilename);
                        if (!f.exists()) {
                            String mess = String.format(
                                    "ベースファイルである[%s]が\nがありません",
                                    fullcomname);
                            JAlertDialog2.showHai(pappPointa, "確認", mess);
                            return;
                        }
                        // The base document is opened first. The backup name given to the
                        // callback's constructor comes back as param[0], and the backup is only
                        // applied when resVal[0] is true.
                        Br2FileSmrOpenListView2.OpenFileExecDocumentN(pappPointa, fullcomname,
                                new JSimpleCallback.JSimpleCallbackObjectKahen(orinalName) {
                                    @Override
                                    public void CallbackJump(Object[] param, Object[] resVal) {
                                        Boolean result = (Boolean) resVal[0];
                                        String orinalName = (String) param[0];
                                        if (result == true) {
                                            // バックアップファイルを読み込む
                                            IOJZukeiContent imc = new IOJZukeiContent();
                                            IOCompassContent comp = new IOCompassContent();
                                            String fullbakfilename = jbase.CheckSDCard()
                                                    + AppData.DocumenBackupDataFolder + "/"
                                                    + orinalName;
                                            StringBuilder procstring = new StringBuilder();
                                            // Reads the backup into fresh containers. On failure
                                            // an error dialog is shown and the method returns, so
                                            // only the base document stays loaded.
                                            boolean bResult = AppDataF.VectorBlockReadCps(
                                                    fullbakfilename, imc, comp, procstring);
                                            if (bResult == false) {
                                                String mess = String.format("バックアップファイル読込でエラー発生");
                                                JAlertDialog2.showHai(pappPointa, "エラー確認",
                                                        mess);
                                                return;
                                            }

                                            // 読み込んだデータをメインレイヤーに設定
                                            AppData2.SetMainLayer(imc);
                                            // コンパスデータの設定
                                            AppData2.SetCompassData(comp);
                                            CpsTableAndroid vec = AppData2
                                                    .GetEdittingCompassData();
                                            if (vec != null) {
                                                // Clears the compass being edited, but only when it
                                                // holds at least one point.
                                                if (vec.m_pointArray.size() > 0) {
                                                    AppData2.ClearEdittingCompass();
                                                }
                                            }

                                            // The last-used file name is built from the full
                                            // backup path, with "_履歴bak" and the data extension
                                            // added.
                                            String baseFileName = jbase
                                                    .FileCutter3(fullbakfilename, 1)
                                                    + "_履歴bak"
                                                    + "."
                                                    + AppData.DATA_EXT;

                                            AppData.m_Configsys.SetPropVal("最終使用ファイル名",
                                                    baseFileName);
                                            AppData.m_Configsys.SaveMap();

                                            // OnOK tells the activity to finish loading and then
                                            // pops this view.
                                            OnOK();
                                        }
                                    }
                                });
                    } catch (Throwable ex) {
                        AppData.SCH2(ex.toString());
                    }
                }

            }
        };

        // Nothing is opened here; the restore runs only when the dialog's dismiss callback reports
        // the OK choice.
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "履歴バックアップ確認", mess, "はい", "キャンセル", dissmas);
    }

    /*
     * リストアイテムのロングクリック処理（なのでデリート）
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The flag is set before the grid check so that the click following this press is ignored.
        m_longClick_flag = true;

        // リストアイテムのコンテキストメニュー作成

        GridView _gridView = (GridView) findViewById(R.id.gridView1);
        // A press on any other view is consumed, so no menu appears.
        if (parent != _gridView)
            return true;

        StringArrayAdapter adapter = (StringArrayAdapter) _gridView.getAdapter();

        String fullfilename = adapter.getItem(position).m_strFileName;

        // The listener is replaced on every long press and captures this item's name, so "削除" acts
        // on the file that was pressed.
        parent.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(
                fullfilename) {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                    ContextMenu.ContextMenuInfo menuInfo) {
                // コンテキストメニューに項目追加、キャンセルボタン追加
                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,
                        "削除", 0, null,
                        new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            public void CallbackJump(Object pointa) {
                                String fullname = (String) m_HolderObject;
                                FileDeleteProcess(fullname);
                            }
                        });
                pappPointa.m_ContextSupporter.CallBackActivityResultRegistO2(menu,
                        "キャンセル", 1, null,
                        new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            public void CallbackJump(Object pointa) {
                                // キャンセルが選ばれたので何もしない
                            }
                        });
            }
        });
        // Returning false leaves the long press unconsumed, which lets the list show the context
        // menu built by the listener above.
        return false;
    }

    /*
     * ファイルを削除するメソッド
     */
    public void FileDeleteProcess(String fullfilename) {

        // The name in the list is joined to the backup folder path, in the same way as on the
        // restore path.
        String fullhistoryfilename = jbase.CheckSDCard() + AppData.DocumenBackupDataFolder + "/"
                + fullfilename;
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "削除確認",
                "削除してもよろしいですか？", "はい", "キャンセル", new Dismiss2.Dismiss2B(
                        fullhistoryfilename) {
                    @Override
                    public void DissmasFunction(Bundle resBundle, boolean resCode) {
                        if (JAlertDialog2.isOk(resBundle, resCode)) {
                            String deletefileFullName = (String) m_HolderObject;
                            // After deleting, the list is rebuilt, which shows the today-only
                            // question again.
                            jbase.deleteFile(deletefileFullName);
                            FileRetrySearch(0);
                        }
                    }
                });
    }

    /*
     * FileRetrySearch
     */
    public void FileRetrySearch(int i) {
        JFileSearch fs = new JFileSearch();

        // The "Folder" entry searches with a null extension in mode 2. Any other entry passes
        // itself as the extension along with m_DirectrySearchMode.
        if (m_ExtArray[i] != null && m_ExtArray[i].compareTo("Folder") == 0) {
            this.m_FilesData = GetUseModeFileList(fs.GetFileList(m_InitPath, null, 2));
        } else {
            this.m_FilesData = GetUseModeFileList(fs.GetFileList(m_InitPath, m_ExtArray[i],
                    m_DirectrySearchMode));
        }

        // The list is sorted and shown right away, so it is visible while the question dialog
        // below is still open.
        ArraySort2012(m_sort_system);

        // Both buttons run the callback, and "本日のみ" counts as the OK choice. Entries whose date
        // part is too short or cannot be parsed are removed whichever button is pressed.
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認(旧機能)", "本日のバックアップのみを表示ますか？",
                "本日のみ", "すべて", new Dismiss2() {

                    @Override
                    public void DissmasFunction(Bundle resBundle, boolean resCode) {
                        // 本日分のみを残す処理

                        for (int i = (m_FilesData.size()) - 1; i != -1; i--) {

                            // データ取り出し
                            FileDataInfo info = m_FilesData.get(i);

                            // エクステンションの取り出し
                            String dateString = jbase
                                    .FileCutter3(info.m_strFileName, 2);

                            // 文字数チェック。
                            if (dateString.length() <= 15) {
                                // The loop runs from the end, so remove(i) does not shift any
                                // entry still to be checked. A date part of 15 characters or fewer
                                // is dropped.
                                m_FilesData.remove(i);
                                continue;
                            }

                            // 日付読み込み
                            SYSTEMTIME day = new SYSTEMTIME();
                            // The first character of the date part is skipped before parsing.
                            boolean ret = day.ParseTime3(dateString.substring(1));
                            if (ret == false) {
                                m_FilesData.remove(i);
                                continue;
                            }
                            if (JAlertDialog2.isOk(resBundle, resCode)) {
                                // 本日のもの以外はすべて表示しない
                                SYSTEMTIME today = SYSTEMTIME.GetLocalTime();
                                // Year, month and day are compared with the local time now, so any
                                // other day is removed. The time of day is ignored.
                                if ((day.wYear != today.wYear) || (day.wMonth != today.wMonth)
                                        || (day.wDay != today.wDay)) {
                                    m_FilesData.remove(i);
                                    continue;
                                }
                            }
                        }
                        // The pruned list is sorted again and pushed back to the grid.
                        ArraySort2012(m_sort_system);
                    }

                });

    } // end FileRetrySearch

    /*
     * ファイル名の配列から、拡張子を除いたファイル名等を持つArrayList<FileDataInfo>を作る
     */
    protected ArrayList<FileDataInfo> GetUseModeFileList(String[] array) {
        ArrayList<FileDataInfo> retList = new ArrayList<FileDataInfo>();

        // A null array throws NullPointerException here.
        for (int i = 0; i < array.length; i++) {
            String extName = array[i];

            FileDataInfo md = new FileDataInfo();
            // If the file does not exist, java.io.File returns 0 for both lastModified and length,
            // so the entry shows as 0 bytes with the epoch date.
            File dfileHandle = new File(m_InitPath + "/" + array[i]);

            md.m_strFileName = jbase.FileCutter3(array[i], 3);
            md.m_lLastDate = dfileHandle.lastModified();
            md.m_strJissisya = "";
            md.m_fileSize = dfileHandle.length();

            retList.add(md);
        }
        return retList;
    }

    /*
     * アダプタを作ってリストに展開するメソッド
     */
    public void ListDisp() {

        GridView G = (GridView) findViewById(R.id.gridView1);

        // ArrayAdapterの取得
        ArrayAdapter<FileDataInfo> adapter2 = (ArrayAdapter<FileDataInfo>) (G.getAdapter());

        // The adapter is emptied and then refilled in the order of m_FilesData, so the grid
        // matches the current sort.
        adapter2.clear();

        // リストを展開してく
        if (m_FilesData != null) {
            int cnt = m_FilesData.size();
            cnt = m_FilesData.size();
            for (int i = 0; i < cnt; i++) {
                adapter2.add(this.m_FilesData.get(i));
            }
        } else {
            // A null list is replaced with an empty one, so later sorts and filters have a list to
            // work on.
            m_FilesData = new ArrayList<FileDataInfo>();
        }

    }

    /*
     * ソート処理
     */
    public void ArraySort2012(int sortSystem) {

        // The mode is stored before sorting because DataComparator reads this field instead of
        // taking a parameter.
        this.m_sort_system = sortSystem;
        try {
            // List to Array

            FileDataInfo[] list;

            // The list is copied to an array, sorted and written back into the same list object.
            // Arrays.sort on objects is stable, so equal entries keep their order.
            list = m_FilesData.toArray(new FileDataInfo[0]);

            Arrays.sort(list, new DataComparator());

            m_FilesData.clear();
            for (FileDataInfo hisu : list) {
                // これで配列ができた
                m_FilesData.add(hisu);
            }
            ListDisp();
        } catch (Throwable exc) {
            // Any exception, such as a null m_FilesData, is swallowed, and then the grid is not
            // refreshed.
            String errstring = exc.toString();
        }
    }

    @Override
    public void OnClose() {

    }

    /**
     * getView builds every row itself and never calls super, so the layout id passed to the
     * constructor is not used for the rows.
     */
    class StringArrayAdapter extends ArrayAdapter<FileDataInfo> {
        public StringArrayAdapter(Context context, int textViewResourceId,
                List<FileDataInfo> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // A new row is built only when convertView is null. Its name text sits at child index
            // 0 and its date text at index 1, which is where the code below looks them up.
            if (v == null) {
                // メインパネルの設定
                v = new LinearLayout(pappPointa);
                ((LinearLayout) v).setOrientation(LinearLayout.VERTICAL);

                // テキストボトム部分の設定
                TextView tv = new TextView(pappPointa);
                tv.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);

                ((LinearLayout) v).addView(tv, p);

                // 日付テキスト貼付け
                tv = new TextView(pappPointa);
                tv.setTextColor(Color.GRAY);
                p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1);

                ((LinearLayout) v).addView(tv, p);

            }

            // ここにリスト要素を書いていく

            JDouble ratio = new JDouble();
            // This ratio scales both font sizes and the date margin below.
            JTerminalEnviron.GetResolutionRatio(ratio, new JDouble());

            // リストアイテムの基本パネル
            LinearLayout ll = (LinearLayout) v;

            // 名前表示部分
            TextView nametxt = (TextView) ll.getChildAt(0);
            nametxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            jbase.GetAllViewsOfResizeingFontsize(nametxt, (float) ratio.getValue());

            long fsize2 = getItem(position).m_fileSize;

            // Sizes below 1000 are shown in bytes. Larger ones are divided by 1000 with one
            // decimal place, so 1536 shows as "1.5Kbyte" with the default locale's decimal mark.
            if (fsize2 < 1000) {
                nametxt.setText(getItem(position).m_strFileName + " (" + String.valueOf(fsize2)
                        + "byte)");
            } else {
                double fsize = getItem(position).m_fileSize / 1000d;
                nametxt.setText(getItem(position).m_strFileName + " ("
                        + String.format("%.1f", fsize) + "Kbyte)");
            }

            // 日付テキストの部分
            nametxt = (TextView) ll.getChildAt(1);

            nametxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            jbase.GetAllViewsOfResizeingFontsize(nametxt, (float) ratio.getValue());

            // The date is always formatted in the Japan time zone, whatever zone the device uses.
            DateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.JAPAN);
            df.setTimeZone(TimeZone.getTimeZone("Japan"));

            String disp_datestring = "  最終更新:"
                    + df.format(new Date(getItem(position).m_lLastDate));

            String jissisya = getItem(position).m_strJissisya;

            // The cast works because the row was added with LinearLayout.LayoutParams, which
            // extend MarginLayoutParams.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) nametxt
                    .getLayoutParams();
            int length = (int) Math.ceil(JTerminalEnviron.DpToPixcel(10)
                    * ratio.getValue());
            // The negative top margin pulls the date line up by the scaled 10dp, rounded up, and
            // the bottom margin adds the same amount back.
            lp.setMargins(0, -length, 0, length); // left, top, right, bottom のマージン
            nametxt.setLayoutParams(lp);
            nametxt.setText(disp_datestring);

            return v;
        }
    }

    protected class FileDataInfo {
        public String m_strFileName; // 拡張子を除いたファイル名
        public long m_lLastDate; // 最終更新時刻（ミリ秒）、これでソート
        public String m_strJissisya;
        public long m_fileSize = 0;

    }

    /**
     * The comparator has no state of its own and reads the outer m_sort_system on every call.
     */
    class DataComparator implements Comparator<FileDataInfo> // 2つのデータを比較します。

    {
        @Override
        public int compare(FileDataInfo o1, FileDataInfo o2) {
            int result = 0;
            // Modes 0 and 1 compare names with the Japanese Collator in normal and swapped order.
            if (m_sort_system == 0) // ファイル名（コレクタで比較するからいいよねっ！）
            {
                String s1 = o1.m_strFileName;
                String s2 = o2.m_strFileName;
                result = m_collator.compare(s1, s2);
            } else if (m_sort_system == 1) // ファイル名（逆順）
            {
                String s1 = o1.m_strFileName;
                String s2 = o2.m_strFileName;
                result = m_collator.compare(s2, s1);
            } else if (m_sort_system == 2) // 日付（古い順）
            {
                // Timestamps are compared instead of subtracted, so the long difference cannot
                // overflow when cast to int.
                if (o1.m_lLastDate == o2.m_lLastDate)
                    result = 0;
                else if (o1.m_lLastDate < o2.m_lLastDate)
                    result = -1;
                else
                    result = 1;
            } else if (m_sort_system == 3) {
                if (o1.m_lLastDate == o2.m_lLastDate)
                    result = 0;
                else if (o1.m_lLastDate < o2.m_lLastDate)
                    result = 1;
                else
                    result = -1;
            }

            // Any mode outside 0 to 3 leaves result at 0.
            return result;
        }
    }

}

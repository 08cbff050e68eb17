/*
 * Shows rows of comma-split string fields in a GridView, with clickable column headers that sort
 * the rows and a multi-check mode that records the order in which rows were ticked. The rows live
 * in the shared list m_adapterInternalStrings, which the adapter wraps directly, so sorting or
 * clearing that list and then calling notifyDataSetChanged redraws the grid. SetOneRecodLayout and
 * LayoutAfterToGoGrid must be called before rows are drawn. SetHeaderInfo and
 * SetHeaderInfoSortColm must be called before headers can sort. Selection results are read back in
 * tick order through the GetSelect methods.
 */
package zallavan.aruq2017.control3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.jbase3;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

import selleNo.be.hm.base2.Runnable2;
import selleNo.be.hm.base2.cmCopyUtil;
import selleNo.be.hm.primitive.JBoolean;

import java.io.Serializable;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class GridViewRaku extends GridView implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {

    /**
     * Called from OutsideSetCheckSupporter after every toggle, with the number of rows whose order
     * number is non-zero.
     */
    public interface SimpleCallBack_SelectCount { //(なんか親クラスみたいなインターフェース)
        public void action(int selectCount);        //カウント選択でカウント数を例えてくれる
    }
    /**
     * Called on a header tap with the tapped column index and the direction (true = descending),
     * before the rows are re-sorted.
     */
    public interface SimpleCallBack_SelectCount2 { //	フィールド・ソート情報を引数でもらう用
        public void action(int sortFiledNum,boolean sortJun);        //タップしたフィールド番号渡す用
    }

    public SimpleCallBack_SelectCount m_SimpleCallBack_SelectCountCallback = null;
    public SimpleCallBack_SelectCount2 m_SimpleCallBack_SortTapFieldnumber = null;

    static int m_Debug = 0;
    Context pappPointa = null;

    /**
     * Shared flag that rows read while drawing to decide whether the check image is shown; clicks
     * read it to decide whether to toggle a check or forward the click.
     */
    public  JBoolean m_pMultCheckMode = new JBoolean();         //現在チェックモードか通常モードか
    /**
     * Created by LayoutAfterToGoGrid; methods that call notifyDataSetChanged on it without a null
     * check need that call to have run first.
     */
    GridInterLayoutAdapter m_adapter = null;
    /**
     * Backing list of all rows; the adapter holds this same instance, so in-place changes here are
     * what the grid shows.
     */
    ArrayList<GridOnelineField> m_adapterInternalStrings = new ArrayList<GridOnelineField>();
    /**
     * Layout resource inflated into each row; getView also stores it as the row's tag to detect
     * rows inflated from another layout.
     */
    private int m_gridrec_xmlcontents = 0;
    /**
     * When true, getView refuses to reuse a recycled row whose tag holds a different layout id.
     */
    private boolean m_IntelligentGridResourceChande = false;

    /**
     * A long press switches on check mode and clicks this box, so whatever listener the parent put
     * on it learns of the switch too.
     */
    public CheckBox m_MultiModeSetteiCheckBox = null;            //ロングタップされたときはチェック有効モードに自動移行する
    //なのでチェックボタンによる有効モード設定を併用するため（逆も然り
                                                                //それにより親側に通知しないとだめなのでそのハンドル
    private AdapterView.OnItemClickListener m_ParentClassTuuchi = null;

    /**
     * Holds the per-column sort type and direction and sorts m_adapterInternalStrings in place by
     * one column.
     */
    public class GridHeaderSortHojo
    {
        /**
         * Sort type per column index: 0 compares the sort strings with a Japanese Collator, 1
         * compares them as doubles; any other value leaves every pair equal.
         */
        public ArrayList<Integer> m_SortDatasFlag = new ArrayList<Integer>();//Gridのヘッダー＜（int gridタイプtext gridタイプインテジャ
        /**
         * false sorts ascending, true descending; DataComparator reads this field, not its own
         * m_sortJun.
         */
        private boolean    m_SortJun     = false;
        Collator             m_collator        = Collator.getInstance(Locale.JAPANESE);


        public void SetSortJun(boolean jun)
        {
            m_SortJun = jun;
        }

        public void SetHeaderInfo(Integer[] sortInfo)
        {
            m_SortDatasFlag.clear();
            for(Integer a : sortInfo)m_SortDatasFlag.add(a);
        }
        /**
         * Copies the rows to an array, sorts it and refills the same list object, so the adapter
         * sees the new order. A colmNo outside m_SortDatasFlag throws before the list is touched,
         * and the catch leaves the order unchanged.
         */
        public void GridArraySort(int colmNo)
        {
            try
            {
                //①arrayctrからgriddatasへもどる
                GridOnelineField[] strings1 = null;
                strings1 = m_adapterInternalStrings.toArray(new GridOnelineField[0]);//ユーザクラスの配列
                DataComparator comparator = new DataComparator();
                // Reads the sort type for the column from the header info; SetHeaderInfo must have
                // given at least colmNo + 1 entries.
                comparator.SetPrepare(m_SortJun,m_SortDatasFlag.get(colmNo),colmNo);
                // Arrays.sort on objects is stable, so rows that compare equal keep their previous
                // relative order.
                Arrays.sort(strings1, comparator);      //②ならべかえ
                //③データを再設定
                m_adapterInternalStrings.clear();
                for(GridOnelineField z : strings1)
                    m_adapterInternalStrings.add(z);
            }
            catch (Throwable e)
            {
                e.toString();
            }
        }

        /**
         * 文字列を比較して優先順位を決める DataComparatorクラスを定義している*
         */
        class DataComparator implements Comparator<GridOnelineField> {
            boolean m_sortJun = false ;
            int     m_sortmode = 0;
            int     m_fieldnum = 0;

            public void SetPrepare(boolean sortJun,int sortmode,int fieldnum)
            {
                m_sortJun   = sortJun;
                m_sortmode  = sortmode;
                m_fieldnum  = fieldnum;
            }

            /**
             * Returns 0 for any exception, for example when a row has fewer sort strings than
             * m_fieldnum + 1, so such rows count as equal.
             */
            public int compare(GridOnelineField data1, GridOnelineField data2)
            {
                int    value = 0;
                try
                {
                    String t1 = data1.m_SortDatas.get(m_fieldnum);
                    String t2 = data2.m_SortDatas.get(m_fieldnum);
                    if (m_sortmode == 0)//文字列で
                    {
                        // Uses the enclosing helper's m_SortJun: with false, "a" before "b"; with
                        // true, the arguments swap and "b" comes first.
                        if ( m_SortJun == false )
                             value = m_collator.compare(t1,t2);
                        else value = m_collator.compare(t2,t1);
                    }
                    else if (m_sortmode == 1)
                    {
                        double t1d = 0.0d;
                        double t2d = 0.0d;
                        // If t1 fails to parse, t2 is not parsed either and both stay 0.0, so the
                        // pair is equal; if only t2 fails, it counts as 0.0, so "5" sorts after
                        // "x" ascending.
                        try
                        {
                            t1d = Double.parseDouble(t1);
                            t2d = Double.parseDouble(t2);
                        }catch(Throwable e){}
                        if (t1d == t2d){value=0; }
                        else
                        {
                            // Descending: 2.0 against 10.0 gives 1, so 10.0 comes first; ascending
                            // gives -1, so 2.0 comes first.
                            if (m_SortJun == true)
                            {
                                if (t1d < t2d){value = 1; }
                                else            value = -1;
                            }
                            else
                            {
                                if (t1d < t2d){value = -1; }
                                else            value = 1;
                            }
                        }
                    }
                }
                catch (Throwable e)
                {
                    AppData.SCH2(e.toString());
                }
                return(value);
            }
        }
    }
    /**
     * ヘッダーソート補助
     */
    protected GridHeaderSortHojo m_sort_kunrensei = new GridHeaderSortHojo();

    /**
     * フィールドリスナー用
     */
    protected HashMap<View,Integer> m_sortButtonControls = new HashMap<View, Integer>();
    /**
     * Text color restored on headers that are not the current sort column; taken from the last
     * registered TextView header.
     */
    int m_GriClomnSortCheck_TextColor = Color.WHITE;
    int m_GriClomnSortNonCheck_TextColor = Color.WHITE;

    Handler m_handler = new Handler();

    public GridViewRaku(Context context) {
        super(context);
        Initter(context);
    }

    public GridViewRaku(Context context, AttributeSet attrs){
        super(context, attrs);
        Initter(context);
    }

    public GridViewRaku(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        Initter(context);
    }

    public void SetIntelligentGridResourceChande(boolean onf)
    {
        m_IntelligentGridResourceChande = onf;
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
    }
    @Override
    protected void layoutChildren()
    {
        super.layoutChildren();
    }
    public void SetHeaderInfo(Integer[] headerinfo)
    {
        m_sort_kunrensei.SetHeaderInfo(headerinfo);
    }
    public void SetSortJun(boolean jun)
    {
        m_sort_kunrensei.SetSortJun(jun);
    }
    protected BitmapDrawable m_drawble_sortField_Tp0 = null;
    protected BitmapDrawable m_drawble_sortField_Tp1 = null;
    protected BitmapDrawable m_drawble_sortField_Tp2 = null;
    /**
     * Identity hashes of the three arrow bitmaps, set in Initter; a header tap compares its
     * background bitmap against these to learn which arrow it currently shows.
     */
    protected int m_drawble_sortField_Tp0HasCode = 0;
    protected int m_drawble_sortField_Tp1HasCode = 0;
    protected int m_drawble_sortField_Tp2HasCode = 0;

    /**
     *三角マークのテクスチャ（tp0:なにもなし,tp1:上がけや,tp2:下がけや
     */
    public void SetHeaderInfoSortColm(ArrayList<View> colms,int selectTextColor)
    {
        // Column indexes follow the order of colms, so colms.get(0) sorts by column 0 of both the
        // sort type list and each row's sort strings.
        try
        {
            m_GriClomnSortCheck_TextColor = selectTextColor;
            m_sortButtonControls.clear();
            int num = colms.size();
            for (int ii = 0; ii < num; ii++)
            {
                m_sortButtonControls.put(colms.get(ii), ii);

                if (Class.forName(TextView.class.getName()).isInstance(colms.get(ii)) == true) {
                    TextView textview = (TextView) colms.get(ii);
                    // Each TextView header overwrites this, so the last TextView in colms decides
                    // the neutral color.
                    m_GriClomnSortNonCheck_TextColor = textview.getTextColors().getDefaultColor();//色情報取得
                }
                colms.get(ii).setOnClickListener(v->{                //おしあかし
                    try
                    {
                        Set<View> hash1 = m_sortButtonControls.keySet();
                        View views[] = hash1.toArray(new View[0]);
                        // A background that is not a BitmapDrawable throws here and the catch ends
                        // the handler without sorting.
                        BitmapDrawable dw = (BitmapDrawable) v.getBackground();
                        // Arrow states: a header showing Tp0 or Tp1 gives type 2 and sorts
                        // descending; one showing Tp2 gives type 1 and sorts ascending. Tapping
                        // the same header again therefore toggles the direction.
                        int type = 2; //上
                        {
                            int bitmapid = 0;
                            bitmapid = System.identityHashCode(dw.getBitmap());
                             if (bitmapid == m_drawble_sortField_Tp1HasCode)type = 2; //上
                             else if (bitmapid == m_drawble_sortField_Tp2HasCode)type = 1; //下
                        }
                        int length = views.length;

                        // Every header's arrow is reset to Tp0 first, so only the tapped header
                        // shows an arrow afterwards.
                        for (int jj = 0; jj < length; jj++)
                            views[jj].setBackground(m_drawble_sortField_Tp0);   //一度全部contolsクリアして

                        boolean sortjun = false;
                        if (type == 2) sortjun = true;           //sortjunは下向き
                        m_sort_kunrensei.SetSortJun(sortjun);

                        // Unboxes the index stored for this view; the listener is only set on
                        // views that were put into the map.
                        int index = m_sortButtonControls.get(v);

                        if (m_SimpleCallBack_SortTapFieldnumber != null)
                            m_SimpleCallBack_SortTapFieldnumber.action(index,sortjun);

                        // Sorts with the direction just stored by SetSortJun, then the adapter is
                        // told to redraw.
                        m_sort_kunrensei.GridArraySort(index);                   //契約としてコトナニ限ってはcolm0はタイトル

                        m_adapter.notifyDataSetChanged();

                        if (Class.forName(TextView.class.getName()).isInstance(v) == true)
                        {
                            // Casts every registered header to TextView; a non-TextView header
                            // throws here and the catch stops before the tapped header is marked.
                            for (Object valueobj : m_sortButtonControls.keySet())
                            {
                                TextView textview = (TextView) valueobj;
                                textview.setTextColor(m_GriClomnSortNonCheck_TextColor);
                            }//ここまでは全部一般テキスト色にもどす

                            TextView textview = (TextView) v;
                            // After an ascending sort (type 1) the header shows Tp1; after a
                            // descending sort it shows Tp2, matching the test at the top of the
                            // handler on the next tap.
                            if (type == 1)//下向きになる
                                 textview.setBackground(m_drawble_sortField_Tp1); //ソートマークだす
                            else textview.setBackground(m_drawble_sortField_Tp2);
                            textview.setTextColor(Color.RED);//テキスト色変えて上げる
                        }
                    }catch (Throwable e){}
                });
            }
        }
        catch (Throwable e)
        {
            AppData.SCH2(e.toString());
        }
    }

    /**
     * Applies the sort saved in configuration: direction "1" means descending, and a column that
     * does not parse as an integer falls back to column 0. Needs the adapter to exist.
     */
    public void SortEngin()
    {
        String  SortJun = AppData.m_Configsys.GetPropString("ファイルを開くソートモード_順");
        String  SortColm = AppData.m_Configsys.GetPropString("ファイルを開くソートモード_列");

        boolean jun = false;
        if ( SortJun.compareTo("1") == 0 )jun = true;
        //ASC:false
        //DESC:true

        int             colm = 0;
        colm = 0;
        try
        {
            colm = Integer.parseInt(SortColm);
        }
        catch(Throwable e){}

        m_sort_kunrensei.SetSortJun(jun);
        m_sort_kunrensei.GridArraySort(colm);

        m_adapter.notifyDataSetChanged();
    }


    /**
     * Must be set before getView inflates rows; changing it while rows are on screen needs
     * SetIntelligentGridResourceChande(true) so old rows are not reused.
     */
    public void SetOneRecodLayout(int layoutid)
    {
        m_gridrec_xmlcontents = layoutid;
    }
    /**
     * Marks a header as showing Tp2, so its first tap sorts ascending.
     */
    public void InitialDirectDrawable(View  button,int textColor)
    {
        button.setBackground(m_drawble_sortField_Tp2);
    }

    /**
     * Registers this grid as its own click and long-click listener, so parents must use
     * setOnItemClickListener2 to get item clicks.
     */
    protected void Initter(Context context) {
        pappPointa = context;
        try {
            setOnItemLongClickListener(this);
            setOnItemClickListener(this);

            m_drawble_sortField_Tp0 = (BitmapDrawable) getResources().getDrawable(R.drawable.head_sort_grid0, null);
            m_drawble_sortField_Tp1 = (BitmapDrawable) getResources().getDrawable(R.drawable.head_sort_grid1, null);
            m_drawble_sortField_Tp2 = (BitmapDrawable) getResources().getDrawable(R.drawable.head_sort_grid2, null);

            m_drawble_sortField_Tp0.getBitmap();
            // Identity hashes of the loaded bitmaps; a header whose background is one of these
            // drawables yields the same bitmap object and hence the same hash.
            m_drawble_sortField_Tp0HasCode = System.identityHashCode(m_drawble_sortField_Tp0.getBitmap());
            m_drawble_sortField_Tp1HasCode = System.identityHashCode(m_drawble_sortField_Tp1.getBitmap());
            m_drawble_sortField_Tp2HasCode = System.identityHashCode(m_drawble_sortField_Tp2.getBitmap());
        }       catch (Throwable e) {AppData.SCH2(e.toString()); }
    }


    /**
     * One grid row; Serializable so GetSelectItems can deep-copy the list through cmCopyUtil.
     */
    public static class GridOnelineField implements Serializable
    {
        private static final long serialVersionUID = 1L;
        /**
         * 0 means not checked; a checked row holds its 1-based tick order, which GetSelectItems
         * sorts by. Unchecking does not renumber, so gaps such as 1, 3 can occur.
         */
        public int      m_checkMulitiJunban    = 0;        //マルチチェックの順番　０はマルチチェック対象外の複数選択記録節で無効
        public ArrayList<String>    m_FiledDatas       = new ArrayList<String>();//現在の表示内容
        /**
         * Parallel to m_FiledDatas; GridArraySort compares these, not the displayed strings.
         */
        public ArrayList<String>    m_SortDatas        = new ArrayList<String>();//ソート用内容（数字は左側に     例：   "   12345.35" とか大文字化処理など
        public Object   m_FreePointa    = null;
        public String   m_Title         = "";
        public GridOnelineField()
        {

        }

        /**
         * Fields past the values supplied stay "". For example, "a,b" with counts 3 gives
         * ["a","b",""]. String.split drops trailing empty parts, so "a,b," also yields only two
         * values. Sort fields missing from sortValue stay "".
         */
        public GridOnelineField(String value,String sortValue,int counts)
        {
            String  array[]  = null;
            String  sortarray[]  = null;
            array = value.split(",");
            sortarray = sortValue.split(",");
            int ii = 0;
            for(ii=0;ii<counts;ii++)
            {
                m_FiledDatas.add("");
                m_SortDatas.add("");
            }
            int jj = array.length;
            // counts is clamped to the number of split values, so the loop below never reads past
            // the array.
            if( jj < counts )counts=jj;


            for(ii=0;ii<counts;ii++)
            {
                m_FiledDatas.set(ii,array[ii]);
                if(ii<sortarray.length)m_SortDatas.set(ii,sortarray[ii]);
            }
        }
    }

    /**
     * With null, keeps the existing list; either way a new adapter wrapping
     * m_adapterInternalStrings is created and attached.
     */
    public void LayoutAfterToGoGrid(ArrayList<GridOnelineField> datas)
    {
        try
        {
            if(datas != null)
            {
                m_adapterInternalStrings  = datas;
                m_adapter = new GridInterLayoutAdapter(pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
            }
            else
            {
                m_adapter = new GridInterLayoutAdapter(pappPointa, android.R.layout.simple_list_item_multiple_choice, m_adapterInternalStrings);
            }
            setAdapter(m_adapter);

        }catch (Throwable e){}
    }

    /**
     * Rows redraw so their check image and background follow the new mode.
     */
    public void SetCheckBoxMode(boolean OnOff)
    {
        if(OnOff == true){
            m_pMultCheckMode.SetValue(true); }
        else{
            m_pMultCheckMode.SetValue(false);  }

        if(m_adapter != null)
            m_adapter.notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter; callers call notifyDataSetChanged after adding. Returns the new
     * row count, so the first add returns 1.
     */
    public int AddStringData(GridOnelineField data)
    {
        m_adapterInternalStrings.add(data);
        return(m_adapterInternalStrings.size());
    }

    public void allClearData()
    {
        try
        {
            // Does nothing, not even clear the list, until LayoutAfterToGoGrid has created the
            // adapter.
            if(m_adapter != null)
            {
                m_adapterInternalStrings.clear();
                m_adapter.notifyDataSetChanged();
            }
        }catch (Throwable e) { AppData.SCH2(e.toString()); }
    }
    /**
     *  指定の文字列のインデクスを返す
     */
    public int GetSelectInternalSearchIndex(String findString)
    {
        // Case-insensitive exact match against field 0 of each row; returns the first matching
        // index, or -1 when none matches or the list is empty.
        int num = m_adapterInternalStrings.size();
        findString = findString.toLowerCase();
        for (int ii = 0; ii < num; ii++)
        {
            String str1 = m_adapterInternalStrings.get(ii).m_FiledDatas.get(0).toLowerCase();
            if (str1.compareTo(findString) == 0)
                return(ii);
        }
        return(-1);
    }

    /**
     * Unchecks every row without leaving check mode.
     */
    public void selectionClear()
    {
        try
        {
            int length = m_adapterInternalStrings.size();
            for(int ii=0;ii<length;ii++)
                m_adapterInternalStrings.get(ii).m_checkMulitiJunban = 0;

            if(m_adapter != null)
                m_adapter.notifyDataSetChanged();
        }catch (Throwable e) { AppData.SCH2(e.toString()); }
    }

    /**
     * Highest tick order in use, or 0 when nothing is checked or an exception occurs;
     * OutsideSetCheckSupporter adds 1 to get the next order.
     */
    protected int GetSelectionCountMax()
    {
        int length=0;
        int max=0;
        try
        {
            length = m_adapterInternalStrings.size();
            for(int ii=0;ii<length;ii++)
            {
                if(max < m_adapterInternalStrings.get(ii).m_checkMulitiJunban)max = m_adapterInternalStrings.get(ii).m_checkMulitiJunban;
            }

        }catch (Throwable e) { AppData.SCH2(e.toString()); return(0); }
        return(max);
    }

    /**
     * Checks every row with orders 1..n in list order, so GetSelectItems then returns rows in list
     * order.
     */
    public void MulchiCheckAutoAll()
    {
        int count = m_adapterInternalStrings.size();
        for(int ii=0;ii<count;ii++)
            m_adapterInternalStrings.get(ii).m_checkMulitiJunban = ii+1;//項目を追加するときも１はじまり

        notifyDataSetChanged();
    }

	/**
	 * Throws NullPointerException if LayoutAfterToGoGrid has not run yet.
	 */
	public void notifyDataSetChanged()
	{
    	m_adapter.notifyDataSetChanged();
	}


    /**
     * Toggles the check on one row: a checked row goes to 0, an unchecked one gets max + 1. With
     * orders 1 and 3 in use, the next tick gets 4. Then counts checked rows and reports the count
     * through the callback.
     */
    public void OutsideSetCheckSupporter(int position)
    {
        int max = GetSelectionCountMax();
        max++;
        GridOnelineField base = m_adapterInternalStrings.get(position);
        if(base.m_checkMulitiJunban != 0)
            base.m_checkMulitiJunban = 0;
        else
            base.m_checkMulitiJunban = max;
        m_adapter.notifyDataSetChanged();

        int count = 0;
        int length = m_adapterInternalStrings.size();
        for(int ii=0;ii<length;ii++)
            if(m_adapterInternalStrings.get(ii).m_checkMulitiJunban != 0)
                count++;

        if(m_SimpleCallBack_SelectCountCallback != null)
            m_SimpleCallBack_SelectCountCallback.action(count);     //カウント関数呼び出し
    }
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        GridView grid = (GridView)arg0;

        // In check mode a tap only toggles the row; the parent listener is not called.
        if(m_pMultCheckMode.GetValue() == true)//スペシャルモード
        {
            OutsideSetCheckSupporter(position);
            return;
        }

        {
            // Outside check mode, redraws so the selection background updates, then forwards the
            // click to the listener from setOnItemClickListener2.
            m_adapter.notifyDataSetChanged();

        if(m_ParentClassTuuchi != null)
                m_ParentClassTuuchi.onItemClick(arg0,arg1,position,arg3);
        }
    }
    public void setOnItemClickListener2(AdapterView.OnItemClickListener listner)
    {
        m_ParentClassTuuchi = listner;
    }

   	/**
   	 * Returns false, so the long press is not reported as consumed.
   	 */
   	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		boolean result = false;
        GridViewRaku grid = (GridViewRaku)arg0;
        // Switches this grid into check mode before the check box is clicked.
        grid.SetCheckBoxMode(true);

        if( m_MultiModeSetteiCheckBox != null)
        {//チェックボックスをクリックしたことにして親側へ通知する
            // Forcing the box off first makes performClick toggle it on and run its click
            // listener.
            m_MultiModeSetteiCheckBox.setChecked(false);
            m_MultiModeSetteiCheckBox.performClick();
            m_MultiModeSetteiCheckBox.setVisibility(VISIBLE);
        }

		return(result);//真だとしたほうがいい？
	}


    /**
     * Row container that hides itself on its first layout until its children have been resized,
     * and shows or hides the check image for the row in m_position.
     */
    class GridInterLayoutMulti extends RelativeLayout
    {
        public  int     m_position;
        boolean m_initial_layout  = true;
        public  boolean m_createive_onLayPostFinish = false;
        public GridInterLayoutMulti(Context context) {
            super(context);
        }
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // Runs once per row object; later layouts skip the resizing.
            if(m_initial_layout == true)
            {
                m_initial_layout = false;

                // 4 is INVISIBLE, which keeps the row's space while it is resized.
                setVisibility(4);                   //自分自身をいったん隠す
                // Posting defers the resizing until after this layout pass; m_HolderObject is read
                // as the row's ViewGroup.
                m_handler.post(new Runnable2(this) {
                    @Override
                    public void run() {
                        ViewGroup superview = (ViewGroup)m_HolderObject;
                        AxViewBase2.EnJDouble  fontratio    = new AxViewBase2.EnJDouble();
                        AxViewBase2.EnJDouble  resratio     = new AxViewBase2.EnJDouble();
                        // Gets the font and size ratios, then scales the font sizes and widths and
                        // heights of all views in the row by them.
                        AxViewBase2.GetResolutionRatio(fontratio,resratio);
                        AxViewBase2.GetAllViewsOfResizeingFontsize(superview,(float)fontratio.getValue());
                        AxViewBase2.GetAllViewsOfResizeingWH(superview,(float)resratio.getValue());

                        // A second post shows the row only after the resize has been handled, then
                        // marks it finished and draws its check state.
                        m_handler.post(()->
                        {
                            GridInterLayoutMulti.this.setVisibility(VISIBLE);//終わったらみせる
                            m_createive_onLayPostFinish = true;
                            MultipleStateDisp();
                        });
                    }
                });
            }
        }

        /**
         * 状態に応じてチェック画像をだす
         */
        public void MultipleStateDisp()
        {
            // Before the first resize finishes, the check image stays invisible whatever the mode
            // is.
            if(m_createive_onLayPostFinish == false)        //まだ生成されたら不在
            {
                findViewById(R.id.check_image).setVisibility(View.INVISIBLE);
            }
            else if(m_pMultCheckMode.GetValue() == true)    //マルチチェック状態表示だす？
            {
                findViewById(R.id.check_image).setVisibility(View.VISIBLE);

                // Unchecked rows (order 0) show the empty box image; any non-zero order shows the
                // ticked image.
                if(m_adapterInternalStrings.get(m_position).m_checkMulitiJunban == 0)
                    ((ImageView)findViewById(R.id.check_image)).setImageResource(R.drawable.gridrec_nonchk_256);
                else
                    ((ImageView)findViewById(R.id.check_image)).setImageResource(R.drawable.gridrec_check_256);
            }
            else
            {
                // GONE outside check mode, so the image takes no space.
                findViewById(R.id.check_image).setVisibility(View.GONE);
            }
        }
    }

    //リストビューアダプタ
    class GridInterLayoutAdapter extends ArrayAdapter<GridOnelineField> {

        /**
         * Wraps the list passed in directly, so changes to m_adapterInternalStrings show after
         * notifyDataSetChanged.
         */
        public GridInterLayoutAdapter(Context context, int textViewResourceId,List<GridOnelineField> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            // The layout id was stored as the tag of the row's inner layout, which is the first
            // child; a missing tag makes the cast throw, and the catch keeps the recycled row.
            if (m_IntelligentGridResourceChande == true )
            {
                if (convertView != null )//同じ型レイアウトかどうか調べる
                {
                    try
            {
                        ViewGroup   vv = (ViewGroup)convertView;

                        View rootView = vv.getChildAt(0);
                        int layoutId  = (int)rootView.getTag();
                        if  ( m_gridrec_xmlcontents != layoutId )
                            convertView = null;
                    }
                    catch(Throwable e) { AppData.SCH2(e.toString()); }
                }
            }

            try
            {
                // New rows inflate m_gridrec_xmlcontents into a GridInterLayoutMulti; pappPointa
                // must be an Activity for the inflater cast.
                if( convertView == null )
                {
                    GridInterLayoutMulti layout2 = new GridInterLayoutMulti(GridViewRaku.this.pappPointa);
                    layout2.m_position = position;
                    // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                    layout2.setLayoutParams
                    (
                            new AbsListView.LayoutParams(-1,-2)
                    );
                    LayoutInflater inflater = ((Activity)pappPointa).getLayoutInflater();
                    inflater.inflate(m_gridrec_xmlcontents, layout2);   //gridrec_filelist_contentsとか

                    //自由に中のものの拡大縮小操作を可能にする
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)layout2.findViewById(R.id.linear_row_layaut).getLayoutParams();
                    // Stores the layout id so later recycling can tell which layout this row came
                    // from.
                    layout2.findViewById(R.id.linear_row_layaut).setTag(m_gridrec_xmlcontents);
                    layout2.findViewById(R.id.linear_row_layaut).setLayoutParams(lp);
                    layout2.setBackgroundResource(R.drawable.gridrec_listselect_item);
                    convertView = layout2;
                }
                else
                {
                    ((GridInterLayoutMulti)convertView).m_position = position;
                }
            }catch (Throwable e){}

            try
            {
                // Fills the first three TextViews from fields 0 to 2; a row with fewer fields or a
                // layout with fewer TextViews throws, and the catch skips the icon and background
                // steps.
                ArrayList<TextView> tvlist = jbase3.getLayoutInnerTextViews((ViewGroup) convertView);

                ((TextView)tvlist.get(0)).setText(getItem(position).m_FiledDatas.get(0));
                ((TextView)tvlist.get(1)).setText(getItem(position).m_FiledDatas.get(1));
                ((TextView)tvlist.get(2)).setText(getItem(position).m_FiledDatas.get(2));

                GridOnelineField base  = getItem(position);
                String title = base.m_FiledDatas.get(0);

                // Icons are set only for the file-list layout.
                if(m_gridrec_xmlcontents == R.layout.gridrec_filelist_contents)
                {//アイコンをセットする
                    ImageView imageview = (ImageView)convertView.findViewById(R.id.filetype_image);
                    // With a fourth field: a title ending in "zip" in any case, such as "a.ZIP",
                    // gets the zip icon; otherwise field 3 equal to "F" gets the folder icon and
                    // anything else the document icon.
                    if( getItem(position).m_FiledDatas.size() > 3)	//4列目(インデックス3)にフォルダ種別が入る
                    {

                        if (  (title.length() < 3) ||
                              ((title.length() >= 3)&&
                              (  title.substring(title.length()-3).compareToIgnoreCase("zip")  != 0))
                        )
                        {
                            if(base.m_FiledDatas.get(3).compareTo("F") == 0)
                                imageview.setImageResource(R.drawable.icon10_folder);   //フォルダぜった
                            else
                                imageview.setImageResource(R.drawable.icon2_newdoc);    //、とりあえずノーマルドキュメントにする

                        }
                        else
                            imageview.setImageResource(R.drawable.icon10_zipdoc);   //zipだ
                    }
                    else
                    {
                        // Without a fourth field, only the zip or document icon is possible.
                        if (    (title.length() >= 3)&&
                                (  title.substring(title.length()-3).compareToIgnoreCase("zip")  == 0)
                        )
                            imageview.setImageResource(R.drawable.icon10_zipdoc);   //zipだ
                        else
                            imageview.setImageResource(R.drawable.icon2_newdoc);    //、
                    }
                }

                // isItemChecked reads the GridView's own choice state, not m_checkMulitiJunban.
                boolean select = isItemChecked(position);
                // In check mode the normal background is kept, and the check image shows the
                // state.
                if( m_pMultCheckMode.GetValue() == true)
                {//マルチで色光らせる
                    convertView.setBackgroundResource(R.drawable.gridrec_listselect_item);
                }
                else if(select == true)
                {
                    //選択状態の色
                    convertView.setBackgroundColor(Color.rgb(148,203,8));
                }
                else
                {
                    convertView.setBackgroundResource(R.drawable.gridrec_listselect_item);
                }
            }
            catch (Throwable e) { AppData.SCH2(e.toString()); }

            ((GridInterLayoutMulti)convertView).MultipleStateDisp();

            return convertView;
        }
    }

    /**
     * マルチチェックモードなどで、選択順序でグリッドの順番替えソートしたりするテスト
     */
    class MultiTapJunjoSortComparator implements Comparator<GridOnelineField> {
        /**
         * Orders rows by tick order, so unchecked rows (0) come first and are then skipped by the
         * callers.
         */
        public int compare(GridOnelineField value1, GridOnelineField value2)
        {
            if (value1.m_checkMulitiJunban < value2.m_checkMulitiJunban)
                return ( -1 );
            else  if (value1.m_checkMulitiJunban > value2.m_checkMulitiJunban)
                return ( 1 );

            return 0;
        }
    }

    /**
     * 選択順に選択項目の指定列を取得する
     * */
    public int GetSelectItems(ArrayList<String> data,int FieldColm )
    {
        // Returns the FieldColm field of each checked row in tick order, and their count. On any
        // exception the output is emptied and 0 is returned.
        try
        {
            data.clear();

            // Sorts an array taken from a copy, so the live list order is not changed.
            ArrayList<GridOnelineField>    copy = (ArrayList<GridOnelineField>)cmCopyUtil.deepCopy(m_adapterInternalStrings);
            GridOnelineField[] strings1 = null;
            strings1 = copy.toArray(new GridOnelineField[0]);

            MultiTapJunjoSortComparator comparator = new MultiTapJunjoSortComparator();
            Arrays.sort(strings1, comparator);      //②ならべかえ
            int length = strings1.length;
            for(int ii=0;ii<length;ii++)
            {
                // Stable sort: rows with the same order number keep their list order.
                if(strings1[ii].m_checkMulitiJunban != 0)
                    data.add(strings1[ii].m_FiledDatas.get(FieldColm));//０にいれる
            }
        }catch (Throwable e){AppData.SCH2(e.toString()); data.clear();}

        return(data.size());
    }
    /**
     * Same as GetSelectItems but collects each checked row's m_Title.
     */
    public int GetSelectItemTitiles(ArrayList<String> data )
    {
        try
        {
            data.clear();

            ArrayList<GridOnelineField>    copy = (ArrayList<GridOnelineField>)cmCopyUtil.deepCopy(m_adapterInternalStrings);
            GridOnelineField[] strings1 = null;
            strings1 = copy.toArray(new GridOnelineField[0]);

            MultiTapJunjoSortComparator comparator = new MultiTapJunjoSortComparator();
            Arrays.sort(strings1, comparator);      //②ならべかえ
            int length = strings1.length;
            for(int ii=0;ii<length;ii++)
            {
                if(strings1[ii].m_checkMulitiJunban != 0)
                    data.add(strings1[ii].m_Title);//０にいれる
            }
        }catch (Throwable e){AppData.SCH2(e.toString()); data.clear();}

        return(data.size());
    }

    /**
     * Collects the checked rows themselves in list order, not tick order, without copying them.
     */
    public int GetSelectItems2(ArrayList<GridOnelineField> data )
    {
        try
        {
            // The output list is emptied first, so it holds only this call's results.
            data.clear();
            int length = m_adapterInternalStrings.size();
            for(int ii=0;ii<length;ii++)
            {
                if(m_adapterInternalStrings.get(ii).m_checkMulitiJunban != 0)
                    data.add(m_adapterInternalStrings.get(ii));//０にいれる
            }
        }catch (Throwable e){AppData.SCH2(e.toString()); data.clear();}
        return(data.size());
    }


}

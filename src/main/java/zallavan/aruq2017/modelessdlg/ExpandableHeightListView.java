/*
 * Single-choice ListView that fills itself from a list of strings and can set its own height to
 * show a chosen number of rows. SetListStrings installs the adapter and records the row count,
 * capped at the number of strings. HeightChange1000nen100nen later measures the first laid-out row
 * and sets the view height from it, so it has effect only once rows exist. The view registers
 * itself as its own click and selection listener, and those handlers do nothing.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import zallavan.andaruq.AppData;

import java.util.ArrayList;

//--------------------------------------------------------------------------------------------------
//
// リスト（複数行）
//
public  class ExpandableHeightListView extends ListView
                                    implements  AdapterView.OnItemClickListener,
                                    AdapterView.OnItemSelectedListener
{
    /**
     * Context kept so SetListStrings can build its adapter.
     */
    Context         pappPointa;
    static int		m_Debug = 0;
    
    /**
     * Number of rows that HeightChange1000nen100nen sizes the view for; stays 2 until
     * SetListStrings sets it.
     */
    private int     m_SiteiLines = 2;               // リスト行数
    /**
     * Public, and cleared by the first onLayout call; nothing in this class reads it.
     */
    public boolean  m_createive_initial = true;     // 最初のレイアウトまでtrue

    public ExpandableHeightListView(Context context)
    {
        super(context);
        try{this.pappPointa= (Context)context;}catch(Throwable e){}
        commonInitial();
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        try{this.pappPointa= (Context)context;}catch(Throwable e){}
        commonInitial();
    }

    public ExpandableHeightListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        try{this.pappPointa= (Context)context;}catch(Throwable e){}
        commonInitial();
    }

    //
    // コモンのＩＮＩ
    //
    private void commonInitial()
    {
        // Single choice mode allows at most one checked row at a time, which the checkable row
        // layout shows as a check mark.
        this.setChoiceMode(CHOICE_MODE_SINGLE);
        this.setOnItemClickListener((OnItemClickListener) this);
        this.setOnItemSelectedListener(this);


    }
    // リストのデータ
    public void SetListStrings(ArrayList<String> strMozi, int 		m_SiteiLines)
    {
        StringArrayAdapterM m_Adapter;
        // Rows use the platform checkable multiple-choice item layout. The row count is then
        // clamped to the list size: 5 strings with 3 requested gives 3, 2 strings with 3 requested
        // gives 2, and an empty list gives 0.
        m_Adapter = new StringArrayAdapterM(this.pappPointa,
                android.R.layout.simple_list_item_multiple_choice,
                strMozi);
        //
        this.setAdapter(m_Adapter);

        // 表示行数指定
        if(strMozi.size() < m_SiteiLines){
            // 小さい時は全部
            this.m_SiteiLines = strMozi.size();
        }else{
            // 多い時は指定どおり
            this.m_SiteiLines = m_SiteiLines;
        }
    }
    @Override
    protected void onLayout(
            boolean changed, int left, int top,
            int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first layout changes the flag; later layouts find it already false.
        if(this.m_createive_initial == true) {
            this.m_createive_initial = false;
        }
    }

    //
    // ListView の高さを変えてしまう（1行の高さ × 指定行数）
    //
    public void HeightChange1000nen100nen()
    {
        try{
            AbsListView.LayoutParams    layoutParams;
            View                listItem;
            int                 listViewATop    = -1;
            int                 listViewBBottom = -1;
            int                 dida            = -1;

            // With no laid-out children there is nothing to measure, dida stays -1, and the height
            // is left unchanged.
            if(this.getChildCount() > 0){

                //
                listItem = this.getChildAt(0);
                listViewBBottom = this.getChildAt(0).getBottom();
                listViewATop    = this.getChildAt(0).getTop();
                layoutParams    = (AbsListView.LayoutParams)listItem.getLayoutParams();
                int  wwww       = layoutParams.width; //指定なし-2
                int  hhhh       = layoutParams.height;//指定なし-2
                // Row height in pixels, measured from the first visible child's top and bottom.
                dida            = listViewBBottom - listViewATop;
                m_Debug++;
            }

            //
            if(dida != -1) {
                ViewGroup.LayoutParams params = this.getLayoutParams();
                 // Height is row height times row count plus 4 px; for example, 48 px rows and 3
                 // lines give 148.
                 params.height = dida * m_SiteiLines+4;

                this.setLayoutParams(params);
            }

        }catch (Throwable e){
            // Any failure, such as a child whose params are not AbsListView.LayoutParams, is
            // reported through AppData.SCH2 instead of propagating.
            AppData.SCH2(e.toString());
        }
    }

    //
    //-------ＩＦ－実装
    //
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
            long id)
    {
	}

    /**
     * Selection callbacks are required by the interface and do nothing here.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }



}

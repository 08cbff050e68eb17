/*
 * Modeless panel showing the attributes of one line or polygon: its name, horizontal and slope
 * length, vertex count, area for polygons, and a grid of vertices with number, point name and
 * X/Y/Z. The constructor fixes the type and builds a navigator over shape set 0. SetZokuseiData
 * then loads a shape into the text fields, and into the grid only once onLayoutAfterCall has
 * cleared the init flag. The back and next buttons step to the neighbouring shape on touch-down
 * and keep stepping while held, driven by two timers. The header shows the 1-based position
 * against the total.
 */
package zallavan.aruq2017.modelessdlg;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.cpscalculation.JKyoriKeisan;

import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.dcLine_InfoItemsSSBB;
import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;
import java.util.List;

public class ModelessOfPolyInfo extends JModelessLinkLayout implements View.OnClickListener
,View.OnTouchListener{

    /**
     * Timer id whose expiry arms repeat stepping by setting the long-touch status to 1; it is
     * started with a longer delay than the check timer.
     */
    static final int DEFINE_AUTO_SAVE = 101;
    /**
     * Timer id that steps again in the held direction, but only after the arming timer has fired.
     */
    static final int DEFINE_TIMER_CHK_LONGTOUCH = 100;

    private BearAruqPlaceActivity pappPointa = null;
    /**
     * Shape currently shown; its id anchors back/next navigation and the index lookup, so
     * SetZokuseiData must set it before any button is pressed.
     */
    private JZukeiContent m_stockLine = null;
    /**
     * One grid row, with every value already formatted as a string.
     */
    protected class ApexColumnInfo
    {
        public String m_strNo;
        public String m_strPntName;
        public String m_strX;
        public String m_strY;
        public String m_strZ;
    }

    /**
     * Wraps each inflated row in an extra vertical LinearLayout, so in every view it builds the
     * row layout is child 0.
     */
    class StringArrayAdapter extends ArrayAdapter<ApexColumnInfo> {

        public StringArrayAdapter(Context context, int textViewResourceId, List<ApexColumnInfo> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            //メイン
            LinearLayout layout = null;
            if (convertView == null) {
                try {
                    LinearLayout pLinearMain = new LinearLayout(pappPointa);
                    layout = (LinearLayout) pappPointa.getLayoutInflater().inflate(R.layout.linear_row, null);
                    convertView = pLinearMain;
                    pLinearMain.setOrientation(LinearLayout.VERTICAL);
                    //エリプシス
                    {
                        //点名
                        TextView pName = (TextView)layout.getChildAt(1);
                        // Read only when a row view is created; recycled rows keep the ellipsis
                        // mode they were built with.
                        boolean nFlg = AppData.m_Configsys.GetPropBoolean("ApexListTennameShort");
                        if(nFlg){//true
                            pName.setEllipsize(TextUtils.TruncateAt.END);
                            pName.setSingleLine(true);
                        }else{//false
                            pName.setEllipsize(null);
                            pName.setSingleLine(false);
                        }
                    }
                    LinearLayout.LayoutParams LLparams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    pLinearMain.addView(layout, LLparams1);
                } catch (Throwable e) {
                    e.toString();
                    return convertView;
                }
            }

            try {
                // Works for new and recycled views alike, because each view built above holds the
                // row at index 0.
                layout = (LinearLayout) ((LinearLayout) convertView).getChildAt(0);
                // false means data rows get no top margin, unlike the header.
                ReSizeLayoutByColumnData(layout,new String[]{
                        getItem(position).m_strNo,
                        getItem(position).m_strPntName,
                        getItem(position).m_strX,
                        getItem(position).m_strY,
                        getItem(position).m_strZ
                }, false);
            } catch (Throwable e) {
                e.toString();
            }

            return convertView;
        }
    }
    // 種別
    public enum DlgType {

        DLGTYPE_LINE(0),
        DLGTYPE_POLYGON(1),
        DLGTYPE_OTHER(100),
        ;

        private final int id;
        DlgType(int id) {
            this.id = id;
        }
        public int getInt() {
            return id;
        }
    }
    /**
     * Stays OTHER until the constructor assigns the caller's type; OTHER builds no navigator.
     */
    private DlgType m_eType = DlgType.DLGTYPE_OTHER;
    public ModelessOfPolyInfo(Context context, RelativeLayout relative, DlgType eType) {
        super(context, relative);

        try {
            // A context that is not this activity throws here; the rest of setup is skipped and
            // the error is only logged.
            pappPointa = (BearAruqPlaceActivity) context;
            m_eType = eType;

            pappPointa.getLayoutInflater().inflate(R.layout.modeless_of_polyinfo, this);
            {
                // Touch listeners rather than click listeners, because holding these buttons must
                // repeat the step.
                findViewById(R.id.btn_index_back).setOnTouchListener(this);
                findViewById(R.id.btn_index_next).setOnTouchListener(this);
                // Clicks on this button reach onClick, which does nothing.
                findViewById(R.id.ChangeDlgByZokusei).setOnClickListener(this);
            }

            //タブの初期化
            InitialTabTool();

            {
                // The line and polygon navigators both read shape set 0; the type decides which
                // kind of entry is walked and what the name label says.
                switch (m_eType) {
                    case DLGTYPE_LINE:
                    {
                        IOJZukeiContent iLineContent = AppData2.GetZukeidata(0);
                        m_pLineController = new JPolyLineContentsControlBackNext(iLineContent);
                        TextView pName = (TextView)findViewById(R.id.modelesstext_01c);
                        String nString = "ライン名";
                        pName.setText(nString);
                    }
                        break;
                    case  DLGTYPE_POLYGON:
                    {
                        IOJZukeiContent iPolygonContent = AppData2.GetZukeidata(0);
                        m_pPolygonController = new JPolygoneContentsControlBackNext(iPolygonContent);

                        TextView pName = (TextView)findViewById(R.id.modelesstext_01c);
                        String nString = "ポリゴン名";
                        pName.setText(nString);
                    }
                        break;
                    case DLGTYPE_OTHER:
                        break;
                }
            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

    }
    /**
     * Returns the shape last loaded by SetZokuseiData, or null if none has been loaded.
     */
    public JZukeiContent GetZukeiContent(){
        return m_stockLine;
    }
    public DlgType GetDlgType(){
        return m_eType;
    }
    /**
     * Lets the caller supply the OK button's handler; the panel sets none itself.
     */
    public void SetOnItemClickOKButton(OnClickListener ptr){
        Button btn = (Button)findViewById(R.id.okbutton);
        btn.setOnClickListener(ptr);
    }
    /**
     * 最初からセットしておくリスト
     */
    private void InitGridView(){
        // Filling the grid waits until onLayoutAfterCall clears this flag; calls made before that
        // leave the grid untouched.
        if(true == m_bInitFlg){
            return;
        }
        //ヘッダ部しかない空の加算アダプタ...
        GridView listview = (GridView) this.findViewById(R.id.modeless_polyinfoGrid);
        // An existing adapter is reused and cleared, so repeated loads replace the rows instead of
        // appending to them.
        StringArrayAdapter adapter = (StringArrayAdapter)listview.getAdapter();
        if(null != adapter) {
            //すでに存在している場合...Clearのみを実行
            adapter.clear();
        }else {
            //リストビュー作成
            List<ApexColumnInfo> aList = new ArrayList<>();
            //アダプタ作成
            adapter = new StringArrayAdapter(pappPointa, android.R.layout.simple_list_item_1, aList);
        }
        //固有処理
        {
            //頂点一覧の行
            SetZahyouLinearRow(adapter);
            //リストビュー設定
            listview.setAdapter(adapter);
        }
    }
    //線属性のセット
    public void SetZokuseiData(JZukeiContent pLine){
        try {
            // Stored first because the header, the grid and navigation all read this field.
            m_stockLine = (JZukeiContent) pLine;
            //名称
            TextView pName = (TextView)findViewById(R.id.modelesstext_01);
            // A null name leaves the previous text in place.
            if(null != m_stockLine.GetName()) {
                pName.setText(m_stockLine.GetName());
            }
            //平面距離
            TextView pAllLen = (TextView)findViewById(R.id.modelesstext_alllen);
            //頂点数A
            TextView pVertexa = (TextView)findViewById(R.id.modelesstext_vertexcountb);
            //斜距離
            TextView pSlopeDis = (TextView)findViewById(R.id.modelesstext_SlopeDis);
            dcLine_InfoItemsSSBB pKLen = new dcLine_InfoItemsSSBB();
            {
                //水平距離
                int nLineOption = 0;
                // Option 0 for lines and 1 for polygons and OTHER, passed to the distance
                // calculation.
                if(m_eType.getInt() == DlgType.DLGTYPE_LINE.getInt()){
                    nLineOption = 0;
                }else {
                    nLineOption = 1;
                }
                JKyoriKeisan.CalLists(m_stockLine.m_apexfarray, pKLen, nLineOption, 0.0);
                // Three decimals, so for example 12.34567 shows as 12.346.
                pAllLen.setText(String.format("%.3f", pKLen.m_totak_kyori));
                pSlopeDis.setText(String.format("%.3f", pKLen.m_total_syakyori));

                //頂点数
                pVertexa.setText(String.valueOf(m_stockLine.m_apexfarray.size()));
            }
            TextView pMenseki = (TextView)findViewById(R.id.modelesstext_area);
            TextView pMensekiVal = (TextView)findViewById(R.id.modelesstext_areaval);
            // The area label and value are hidden for lines, shown for polygons, and left as
            // inflated for OTHER.
            switch (m_eType){
                case DLGTYPE_LINE:
                    pMenseki.setVisibility(View.GONE);
                    pMensekiVal.setVisibility(View.GONE);
                    break;
                case DLGTYPE_POLYGON:
                    pMenseki.setVisibility(View.VISIBLE);
                    pMensekiVal.setVisibility(View.VISIBLE);
                    pMensekiVal.setText(String.format(JKyoriKeisan.GetMensekiType(pKLen.m_menseki).m_DirectmensekiValue));
                    break;
                case DLGTYPE_OTHER:
                    break;
            }
            //ポリゴン・Index表示
            UpdateHeaderText();
            /************************
             * グリッド処理
             */
            InitGridView();
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
    }
    /**
     * Cleared once in onLayoutAfterCall and never set back.
     */
    private boolean m_bInitFlg = true;
    /**
     * 0 until the arming timer fires, then 1; reset to 0 on touch-up.
     */
    private int m_nLongTouchStatus = 0;
    /**
     * View id of the last pressed button; the timer reads it to know which direction to repeat.
     */
    private int m_nEventId = 0;
    OntimerInterface m_TimerSupport = new OntimerInterface() {
        @Override
        public boolean OnTimer(int timerSubId) {
            try {
                switch (timerSubId) {
                    case DEFINE_TIMER_CHK_LONGTOUCH:
                    {
                        // Before the arming timer fires this does nothing, so a short tap gives
                        // only the one step made on touch-down.
                        if(1 == m_nLongTouchStatus) {
                            switch (m_nEventId) {
                                // Same mapping as onTouch: the back button moves to the previous
                                // shape through SetRosenNext.
                                case R.id.btn_index_back:
                                    SetRosenNext();
                                    break;
                                case R.id.btn_index_next:
                                    SetRosenBack();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                    // Both known ids return true; any other id returns false.
                    return true;
                    case DEFINE_AUTO_SAVE:
                        m_nLongTouchStatus = 1;
                        return  true;
                }
            } catch (Throwable e) {
                e.toString();
            }
            return false;
        }
    };
    //前後ボタン
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int nId = view.getId();
        // A press steps once at once, then starts both timers: the check timer with 70 and the
        // arming timer with 350, so repeating begins only after the longer delay.
        if(motionEvent.getAction() == motionEvent.ACTION_DOWN){
            switch (nId){
                case R.id.btn_index_back:
                {
                    // SetRosenNext fetches the entry before the current one, so this button moves
                    // backward.
                    SetRosenNext();
                }
                break;
                case R.id.btn_index_next:
                {
                    // SetRosenBack fetches the entry after the current one.
                    SetRosenBack();
                }
                break;
                default:
                    break;
            }
            m_nEventId = nId;
            m_TimerSupport.SetTimer(DEFINE_TIMER_CHK_LONGTOUCH,70);
            m_TimerSupport.SetTimer(DEFINE_AUTO_SAVE,350);

        }else if(motionEvent.getAction() == motionEvent.ACTION_UP){
            // Release stops every timer and disarms repeat; button states are refreshed only here,
            // not after each step.
            m_TimerSupport.clear();
            m_nLongTouchStatus = 0;
            //前後ボタンの有効・無効更新
            UpdateRosenChangeButton();
        }
        // Returning false leaves the event unconsumed, so the button's own press handling still
        // runs.
        return false;
    }

    private JPolyLineContentsControlBackNext m_pLineController = null;
    private JPolygoneContentsControlBackNext m_pPolygonController = null;
    public static class JPolyLineContentsControlBackNext extends IOJZukeiContent.JPolyLineContentsControl{
        public JPolyLineContentsControlBackNext(IOJZukeiContent iLine){
            super(iLine);
        }
        //前後のポリゴンを取得
        public JZukeiContent GetBackNextZukeiContent(String targetPolyLine
                , boolean nOption, JInteger pIndexObj){
            // Walks entries 0, 1, 2, … until GetLineIndexa returns null. With nOption true it
            // returns the entry before the target, or null if the target is first; with false it
            // returns the entry after it, or null if the target is last. An id that is not found
            // gives null. Example with A, B, C and target B: true gives A, false gives C.
            int i = 0;
            JZukeiContent pRet = null;
            JZukeiContent pRetFront = null;
            int nCount = 0;
            boolean bFound = false;
            while(true) {
                //ポリゴン一覧ループ
                JInteger pDmy = new JInteger();
                JZukeiContent pPolyLine = GetLineIndexa(i, pDmy);
                i++;//ループ続行使用
                if(null == pPolyLine){
                    //ループ終了
                    break;
                }
                // pIndexObj gets this count of entries visited, not the total: for A, B, C with
                // target B it is 2 when nOption is true and 3 when it is false.
                nCount++;//ポリゴン数確定
                if(true == pPolyLine.m_id.equals(targetPolyLine)){
                    //発見
                    if(true == nOption){
                        //現在の直前を取得
                        pRet = pRetFront;
                        //ループ終了
                        bFound = false;
                        break;
                    }else {
                        //ターゲット発見。次にヒットすれば、ループ終了
                        bFound = true;
                        // continue skips storing the target as pRetFront, which no longer matters
                        // because the next entry ends the loop.
                        continue;
                    }
                }
                if(true == bFound){
                    pRet = pPolyLine;
                    //ループ終了
                    break;
                }
                //現在の直前を保存
                pRetFront = pPolyLine;
            }
            pIndexObj.SetValue(nCount);
            return pRet;
        }
        //ポリゴン位置取得
        public int GetIndexByBspID(String BspID){
            // Linear scan that returns the 0-based position of the first entry with that id, or -1
            // once the entries run out.
            for(int i = 0;;i++){
                JInteger pDmy = new JInteger();
                JZukeiContent pPolyLine = GetLineIndexa(i, pDmy);
                if(null == pPolyLine){
                    return -1;
                }
                if(true == pPolyLine.m_id.equals(BspID)){
                    //発見
                    return i;
                }
            }
        }
    }
    /**
     * Same walk as the line navigator, but over polygon entries via GetPolygonIndexa.
     */
    public static class JPolygoneContentsControlBackNext extends IOJZukeiContent.JPolygonContentsControl{
        public JPolygoneContentsControlBackNext(IOJZukeiContent iLine){
            super(iLine);
        }
        //前後のポリゴンを取得
        public JZukeiContent GetBackNextZukeiContent(String targetPolyLine
                , boolean nOption, JInteger pIndexObj){
            int i = 0;
            JZukeiContent pRet = null;
            JZukeiContent pRetFront = null;
            int nCount = 0;
            boolean bFound = false;
            while(true) {
                //ポリゴン一覧ループ
                JInteger pDmy = new JInteger();
                JZukeiContent pPolyLine = GetPolygonIndexa(i, pDmy);
                i++;//ループ続行使用
                if(null == pPolyLine){
                    //ループ終了
                    break;
                }
                nCount++;//ポリゴン数確定
                if(true == pPolyLine.m_id.equals(targetPolyLine)){
                    //発見
                    if(true == nOption){
                        //現在の直前を取得
                        pRet = pRetFront;
                        //ループ終了
                        bFound = false;
                        break;
                    }else {
                        //ターゲット発見。次にヒットすれば、ループ終了
                        bFound = true;
                        continue;
                    }
                }
                if(true == bFound){
                    pRet = pPolyLine;
                    //ループ終了
                    break;
                }
                //現在の直前を保存
                pRetFront = pPolyLine;
            }
            pIndexObj.SetValue(nCount);
            return pRet;
        }
        //ポリゴン位置取得
        public int GetIndexByBspID(String BspID){
            for(int i = 0;;i++){
                JInteger pDmy = new JInteger();
                JZukeiContent pPolyLine = GetPolygonIndexa(i, pDmy);
                if(null == pPolyLine){
                    return -1;
                }
                if(true == pPolyLine.m_id.equals(BspID)){
                    //発見
                    return i;
                }
            }
        }
    }
    /**
     * Moves to the entry before the current shape; at the first shape only the header is
     * refreshed.
     */
    private void SetRosenNext(){
        JZukeiContent pNext = null;
        JInteger index = new JInteger();
        // For DLGTYPE_OTHER neither branch runs, so pNext stays null.
        if(m_eType == DlgType.DLGTYPE_LINE){
            pNext = (JZukeiContent)m_pLineController
                    .GetBackNextZukeiContent(m_stockLine.m_id, true, index);
        }else if(m_eType == DlgType.DLGTYPE_POLYGON){
            pNext = (JZukeiContent)m_pPolygonController
                    .GetBackNextZukeiContent(m_stockLine.m_id, true, index);
        }
        if(null != pNext){
            // Loading the neighbour replaces m_stockLine, so the next step, including a repeated
            // one while held, starts from it.
            SetZokuseiData(pNext);
            // Invalidates the activity's 2D map view so it redraws.
            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        }
        //ポリゴン・Index表示
        UpdateHeaderText();
    }
    /**
     * Moves to the entry after the current shape; at the last shape only the header is refreshed.
     */
    private void SetRosenBack(){
        JZukeiContent pNext = null;
        JInteger index = new JInteger();
        if(m_eType == DlgType.DLGTYPE_LINE){
            pNext = (JZukeiContent)m_pLineController
                    .GetBackNextZukeiContent(m_stockLine.m_id, false, index);
        }else if(m_eType == DlgType.DLGTYPE_POLYGON){
            pNext = (JZukeiContent)m_pPolygonController
                    .GetBackNextZukeiContent(m_stockLine.m_id, false, index);
        }
        if(null != pNext){
            SetZokuseiData(pNext);
            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        }
        //ポリゴン・Index表示
        UpdateHeaderText();
    }
    //tabの処理
    private void InitialTabTool() {
        // A TabHost obtained by findViewById needs setup before tabs can be added.
        TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();

        TabWidget tabWidget = (TabWidget) tabHost.findViewById(android.R.id.tabs);

        TabHost.TabSpec spec1 = tabHost.newTabSpec("tab1");
        spec1.setIndicator("");
        spec1.setContent(R.id.tab1);
        tabHost.addTab(spec1);
        TabHost.TabSpec spec2 = tabHost.newTabSpec("tab2");
        spec2.setIndicator("");
        spec2.setContent(R.id.tab2);
        tabHost.addTab(spec2);
        TabHost.TabSpec spec3 = tabHost.newTabSpec("tab3");
        spec3.setIndicator("");
        spec3.setContent(R.id.tab3);
        tabHost.addTab(spec3);
        //座標項目
        TabHost.TabSpec spec4 = tabHost.newTabSpec("tab4");
        spec4.setIndicator("座標");
        spec4.setContent(R.id.tab4);
        tabHost.addTab(spec4);

        // Index 3 opens the coordinate tab, the only one with a visible label.
        tabHost.setCurrentTab(3);
        //タブ数ループ
        for(int i=0; i<4; i++){
            // The loop bound of 4 must match the four tabs added above.
            TextView tv = (TextView) tabWidget.getChildTabViewAt(i).findViewById(android.R.id.title);
            tv.setTextSize(20);
        }
    }
    @Override
    public void onLayoutAfterCall(JModelessBase pJModelessBase) {
        super.onLayoutAfterCall(pJModelessBase);
        {
            //前後ボタンの有効・無効更新
            UpdateRosenChangeButton();
        }
        // Cleared after the button states are refreshed and just before InitGridView, so that call
        // fills the grid.
        m_bInitFlg = false;//一度目は何もしない

        //GridView
        InitGridView();
        {
            //ペックス角のヘッダ行リサイズ
            ReSizeLayoutByColumnData((LinearLayout) findViewById(R.id.Linear_Header)
                    , new String[]{"No", "点名", "X", "Y", "Z"}, true);
        }
    }

    /**
     * 頂点情報を1行分アダプタに追加する
     */
    private void AddGridColumn(StringArrayAdapter grid,
                               String str1,String str2,String str3,String str4,String str5){

        ApexColumnInfo pApexInfo = new ApexColumnInfo();
        pApexInfo.m_strNo = str1;
        pApexInfo.m_strPntName = str2;
        pApexInfo.m_strX = str3;
        pApexInfo.m_strY = str4;
        pApexInfo.m_strZ = str5;

        // Rows are appended at the end, so they appear in call order.
        grid.add(pApexInfo);
    }
    /**
     * 頂点一覧をアダプタに追加する
     */
    private void SetZahyouLinearRow(StringArrayAdapter adapter){

        try {

            SYSTEMTIME.GetLocalTimeF();
            JZukeiContent pLine = (JZukeiContent) m_stockLine;
            // With no current shape the adapter stays empty.
            if (null != pLine) {
                //頂点
                int nVertexMax = pLine.m_apexfarray.size();
                for (int i = 0; i < nVertexMax; i++) {
                    // Numbers are 1-based, so vertex 0 shows as No 1; coordinates use three
                    // decimals.
                    String strIndex = String.valueOf(i + 1);
                    AddGridColumn(adapter,strIndex
                            ,pLine.m_apexfarray.get(i).m_tenname
                            ,String.format("%.3f",pLine.m_apexfarray.get(i).m_x)
                            ,String.format("%.3f",pLine.m_apexfarray.get(i).m_y)
                            ,String.format("%.3f",pLine.m_apexfarray.get(i).m_z));
                }
            }

            SYSTEMTIME.GetLocalTimeF();
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }
    //ポリゴン・Index表示
    private void UpdateHeaderText(){
        try {
            // The position is 0-based here and shown 1-based, so an id that is not found (-1)
            // shows as 0.
            int nIndex = -1;//0ベース
            int nAll = -1;
            {
                // Only LINE and POLYGON set values; OTHER keeps both at -1.
                switch (m_eType) {
                    case DLGTYPE_LINE:
                    {
                        nIndex = m_pLineController.GetIndexByBspID(m_stockLine.m_id);
                        //総数
                        nAll = JPolyLineContentsControlBackNext.GetLineCount(AppData2.GetZukeidata(0));
                    }
                    break;
                    case  DLGTYPE_POLYGON:
                    {
                        nIndex = m_pPolygonController.GetIndexByBspID(m_stockLine.m_id);
                        //総数
                        nAll = JPolygoneContentsControlBackNext.GetPolygonCount(AppData2.GetZukeidata(0));
                    }
                    break;
                }

            }
            TextView pPoly = (TextView)findViewById(R.id.poly_index);
            pPoly.setText(String.format("%d",nIndex+1));
            TextView pPolyAll = (TextView)findViewById(R.id.poly_max);
            pPolyAll.setText(String.format("/%d",nAll));

        } catch (Throwable e) {
            e.toString();
        }
    }
    //前後ボタンの有効・無効更新
    private void UpdateRosenChangeButton(){
        try {
            int nIndex = -1;//0ベース
            int nAll = -1;
            {
                switch (m_eType) {
                    case DLGTYPE_LINE:
                    {
                        nIndex = m_pLineController.GetIndexByBspID(m_stockLine.m_id);
                        //総数
                        nAll = JPolyLineContentsControlBackNext.GetLineCount(AppData2.GetZukeidata(0));
                    }
                    break;
                    case  DLGTYPE_POLYGON:
                    {
                        nIndex = m_pPolygonController.GetIndexByBspID(m_stockLine.m_id);
                        //総数
                        nAll = JPolygoneContentsControlBackNext.GetPolygonCount(AppData2.GetZukeidata(0));
                    }
                    break;
                }

            }
            // Back is disabled at the first shape and next at the last: with 3 shapes at index 2,
            // back stays enabled and next is disabled.
            if(0 == nIndex) {
                findViewById(R.id.btn_index_back).setEnabled(false);
            }else {
                findViewById(R.id.btn_index_back).setEnabled(true);
            }
            if((nAll-1) == nIndex){
                findViewById(R.id.btn_index_next).setEnabled(false);
            }else {
                findViewById(R.id.btn_index_next).setEnabled(true);
            }

        } catch (Throwable e) {
            e.toString();
        }
    }

    /**
     * Styles the first five TextViews of a row: 20 dip text scaled again by the density factor,
     * margins of one scaled dp, and the given strings. The layout needs at least five children
     * with margin layout params, and strings needs at least five entries.
     */
    private void ReSizeLayoutByColumnData(LinearLayout mainLinear, String[] strings, boolean nFlg) {
        //端末密度
        JDouble factor = new JDouble();//Factor
        JDouble x_dpi  = new JDouble();
        JTerminalEnviron.GetResolutionRatio(factor, x_dpi);


        //1DP分の表示ピクセル数
        int lef = (int) Math.ceil(
                JTerminalEnviron.DpToPixcel(1) * factor.getValue());
        // lef is one dp in pixels times the factor, rounded up: for example 2.0 × 1.25 = 2.5
        // becomes 3.
        int TopMergen = 0;
        // Only the header (nFlg true) gets a top margin.
        if (nFlg) {
            TopMergen = lef;
        }


        for (int i = 0; i < 5; i++) {
            //フォント拡大
            TextView textview = (TextView) mainLinear.getChildAt(i);
            {
                final int ResultFontSize = 20;
                textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, ResultFontSize);//フォントサイズの調整
                jbase.GetAllViewsOfResizeingFontsize(textview, (float) factor.getValue());
            }
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) textview.getLayoutParams();
            // Left and bottom margins are lef, and the right margin is 0.
            params.setMargins(lef, TopMergen, 0, lef);
            textview.setText(strings[i]);

        }

    }

}

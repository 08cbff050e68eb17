/*
 * Shows a screen where a shapefile's DBF item names are mapped onto ten selection fields: a name
 * field, a pile-type field and eight attribute fields. OnLayoutInitialAfter builds one selector
 * list from m_KoumokuItemNames, with "[インポートしない]" placed first. Defsset_ListPositionTitle then
 * fills the fields with a default assignment, and each field stores the chosen DBF item index in
 * its tag, using -1 for no import. Tapping a field's button opens a context menu built by
 * JZokuseiSelectPackage2, which rewrites that field's text and tag. OK runs InData to gather the
 * tags in field order, warns about items used more than once, and passes the list to
 * m_simpleCallback; the static ShapeZukeiKindTest reads the geometry kind from a shapefile header.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.cmLoadOfSmz;
import zallavan.aruq2017.basedata.dfSmzInterData;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * SHPインポート時のＤＢＦ属性選択画面
 *
 */
public class Br2ShapeImportdbfView  extends AxViewBase2 implements View.OnClickListener {

    /**
     * Sizes the caption array at 8, while the selection array holds 10. In the selection array,
     * index 0 is the name field and 1 is the pile-type field, so selection indices 2..9 line up
     * with captions 0..7.
     */
    int m_nArrayCnt = 8;
    private TextView m_naZokuseiCaption[] = new TextView[m_nArrayCnt];    //属性見出しフィールド
    private TextView m_naZokuseiEdit[] = new TextView[m_nArrayCnt+2];     //属性文字選択フィールド

    ActAndAruqActivity pappPointa =null;//アプリ参照保持
    /**
     * InData refills this list in m_naZokuseiEdit order, so entry k is the DBF item index chosen
     * for field k, or -1. OnOK then hands it to the callback.
     */
    ArrayList<Integer> m_zokuseiImportIndexarray = new ArrayList<Integer>();//インポートする属性インデックス（-1:インポートしない）
    /**
     * The caller must fill this before OnLayoutInitialAfter runs. If it is empty, the placeholder
     * list from setDummyData is used instead.
     */
    public ArrayList<String> m_KoumokuItemNames = new ArrayList<>();


    /**
     * Must be set before Cancel or OK is pressed, because OnCancel and OnOK call it directly.
     */
    public JSimpleCallback.JSimpleCallbackObjectKahenInterfaceWx m_simpleCallback = null;    //完了しましたのコールバック


    /**
     * Only element 0 is read. Its selector list starts with the no-import entry, so selector
     * position p stands for DBF item index p-1.
     */
    protected ArrayList<dfSmzInterData> m_selList = new ArrayList<>();	//属性見本,属性名控え保持



    /**
     * Chooses which controller list ChangeCaptionVal reads. Any value other than 0 hides the
     * pile-type row and the position buttons in OnLayoutInitialAfter.
     */
    public int m_IppanZukeimode = 0;//0:点 1:線 2:面

    /**************************************************
     * ＤＢＦ属性選択画面の初期化
     * @param context コンテキスト
     */
    public Br2ShapeImportdbfView(Context context) {
        super(context);
        // This cast sits outside the try, so a context that is not an ActAndAruqActivity throws
        // from the constructor instead of being logged.
        this.pappPointa = (ActAndAruqActivity)context;
        try {

            //初期化
            m_zokuseiImportIndexarray.clear();

            //画面ロード
            ActAndAruqActivity papp = (ActAndAruqActivity)context;
            // The layout must be inflated before any findViewById call. Any exception in this
            // block is only logged, so array entries after the failing lookup stay null.
            papp.getLayoutInflater().inflate(R.layout.br2_shape_importdbf_selcet, this);

            //ＩＤセット
            findViewById(R.id.br_shp_indbf_cancel).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_ok).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_k1).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_k2).setOnClickListener(this);

            // The checkbox's checked state is read in OnOK and passed as the last callback
            // argument.
            findViewById(R.id.br_shp_indbf_zokusei_checkbox).setOnClickListener(this);


            //見出しフィールドをＩＤセット
            m_naZokuseiCaption[0] = (TextView) findViewById(R.id.br_tenzokuchange_cap1);
            m_naZokuseiCaption[1] = (TextView) findViewById(R.id.br_tenzokuchange_cap2);
            m_naZokuseiCaption[2] = (TextView) findViewById(R.id.br_tenzokuchange_cap3);
            m_naZokuseiCaption[3] = (TextView) findViewById(R.id.br_tenzokuchange_cap4);
            m_naZokuseiCaption[4] = (TextView) findViewById(R.id.br_tenzokuchange_cap5);
            m_naZokuseiCaption[5] = (TextView) findViewById(R.id.br_tenzokuchange_cap6);
            m_naZokuseiCaption[6] = (TextView) findViewById(R.id.br_tenzokuchange_cap7);
            m_naZokuseiCaption[7] = (TextView) findViewById(R.id.br_tenzokuchange_cap8);

            // This order must match the button-to-field mapping in ClickOfZokuList and the
            // positions Defsset_ListPositionTitle relies on, where index 1 is the pile-type field.
            m_naZokuseiEdit[0] = (TextView) findViewById(R.id.br_shp_indbf_tennamecap);
            m_naZokuseiEdit[1] = (TextView) findViewById(R.id.br_shp_indbf_kuisyucap);
            m_naZokuseiEdit[2] = (TextView) findViewById(R.id.br_shp_indbf_z1cap);
            m_naZokuseiEdit[3] = (TextView) findViewById(R.id.br_shp_indbf_z2cap);
            m_naZokuseiEdit[4] = (TextView) findViewById(R.id.br_shp_indbf_z3cap);
            m_naZokuseiEdit[5] = (TextView) findViewById(R.id.br_shp_indbf_z4cap);
            m_naZokuseiEdit[6] = (TextView) findViewById(R.id.br_shp_indbf_z5cap);
            m_naZokuseiEdit[7] = (TextView) findViewById(R.id.br_shp_indbf_z6cap);
            m_naZokuseiEdit[8] = (TextView) findViewById(R.id.br_shp_indbf_z7cap);
            m_naZokuseiEdit[9] = (TextView) findViewById(R.id.br_shp_indbf_z8cap);

            // onClick forwards every one of these buttons to ClickOfZokuList, which opens the
            // selector menu for the matching field.
            findViewById(R.id.br_shp_indbf_tenname).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_kuisyu).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z1).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z2).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z3).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z4).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z5).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z6).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z7).setOnClickListener(this);
            findViewById(R.id.br_shp_indbf_z8).setOnClickListener(this);




        }catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }


    /**************************************************
     * ダミーデータ
     *
     */
    protected void setDummyData()
    {
        //テストデータ作り 最初は空だからは入っておく。（画面変化わかるように
        m_selList.clear();
        // Placeholder selectors: the no-import entry plus seven names. With these, the default
        // assignment fills seven fields and marks the rest no-import.
        dfSmzInterData smz = new dfSmzInterData();
        smz.m_zokuSelecters = new ArrayList<String>();//　リスト選択肢　記録
        smz.m_zokuSelecters.add("[インポートしない]");
        smz.m_zokuSelecters.add("お名前0");
        smz.m_zokuSelecters.add("お名前1");
        smz.m_zokuSelecters.add("お名前2");
        smz.m_zokuSelecters.add("お名前3");
        smz.m_zokuSelecters.add("お名前4");
        smz.m_zokuSelecters.add("お名前5");
        smz.m_zokuSelecters.add("お名前6");
        m_selList.add(smz);

    }

    /**************************************************
     * 属性見出しをユーザ指定文字列に変更
     *
     */
    public void ChangeCaptionVal()
    {
        String strCap ="";  //見出し文字
        String strGet ="";  //見出し文字


        try {

            // Each of the eight captions defaults to "属性" plus its 1-based number, unless the
            // controller list for the current mode has a non-empty title at that index. For
            // example, ii=2 with no title gives "属性3".
            for (int ii = 0; ii < m_nArrayCnt; ii++) {

                strGet = "";

                strCap = "属性" + String.valueOf(ii + 1);

                // A missing list or an index past its end falls into the inner catch. That caption
                // then keeps its default instead of ending the whole loop.
                try {
                    if (m_IppanZukeimode == 0) {//Tenモード
                        strGet = AppData2.m_zokuDtaController.m_pProcessOfsmzTanten.get(ii).m_Title;
                    } else if (m_IppanZukeimode == 1) {//Lineモード
                        strGet = AppData2.m_zokuDtaController.m_pProcessOfsmzLine.get(ii).m_Title;
                    } else if (m_IppanZukeimode == 2) {//Polygonモード
                        strGet = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(ii).m_Title;
                    }

                }catch (Throwable e)
                {

                    strGet = "";
                }

                if(strGet.compareTo("") != 0)
                {
                    strCap = strGet;
                }

                m_naZokuseiCaption[ii].setText(strCap);

            }
        }catch(Throwable tr)
        {
            AppData.SCH2(tr.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed,l,t,r,b);
        // Runs the base class resize step after every layout pass.
        LayoutAutoResizeing();
    }

    /**************************************************
     * レイアウト構築
     */
    @Override
    protected void OnLayoutInitialAfter()
    {


        //説明セット
        ChangeCaptionVal();

        // The selector list is rebuilt on every call, so the choices follow the current
        // m_KoumokuItemNames. For example, names ["A","B"] give ["[インポートしない]","A","B"].
        if (m_KoumokuItemNames.size() == 0) {
            setDummyData();
        }
        else {
            //--------------------リスト選択項目をセット--------------------//
            m_selList.clear();
            dfSmzInterData smz = new dfSmzInterData();
            smz.m_zokuSelecters = new ArrayList<String>();//　リスト選択肢　記録
            smz.m_zokuSelecters.add("[インポートしない]");
            int iJ = m_KoumokuItemNames.size();
            for (int ii = 0; ii < iJ; ii++)
            {
                smz.m_zokuSelecters.add(m_KoumokuItemNames.get(ii));
            }
            m_selList.add(smz);

        }

        boolean bTen = true;    //表示内容（点か、線面）
        //リストボタン 点線面点タイトル
        if (m_IppanZukeimode != 0) {
            bTen = false;
            TextView txv = (TextView)(findViewById(R.id.br_shp_indbf_tennametl));
            txv.setText("図形名");

            findViewById(R.id.br_shp_indbf_kuisyugroup).setVisibility(View.GONE);

        }
        //リスト選択位置制御ボタン
        if (bTen == false) {
            findViewById(R.id.br_shp_indbf_k1).setVisibility(View.GONE);
            findViewById(R.id.br_shp_indbf_k2).setVisibility(View.GONE);
            findViewById(R.id.br_shp_indbf_kcap).setVisibility(View.GONE);
            findViewById(R.id.kuuhaku_yohaku).setVisibility(View.GONE);
            //見出しをリストにする
            Defsset_ListPositionTitle(0);
        }
        else {

            //２列目の属性が「杭種」の場合は杭種欄にも割り当てる
            boolean bSuusiRestu2 = false;
            // The selectors start with "[インポートしない]", so index 2 is the second DBF item.
            if (m_selList.get(0).m_zokuSelecters.size() > 2)
            {
                // For example, DBF items ["点名","杭種",...] put "杭種" at selector position 2. Mode 1
                // then gives that item to the pile-type field instead of skipping that field.
                if (m_selList.get(0).m_zokuSelecters.get(2).compareTo("杭種") == 0) {
                    bSuusiRestu2  = true;
                }
            }

            if(bSuusiRestu2)
            {
                Defsset_ListPositionTitle(1);
            }
            else {
                Defsset_ListPositionTitle(0);
            }
        }



    }

    /**
     * インポートＯＫチェック
     * @param sbBuffer　出力（重複利用がある場合のメッセージ）
     * @return　戻り値　True:OK False:エラー発生
     */
    protected boolean InData(StringBuilder sbBuffer)
    {

        // Stays false only when an exception is caught. Duplicate use alone still returns true,
        // with only a message in sbBuffer.
        boolean bOkFLG = false;


        try
        {
            //初期化
            sbBuffer.setLength(0);
            m_zokuseiImportIndexarray.clear();
            //複数もち状態チェック
            int nAr= m_naZokuseiEdit.length;
            // Maps each chosen item index to the number of fields using it.
            HashMap<Integer, Integer> m = new HashMap<Integer, Integer>();

            //--------------------配列にためる--------------------//
            for (int ii = 0; ii< nAr; ii++) {
                //属性番号
                int lXzoku = (Integer) m_naZokuseiEdit[ii].getTag();

                Integer at = m.get(lXzoku);
                if (at != null) {
                    at++;
                    m.put(lXzoku, at);
                } else {
                    m.put(lXzoku, 1);
                }

                m_zokuseiImportIndexarray.add(lXzoku);

            }

            //--------------------エラーチェック作成--------------------//
            for (Integer pp : m.keySet()) {
                // Skips -1 so that several no-import fields raise no warning. pp+1 turns the item
                // index back into its selector position. For example, item 0 chosen by two fields
                // names selector entry 1 with a count of 2.
                if(pp != -1) {
                    int dd = m.get(pp);
                    if(dd > 1)
                    {
                        sbBuffer.append(String.format("属性[%s]が%d回利用されています。\n",m_selList.get(0).m_zokuSelecters.get(pp + 1),m.get(pp)));
                    }
                }
            }
            bOkFLG = true;
        }catch (Throwable tr)
        {
            AppData.SCH2(tr.toString());
        }

        return bOkFLG;
    }
    /**
     * Assigns DBF items to fields in order, starting at selector position 1. In mode 0, the
     * pile-type field is set to no-import and taken out of the list, so items fill name, z1..z8.
     * In mode 1, all ten fields take items in order. For example, with 3 items, mode 0 gives
     * name=0, z1=1, z2=2, and mode 1 gives name=0, pile=1, z1=2; every other field gets -1.
     */
    protected  void Defsset_ListPositionTitle(int piMode)
    {
        int iListPoi = 0;
        TextView txv = null;
        //--------------------配列作成--------------------//
        ArrayList<TextView> txvar = new ArrayList<>( Arrays.asList(m_naZokuseiEdit));

        int nArrayCount = 0;

        try
        {
            if(piMode == 0) {
                //--------------------杭種の位置をインポートしないに設定--------------------//
                txv = txvar.get(1);//杭種の位置
                txv.setText(m_selList.get(0).m_zokuSelecters.get(0));
                txv.setTag(-1);
                txvar.remove(1);
            }

            //--------------------設定--------------------//
            iListPoi =1;

            nArrayCount = txvar.size();

            for(int iE =0 ; iE < nArrayCount;iE++)
            {

                txv = txvar.get(iE);

                // Once the selector items run out, each remaining field shows the no-import text
                // with tag -1.
                if(m_selList.get(0).m_zokuSelecters.size() <= iListPoi )
                {
                    txv.setText(m_selList.get(0).m_zokuSelecters.get(0));   //インポートしない
                    txv.setTag(-1);
                }
                else {
                    txv.setText(m_selList.get(0).m_zokuSelecters.get(iListPoi));

                    // The tag is the selector position minus 1, which is the DBF item index that
                    // InData collects.
                    txv.setTag(Integer.valueOf(iListPoi - 1));
                }

                iListPoi++;
            }

        }catch(Throwable tr)
        {
            AppData.SCH2(tr.toString());
        }
    }

    /**
     * クリックリスナー
     * @param v 選択されたクリック名
     */
    @Override
    public void onClick(View v) {


        int id = v.getId();

        if (id == R.id.br_shp_indbf_cancel)
        {
            OnCancel();
        }

        if (id == R.id.br_shp_indbf_ok)
        {
            // InData must run before OnOK, since it fills the list OnOK sends. A confirmation
            // dialog appears only when a duplicate message exists, and OnOK runs only if the user
            // confirms.
            StringBuilder sbCheck = new StringBuilder();
            boolean bNormalDta = InData(sbCheck);

            if(bNormalDta)
            {
                boolean bMessageON = false;
                if(sbCheck.length() > 0)
                {
                    bMessageON = true;
                }

                if (bMessageON) {
                    // This lambda runs later, on the dialog result, and reads the list that this
                    // InData call already filled.
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", sbCheck.toString(), "はい", "キャンセル", (Bundle b, boolean iexec) -> {
                        if (JAlertDialog2.isOk(b,iexec))
                        {
                            OnOK();
                        }
                    });
                } else {
                    OnOK();
                }
            }
            else { //エラー発生
                JAlertDialog2.showHai(pappPointa,"エラー" ,"エラーがあります");
            }

        }
        // k1 and k2 redo the default assignment, so any manual picks are overwritten.
        if (id == R.id.br_shp_indbf_k1)
        {
            //--------------------上の段の設定--------------------//
            Defsset_ListPositionTitle(0);

        }
        if (id == R.id.br_shp_indbf_k2)
        {
            //--------------------下の段の設定--------------------//
            Defsset_ListPositionTitle(1);
        }


        // Every selection button passes 0 as the second argument. ClickOfZokuList does not use it
        // and finds the target field from the button id.
        if (id == R.id.br_shp_indbf_tenname)
        {
            ClickOfZokuList((Button)v, 0);
        }
        else  if (id == R.id.br_shp_indbf_kuisyu)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z1)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z2)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z3)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z4)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z5)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z6)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z7)
        {
            ClickOfZokuList((Button) v, 0);
        }
        else  if (id == R.id.br_shp_indbf_z8)
        {
            ClickOfZokuList((Button) v, 0);
        }
    }



    /**
     *  クリック　どの属性リストボタンが押されたかチェック
     * @param buf 押されたボタン
     */
    public void ClickOfZokuList(Button buf,int piIchiRetu)
    {
        try {
            Button btn = buf;

            TextView txv = null;

            // Maps the button id to its field, in the same order as the constructor's
            // m_naZokuseiEdit assignments. An id that matches nothing leaves txv null.
            int id = buf.getId();
            if (id == R.id.br_shp_indbf_tenname) {
                txv = (TextView) (m_naZokuseiEdit[0]);
            } else if (id == R.id.br_shp_indbf_kuisyu) {
                txv = (TextView) (m_naZokuseiEdit[1]);
            } else if (id == R.id.br_shp_indbf_z1) {
                txv = (TextView) (m_naZokuseiEdit[2]);
            } else if (id == R.id.br_shp_indbf_z2) {
                txv = (TextView) (m_naZokuseiEdit[3]);
            } else if (id == R.id.br_shp_indbf_z3) {
                txv = (TextView) (m_naZokuseiEdit[4]);
            } else if (id == R.id.br_shp_indbf_z4) {
                txv = (TextView) (m_naZokuseiEdit[5]);
            } else if (id == R.id.br_shp_indbf_z5) {
                txv = (TextView) (m_naZokuseiEdit[6]);
            } else if (id == R.id.br_shp_indbf_z6) {
                txv = (TextView) (m_naZokuseiEdit[7]);
            } else if (id == R.id.br_shp_indbf_z7) {
                txv = (TextView) (m_naZokuseiEdit[8]);
            } else if (id == R.id.br_shp_indbf_z8) {
                txv = (TextView) (m_naZokuseiEdit[9]);
            }

            // The third argument is 0, which matches the single entry kept in m_selList.
            JZokuseiSelectPackage2 zkSelcS = new JZokuseiSelectPackage2(pappPointa, m_selList, 0, txv, btn);

            zkSelcS.ZokuTantenSelecterXX();

        }catch (Throwable tr)
        {
            AppData.SCH2(tr.toString());
        }
    }

    //*************************************************************************************
    //コールバック
    //*************************************************************************************

    /**
     * キャンセルされました
     *
     */
    @Override
    public void OnCancel()
    {
        // The view is popped before the callback. Cancel sends 0 with no data, while OK sends 1
        // with the index list.
        m_parentKanriClass2.popView();
        m_simpleCallback.CallbackJumpSend(false, 0, null);
    }


    /**
     * OKされました
     * 完了しましたのコールバックに m_zokuseiImportIndexarray とチェック状態を渡す
     */
    @Override
    public void OnOK()
    {
        m_parentKanriClass2.popView();

        // The checkbox state is read even when setZokuseiCheckbox was never called and the box
        // stayed hidden.
        boolean bGuntaChecked = ((CheckBox) findViewById(R.id.br_shp_indbf_zokusei_checkbox)).isChecked();

        m_simpleCallback.CallbackJumpSend(false,1,m_zokuseiImportIndexarray,bGuntaChecked);

    }

    /**
     * SHPファイルが点（０）、線（１)面（２）のどれかを返す
     * @param path ファイルパス
     * @return 0:点 1:線 2:面 -1:読込失敗・対象外
    */
    public static int ShapeZukeiKindTest(String path)
    {
        // In the shapefile header layout, offset 24 holds the file length in big-endian and offset
        // 32 holds the shape type in little-endian. Only those first 36 bytes are read.
        int retInt = -1;

        byte[] bufF = jbase.LoadBinarydata(path,36);    //読み込むのは36バイトだけでよい

        // A null read result returns -1.
        if(bufF == null)
        {
            return retInt;
        }

        // After put, the position sits at the end of the buffer, so each read below first sets its
        // offset with position.
        ByteBuffer bufb = ByteBuffer.allocate(bufF.length);
        bufb.put(bufF);

        //**************************************************
        //ＳＨＰファイル番号選択
        bufb.position(24);
        bufb.order(ByteOrder.BIG_ENDIAN);
        int lKanri = bufb.getInt();

        //**************************************************
        //リトルエンディアン変換

        bufb.position(32);
        // The byte order change affects only reads made after it, so the length read at 24 stays
        // big-endian.
        bufb.order(ByteOrder.LITTLE_ENDIAN);


        int lshpType =0;
        lshpType = bufb.getInt();

        bufb.clear();

        // Maps shape type codes to 0 for point, 1 for line or 2 for polygon. For example, bytes 05
        // 00 00 00 at offset 32 read as 5, which returns 2. Any code not listed, including 0,
        // returns -1.
        switch(lshpType) {
            case 1:          // 	0x00000001	ポイントタイプ
            case 21:         // 	0x00000015	ＰＯＩＮＴＭ
                retInt = 0;
                break;

            case 3:     //0x00000003	ＬＩＮＥＳＴＲＩＮＧ
                retInt = 1;
                break;

            case 13:    //0x0000000D	ＬＩＮＥＳＴＲＩＮＧＺ
            case 23:    //0x00000017	ＬＩＮＥＳＴＲＩＮＧＭ
                retInt = 1;
                break;
            case 5:        //0x00000005	ＰＯＬＹＧＯＮ（ポリゴン）
            case 15:       //0x0000000F	ＰＯＬＹＧＯＮ（ポリゴン）Z
            case 25:       //	0x00000019	ＰＯＬＹＧＯＮM
                retInt = 2;
                break;

            case 11:      //0x0000000B	ＰＯＩＮＴＺ
                retInt = 0;
                break;
            default:
                retInt = -1;
                break;
        }

        return retInt;
    }

    /**
     * 属性特徴点のチェックボタン表示する（default：未表示）
     */
    public void setZokuseiCheckbox() {
        findViewById(R.id.br_shp_indbf_zokusei_checkbox).setVisibility(View.VISIBLE);
    }

    //***********************************************************************
    /**
     * 属性セレクター
     *
     */
    public static class JZokuseiSelectPackage2 extends cmLoadOfSmz.JZokuseiSelectPackage
    {
        /**************************************************
         * コンストラクタ
         * @param papp アプリポ
         * @param zs 構造体配列
         * @param zkn 属性番号
         * @param edt エディット
         * @param btn ボタン (コンテキスト制御用。動的コンテキストの為にボタン指定が必要。)
         */
        public JZokuseiSelectPackage2(ActAndAruqActivity papp, ArrayList<dfSmzInterData> zs, int zkn, TextView edt ,Button btn)
        {
            // Only passes the arguments to the base constructor; the menu logic is in
            // ZokuTantenSelecterXX.
            super(papp,zs,zkn,edt,btn);
        }

        /**
         * 点線面用属性セレクター
         *
         */
        @Override
        public void ZokuTantenSelecterXX() {

            // With no selector list, no menu is shown and the field keeps its text and tag.
            if (m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters == null) {

                return;    //未選択のままリターン
            }

            //メニュー構築
            m_btn.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(
                    null) {

                @Override
                public void onCreateContextMenu(ContextMenu menu, View v,
                                                ContextMenu.ContextMenuInfo menuInfo) {

                    // The cancel entry is registered first with no callback, so choosing it
                    // changes nothing.
                    String sXX = String.format("キャンセル");
                    //関数コールバック仕込み
                    m_iticiBufferActivity.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sXX, 2400, 0, null, null);

                    if (m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters == null) {


                        return;
                    }
                    int i = 0;
                    int size = m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters.size();

                    // cnt runs 1..size for the selector entries, after the 0 given to the cancel
                    // entry.
                    int cnt = 1;

                    for (i = 0; i < size; i++) {
                        String sda = m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters.get(i);

                        // The callback treats its argument as the selector position i and reads
                        // the entry's text again when it runs.
                        m_iticiBufferActivity.m_ContextSupporter.CallBackActivityResultRegistR2(menu, sda, 2400, cnt, i, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                            @Override
                            public void CallbackJump(Object ois) {

                                int iPoi = (int) ois;
                                String sda = m_pProcessOfsmz.get(m_zokuNumber).m_zokuSelecters.get(iPoi);

                                //属性タグ登録
                                int nZ = Integer.valueOf(iPoi);
                                // Selector position 0 is no-import and becomes -1, while position
                                // p becomes p-1. This matches the tags from
                                // Defsset_ListPositionTitle and the pp+1 lookup in InData; for
                                // example, choosing position 1 stores tag 0.
                                nZ--; //空白項目のぶん－１
                                m_edt.setTag(Integer.valueOf(nZ));
                                m_edt.setText(sda);
                            }
                        });

                        cnt++;
                    }
                }
            });

            m_btn.performLongClick();
            m_btn.setOnCreateContextMenuListener(null);
        }
    }
}

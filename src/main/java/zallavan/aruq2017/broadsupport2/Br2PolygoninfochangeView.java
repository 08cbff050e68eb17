/*
 * Edits one polygon shape's name and up to eight attribute values in an inflated form. The caller
 * hands over the shape with SetPolygonData. OnLayoutInitialAfter fills the attribute captions and
 * fields, and OnActive fills the name. On OK, the text is normalized and compared with the stored
 * values. If anything differs, the name, attribute list and update time are written back into the
 * shared shape, the undo history is cleared, the keyboard is hidden, and a delayed OnOK redraws
 * the 2D view and pops the form. Cancel pops the form without writing anything.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.ZokuseiCollectA;
import zallavan.aruq2017.basedata.cmLoadOfSmz;
import zallavan.aruq2017.operation3.cmHen3ClickVectorScroll;
import zallavan.aruq2017.operation3.cmOperationBASEforZulook;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;

import java.util.ArrayList;

public class Br2PolygoninfochangeView extends AxViewBase2 implements  View.OnClickListener{
    /**
     * The context is cast to BearAruqPlaceActivity outside the try block, so the constructor
     * throws if any other context is passed.
     */
    private BearAruqPlaceActivity pappPointa = null;

    /**
     * This is the shape being edited. It is held by reference, not copied, so an accepted OK
     * changes the caller's object directly. It stays null until SetPolygonData is called.
     */
    private JZukeiContent m_io_data = null;

    /**
     * This is the slot count. It sizes the three arrays below and bounds every loop over them.
     */
    private final int m_nArrayCnt = 8;

    /**
     * These are parallel arrays indexed by slot 0 to 7: the caption, the edit field and the
     * selector button of one attribute.
     */
    private TextView[] m_naZokuseiCaption = new TextView[m_nArrayCnt];
    private EditText[] m_naZokuseiEdit = new EditText[m_nArrayCnt];
    private View[] m_naZokuseiBtn = new View[m_nArrayCnt];

    public Br2PolygoninfochangeView(Context context) {
        super(context);
        pappPointa = (BearAruqPlaceActivity)context;

        // Inflation and lookups are guarded together. A failure is only logged through SCH2, which
        // can leave the form partly wired.
        try {
            LayoutInflater layoutInflater = pappPointa.getLayoutInflater();
            layoutInflater.inflate(R.layout.br2_polygoninfo_changeview, this);

            findViewById(R.id.br2ok).setOnClickListener(this);
            findViewById(R.id.br2ok2).setOnClickListener(this);
            findViewById(R.id.br2cancel).setOnClickListener(this);

            findViewById(R.id.br_tenzokuchange_btn1).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn2).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn3).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn4).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn5).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn6).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn7).setOnClickListener(this);
            findViewById(R.id.br_tenzokuchange_btn8).setOnClickListener(this);

            // This must run after inflate, because it looks up the inflated children.
            InitInfoResourceVariable();
        }catch (Exception ex){
            AppData.SCH2(ex.toString());
        }
        setWillNotDraw(false);
    }

    public void SetPolygonData(JZukeiContent io_data){
        m_io_data = io_data;
    }

    @Override
    protected void onLayout(boolean bChanged, int left, int top, int right, int bottom) {
        super.onLayout(bChanged, left, top, right, bottom);

        LayoutAutoResizeing();
    }

    /**
     * m_io_data must already be set when this runs. Unlike OnActive, it is read here without a
     * null check.
     */
    @Override
    protected void OnLayoutInitialAfter(){
        ChangeCaptionVal(m_io_data.m_zokusei.m_ZokuInputArray);
    }

    @Override
    public void OnActive(){
        // Only the name is filled here; the attribute fields are filled in OnLayoutInitialAfter.
        EditText name_val = (EditText)findViewById(R.id.br2editPolygonName);
        if(m_io_data != null) {
            name_val.setText(m_io_data.GetName());
        }
    }

    @Override
    public void onClick(View view)
    {
        int nID = view.getId();

        try {
            // Each selector button maps to its zero-based slot. After a selector click, the OK and
            // cancel checks below simply fail to match.
            if (nID == R.id.br_tenzokuchange_btn1) {
                ClickOfZokuList((Button) view, 0);    // 該当属性の選択表示
            } else if (nID == R.id.br_tenzokuchange_btn2) {
                ClickOfZokuList((Button) view, 1);
            } else if (nID == R.id.br_tenzokuchange_btn3) {
                ClickOfZokuList((Button) view, 2);
            } else if (nID == R.id.br_tenzokuchange_btn4) {
                ClickOfZokuList((Button) view, 3);
            } else if (nID == R.id.br_tenzokuchange_btn5) {
                ClickOfZokuList((Button) view, 4);
            } else if (nID == R.id.br_tenzokuchange_btn6) {
                ClickOfZokuList((Button) view, 5);
            } else if (nID == R.id.br_tenzokuchange_btn7) {
                ClickOfZokuList((Button) view, 6);
            } else if (nID == R.id.br_tenzokuchange_btn8) {
                ClickOfZokuList((Button) view, 7);
            }
            // Both OK buttons take the same path.
            if(nID ==  R.id.br2ok || nID ==  R.id.br2ok2){
                if(m_io_data == null)
                    return;

                EditText name_val =(EditText)findViewById(R.id.br2editPolygonName);
                String str = name_val.getText().toString();
                // The name gets the same normalization as the attribute values. For example, "A,B"
                // becomes "A，B" before it is compared with the stored name.
                str = StringContentNaiyoSyuusei(str);

                String strMiss = null;
                // The check runs after normalization, so input made only of line breaks becomes
                // empty, shows the dialog and saves nothing.
                if(str.equals(""))
                    strMiss = "ポリゴン名を入力してください";
                if(strMiss != null) {
                    JAlertDialog2.showHai(pappPointa, "確認", strMiss);
                    return;
                }

                ArrayList<String> zokuIchiran = GetZokuIchiran();
                // GetZokuIchiran always returns eight entries. A stored list of, say, five values
                // fails the size check, so it counts as changed and gets replaced by an
                // eight-entry list even when nothing was edited.
                boolean equals = isZokuseiCompare(m_io_data.m_zokusei.m_ZokuInputArray,zokuIchiran);
                if(m_io_data.GetName().equals(str)&&equals){
                    Toast toast = Toast.makeText(pappPointa, "値は変更されていません", Toast.LENGTH_SHORT);
                    toast.show();
                    OnCancel();
                    return;
                }

                m_io_data.SetName(str);
                // An existing apex attribute collection is replaced by a new ZokuseiCollectA,
                // while a null one stays null.
                if(m_io_data.m_zokusei.m_apexZokusei != null){
                    m_io_data.m_zokusei.m_apexZokusei = new ZokuseiCollectA();
                }
                // The shape takes ownership of the freshly built list.
                m_io_data.m_zokusei.m_ZokuInputArray = zokuIchiran;


                long ldDate = SYSTEMTIME.GetLocalTimeF();
                m_io_data.m_zokusei.m_updateDate = ldDate;

                // Undo history is dropped after the direct edit to the shape.
                AppData2.m_undoSystemControl.clearM(true);

                InputMethodManager imm = (InputMethodManager) pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  // ソフトキーボード非表示
                // OnOK runs 65 ms later on the shared handler, after the keyboard hide request.
                // The return keeps control out of the cancel branch.
                ActAndAruqActivity.m_handler.postDelayed(()->OnOK(),65);

                return;
            }
            else if(nID ==  R.id.br2cancel){
                OnCancel();
                return;
            }
        }catch (Throwable e){
            // Any Throwable is only logged, so the form stays open if a step fails.
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void OnCancel(){
        // This leaves the form without touching the shape.
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK(){
        cmOperationBASEforZulook optPointa = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.
                GetOperationH2();
        // Classes are matched by their toString text, so only exactly cmHen3ClickVectorScroll
        // matches, not a subclass. Its apex info is cleared after the edit.
        if(optPointa.getClass().toString().compareTo(cmHen3ClickVectorScroll.class.toString()) == 0){
            cmHen3ClickVectorScroll p2 = (cmHen3ClickVectorScroll)optPointa;
            p2.m_apexInfo.clearApexInfo();
        }

        // Shapes are reloaded first, then the view is invalidated to redraw, and only then is the
        // form popped.
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
        m_parentKanriClass2.popView();
    }

    private void InitInfoResourceVariable() {
        try {
            m_naZokuseiBtn[0] = findViewById(R.id.br_tenzokuchange_btn1);
            m_naZokuseiBtn[1] = findViewById(R.id.br_tenzokuchange_btn2);
            m_naZokuseiBtn[2] = findViewById(R.id.br_tenzokuchange_btn3);
            m_naZokuseiBtn[3] = findViewById(R.id.br_tenzokuchange_btn4);
            m_naZokuseiBtn[4] = findViewById(R.id.br_tenzokuchange_btn5);
            m_naZokuseiBtn[5] = findViewById(R.id.br_tenzokuchange_btn6);
            m_naZokuseiBtn[6] = findViewById(R.id.br_tenzokuchange_btn7);
            m_naZokuseiBtn[7] = findViewById(R.id.br_tenzokuchange_btn8);

            m_naZokuseiCaption[0] = (TextView) findViewById(R.id.br_tenzokuchange_cap1);
            m_naZokuseiCaption[1] = (TextView) findViewById(R.id.br_tenzokuchange_cap2);
            m_naZokuseiCaption[2] = (TextView) findViewById(R.id.br_tenzokuchange_cap3);
            m_naZokuseiCaption[3] = (TextView) findViewById(R.id.br_tenzokuchange_cap4);
            m_naZokuseiCaption[4] = (TextView) findViewById(R.id.br_tenzokuchange_cap5);
            m_naZokuseiCaption[5] = (TextView) findViewById(R.id.br_tenzokuchange_cap6);
            m_naZokuseiCaption[6] = (TextView) findViewById(R.id.br_tenzokuchange_cap7);
            m_naZokuseiCaption[7] = (TextView) findViewById(R.id.br_tenzokuchange_cap8);

            m_naZokuseiEdit[0] = (EditText) findViewById(R.id.br_tenzokuchange_zoku1);
            m_naZokuseiEdit[1] = (EditText) findViewById(R.id.br_tenzokuchange_zoku2);
            m_naZokuseiEdit[2] = (EditText) findViewById(R.id.br_tenzokuchange_zoku3);
            m_naZokuseiEdit[3] = (EditText) findViewById(R.id.br_tenzokuchange_zoku4);
            m_naZokuseiEdit[4] = (EditText) findViewById(R.id.br_tenzokuchange_zoku5);
            m_naZokuseiEdit[5] = (EditText) findViewById(R.id.br_tenzokuchange_zoku6);
            m_naZokuseiEdit[6] = (EditText) findViewById(R.id.br_tenzokuchange_zoku7);
            m_naZokuseiEdit[7] = (EditText) findViewById(R.id.br_tenzokuchange_zoku8);

            // A slot keeps its selector button unless its polygon attribute definition exists and
            // has no selector list. Slots beyond the definition count always keep their buttons
            // visible.
            int nZokuCnt = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.size();
            for(int ii = 0; ii < m_naZokuseiBtn.length; ii++){
                if(nZokuCnt > ii){
                    if(AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(ii).m_zokuSelecters == null){
                        m_naZokuseiBtn[ii].setVisibility(INVISIBLE);
                    }
                }
            }
        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    //とりあえず８分版
    public void ChangeCaptionVal(ArrayList<String> zokuval){    //onLayout完了後に適用が必要
        // Captions come from definition titles for the first nZokuCnt slots, and the remaining
        // captions are left as inflated. Edit fields take values by index and are cleared past the
        // list's end; with three values, slots 3 to 7 are emptied.
        try{
            int nZokuCnt = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.size();
            for(int ii = 0; ii < m_naZokuseiBtn.length; ii++){// btn cnt.
                if(ii < nZokuCnt){
                    String strTitle = AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon.get(ii).m_Title;
                    m_naZokuseiCaption[ii].setText(strTitle);
                }
                if(ii < zokuval.size()){
                    m_naZokuseiEdit[ii].setText(zokuval.get(ii));
                }else
                    m_naZokuseiEdit[ii].setText("");
            }
        }catch (Throwable e){
            AppData.SCH2("Br2PolygoninfochangeView.ChangeCaptionVal()"+e.toString());
        }
    }

    public void ClickOfZokuList(Button btn, int nBtnNumber){
        // The edit field is resolved from the button id, separately from nBtnNumber. An
        // unrecognized id leaves dlgKenshu null.
        int id1 = btn.getId(); EditText dlgKenshu = null;   //ダイヤログへ渡す表示用編集用項目
        if(id1 == R.id.br_tenzokuchange_btn1)
            dlgKenshu = m_naZokuseiEdit[0];
        else if(id1 == R.id.br_tenzokuchange_btn2)
            dlgKenshu = m_naZokuseiEdit[1];
        else if(id1 == R.id.br_tenzokuchange_btn3)
            dlgKenshu = m_naZokuseiEdit[2];
        else if(id1 == R.id.br_tenzokuchange_btn4)
            dlgKenshu = m_naZokuseiEdit[3];
        else if(id1 == R.id.br_tenzokuchange_btn5)
            dlgKenshu = m_naZokuseiEdit[4];
        else if(id1 == R.id.br_tenzokuchange_btn6)
            dlgKenshu = m_naZokuseiEdit[5];
        else if(id1 == R.id.br_tenzokuchange_btn7)
            dlgKenshu = m_naZokuseiEdit[6];
        else if(id1 == R.id.br_tenzokuchange_btn8)
            dlgKenshu = m_naZokuseiEdit[7];

        // The selection package gets the polygon attribute definitions, the slot index, that
        // slot's edit field and the pressed button.
        cmLoadOfSmz.JZokuseiSelectPackage zokuSelect = new cmLoadOfSmz.JZokuseiSelectPackage(pappPointa, AppData2.m_zokuDtaController.m_pProcessOfsmzPolygon,
                                                        nBtnNumber, dlgKenshu, btn);
        zokuSelect.ZokuTantenSelecterXX();
    }

    public ArrayList<String> GetZokuIchiran(){
        // The list always holds m_nArrayCnt entries in slot order, blanks included, each
        // normalized the same way as the name.
        ArrayList<String> zokuname = new ArrayList<String>();

        for(int ii = 0; ii < m_naZokuseiEdit.length; ii++){
            String item1 = m_naZokuseiEdit[ii].getText().toString();
            item1 = StringContentNaiyoSyuusei(item1);
            zokuname.add(item1);
        }
        return zokuname;
    }

    protected String StringContentNaiyoSyuusei(String strin){
        // Line breaks are removed, ASCII commas become full-width commas, and U+2212 minus signs
        // become hyphens. For example, "1−2,3\n" becomes "1-2，3".
        String strNew = strin.replace("\n","");    //改行コードを除去
        strNew = strNew.replace(",","，");    //コンマは全角コンマに置換
        strNew = strNew.replaceAll("\\\u2212","-");        // マイナス記号を文字コードで指定
        return strNew;
    }

    protected boolean isZokuseiCompare(ArrayList<String>left,ArrayList<String>right){
        // Lists match only at equal size with every element equal by compareTo, in order.
        if(left.size()!=right.size())return false;

        int size = left.size();
        for (int i = 0; i < size; i++) {
            if(left.get(i).compareTo(right.get(i))!= 0) return false;
        }

        return true;
    }
}

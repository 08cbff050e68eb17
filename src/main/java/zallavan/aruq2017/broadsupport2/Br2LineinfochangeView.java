/*
 * Shows a panel for editing one line shape's name and eight attribute values. SetLineData must be
 * called before the first layout, because OnLayoutInitialAfter reads m_io_data's attribute list
 * without a null check; OnActive then fills the name box. On OK, the name and attribute boxes are
 * normalized and compared with the stored data. Only when something differs are they written back
 * with a new update time, the undo history cleared and OnOK posted 65 ms later to reload shapes
 * and pop the view. Attribute titles and selector buttons follow the line attribute definitions
 * held in AppData2.m_zokuDtaController.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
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

/**
 * ライン情報（ライン名と属性）を変更するView
 *
 */
public class Br2LineinfochangeView extends AxViewBase2 implements View.OnClickListener {

    /**
     * Cast from the constructor's context; used for the alert dialog, toasts, the input method
     * service and reaching the 2D view in OnOK.
     */
    private BearAruqPlaceActivity pappPointa = null;    // アクテビティー

    /**
     * 【データ】表示しているラインオブジェクト
     */
    private JZukeiContent m_io_data = null;

    /**
     * All three slot arrays and every loop over them use this count, matching the eight btn, cap
     * and zoku ids in the layout.
     */
    private final int m_nArrayCnt = 8; //繋ぎ線は８つの属性

    private final TextView[] m_naZokuseiCaption = new TextView[m_nArrayCnt]; //属性名を表示するテキスト

    private final EditText[] m_naZokuseiEdit = new EditText[m_nArrayCnt]; //属性の値を表示するテキストボックス

    /**
     * Index i in the caption, edit and button arrays refers to the same attribute slot; all three
     * are filled by InitInfoResourceVariable.
     */
    private final View[] m_naZokuseiBtn = new View[m_nArrayCnt]; //属性の値を選択させるボタン


    /**
     * コンストラクタ
     *
     * @param context アクティビティ
     */
    public Br2LineinfochangeView(Context context) {
        super(context);

        // アクティビティ保持
        this.pappPointa = (BearAruqPlaceActivity) context;
        // Any failure while inflating or wiring is only logged through AppData.SCH2, so the panel
        // can end up partly wired.
        try {
            // レイアウトを展開
            Activity act = (Activity) context;
            LayoutInflater inflater = act.getLayoutInflater();
            inflater.inflate(R.layout.br2_polygoninfo_changeview, this);

            {
                //表題の変更
                TextView attenCaption = (TextView) findViewById(R.id.br_savefile_caption);
                attenCaption.setText("ライン情報変更");


                TextView waku = (TextView) findViewById(R.id.br2Namecaption);
                String sws = "ライン名";
                waku.setText(sws);
                waku.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);

                // OK/CANCELボタンのクリックリスナー登録
                findViewById(R.id.br2ok).setOnClickListener(this);
                findViewById(R.id.br2ok2).setOnClickListener(this);
                findViewById(R.id.br2cancel).setOnClickListener(this);

                //属性選択ボタン
                findViewById(R.id.br_tenzokuchange_btn1).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn2).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn3).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn4).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn5).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn6).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn7).setOnClickListener(this);
                findViewById(R.id.br_tenzokuchange_btn8).setOnClickListener(this);

                // Must come after inflate, since its findViewById lookups need the inflated
                // children.
                InitInfoResourceVariable(); //各リソースを変数化
            }
        } catch (Exception e) {
            AppData.SCH2(e.toString());
        }

        // A ViewGroup skips onDraw by default; clearing this flag lets drawing run for this view.
        this.setWillNotDraw(false);
    }

    /**
     * データ設定
     *
     * @param o ラインオブジェクト
     */
    public void SetLineData(final JZukeiContent o) {
        // Stores the reference itself, so OK writes the edits straight into the caller's object.
        m_io_data = o;
    }


    /* (非 Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();

    }
    //大きさが決まった後の処理
    @Override
    protected void OnLayoutInitialAfter() {

        //-属性のキャプション変更-------------------------------------
        ChangeCaptionVal(m_io_data.m_zokusei.m_ZokuInputArray);


    }

    /**
     * Fills the name box from the data each time the view becomes active; with no data set, the
     * box keeps its previous text.
     */
    @Override
    public void OnActive() {
        //ライン名の表示
        EditText waku0 = (EditText) findViewById(R.id.br2editPolygonName);
        if (m_io_data != null) {
            waku0.setText(m_io_data.GetName());
        }
    }

    @Override
    public void onClick(View view) {
        // Attribute buttons and OK/Cancel are matched in separate chains; an attribute button id
        // matches nothing in the second chain.
        final int viewId = view.getId();
        try {
            // The slot index doubles as classIndex, the position in the line attribute definition
            // list.
            if (viewId == R.id.br_tenzokuchange_btn1) {
                ClickOfZokuList((Button) view, 0);
            } else if (viewId == R.id.br_tenzokuchange_btn2) {
                ClickOfZokuList((Button) view, 1);
            } else if (viewId == R.id.br_tenzokuchange_btn3) {
                ClickOfZokuList((Button) view, 2);
            } else if (viewId == R.id.br_tenzokuchange_btn4) {
                ClickOfZokuList((Button) view, 3);
            } else if (viewId == R.id.br_tenzokuchange_btn5) {
                ClickOfZokuList((Button) view, 4);
            } else if (viewId == R.id.br_tenzokuchange_btn6) {
                ClickOfZokuList((Button) view, 5);
            } else if (viewId == R.id.br_tenzokuchange_btn7) {
                ClickOfZokuList((Button) view, 6);
            } else if (viewId == R.id.br_tenzokuchange_btn8) {
                ClickOfZokuList((Button) view, 7);
            }

            if (viewId == R.id.br2ok || viewId == R.id.br2ok2) {
                // OK with no data set does nothing and the panel stays open.
                if (m_io_data == null) {
                    return;
                }

                EditText waku0 = (EditText) findViewById(R.id.br2editPolygonName);
                String newname = waku0.getText().toString();
                {
                    //改行除去と文字置換
                    newname = StringContentNaiyoSyuusei(newname);
                    // Only a name that is empty after normalization is rejected, e.g. a name of
                    // just "\n" becomes "" and shows the dialog without closing.
                    final String namewarning = (newname.equals("")) ? "ライン名を入力してください" : null;
                    if (namewarning != null) {
                        //OKボタンを押しても戻さず、エラーメッセージを優先表示
                        JAlertDialog2.showHai(pappPointa, "確認", namewarning);
                        return;
                    }
                }

                //繋ぎ線の属性を取得
                ArrayList<String> zokuseiInputArray = GetZokuIchiran();

                //変更を反映した場合だけここがTRUEになる
                boolean bRet = false;

                // True only if sizes and every slot match; the edited list always has eight
                // entries, so a stored list of another size counts as changed even when the
                // visible values agree.
                boolean osira_kidouket_wari = isZokuseiCompare(m_io_data.m_zokusei.m_ZokuInputArray, zokuseiInputArray);

                //ライン名や属性が変更されている場合
                if (!(m_io_data.GetName().equals(newname)) || osira_kidouket_wari == false) {
                    m_io_data.SetName(newname);
                    // The apex attribute collection is reset to a new empty one only when one
                    // already exists; null stays null.
                    if (m_io_data.m_zokusei.m_apexZokusei != null) {
                        m_io_data.m_zokusei.m_apexZokusei = new ZokuseiCollectA();
                    }
                    m_io_data.m_zokusei.m_ZokuInputArray = zokuseiInputArray;

                    long curDate = SYSTEMTIME.GetLocalTimeF();        //更新日時を取得
                    m_io_data.m_zokusei.m_updateDate = curDate;

                    // The shared undo history is cleared only on this changed path, never when
                    // values are unchanged or the edit is cancelled.
                    AppData2.m_undoSystemControl.clearM(true);
                    bRet = true;
                } else {
                    // Unchanged values close the panel like Cancel, without reloading shapes.
                    Toast.makeText(pappPointa, "値は変更されていません", Toast.LENGTH_SHORT).show();
                    OnCancel();
                    return;
                }

                if (bRet) {
                    InputMethodManager imn = (InputMethodManager) pappPointa.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first, and OnOK is posted 65 ms later on the
                    // activity's static handler, so closing runs after this click callback
                    // returns.
                    imn.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);        //ソフトキーボードを消す
                    ActAndAruqActivity.m_handler.postDelayed(
                            () -> {
                                OnOK();
                            }
                            , 65);
                }
            } else if (viewId == R.id.br2cancel) {
                OnCancel();
            }
        } catch (Throwable e) {
            // Any error is only logged; the panel stays open.
            AppData.SCH2(e.toString());
        }
    }


    /**
     * 【キャンセルボタン】
     *
     * 変更せずに画面を閉じる。
     *
     */
    @Override
    public void OnCancel() {
        //画面消去の処理
        this.m_parentKanriClass2.popView();
    }

    /**
     * 【ＯＫボタン】
     *
     * 頂点情報をクリアし、図形を再読込して画面を閉じる。
     *
     */
    @Override
    public void OnOK() {
        //頂点情報をクリア
        cmOperationBASEforZulook hen2o = pappPointa.m_Aruq2DContenaView.m2DView.m_pOperationSystem.GetOperationH2();
        // Matches on the runtime class name text rather than instanceof, so only an operation
        // whose class name contains that text has its apex info cleared.
        if (hen2o.getClass().toString().indexOf("cmHen3ClickVectorScroll") != -1) {
            //線上クリックからの人力操作
            ((cmHen3ClickVectorScroll) hen2o).m_apexInfo.clearApexInfo();
        }

        //図形を再読込
        pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);

        //トップ画面の描画実行
        pappPointa.m_Aruq2DContenaView.m2DView.invalidate();

        //ﾄｯﾌﾟへｺｰﾙ
        this.m_parentKanriClass2.popView();
    }


    /**
     * Fills the slot arrays in order, then hides a slot's selector button when its definition has
     * no selector list; slots beyond the definition count stay visible.
     */
    private void InitInfoResourceVariable() {

        //属性選択ボタン
        try {
            this.m_naZokuseiBtn[0] = findViewById(R.id.br_tenzokuchange_btn1);
            this.m_naZokuseiBtn[1] = findViewById(R.id.br_tenzokuchange_btn2);
            this.m_naZokuseiBtn[2] = findViewById(R.id.br_tenzokuchange_btn3);
            this.m_naZokuseiBtn[3] = findViewById(R.id.br_tenzokuchange_btn4);
            this.m_naZokuseiBtn[4] = findViewById(R.id.br_tenzokuchange_btn5);
            this.m_naZokuseiBtn[5] = findViewById(R.id.br_tenzokuchange_btn6);
            this.m_naZokuseiBtn[6] = findViewById(R.id.br_tenzokuchange_btn7);
            this.m_naZokuseiBtn[7] = findViewById(R.id.br_tenzokuchange_btn8);

            //各属性キャプション
            this.m_naZokuseiCaption[0] = (TextView) findViewById(R.id.br_tenzokuchange_cap1);
            this.m_naZokuseiCaption[1] = (TextView) findViewById(R.id.br_tenzokuchange_cap2);
            this.m_naZokuseiCaption[2] = (TextView) findViewById(R.id.br_tenzokuchange_cap3);
            this.m_naZokuseiCaption[3] = (TextView) findViewById(R.id.br_tenzokuchange_cap4);
            this.m_naZokuseiCaption[4] = (TextView) findViewById(R.id.br_tenzokuchange_cap5);
            this.m_naZokuseiCaption[5] = (TextView) findViewById(R.id.br_tenzokuchange_cap6);
            this.m_naZokuseiCaption[6] = (TextView) findViewById(R.id.br_tenzokuchange_cap7);
            this.m_naZokuseiCaption[7] = (TextView) findViewById(R.id.br_tenzokuchange_cap8);

            //各属性入力欄
            this.m_naZokuseiEdit[0] = (EditText) findViewById(R.id.br_tenzokuchange_zoku1);
            this.m_naZokuseiEdit[1] = (EditText) findViewById(R.id.br_tenzokuchange_zoku2);
            this.m_naZokuseiEdit[2] = (EditText) findViewById(R.id.br_tenzokuchange_zoku3);
            this.m_naZokuseiEdit[3] = (EditText) findViewById(R.id.br_tenzokuchange_zoku4);
            this.m_naZokuseiEdit[4] = (EditText) findViewById(R.id.br_tenzokuchange_zoku5);
            this.m_naZokuseiEdit[5] = (EditText) findViewById(R.id.br_tenzokuchange_zoku6);
            this.m_naZokuseiEdit[6] = (EditText) findViewById(R.id.br_tenzokuchange_zoku7);
            this.m_naZokuseiEdit[7] = (EditText) findViewById(R.id.br_tenzokuchange_zoku8);

            int zCount = AppData2.m_zokuDtaController.m_pProcessOfsmzLine.size();

            //各属性選択ボタンの属性テーブルがない場合に非表示
            for (int i = 0; i < m_nArrayCnt; i++) {
                if (zCount > i) {
                    // E.g. with 5 definitions, slots 0 to 4 are checked and slots 5 to 7 keep
                    // their buttons visible.
                    if (AppData2.m_zokuDtaController.m_pProcessOfsmzLine.get(i).m_zokuSelecters == null) {
                        //属性選択一覧がない場合
                        this.m_naZokuseiBtn[i].setVisibility(INVISIBLE);
                    }
                }
            }

        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

    }


    /**
     * 各属性のキャプションと値を設定
     */
    public void ChangeCaptionVal(final ArrayList<String> zokuseiInputArray) {

        // Captions are set only for slots that have a definition, while values are set for all
        // eight: with 3 stored values, slots 3 to 7 are emptied.
        try {
            //各属性のキャプションの変更
            int zCount = AppData2.m_zokuDtaController.m_pProcessOfsmzLine.size();
            for (int i = 0; i < m_nArrayCnt; i++) {

                if (i < zCount) {
                    String m_Title = AppData2.m_zokuDtaController.m_pProcessOfsmzLine.get(i).m_Title;

                    //属性項目名設定
                    this.m_naZokuseiCaption[i].setText(m_Title);
                }

                //設定した値の変更
                if (i < zokuseiInputArray.size()) {
                    this.m_naZokuseiEdit[i].setText(zokuseiInputArray.get(i));
                } else {
                    this.m_naZokuseiEdit[i].setText("");
                }
            }


        } catch (Throwable e) {
            AppData.SCH2("Br2LineinfochangeView.ChangeCaptionVal()" + e.toString());
        }

    }

    /*
     * 属性選択ボタンのクリック処理
     */
    public void ClickOfZokuList(Button btn, int classIndex) {

        // 対応する入力欄の取得
        final int id = btn.getId();
        // Stays null if the button id is none of the eight; onClick only calls this with those
        // ids.
        EditText zokuseiTypeBtn = null;

        if (id == R.id.br_tenzokuchange_btn1) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[0];
        } else if (id == R.id.br_tenzokuchange_btn2) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[1];
        } else if (id == R.id.br_tenzokuchange_btn3) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[2];
        } else if (id == R.id.br_tenzokuchange_btn4) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[3];
        } else if (id == R.id.br_tenzokuchange_btn5) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[4];
        } else if (id == R.id.br_tenzokuchange_btn6) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[5];
        } else if (id == R.id.br_tenzokuchange_btn7) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[6];
        } else if (id == R.id.br_tenzokuchange_btn8) {
            zokuseiTypeBtn = this.m_naZokuseiEdit[7];
        }


        //属性選択ダイアログを展開
        cmLoadOfSmz.JZokuseiSelectPackage obj = new cmLoadOfSmz.JZokuseiSelectPackage(pappPointa, AppData2.m_zokuDtaController.m_pProcessOfsmzLine, classIndex, zokuseiTypeBtn, btn);
        // The selector receives the definition list, the slot index, the target edit box and the
        // button; what it writes back is decided inside cmLoadOfSmz.
        obj.ZokuTantenSelecterXX();

    }

    /**
     * ８つの属性をArrayListに変換して保持する。
     */
    public ArrayList<String> GetZokuIchiran() {
        // Always returns exactly eight normalized strings, including empty ones for blank boxes.
        ArrayList<String> zokuseiInputArray = new ArrayList<String>();
        //各属性をArrayListに入れる
        for (int i = 0; i < m_nArrayCnt; i++) {
            zokuseiInputArray.add(StringContentNaiyoSyuusei(this.m_naZokuseiEdit[i].getText().toString()));
        }
        return zokuseiInputArray;
    }

    //文字列内容の修正
    protected String StringContentNaiyoSyuusei(String str) {
        // Removes newlines, turns an ASCII comma into a full-width comma and a U+2212 minus sign
        // into a hyphen, e.g. "A,B\n−1" becomes "A，B-1".
        str = str.replace("\n", "");
        str = str.replace(",", "，");
        str = str.replaceAll("\\\u2212", "-");

        return str;
    }


    /**
     * 【処理】 繋ぎ線属性の一致比較
     */
    protected boolean isZokuseiCompare(ArrayList<String> zokuseiInputArray, ArrayList<String> zokuseiInputArray2) {
        // Slots are compared with compareTo, so the match is exact and case-sensitive.
        if (zokuseiInputArray.size() != zokuseiInputArray2.size()) return false;
        for (int i = 0, size = zokuseiInputArray.size(); i < size; i++) {

            // 値比較
            if (zokuseiInputArray.get(i).compareTo(zokuseiInputArray2.get(i)) != 0) {
                return false;
            }
        }
        return true;
    }

}

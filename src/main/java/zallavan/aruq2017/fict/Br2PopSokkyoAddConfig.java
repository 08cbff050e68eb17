/*
 * Pop-up that edits the settings for adding points: a pole height and two spinners, one for
 * distance choices and one for count choices, all held in the master's CSokkyoAddConfig. After the
 * first layout, OnLayoutInitialAfter fills the spinners and SetConfData loads the stored values
 * into the controls. The close button goes through OnCancel, which writes the values back and pops
 * the view. If the height does not parse, a toast is shown and the view stays open.
 */
package zallavan.aruq2017.fict;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.Locale;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.broadsupport2.AxViewBase2;

public class Br2PopSokkyoAddConfig extends AxViewBase2 implements View.OnClickListener {
    //メイン
    protected ActAndAruqActivity pappPointa=null;

    Spinner m_spKaritenDis = null;
    Spinner m_spKaritenCnt = null;
    EditText m_edHeight = null;

    public Br2PopSokkyoAddConfig(Context context) {
        super(context);
        try {
            pappPointa = (ActAndAruqActivity) context;
            //クラスからUIインスタンスを作る
            pappPointa.getLayoutInflater().inflate(R.layout.fict_br2_sokkyo_add_config, this);

            InitUI();

        } catch (Throwable e) {
            // 例外発生時処理
        }
    }

    private void InitUI()
    {
        findViewById(R.id.btn_close).setOnClickListener(this);

        m_spKaritenDis = (Spinner)findViewById(R.id.Spin_KaritenDis);
        m_spKaritenCnt = (Spinner)findViewById(R.id.Spin_KaritenCnt);
        m_edHeight = (EditText)findViewById(R.id.br_PorlHeight);


    }

    protected void onLayout (boolean changed,int left,int top,int right,int bottom){
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    /**
     * The item order defines what the stored indexes mean. Each choice is saved both as its
     * position and as its text, so reordering or inserting items changes which item a saved index
     * selects.
     */
    protected void OnLayoutInitialAfter(){

        //spinner のスタイル
        //ドロップダウンの作成
        ArrayAdapter<String> sp = new ArrayAdapter<String>(pappPointa,android.R.layout.simple_spinner_item);
        sp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.add("0.1");
        sp.add("1");
        sp.add("5");
        sp.add("10");
        sp.add("20");
        //スピナーに作成したドロップダウンを貼り付け
        m_spKaritenDis.setAdapter(sp);

        //ドロップダウンの作成
        ArrayAdapter<String> sp2 = new ArrayAdapter<String>(pappPointa,android.R.layout.simple_spinner_item);
        sp2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp2.add("1");
        sp2.add("5");
        sp2.add("10");
        sp2.add("全て");
        //スピナーに作成したドロップダウンを貼り付け
        m_spKaritenCnt.setAdapter(sp2);


        // Must run after both adapters are attached, because SetConfData compares stored indexes
        // with getCount.
        SetConfData();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch(id) {
            case R.id.btn_close:
                // Closing always tries to save first; the view closes only if that succeeds.
                OnCancel();
                break;
        }
    }

    @Override
    public void OnCancel(){
        //アクセッタ書き込み
        try
        {
            //アクセッタ側に返す
            CSokkyoAddConfig plocal = pappPointa.GetFICTMaster().GetSokkyoAddConfig();
            // parseDouble throws on an empty or non-numeric height. Because it comes first,
            // nothing is written to the config, the catch shows a toast and popView is skipped.
            double ldata = Double.parseDouble(m_edHeight.getText().toString());
            plocal.SetOffsetHeight(ldata);
            plocal.SetDistanceIndex(m_spKaritenDis.getSelectedItemPosition());
            plocal.SetDistanceVal(m_spKaritenDis.getSelectedItem().toString());
            plocal.SetCntIndex(m_spKaritenCnt.getSelectedItemPosition());
            plocal.SetCntVal(m_spKaritenCnt.getSelectedItem().toString());
            m_parentKanriClass2.popView();
        }catch (Throwable e){
            Toast.makeText(pappPointa,"ポール高を設定してください",Toast.LENGTH_SHORT).show();
        }
    }

    private void SetConfData(){

        CSokkyoAddConfig plocal = pappPointa.GetFICTMaster().GetSokkyoAddConfig();
        // Locale.US forces a '.' decimal separator, so the text parses back with parseDouble; for
        // example, 1.5 is shown as "1.500".
        String fl = String.format(Locale.US, "%.3f",plocal.GetOffsetHeight());
        m_edHeight.setText(fl);

        int setindex = plocal.GetDistanceIndex();
        // A stored index is applied only when it is below the item count; with index 7 and five
        // items, the spinner keeps its default first item.
        if (m_spKaritenDis.getCount()>setindex) m_spKaritenDis.setSelection(setindex) ;

        int setindex1 = plocal.GetCntIndex();
        if (m_spKaritenCnt.getCount()>setindex1) m_spKaritenCnt.setSelection(setindex1) ;

    }


}

/*
 * Edits the instrument and target offsets for compass input, both heights and horizontal values.
 * The constructor parses the main input's two stored strings, m_OffsetOfTakasa and m_OffsetOfWide,
 * into the four fields and the checkbox. OK turns blank fields into zero, validates them and
 * writes back "instrument・target" strings with three decimals, or an empty string when both values
 * are zero. It also sets the height-continuation flag, then pops the view and refreshes the main
 * input. Cancel pops the view without writing anything.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.util.Locale;

public class Br2CompassOffsetView extends  AxViewBase2 implements View.OnClickListener {

    //他テーブルへの参照-------------------------------------
    ActAndAruqActivity pappPointa = null;

    //画面情報---------------------------------------------
    public Br2CompassOffsetView(Context context) {
        super(context);
        // The cast runs before the try block. A context that is not ActAndAruqActivity throws
        // ClassCastException out of the constructor.
        pappPointa = (ActAndAruqActivity) context;
        try {
            LayoutInflater li = pappPointa.getLayoutInflater();
            li.inflate(R.layout.br2_compass_offset,this);

            // Without this call the view group would skip onDraw.
            setWillNotDraw(false);// onDraw　必須

            //ボタン設定
            (findViewById(R.id.br_ok)).setOnClickListener(this);
            (findViewById(R.id.br_cancel)).setOnClickListener(this);
            (findViewById(R.id.br_edtclear)).setOnClickListener(this);

            Br2CompassMaininput mainVal = pappPointa.GetCompassInputFromBroad2();
            // The fields and checkbox are filled only when at least one stored string parsed into
            // two parts. Otherwise the layout defaults remain.
            CpsHWOffsetClass hobt = GetOffset2008Mode(mainVal.m_OffsetOfTakasa,mainVal.m_OffsetOfWide);
            if( hobt != null ){
                EditText mokutaka = (EditText)findViewById(R.id.br_cpsoffset_mokutaka);
                EditText kitaka = (EditText)findViewById(R.id.br_cpsoffset_kitaka);
                EditText mokusuihei = (EditText)findViewById(R.id.br_cpsoffset_mokusuihei);
                EditText kisuihei = (EditText)findViewById(R.id.br_cpsoffset_kisuihei);

                // The first part of the height string (ih) goes to the instrument field and the
                // second (fh) to the target field. For example, "1.500・-0.200" puts 1.500 in
                // kitaka and -0.200 in mokutaka.
                mokutaka.setText(String.format(Locale.US,"%.3f",hobt.fh));
                kitaka.setText(String.format(Locale.US,"%.3f",hobt.ih));
                mokusuihei.setText(String.format(Locale.US,"%.3f",hobt.wideMoku));
                kisuihei.setText(String.format(Locale.US,"%.3f",hobt.wideKi));

                if( mainVal.m_CpsKitakasaRenzoku2 == 1 )
                {
                    CheckBox chb = (CheckBox)findViewById(R.id.br_cpsoffset_renzoku);
                    chb.setChecked(true);
                }
            }

        }catch(Exception errx)
        {
            AppData.SCH2(errx.toString());
        }
        return;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Resizing runs after the default layout pass, on every layout.
        super.onLayout(changed, left, top, right, bottom);

        //スクリーンサイズ変更補正
        LayoutAutoResizeing();

    }

    //ボタンコマンド
    @Override
    public void onClick(View btn){
        int ID = btn.getId();

        EditText mokutaka = (EditText)findViewById(R.id.br_cpsoffset_mokutaka);
        EditText kitaka = (EditText)findViewById(R.id.br_cpsoffset_kitaka);
        EditText mokusuihei = (EditText)findViewById(R.id.br_cpsoffset_mokusuihei);
        EditText kisuihei = (EditText)findViewById(R.id.br_cpsoffset_kisuihei);

        // Clearing only empties the fields. Nothing is written back until OK is pressed.
        if( ID == R.id.br_edtclear ){
            mokutaka.setText("");
            kitaka.setText("");
            mokusuihei.setText("");
            kisuihei.setText("");
        }
        else if( ID == R.id.br_ok ){
            //OK
            if( mokutaka.getText().toString().compareTo("") == 0 ){
                // Blank fields become "0" before validation, so an empty field means a zero
                // offset. Text made only of spaces is not treated as blank.
                mokutaka.setText("0");
            }
            if( kitaka.getText().toString().compareTo("") == 0 ){
                kitaka.setText("0");
            }
            if( mokusuihei.getText().toString().compareTo("") == 0 ){
                mokusuihei.setText("0");
            }
            if( kisuihei.getText().toString().compareTo("") == 0 ){
                kisuihei.setText("0");
            }
            // Checks run in field order. The first invalid field shows a toast and returns,
            // leaving the main input's values unchanged.
            if( jbase.DoubleCheck(mokutaka.getText().toString()) == false ){
                Toast.makeText(pappPointa,"目標高の入力が正しくありません。",Toast.LENGTH_SHORT).show();
                return ;
            }
            if( jbase.DoubleCheck(kitaka.getText().toString()) == false ){
                Toast.makeText(pappPointa,"器械高の入力が正しくありません。",Toast.LENGTH_SHORT).show();
                return ;
            }
            if( jbase.DoubleCheck(mokusuihei.getText().toString()) == false ){
                Toast.makeText(pappPointa,"目標水平ｵﾌｾｯﾄの入力が正しくありません。",Toast.LENGTH_SHORT).show();
                return ;
            }
            if( jbase.DoubleCheck(kisuihei.getText().toString()) == false ){
                Toast.makeText(pappPointa,"器械水平ｵﾌｾｯﾄの入力が正しくありません。",Toast.LENGTH_SHORT).show();
                return ;
            }
            OnOK();
        }
        else if( ID == R.id.br_cancel )
        {
            OnCancel();
        }
    }

    protected void OnLayoutInitialAfter(){
    };

    public void OnCancel() {
        // The view is popped before the main input refreshes its display, the same order OnOK
        // uses.
        m_parentKanriClass2.popView();
        pappPointa.GetCompassInputFromBroad2().IsDispHitakasaRenzoku();
    }

    // OK
    public void OnOK() {

        EditText mokutaka = (EditText)findViewById(R.id.br_cpsoffset_mokutaka);
        EditText kitaka = (EditText)findViewById(R.id.br_cpsoffset_kitaka);
        EditText mokusuihei = (EditText)findViewById(R.id.br_cpsoffset_mokusuihei);
        EditText kisuihei = (EditText)findViewById(R.id.br_cpsoffset_kisuihei);
        Br2CompassMaininput mainVal = pappPointa.GetCompassInputFromBroad2();

        // 書式：  -3.35・1.580
        double ihd = Double.parseDouble(kitaka.getText().toString() );
        double fhd = Double.parseDouble(mokutaka.getText().toString() );
        // If both heights are zero, an empty string is stored, which GetOffset2008Mode treats as
        // absent. Otherwise the instrument value comes first: ih 1.5 and fh 0 give "1.500・0.000".
        if(jkeisan.EQ(ihd,0.0)&&jkeisan.EQ(fhd,0.0 )){
            mainVal.m_OffsetOfTakasa = "";
        }else {
            mainVal.m_OffsetOfTakasa = String.format(Locale.US,"%.3f・%.3f",ihd,fhd );
        }
        double wi = Double.parseDouble(kisuihei.getText().toString() );
        double wf = Double.parseDouble(mokusuihei.getText().toString() );
        if(jkeisan.EQ(wi,0.0)&&jkeisan.EQ(wf,0.0)){
            mainVal.m_OffsetOfWide = "";
        }else{
            mainVal.m_OffsetOfWide = String.format(Locale.US,"%.3f・%.3f",wi,wf );
        }

        // 高さ連続チェック
        mainVal.m_CpsKitakasaRenzoku2 = 0;
        // The flag was reset to 0 just above. It becomes 1 only when the box is ticked and a
        // height string was stored, so a ticked box with both heights zero still saves 0.
        CheckBox chb = (CheckBox)findViewById(R.id.br_cpsoffset_renzoku);
        if( chb.isChecked() ){
            if (mainVal.m_OffsetOfTakasa.compareTo("") != 0) {
                mainVal.m_CpsKitakasaRenzoku2 = 1;
            }
        }

        m_parentKanriClass2.popView();
        mainVal.IsDispHitakasaRenzoku();
    }

    //　2008モード形式のオフセット値
    static public class CpsHWOffsetClass{
        /**
         * All four values start at 0.0, so any half that is never parsed stays zero.
         */
        public double ih;
        public double fh;
        public double wideKi;
        public double wideMoku;
        public CpsHWOffsetClass(){
            ih = 0.0;
            fh = 0.0;
            wideKi = 0.0;
            wideMoku = 0.0;
        }
        boolean isAlooZero(){
            // Uses exact comparison with 0.0, not jkeisan.EQ.
            if( (ih == 0.0) && (fh == 0.0) && (wideKi == 0.0) && (wideMoku == 0.0) ){
                return true;
            }
            return false;
        }
    }

    //2008モードから読み込み(高さ・水平)
    static public CpsHWOffsetClass GetOffset2008Mode(String takasa, String suihei){
        // Stays null when neither string splits into exactly two parts.
        CpsHWOffsetClass hobt = null;
        try {
            //高さ情報
            if( takasa.compareTo("") != 0 ) {
                // Only a string with exactly two parts is accepted. "1.500・0.200" gives ih 1.5 and
                // fh 0.2, while "1.5" yields nothing from the height string.
                String[] taka = takasa.split("・");
                if (taka.length == 2) {
                    hobt = new CpsHWOffsetClass();
                    hobt.ih = Double.parseDouble(taka[0]);
                    hobt.fh = Double.parseDouble(taka[1]);
                }
            }

            //水平情報
            if( suihei.compareTo("") != 0 ) {
                String[] heidai = suihei.split("・");
                if (heidai.length == 2) {
                    // Reuses the object created from the heights, or creates one, so the missing
                    // half keeps its zero defaults.
                    if( hobt == null ) {
                        hobt = new CpsHWOffsetClass();
                    }
                    hobt.wideKi = Double.parseDouble(heidai[0]);
                    hobt.wideMoku = Double.parseDouble(heidai[1]);
                }
            }

        }catch( Throwable e )
        {
            // A null argument or a non-numeric part is caught and logged. Any fields assigned
            // before the failure are still returned.
            AppData.SCH2(e.toString());
        }
        return hobt;
    }
}

/*
 * Shows a 24-hour time picker popup and hands the chosen time back as "HH:mm" text. Before the
 * layout is initialised, callers can set m_title, m_timeIO and m_feedbackReturnControl.
 * OnLayoutInitialAfter shows the title and loads m_timeIO into the picker if isTimeInputEditCheck
 * accepts it. The OK button formats the picker's hour and minute into m_timeIO, writes that text
 * into m_feedbackReturnControl if one is set, and closes through the parent. The static helpers
 * check and normalise time strings and split "HH:mm" into an hour and a minute.
 */
package zallavan.aruq2017.broadsupport2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import zallavan.andaruq.R;

import selleNo.be.hm.base2.jbase;

import java.text.Normalizer;

/**
 * 時刻設定ポップアップ
 */
public class Br2ZPopTimeselectorView extends AxViewBase2
                                    implements View.OnClickListener{

    //親Activity
    Activity pappPointa = null;

    //表示制御のテキストボックスがセットされる
    public TextView m_feedbackReturnControl = null;
    //入出力の時刻文字列（HH:mm）
    public String  m_timeIO = "";
    //タイトル
    public String  m_title ="";

    //コンストラクター
    public Br2ZPopTimeselectorView(Context context) {
        super(context);
        try{
            // The context must be an Activity; if the cast throws, the empty catch below skips the
            // rest of the setup.
            pappPointa = (Activity) context;

            //レイアウトロード
            View.inflate(context, R.layout.br2_timeselector,this);

            //OKボタン
            findViewById(R.id.idok).setOnClickListener(this);
            //24時間表示にする
            TimePicker timPO = (TimePicker) findViewById(R.id.timePicker1);
            timPO.setIs24HourView(true);

            isClickable();
            // A clickable view consumes the touches it receives, so taps on the popup do not reach
            // the views behind it.
            setClickable(true);
        }catch(Throwable e){

        }
    }

    /**
     *
     * 上書き不要
     * @param changed
     * @param l
     * @param t
     * @param r
     * @param b
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        super.onLayout(changed,l,t,r,b);
    }

    /**
     * OnLayoutInitialAfter　表示サイズが作られたときに発生する
     */
    @Override
    protected void OnLayoutInitialAfter(){
        try{
            TextView captionx = (TextView)findViewById(R.id.br_pop_timepicker_caption);
            // With an empty title the caption keeps the text set by the layout.
            if(m_title.compareTo("") != 0){
                captionx.setText(m_title);
            }
            TimePicker timPO = (TimePicker) findViewById(R.id.timePicker1);

            //文字列の表現から、時間に戻す
            String oklog = new String();
            StringBuilder errx = new StringBuilder();
            // The check returns a zero-padded "HH:mm" string, which is why fixed positions work
            // below: "7:5" becomes "07:05", the hour is read from characters 0 and 1, and the
            // minute from index 3. When it returns "", the picker keeps its own initial time.
            oklog = isTimeInputEditCheck( m_timeIO , errx);
            if(oklog.compareTo("") != 0){
                    timPO.setCurrentHour(Integer.parseInt(oklog.substring(0, 0+2)));
                    timPO.setCurrentMinute(Integer.parseInt(oklog.substring(3)));
            }

        }catch(Throwable e){

        }
    }
    /**
     * クリックイベント
     * @param v
     */
    @Override
    public void onClick(View v) {
        if( v.getId()== R.id.idok){

            //時刻の表現、画面の表現
            TimePicker timPO = (TimePicker) findViewById(R.id.timePicker1);
            int hour = timPO.getCurrentHour();
            int minute = timPO.getCurrentMinute();

            // Zero padding keeps the output in the same "HH:mm" layout the check accepts; 9 and 5
            // give "09:05".
            m_timeIO = String.format("%02d:%02d",hour,minute) ;
            OnOK();
        }
    }

    /**
     * キャンセルの場合
     */
    @Override
    public void OnCancel(){
        //POPUPを閉じる
        //親経由
        m_parentKanriClass2.popView();
    }

    /**
     * 完了時処理
     */
    @Override
    public void OnOK(){
        //m_feedbackReturnControlに結果をセットして閉じる
        if(m_feedbackReturnControl != null){
            m_feedbackReturnControl.setText(m_timeIO);
        }
        //親経由で閉じる
        m_parentKanriClass2.popView();
    }

    //■STATIC UTILITY FUNCTION


    /**
     * タイムの妥当性判断機能
     * @return 正しければ"HH:mm"形式の文字列、誤りなら""（errstrに理由）
     */
    public static String isTimeInputEditCheck(String timstrcon, StringBuilder errstr){
        try{

            // NFKC turns full-width digits and the full-width colon into ASCII, so "１２：３０" is
            // checked as "12:30".
            String tansutimestr = Normalizer.normalize(timstrcon, Normalizer.Form.NFKC);
            //当ウインドウ用に、エラーストリング初期化
            errstr.setLength(0);

            // The split is at the first colon; the hour is the text before it and the minute is
            // everything after it.
            int saptez = tansutimestr.indexOf(":");
            if(saptez != -1){
                String part1haba = tansutimestr.substring(0,0+saptez);
                String part2haba = tansutimestr.substring(saptez+1);

                if(jbase.IntCheck(part1haba)==true){
                    if(jbase.IntCheck(part2haba)==true){
                        int valtim = Integer.parseInt(part1haba);
                        int valfun = Integer.parseInt(part2haba);

                        // The accepted ranges are 0 to 23 for the hour and 0 to 59 for the minute,
                        // so "24:00" and "12:60" both return "" with a reason.
                        if(valtim < 0 || valtim > 23){
                            errstr.append("時の値が異常です");
                            return "";
                        }

                        if(valfun < 0 || valfun > 59){
                            errstr.append("分の値が異常です");
                            return "";
                        }

                        // This is the only path that returns a non-empty string; every failure
                        // returns "" with its reason in errstr.
                        String mojiresult = String.format("%02d:%02d", valtim,valfun);
                        return mojiresult;

                    }else{
                        errstr.append("分に数字以外が使用されています");
                    }
                }else{
                    errstr.append("時に数字以外が使用されています");
                }
            }else{
                errstr.append("時分の間に：がありません");
            }
        }catch(Throwable e){
            errstr.append(e.toString());
        }
        return "";
    }

    //時刻文字列から時分を作成
    public static JTimeHM GetTimeInputEdit(String timestr){
        try{
            JTimeHM onelog = new JTimeHM();
            // The input is expected in the "HH:mm" layout produced above; any parse or index
            // failure returns null instead of a partial result.
            onelog.m_hour = Short.parseShort(timestr.substring(0, 0+2));
            onelog.m_minute = Short.parseShort(timestr.substring(3));
            return onelog;
        }catch(Throwable e){
            return null;
        }
    }

    public static class JTimeHM{
        public short    m_hour  =0;
        public short    m_minute  =0;
    }


}

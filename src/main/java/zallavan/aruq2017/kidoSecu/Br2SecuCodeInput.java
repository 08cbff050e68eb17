/*
 * Screen for entering the security code, pushed by the startup gate, which sets m_sc5filename. It
 * writes the expected file name into the instruction text and accepts only a 24-character code.
 * The code is saved to that file under the storage root, a media scan is requested, and the view
 * pops itself. The hardware button builds the hardinfo2 file through jniclass and checks that its
 * leading id matches the value from JSecuCheck. On a mismatch it offers to mail the info file, and
 * it also reveals the server button.
 */
package zallavan.aruq2017.kidoSecu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zallavan.andaruq.ActSelecterActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.broadsupport2.Br2VersionSecuup;
import zallavan.aruq2017.broadsupport2.Br2VersionView;
import zallavan.aruq2022.jniclass;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

public class Br2SecuCodeInput extends AxViewBase2 implements View.OnClickListener
{
    ActSelecterActivity pappPointa = null;
    public Br2SecuCodeInput(Context context)
    {
        super(context);

        try {
            // Requires an ActSelecterActivity; any failure while wiring the buttons is logged and
            // the rest of the wiring is skipped.
            pappPointa = (ActSelecterActivity)context;
            LayoutInflater inflater = pappPointa.getLayoutInflater();
            inflater.inflate(R.layout.br2_secu_code_input, this);

            View viewa = findViewById(R.id.br2_secu_ok);                //OKボタン
            viewa.setOnClickListener(this);


            viewa = findViewById(R.id.br2_secu_hardbtn);              //硬体ID2取得
            viewa.setOnClickListener(this);

            // The debug-only button writes a fixed code to the fixed name androidaruq.sc5, not to
            // m_sc5filename, then requests a media scan of it.
            if (AppData.GetDebugMode()) {
                findViewById(R.id.br2_secu_karioutsecu).setOnClickListener((v) -> {
                    String secu_file = jbase.CheckSDCard() + "androidaruq.sc5";
                    jbaseFile.SaveTextFileAll(secu_file, "01F226B31547A13BF800E79A");
                    jbaseFile.MediaScan2(pappPointa, secu_file);
                });

                findViewById(R.id.br2_secu_karioutsecu).setVisibility(View.VISIBLE);
            }

            // The server button is wired but hidden until the hardware-ID button has been pressed.
            findViewById(R.id.br2_secu_server_btn).setOnClickListener(this);
            findViewById(R.id.br2_secu_server_btn).setVisibility(View.INVISIBLE);

            ((TextView)findViewById(R.id.br2_secu_hardbtn)).setAllCaps(false);

            viewa = findViewById(R.id.br2_secu_modoru);
            viewa.setOnClickListener(this);

            viewa = findViewById(R.id.br2_secu_demokido);
            viewa.setOnClickListener(this);

        } catch (Throwable ee) {
            AppData.SCH2(ee.toString());
        }
    }

    protected void onLayout(boolean charged, int left, int top, int right, int bottom) {
        super.onLayout(charged, left, top, right, bottom);
        this.LayoutAutoResizeing();
    }

    /**
     * Initial text placed in the input box by OnLayoutInitialAfter.
     */
    String default_edit = "";
    /**
     * Set by the pushing view right after PushView; it must be in place before
     * OnLayoutInitialAfter runs, because it drives both the displayed text and the save path.
     */
    String m_sc5filename="";

    protected void OnLayoutInitialAfter()
    {
        try {
            TextView txtv = (TextView)findViewById(R.id.br2_secu_input_setumei);
            // Replaces every "####" placeholder; for example "put code in ####" with
            // "androidaruq.sc5" becomes "put code in androidaruq.sc5".
            String hennkango = txtv.getText().toString().replace("####", m_sc5filename);
            txtv.setText(hennkango);

            EditText ed = (EditText)findViewById(R.id.br2_secu_input);
            ed.setText(default_edit);

        } catch (Throwable ee) {
            AppData.SCH2(ee.toString());
        }
    }


    public void onClick(View v)
    {
         if (v.getId() == R.id.br2_secu_ok) {
             //ok
             EditText ed = (EditText)findViewById(R.id.br2_secu_input);
             String secu_key = ed.getText().toString();
             // Empty input is checked first so the user gets a specific message instead of the
             // length error.
             if (secu_key.length() == 0) {
                 JAlertDialog2.showHai(pappPointa, "確認", "セキュリティコードが入力されていません");
                 return;
             }
             // Only the length is checked here, and it must be exactly 24; the content is judged
             // by the next startup security check.
             if (secu_key.length()!=24) {
                 JAlertDialog2.showHai(pappPointa, "確認", "文字列長が正しくありません");
                 return;
             }

             // Overwrites the whole file, then requests a media scan of the same path.
             jbase.SaveTextFileAll(jbase.CheckSDCard()+m_sc5filename, secu_key);
             jbase.MediaScan2(pappPointa, jbase.CheckSDCard()+m_sc5filename);

             // Saving alone changes nothing for the running app; the new code is read only when
             // the app restarts.
             JAlertDialog2.showHai(pappPointa, "確認", "保存しました。アプリの再起動を行ってください");

           OnOK();

        }else  if (v.getId() == R.id.br2_secu_server_btn) {

            // Pushed with false, and the returned instance gets its mode flag; the activity is
            // also marked for direct finish.
            Br2VersionSecuup bb7a = (Br2VersionSecuup)pappPointa.m_axBroad2.PushView(Br2VersionSecuup.class.getName(), false);
            bb7a.m_ActSelect_DousaMode = true;
            pappPointa.m_direct_finish = true;
        }else if (v.getId() == R.id.br2_secu_hardbtn) {
            //ハードウェアID表示
            DispHardInfo();
            // The server button becomes visible only after a hardware-ID request.
            findViewById(R.id.br2_secu_server_btn).setVisibility(View.VISIBLE);
        }else if (v.getId() == R.id.br2_secu_modoru) {
            OnCancel();
        }
    }

    public void OnCancel() {
        m_parentKanriClass2.popView();
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();
    }


    /**
     * ハードウェアIDを参照する。
     *  ID2を生成して表示する。
     */
    public void DispHardInfo()
    {
        // First phase: obtain the native hardware string. A result starting with "error" is shown
        // and ends the method, while an exception is only logged, leaving ndkHardInfo2 empty for
        // the second phase.
        JSecuCheck jsecu = new JSecuCheck();
        String messa = "";
        String ndkHardInfo2 = "";
        String idenalpha="";
        try{
            ndkHardInfo2 = jsecu.makeHardInfoOf55String();

            // indexOf returning 0 means the string starts with "error".
            if (ndkHardInfo2.indexOf("error")==0){
                Toast.makeText(pappPointa, ndkHardInfo2, Toast.LENGTH_SHORT).show();
                return;
            }

        }catch (Throwable ee){
            Toast.makeText(pappPointa, "error-111", Toast.LENGTH_SHORT).show();
            AppData.SCH2(ee.toString());
        }

        try{
            messa = "";
            // The same file name is used in two places: tempfile on the storage root and secu_file
            // in the app data folder, both passed to jniclass.
            String tempfile = jbase.CheckSDCard() + "hardinfo2_aruq.txt";
            String secu_file=AppData.GetDataFolder()+"hardinfo2_aruq.txt";


            //チェックしてない場合
            String result = "";
            boolean may_error = false;
            // An empty m_ndkHardInfo2Right selects fresh creation; otherwise the restoration
            // variant is used and may report problems through messa2.
            if (jniclass.m_ndkHardInfo2Right.compareTo("") == 0) {
                result = jniclass.CreateSecuHardinfo2(pappPointa, tempfile, secu_file);
            } else {
                //中身をチェックしている場合
                StringBuilder messa2 = new StringBuilder();
                result = jniclass.CreateSecuHardinfo2HandRestoration(
                        pappPointa,jniclass.m_ndkHardInfo2Right,tempfile, secu_file, messa2);
                // Any message from restoration marks an error and skips the result parsing below.
                if (messa2.toString().compareTo("")!=0) {
                    messa = messa2.toString();
                    may_error = true;
                }
            }

            if (messa.compareTo("")==0){
               if (result!=null && result.compareTo("")!=0) {
                   // The result is expected as "<id>-<rest>". For "ABC-123", idenalpha becomes
                   // "ABC" and must equal ndkHardInfo2; a result with no dash, or one that is null
                   // or empty, is an error.
                   int pos1 = result.indexOf("-");
                   if (pos1==-1){
                       messa = "CreateSecuHardinfo2結果ハインフERR";
                       may_error = true;
                   }else {
                       idenalpha = result.substring(0, pos1);
                       if (idenalpha.compareTo(ndkHardInfo2)!=0){
                           may_error = true;
                           messa = "CreateSecuHardinfo2結果compareERR";
                       }
                   }
               }else{
                   messa = "CreateSecuHardinfo2失敗";
                   may_error = true;
               }
            }

           // On error the details are logged, the storage-root tempfile is deleted, and the user
           // may choose to mail CATCH_INFO_FILE; the result toast reports the send outcome.
           if (may_error){
               AppData.SCH2("Hardinfo2整合性不良#"+messa+"["+idenalpha+"]["+ndkHardInfo2+"]");
               jbaseFile.deleteFile(tempfile);
               JAlertDialog2.showMessageType2Dismiss(pappPointa, "異常発生", "[hardinfo2_aruq.txt]生成に失敗しました。\nソフト開発元に失敗情報を送信します。よろしいですか？",
                       "はい", "いいえ",
                       (bundle, resulta) -> {
                           if (JAlertDialog2.isOk(bundle, resulta)){
                               //メール送信
                               Br2VersionView.SendData sendfile = new Br2VersionView.SendData();
                               sendfile.m_fullpathAr = new String[1];
                               sendfile.m_fullpathAr[0] = AppData.CATCH_INFO_FILE;
                               sendfile.m_subject240 = "android HardInfo2Err message";
                               Br2VersionView.GmailSousinIntentStart2020(pappPointa, sendfile, new JSimpleCallback.JSimpleCallbackString() {
                                   @Override
                                   public void CallbackJump(String resultmess) {
                                       Toast.makeText(pappPointa,resultmess,Toast.LENGTH_LONG).show();
                                   }
                               });
                           }
                       }
               );

            }else {
                // Success shows the full result string and the file name it was saved under.
                String showres = String.format("[%s]を\nstrageの[%s]に\n保存しました。", result, "hardinfo2_aruq.txt");
                JAlertDialog2.showHai(pappPointa, "ハードウェアID2", showres);
            }
        }catch (Throwable ee){
            // Any exception in the second phase is only toasted and logged.
            Toast.makeText(pappPointa, "error-121", Toast.LENGTH_SHORT).show();
            AppData.SCH2(ee.toString());
        }
    }


}

/*
 * Builds a settings panel for how notices are forwarded, whether the emergency menu is used and
 * the names of three share folders. The constructor keeps the activity, and Constractor2 inflates
 * the layout and fills the controls from AppData.m_Configsys. The first OnLayoutInitialAfter call
 * sets m_setcontrol_finish, and only after that does InData write the controls back to the config.
 * Each test button first saves through InData, then reads the saved folder name and passes it to
 * writeTest. writeTest writes a local file, copies it to that share, and about a second later
 * deletes both the remote and the local copy.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2023.broadsupport2023.Br2PropSambaFileShareSettingView;
import zallavan.aruq2023.samba.SambaAccessGUIsupport;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.SYSTEMTIME;

public class CalibJuukiSettei_LV3 extends CalibViewBase implements  View.OnClickListener {
    static int m_Debug=0;
    /**
     * Activity this panel belongs to, cast from the constructor's context; used for inflating,
     * toasts, the files directory and pushing views onto m_axBroad2.
     */
    ActAndAruqActivity pappPointa=null;

    /**
     * Send-target choice: index 0 hides the share-folder panel and index 1 shows it, through
     * OnLayoutInitialAfter and onClick.
     */
    RaddioButtonGroup2 m_juki_other_sousinsakiRaddio =new RaddioButtonGroup2();
    /**
     * Emergency-menu choice, indexes 0 and 1, stored as an int property.
     */
    RaddioButtonGroup2 m_juki_other_kinnkyuu_used_raddio =new RaddioButtonGroup2();

    /**
     * Cleared on the first OnLayoutInitialAfter call so the block guarded by it runs once per
     * instance.
     */
    boolean m_OnLayoutInitialAfter_initial =true;
    /**
     * Stays false until the first OnLayoutInitialAfter; until then InData saves nothing, so
     * controls that have not been filled cannot overwrite stored settings.
     */
    boolean m_setcontrol_finish =false;

    public CalibJuukiSettei_LV3(Context context) {
        super(context);

        try {
            // If the context is not an ActAndAruqActivity, the cast throws, the error is passed to
            // AppData.SCH2, pappPointa stays null and m_PrepareInflate is not set here.
            pappPointa =(ActAndAruqActivity)context;
            m_PrepareInflate =true;
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void Constractor2(){
        try {
            // Inflates into this view, so the findViewById calls below search the inflated
            // children.
            pappPointa.getLayoutInflater().inflate(R.layout.calib_juukisettei_lv3, this);
            View layout =findViewById(R.id.calib_juukisettei_lv1_layout);
            // Assumes the root's parent uses LinearLayout params; a different parent throws here,
            // the catch at the end logs it, and none of the later setup runs.
            LinearLayout.LayoutParams lpara=(LinearLayout.LayoutParams)layout.getLayoutParams();
            lpara.setMargins(0,0,0,0);

            m_juki_other_sousinsakiRaddio.setInitialParent2(this,true);

            // The second argument is the index that getCheckIndexa reports and setCheckIndexa
            // selects for that id.
            m_juki_other_sousinsakiRaddio.addIdIdexa(R.id.calibjuki_other_souin1,0);
            m_juki_other_sousinsakiRaddio.addIdIdexa(R.id.calibjuki_other_souin2,1);

            m_juki_other_kinnkyuu_used_raddio.setInitialParent(this);
            m_juki_other_kinnkyuu_used_raddio.addIdIdexa(R.id.calibjuki_other_kinkyuu_off,0);
            m_juki_other_kinnkyuu_used_raddio.addIdIdexa(R.id.calibjuki_other_kinkyuu_menu,1);

            {
                // Restores the indexes that InData stored as decimal strings, for example "1"
                // selects the second option.
                int irad=AppData.m_Configsys.GetPropInt("情報通知転送モード2023");
                int irad2=AppData.m_Configsys.GetPropInt("緊急通報送信MENUON");
                m_juki_other_sousinsakiRaddio.setCheckIndexa(irad);
                m_juki_other_kinnkyuu_used_raddio.setCheckIndexa(irad2);
            }

            {
                EditText posiEdit=(EditText)findViewById(R.id.calibjuki_other_samba1);
                EditText pictEdit=(EditText)findViewById(R.id.calibjuki_other_samba2);
                EditText emrEdit=(EditText)findViewById(R.id.calibjuki_other_samba3);

                String posii =AppData.m_Configsys.GetPropString("重機共有フォルダ＃位置");
                String pict =AppData.m_Configsys.GetPropString("重機共有フォルダ＃写真");
                String emr =AppData.m_Configsys.GetPropString("重機共有フォルダ＃緊急");
                // Defaults are used only when a key is absent; a key stored as an empty string
                // stays empty.
                if(!AppData.m_Configsys.isPresent("重機共有フォルダ＃位置")){
                    posii="Posi";
                }
                if(!AppData.m_Configsys.isPresent("重機共有フォルダ＃写真")){
                    pict="Pict";
                }
                if(!AppData.m_Configsys.isPresent("重機共有フォルダ＃緊急")){
                    emr="Emr";
                }
                posiEdit.setText(posii);
                pictEdit.setText(pict);
                emrEdit.setText(emr);

                Button defBtn=(Button)findViewById(R.id.calibjuki_other_deflt);
                // Asks for confirmation and then resets only the three text fields; the config
                // changes only when InData next runs.
                defBtn.setOnClickListener(v -> {
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認",
                            "上記共有名3項目をデフォルト名に戻します。\nよろしいですか？", "はい", "キャンセル", (bundle, resultOk) -> {
                                if(JAlertDialog2.isOk(bundle,resultOk)){
                                    posiEdit.setText("Posi");
                                    pictEdit.setText("Pict");
                                    emrEdit.setText("Emr");
                                }
                            });
                });

                Button kyoyuuBtn=(Button)findViewById(R.id.calibjuki_other_kyoyu_set);
                kyoyuuBtn.setOnClickListener(v -> {
                    // PushView receives Class.toString(), which puts "class " before the class
                    // name.
                    pappPointa.m_axBroad2.PushView(Br2PropSambaFileShareSettingView.class.toString());
                });

                // The three test buttons share onClick, which tells them apart by view id.
                findViewById(R.id.calibjuki_other_tst1).setOnClickListener(this);
                findViewById(R.id.calibjuki_other_tst2).setOnClickListener(this);
                findViewById(R.id.calibjuki_other_tst3).setOnClickListener(this);
            }

            m_Debug++;

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout pass, not only the first.
        LayoutAutoResizeing();
    }
    @Override
    protected void OnLayoutInitialAfter(){
        m_Debug++;
        {
            // Runs on every call, but it can only hide the panel; showing it again is left to the
            // option-2 branch of onClick.
            int isp =m_juki_other_sousinsakiRaddio.getCheckIndexa();
            if(isp==0){
                findViewById(R.id.calibjuki_other_samba_layout).setVisibility(GONE);
            }

        }

        if(m_OnLayoutInitialAfter_initial){
            m_OnLayoutInitialAfter_initial=false;
            try {
                m_setcontrol_finish =true;
                m_Debug++;
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
        }
    }

    /**
     * Returns true without saving before setup finishes, false only when an exception is caught,
     * and true after saving. Text is stored exactly as typed, with no trimming and no check for
     * empty names.
     */
    public boolean InData(StringBuilder errMessage) {
        if(m_setcontrol_finish ==false){
            return true;
        }
        try{

            int irad=m_juki_other_sousinsakiRaddio.getCheckIndexa();
            int irad2=m_juki_other_kinnkyuu_used_raddio.getCheckIndexa();
            // Radio indexes are saved as strings, so index 1 is written as "1", the form
            // GetPropInt reads back in Constractor2.
            AppData.m_Configsys.SetPropVal("情報通知転送モード2023",String.valueOf(irad));
            AppData.m_Configsys.SetPropVal("緊急通報送信MENUON",String.valueOf(irad2));

            EditText posiEdit=(EditText)findViewById(R.id.calibjuki_other_samba1);
            EditText pictEdit=(EditText)findViewById(R.id.calibjuki_other_samba2);
            EditText emrEdit=(EditText)findViewById(R.id.calibjuki_other_samba3);

            String posii =posiEdit.getText().toString();
            String pict =pictEdit.getText().toString();
            String emr =emrEdit.getText().toString();

            AppData.m_Configsys.SetPropVal("重機共有フォルダ＃位置",posii);
            AppData.m_Configsys.SetPropVal("重機共有フォルダ＃写真",pict);
            AppData.m_Configsys.SetPropVal("重機共有フォルダ＃緊急",emr);


        }catch(Throwable e){
            AppData.SCH2(e.toString());
            return false;
        }
        return true;
    }

    /**
     * Writes a fixed text line to a file named from the current local time in the app's private
     * files directory. It returns the full path, or "" if anything throws, and writeTest treats ""
     * as a failed write.
     */
    protected String testFileWriteOfLocalUserStrage(Context m_context){
        try{

            String destfolder = pappPointa.getFilesDir().toString() + "/";
            SYSTEMTIME st = SYSTEMTIME.GetLocalTime();
            String fullName=destfolder + st.toString2b() + ".txt";

            jbaseFile.SaveTextFileAll(fullName, "TestData Of Be-System2023\r\n");
            jbaseFile.MediaScan2(m_context, fullName);

            return fullName;
        }catch(Throwable e){
            AppData.SCH2(e.toString());
            return "";
        }
    }

    protected void writeTest(String folder) {

        // Stops with a toast when the share host property is an empty string, before any local
        // file is created.
        if(AppData.m_Configsys.GetPropString("PROP_SMB_HOST_NAME").compareTo("")==0){
            Toast.makeText(pappPointa, "共有フォルダ（HOST）等の設定がありません", Toast.LENGTH_SHORT).show();
            return;
        }

        String fullName=testFileWriteOfLocalUserStrage(pappPointa);
        if(fullName.compareTo("")==0){
            return;
        }

        // The same cut name is the remote name for both the copy and the delete, so the delete
        // targets the file that was copied.
        String cutName=jbaseFile.FileCutter3(fullName,3);

        //実行=========================================
        //コピーテスト
        SambaAccessGUIsupport.copyJavaFile2Samba_ProgressAndCallback(pappPointa,folder,fullName, cutName,
                copyResult->{
                    // An empty result means success and is replaced with a fixed message; any
                    // other text is shown unchanged.
                    String stt=new String(copyResult);
                    if(stt.compareTo("")==0){ stt="write success"; }
                    Toast.makeText(pappPointa,stt,Toast.LENGTH_SHORT).show();
                    // The delete is scheduled 1000 ms after the copy callback, whether or not the
                    // copy reported an error. The local file is removed only inside the delete
                    // callback.
                    ActAndAruqActivity.m_handler.postDelayed(() -> {
                        SambaAccessGUIsupport.deleteSamba_ProgressAndCallback(pappPointa, folder, cutName,
                         deleteResult->{
                             String stt2=new String(deleteResult);
                             if(stt2.compareTo("")==0){ stt2="delete success"; }
                             Toast.makeText(pappPointa,stt2,Toast.LENGTH_SHORT).show();
                             jbaseFile.deleteFile(fullName);
                         });
                    },1000);
                });
        m_Debug++;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();

        if(id == R.id.calibjuki_other_tst1){
            StringBuilder sb=new StringBuilder();
            if(InData(sb)==false){ return; }//途中でCatch
            String folder=AppData.m_Configsys.GetPropString("重機共有フォルダ＃位置");
            writeTest(folder);
            return;
        }
        if(id == R.id.calibjuki_other_tst2){
            StringBuilder sb=new StringBuilder();
            if(InData(sb)==false){ return; }//途中でCatch
            String folder=AppData.m_Configsys.GetPropString("重機共有フォルダ＃写真");
            writeTest(folder);
            return;
        }
        if(id == R.id.calibjuki_other_tst3){
            StringBuilder sb=new StringBuilder();
            if(InData(sb)==false){ return; }//途中でCatch
            String folder=AppData.m_Configsys.GetPropString("重機共有フォルダ＃緊急");
            writeTest(folder);
            return;
        }
        // Option ids of the send-target group; option 1 hides the share-folder panel and option 2
        // shows it.
        if(id == R.id.calibjuki_other_souin1){
            findViewById(R.id.calibjuki_other_samba_layout).setVisibility(GONE);
            return;
        }
        if(id == R.id.calibjuki_other_souin2){
            findViewById(R.id.calibjuki_other_samba_layout).setVisibility(VISIBLE);
            return;
        }
    }

    @Override
    public int OnCancel() {
        m_Debug++;
        return 0;
    }
    @Override
    public void OnOK() {
        m_Debug++;
    }
}

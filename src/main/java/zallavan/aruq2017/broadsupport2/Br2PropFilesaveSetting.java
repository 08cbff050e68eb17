/*
 * Shows a settings panel for file saving, automatic backup, GPS log and related options, and
 * writes them to AppData.m_Configsys. The constructor inflates the layout, wires the buttons to
 * onClick and copies the stored values into the checkboxes and the interval field. Either OK
 * button writes every control back, checks the backup interval, saves the map and closes through
 * OnOK. Another button clears the site list after a confirmation. A further button copies the .smz
 * beside the last used file to the default smz path. m_smz_used_hold keeps the smz flag as it was
 * when the panel opened, so OnOK can tell whether it changed.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;

import java.io.File;

/**
 * The view's context must be an ActAndAruqActivity, because the constructor casts it and later
 * uses it for dialogs and clearGenbaFile.
 */
public class Br2PropFilesaveSetting extends AxViewBase2 implements View.OnClickListener{
    ActAndAruqActivity pappPointa = null;

    public Br2PropFilesaveSetting(Context context){
        super(context);
        pappPointa = (ActAndAruqActivity)context;
        // Any Throwable here, such as an id missing from the layout, skips every step after it and
        // is only reported through AppData.SCH2, so the panel can open half-filled.
        try{
            LayoutInflater layoutInflater = pappPointa.getLayoutInflater();
            layoutInflater.inflate(R.layout.br2_prop_filesave_setting, this);

            View okbu = findViewById(R.id.idok);
            okbu.setOnClickListener(this);

            View afok = findViewById(R.id.idok_after);
            afok.setOnClickListener(this);

            View fileset_genbaclear = findViewById(R.id.prop_fileset_genbaclear);
            fileset_genbaclear.setOnClickListener(this);

            View fileset_smz2def = findViewById(R.id.prop_fileset_smz2def);
            fileset_smz2def.setOnClickListener(this);
            fileset_smz2def.setOnClickListener(this);

            findViewById(R.id.prop_fileset_rireki_open).setOnClickListener(this);

            if(AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用")) {
                ((CheckBox) findViewById(R.id.prop_fileset_smzkaimeitui)).setChecked(true);
                // This line runs after the field initializer at the declaration below has set
                // false, so the true value survives.
                m_smz_used_hold = true;
            }

            // The copy-to-default button is enabled only when smz is in use, a last used file name
            // is stored and the derived .smz file exists; otherwise it keeps the state the layout
            // gave it.
            if(m_smz_used_hold) {
                String lastUsedFile = AppData.m_Configsys.GetPropString("最終使用ファイル名");
                if(lastUsedFile.compareTo("") != 0){
                    // Joins the data folder and the stored name, passes the result through
                    // FileCutter3 with 4, and appends ".smz". onClick builds the same path again.
                    String ans = jbase.FileCutter3(AppData.GetDataFolder() + lastUsedFile, 4) + ".smz";
                    File afile = new File(ans);
                    if(afile.exists() == true){
                        findViewById(R.id.prop_fileset_smz2def).setEnabled(true);
                    }
                }
            }


            if(AppData.m_Configsys.GetPropBoolean("tanname_renban_start0")) {
                ((CheckBox) findViewById(R.id.prop_systemc_tennameinitial0)).setChecked(true);
            }

            if(AppData.m_Configsys.GetPropBoolean("DBF読取UTF8強制")) {
                ((CheckBox) findViewById(R.id.prop_fileset_dbf_defalter_code)).setChecked(true);
            }

            if(AppData.m_Configsys.GetPropBoolean("省エネモード停止1")) {
                ((CheckBox) findViewById(R.id.prop_fileset_gpsbatte1)).setChecked(true);
            }

            if(AppData.m_Configsys.GetPropBoolean("省エネモード停止2")) {
                ((CheckBox) findViewById(R.id.prop_fileset_gpsbatte2)).setChecked(true);
            }

            if(AppData.m_Configsys.GetPropBoolean("zip解凍先にSDカードを優先的に使用")) {
                ((CheckBox) findViewById(R.id.prop_rasGaibuStorageSave)).setChecked(true);
            }

            if(AppData.m_Configsys.GetPropBoolean("gpsgga_mode")) {
                ((CheckBox) findViewById(R.id.prop_gpggga_log_makemode)).setChecked(true);
            }

            if(AppData2.GetGGa_Log_DeletemessageNot()){
                ((TextView)findViewById(R.id.prop_gpggga_log_textarea)).setText(
                        "※ 【ggagpsフォルダ内の消去は行われない設定になっています】");
            }else{
                ((TextView)findViewById(R.id.prop_gpggga_log_textarea)).setText(
                        "※ ggagpsフォルダ内の消去は月に一度、起動時に『消去の問い合わせ確認』が行われます");
            }

            if(AppData.m_Configsys.GetPropBoolean("autoBackup_14D_Delete")) {
                ((CheckBox) findViewById(R.id.prop_autobackup_deleteflag)).setChecked(true);
            }

            if(AppData.m_Configsys.GetPropBoolean("timeBackupEnable")) {
                ((CheckBox) findViewById(R.id.prop_autobackup_timecheck)).setChecked(true);
            }

            // The stored interval is shown as a plain decimal integer and is validated only when
            // OK is pressed.
            int tempTimex = AppData.m_Configsys.GetPropInt("timeBackupEnableInterval");

            ((EditText) findViewById(R.id.prop_autobackup_timecheckedt)).setText(
                    String.format("%d",tempTimex));


            //kigen_70yuuyo_auto
            CheckBox kigenCb = findViewById(R.id.prop_kigen_70yuuyo_auto);
            // Unlike the checkboxes above, which are only ever set to true, this one is set in
            // both directions.
            boolean kigenCb_b = AppData.m_Configsys.GetPropBoolean("prop_kigen_70yuuyo_auto");
            if(kigenCb_b){
                kigenCb.setChecked(true);
            }else{
                kigenCb.setChecked(false);
            }





        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs on every layout pass, so LayoutAutoResizeing comes after the superclass has placed
        // the children each time.
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }


    @Override
    protected void OnLayoutInitialAfter() {

        //smz未使用時はデフォルト保存欄を隠す
        if(m_smz_used_hold == false) {
            // Hides the whole default-save section when smz was off at construction, which also
            // hides the copy-to-default button.
            View getViewa = findViewById(R.id.prop_fileset_defaultsave_layout);
            getViewa.setVisibility(View.GONE);
        }
    }


    /**
     * Holds the smz setting as it was when the panel opened; the checkbox can differ from it until
     * OK is pressed.
     */
    boolean m_smz_used_hold = false;

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Both OK buttons share this path, and each checkbox is written to the config before the
        // interval is checked.
        if(id == R.id.idok || id == R.id.idok_after){
            boolean smz_used_ck = ((CheckBox)findViewById(R.id.prop_fileset_smzkaimeitui)).isChecked();
            AppData.m_Configsys.SetPropBoolean("図形属性定義にsmz使用", smz_used_ck);

            boolean tanname_0start = ((CheckBox)findViewById(R.id.prop_systemc_tennameinitial0)).isChecked();
            AppData.m_Configsys.SetPropBoolean("tanname_renban_start0",tanname_0start);

            boolean dbf_utf = ((CheckBox)findViewById(R.id.prop_fileset_dbf_defalter_code)).isChecked();
            AppData.m_Configsys.SetPropBoolean("DBF読取UTF8強制",dbf_utf);

            boolean enegy_mode1 = ((CheckBox)findViewById(R.id.prop_fileset_gpsbatte1)).isChecked();
            AppData.m_Configsys.SetPropBoolean("省エネモード停止1",enegy_mode1);

            boolean enegy_mode2 = ((CheckBox)findViewById(R.id.prop_fileset_gpsbatte2)).isChecked();
            AppData.m_Configsys.SetPropBoolean("省エネモード停止2",enegy_mode2);

            boolean kigenCb_b = ((CheckBox) findViewById(R.id.prop_kigen_70yuuyo_auto)).isChecked();
            AppData.m_Configsys.SetPropBoolean("prop_kigen_70yuuyo_auto",kigenCb_b);

            boolean rasFileSave = ((CheckBox)findViewById(R.id.prop_rasGaibuStorageSave)).isChecked();
            AppData.m_Configsys.SetPropBoolean("zip解凍先にSDカードを優先的に使用",rasFileSave);

            boolean gpsgga_mode = ((CheckBox)findViewById(R.id.prop_gpggga_log_makemode)).isChecked();
            AppData.m_Configsys.SetPropBoolean("gpsgga_mode",gpsgga_mode);

            boolean autoBackup_14D_Delete = ((CheckBox)findViewById(R.id.prop_autobackup_deleteflag)).isChecked();
            AppData.m_Configsys.SetPropBoolean("autoBackup_14D_Delete",autoBackup_14D_Delete);


            boolean backup_time_enable = ((CheckBox)findViewById(R.id.prop_autobackup_timecheck)).isChecked();
            AppData.m_Configsys.SetPropBoolean("timeBackupEnable",backup_time_enable);

            EditText tempex = findViewById(R.id.prop_autobackup_timecheckedt);
            String tempexStr = tempex.getText().toString();

            // If the text is not an integer, or (outside debug mode) is below 5 or above 60, an
            // error dialog appears and the method returns. The booleans above have already been
            // set, but SaveMap and OnOK are skipped. For example, "3" is rejected, while "5" and
            // "60" pass. In debug mode any integer passes.
            if(jbaseMoji.IntCheck(tempexStr)){
                int tempexInt = Integer.parseInt(tempexStr);
                if(AppData.GetDebugMode() == true){
                    //デバッグ時は無制限
                }else{
                    if(tempexInt < 5 || tempexInt > 60){
                        JAlertDialog2.showHai(pappPointa, "エラー", "時間ごとのバックアップの分指定エラー");
                        return;
                    }
                }
            }else{
                JAlertDialog2.showHai(pappPointa, "エラー","時間ごとのバックアップの分指定エラー");
                return;
            }

            // The text is stored as typed, not the parsed int.
            AppData.m_Configsys.SetPropVal("timeBackupEnableInterval",tempexStr);
            AppData.m_Configsys.SaveMap();

            OnOK();
        }else if(id == R.id.prop_fileset_genbaclear){
            //「すべての現場選択肢を削除しますか？」

            JAlertDialog2.showMessageType2Dismiss(pappPointa,
                            "確認",
                            "現場選択肢をすべて削除します。\n" + "よろしいですか？",
                            "OK",
                            "キャンセル",
                            (Bundle bundle, boolean isOK)->{
                                // The site list is cleared only when the dialog reports OK; cancel
                                // or dismiss leaves it as it is.
                                if (JAlertDialog2.isOk(bundle,isOK)) {
                                    pappPointa.clearGenbaFile();
                                }
                            }
                    );
        }else if(id == R.id.prop_fileset_smz2def){
            //defaultSmz
            String lastUsedFile = AppData.m_Configsys.GetPropString("最終使用ファイル名");
            // The source path is computed before any dialog, so the lambda below copies the file
            // named at the moment of the click.
            String ans = jbase.FileCutter3(AppData.GetDataFolder() + lastUsedFile, 4) + ".smz";

            File afile = new File((AppData.GetDataFolder()+AppData.SMZ_DEFAULTSMZ));
            // Asks before overwriting an existing default file; when none exists it copies
            // straight away without asking.
            if(afile.exists() == true){
                JAlertDialog2.showMessageType2Dismiss(pappPointa,
                        "確認",
                        "既存のdefault.smzを上書きします。\n" + "よろしいですか？",
                        "OK",
                        "キャンセル",
                                ( Bundle bundle, boolean isOK ) -> {
                                    if (JAlertDialog2.isOk( bundle, isOK )) {
                                        DefaultSmz(ans);
                                    }
                                }
                        );


            }else {
                DefaultSmz(ans);
            }


        }

    }
    protected void DefaultSmz(String filePath){
        try {
            String SmzPath=(AppData.GetDataFolder()+AppData.SMZ_DEFAULTSMZ);
            // Copies the source to the default smz path, then runs a media scan on the new file.
            // The "saved" dialog appears only if both steps return without throwing; otherwise the
            // error goes to SCH2.
            jbase.copyFile(filePath, SmzPath);
            jbase.MediaScan2(pappPointa,SmzPath);
            JAlertDialog2.showHai(pappPointa,"確認","保存しました");
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }

    @Override
    public void OnOK() {
        boolean smz_used = AppData.m_Configsys.GetPropBoolean("図形属性定義にsmz使用");
        // Compares the flag saved just now with the value from when the panel opened. If they
        // differ, a note says the change applies from the next start, and the view is popped when
        // that note closes; otherwise it is popped at once.
        if(m_smz_used_hold != smz_used){
            JAlertDialog2.showHaiDismiss(pappPointa ,
                    "確認",
                    "smzの設定変更は、次回ARUQ起動時から有効です",
                    ( Bundle bundle, boolean isOK ) -> m_parentKanriClass2.popView()
                    );
        }else{
            m_parentKanriClass2.popView();
        }
    }

    @Override
    public void OnCancel() {
        // Pops the view without writing anything, so all edits on the panel are lost.
        m_parentKanriClass2.popView();
    }
}

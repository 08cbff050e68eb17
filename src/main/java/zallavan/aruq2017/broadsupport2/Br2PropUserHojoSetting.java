/*
 * Shows a settings panel where the user enters a password, saves it to the system config and, for
 * one accepted value, writes a fixed set of defaults to a separate property map.
 * OnLayoutInitialAfter fills the password field from the stored config. Every click goes through
 * onClick: the apply button checks the password, while the two OK buttons, OnOK and OnCancel all
 * pop this view from its parent manager. After the defaults are saved, a confirm dialog can close
 * this view, open the GPS settings view 300 ms later and flag it to apply them.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseMoji;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JMapStringToString;

public class Br2PropUserHojoSetting extends AxViewBase2 implements View.OnClickListener {
    ActAndAruqActivity pappPointa = null;

    public Br2PropUserHojoSetting(Context context) {
        super(context);
        // The context must be a BearAruqPlaceActivity; any other context makes this cast throw
        // before the try block, so construction fails.
        BearAruqPlaceActivity papp = (BearAruqPlaceActivity) context;
        pappPointa = (BearAruqPlaceActivity) context;
        try {
            // All three buttons share this one onClick handler; a failed inflate or lookup is only
            // logged, which leaves the view partly wired.
            papp.getLayoutInflater().inflate(R.layout.br2_prop_userhojo_view, this);
            findViewById(R.id.tekiyou).setOnClickListener(this);
            findViewById(R.id.idok_after).setOnClickListener(this);
            findViewById(R.id.idok).setOnClickListener(this);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    @Override
    protected void OnLayoutInitialAfter() {

        try {
            // Pre-fills the field so the last stored value shows when the panel opens; a failed
            // read or lookup is logged, not thrown.
            String config_password = AppData.m_Configsys.GetPropString("user_hojo_password");
            EditText ed = (EditText) this.findViewById(R.id.br_userj_password);
            ed.setText(config_password);
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }

    }
    /**
     * Builds a fresh map with the activity as its context, sets each "規定#" key to a fixed string
     * and saves it with SaveMapKitei. It returns true on success and false if any step throws, and
     * the caller uses this to choose the success or error dialog. Numbers are stored as text, e.g.
     * String.valueOf(1.0) gives "1.0" and String.valueOf(_limit.intValue()) gives "10".
     */
    private boolean KiteMaking_zourinhojo202209(){
        JMapStringToString modkitei = new JMapStringToString();
        modkitei.m_context=this.pappPointa;
        try {
            Integer _limit=10;
            Integer callback_trigger_count = 3;
            modkitei.SetPropVal("規定#pm_propa_zahyouhyozi",String.valueOf(0));
            modkitei.SetPropVal("規定#pm_propa_MoveTriangleEX",String.valueOf(0));
            modkitei.SetPropVal("規定#pmpropa_limit",String.valueOf(_limit.intValue()));
            modkitei.SetPropVal("規定#p観測制限フラグ","1");
            modkitei.SetPropVal("規定#pmpropa_gettriggercount",String.valueOf(callback_trigger_count));
            modkitei.SetPropVal("規定#p再測誤差ＸＹ",String.valueOf(1.0));
            modkitei.SetPropVal("規定#p再測誤差Ｚ",String.valueOf(0.0));
            modkitei.SetPropVal("規定#未補正警告FLG",String.valueOf(1));
            modkitei.SetPropVal("規定#pＤＯＰモード","0");
            modkitei.SetPropVal("規定#pm_propa_hdop_keikoku",String.valueOf(2.0));
            modkitei.SetPropVal("規定#pm_propa_pdop_keikoku",String.valueOf(4.0));
            modkitei.SetPropVal("規定#偏差モード","0");
            modkitei.SetPropVal("規定#軌跡単点観測間隔","1");

            CheckBox gps_ksk_zyogen = ((CheckBox) findViewById(R.id.gps_ksk_zyogen));

            modkitei.SetPropBoolean("規定#軌跡単点観測上限10000",false);
            modkitei.SetPropVal("規定#GetGpsZoomMode","2");

            modkitei.SaveMapKitei();
            return true;
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return false;
    }
    @Override
    public void onClick(View sender) {
        try {
            int id = sender.getId();
            if (id == R.id.tekiyou) {
                EditText ed = (EditText) this.findViewById(R.id.br_userj_password);
                // The entry is converted through jbaseMoji before any comparison, so every branch
                // below tests the converted string, not the raw input.
                String passw = jbaseMoji.MojiConvert_ZenkakuAlfabet2Hankaku(ed.getText().toString());
                // Both accepted literals store the same value, so the field shows "開発" on the next
                // open; this branch writes no defaults.
                if (passw.compareTo("開発") == 0 || passw.compareTo("develop") == 0) {
                    JAlertDialog2.showHai(pappPointa, "確認", "開発で受理します");
                    AppData.m_Configsys.SetPropVal("user_hojo_password","開発");
                    AppData.m_Configsys.SaveMap();
                    } else if (passw.toLowerCase().compareTo("z1")==0) {
                    AppData.m_Configsys.SetPropVal("user_hojo_password",passw.toLowerCase());
                    AppData.m_Configsys.SaveMap();
                        boolean is_create_kitei0716 = KiteMaking_zourinhojo202209();
                    if (is_create_kitei0716) {
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "適用確認", AppData.SD_CONFIGFILENameKiteiName+"ファイルを上書きしました。\n今後の『新規』のデフォルトとなります。\n今開いているsmrファイルにも適用しますか？"
                                , "はい", "キャンセル", (result_of_button, replyParam) -> {
                                    if( JAlertDialog2.isOk( result_of_button, replyParam)){
                                        OnOK();
                                        // Runs after a 300 ms delay on the shared handler, once
                                        // OnOK has popped this view; the flag is set only if the
                                        // simulated click made Br2PropGpsIppanSet the current
                                        // view.
                                        ActAndAruqActivity.m_handler.postDelayed(()-> {
                                            pappPointa.m_axBroad2.findViewById(R.id.setteiichiran_gps_2).performClick();
                                            Br2PropGpsIppanSet b2potp=null;
                                            if(pappPointa.m_axBroad2.isCurrentView(Br2PropGpsIppanSet.class.getName())) {
                                                b2potp=(Br2PropGpsIppanSet)pappPointa.m_axBroad2.GetCurrentView();
                                                b2potp.m_AutoKiteiTekiyo=true;
                                            }
                                        },300L);

                                    }
                                } );
                    } else {
                        JAlertDialog2.showHai(pappPointa, "Error", AppData.SD_CONFIGFILENameKiteiName+"のファイルが保存できません");
                    }

                } else {
                    JAlertDialog2.showHai(pappPointa, "確認", "パスワードが違います");
                }
                return;
            } else if (id == R.id.idok_after || id == R.id.idok) {
                OnOK();
                return;
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
    }
    //以下のfunction名(OnOK,OnCancel)は　AxViewBase2との協定
    @Override
    public void OnOK(){

        // OnOK and OnCancel both only pop this view, so confirming and cancelling have the same
        // effect here.
        this.m_parentKanriClass2.popView();
    }
    @Override
    public void OnCancel(){

        this.m_parentKanriClass2.popView();
    }

}

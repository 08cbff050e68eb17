/*
 * Edits two numbered sets of mail settings (SMTP server, port, account, password, sender, up to
 * three recipients, POP server and port, zip flag) held in AppData.m_Configsys under key prefixes
 * ending in the suffix 0 or 1. On construction the layout is inflated, clicks are routed to
 * onClick, and the set named by ML_SOUSIN_SETTING is copied into the widgets. Edits stay in the
 * widgets until saveSmtpMailConfig writes them under the current m_sendMode suffix and calls
 * SaveMap. OK, a confirmed set switch and a confirmed test send each save. fileLoadMain, the three
 * load methods and saveSmtpMailConfig must use identical key names, because a set is addressed
 * only by prefix plus suffix.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.RaddioButtonGroup2;
import zallavan.aruq2017.base3.sendmail.MailSousinEngineSZ;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

/**
 * Shown inside a parent manager that m_parentKanriClass2.popView returns from; the constructor
 * casts its Context, so it must be an ActAndAruqActivity.
 */
public class Br2PropMailsmtpsettingView extends AxViewBase2 implements View.OnClickListener {
    /**
     * Labels of the two context menu items that the smtp_other button registers; SMTP_MAIL_CONFIG
     * imports both files, SMTP_MAIL_ALL_CLEAR empties the form.
     */
    public static final String SMTP_MAIL_ALL_CLEAR = "Editのオールクリア";
    public static final String SMTP_MAIL_CONFIG = "mail.config①,②を読み込む";
    ActAndAruqActivity pappPointa = null;
    /**
     * Maps the two send radio buttons to indexes 0 and 1; onCheckedChanged compares its checked
     * index with m_sendMode to detect a switch.
     */
    RaddioButtonGroup2 m_mlTempuFilenameRaddio = new RaddioButtonGroup2();
    /**
     * Key suffix used by every save and load; during a switch it keeps the old value until the
     * user confirms, so the old set is saved first.
     */
    int m_sendMode =0;//送信設定番号 0 or 1
    /**
     * Becomes true once a confirmed test send has saved the settings, which changes the wording of
     * OnCancel's prompt.
     */
    private boolean m_saveedFlag = false;
    //イニシャライザ
    public Br2PropMailsmtpsettingView(Context context) {
        super(context);
        // A Context of any other type throws ClassCastException here, before the try block.
        pappPointa = (ActAndAruqActivity) context;
        // Any exception from inflating, wiring or loading is caught and passed to AppData.SCH2, so
        // construction completes even if some fields stay unfilled.
        try {
            LayoutInflater mInflater = pappPointa.getLayoutInflater();
            mInflater.inflate(R.layout.br2_prop_mail_smtpsetting_view, this);
            findViewById(R.id.idok).setOnClickListener(this);
            findViewById(R.id.idok2).setOnClickListener(this);
            findViewById(R.id.smtp_other).setOnClickListener(this);
            findViewById(R.id.smtp_setting_zip_checkbox).setOnClickListener(this);
            findViewById(R.id.smtp_setting_test_send_mail_btn).setOnClickListener(this);
            findViewById(R.id.smtp_setting_autosousin).setOnClickListener(this);
            m_mlTempuFilenameRaddio.setInitialParent2(this,false);//AciViewにラジオボタンのメンバーを追加しない。
            m_mlTempuFilenameRaddio.addIdIdexa(R.id.smtp_setting_send_radio_0,  0);
            m_mlTempuFilenameRaddio.addIdIdexa(R.id.smtp_setting_send_radio_1,  1);
            // 設定読み込み
            loadSmtpMailConfig();
        }catch(Exception e){
            AppData.SCH2(e.toString());
        }
    }

    @Override
    protected void OnLayoutInitialAfter() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    @Override
    public void onClick(View v) {
        int nID = v.getId();
        // Saving comes before OnOK so the stored map already holds the edits when the document is
        // saved; execution then falls through the later id checks, none of which match.
        if( v.getId()==R.id.idok || v.getId()==R.id.idok2){
            saveSmtpMailConfig();
            OnOK();
        }
        if( nID == R.id.smtp_setting_autosousin){
            return ;
        }

        if( nID == R.id.smtp_other){
            // The menu listener is attached only for this click and removed below, so the two
            // items exist only while this menu is being built.
            v.setOnCreateContextMenuListener(new ActzContextMenuSupport.OnCreateContextMenuListener2(null) {
                @Override
                public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // After confirmation, mail.config fills set 0 and mail.config2 fills set 1, then
                // LoadMain refreshes the widgets from the current set only; the radio and zip
                // checkbox keep their state.
                pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,SMTP_MAIL_CONFIG,2400,0,new Integer(0), new ActzContextMenuSupport.JActivityContextMenuCallback() {
                    @Override
                    public void CallbackJump(Object v) {
                        try {
                            JAlertDialog2.showMessageType2Dismiss(pappPointa, "読込確認",
                                    "現在の設定を破棄し、メールファイルの設定を反映します。\nよろしいですか？",
                                    "はい","キャンセル",(bundle, sw) ->{
                                        if(JAlertDialog2.isOk(bundle,sw)){// true=はい
                                            fileLoadMain(jbase.CheckSDCard()+"mail.config",0);
                                            fileLoadMain(jbase.CheckSDCard()+"mail.config2",1);
                                            LoadMain(m_sendMode);
                                        }
                                    });
                        }catch(Exception e){
                            AppData.SCH2(e.toString());
                        }
                    }
                }) ;


                // Clearing affects the widgets only; nothing in the store changes until a later
                // save writes the blanks under the current suffix.
                pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,SMTP_MAIL_ALL_CLEAR,2400,3,new Integer(0), new ActzContextMenuSupport.JActivityContextMenuCallback() {
                    @Override
                    public void CallbackJump(Object v) {
                        try {
                            allClear();
                        }catch(Exception e){
                            AppData.SCH2(e.toString());
                        }
                    }
                }) ;
                }
            });
            // The long click makes the view build its context menu, which calls the listener
            // above; clearing it afterwards keeps a later plain long press from showing the menu.
            v.performLongClick();//必要みたい。コンテキストメニュー始動
            v.setOnCreateContextMenuListener(null);
            return ;
        }
        // Either radio button leads to the same check, which acts only when the checked index
        // differs from m_sendMode.
        if( nID == R.id.smtp_setting_send_radio_0 ){
            onCheckedChanged();
        }
        if( nID == R.id.smtp_setting_send_radio_1 ){
            onCheckedChanged();
        }
        if( nID == R.id.smtp_setting_test_send_mail_btn){
            // A confirmed test sends with the current widget values and then saves them, so from
            // this point OnCancel cannot undo the changes.
            JAlertDialog2.showMessageType2Dismiss(pappPointa, "送信確認",
                    "現在の設定をOK(適用）して送信テストを行います。\n（この後、設定のキャンセルはできません。\nよろしいですか？"
                    ,"はい","キャンセル",(bundle, sw) ->{
                        if(JAlertDialog2.isOk(bundle,sw)){// true=はい
                            testSendMail();
                            // The save runs once testSendMail returns, and it does not depend on
                            // the status that the mail callback reports.
                            saveSmtpMailConfig();//テストができた状態で完了。
                            m_saveedFlag=true;
                        }
                    });
        }//if
    }//onClick

    @Override
    public void OnOK() {
        // The false argument is passed through as-is; the view is popped after the document save
        // call returns.
        pappPointa.DocumentSaveUpdate(false);// ドキュメント保存(okボタン相当onbackButton　false)
        m_parentKanriClass2.popView();//ViewWindowsを元に戻す。
    }
    @Override
    public void OnCancel() {
        String allW = "保存せず、入力を終了します。\nよろしいですか？";
        // Only the prompt text changes; in both cases a confirmed cancel pops the view without
        // saving again.
        if(m_saveedFlag) {
            allW = "入力を終了します。\nよろしいですか？";
        }
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認",allW
                , "はい", "キャンセル", (bundle, sw) -> {
                        if(JAlertDialog2.isOk(bundle,sw)){
                            // Widget edits made since the last save are discarded; the store keeps
                            // what was last saved.
                            m_parentKanriClass2.popView();//ViewWindowsを元に戻す。
                        }
                    });
   }
    /**
     * The radio and m_sendMode stay as they are, so a later save writes the cleared values into
     * the currently selected set.
     */
    private void allClear() {
        ((EditText) findViewById(R.id.smtp_setting_smtp_server_edit)).setText("");
        ((EditText) findViewById(R.id.smtp_setting_account_edit)).setText("");
        ((EditText) findViewById(R.id.smtp_setting_password_edit)).setText("");
        ((EditText) findViewById(R.id.smtp_setting_smtp_port_edit)).setText("");
        ((EditText) findViewById(R.id.smtp_setting_from_address_edit)).setText("");
        ((CheckBox)findViewById(R.id.smtp_setting_zip_checkbox)).setChecked(false);
        ((EditText) findViewById(R.id.smtp_setting_pop_server_edit)).setText("");
        ((EditText) findViewById(R.id.smtp_setting_pop_port_edit)).setText("");
        initSendMailEdit();//アドレスのクリア
    }
    private void initSendMailEdit(){
        // Ids are resolved by name at runtime, so the layout must define
        // smtp_setting_send_mail_edit1 to 3; a missing name gives id 0, findViewById returns null
        // and setText throws.
        for(int ii=0; ii<3; ii++){
            ((EditText)findViewById(getResources().getIdentifier("smtp_setting_send_mail_edit"+ String.format("%d",ii+1), "id", pappPointa.getPackageName()))).setText("");
        }
    }
    /**
     * Reads a text file, skips every line up to and including the first line that is exactly "#",
     * and stores the next eight lines, in order, into the set named by sindexa.
     */
    private void fileLoadMain(String filepath,int sindexa){// mail.configを読み込む。
        String sIndexaS = String.format("%d",sindexa);
        ArrayList<String> lLoadedList = new ArrayList<String>();
        // On a missing or unreadable file the user sees a dialog and nothing is stored or saved;
        // the caller still makes its second call for the other file.
        if( jbase.LoadTextFileAlls(filepath,lLoadedList) == false ){
            String ssmsg = filepath+ "がありません";
            JAlertDialog2.showHai(pappPointa,"確認",ssmsg);
            return ;
        }
        int ssize = lLoadedList.size();
        int mailMode = 0;//1で取り込みモード
        int ss2 = 0;
        for (int qq = 0; qq < ssize; qq++) {//読み込み部分
            if (mailMode == 0) {
                // A file with no "#" line stores nothing, although SaveMap still runs after the
                // loop.
                if (lLoadedList.get(qq).compareTo("#") == 0) {
                    mailMode = 1;//これ以降読み込み開始
                    continue;
                }
                continue;
            }
            if (mailMode == 1) {
                // Example: lines "x", "#", then v0 to v7 store v0 as recipients, v1 sender, v2
                // account, v3 password, v4 POP server, v5 POP port, v6 SMTP server and v7 SMTP
                // port.
                if (ss2 == 0)
                    AppData.m_Configsys.SetPropVal("p送信先MAIL_"+sIndexaS, lLoadedList.get(qq));//送信先
                if (ss2 == 1) AppData.m_Configsys.SetPropVal("pSMTP_FROMMAIL_"+sIndexaS, lLoadedList.get(qq));
                if (ss2 == 2) AppData.m_Configsys.SetPropVal("pSMTP_ACCOUNT_"+sIndexaS, lLoadedList.get(qq));
                if (ss2 == 3) AppData.m_Configsys.SetPropVal("pSMTP_PASSWORD_"+sIndexaS, lLoadedList.get(qq));
                if (ss2 == 4) AppData.m_Configsys.SetPropVal("pPop_SERVER_"+sIndexaS, lLoadedList.get(qq));
                if (ss2 == 5) AppData.m_Configsys.SetPropVal("pPop_PORT_"+sIndexaS, lLoadedList.get(qq));
                if (ss2 == 6) AppData.m_Configsys.SetPropVal("pSMTP_SERVER_"+sIndexaS, lLoadedList.get(qq));
                if (ss2 == 7) AppData.m_Configsys.SetPropVal("pSMTP_PORT_"+sIndexaS, lLoadedList.get(qq));
                // The loop stops after the eighth value so later lines are ignored; a file with
                // fewer values leaves the remaining keys unchanged.
                if( ss2 == 7 ){
                    break;
                }
                ss2++;//データ位置
            }//if mailMode==1
        }//for qq
        AppData.m_Configsys.SaveMap();
    }

    /**
     * Copies one stored set into the widgets; unlike loadSmtpMailConfig and setChangeMailSetting
     * it does not touch the zip checkbox or the radio group.
     */
    private void LoadMain(int sindexa){
        String sIndexaS = String.format("%d",sindexa);
        String s10 = String.format("%s",AppData.m_Configsys.GetPropString("p送信先MAIL_"+sIndexaS));//送信先
        setSendMailList(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_PORT_"+sIndexaS));//ポート
        ((EditText)findViewById(R.id.smtp_setting_smtp_port_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_SERVER_"+sIndexaS));//サーバー
        ((EditText)findViewById(R.id.smtp_setting_smtp_server_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_FROMMAIL_"+sIndexaS));//送信者のメール名
        ((EditText)findViewById(R.id.smtp_setting_from_address_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_ACCOUNT_"+sIndexaS));//アカウント
        ((EditText)findViewById(R.id.smtp_setting_account_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_PASSWORD_"+sIndexaS));//パスワード
        ((EditText)findViewById(R.id.smtp_setting_password_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pPop_PORT_"+sIndexaS));//ポートPort
        ((EditText)findViewById(R.id.smtp_setting_pop_port_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pPop_SERVER_"+sIndexaS));//pop3
        ((EditText)findViewById(R.id.smtp_setting_pop_server_edit)).setText(s10);
    }
    /**
     * 設定の保存
     */
    private void saveSmtpMailConfig() {
        // The suffix comes from m_sendMode, which is why onCheckedChanged saves before assigning
        // the new index.
        String sIndexaS = String.format("%d",this.m_sendMode);// 0 or 1
        // The selected set is stored here too; after a switch, the new index is recorded only by
        // the next save.
        AppData.m_Configsys.SetPropVal("ML_SOUSIN_SETTING",String.valueOf(m_sendMode));
        String s10 = getSendMailAddress();// 送信先メールアドレス
        AppData.m_Configsys.SetPropVal("p送信先MAIL_"+sIndexaS,s10);

        s10 = ((EditText)findViewById(R.id.smtp_setting_smtp_port_edit)).getText().toString();// ポート
        AppData.m_Configsys.SetPropVal("pSMTP_PORT_"+sIndexaS,s10);

        s10 = ((EditText)findViewById(R.id.smtp_setting_smtp_server_edit)).getText().toString();// サーバー
        AppData.m_Configsys.SetPropVal("pSMTP_SERVER_"+sIndexaS,s10);

        s10 = getFromAddress();// 送信者のメール名
        AppData.m_Configsys.SetPropVal("pSMTP_FROMMAIL_"+sIndexaS,s10);

        s10 = getAccount();// アカウント
        AppData.m_Configsys.SetPropVal("pSMTP_ACCOUNT_"+sIndexaS,s10);

        s10 = ((EditText)findViewById(R.id.smtp_setting_password_edit)).getText().toString();// パスワード
        AppData.m_Configsys.SetPropVal("pSMTP_PASSWORD_"+sIndexaS,s10);

        s10 = String.format("%s",((EditText)findViewById(R.id.smtp_setting_pop_port_edit)).getText().toString());// ポートPort
        AppData.m_Configsys.SetPropVal("pPop_PORT_"+sIndexaS,s10);

        s10 = ((EditText)findViewById(R.id.smtp_setting_pop_server_edit)).getText().toString();// pop3 (smtp.outLook.comなど)
        AppData.m_Configsys.SetPropVal("pPop_SERVER_"+sIndexaS,s10);

        // Stored as "1" or "0"; the load methods read it back with GetPropInt and treat only 1 as
        // checked.
        if(((CheckBox)findViewById(R.id.smtp_setting_zip_checkbox)).isChecked() == true) {
            AppData.m_Configsys.SetPropVal("pML_ZIP_"+sIndexaS,"1");
        }else{
            AppData.m_Configsys.SetPropVal("pML_ZIP_"+sIndexaS,"0");
        }
        AppData.m_Configsys.SaveMap();//保存
    }

    /**
     * smtp送信先メールのロード
     */
    private void loadSmtpMailConfig() {
        // This value becomes the key suffix for every field read below and for the zip flag.
        m_sendMode = AppData.m_Configsys.GetPropInt("ML_SOUSIN_SETTING");
        // キーの番号は範囲補正前の値を使う
        String sIndexaS = String.format("%d",this.m_sendMode);
        if (m_sendMode < 0 || m_sendMode > 1) {
            m_sendMode = 0;
        }
        m_mlTempuFilenameRaddio.setCheckIndexa(m_sendMode);

        String s10 = String.format("%s",AppData.m_Configsys.GetPropString("p送信先MAIL_"+sIndexaS));//送信先
        setSendMailList(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_PORT_"+sIndexaS));//ポート
        ((EditText)findViewById(R.id.smtp_setting_smtp_port_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_SERVER_"+sIndexaS));//サーバー
        ((EditText)findViewById(R.id.smtp_setting_smtp_server_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_FROMMAIL_"+sIndexaS));//送信者のメール名
        ((EditText)findViewById(R.id.smtp_setting_from_address_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_ACCOUNT_"+sIndexaS));//アカウント
        ((EditText)findViewById(R.id.smtp_setting_account_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_PASSWORD_"+sIndexaS));//パスワード
        ((EditText)findViewById(R.id.smtp_setting_password_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pPop_PORT_"+sIndexaS));//ポートPort
        ((EditText)findViewById(R.id.smtp_setting_pop_port_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pPop_SERVER_"+sIndexaS));//pop3
        ((EditText)findViewById(R.id.smtp_setting_pop_server_edit)).setText(s10);

        int ppp = AppData.m_Configsys.GetPropInt("pML_ZIP_"+sIndexaS);
        CheckBox zipcs = ((CheckBox) findViewById(R.id.smtp_setting_zip_checkbox));
        if(ppp==1) {zipcs.setChecked(true);}
    }
    /**
     *設定の最大３個の「,」区切りを、EDITに設定
     * @param s
     */
    private void setSendMailList(String s){//送信先メールアドレスを設定
        // Clearing first means a shorter list leaves the remaining fields blank instead of showing
        // older addresses.
        initSendMailEdit();
        // Java's split drops trailing empty strings, so "a,b,," yields two entries, while an empty
        // string yields one empty entry and field 1 stays blank.
        String[] ssp = s.split(",");
        int siz = ssp.length;
        for(int ii=0; ii<siz&&ii<3 ; ii++){
            ((EditText)findViewById(getResources().getIdentifier("smtp_setting_send_mail_edit"+ String.format("%d",ii+1), "id", pappPointa.getPackageName()))).setText(ssp[ii]);
        }
        // Example: "a,b,c,d" shows a, b and c and then warns; d is not shown and is dropped at the
        // next save.
        if(siz>=4){
            JAlertDialog2.showHai(pappPointa, "警告"
                    , "送信先メールアドレスが4個以上設定されているため、3個目まで表示します。");
        }
    }

    /**
     * Joins the non-empty fields in order with commas; example: fields "", "a@x", "b@y" give
     * "a@x,b@y".
     */
    private String getSendMailAddress(){//送信先のメールアドレス(10個までに制限)
        String sret = "";
        for(int ii=0; ii<3; ii++){
            String ssp = ((EditText)findViewById(getResources().getIdentifier("smtp_setting_send_mail_edit"+ String.format("%d",ii+1), "id", pappPointa.getPackageName()))).getText().toString();
            if(ssp.compareTo("")==0) continue;
            if( sret.compareTo("")==0) sret = ssp;
            else sret += ","+ssp;
        }

        String[] ssp = sret.split(",");
        int siz = ssp.length;
        // With 11 or more entries the string is rebuilt from the first 10 only, after a warning
        // dialog.
        if( siz >=11 ){
            JAlertDialog2.showHai(pappPointa, "警告"
                , "送信先メールアドレスが11個以上設定されているため、10個目以降は削除されます。");
            sret = "";// 10個まですきゃん
            for(int ii=0; ii<siz&&ii<10 ; ii++){
                if (sret.compareTo("")==0) sret = ssp[ii];
                else sret += ","+ssp[ii];
            }
        }
        return sret;
    }

    /**
     * アカウントの取得
     * @return
     */
    private String getAccount() {
        return ((EditText)findViewById(R.id.smtp_setting_account_edit)).getText().toString();
    }

    /**
     *　送信者のメールアドレスの取得
     * @return
     */
    private String getFromAddress() {
        String address = ((EditText)findViewById(R.id.smtp_setting_from_address_edit)).getText().toString();
        return address;
    }

    /**
     * テストメールの送信
     */
    private void testSendMail(){
        try{
            Intent dintent = new Intent();//メール送信させるパラメータを設定する

            String ssPort = (((EditText) findViewById(R.id.smtp_setting_smtp_port_edit)).getText().toString());
            String ssServer = (((EditText) findViewById(R.id.smtp_setting_smtp_server_edit)).getText().toString());
            String ssSender = getFromAddress();
            String ssAccount = getAccount();
            String ssPass = (((EditText) findViewById(R.id.smtp_setting_password_edit)).getText().toString());
            String ml_receiver_list_subject = "TEST MAILです。";
            String ml_receiver_list_body = "TEST MAILです。";
            String sSousinsaki = getSendMailAddress();//送信先
            // Writing the joined list back compacts the fields, so the example "", "a@x", "b@y" is
            // shown as "a@x", "b@y", "" and matches what is sent.
            setSendMailList(sSousinsaki);

            dintent.putExtra("m_mlSubject",ml_receiver_list_subject);
            dintent.putExtra("m_mlBodytext",ml_receiver_list_body);

            dintent.putExtra("m_mlPort",ssPort);
            dintent.putExtra("m_mlHost",ssServer);

            dintent.putExtra("m_mlSousinsyaG",ssSender);//送信者のメールアドレス
            dintent.putExtra("m_mlID",ssAccount);
            dintent.putExtra("m_mlPass",ssPass);
            dintent.putExtra("m_mlSousinsaki",sSousinsaki);

            // These are JVM-wide system properties, so they also apply to any other mail code that
            // runs in the same process later.
            System.setProperty("mail.mime.encodefilename", "true");//日本語添付ファイル対応
            System.setProperty("mail.mime.charset", "UTF-8");//これで日本語入る
            MailSousinEngineSZ mailSou = new MailSousinEngineSZ();
            mailSou.SetFromIntent(dintent);
            // The callback receives a status string; only the exact text "送信終了" counts as success,
            // and both failure branches show the same toast with the status appended.
            mailSou.SetCallBack((s)->{
                if( s.compareTo("送信終了")==0 ) {
                    Toast.makeText(pappPointa, "テストメールの送信に成功しました。", Toast.LENGTH_SHORT).show();
                }else if( s.compareTo("アカウントかパスワードが違います")==0 ) {
                    Toast.makeText(pappPointa, "テストメールの送信失敗。\n" + s, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(pappPointa, "テストメールの送信失敗。\n" + s, Toast.LENGTH_SHORT).show();
                }
            });
            mailSou.MailSousinEngine(pappPointa);
        }catch(Exception e) {
            // Covers exceptions thrown while building the request or starting the send; outcomes
            // reported through the callback are handled by the lambda above.
            Toast.makeText(pappPointa, "テストメールの送信失敗。", Toast.LENGTH_SHORT).show();
            AppData.SCH2(e.toString());
        }
    }//private void testSendMail()

    private void onCheckedChanged(){
        int sindexa = m_mlTempuFilenameRaddio.getCheckIndexa();
        // Clicking the already selected button changes nothing and shows no prompt.
        if(this.m_sendMode == sindexa){
            return ;//何もなし。
        }
        JAlertDialog2.showMessageType2Dismiss(pappPointa, "設定切り替え確認",
                "現在の設定をOK(適用）して切り替えを行います。\n（この後、設定のキャンセルはできません。\nよろしいですか？"
                , "はい","キャンセル",(bundle,z)->{
                        if(JAlertDialog2.isOk(bundle,z) == true){
                            // Saving before the assignment stores the current widgets under the
                            // old suffix; the next line's order cannot be swapped without writing
                            // the edits into the new set.
                            saveSmtpMailConfig();//現在の状態を保存
                            m_sendMode = sindexa;//新しい設定
                            setChangeMailSetting();
                        }else{
                                // On cancel the radio is set back to m_sendMode, so the visible
                                // selection and the active set stay the same.
                                m_mlTempuFilenameRaddio.setCheckIndexa(this.m_sendMode);
                        }
                    });
    }

    private void setChangeMailSetting(){
        // The index is read from the radio group, which equals m_sendMode here because the caller
        // assigns it just before this call.
        String sIndexaS = String.format("%d",m_mlTempuFilenameRaddio.getCheckIndexa());
        String s10 = String.format("%s",AppData.m_Configsys.GetPropString("p送信先MAIL_"+sIndexaS));//送信先
        setSendMailList(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_PORT_"+sIndexaS));//ポート
        ((EditText)findViewById(R.id.smtp_setting_smtp_port_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_SERVER_"+sIndexaS));//サーバー
        ((EditText)findViewById(R.id.smtp_setting_smtp_server_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_FROMMAIL_"+sIndexaS));//送信者のメール名
        ((EditText)findViewById(R.id.smtp_setting_from_address_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_ACCOUNT_"+sIndexaS));//アカウント
        ((EditText)findViewById(R.id.smtp_setting_account_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pSMTP_PASSWORD_"+sIndexaS));//パスワード
        ((EditText)findViewById(R.id.smtp_setting_password_edit)).setText(s10);

        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pPop_PORT_"+sIndexaS));//ポートPort
        ((EditText)findViewById(R.id.smtp_setting_pop_port_edit)).setText(s10);
        s10 = String.format("%s",AppData.m_Configsys.GetPropString("pPop_SERVER_"+sIndexaS));//pop3
        ((EditText)findViewById(R.id.smtp_setting_pop_server_edit)).setText(s10);

        int ppp = AppData.m_Configsys.GetPropInt("pML_ZIP_"+sIndexaS);
        CheckBox zipcs = ((CheckBox) findViewById(R.id.smtp_setting_zip_checkbox));
        // Both states are set here, so switching from a zipped set to an unzipped one clears the
        // checkbox.
        if(ppp==1) {zipcs.setChecked(true);}else zipcs.setChecked(false);
    }

}

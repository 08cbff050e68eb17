/*
 * Suggests a file name for an imported back layer and lets the user accept it or type another.
 * Once layout settles, FalinameCheck_kaburikaihi builds an unused name in the vector import folder
 * from m_fullPath and m_lay_number, and the view fills both a label and an edit box with it.
 * Either OK button checks the name with fileUseenable_check. The typed name may first ask before
 * overwriting. Processexecute then stores the name with its extension in m_OutSideFileNames[0],
 * and OnOK closes the view and fires m_endCallBack. Callers set m_fullPath and m_lay_number before
 * layout and read slot 0 in the callback.
 */
package zallavan.aruq2017.broadsupport2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

public class Br2BBRnamechangeView extends AxViewBase2 implements View.OnClickListener{

    ActAndAruqActivity pappPointa = null;
    public JSimpleCallback m_endCallBack = null;
    public JSimpleCallback m_endCancelCallBack = null;


    /**
     * Layer index: -1 adds no layer suffix to the suggested name, while any other value n adds a
     * suffix ending in n + 1.
     */
    int m_lay_number = 0;
    public String m_fullPath = "";

    public String[] m_OutSideFileNames = new String[4];

    public Br2BBRnamechangeView(Context con_) {
        super(con_);
        // The context must be an ActAndAruqActivity; this cast is outside the try, so a wrong
        // context throws, while inflate or listener failures are swallowed.
        pappPointa = (ActAndAruqActivity) con_;
        try{

            m_OutSideFileNames[0] = "";
            m_OutSideFileNames[1] = "";
            m_OutSideFileNames[2] = "";
            m_OutSideFileNames[3] = "";

            pappPointa.getLayoutInflater().inflate(R.layout.br2_bbr_namechange, this);

            this.setWillNotDraw(false);

            findViewById(R.id.bbr_name_change_autoname_ok).setOnClickListener(this);
            findViewById(R.id.bbr_name_change_ope_name_ok).setOnClickListener(this);
            findViewById(R.id.idcancel).setOnClickListener(this);

        }catch(Throwable e){

        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        LayoutAutoResizeing();
    }

    //もう一度ファイル名チェックをする
    public static String FalinameCheck_kaburikaihi(String fullPath ,int lay_number , StringBuilder errEdt){
        final String bbr_ext = AppData.DATA_BACKLAYER_EXT;

        // Starts from the FileCutter3 mode-1 part of the source path; lay_number 2 gives a suffix
        // ending in 3, so the shown layer count is 1-based.
        String base_fileName = jbaseFile.FileCutter3(fullPath ,1 );
        if( lay_number != -1 ){
            base_fileName += "_レイヤ" + String.valueOf(lay_number + 1);
        }

        String dir = jbase.CheckSDCard() + AppData.VECTOR_IMPORT + "/";

        String nameTest = dir + base_fileName;

        File fileExists = null;
        String useFile = "";
        // Tries candidates until one does not exist: ai 1 gives name.ext, ai 2 gives name$2.ext,
        // ai 3 gives name$3.ext; the loop ends only at the first free name.
        for(int ai = 1 ;   ;ai++){
            if(ai == 1){
                useFile = String.format("%s.%s" , nameTest ,bbr_ext);
            }
            else{
                useFile = String.format("%s$%d.%s" , nameTest , ai ,bbr_ext);
            }

            fileExists = new File(useFile);

            if(fileExists.exists() == false){
                break;
            }
        }

        File forderexeists = null;
        // Writing a throwaway file at the free path and checking it appeared proves the folder is
        // writable; on failure an error is appended and an empty string returned, otherwise the
        // probe is deleted so the name stays free.
        jbase.SaveTextFileAll(fileExists.getPath() ,"123");
        if( fileExists.exists() == false  ){
            errEdt.append("ストレージへのアクセスに失敗しました。(2)");
            return "";
        }
        else jbase.deleteFile(fileExists.getPath());

        forderexeists = new File(  fileExists.getPath() );
        // The result passes the same name checks the OK buttons use; any failure returns an empty
        // string with the reason in errEdt.
        String result_ = jbaseFile.FileCutter3(forderexeists.getPath() ,1);
        if( fileUseenable_check(result_ ,errEdt) == false ){
            return "";
        }
        return result_;
    }

    //----------------------サイズ変更が終わったときに呼び出される
    @Override
    protected void OnLayoutInitialAfter(){

        //ファイル名確認処理を行う
        StringBuilder errEdt_ = new StringBuilder();
        String result_ = FalinameCheck_kaburikaihi( m_fullPath , m_lay_number ,errEdt_);
        // The alert appears only when no name was made and a reason was recorded; the fields below
        // are filled either way.
        if( result_.compareTo("") == 0 && errEdt_.toString().compareTo("") != 0 ){
            JAlertDialog2.showHai(pappPointa,"確認",errEdt_.toString());
        }


        // Label and editable field get the same suggestion, so typing starts from the automatic
        // name.
        String smrName1 = jbaseFile.FileCutter3(result_, 1);

        ((TextView)findViewById(R.id.bbr_name_change_autoname)).setText(smrName1);
        ((TextView)findViewById(R.id.bbr_name_change_ope_name_edt)).setText(smrName1);


    }



    @Override
    public void onClick(View p1){
        try {
            int rId = p1.getId();

            StringBuilder errEdt_ =new StringBuilder();
            // Accepting the suggestion rechecks it but has no overwrite prompt, since
            // FalinameCheck_kaburikaihi picked a path that did not exist.
            if( rId == R.id.bbr_name_change_autoname_ok ){

                TextView editer = (TextView) findViewById(R.id.bbr_name_change_autoname);

                if( fileUseenable_check(editer.getText().toString() ,errEdt_) == false ){
                    JAlertDialog2.showHai(pappPointa,"確認",errEdt_.toString());
                    return;
                }


                String strS = jbase.CheckSDCard()+ AppData.VECTOR_IMPORT + "/" + editer.getText().toString() ;
                Processexecute(0 ,strS);

            }
            else if( rId == R.id.bbr_name_change_ope_name_ok ){

                EditText editer = (EditText) findViewById(R.id.bbr_name_change_ope_name_edt);
                if( fileUseenable_check(editer.getText().toString() ,errEdt_) == false ){
                    JAlertDialog2.showHai(pappPointa,"確認",errEdt_.toString());
                    return;
                }

                String strS = jbase.CheckSDCard()+ AppData.VECTOR_IMPORT + "/" + editer.getText().toString() ;
                final String fstrS = strS;
                {
                    File wantBbrFile = new File(strS +"." + AppData.DATA_BACKLAYER_EXT);
                    // An existing file with the back-layer extension opens a yes/no dialog, and
                    // only yes runs Processexecute; the return stops the direct call below in both
                    // cases.
                    if(wantBbrFile.exists() == true) {
                        JAlertDialog2.showMessageType2Dismiss(pappPointa, "上書き",
                                "同一のファイル名が存在します。\n上書きしてよろしいですか？\n（他のsmrが参照使用している場合、影響が出ます）",
                                "はい", "キャンセル", (ret_, cancel_) -> {
                                    if (JAlertDialog2.isOk(ret_, cancel_)) {
                                        Processexecute(0, fstrS);
                                    }
                                });
                        return;
                    }
                }
                Processexecute(0 ,strS);

            }
            else if( rId == R.id.idcancel ){
                OnCancel();
            }

        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }



    @Override
    public void OnCancel() {
        // The view is popped first, then the cancel callback gets 0 after 400 ms on the activity
        // handler, so it runs after popView; OnOK follows the same order but passes 1.
        m_parentKanriClass2.popView();

        if( m_endCancelCallBack != null ){

            ActAndAruqActivity.m_handler.postDelayed((Runnable) () -> {
                m_endCancelCallBack.CallbackJump(0);
            }, 400);
        }
    }

    @Override
    public void OnOK() {
        m_parentKanriClass2.popView();

        if( m_endCallBack != null ){

            ActAndAruqActivity.m_handler.postDelayed((Runnable) () -> {
                m_endCallBack.CallbackJump(1);
            }, 400);
        }
    }


    /**
     * Returns true only if every check passes, otherwise appends the first failing reason to
     * errEdt and returns false. Order: general name characters, the Unicode minus U+2212,
     * PC-unusable characters (0-based index 4 is reported as character 5), empty or dotted names,
     * then a test write of input.tst001 in the data folder, deleted when it succeeds.
     */
    private static boolean fileUseenable_check( String input ,StringBuilder errEdt ){
        String work = "";
        boolean flagErr = false;
        //ファイル名チェック
        if(jbaseFile.FileNameUseablenameCharactor(input,null) == false ){
            flagErr = true;
            work =  "この名称は使用できません";
        }

        if( work.compareTo("") != 0){
            errEdt.append(work);
            return false;
        }
        else if(input.indexOf('\u2212') != -1)
        {
            errEdt.append("\nUNIコードハイフンが使用されています。");
            return false;
        }
        else{
            //PCで使用できない文字が含まれていないかチェックする
            int faultIndex = jbaseFile.FileNameUseablenameCharactorC2(input);
            if( faultIndex != -1 ){
                flagErr = true;
                errEdt.append(String.format("ファイル名の%d文字目はPCでは使用できません(CODE-312F)" , faultIndex + 1));
                return false;
            }
            else{
                if(input.length() == 0){
                    flagErr = true;
                }
                else if(input.indexOf(".") != -1){
                    flagErr = true;
                }
                else{
                    String tmpTestFname = AppData.GetDataFolder() + input+".tst001";
                    ArrayList<String> testArray = new ArrayList<>();
                    if( jbase.SaveTextFileAll(tmpTestFname,testArray) == false ){
                        flagErr = true;
                    }
                    else{
                        new File(tmpTestFname).delete();
                    }
                }
                if(flagErr){
                    errEdt.append("この名称は使用できません");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Appends .bbr to the chosen path, keeps the FileCutter3 mode-3 part in slot 0, and closes
     * through OnOK so m_endCallBack can read it.
     */
    void Processexecute(int targetSMR ,String _inPutSmrNamePath) {

        m_OutSideFileNames[0] = jbaseFile.FileCutter3(_inPutSmrNamePath + ".bbr" ,3);//ファイル名 ext付き

        OnOK();
    }
}

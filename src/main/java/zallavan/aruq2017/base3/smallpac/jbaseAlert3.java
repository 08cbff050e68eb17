/*
 * Wraps an AlertDialog whose button and cancel events all go to the wrapper itself, which records
 * them as a return code. showMessageType3 builds a three-button dialog and attaches
 * ThreeModeMessageBox, which hands the recorded code to a callback on dismissal; onClick or
 * onCancel sets the code before the dismiss listener reads it. SetBuilderNew must run before show
 * or SetOnDismissListener.
 */
package zallavan.aruq2017.base3.smallpac;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import selleNo.be.hm.base2.JSimpleCallback;

//
// Android上のアラート表示クラス
//
public class jbaseAlert3  implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    protected AlertDialog m_alertDialogEX   = null;

    /**
     * 1 for positive, -1 for negative or a base-class cancel, 2 for neutral; stays -1 if the
     * dialog closes with neither a click nor a cancel.
     */
    protected int m_ReturnCode = -1;

    protected Context m_pappPointa = null;


    public jbaseAlert3(Context pActivity) {
        m_pappPointa = pActivity;
    }
    /**
     * Returns false instead of throwing when no dialog was set or show fails.
     */
    public boolean show() {
        boolean brt = false;
        try {
            m_alertDialogEX.show() ;
            brt = true;
        }
        catch( Exception _iiig2 ){

        }
        return brt;
    }

    // ダイアログの外側でキャンセル不可という設定
    public boolean showOutSideNoCancel() {
        boolean brt = false;
        try {
            // Touches outside are ignored, but the back key can still cancel the dialog through
            // onCancel.
            m_alertDialogEX.setCanceledOnTouchOutside(false);
            m_alertDialogEX.show();
            brt = true;
        }
        catch( Exception _iiig2 ){

        }
        return brt;
    }





    ////////////////////// 3モード対応版 ///////////////////////////
    public static boolean showMessageType3(Context pap, String pTitle, String pMessage,
                                           String pNutralButton, String pNagativeButton,
                                           String pPositiveButton ,final JSimpleCallback  pcBOOL ){
        // The subclass overrides onCancel so that a cancel reports 6, kept apart from the negative
        // button's -1.
        jbaseAlert3 ptr = new jbaseAlert3( pap )
        {
            @Override
            public void onCancel(DialogInterface dialog) {
                m_ReturnCode = 6; // 特別な戻り値
            }
        } ;
        ptr.SetBuilderNew(
                new AlertDialog.Builder(pap)
                        .setTitle( pTitle)
                        .setMessage( pMessage)
                        .setPositiveButton( pPositiveButton , ptr )
                        .setNeutralButton( pNutralButton , ptr )
                        .setNegativeButton( pNagativeButton , ptr )
                        .setOnCancelListener( ptr )
                        .create() );

        // ptr.new is required because ThreeModeMessageBox is an inner class that reads ptr's
        // m_ReturnCode.
        ptr.SetOnDismissListener( ptr.new ThreeModeMessageBox( pcBOOL )  );

        return  ptr.showOutSideNoCancel();
    }


    public void SetBuilderNew(AlertDialog pinPut) {
        m_alertDialogEX = pinPut;
    }

    public void SetOnDismissListener(DialogInterface.OnDismissListener pTarget) {
        m_alertDialogEX.setOnDismissListener(pTarget);
    }





    public class ThreeModeMessageBox implements DialogInterface.OnDismissListener {

        private  JSimpleCallback m_resulter;

        public ThreeModeMessageBox(JSimpleCallback resulter ) {
            m_resulter = resulter;
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface ) {
            // Runs after onClick or onCancel, so the callback receives the final code boxed as an
            // Integer.
            m_resulter.CallbackJump(new Integer( m_ReturnCode  ));


        }
    }

    ///////////////////////////////////////////////////////

    /**
     * ダイアログのボタン押下時の処理を定義
     */
    @Override
    public void onClick(DialogInterface dialog, int which )  {

        if(which==DialogInterface.BUTTON_POSITIVE){
            //この場合、ポジティブボタンのときの処理を記述
            m_ReturnCode = 1;
        }
        else if(which==DialogInterface.BUTTON_NEGATIVE){
            //この場合、ネガティブボタンのときの処理を記述
            m_ReturnCode = -1;
        }
        else if(which==DialogInterface.BUTTON_NEUTRAL){
            //この場合、ニュートラルボタンのときの処理を記述
            m_ReturnCode = 2;
        }
        else {
            // Any other button index is reported like the neutral button.
            m_ReturnCode = 2;
        }
    }


    /**
     * ダイアログのキャンセル時の処理を定義
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        m_ReturnCode = -1;
    }
    /**
     * Bundle に保持する結果("result")を取得
     *
     * @return 結果（Bundleがnullならfalse）
     */
    public  static boolean isOk(Bundle args, boolean defaultValue) {
        // A missing "result" key also reads as false, since Bundle.getBoolean defaults to false.
        if ( args != null ){
            return args.getBoolean("result");
        }
        else {
            return false;
        }

    }


}

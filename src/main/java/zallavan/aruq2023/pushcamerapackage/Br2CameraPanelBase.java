/*
 * Hosts a camera preview panel with two countdown shutters (autofocus and fixed focus), zoom and
 * resolution controls, and EXIF writing after each capture. The constructor inflates the button
 * layout and creates the CamView. OnLayoutInitialAfter later sizes that view to 4:3 and adds it
 * behind the buttons. The surface-changed callback then applies the stored zoom, refreshes the
 * status text and, when m_AutoCameraShatter is set, schedules an automatic shutter press. A
 * shutter click sets focus mode, picture size and JPEG quality, then ShutterOnTimer counts down
 * five one-second ticks and hands capture to CamView.shutterCance2023, whose string result leads
 * to SatueiAfter. Resolution, KB target and zoom percent live in AppData.m_Configsys and are
 * reread whenever needed, so the menus and the capture path share them through that store.
 */
package zallavan.aruq2023.pushcamerapackage;

import android.content.Context;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import be2.camera2020.JCameraDrive;
import be2.camera2020.camerabase.SYSTEMTIME;
import be2.camera2020.cameraprimitve.JDouble;
import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;
import be2.camera2020.exif.CExifDataSetupper;
import be2.camera2020.exif.CExifGradeDiSord;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.ActzContextMenuSupport;
import zallavan.andaruq.AppData;
import zallavan.andaruq.CameraAccess;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.base3.smallpac.jbaseLatLonChange;
import zallavan.aruq2017.broadsupport2.AxViewBase2;
import zallavan.aruq2017.gpspac.GpsSokuiResult2;

import selleNo.ChildDialog.Dismiss2;
import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.OntimerInterface;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JSize;

import java.util.ArrayList;
import java.util.List;

public class Br2CameraPanelBase extends AxViewBase2 implements View.OnClickListener{
    /**
     * Static counter bumped at many points in this class, including inside catch blocks; being
     * static, it is shared by every instance of the panel.
     */
    static int m_Debug = 0;
    /**
     * Host activity, taken by casting the constructor's context; it is used for inflating, toasts,
     * dialogs, menus and EXIF writing.
     */
    ActAndAruqActivity pappPointa = null;
    /**
     * Preview view created in the constructor and set to null by OnClose; nearly every method
     * reaches the camera through its mCamera field.
     */
    public CamView m_cameraView=null;
    /**
     * Receives 1 from OnOK and 0 from OnCancel just before the view is popped.
     */
    private JSimpleCallback m_pCallBack = null;
    /**
     * When true, the surface-changed handler posts m_RunOfAutoShatter after 900 ms, and OnClose
     * removes that pending post.
     */
    public boolean m_AutoCameraShatter=false;
    /**
     * GPS fix that SatueiAfter converts into the EXIF GPS block; when it is null, no position is
     * written and a toast is shown instead.
     */
    public GpsSokuiResult2 m_ExifToGpsResult = null;
    /**
     * When set, SatueiAfter calls OnOK and then posts the saved file path to this callback.
     */
    public JSimpleCallback.JSimpleCallbackString m_pCallBackStr = null;
    /**
     * Countdown timer; only timer id 0 is used, both for the shutter countdown and for cancelling
     * it.
     */
    OntimerInterface m_ShutterTime = new OntimerInterface();
    /*
        自動撮影のときに使う PRIVATE  動作
     */
    Runnable m_RunOfAutoShatter = new Runnable() {
        @Override
        public void run() {
            // Both buttons must still show their idle captions; if either has been replaced by
            // countdown digits, a countdown is already running and the automatic press is skipped.
            if(((Button)findViewById(R.id.br2_camerapanel_base_shut_afss)).getText().toString().compareTo("AFシャッター")!=0
                    || ((Button)findViewById(R.id.br2_camerapanel_base_shut_kotss)).getText().toString().compareTo("固定シャッター")!=0){
                return;
            }
            // A configuration flag picks which shutter button is clicked, so the automatic path
            // runs exactly the same onClick code as a manual press.
            if(AppData.m_Configsys.GetPropBoolean("自動撮影画像AF") == true){
                //AFの場合
                findViewById(R.id.br2_camerapanel_base_shut_afss).performClick();
            }else{
                //固定の場合
                findViewById(R.id.br2_camerapanel_base_shut_kotss).performClick();
            }
        }
    };
    //-----------------------------------------------------------------------------------
    public Br2CameraPanelBase(Context context_) {
        // The context must be an ActAndAruqActivity; the cast below sits outside the try, so any
        // other context throws ClassCastException to the caller.
        super(context_);
        //-----------
        pappPointa = (ActAndAruqActivity)context_;
        // Failures from here to the end of setup are only logged through AppData.SCH2, so the
        // panel can still be constructed with parts of it unset.
        try {
            //---------
            pappPointa.getLayoutInflater().inflate(R.layout.br2_camerapanel_base,this);
            //---------
            m_cameraView = new CamView(pappPointa);
            //---------
            m_cameraView.SetSurfaceChangedCallback(param -> OnSurfaceChangedAfter());
            //---------
            this.setOnClickListener((p) -> {
                try {
                    m_Debug++;
                    Camera.Parameters parameters = m_cameraView.mCamera.getParameters();
                    // GetFixFocusMode returns 1 when the camera supports infinity focus and 0
                    // otherwise.
                    if( GetFixFocusMode() == 0 ){
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                    }else{
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                    }
                    m_cameraView.mCamera.setParameters(parameters);
                    m_cameraView.mCamera.cancelAutoFocus();
                }catch(Throwable te){
                    m_Debug++;
                }
            });
            //---------
            ViewGroup vv = (ViewGroup)findViewById(R.id.br2_camerapanel_base_layout);
            //---------
            findViewById(R.id.br2_camerapanel_base_shut_afss).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_shut_kotss).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_etc).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_zmplus).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_kaizoudosel).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_kbsitei).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_zmminus).setOnClickListener(this);
            findViewById(R.id.br2_camerapanel_base_z_kokaku).setOnClickListener(this);
            //-------------
            m_Debug++;
        }catch(Exception exp_){
            AppData.SCH2(exp_.toString());
        }
    }
    //-----------------------------------------------------------------------------------
    public void setCallBack(JSimpleCallback.JSimpleCallback2 simp_)
    {
        // The stored callback later receives 1 on OK and 0 on cancel.
        m_pCallBack = simp_;
    }
    //-----------------------------------------------------------------------------------
    public void SetHozonPath(String path)
    {
        // Writes straight into m_cameraView, so it has to be called after construction and before
        // OnClose.
        m_cameraView.m_strPicSaveFullPath2022 = path;
    }
    //-----------------------------------------------------------------------------------
    @Override
    public void OnClose(){
        // The auto-shutter runnable was only posted when this flag was set, so it is removed under
        // the same condition.
        if(m_AutoCameraShatter==true){
            ActAndAruqActivity.m_handler.removeCallbacks(m_RunOfAutoShatter);
        }
        m_ShutterTime.KillTimer(0);
        // Clearing the view means any later call that reaches m_cameraView throws, so OnClose has
        // to come after every other use of the panel.
        m_cameraView=null;
    }
    //-----------------------------------------------------------------------------------
    protected void ShutterOnTimer(Button btn_,String strReturn_){
        // Stops any countdown already running on timer 0 before a new one starts, so two
        // countdowns never run at once.
        m_ShutterTime.KillTimer(0);
        final Button btn = btn_;
        final String end_title = strReturn_;
        // The countdown starts at 5 and drops by one on each 1000 ms tick, so capture fires on the
        // fifth tick, about five seconds after the click.
        final JInteger decCnt = new JInteger(5);
        //---カウントダウン表示
        btn.setText(String.valueOf(decCnt.GetValue()));//update
        // The KB target is read once, when the countdown starts, so a change made during the
        // countdown does not affect this shot.
        final int sitei_kb = GetSiziKiroByte();
        //------
        OntimerInterface.OntimerInterfaceOnTimer lev = new OntimerInterface.OntimerInterfaceOnTimer() {
            @Override
            public boolean OnTimer(int wid) {
                // OnTimer returns true on ticks 4 to 1 and false only on the tick that reaches 0,
                // which is the one that captures.
                decCnt.SetValue(decCnt.GetValue() - 1);
                btn.setText(String.valueOf(decCnt.GetValue()));//update
                if (decCnt.GetValue() == 0) {
                    AppData.SCH2NoToast("撮影 start:" + end_title);
                    //---------
                    final Button[] btns ={
                        (Button)findViewById(R.id.br2_camerapanel_base_shut_afss),
                        (Button)findViewById(R.id.br2_camerapanel_base_shut_kotss)
                    };
                    //---------
                    if(btn == findViewById(R.id.br2_camerapanel_base_shut_afss)){
                        //---------
                        m_cameraView.mCamera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                //--------
                                Thread.currentThread().toString();
                                // shutterCance2023 gets both buttons and the KB target; its string
                                // result is either a path prefixed with "FileName" or a message to
                                // toast, and an empty string is ignored.
                                m_cameraView.shutterCance2023("auto",btns,new JSimpleCallback.JSimpleCallbackString() {
                                    @Override
                                    public void CallbackJump(String Param) {
                                        if(Param.indexOf("FileName")==0){
                                            // substring(9) drops the eight letters of "FileName"
                                            // plus one separator character, so "FileName:/x/a.jpg"
                                            // yields "/x/a.jpg".
                                            SatueiAfter(Param.substring(9));
                                        }else if(Param.compareTo("")!=0){
                                            Toast.makeText(pappPointa, Param,Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                },sitei_kb);
                            }
                        });
                    //-----------
                    }else {
                        //固定シャッターの場合
                        m_cameraView.shutterCance2023("fixed",btns,new JSimpleCallback.JSimpleCallbackString() {
                            @Override
                            public void CallbackJump(String Param) {
                                Thread.currentThread().toString();
                                if(Param.indexOf("FileName")==0){
                                    SatueiAfter(Param.substring(9));
                                }
                                else if(Param.compareTo("")!=0){
                                    Toast.makeText(pappPointa, Param,Toast.LENGTH_SHORT).show();
                                }
                            }
                        },sitei_kb);
                    }
                    //---------------
                    AppData.SCH2NoToast("撮影 end");
                    // The caption is restored right after the capture request, and the caption is
                    // what both shutter buttons check to decide whether a countdown is running.
                    btn.setText(end_title);//update
                    // Returning false on the final tick marks the end of this countdown.
                    return false;
                }
                else {
                    return true;
                }
            }
        };
        //----------
        m_ShutterTime.SetTimerEvent(lev);
        // Ticks every 1000 ms on timer id 0, the same id that KillTimer cancels.
        m_ShutterTime.SetTimer(0, 1000);
        //---
    }
    //-----------------------------------------------------------------------------------
    /*
        撮影後の処理（EXIF追記と呼び出し元への通知）
     */
    protected void SatueiAfter(String strFileName){
        try {
            // In debug mode, a path containing "kb" causes the sibling file to be deleted;
            // "/p/img_20kb.jpg" gives "/p/img.jpg", cutting at the last underscore.
            if(strFileName.indexOf("kb") != -1 && AppData.GetDebugMode()){
                jbaseFile.deleteFile(strFileName.substring(0, strFileName.lastIndexOf("_")) + ".jpg");
            }
            // EXIF is only appended when this configuration flag is on; the callback step after
            // this block runs either way.
            if(AppData.m_Configsys.GetPropBoolean("自動撮影画像EXIF追記")){
                new CameraAccess(pappPointa);
                GpsSokuiResult2 gpsResult = m_ExifToGpsResult;
                JLatLonBunkaiCamera llb = null;
                if(gpsResult != null){
                    // Converts the GPS fix into sign, degrees, minutes and seconds parts plus pdop
                    // and altitude, which are copied field by field below.
                    llb = jbaseLatLonChange.GpsSokuiResult2ToLatLonBunkai2(gpsResult);
                }
                CExifGradeDiSord sord = new CExifGradeDiSord();
                JDouble syoutenKyori = new JDouble();
                try {
                    // The file's current focal length is read so it can be written back; if the
                    // read throws, the value keeps its initial reading.
                    sord.GetSyoutenKyori(strFileName, syoutenKyori);
                }catch(Throwable te){
                    //焦点距離が取得できない場合は未設定のまま
                }
                // A focal length of 0.0 is replaced by Double.MAX_VALUE, the same value given
                // below to every field this panel has no data for.
                double dbSyouten = (syoutenKyori.getValue() == 0.0) ? Double.MAX_VALUE : syoutenKyori.getValue();
                //---------
                CExifDataSetupper setupper = new CExifDataSetupper();
                // The EXIF date and time are taken from the local clock when this method runs, not
                // from the capture moment reported by the camera.
                SYSTEMTIME st = CExifGradeDiSord.GetLocalTime();
                setupper.m_DateTime.wYear = st.wYear;
                setupper.m_DateTime.wMonth = st.wMonth;
                setupper.m_DateTime.wDay = st.wDay;
                setupper.m_DateTime.wHour = st.wHour;
                setupper.m_DateTime.wMinute = st.wMinute;
                setupper.m_DateTime.wSecond = st.wSecond;
                // Subject distance and the direction and destination fields get Double.MAX_VALUE
                // because the panel has no measurements for them.
                setupper.m_SubjectDistance = Double.MAX_VALUE;
                setupper.m_RenzSyoutenKyori = dbSyouten;
                setupper.m_GpsIfd.m_HouiMakita = Double.MAX_VALUE;
                setupper.m_GpsIfd.m_HouiZihoku = Double.MAX_VALUE;
                setupper.m_GpsIfd.m_DestDistance = Double.MAX_VALUE;
                setupper.m_GpsIfd.m_AruqHoui = Double.MAX_VALUE;
                // The GPS point starts as unused and is switched on only when a converted fix is
                // present.
                setupper.m_GpsIfd.m_GpsPoint.m_UsedFlag = false;
                //---------GPS位置の設定
                if(llb != null){
                    setupper.m_GpsIfd.m_GpsPoint.m_LatHugo = (short) llb.m_LatHugo;
                    setupper.m_GpsIfd.m_GpsPoint.m_LatDo = llb.m_LatDo;
                    setupper.m_GpsIfd.m_GpsPoint.m_LatFun = llb.m_LatFun;
                    setupper.m_GpsIfd.m_GpsPoint.m_LatByo = llb.m_LatByo;
                    setupper.m_GpsIfd.m_GpsPoint.m_LonHugo = (short) llb.m_LonHugo;
                    setupper.m_GpsIfd.m_GpsPoint.m_LonDo = llb.m_LonDo;
                    setupper.m_GpsIfd.m_GpsPoint.m_LonFun = llb.m_LonFun;
                    setupper.m_GpsIfd.m_GpsPoint.m_LonByo = llb.m_LonByo;
                    setupper.m_GpsIfd.m_dop = 0.0;
                    // pdop is only kept when it lies strictly between 0 and 20; for example, 25 or
                    // 0 leaves m_dop at 0.0.
                    if(llb.m_pdop > 0.0 && llb.m_pdop < 20.0){
                        setupper.m_GpsIfd.m_dop = llb.m_pdop;
                    }
                    setupper.m_GpsIfd.m_HyokoHeight = llb.m_Hyoko;
                    setupper.m_GpsIfd.m_GpsPoint.m_UsedFlag = true;
                }else{
                    Toast.makeText(pappPointa, "GPS未受信か、緯度/経度が出ておりません", Toast.LENGTH_SHORT).show();
                }
                // Any result other than "success" counts as failure, which is reported only as a
                // toast; the callback below still runs.
                if(JCameraDrive.DataSetupperC(pappPointa, sord, setupper, strFileName).compareTo("success") != 0){
                    Toast.makeText(pappPointa, "Exif追記エラー", Toast.LENGTH_SHORT).show();
                }
            }
            // OnOK reports 1 to m_pCallBack and pops the view first; the file path is then posted
            // to the handler, so the string callback runs after this method returns.
            if(m_pCallBackStr != null){
                OnOK();
                ActAndAruqActivity.m_handler.post(() -> m_pCallBackStr.CallbackJump(strFileName));
            }
        }catch(Throwable te){
            // Any error in deletion, EXIF work or callbacks is logged, and the panel is neither
            // popped nor notified.
            AppData.SCH2(te.toString());
        }
        m_Debug++;
    }
    //-----------------------------------------------------------------------------------
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    //-----------------------------------------------------------------------------------
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed,left,top,right,bottom);
        // Runs the base class's resize handling after the standard layout pass on every layout.
        LayoutAutoResizeing();
    }
    //-----------------------------------------------------------------------------------
    @Override
    protected void OnLayoutInitialAfter(){
        try {
            // The panel size is only known once layout has run, which is why the preview is
            // created here and not in the constructor.
            int nWid = this.getWidth();
            int nHei = this.getHeight();
            //---
            nHei+=1-1;
            //---------
            m_cameraView.m_surfaceCreatedCallback = holder -> m_Debug++;
            // Gives the preview its parent panel and host activity before it is added to the
            // hierarchy.
            m_cameraView.m_parent = this;
            m_cameraView.pappPointa = pappPointa;
            //---
            int nAsp = nWid/nHei;
            //---
            int nWWid = nWid;
            // The preview is forced to a 4:3 portrait shape, height being width times 1.3333; a
            // 1080-wide panel asks for 1439 pixels of height.
            int nHHei = (int)(nWWid * 1.3333);//4:3のアスペクト比の強制
            //　　　w/h > 3/4
            //　　　3w > 4h　
            //　　　高さオーバ
            if(nHHei > nHei ) {
                // If that height does not fit, the available height is used and the width becomes
                // 0.75 of it; a 1080×1200 panel gives a 900×1200 preview.
                nHHei = nHei;
                nWWid = (int)(nHei * 0.75 );
            }

            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(nWWid, nHHei);
            rlp.setMargins(0,0,0,0);
            // Adding the preview after the inflated layout places it above the buttons, which is
            // why the layout is brought to the front next.
            addView(m_cameraView,rlp);
        /*
            ボタン類を前面に表示
         */
        ViewGroup vv = (ViewGroup)findViewById(R.id.br2_camerapanel_base_layout);
        if(vv != null){
            // Keeps the buttons and status text drawn and touchable above the camera preview.
            vv.bringToFront();
        }
        //---------------

        }catch(Throwable te0){

        }
    }
    //-----------------------------------------------------------------------------------
    protected void OnSurfaceChangedAfter(){
        // Reached through the CamView surface-changed callback, so the camera is expected to be
        // open and configured by this point.
        try {
            /*
                ズーム率の設定
             */
            SetZoomPercent(GetZoomPercent());//イニシャナイズ
            /*
                Zooｍ表示ボタンの変更処理
             */
            SetTextStatusDisp();
            /*
                サポートされなければズームボタンを非表示
             */
            Boolean zoomSupportFlag = m_cameraView.mCamera.getParameters().isZoomSupported();
            // Without zoom support, the three zoom buttons are hidden but keep their layout space,
            // since INVISIBLE is used instead of GONE.
            if(zoomSupportFlag==false){
                findViewById(R.id.br2_camerapanel_base_z_kokaku).setVisibility(View.INVISIBLE);
                findViewById(R.id.br2_camerapanel_base_zmminus).setVisibility(View.INVISIBLE);
                findViewById(R.id.br2_camerapanel_base_zmplus).setVisibility(View.INVISIBLE);

            }
        }catch(Throwable te){
            AppData.SCH2(te.toString());
        }
        // This sits outside the try, so the automatic press is scheduled even if the zoom setup
        // above threw.
        if(m_AutoCameraShatter==true){
            // The automatic press waits 900 ms; the runnable then checks that no countdown is
            // running before clicking a shutter.
            ActAndAruqActivity.m_handler.postDelayed(m_RunOfAutoShatter,900);//0.9秒後
        }
    }
    //-----------------------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // Every exception raised by a button action is caught at the bottom of this method and
        // logged.
        int nID = v.getId();
        try {
            /*
                AFスターとシャッター
             */
            if (nID == R.id.br2_camerapanel_base_shut_afss) {
                final Button btn = (Button) findViewById(R.id.br2_camerapanel_base_shut_afss);
                //---------
                if (btn.getText().toString().compareToIgnoreCase("AFシャッター") != 0) {
                    //---------
                    m_ShutterTime.KillTimer(0);
                    btn.setText("AFシャッター");
                    return;
                }
                //---------
                String strFixShutter = ((Button)findViewById(R.id.br2_camerapanel_base_shut_kotss)).getText().toString();
                // The AF shutter does nothing while the fixed shutter is counting down, so only
                // one capture can be pending.
                if(strFixShutter.compareTo("固定シャッター")!=0){
                    return;
                }
                //---------
                Camera.Parameters parameters = m_cameraView.mCamera.getParameters();
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                /*
                    撮影準備の解像度とJPEG品質の設定
                 */
                JSize sz = GetNowKaizoudo();
                if(sz==null){
                    Toast.makeText(pappPointa, "撮影解像度不明", Toast.LENGTH_SHORT).show();
                    return;
                }
                parameters.setPictureSize(sz.m_width,sz.m_height);
                // Each capture uses the chosen picture size and JPEG quality 100; these parameters
                // are pushed to the camera before focusing.
                parameters.setJpegQuality(100);
                m_cameraView.mCamera.setParameters(parameters);
                // This first autofocus runs during the countdown; its callback only bumps the
                // counter, and the capture itself focuses again at zero.
                m_cameraView.mCamera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        m_Debug++;
                    }
                });
                //---------
                ShutterOnTimer(btn,"AFシャッター");
            } else if (nID == R.id.br2_camerapanel_base_shut_kotss) {
                final Button btn = (Button) findViewById(R.id.br2_camerapanel_base_shut_kotss);
                //---------
                if (btn.getText().toString().compareToIgnoreCase("固定シャッター") != 0) {
                    //---------
                    m_ShutterTime.KillTimer(0);
                    btn.setText("固定シャッター");
                    return;
                }
                //---------
                String strFixShutter = ((Button)findViewById(R.id.br2_camerapanel_base_shut_afss)).getText().toString();
                // Ignored while the AF shutter countdown is running.
                if(strFixShutter.compareTo("AFシャッター")!=0){
                    return;
                }
                //---------
                Camera.Parameters parameters = m_cameraView.mCamera.getParameters();
                // Uses infinity focus when the camera supports it and fixed focus otherwise.
                if( GetFixFocusMode() == 0 ){
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_FIXED);
                }else{
                    //無限遠
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_INFINITY);
                }
                /*
                    撮影準備の解像度とJPEG品質の設定
                 */
                JSize sz = GetNowKaizoudo();
                if(sz==null){
                    Toast.makeText(pappPointa, "撮影解像度不明", Toast.LENGTH_SHORT).show();
                    return;
                }
                parameters.setPictureSize(sz.m_width,sz.m_height);
                parameters.setJpegQuality(100);
                m_cameraView.mCamera.setParameters(parameters);
                /*
                    カメラはパラメータを設定した後は必ずキャンセルコマンドをかける。
                 */
                m_cameraView.mCamera.cancelAutoFocus();
                ShutterOnTimer(btn,"固定シャッター");
            } else if (nID == R.id.br2_camerapanel_base_etc) {
                // Shows only an information dialog and changes no camera setting.
                JAlertDialog2.showHai(pappPointa,"確認","一部の機種では固定焦点モードにしても以前のAFの結果が残り、フォーカスデフォルトに戻らないことがあります。");

            }else if (nID == R.id.br2_camerapanel_base_zmplus) {
                // One step is 10 percent of the zoom range; the percentage is clamped to 0 through
                // 100 and saved before the label is refreshed.
                SetZoomOvert3(1);
                SetTextStatusDisp();
                m_Debug++;
            }else if (nID == R.id.br2_camerapanel_base_zmminus) {
                SetZoomOvert3(-1);
                SetTextStatusDisp();
            }
            else if (nID == R.id.br2_camerapanel_base_z_kokaku) {
                /*
                    ズーム率を０パーセントに！
                 */
                SetZoomPercent(0);
                //------------------
                AppData.m_Configsys.SetPropVal("CAMERAS_ZOOM率",String.format("%d",0));
                AppData.m_Configsys.SaveMap();
                /*
                    テキスト表示にセット
                 */
                SetTextStatusDisp();
            }
            else if (nID == R.id.br2_camerapanel_base_kaizoudosel) {
                /*
                    解像度選択
                    コンテキストメニューの実装
                 */
                ActzContextMenuSupport.JOneTouchMenuadding otm = new ActzContextMenuSupport.JOneTouchMenuadding();
                /*
                    -----------------------------------------------------------------------------------
                        コールバック
                    -----------------------------------------------------------------------------------
                 */
                final ArrayList<String> convList = CCameraUtil.getSupportedShutter4Tai3SizesSortString(m_cameraView.mCamera.getParameters());
                v.setOnCreateContextMenuListener(
                    otm.OneTouchMenuadding(pappPointa, convList, -1, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                        @Override
                        public void CallbackJump(Object Param) {
                            //0.3M,(640 × 480)の形式
                            String sel = convList.get((Integer)Param);
                            // "0.3M,(640 × 480)" splits at the comma into "0.3M" and "(640 ×
                            // 480)"; stripping the brackets and spaces and turning × into a comma
                            // then gives 640 and 480.
                            String[] arr = sel.split("\\,");
                            // Entries that do not split into exactly two parts are ignored, and
                            // the stored resolution is left unchanged.
                            if(arr.length==2){
                                String sel2 = arr[1];
                                String[] arr2 = sel2.replace("(","").replace(")","").replace("×",",").replace(" ","").split("\\,");
                                if(arr2.length==2){
                                    int w = Integer.parseInt(arr2[0]);
                                    int h = Integer.parseInt(arr2[1]);
                                    //-------
                                    AppData.m_Configsys.SetPropVal("CAMERAS撮影解像度",String.format("%d,%d",w,h));
                                    AppData.m_Configsys.SaveMap();
                                    //------
                                    SetTextStatusDisp();
                                }
                            }
                            m_Debug++;
                        }
                    })
                );
                /*
                    長押しを実行。
                 */
                v.performLongClick();
                v.setOnCreateContextMenuListener(null);
            }
            else if (nID == R.id.br2_camerapanel_base_kbsitei) {
                /*
                    640×480でないといけない。
                 */
                JSize sz = GetNowKaizoudo();
                // A KB target is only offered at 640×480, and the status text likewise shows KB
                // only at that size.
                if(sz.m_width==640 && sz.m_height==480){
                    SelectOf640480_SiteKB(v);
                }else{
                    JAlertDialog2.showMessageType2Dismiss(pappPointa, "確認", "解像度が[640*480]になっておりません。\n変更して、指定KB選択を実施しますか？", "はい", "キャンセル",
                        new Dismiss2() {
                            @Override
                            public void DissmasFunction(Bundle bn_, boolean Sel_) {
                                if (JAlertDialog2.isOk(bn_, Sel_) == true) {
                                    //------
                                    final ArrayList<String> convList = CCameraUtil.getSupportedShutter4Tai3SizesSortString(m_cameraView.mCamera.getParameters());
                                    // The switch only happens when the supported list holds
                                    // exactly this entry text; otherwise a toast reports that the
                                    // size is missing.
                                    if (convList.contains("0.3M,(640 × 480)") == true) {
                                        AppData.m_Configsys.SetPropVal("CAMERAS撮影解像度", String.format("%d,%d", 640, 480));
                                        AppData.m_Configsys.SaveMap();
                                        //------
                                        SetTextStatusDisp();
                                        //------
                                        SelectOf640480_SiteKB(v);
                                    }
                                    else {
                                        Toast.makeText(pappPointa, "640*480の解像度に対応していません",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                    );
                }
            }
        }catch(Throwable te){
            AppData.SCH2(te.toString());
        }
    }
    /*
        640×480でのKB選択
     */
    protected void SelectOf640480_SiteKB(View v){
        /*
            コンテキストメニューの実装
         */
        ActzContextMenuSupport.JOneTouchMenuadding otm = new ActzContextMenuSupport.JOneTouchMenuadding ();
        /*
            -----------------------------------------------------------------------------------
                コールバック
            -----------------------------------------------------------------------------------
         */
        final ArrayList<String> convList = new ArrayList<String>();
        // The KB choices are fixed at 10 to 50; the chosen number is stored and read by
        // GetSiziKiroByte.
        convList.add("10KB");
        convList.add("15KB");
        convList.add("20KB");
        convList.add("25KB");
        convList.add("30KB");
        convList.add("40KB");
        convList.add("50KB");
        //---------
        int sel=GetSiziKiroByte();
        // The current target is matched as text; 20 gives "20KB" at index 2, while a stored value
        // not in the list, such as 35, gives -1.
        String strSel = String.format("%dKB",sel);
        int nMtab = convList.indexOf(strSel);
        v.setOnCreateContextMenuListener(
                otm.OneTouchMenuadding(pappPointa, convList,nMtab, new ActzContextMenuSupport.JActivityContextMenuCallback() {
                    @Override
                    public void CallbackJump(Object Param) {
                        //-------------
                        try {
                            String strKb = convList.get((Integer)Param);
                            // "25KB" becomes 25 after the suffix is removed; a parse error is
                            // swallowed and the setting stays as it was.
                            strKb = strKb.replace("KB", "");
                            int nkb = Integer.parseInt(strKb);
                            AppData.m_Configsys.SetPropVal("CAMERAS指定KB", String.valueOf(nkb));
                            AppData.m_Configsys.SaveMap();
                            //------
                            SetTextStatusDisp();
                        }catch(Throwable te){
                            m_Debug++;
                        }
                    }
                })
        );
        //---------
        /*
            長押しを実行。
         */
        v.performLongClick();
        v.setOnCreateContextMenuListener(null);
    }
    //-----------------------------------------------------------------------------------
    protected boolean captEngine(JSimpleCallback jSimpleCallback_) {
        // Returns false and captures nothing here; it is protected, so a subclass can override it.
        return false;
    }
    //-----------------------------------------------------------------------------------
    protected void SetTextStatusDisp(){
        try {
            /*
                解像度表示
             */
            JSize sz = GetNowKaizoudo();
            int kb = GetSiziKiroByte();
            // Megapixels are width times height divided by 1,000,000; 640×480 gives 0.3072, which
            // is then passed to jkeisan.suti_cut and printed with one decimal.
            double kaidoram = jkeisan.suti_cut(sz.m_width * sz.m_height / 1000000.0, 1, 1);
            TextView infoTextView = (TextView) findViewById(R.id.br2_camerapanel_base_informa1);
            //---------
            JSize sz2 = GetNowKaizoudo();
            String str = String.format("%d×%d\n%.1fMpix", sz.m_width, sz.m_height, kaidoram);
            //kb算出
            if(sz2.m_width==640 && sz2.m_height==480){
                // At 640×480 a third line with the KB target is added, for example "640×480 /
                // 0.3Mpix / 20KB" on separate lines.
                str = String.format("%d×%d\n%.1fMpix\n%dKB", sz.m_width, sz.m_height, kaidoram, kb);
            }
            infoTextView.setText(str);
            /*
                ズーム率の表示
             */
            if (m_cameraView.mCamera.getParameters().isZoomSupported() == true) {
                // The zoom index is used to look up its ratio, which is given in hundredths; a
                // ratio of 150 is shown on the ZOOM+ button as 1.50.
                List<Integer> integers2 = m_cameraView.mCamera.getParameters().getZoomRatios();
                int nIndex = m_cameraView.mCamera.getParameters().getZoom();
                // The label is only updated when the index lies inside the ratio list.
                if (integers2.size() > nIndex) {
                    Double flZmRate = Double.valueOf(integers2.get(nIndex).intValue() / 100.0);
                    Button BB = (Button) findViewById(R.id.br2_camerapanel_base_zmplus);
                    //ＺＯＯＭ ＋
                    BB.setText(String.format("ZOOM+\n%.2f", flZmRate));

                }
            }
        }catch(Throwable te){
            AppData.SCH2(te.toString());
        }
    }
    //-----------------------------------------------------------------------------------
    protected JSize GetNowKaizoudo(){
        // Reads the stored "w,h" pair; a width of 0 means no resolution has been chosen yet.
        int[] val = AppData.m_Configsys.GetPropStringToInt2("CAMERAS撮影解像度");
        JSize sz2 = null;
        if(val[0]==0){
            // With nothing stored, the first size returned by CCameraUtil's sorted 4:3 list is
            // used; an empty or missing list yields null, which callers must check.
            List<Camera.Size> list = CCameraUtil.getSupportedShutter4Tai3SizesSort(m_cameraView.mCamera.getParameters());
            if (list == null || list.size() == 0) {
                m_Debug++;
                return null;
            }
            // The default is computed from the camera each call and is not written back to the
            // configuration.
            sz2 = new JSize(list.get(0).width,list.get(0).height) ;
        }else{
            sz2 = new JSize(val[0],val[1]);
        }
        //---------
        return sz2;
    }
    protected int GetSiziKiroByte(){
        int val = AppData.m_Configsys.GetPropInt("CAMERAS指定KB");
        // A stored value of 0 becomes 10 KB, the smallest menu choice.
        if(val==0){ val = 10; }
        //---------
        return val;
    }
    //-----------------------------------------------------------------------------------
    protected int GetFixFocusMode() {
        int nPlan = AppData.m_Configsys.GetPropInt("CAMERAS固定焦点モード");
        /*
            フォーカスモード
         */
        Camera.Parameters parameters = m_cameraView.mCamera.getParameters();

        // The result depends only on the camera's supported focus modes: infinity gives 1, and
        // fixed or neither gives 0.
        List<String> strl_ = parameters.getSupportedFocusModes();
        if (strl_.contains(android.hardware.Camera.Parameters.FOCUS_MODE_INFINITY) == true) {
            return 1;
        } else if (strl_.contains(android.hardware.Camera.Parameters.FOCUS_MODE_FIXED) == true) {
            return 0;
        }
        return 0;
    }
    //-----------------------------------------------------------------------------------
    public void SetZoomPercent(int nPlent)
    {
        //-----------------
        Camera.Parameters parameters = m_cameraView.mCamera.getParameters();
        int nMax = parameters.getMaxZoom();
        // The percentage is scaled to the camera's zoom index and truncated; with a maximum of 60,
        // 30 percent gives index 18, and 5 percent gives 3.
        int nCurrentZooｍ = (int)(nMax / 100.0 * nPlent);
        parameters.setZoom(nCurrentZooｍ);
        // Zoom is applied by a full parameter round trip, so other parameters set earlier are sent
        // back to the camera unchanged.
        m_cameraView.mCamera.setParameters(parameters);
    }
    public int GetZoomPercent(){
        // Returns the stored zoom percent that SetZoomOvert3 keeps clamped to 0 through 100.
        int val = AppData.m_Configsys.GetPropInt("CAMERAS_ZOOM率");
        return val;
    }
    public void SetZoomOvert3(int val)
    {
        // Without zoom support the stored percent is left untouched.
        if(m_cameraView.mCamera.getParameters().isZoomSupported() != true){
            return;
        }
        int before = GetZoomPercent();
        // Each step moves 10 percent; 95 plus one step would be 105 and is clamped to 100, and 5
        // minus one step becomes 0.
        before +=val*10;
        if(before<0){before=0;}
        if(before>100){before=100;}
        //-----
        SetZoomPercent(before);
        //-----
        AppData.m_Configsys.SetPropVal("CAMERAS_ZOOM率",String.format("%d",before));
        AppData.m_Configsys.SaveMap();
    }
    //-----------------------------------------------------------------------------------
    @Override
    public void OnCancel() {
        if(m_pCallBack!=null){
            // Reports 0 to the callback before the view is removed from its parent manager.
            m_pCallBack.CallbackJump(0);
        }
        m_parentKanriClass2.popView();
    }
    //---------
    @Override
    public void OnOK(){
        if(m_pCallBack!=null){
            // Reports 1 and pops the view; SatueiAfter calls this before posting the file path.
            m_pCallBack.CallbackJump(1);
        }
        m_parentKanriClass2.popView();
    }
    //-----------------------------------------------------------------------------------
}

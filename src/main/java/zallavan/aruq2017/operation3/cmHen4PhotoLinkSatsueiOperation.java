/*
 * Lets the user tap a map vertex and take a geotagged photo linked to that vertex.
 * onSingleTapUpSnap marks the vertex in the shared m_startXY field, and VirualDraw reads that
 * field to draw a red circle. After a short delay it calls PhotEngineLINKLINK. That method
 * converts the vertex's plane XY to latitude and longitude, starts the camera, and records the
 * saved file in the vertex's photo list. A confirmation dialog then either ends the operation,
 * ends it and opens the photo list, or lets the user pick another point.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.Toast;

import be2.camera2020.CameraFunctions1;
import be2.camera2020.CameraFunctionsEGPS;
import be2.camera2020.cameraprimitve.JLatLonBunkaiCamera;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.CameraAccess;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.ZokuseiCollect;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2PhotlistExifTenlinkView;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JDrawSp;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.JSokutiSeika;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JByte;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.be.hm.primitive.JShort;

public class cmHen4PhotoLinkSatsueiOperation extends cmHenS2DirectScInterCaller {

    /**
     * Double.MAX_VALUE in x is the "nothing marked" sentinel; drawing happens only when x differs
     * from it.
     */
    JDPoint m_startXY=new JDPoint(Double.MAX_VALUE,Double.MAX_VALUE);   // スタート地点登録


    public cmHen4PhotoLinkSatsueiOperation(ActAndAruqActivity c, A2DView base_view) {
        super(c, base_view);
    }
    @Override
    public void InitialingStart() {
        this.m_mainmapv_opeend_buttonenable = true;
        this.m_mainmapv_apexsnap_switchenable=false;
        this.m_mainmapv_opePanelAllbuttonHide = true;
        super.InitialingStart();
    }
    @Override
    public boolean onSingleTapUpSnap(ApexFOne rinsetu_one, JDPoint zahyou) {
        // A tap that snaps to no vertex clears the marker, redrawing only if one was shown, and
        // still reports the tap as handled.
        if(rinsetu_one==null){
            if(this.m_startXY.x!= Double.MAX_VALUE){
                this.m_startXY.x = Double.MAX_VALUE;
                this.m_startXY.y = Double.MAX_VALUE;
                this.m_proc_HoldView.invalidate();
            }
            return true;
        }
        try{
            // Pending snap candidates are cleared before the chosen vertex is marked.
            if(this.m_snapList.m_miniSnapList!=null){
                this.m_snapList.clearApexList();
            }
            this.m_startXY.x=rinsetu_one.m_x;
            this.m_startXY.y=rinsetu_one.m_y;
            this.m_proc_HoldView.invalidate();

            // Runs 330 ms later on the activity handler; the marker is reset at the end of this
            // same task, right after the camera request is made.
            ActAndAruqActivity.m_handler.postDelayed(()->{
                // 撮影後、終了するか別の点を選ぶか、写真一覧を開くかを確認する
                PhotEngineLINKLINK(rinsetu_one,this.pappPointa,dcOpeCodeOneTec.OPECODE.H4PHOTOLINK_SATSUEI,
                        savedPath -> JAlertDialog2.showMessageType3B2_3(this.pappPointa, "確認",
                        "違う点を選択しますか？", "終了",
                        "撮影確認", "はい", new JSimpleCallback.JSimpleCallbackObjectKahen() {
                    @Override
                    public void CallbackJump(Object[] params, Object[] results) {
                        // Answer 1 ends the operation; -1 ends it and, 400 ms later, pushes the
                        // photo-list view holding the tapped vertex; any other answer keeps the
                        // operation running so another point can be tapped.
                        if (results != null && results.length > 0) {
                            int answer = (Integer) results[0];
                            if (answer == 1) {
                                cmHen4PhotoLinkSatsueiOperation.this.onFinish();
                            }
                            if (answer == -1) {
                                cmHen4PhotoLinkSatsueiOperation.this.onFinish();
                                ActAndAruqActivity.m_handler.postDelayed(() -> ((Br2PhotlistExifTenlinkView) cmHen4PhotoLinkSatsueiOperation.this.pappPointa.m_axBroad2.PushView(Br2PhotlistExifTenlinkView.class
                                        .getName(), true)).m_holdTenInfo = rinsetu_one, 400L);
                            }
                        }
                    }
                }));
                this.m_startXY.x=Double.MAX_VALUE;
                this.m_startXY.y=Double.MAX_VALUE;},330);

        }catch(Throwable a){
            AppData.SCH2(a.toString());
        }

        return true;
    }

    /**
     * Builds the camera's position tag from the vertex, launches the camera, and on return appends
     * the saved photo to the vertex attributes, saves the document and passes the stored name to
     * _cb if it is non-null.
     */
    public static void PhotEngineLINKLINK(ApexFOne rinsetu,ActAndAruqActivity pappPointa, dcOpeCodeOneTec.OPECODE ope, JSimpleCallback.JSimpleCallbackString _cb){
        final CameraAccess cOut_IO = new CameraAccess(pappPointa);
        //１９系番号
        int iKeisyu_No = AppData.m_Configsys.GetPropInt("p１９座標ナンバー");
        JDouble vX = new JDouble(rinsetu.m_x);
        JDouble vY = new JDouble(rinsetu.m_y);
        //XY座標を緯度経度に変換
        JSokutiSeika.doCalcXy2blGRS80(vX, vY, iKeisyu_No);
        JShort pDo=new JShort();
        JShort pFun=new JShort();
        JDouble pByo=new JDouble();
        JByte po=new JByte();
        JLatLonBunkaiCamera c=new JLatLonBunkaiCamera();
        jkeisan.rad_to_dms(vY.getValue(),pDo,pFun,pByo,po);
        c.m_LatDo=pDo.GetValue();
        c.m_LatFun=pFun.GetValue();
        c.m_LatByo=pByo.getValue();
        c.m_LatHugo=po.GetValue();
        // The same holders are reused; latitude fields were already copied out, so overwriting
        // them is fine.
        jkeisan.rad_to_dms(vX.getValue(),pDo,pFun,pByo,po);
        c.m_LonDo=pDo.GetValue();
        c.m_LonFun=pFun.GetValue();
        c.m_LonByo=pByo.getValue();
        c.m_LonHugo=po.GetValue();
        // No satellite precision is available for a map point, so pdop is 0; elevation comes from
        // the vertex z.
        c.m_pdop=0;
        c.m_Hyoko=rinsetu.m_z;
        // Called when the camera activity returns; the save callback below also appends to sb,
        // which the toast shows.
        cOut_IO.CameraKidoLINKLINK(null, (requestCode, resultCode, data,param)->{

            StringBuilder sb=new StringBuilder();
            CameraFunctionsEGPS cam=new CameraFunctionsEGPS();
            cam.SetSimpleCallBack(p->{
                String path=(String)p;
                sb.append(String.format("[%s]に保存しました",path));

                IOJZukeiContent zokusei = AppData2.GetZukeidata(0);
                // A vertex without an attribute collection gets a new one so the photo path can be
                // added.
                if (rinsetu.m_zokusei == null) {
                    rinsetu.m_zokusei = new ZokuseiCollect();
                }
                String sRenameFileName = jbaseFile.FileCutter3(path,jbaseFile.FCCUT3_FILEEXT);
                rinsetu.m_zokusei.m_PhotPathArray.add(sRenameFileName);
                // The operation code is passed with the updated vertex when it is written back.
                zokusei.SetApexDataAllKushizashi_C2(rinsetu,ope.getInt());
                // The document is saved before _cb runs, so the follow-up dialog appears after the
                // data is persisted.
                pappPointa.DocumentSaveUpdate(false);
                if(_cb!=null){
                    _cb.CallbackJump(sRenameFileName);
                }
            });
            cam.SetLatLon(c);
            CameraFunctions1.String2B ofs= cam.CameraFunctionJump(pappPointa,requestCode,resultCode,data,param);
            // Message choice: a non-empty warning is shown with the save text; otherwise any
            // result other than "success" shows the error; otherwise only the save text is shown.
            if(ofs.m_warningMessage.compareTo("")!=0){
                Toast.makeText(pappPointa, ofs.m_warningMessage+"\n"+sb.toString(), Toast.LENGTH_SHORT).show();
            }else{
                if(ofs.m_err_message.compareTo("success")!=0){
                    Toast.makeText(pappPointa, ofs.m_err_message, Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(pappPointa, sb.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Plain taps go to the snapping tap handler with false.
        this.onSingleTapUpSnapB(e,false);
        return true;
    }
    @Override
    public void onCancel() {
        // Cancel first clears pending snap candidates; only when there are none does it end the
        // operation, so it may take two cancels.
        if(this.m_snapList.m_miniSnapList!=null){
            this.m_snapList.clearApexList();
        }
        else{
            onFinish();
        }
    }


    @Override
    public void onFinish() {
        this.m_proc_HoldView.m_pOperationSystem.OperationEND();
        this.m_proc_HoldView.invalidate();
    }
    @Override
    public void VirualDraw(Canvas mgc) {
        super.VirualDraw(mgc);
        try{
            boolean scroing=this.GetScrollingFlag();
            JFPoint sumXY=this.GetScrollSabun();
            // Nothing is drawn while pinch-scaling; the scroll offset is applied only during
            // scrolling and is zero otherwise.
            if(this.GetSaclingPinchiFlag()){
                return;
            }
            JFPoint sumz_p=new JFPoint(sumXY.x,sumXY.y);
            if(!scroing){
                sumz_p.y=0;
                sumz_p.x=0;
            }
            VDrawEx2(mgc,sumz_p);
        }catch(Throwable a){
            AppData.SCH2(a.toString());
        }
    }
    protected void VDrawEx2(Canvas mgc, JFPoint sumXY) {
        // The circle is drawn at the marked vertex, shifted by the current scroll offset.
        if(m_startXY.x!= Double.MAX_VALUE){
            JDrawSp.CircleDraw1(mgc, m_startXY.x, m_startXY.y, m_proc_HoldView,Color.RED,sumXY.x,sumXY.y);
        }
    }

    @Override
    public String GetModeName(){
        return "点リンク撮影(点タップ)";
    }
}

/*
 * Creates or edits a point in the navigation layer from the entered latitude and longitude. The
 * default name is a configured prefix plus one more than the number the layer reports. With no
 * apex ID set, OK adds a new single-point figure unless a point already sits at the same x/y. With
 * an ID set, KanseiVectorReEdit finds that apex and rewrites its coordinates, Z and name. Either
 * success reloads and repaints the 2D view and posts 1 to the close callback; cancel posts 0.
 */
package zallavan.aruq2023.broadsupport2023;

import android.content.Context;
import android.os.Handler;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.ChildDialog.JAlertDialog2;
import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.primitive.JInteger;

import java.util.Locale;

public class Br2ZPopBreakSetEdit4NewtenLatLonNV extends Br2ZPopBreakSetEdit4LatLon {

    Handler m_handler=new Handler();
    public JSimpleCallback m_windowcloseCallBack = null;
    /**
     * Identifier string of the apex being edited; null means create mode.
     */
    private String m_ReEditApexID=null;

    public Br2ZPopBreakSetEdit4NewtenLatLonNV(Context context) {
        super(context);
        SetTitle2019("■新規目標点作成");
        return;
    }
    public void SetInitialDipsData(String tenname,String s2,String s3,double dz,String rid) {
        // Locale.US keeps a dot as the decimal mark whatever the device locale, so the text
        // matches what Double.parseDouble reads later.
        super.SetInitialDipsData(tenname,s2,s3,String.format(Locale.US,"%.3f",dz));
        m_ReEditApexID=rid;
    }
    /**
     * This only stores the caption, which appears when OnLayoutInitialAfter runs, so it must be
     * called before layout.
     */
    public void setTitleNewOrEdit(boolean mode){
        if(mode==true) {
            SetTitle2019("■新規目標点作成");
        }else{
            SetTitle2019("■目標点編集");
        }
    }
    @Override
    protected void OnLayoutInitialAfter() {
        String naviprefix = AppData.m_Configsys.GetPropString("m_AutoNameHeadOfNAVI");
        String zukeiIncribango="";
        IOJZukeiContent lobjnaviLayer = AppData2.GetNaviLayer();
        boolean b00=AppData.m_Configsys.GetPropBoolean("tanname_renban_start0");
        JInteger outref=new JInteger();
        // The value left in outref plus one becomes the number. Example: 7 with prefix "N" gives
        // "N8".
        lobjnaviLayer.GetMaxBangoFromAllVector(outref,null,null,b00);
        zukeiIncribango = String.format("%s%d",naviprefix,(outref.GetValue()+1));

        // In edit mode the texts the caller passed to SetInitialDipsData are kept instead of the
        // default name.
        if(m_ReEditApexID==null) {
            super.SetInitialDipsData(zukeiIncribango, "", "","0.000");
        }
        super.OnLayoutInitialAfter();
        setDispMsg("※区切り文字は半角ハイフンまたは、半角スペースになります。");

    }

    @Override
    public boolean callBackOnOKEvent(Object... objs){
        try {
            String Tenmei = (String) objs[0];
            double vpx = (Double) objs[1];
            double vpy = (Double) objs[2];
            double zvp = (Double) objs[3];

            if (m_ReEditApexID != null) {
                int iret = KanseiVectorReEdit(vpx, vpy, zvp, Tenmei);
                String serrorMSG = "";
                // KanseiVectorReEdit returns -2 when the apex is not found, -1 on a coordinate
                // clash and 0 on an exception. A return of 1 matches no case and leaves the
                // message empty, which means success.
                switch (iret) {
                    case -2:
                        serrorMSG = "既存点探索に失敗";
                        break;
                    case -1:
                        serrorMSG = "同じ座標上にすでに点があります。";
                        break;
                    case 0:
                        serrorMSG = "その他のエラー";
                        break;
                }
                if (serrorMSG.compareTo("") != 0) {
                    JAlertDialog2.showHai(pappPointa, "確認", serrorMSG);
                    return false;//■追加失敗
                }
            } else {
                if (KanseiVector(vpx, vpy, zvp, Tenmei) == false) {
                    JAlertDialog2.showHai(pappPointa, "確認", "同じ座標上にすでに点があります。");
                    return false;//■追加失敗
                }
                // A size of 1 means the new figure is the first one in the navigation layer.
                if (AppData2.GetNaviLayer().m_ZData.size() == 1) {
                    pappPointa.m_Aruq2DContenaView.m2DView.RecalRedrawOn2018();
                }
            }
            pappPointa.m_Aruq2DContenaView.m2DView.LoadShapeOfScreenOut2Thread(true);
            pappPointa.m_Aruq2DContenaView.m2DView.invalidate();
            if(m_windowcloseCallBack!=null){
                m_handler.post(() -> m_windowcloseCallBack.CallbackJump(1));//okover
            }
            return true;
        }catch( Throwable e ) {
            AppData.SCH2(e.toString());
        }
        return false;
    }
    /**
     * Returns 1 on success, -1 if the lookup with x, y and the edited ID returns an apex, -2 if
     * the ID resolves to no apex, and 0 on any exception. The clash check runs first, so nothing
     * is changed when it fails.
     */
    public int KanseiVectorReEdit(double m_x, double m_y,double m_z, String incriname) {

        try {
            IOJZukeiContent lobjnaviLayer = AppData2.GetNaviLayer();
            ApexFOne targetApex = lobjnaviLayer.GetOnaziPointdataRupan(m_x, m_y, m_ReEditApexID);
            if (targetApex != null) {
                return -1;
            }
            ApexFOne dp = lobjnaviLayer.GetApexFromBspstring(m_ReEditApexID);
            if (dp == null) {
                return -2;
            }
            dp.m_x=m_x;
            dp.m_y=m_y;
            dp.m_z=m_z;
            dp.m_tenname = incriname.trim();
            // The apex fields are changed in place, then written back to the layer with the
            // re-edit operation code.
            lobjnaviLayer.SetApexDataAllKushizashi(dp, dcOpeCodeOneTec.OPECODE.NH3_REEDIT_TANTEEN_LATLON_NV.getInt());
            return 1;
        }catch( Throwable e ) {
            AppData.SCH2(e.toString());
        }
        return 0;
    }

    public boolean KanseiVector(double m_x, double m_y,double m_z, String incriname) {
        try {
            int createcode = dcOpeCodeOneTec.OPECODE.NH3_NEW_TANTEEN_LATLON_NV.getInt();
            IOJZukeiContent lobjnaviLayer = AppData2.GetNaviLayer();
            if (lobjnaviLayer.GetOnaziPoint(m_x, m_y)==true){
                return false;
            }
            // The figure is built with Z 0, and the entered Z is then set on its first apex; the
            // name is trimmed first.
            JZukeiContent pNewZukei = JZukeiContent.Make1Zukei_1Tanten(incriname.trim(), m_x, m_y,00000, createcode);
            ApexFOne targetPoint = pNewZukei.m_apexfarray.get(0);
            targetPoint.m_z=m_z;
            lobjnaviLayer.m_ZData.add(pNewZukei);
            return true;
        }catch( Throwable e ) {
            AppData.SCH2(e.toString());
        }
        return false;
    }

    @Override
    public void OnCancel() {
        // The view is popped first, and the post delays the callback until this handler has
        // returned.
        m_parentKanriClass2.popView();
        if(m_windowcloseCallBack!=null){
            m_handler.post(() -> m_windowcloseCallBack.CallbackJump(0));//cancelover
        }	}

}

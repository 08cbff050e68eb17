package zallavan.aruq2017.operation3;

import android.widget.TextView;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2GpsKakunin;
import zallavan.aruq2017.broadsupport2.Br2MainCadScreen;

import selleNo.be.hm.base2.cmCopyUtil;

import java.util.ArrayList;

public class cmHen3GpsLineRModeOperation
        extends  cmHen3GpsKisekiLineMakeOperation
{

    public cmHen3GpsLineRModeOperation(ActAndAruqActivity act, A2DView proc_hold) {
        super(act, proc_hold);
        m_GetMode = 1;
        m_mode_named = "GPSライン(連続)";
    }
    @Override
    public String GetModeName() {
        return  SetModenameChange();
    }

    @Override
    public void LockPanelCutmize() {
        //メインスクリーンに直接アクセスする
        pappPointa.GetCadScreenFromBroad2().LockIconPanelGPSLine_GPS_LINE_SUBREN();
    }


    @Override
    public void InitialingStart() {
        // Set before super.InitialingStart() so it is already in place while the parent's start
        // runs.
        m_initial_data_NoClear = true;
        super.InitialingStart();
        // Runs after the parent has set up the free button, so it ends up hidden.
        FreeButtonCtrl(false,false,"");


    }


    @Override
    public boolean ApexAdderProcess(ApexFOne appex,JDPoint tempSelectPoint,boolean bSnap00) {
        boolean rc = super.ApexAdderProcess(appex,tempSelectPoint,bSnap00);
        // Hides the free button again after every add, whatever rc is.
        FreeButtonCtrl(false,false,"");
        pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
        return rc;
    }

    @Override
    public ApexFOne ActivituCall_OneGPS(int nArg)
    {
        ApexFOne rc  = super.ActivituCall_OneGPS(nArg);
        if(rc != null){

            boolean kui = AppData.m_Configsys.GetPropBoolean("gpssettei_gpsline_renzokuzokusei");
            if(kui == true) {
                if( Br2GpsKakunin.m_act_HoldfrontPointa == pappPointa) {
                    {
                        boolean addkui = AppData.m_Configsys.GetPropBoolean("gpssettei_kuisyurenzoku");
                        boolean addzokusei = AppData.m_Configsys.GetPropBoolean("gpssettei_bikorenzoku");
                        if(addkui == true) {
                            rc.m_zokusei.m_apexZokusei.m_kuiID =  Br2GpsKakunin.m_HoldKuiID;
                        }
                        if(addzokusei == true) {
                            if(Br2GpsKakunin.m_Holdzokusei != null){
                                // Deep-copied so later edits to the held list do not change this
                                // vertex's attributes.
                                ArrayList<String> copObj = (ArrayList<String>)cmCopyUtil.deepCopy(Br2GpsKakunin.m_Holdzokusei);
                                rc.m_zokusei.m_ZokuInputArray = copObj;
                            }
                        }
                    }
                }
            }
        }
        return rc;
    }

    //----------------------------------------------------------------------------------------------
    //アンドゥです
    @Override
    public boolean onUndo() {
        boolean bRc = super.onUndo();
        pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
        return bRc;
    }

    //---------------------------------------------------------------------------------------
    //アンドゥです
    @Override
    public void onCancel() {
        super.onCancel();
        pappPointa.GetCadScreenFromBroad2().DispPreparingGPSLineIconset();
    }


    @Override
    public void onFinish() {

        // Does not call super.onFinish(), so kakuteiLine is skipped. The button text goes back to
        // "連続", the GPS-line icon is re-enabled, and then the operation ends and the view redraws.
        Br2MainCadScreen cs = this.pappPointa.GetCadScreenFromBroad2();
        TextView but = (TextView)cs.findViewById(R.id.mainmapv_btnrenzoku);
        but.setText("連続");
        cs.findViewById(R.id.mainmapv_icongpsline).setEnabled(true);

        m_proc_HoldView.m_pOperationSystem.OperationEND();
        this.m_proc_HoldView.invalidate();

    }

    static int m_Debug = 0;
}

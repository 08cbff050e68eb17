/*
 * Runs a single-point creation mode on the map view. Each tap converts the screen position to map
 * coordinates, cut to three decimals. If shape data set 0 already holds a point there, a toast is
 * shown; otherwise a named point shape is created, registered with the undo system and added to
 * that set, and the screen shapes are reloaded. Undo reverts the last recorded step. Cancel asks
 * about undoing while undo steps remain, and otherwise ends the operation through the view's
 * operation system.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.broadsupport2.Br2PropChibantenmei;
import zallavan.aruq2017.gpspac.SYSTEMTIME;

import selleNo.be.hm.base2.jkeisan;

public class cmHenS2TantenMakeOperation extends cmHenS2DirectScInterCaller {
    public cmHenS2TantenMakeOperation(BearAruqPlaceActivity papp, A2DView proc)
    {
        super(papp,proc);
        m_OperationName="単点作成　終了";
    }
    public void InitialingStart(){
        m_mainmapv_opeend_buttonenable  = true;
        m_mainmapv_apexsnap_switchenable = false;
        m_mainmapv_opePanelAllbuttonHide=true;
        super.InitialingStart();
    }
    public  boolean onSingleTapUp(MotionEvent e) {
        try {
            float xe=e.getX();
            float ye=e.getY();

            JDPoint vpmap=new JDPoint();
            m_proc_HoldView.GetCalZahyoCtoK(xe, ye, vpmap);
            //座標を小数点以下3桁に丸める
            vpmap.x= jkeisan.suti_cut(vpmap.x,3,1);
            vpmap.y= jkeisan.suti_cut(vpmap.y,3,1);

            testInit=1;
            // A false result comes only from the duplicate check; an exception inside KanseiVector
            // is logged and still returns true, so the reload below runs.
            if(!KanseiVector(vpmap.x,vpmap.y)){
                Toast.makeText(pappPointa,"同一座標に点があるため生成できません",Toast.LENGTH_SHORT).show();
                return true;
            }
            // The two timestamps bracket the shape reload, so their difference measures how long
            // the reload took.
            m_proc_HoldView.pappPointa.m_time_sa_keisoku_start=SYSTEMTIME.GetLocalTimeF();
            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
            m_proc_HoldView.pappPointa.m_time_sa_keisoku_end2=SYSTEMTIME.GetLocalTimeF();
            m_proc_HoldView.invalidate();

        } catch (Throwable e1){
            AppData.SCH2(e1.toString());
        }
        return true;
    }
    public boolean KanseiVector(double linex3,double liney3 ){
        try {
            //undo機構
            AppData2.m_undoSystemControl.SetFrontIncleRenban(AppData2.m_MainDocument.m_TenmeiIncriRenban,AppData2.m_MainDocument.m_LineIncriRenban,AppData2.m_MainDocument.m_PoygonIncriRenban);

            int pcode=pappPointa.GetNowOperationCode();
            // The duplicate test compares the already rounded coordinates, so two taps that round
            // to the same three decimals count as the same point.
            if(AppData2.GetZukeidata(0).GetOnaziPoint(linex3,liney3)){
                return false;
            }
            String pltenmei = AppData.m_Configsys.GetPropString("p頂点名頭文字");
            // Post-increment puts the current counter value into the name, for example 5, and
            // leaves 6 for the next point.
            JZukeiContent jz1=JZukeiContent.Make1Zukei_1Tanten(
                    String.format(Br2PropChibantenmei.GetformatTenketa(),pltenmei,AppData2.m_MainDocument.m_TenmeiIncriRenban++),
                    linex3,liney3,0,pcode
                    );
            // The new shape's update date is the key under which the undo entry is stored.
            long uuid=jz1.m_updateDate;
            AppData2.m_undoSystemControl.addBlast2018_1(jz1,uuid,16,pcode);
            AppData2.GetZukeidata(0).Add_ZData(jz1);

        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
        return true;
    }
    public void onFinish(){
        m_proc_HoldView.m_pOperationSystem.OperationEND();
        m_proc_HoldView.invalidate();


    }
    public  boolean onUndo(){
        try{
            IOJZukeiContent phandoikizonmotoN=AppData2.GetZukeidata(0);
            AppData2.m_undoSystemControl.undoAttackDec2018D(phandoikizonmotoN,null);
            // After undoing, the method asks whether another undo step is left and returns that
            // answer to the caller.
            boolean ziaridayo=AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
            m_proc_HoldView.invalidate();

            return ziaridayo;

        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }
        return false;
    }

    public void onCancel(){
        try {
            // While undo steps remain, cancel only opens the undo prompt; the operation ends only
            // when nothing is left to undo.
            if (AppData2.m_undoSystemControl.isNextUndoAttackDec2018D()) {
                pappPointa.UndoMessagebox(0);
                return;
            }
            onFinish();
        }catch(Throwable e){
            AppData.SCH2(e.toString());
        }
    }
    public void onCancelOld(){
        try{
            IOJZukeiContent phandoikizonmotoN=AppData2.GetZukeidata(0);

            int syorikettka=AppData2.m_undoSystemControl.undoAttackDec2018D(phandoikizonmotoN,null);

            // Result codes 0 and 2 end the operation; any other result keeps the mode open and
            // redraws.
            if((syorikettka==2)||(syorikettka==0)){
                onFinish();
                return;
            }
            m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);
            m_proc_HoldView.invalidate();

        }catch (Throwable e){
            AppData.SCH2(e.toString());
        }

    }

    public void VirualDraw(Canvas canvas){
        super.VirualDraw(canvas);
    }
    /**
     * The mode name leaves out the end-button text that the constructor sets as the operation
     * name.
     */
    public String GetModeName()
    {
        return "単点作成";
    }
    int testInit=0;

}

/*
 * Shows an average 3D point, the newest point's offset from it, a count against a maximum and a
 * message inside a vxSidePopPanelVision panel. Releases over buttons act as in the base class, but
 * a release away from every button leaves the panels open; other actions go to the base handler.
 * The last shown points and counts sit in static fields so SetDisplayStaticHold can repaint them
 * on another instance.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.TextView;

import zallavan.andaruq.R;
import zallavan.aruq2017.basedata.primitive.JDPointZ;

import java.util.Locale;

public class vxSidePopPanelVisionGetGpsOne extends vxSidePopPanelVision {
    public vxSidePopPanelVisionGetGpsOne(Context context ,int layoutID, vxSidePopMenuCallBack cbj) {
        super(context ,layoutID, cbj);
    }


    /**
     * No try/catch here, and a release not over a visible button returns true without closing any
     * panel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event){

        if (m_ProcessDraggingOneStopper)  return true;
        float touchX = event.getX() ;
        float touchY = event.getY() ;
        int sz = m_Btnrects.size() ;

        int tt = event.getAction() ;
        if ( tt == MotionEvent.ACTION_UP )   {
            for(int i= 0;i < sz; i++ ){
                if( IsButtonVisible(m_Btnrects.get(i) )){
                    if (m_Btnrects.get(i).IsButtonRect(touchX, touchY)) {
                        if (!m_Btnrects.get(i).m_AddViewing) {
                            if ( onClickUpBurst(m_Btnrects.get(i).m_Btn)) {
                                RemoveViewingClearBX(true) ;
                                ButtonPushpopColoringChangeAutoCheck(m_Btnrects);
                            }
                        }
                        return true ;
                    }
                }

            }
        }
        else
            return super.onTouchEvent(event);
        return true ;
    }


    /**
     * Static, so these outlive one panel instance; m_hold_seigen_message below is held per
     * instance.
     */
    private static JDPointZ m_hold_heikin          = null ;
    private static JDPointZ m_hold_newVal          = null ;
    private static int m_hold_cnt       = 0 ;
    private static int m_hold_maxcnt    = 0 ;
    private String m_hold_seigen_message = "" ;

    /**
     * heikin and newval must be non-null, as their coordinates are read. The second row is newval
     * minus heikin per axis: heikin.x 100.000 and newval.x 100.250 give 0.250 right-aligned in 12
     * columns.
     */
    public void SetDisplay( JDPointZ heikin , JDPointZ newval ,int cnt,int mcnt ,String message){
        m_hold_heikin = heikin ;
        m_hold_newVal = newval ;
        m_hold_cnt = cnt ;
        m_hold_maxcnt = mcnt ;
        m_hold_seigen_message = message ;

        ((TextView)findViewById(R.id.traceflic_seigengetcheck)).setText( message );

        // With cnt 5 and mcnt 10 this gives "  5/ 10回". The %f widths pad the text. The average
        // X and Y take a dot decimal, since cmHenS2NormaryDraw parses them back to draw the
        // tolerance circle; the other values follow the default locale's decimal mark.
        String tcnt = String.format("%3d/%3d回",cnt, mcnt );
        String thkx = String.format(Locale.US, "%12.3f",heikin.x);
        String thky = String.format(Locale.US, "%12.3f",heikin.y);
        String thkz = String.format("%10.3f",heikin.z);

        String txkx = String.format("%12.3f",newval.x - heikin.x);
        String txky = String.format("%12.3f",newval.y - heikin.y);
        String txkz = String.format("%10.3f",newval.z - heikin.z);

        ((TextView)findViewById(R.id.traceflic_countText)).setText( tcnt );

        ((TextView)findViewById(R.id.traceflic_gpshx)).setText( thkx);
        ((TextView)findViewById(R.id.traceflic_gpshy)).setText( thky );
        ((TextView)findViewById(R.id.traceflic_gpshz)).setText( thkz );

        ((TextView)findViewById(R.id.traceflic_gpshx2)).setText( txkx);
        ((TextView)findViewById(R.id.traceflic_gpshy2)).setText( txky);
        ((TextView)findViewById(R.id.traceflic_gpshz2)).setText( txkz );

    }
    /**
     * Does nothing until SetDisplay has stored both points; then repaints the held values with
     * this instance's message.
     */
    public void SetDisplayStaticHold(){
        if( m_hold_heikin == null) return ;
        if( m_hold_newVal == null) return ;

        SetDisplay( m_hold_heikin , m_hold_newVal ,
                m_hold_cnt    ,
                m_hold_maxcnt ,
                m_hold_seigen_message);
    }
}

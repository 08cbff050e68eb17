/*
 * A vxSidePopPanelVision whose release over a visible button runs onClickUpBurst and closes all
 * panels when handled, while a release away from every button keeps them open. Other actions use
 * the base handler.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.view.MotionEvent;

public class vxSidePopPanelVisionYesno extends  vxSidePopPanelVision{
    public vxSidePopPanelVisionYesno(Context context ,int layoutID, vxSidePopMenuCallBack cbj) {
        super(context, layoutID, cbj);
    }
    /**
     * A button with a showing sub-panel fires nothing on release, and no exception is caught here.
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
                if(IsButtonVisible(m_Btnrects.get(i) )){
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
}

/*
 * Passes touch, drag and pinch events on to the shared scroll operation, so subclasses can use its
 * panning and zooming and read its scroll offset and gesture flags. InitialingStart looks that
 * operation up by class name in the view's operation system and stores it in m_InterDirectScroll,
 * so events are forwarded only after it has run. If the lookup throws, the error is logged and the
 * field stays null. Most forwarding methods and flag getters then return false or nothing, and
 * GetScrollSabun returns a new default point.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.ScaleGestureDetectorHM;

import selleNo.be.hm.primitive.JFPoint;

public class cmHenS2DirectScInterCaller extends
		cmOperationBASEforZulook {
	
	/**
	 * The one delegate that all forwarded events go to; it is null until InitialingStart finds it.
	 */
	private cmHenS3DDScrollOperation m_InterDirectScroll =null;
	
	public cmHenS2DirectScInterCaller(ActAndAruqActivity papp, A2DView proc) {
		super(papp, proc);
	}

	
	@Override
	public void InitialingStart(){
		try{
			
			// The cast ties this class to cmHenS3DDScrollOperation; a Throwable from the lookup or
			// the cast is caught here so startup can still continue.
			m_InterDirectScroll = (cmHenS3DDScrollOperation) pappPointa.m_Aruq2DContenaView.m2DView.
			m_pOperationSystem.GetOperationH2ForClassName("zallavan.aruq2017.operation3.cmHenS3DDScrollOperation") ;
			
		}catch(Throwable te){
			AppData.SCH2(te.toString());
		}
		
		super.InitialingStart();
	}

	/**
	 * Returns a new point built from the delegate's scroll offset, so callers cannot change the
	 * delegate's stored value through it.
	 */
	public JFPoint GetScrollSabun(){
		if(this.m_InterDirectScroll==null){
			return new JFPoint();
		}	
		return new JFPoint(this.m_InterDirectScroll.m_ScrollSabun.x,this.m_InterDirectScroll.m_ScrollSabun.y);
	}
	
	public float GetScaleBeginkyori(){
		return this.m_InterDirectScroll.m_ScaleBeginkyori;
	}
	
	public float GetScaleNowkyori(){
		return this.m_InterDirectScroll.m_ScaleNowkyori;
	}

	public JFPoint GetScaleNowkMovingCenter(){
		return this.m_InterDirectScroll.m_scaleNowkMovingCenter;
	}

	public JFPoint GetScaleCenter(){
		return this.m_InterDirectScroll.m_scaleCenter;
	}

	
	
	public boolean GetScrollingFlag(){
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.m_scrollFlag;
	}
	
	/**
	 * Subclasses check this flag to ignore one-finger scrolls while a two-finger pinch is running.
	 */
	public boolean GetSaclingPinchiFlag(){
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.m_scaleingPinchiFlag;
	}
	
	/**
	 * Each handler returns false without a delegate; otherwise the delegate's return value is
	 * passed back.
	 */
	@Override	public boolean onDown(A2DView ou, MotionEvent e) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onDown(ou,e);
	}
	public boolean onMove(MotionEvent e) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onMove(e);
	}
	
	@Override	public boolean onUp(MotionEvent e) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onUp(e);
	}
	@Override	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distx, float disty) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onScroll(e1,e2,distx,disty);
	}
	/**
	 * Both the platform ScaleGestureDetector overloads and the ScaleGestureDetectorHM overloads
	 * below are forwarded, so pinches from either detector reach the delegate.
	 */
	@Override	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onScaleBegin(detector);
	}
	@Override	public boolean onScale(ScaleGestureDetector detector) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onScale(detector);
	}
	@Override	public void onScaleEnd(ScaleGestureDetector detector) {
		if(this.m_InterDirectScroll == null){ return ;		}
		this.m_InterDirectScroll.onScaleEnd(detector);
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetectorHM detector) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onScaleBegin(detector);
	}
	
	@Override
	public boolean onScale(ScaleGestureDetectorHM detector) {
		if(this.m_InterDirectScroll == null){ return false;				}
		return this.m_InterDirectScroll.onScale(detector);
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetectorHM detector) {
		if(this.m_InterDirectScroll == null){ return ;		}
		this.m_InterDirectScroll.onScaleEnd(detector);
	}


	@Override
	public void VirualDraw(Canvas cv){
		super.VirualDraw(cv);
	}
	





}

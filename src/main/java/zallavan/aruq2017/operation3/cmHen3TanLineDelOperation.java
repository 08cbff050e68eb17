/*
 * Deletes one edge in two taps. The first tap selects the nearest edge, identified by its
 * endpoints' BSP strings, and VirualDraw outlines it in green. A second tap on the same edge calls
 * DelHenkakutei, which asks each shape to split itself around that edge. Each affected shape is
 * replaced by its pieces, which carry over its attributes, and the removed and added shapes are
 * recorded as one undo entry. Undo replays that history. Cancel first drops the selection, then
 * offers undo while history remains, and otherwise ends the operation.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.ZokuseiCollect;
import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JFPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

/**
 * 一辺削除処理コントローラ<BR>
 */
public class cmHen3TanLineDelOperation extends cmHenS2DirectScInterCaller  {

	/**選択中の辺の両端点（BSP文字列）*/
	String	m_bsp1="";
	String	m_bsp2="";

	/**
	 * constructor
	 * @param app
	 * @param v
	 */
	public cmHen3TanLineDelOperation(
			ActAndAruqActivity app,
			A2DView v) {
		super(app, v);
	}

	/**操作開始時の初期化処理<BR>
	 * 
	 */
	@Override
	public void InitialingStart(){
		// Any selection left from an earlier run is cleared so the first tap cannot delete at
		// once.
		m_bsp1="";
		m_bsp2="";
		m_mainmapv_opeend_buttonenable=true;
		m_mainmapv_apexsnap_switchenable=true;
		m_mainmapv_opePanelAllbuttonHide=true;
		super.InitialingStart();

	}
	
	/**選択中の辺を削除する<BR>
	 * <UL>
	 * <UL><LI>辺を含む図形を分割後の図形に置き換え、属性を引き継ぐ<BR>
	 * </UL>
	 */
	private void DelHenkakutei(){
		try{

        	// The document's current point, line and polygon name counters are handed to the undo
        	// system before any shape is replaced.
        	AppData2.m_undoSystemControl.SetFrontIncleRenban( 
        			AppData2.m_MainDocument.m_TenmeiIncriRenban 		//点名用発番号	
					,AppData2.m_MainDocument.m_LineIncriRenban 			//ライン名用発番号
					,AppData2.m_MainDocument.m_PoygonIncriRenban      	//ポリゴン名用発番号
        			);

	        IOJZukeiContent zk=AppData2.GetZukeidata(0);
	        ArrayList<JZukeiContent> BeDeleteData=new ArrayList<JZukeiContent>();
 	        ArrayList<JZukeiContent> ZSdatastore=new ArrayList<JZukeiContent>();
 	        // Walking from the end means removing entry i only shifts entries that were already
 	        // visited.
 	        for(int i=zk.m_ZData.size()-1;i!=-1;i--){
	            // A non-null result is the list of pieces left after removing the edge from this
	            // shape; null leaves the shape untouched.
	            ArrayList<JZukeiContent> ZSdata=zk.m_ZData.get(i).DeleteHenV2(m_bsp1, m_bsp2);
	            if( ZSdata!=null ){
	            	//削除する図形
	            	BeDeleteData.add(zk.m_ZData.get(i));
	            	
	            	// The attributes are deep-copied before the shape is removed from the table,
	            	// since the pieces are filled from this copy.
	            	ZokuseiCollect  zkZokusei=ZokuseiCollect.DeepCopyCollect(zk.m_ZData.get(i).m_zokusei);
		        	zk.DEL_Zukei_Index_OfTanLineDel(i);//テーブルから削除
		        	
		        	int addPdataSize=ZSdata.size();
		        	long nowdate=SYSTEMTIME.GetLocalTimeF();
		        	for(int jd=0;jd<addPdataSize;jd++){
	        			if( ZSdata.get(jd).m_apexfarray.size()>1 )
	        			{
	        				// Each piece with more than one apex gets an attribute array sized to
	        				// the larger of the original size and 8, first filled with "", then
	        				// with the original values. For example, 5 original values give 8
	        				// entries, the last 3 empty.
	        				int zkzn2size=zkZokusei.m_ZokuInputArray.size();
	        				if( zkzn2size<8 ){
	        					zkzn2size=8;
	        				}
	        				ZSdata.get(jd).m_zokusei.m_ZokuInputArray.clear();
	        				for(int li=0;li<zkzn2size;li++){
	        					ZSdata.get(jd).m_zokusei.m_ZokuInputArray.add("");
	        				}
	        				for(int li=0;li<zkZokusei.m_ZokuInputArray.size();li++){
	        					ZSdata.get(jd).m_zokusei.m_ZokuInputArray.set(li,new String(zkZokusei.m_ZokuInputArray.get(li)));
	        				}
	        				
	        				// All pieces of one shape share a single update timestamp.
	        				ZSdata.get(jd).m_zokusei.m_updateDate=nowdate;
	        			}
	        			// Every piece is added, including single-apex pieces, which keep their own
	        			// attributes.
	        			zk.ADD_Zukei_Index_OfTanLineDel(ZSdata.get(jd));
	        		}
	        		ZSdatastore.addAll(ZSdata);
	            }
	        	

	        }

	        int operationCode=pappPointa.GetNowOperationCode();
	        long nowdate=SYSTEMTIME.GetLocalTimeF();
	        
	        // One undo entry holds all added pieces and all removed shapes from this tap, tagged
	        // with the current operation code.
	        AppData2.m_undoSystemControl.addBlast2018_TanLineDel(
	    			zk,
	    			ZSdatastore,
	        		BeDeleteData,
	        		nowdate,
	        		operationCode
	        		);

			// The selection is cleared only on success; after an exception it stays set.
			m_bsp1="";
			m_bsp2="";
			
		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}

	}//DelHenkakutei
	
	
	/** onTouchEvent ボタン押下
	 * <UL><LI>1回目のタップで辺を選択、同じ辺を再度タップすると削除する
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent  ev){
		
		try{
			JDPoint tap=new JDPoint();
			
			m_proc_HoldView.GetCalZahyoCtoK((double)ev.getX(), (double)ev.getY(),tap) ;
			
			tap.x=jkeisan.suti_cut(tap.x,3,1);
			tap.y=jkeisan.suti_cut(tap.y,3,1);
			
	        IOJZukeiContent zk=null;
			zk=AppData2.GetZukeidata(0);

	        int ten_size=10;
	        int ten_size2=(int)JTerminalEnviron.GetResolutionRatioKantan(ten_size);
	    	JDPoint p1real=new JDPoint();JDPoint p2real=new JDPoint();
	    	p1real.x=(double)(tap.x-ten_size2);p1real.y=(double)(tap.y-ten_size2);
	    	m_proc_HoldView.GetCalZahyoCtoK( p1real.x,  p1real.y, p1real);	    	
	    	p2real.x=(double)(tap.x+ten_size2);p2real.y=(double)(tap.y+ten_size2);
	    	m_proc_HoldView.GetCalZahyoCtoK( p2real.x,  p2real.y, p2real);
	        double searchr=Math.sqrt(Math.pow(p1real.x-p2real.x,2.0)+Math.pow(p1real.y-p2real.y,2.0));
			// rsp holds the two endpoint BSP strings of the edge found within searchr, or null. A
			// miss keeps the current selection and skips the redraw.
			String rsp[]=  zk.SearchLineSelecterOne(tap.x,tap.y,searchr,null );

			if( rsp==null ) return true;
			//セレクト指定
			if( m_bsp1.compareTo(rsp[0])==0 && m_bsp2.compareTo(rsp[1])==0 ){
				//選択済みの辺なので削除する
				DelHenkakutei();
				// A deletion changes shapes, so the whole screen is reloaded, not just repainted.
				m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);//丸ごと　再描画
			}else{
				// A different edge replaces the selection without deleting anything. The same edge
				// reported with its endpoints in swapped order also counts as a new selection.
				m_bsp1=rsp[0];
				m_bsp2=rsp[1];

			}

			m_proc_HoldView.invalidate();

			
		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}

		
		return true;
	}

	/*********************************************************
	 * UNDOボタン処理
	 *  <UL><LI>さらにUndo できたら true
	 *********************************************************/
	@Override
	public boolean onUndo(){
		
		try{
			//削除差分で戻す
	        IOJZukeiContent zk=AppData2.GetZukeidata(0);
	        // Reverts the last entry; the result tells whether another undo step remains.
	        AppData2.m_undoSystemControl.undoAttackDec2018D(zk,null);
	        boolean ret=AppData2.m_undoSystemControl.isNextUndoAttackDec2018D();
	        
	        m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);//丸ごと　再描画
	        m_proc_HoldView.invalidate();
	        return ret;
		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
	        return false;
		}		
	}



	
	/**キャンセル処理<BR>
	 * <UL> キャンセル処理する<BR>
	 */
	@Override
	public void onCancel(){

		try{
			
			// Cancel works in stages: an active selection is dropped first, then pending undo
			// history triggers a prompt, and only then does the operation end.
			if( m_bsp1.compareTo("")!=0 ){
				m_bsp1="";
				m_bsp2="";
				m_proc_HoldView.LoadShapeOfScreenOut2Thread(true);//丸ごと　再描画
				m_proc_HoldView.invalidate();
				return;
			}
			
			if( AppData2.m_undoSystemControl.isNextUndoAttackDec2018D() == true ){
				pappPointa.UndoMessagebox(0);
				return;
			}
			onFinish();

		}catch(Throwable e){
		  AppData.SCH2(e.toString());
		}


	}//onCanceL

	public void onCancelOld(){

	}//onCanceL

	/**仮想画面　描画する<BR>
	 * <UL> 仮想画面を描画する<BR>
	 * <UL><LI>選択中の辺を描画する<BR>
	 * @param cv
	 */
	@Override
	public  void VirualDraw(Canvas cv){
		
		super.VirualDraw(cv);
		
		try{
			//移動差分
			JFPoint ScrollSa=  GetScrollSabun();
			// The scroll offset is applied only while a scroll is in progress; otherwise it is
			// zeroed so the line sits on the redrawn map.
			boolean scrolmovingflag=GetScrollingFlag();
	    	JFPoint ofpt=new JFPoint(ScrollSa.x,ScrollSa.y);
	    	if(scrolmovingflag==false){
	    		ofpt.x=0;
	    		ofpt.y=0;
	    	}


	    	Paint TenPaint = new Paint();
			TenPaint.setAntiAlias(true);

			TenPaint.setStyle(Paint.Style.STROKE );
			
			TenPaint.setColor(  Color.rgb(0x20,0xbe,0x20));

			// The stroke width of 7 is scaled by the terminal's resolution ratio.
			float minnarabenFontTitle=(float)(JTerminalEnviron.GetResolutionRatioKantan(7));
			TenPaint.setStrokeWidth(minnarabenFontTitle);

	        if( m_bsp1.compareTo("")!=0 ){
	            IOJZukeiContent zk=AppData2.GetZukeidata(0);
	            // Endpoints are resolved from the stored BSP strings on each draw; a failure is
	            // caught and logged, and the highlight is skipped.
	            ApexFOne itr_af = zk.GetApexFromBspstring(m_bsp1);
	            ApexFOne bitr_af = zk.GetApexFromBspstring(m_bsp2);
	            CPoint p1=new CPoint();CPoint p2=new CPoint();
	            m_proc_HoldView.GetCalZahyoKtoC(itr_af.m_x, itr_af.m_y, p1);
	            m_proc_HoldView.GetCalZahyoKtoC(bitr_af.m_x, bitr_af.m_y, p2);
	            cv.drawLine(p1.x+ofpt.x, p1.y+ofpt.y, p2.x+ofpt.x, p2.y+ofpt.y,TenPaint);
	            
	        }

		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}

	}

	/**終了処理<BR>
	 * <UL> 操作を終了する<BR>
	 */
	@Override
	public void onFinish(){
		try{
			//オペレーションクラスに戻す。
			m_proc_HoldView.m_pOperationSystem.OperationEND();//ＥＮＤ
			m_proc_HoldView.invalidate();

			
		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}

	}//onFinish
	
	@Override
	public String GetModeName(){
		return "一辺削除";
	}


	


}

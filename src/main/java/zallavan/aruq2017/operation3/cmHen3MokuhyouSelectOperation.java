/*
 * Lets the user tap a point on the navigation layer to make it the current target, stored in the
 * config as "name,x,y" with its arrival flag cleared and the config saved. At start a modeless
 * list is opened and held by the nested JMiniMokuhyouBar. Cancel and finish close that list before
 * ending the operation through the view's operation system. GetPropertyNextMoku parses the stored
 * string back into a JNameXY. isSearchNaviApex walks the navi layer's contents to see whether a
 * point with the same coordinates and name is already there. Snap taps and undo do nothing in this
 * mode.
 */
package zallavan.aruq2017.operation3;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.andaruq.BearAruqPlaceActivity;
import zallavan.andaruq.R;
import zallavan.aruq2017.base3.JNameXY;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.modelessdlg.ModelessOfNavitenSelect;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;

import java.util.ArrayList;
import java.util.Locale;

/**
 * フローティング目標点選択用クラス<BR>
 */
public class cmHen3MokuhyouSelectOperation extends cmHenS2DirectScInterCaller  {
	/**ミニ仕様点リストビュー*/
	public static  class  JMiniMokuhyouBar{
		
		A2DView m_proc_HoldView;
		/**
		 * The open list dialog, or null when no list is shown; the outer operation checks it for
		 * null before every use.
		 */
		public ModelessOfNavitenSelect	m_BarsList=null;
		
		/**コンストラクタ<BR>
		 * 
		 */
		public JMiniMokuhyouBar(A2DView a2d){
			m_proc_HoldView=a2d;
		}

		  //****************************************************************
		  //**ミニスナップ仕様点リストビューをファイナルする
		  //****************************************************************
		  /**ミニスナップ仕様点リストビューをファイナルする
		   * @return 
		   * <UL><li>normal end true / diaog end false
		  */
		  public boolean  clearApexList(){
			// A list that was never opened counts as already closed, so this returns true.
			if( m_BarsList==null ) return true;//表示されていない(正常)
			boolean ret=true;
			try{
				// The return value is whatever removeView reports; if it throws, the error is
				// swallowed and ret stays true.
				ret= m_BarsList.removeView();
			}catch(Throwable ee){
			}
		    // The reference is cleared even when removal failed, so every later call returns true
		    // at once.
		    m_BarsList=null;
		    return ret;
		  }

	}
	
	/**目標点リストミニープロパティ表示*/
	public JMiniMokuhyouBar   m_JMiniMokuhyouBart=null;
	
	/**
	 * constructor
	 * @param app
	 * @param v
	 */
	public cmHen3MokuhyouSelectOperation(
			BearAruqPlaceActivity app,
			A2DView v) {
		super(app, v);
		m_JMiniMokuhyouBart=new JMiniMokuhyouBar(v);
	}

	/** 操作開始時の初期化処理<BR>
	 * 目標点ミニリストを表示する<BR>
	 */
	@Override
	public void InitialingStart(){
		
		try{
			
			// These panel flags are set before the base initialisation runs; snapping is switched
			// off because target taps are resolved by onSingleTapUp's own navi-layer search.
			m_mainmapv_opeend_buttonenable=true;
			m_mainmapv_apexsnap_switchenable=false;
			m_mainmapv_opePanelAllbuttonHide=false;
	
			super.InitialingStart();
			AppData2.GetZukeidata(0);
			
			// If any step here throws, the error goes to SCH2 and the list may be left open with
			// only part of its setup done.
			m_JMiniMokuhyouBart.m_BarsList =new ModelessOfNavitenSelect(pappPointa,pappPointa.GetCadScreenFromBroad2());
			m_JMiniMokuhyouBart.m_BarsList.SetCaption( "TEST" );
			ArrayList<String> kaniobj=new ArrayList<String>();
			
			// The list is filled from an empty array, so it starts with no entries.
			m_JMiniMokuhyouBart.m_BarsList.SetListStrings(kaniobj,4);
	
		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}


	}
	

	/** onTouchEvent ボタン押下
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent  ev){
		//UIイベント　画面タップ、ダブルタップ、ロングタップ、ドラッグなど

		try{
			float x=ev.getX();
			float y=ev.getY();
			JDPoint tap=new JDPoint();
			m_proc_HoldView.GetCalZahyoCtoK((double)x, (double)y,tap) ;
			tap.x=jkeisan.suti_cut(tap.x,3,1);tap.y=jkeisan.suti_cut(tap.y,3,1);
			
			// The search gets both the raw screen position and the map position. A null result
			// means nothing was hit, and the method falls through to return true without a redraw.
			ApexFOne ret1= SearchApexSelecterNaviLayer(x,y,tap.x,tap.y);
			 
			if( ret1!=null ){
				
				{
					String tenName=ret1.m_tenname;
					double x2=ret1.m_x;
					double y2=ret1.m_y;
					// Locale.US keeps '.' as the decimal mark so GetPropertyNextMoku can split on
					// ','. For example, point "P1" at (12.3456, -3.5) is stored as
					// "P1,12.346,-3.500".
					String Store2=String.format(Locale.US,"%s,%.3f,%.3f",tenName,x2,y2);
					AppData.m_Configsys.SetPropVal("目標点最新SEL", Store2);
					// A new target has not been reached yet, so its arrival flag is reset before
					// saving.
					AppData.m_Configsys.SetPropBoolean("目標点最新SEL_到達_", false);
					AppData.ConfigsysSave();
					Toast.makeText(pappPointa,"目標を["+tenName+"]に設定しました",Toast.LENGTH_SHORT).show();
				}

				//ルート上の目標点があったらミニリストでカレントポインターを移動する
				if(m_JMiniMokuhyouBart.m_BarsList!=null){
					Spinner apexList=(Spinner)m_JMiniMokuhyouBart.m_BarsList.findViewById(R.id.spinner1);
					ArrayList<JNameXY> pt=m_JMiniMokuhyouBart.m_BarsList.GetHoldAdapterArray();
					// Reads back the value just stored and finds its index in the list's adapter
					// array; -1 means the target is not in the list.
					JNameXY nextPointf=GetPropertyNextMoku();
					int ptInd=JNameXY.GetIndexCompare(pt, nextPointf);
					if( ptInd!=-1 ){
						// Selects the entry that follows the matched target.
						int nextInd=ptInd+1;
						apexList.setSelection(nextInd);
						((ArrayAdapter) apexList.getAdapter()).notifyDataSetChanged();
					}else{
						m_proc_HoldView.invalidate();
					}
				}else{
					m_proc_HoldView.invalidate();
				}
			    return true;//設定をする
				
			}


		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}
	    // True is returned whether or not a point was hit, and also after an exception.
	    return true;
	}

	/** スナップ選択では何もしない<BR>
	 */
	@Override
	public boolean onSingleTapUpSnap(ApexFOne ret1,JDPoint pt){
		// Snap taps are consumed without any action in this mode.
		return true;
		
	}

	/**キャンセル処理<BR>
	 * <UL> ミニリストを閉じて終了する<BR>
	 */
	@Override
	public void onCancel(){
		
		try{

			if( m_JMiniMokuhyouBart.m_BarsList!=null){
				// The list is closed first; the onFinish call that follows finds it already null
				// and does not remove it again.
				m_JMiniMokuhyouBart.clearApexList();
			}
			onFinish();

		}catch(Throwable e){
		  AppData.SCH2(e.toString());
		}



	}//onCancel
	
	/**キャンセル処理<BR>
	 * <UL> キャンセル処理する<BR>
	 */
	public void onCancelOld(){
		
		// Unlike onCancel, this closes the list when one is open and calls onFinish only when none
		// is open.
		try{

			if( m_JMiniMokuhyouBart.m_BarsList!=null){
				m_JMiniMokuhyouBart.clearApexList();
			}else{
				onFinish();
			}

		}catch(Throwable e){
		  AppData.SCH2(e.toString());
		}



	}//onCance
	/*********************************************************
	 * UNDOボタン処理
	 *********************************************************/
	@Override
	public boolean onUndo(){
		
		try{
			// There is nothing to revert in this mode, so undo always reports false.
			return false;
		
		}catch(Throwable e){
		   AppData.SCH2(e.toString());
		   return false;
		}
	}

	/**終了処理<BR>
	 * <UL> ミニリストを閉じて操作を終了する<BR>
	 */
	@Override
	public void onFinish(){
		if( m_JMiniMokuhyouBart.m_BarsList!=null){
			m_JMiniMokuhyouBart.clearApexList();
		}

		// The list is closed before the operation ends, so no dialog outlives the mode.
		m_proc_HoldView.m_pOperationSystem.OperationEND();
		
		m_proc_HoldView.invalidate();
	}//onFinish

	/**仮想画面　描画する<BR>
	 * <UL> 仮想画面を描画する<BR>
	 * @param cv
	 */
	@Override
	public  void VirualDraw(Canvas cv){

		super.VirualDraw(cv);
	}
	

	/**次のナビ目標点名を取り出す<BR>
	 * <UL> 設定に保存された「名称,X,Y」を読み取る<BR>
	 * @return
	 * <UL> 読み取れなければ null
	 */
	public static JNameXY	GetPropertyNextMoku(){
		JNameXY retXY=new JNameXY();
		StringBuilder remok=new StringBuilder();//名前
		JDouble x11=new JDouble();//座標
		JDouble y11=new JDouble();//座標
		
		try{
			
			String Store2=AppData.m_Configsys.GetPropString("目標点最新SEL");		
			String aa[]=Store2.split(",");
			// Fewer than three comma fields gives null; fields past the third are ignored. For
			// example, "A,1.0,2.0" yields name "A", x 1.0, y 2.0.
			if(aa.length<3)return null;
			boolean ret=true;
			// Both coordinate fields are checked with jbase.DoubleCheck before parsing; either
			// check failing gives null.
			if( jbase.DoubleCheck(aa[1])==false){
				ret=false;
			}
			if( jbase.DoubleCheck(aa[2])==false){
				ret=false;
			}
			if(ret==false){
				
				return null;
			}
			x11.SetValue(Double.parseDouble(aa[1]));
			y11.SetValue(Double.parseDouble(aa[2]));
			remok.setLength(0);remok.append(aa[0]);
			retXY.m_tenname=remok.toString();
			retXY.m_x=x11.getValue();
			retXY.m_y=y11.getValue();
			return retXY;
			
		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}
		return null;

	}//GetPropertyNextMoku

	/**ナビデータ目標点にすでにある目標点と登録したい目標点が同じかを調べる
	 * @return
	 */
	public static boolean isSearchNaviApex(){
		
		try{
						 
		    // With no stored target, there is nothing to match, so the result is false.
		    JNameXY apexf=GetPropertyNextMoku();
			if( apexf==null ){
				 return false;
	        }
			IOJZukeiContent.JTanetnContentsControl zk_m=new IOJZukeiContent.JTanetnContentsControl(AppData2.GetNaviLayer());
			int index=0;
			while(true){
	            JZukeiContent ret=zk_m.GetPointIndexa(index,null);
	            // The index is advanced before any check, so each continue moves on to the next
	            // entry; a null from GetPointIndexa ends the walk.
	            index++;
	            if( ret==null ){
	            	break;
	            }
	            // Only the first apex of each content is compared. A match needs equal x and y by
	            // jkeisan.EQ and then an identical name; the same position under another name
	            // keeps searching.
	            if( jkeisan.EQ( ret.m_apexfarray.get(0).m_x,apexf.m_x) &&  jkeisan.EQ( ret.m_apexfarray.get(0).m_y,apexf.m_y) ){
	            	 if( ret.m_apexfarray.get(0).m_tenname.compareTo(apexf.m_tenname)==0 ){
	            		 
	            		 return true;//すでに同じ目標点が登録されている
	            	 }else{
	            		 continue;
	            	 }
	            }
	            
	            continue;
			}

		}catch(Throwable ee){
			AppData.SCH2(ee.toString());
		}
		// Reached when no entry matched, or after an exception has been logged.
		return false;
	}
	
	
	@Override
	public String GetModeName(){
		return "目標点(旗)選択";
	}


	

}

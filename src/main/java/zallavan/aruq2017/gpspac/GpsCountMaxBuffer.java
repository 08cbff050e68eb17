/*
 * Gathers positioning results with their points until a target count is reached, so the caller can
 * average them into one fix while progress is shown on a display panel. SetInitialMode, which
 * calls clear, sets the target count, whether distance limits apply, and the 2D and height limits.
 * SetAddData is then called once per point and returns true once enough points are committed. With
 * limits off, every point is kept; with limits on, SetAddData2Seigen first gathers a run of
 * mutually close points in the front buffers, commits them, and afterwards accepts only points
 * close to the running average. Each result list is kept the same size as its paired point list.
 */
package zallavan.aruq2017.gpspac;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.primitive.JDPointZ;
import zallavan.aruq2017.basedata.primitive.JDPointZTime;

import bear.Place.TraceFlicker.vxSidePopPanelVisionGetGpsOne;

import java.util.ArrayList;

//Gps測点を最大測点数（ m_max_count ）まで蓄積し平均点を作る時に使う
//測点:カウント ４個だった場合
// 0-----------------4
//traceWindowGpsgetにAPPENDしていく 
public class GpsCountMaxBuffer {
    static final boolean m_debuggerOfLogSave = false;          
    public vxSidePopPanelVisionGetGpsOne m_TraceWindowGpsget = null;
    public ArrayList<GpsSokuiResult2> m_GpsSokuiResult2ArrayList = new ArrayList<GpsSokuiResult2>();
    public ArrayList<JDPointZTime> m_GpsSokuXYtArrayList = new ArrayList<JDPointZTime>();
    public ArrayList<GpsSokuiResult2> m_TriggerFont_GpsSokuiResult2ArrayList = new ArrayList<GpsSokuiResult2>();
    public ArrayList<JDPointZTime> m_TriggerFont_GpsSokuXYtArrayList = new ArrayList<JDPointZTime>();
    
    /**
     * Target number of committed points; SetAddData returns true once the main point list reaches
     * it.
     */
    public int m_max_count = 1; 
 
 	/**
 	 * Limits on horizontal and height distance from the current average; a value of 0 turns that
 	 * check off, and a distance exactly equal to the limit is rejected.
 	 */
 	double m_seigen2D; 
 	double m_seigenZ;
    public boolean m_SeigenGetMode = false;
  	/**
  	 * Counts points rejected after the front run has been committed; the count appears in the
  	 * panel text.
  	 */
  	int m_seigen_outsidecounter = 0;   
    public GpsCountMaxBuffer(){
    	clear();
    }
	JDPointZTime[] m_bdataTestData =new JDPointZTime[16];
	/**
	 * Restores the defaults (target 1, both limits 1.0, panel null) and empties all four lists;
	 * m_SeigenGetMode keeps its last value.
	 */
	public void clear(){
		m_bdataTestData[ 0] = new JDPointZTime(100, 100, 10, 0);	//1
		m_bdataTestData[ 1] = new JDPointZTime(100, 100, 10, 1);	//2
		m_bdataTestData[ 2] = new JDPointZTime(100, 100, 10, 2);	//3
		
		m_bdataTestData[ 3] = new JDPointZTime(100, 1000, 10, 3);	//4
		m_bdataTestData[ 4] = new JDPointZTime(100, 1001, 10, 4);	//5
		m_bdataTestData[ 5] = new JDPointZTime(100, 1002, 10, 5);	//6
		m_bdataTestData[ 6] = new JDPointZTime(100, 1003, 10, 6);	//7
		m_bdataTestData[ 7] = new JDPointZTime(100, 1004, 10, 7);	//8
		m_bdataTestData[ 8] = new JDPointZTime(100, 1005, 10, 8);	//9
		m_bdataTestData[ 9] = new JDPointZTime(100, 1006, 10, 9);	//10
		m_bdataTestData[10] = new JDPointZTime(100, 1007, 10, 10);	//11
		m_bdataTestData[11] = new JDPointZTime(100, 1008, 10, 11);	//12
		m_bdataTestData[12] = new JDPointZTime(100, 1009, 10, 12);	//13
		m_bdataTestData[13] = new JDPointZTime(100, 1000, 10, 13);	//14
		m_bdataTestData[14] = new JDPointZTime(100, 1000, 10, 14);	//15
		m_bdataTestData[15] = new JDPointZTime(100, 1000, 10, 15);	//16
		
		m_GpsSokuiResult2ArrayList.clear(); 
		m_GpsSokuXYtArrayList.clear();
		
		m_max_count = 1;
		m_TraceWindowGpsget = null;
		m_seigenZ = 1.0;
		m_seigen2D = 1.0;
		m_seigen_outsidecounter = 0;
		
		m_TriggerFont_GpsSokuiResult2ArrayList.clear();
		m_TriggerFont_GpsSokuXYtArrayList.clear();
	}
	
	/**
	 * Clears first, so configuring again discards any points already gathered.
	 */
	public void SetInitialMode( int count,boolean seigen ,double mm2Dseigen
			,double mmZseigen ){
		clear();
		m_max_count = count;
		m_SeigenGetMode = seigen;
		m_seigen2D = mm2Dseigen;
		m_seigenZ = mmZseigen; 
	}
	
	/**
	 * Counts committed points only; points still waiting in the front buffers are not included.
	 */
	public int GetNowCount(){
		return m_GpsSokuiResult2ArrayList.size();
	}
	
	public JDPointZ GlobalHeikinKeisan(){
		return HeikinKeisan();
	}


	/**
	 * Mean of the points in the front buffer, or (0,0,0) when it is empty; same arithmetic as
	 * HeikinKeisan.
	 */
	private JDPointZ GetFrontCount_HeikinKeisan(){
		int cnt =  m_TriggerFont_GpsSokuXYtArrayList.size();
		JDPointZ ret_xyz = null;
		if (cnt == 0){
			ret_xyz = new JDPointZ(0, 0, 0);
		}else {
			double x = 0, y = 0, z = 0;
			for(int i=0;i<cnt;i++){
				x+=( m_TriggerFont_GpsSokuXYtArrayList.get(i).x);
				y+=( m_TriggerFont_GpsSokuXYtArrayList.get(i).y); 
				z+=( m_TriggerFont_GpsSokuXYtArrayList.get(i).z); 
			}
			x/=cnt;
			y/=cnt;
			z/=cnt;
			ret_xyz= new JDPointZ(x,y,z);
		}
		return ret_xyz; 
	}
	
	/**
	 * Arithmetic mean of the committed points, e.g. (100,1000,10) and (100,1002,10) give
	 * (100,1001,10); an empty list gives (0,0,0), not null.
	 */
	private JDPointZ HeikinKeisan(){
		int cnt =  m_GpsSokuXYtArrayList.size();
		JDPointZ ret_xyz = null;
		if (cnt == 0){
			ret_xyz= new JDPointZ(0, 0, 0);
		}else {
			double x = 0, y = 0, z = 0;
			for(int i=0;i<cnt;i++){
				x+=( m_GpsSokuXYtArrayList.get(i).x);
				y+=( m_GpsSokuXYtArrayList.get(i).y); 
				z+=( m_GpsSokuXYtArrayList.get(i).z); 
			}
			x/=cnt;
			y/=cnt;
			z/=cnt;
			ret_xyz= new JDPointZ(x,y,z);
		}
		return ret_xyz; 
	}

	public void SetAddData2Seigen(GpsSokuiResult2 gs2,JDPointZTime bdata){ 
		// Length of front run needed before points are committed, read from configuration; 0 is
		// treated as 1.
		int mtc = AppData.m_Configsys.GetPropInt("pmpropa_gettriggercount"); if(mtc == 0) mtc = 1;

				// First point of a run: it seeds the front buffers and is not committed on this
				// call, even when the run length is 1. The panel is used here without a null
				// check, so it must be assigned before points arrive in limit mode.
				if (m_GpsSokuiResult2ArrayList.size() == 0 && m_TriggerFont_GpsSokuiResult2ArrayList.size()==0){
					m_TriggerFont_GpsSokuiResult2ArrayList.add(gs2);
					m_TriggerFont_GpsSokuXYtArrayList.add(bdata);//そのポイントを追加
					String dizi = "平均化誤差　開始条件:"+String.valueOf(m_TriggerFont_GpsSokuiResult2ArrayList.size())+"／"+String.valueOf( mtc);
					m_TraceWindowGpsget.SetDisplay(bdata, bdata, 0, m_max_count,dizi);
					return;
				}else if (m_TriggerFont_GpsSokuiResult2ArrayList.size() >0){
					// While a front run is in progress, the new point is measured against the
					// average of the run so far.
					JDPointZ baseXyz =GetFrontCount_HeikinKeisan();
					double disxy = Math.sqrt(Math.pow(baseXyz.x-bdata.x,2)+Math.pow(baseXyz.y-bdata.y,2));
					double disz = Math.abs(baseXyz.z-bdata.z);
					boolean condition = true;
					if (m_seigen2D != 0){if ( disxy>=m_seigen2D )condition = false;}
					if (m_seigenZ != 0){if( disz>=m_seigenZ )condition = false;}
					if (condition){
						m_TriggerFont_GpsSokuiResult2ArrayList.add(gs2);
						m_TriggerFont_GpsSokuXYtArrayList.add(bdata); 
						// Once the run is long enough, it moves whole into the main lists and the
						// front buffers are emptied, so later calls take the final branch; with a
						// run length of 1, the second in-range point commits two points.
						if (m_TriggerFont_GpsSokuiResult2ArrayList.size()>= mtc){
							int cnt = m_TriggerFont_GpsSokuiResult2ArrayList.size();
							
							m_GpsSokuiResult2ArrayList.addAll(m_TriggerFont_GpsSokuiResult2ArrayList);
							m_GpsSokuXYtArrayList.addAll(m_TriggerFont_GpsSokuXYtArrayList);
							m_TriggerFont_GpsSokuiResult2ArrayList.clear(); 
							m_TriggerFont_GpsSokuXYtArrayList.clear();

							String dizi = "平均化誤差　開始条件:"+String.valueOf(cnt)+"／"+String.valueOf( mtc);
							m_TraceWindowGpsget.SetDisplay(baseXyz, bdata, cnt, m_max_count,dizi);
							if(AppData.GetDebugMode()){
								int cntcnt = m_GpsSokuXYtArrayList.size();
								for(int k=0;k<cntcnt;k++){
									AppData.SCH2NoToast(String.format("GPS単点：追加[制限あり：Front処理](%.4f,%.4f,%.4f)"
											,m_GpsSokuXYtArrayList.get(k).x,m_GpsSokuXYtArrayList.get(k).y,m_GpsSokuXYtArrayList.get(k).z));
								}
							}
							return;
						}
					}else {
						// A point out of range restarts the run with itself as the only member, so
						// the run must consist of consecutive close points.
						m_TriggerFont_GpsSokuiResult2ArrayList.clear(); 
						m_TriggerFont_GpsSokuXYtArrayList.clear();
						m_TriggerFont_GpsSokuiResult2ArrayList.add(gs2);
						m_TriggerFont_GpsSokuXYtArrayList.add(bdata);//そのポイントを追加
						baseXyz = bdata;
					}
					if (m_TraceWindowGpsget  != null){
						String dizi = "平均化誤差　開始条件:"+String.valueOf(m_TriggerFont_GpsSokuiResult2ArrayList.size())+"／"+String.valueOf( mtc);
						m_TraceWindowGpsget.SetDisplay(baseXyz, bdata, 0, m_max_count,dizi);
						return;
					}
				}else { //制限を通過
					// After the run, each point is measured against the average of all committed
					// points. For example, with limits 1.0 and average (100,1000,10), the point
					// (100,1002,10) has disxy 2, which is at least 1, so it is only counted and
					// not kept.
					JDPointZ baseXyz = HeikinKeisan();
					double disxy = Math.sqrt(Math.pow(baseXyz.x-bdata.x,2)+Math.pow(baseXyz.y-bdata.y,2));
					double disz = Math.abs(baseXyz.z-bdata.z);
					boolean condition = true;
					if (m_seigen2D == 0){
						condition = true;
					}else if( disxy>=m_seigen2D ){
						condition = false;
					}
					if (m_seigenZ != 0 && disz>=m_seigenZ){
						condition = false;
					}
					if (condition){
						if(AppData.GetDebugMode()){
							AppData.SCH2NoToast(String.format("GPS単点：追加[制限あり：通常処理](%.4f,%.4f,%.4f)",bdata.x,bdata.y,bdata.z));
						}
						m_GpsSokuiResult2ArrayList.add(gs2);
						m_GpsSokuXYtArrayList.add(bdata); 
					}else {
						m_seigen_outsidecounter++; 
					}
					String dizi = "平均化誤差　制限適用数:"+String.valueOf(m_seigen_outsidecounter);
					m_TraceWindowGpsget.SetDisplay(baseXyz, bdata, m_GpsSokuiResult2ArrayList.size(), m_max_count,dizi); 
				}
	}

	/**
	 * Returns true when the committed count has reached m_max_count; nothing is removed here, so
	 * later calls keep returning true until clear or SetInitialMode.
	 */
	public boolean SetAddData(GpsSokuiResult2 gs2,JDPointZTime bdata){ 
		if (m_SeigenGetMode == false){
			if (AppData.GetDebugMode()) { 
				//ここは単点のNotSeigenの追加そのものの処理
				AppData.SCH2NoToast(String.format("GPS単点：追加点(%.4f,%.4f,%.4f)",bdata.x,bdata.y,bdata.z));
			}
		}
		
		if (m_SeigenGetMode == false) {
			// With limits off, the panel is shown the average from before this point is added, or
			// the point itself when it is the first.
			JDPointZ baseXyz=bdata;
			if (m_GpsSokuiResult2ArrayList.size()>0){
				baseXyz =HeikinKeisan();
			}
			m_GpsSokuiResult2ArrayList.add(gs2);
			m_GpsSokuXYtArrayList.add(bdata); 
			if (m_TraceWindowGpsget != null){
				m_TraceWindowGpsget.SetDisplay(baseXyz, bdata, m_GpsSokuiResult2ArrayList.size(), m_max_count,"(平均化誤差制限OFF)");
			}
		}else {
			SetAddData2Seigen(gs2, bdata); 
		}
		
		// In limit mode, points still in the front buffers do not count toward this check.
		if (m_GpsSokuXYtArrayList.size() >= m_max_count){
			int cnt = m_GpsSokuXYtArrayList.size();
			JDPointZ hei = HeikinKeisan();
			AppData.SCH2NoToast(String.format("GPS単点：平均(%.4f,%.4f,%.4f)#cnt%d",hei.x,hei.y,hei.z,cnt));
			return true; //これによって実行チェックになる
		}
		return false;
	}

}

/*
 * Reads shapefile point, polyline and polygon records from raw bytes and turns them into
 * JZukeiContent figures collected in m_SHPZData, merging vertices that share an x,y position. When
 * SetZumenVectaApex runs first, it loads the vertices of existing content into m_ApexFOneHasmap
 * and chooses main or background layer. Each record method reads little-endian fields and passes
 * every coordinate through SynchroInsertZahyo, which returns a vertex from that map or from
 * m_shp_adding_union, or creates and remembers a new one. Both maps persist across records until
 * clear() is called, so a coordinate met again in a later record reuses its vertex.
 */
package zallavan.aruq2017.shpIO;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;
import zallavan.aruq2017.basedata.subfunc.JTanetnApexUnionContent;
import zallavan.aruq2017.operation3.dcOpeCodeOneTec;

import selleNo.be.hm.base2.jkeisan;
import selleNo.be.hm.primitive.JDouble;
import selleNo.be.hm.primitive.JInteger;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SHZahyoSynchronize extends JShepeReadEngine{
	
	boolean m_vectorMainLayer = true;	//trueの時は、属性をもつメインデータ　falseのときは、背景のシンプルデータ
	
	/**
	 * Vertices created during the current load, keyed by the same "x,y" string as the lookup;
	 * searched only after m_ApexFOneHasmap misses.
	 */
	private HashMap<String,ApexFOne> m_shp_adding_union = new HashMap(32767);
	/**
	 * Vertices of the existing content; searched first, and a hit here is reported to callers as 0
	 * in jkyou.
	 */
	private HashMap<String,ApexFOne> m_ApexFOneHasmap = new HashMap<String,ApexFOne>(65535);
	
	/**
	 * Figures produced by the Add methods, in record order.
	 */
	public ArrayList<JZukeiContent> m_SHPZData = new ArrayList<JZukeiContent>();
	
	
	/**
	 * Counts polygon figures appended to m_SHPZData.
	 */
	int counter = 0;
	
	public SHZahyoSynchronize() {
	}
	
	
	/**
	 * Builds a JTanetnApexUnionContent over the given content, runs its coordinate union search
	 * and adopts the resulting vertex map; the message built by the search is discarded.
	 */
	public void SetZumenVectaApex(IOJZukeiContent contentAll,boolean bVectorMainLayer){
		JTanetnApexUnionContent aptor = new JTanetnApexUnionContent(contentAll);
		StringBuilder sbMsg = new StringBuilder();
		aptor.UnionSearchTotalZahyo(sbMsg);
		// Replaces the current map; lookups below hit it only where its keys have the same
		// "%.3f,%.3f" form.
		m_ApexFOneHasmap = aptor.GetApexFOneHasmap();
		m_vectorMainLayer = bVectorMainLayer;	//trueの時は、属性をもつメインデータ　falseのときは、背景のシンプルデータ
	}
	
	/**
	 * Empties both vertex maps so later records no longer merge with earlier ones; m_SHPZData and
	 * the layer flag are kept.
	 */
	public void clear(){
		m_shp_adding_union.clear();
		m_ApexFOneHasmap.clear();
	}
	
	
	/**
	 * Returns the vertex at (x,y), creating one when neither map has it; jkyou is set to 1 when a
	 * vertex is created and 0 when one from the existing content is returned.
	 */
	public ApexFOne SynchroInsertZahyo(double _dbex,double _dbey,double _dbez,String tenname,JInteger jkyou){		//USER座標を自己同調登録
		
		// Each coordinate goes through jkeisan.suti_cut with 3 and 1 before the key is built, and
		// a new vertex holds these processed values.
		double dbex = jkeisan.suti_cut(_dbex,3,1);
		double dbey = jkeisan.suti_cut(_dbey,3,1);
		double dbez = jkeisan.suti_cut(_dbez,3,1);

		//まず同一座標が存在するか検索
		ApexFOne apfone = null;
		// Only x and y form the key, with three decimals: x=12.3456, y=7.0 gives "12.346,7.000",
		// so points differing only in z or past the third decimal share one vertex and its first z
		// is kept.
		String strkey = String.format("%.3f,%.3f", dbex,dbey);
		apfone = m_ApexFOneHasmap.get(strkey);
		if(apfone==null){
			apfone = m_shp_adding_union.get(strkey);
			if(apfone==null){
				// Main-layer vertices get the main load opcode and SetSokuHoho(12); background
				// ones get the background opcode only.
				if (m_vectorMainLayer==true){
					apfone = ApexFOne.Make1Point(dbex, dbey, dbez,dcOpeCodeOneTec.OPECODE.NH3_LDFILE_SHP.getInt());
					apfone.m_zokusei.m_apexZokusei.SetSokuHoho(12);
				}else{
					//背景レイヤーの場合
					apfone = ApexFOne.Make1Point(dbex, dbey, dbez,dcOpeCodeOneTec.OPECODE.NH3_LDFILE_BACK_LAY_SHP.getInt());
				}
				apfone.m_tenname = tenname;
				// Remembered so the same coordinate later in this or another record returns this
				// object.
				m_shp_adding_union.put(strkey, apfone);
				jkyou.SetValue(1);
			}
		}else{
			jkyou.SetValue(0);
		}
		return apfone;
	}
	
	
	/**
	 * Same lookup and registration as SynchroInsertZahyo, but the coordinates are keyed unchanged,
	 * and new vertices are always made by Make1PointNZK with the background opcode whatever
	 * m_vectorMainLayer says.
	 */
	public ApexFOne SynchroInsertZahyoNZK(double dbex,double dbey,double dbez,String tenname,JInteger jkyou){		//USER座標を自己同調登録
		
		
		//まず同一座標が存在するか検索
		ApexFOne apfone = null;	
		String strkey = String.format("%.3f,%.3f", dbex,dbey);
		apfone = m_ApexFOneHasmap.get(strkey);
		if(apfone==null){
			apfone = m_shp_adding_union.get(strkey);
			if(apfone==null){
				apfone = ApexFOne.Make1PointNZK(dbex, dbey, dbez,dcOpeCodeOneTec.OPECODE.NH3_LDFILE_BACK_LAY_SHP.getInt());
				apfone.m_tenname = tenname;
				m_shp_adding_union.put(strkey, apfone);
				jkyou.SetValue(1);
			}
		}else{
			jkyou.SetValue(0);
		}
		return apfone;
	}
	
	
	//ポイントでまとめ同調させる
	@Override
	boolean AddShepePointData(int nInput, byte[] SHPRecords,
						String strZumenFileName,
						int IDForce,
						String[] ZokuInput,StringBuilder sbMsg){
		
		// Cleared first, so after a false return it holds only this record's error text.
		sbMsg.setLength(0);
		
		ByteArrayInputStream BaI = new ByteArrayInputStream(SHPRecords);
    	DataInputStream DaI = new DataInputStream(BaI);
		try{
			// Record fields are little-endian, so ints are byte-reversed and doubles read with
			// ReadDoubleOfReverse; the type read here is not used further, as nInput decides the Z
			// handling.
			int nType = Integer.reverseBytes(DaI.readInt());
			double x,y;
			// In the normal mode the first stored double becomes y and the second x; otherwise the
			// first is x.
			if (this.m_nSwapCoordinates==COORDINATES_TYPE_NORMAL) {
				y = JDouble.ReadDoubleOfReverse(DaI);
				x = JDouble.ReadDoubleOfReverse(DaI);
			}else{
				x = JDouble.ReadDoubleOfReverse(DaI);
				y = JDouble.ReadDoubleOfReverse(DaI);
			}
			DaI.close();
			BaI.close();
			
			
			double dbex,dbey,dbez;
			dbex = x;
			dbey = y;
			// Closing a ByteArrayInputStream has no effect, so the Z value that follows y can
			// still be read after the closes above.
			if (nInput==SHAPE_TYPE_POINTZ) {
				//PointZの場合はZ値を読み込む
				dbez = JDouble.ReadDoubleOfReverse(DaI);
			}else{
				dbez = 0.0;
			}
				
			JInteger jkyou = new JInteger();
			ApexFOne apexf;
			//USER座標を自己同調登録
			apexf = SynchroInsertZahyo(dbex,dbey,dbez,"",jkyou);
			// Only a newly created vertex gets IDForce, the attributes and its own one-vertex
			// figure; a point landing on a vertex of the existing content adds nothing and still
			// returns true.
			if(jkyou.GetValue()==1){
				//新たに登録された頂点である
				if(IDForce!=-1){
					// -1 means no forced ID.
					apexf.m_zokusei.m_apexZokusei.m_kuiID = IDForce;
				}
				if(ZokuInput!=null){
					int zoksz=apexf.m_zokusei.m_ZokuInputArray.size();
					// Replaces whatever attributes the new vertex started with by ZokuInput, in
					// order.
					apexf.m_zokusei.m_ZokuInputArray.clear();	//一度クリアする
					int len = ZokuInput.length;
					for(int ii=0;ii<len ;ii++){
						apexf.m_zokusei.m_ZokuInputArray.add(ZokuInput[ii]);
					}
				}
				ArrayList<ApexFOne> al = new ArrayList<ApexFOne>();
				al.add(apexf);
				JZukeiContent zukei = JZukeiContent.Make1Zukei_1LineMoveAp(strZumenFileName, al);
				
				{
					m_SHPZData.add(zukei);
				}
			}
			
			return true;
		}catch(Throwable tbl){
			AppData.SCH2(tbl.toString());
			sbMsg.append(tbl.toString());
		}
		return false;
	}
	
	
	/**
	 * Reads one polyline record with exactly one part and at least two points, registers each
	 * point through SynchroInsertZahyo with z=0, and stores the figure only when the whole record
	 * succeeds.
	 */
	@Override
	boolean  AddShapeLineData(int nInput, byte[] SHPRecords,
			String strZumenFileName,
			String[] ZokuInput,StringBuilder sbMsg){
		sbMsg.setLength(0);
		ArrayList<JZukeiContent> zku = new ArrayList<JZukeiContent>();
		
		JShepeReadEngine.MAINPOLYSHEPE Mainpolyshepe = new JShepeReadEngine.MAINPOLYSHEPE();
		ByteArrayInputStream BaI = new ByteArrayInputStream(SHPRecords);
		DataInputStream DaI = new DataInputStream(BaI);
		try{
			Mainpolyshepe.nType = Integer.reverseBytes(DaI.readInt());
			// Fills every slot of dbMox from the header doubles that precede the part count.
			int ld22= Mainpolyshepe.dbMox.length;
			for(int cnt1=0;cnt1<ld22;cnt1++){
				Mainpolyshepe.dbMox[cnt1] = JDouble.ReadDoubleOfReverse(DaI); 
			}
		
			Mainpolyshepe.nNumParts = Integer.reverseBytes(DaI.readInt());
			// Only single-part lines are accepted; a count of 0, or of 2 or more, fails with a
			// message.
			if (Mainpolyshepe.nNumParts>1){
				sbMsg.append("Partsが１以上です。読み込みできません。");
				DaI.close();
				BaI.close();
				return false;
			}else if(Mainpolyshepe.nNumParts<1){
				sbMsg.append("Partsが１以下です。読み込みできません。");
				DaI.close();
				BaI.close();
				return false;
			}
		
			Mainpolyshepe.nNumPoints = Integer.reverseBytes(DaI.readInt());
		
			if (Mainpolyshepe.nNumPoints<2){
				sbMsg.append("頂点数が１つです。読み込みできません。");
				DaI.close();
				BaI.close();
				return false;
			}
			
			if (Mainpolyshepe.nNumParts<1) {
				sbMsg.append("Partsが１以上です。読み込みできません。");
				DaI.close();
				BaI.close();
				return false;
			}
		
			int Asz = Mainpolyshepe.nNumParts;
			int parts[] = new int[Asz];		//各パーツの開始インデックス
			
			
			for(int cnt1=0;cnt1<Mainpolyshepe.nNumParts;cnt1++){
				try{
					parts[cnt1] = Integer.reverseBytes(DaI.readInt());
				}catch(IOException e1) {			
					e1.printStackTrace();
				}
			}	
				
			for(int cnt1=0;cnt1<Asz;cnt1++){
		
				int Npts = -1;
		
				// A part runs from its start index to the next start, and the last one to
				// nNumPoints: nNumPoints=5 with parts=[0] gives 5 points.
				if (Asz>cnt1+1){
					Npts = parts[cnt1+1] - parts[cnt1];
					
				}else{
					Npts = Mainpolyshepe.nNumPoints - parts[cnt1];	
				}
				
				// Each point is two 8-byte doubles, so 80 remaining bytes allow at most 5 points;
				// a larger count fails before any point of the part is read.
				if (Npts > BaI.available()/16){
					sbMsg.append("頂点数が不正です。読み込みできません。");
					DaI.close();
					BaI.close();
					return false;
				}
				
				ArrayList<ApexFOne> apexList = new ArrayList<ApexFOne>();
				JInteger jkyou = new JInteger();
				for(int cnt1a = 0;cnt1a<Npts;cnt1a++){			
					
					double x,y;
					x = 0.0;
					y = 0.0;
					// If a read fails, the stack trace is printed and the point is registered at
					// (0,0).
					try{
						if (this.m_nSwapCoordinates==COORDINATES_TYPE_NORMAL) {
							y = JDouble.ReadDoubleOfReverse(DaI);
							x = JDouble.ReadDoubleOfReverse(DaI);
						}else{
							x = JDouble.ReadDoubleOfReverse(DaI);
							y = JDouble.ReadDoubleOfReverse(DaI);
						}
					}catch(IOException e1) {
						e1.printStackTrace();
					}
					
					ApexFOne apexf;
					//USER座標を自己同調登録
					apexf = SynchroInsertZahyo(x,y,0,"",jkyou);
					apexList.add(apexf);
				
				}
				
				// A line's attributes go on the figure, not on its vertices as for points.
				JZukeiContent zukei = JZukeiContent.Make1Zukei_1LineMoveAp(strZumenFileName, apexList);
				
				//この部分で構成体に属性をセットする
				if(ZokuInput!=null){
					
					zukei.m_zokusei.m_ZokuInputArray.clear();	//一度クリアする
					
					int len = ZokuInput.length;
				
					for(int ii=0;ii<len ;ii++){
						zukei.m_zokusei.m_ZokuInputArray.add(ZokuInput[ii]);
					}
				}
				
				{	
					zku.add(zukei);	
				
				}
			
			}
			
			//PolyLineZの場合は、Z範囲を読み飛ばした後に各頂点のZ値を読み込む
			if(nInput==SHAPE_TYPE_POLYLINEZ){
				// Z values are matched to vertices by position, counted from each figure's
				// m_apexfarray, so they have to be read before the duplicate check below shortens
				// those lists.
				try{
					JDouble.ReadDoubleOfReverse(DaI);
					JDouble.ReadDoubleOfReverse(DaI);
					int zukeicount = zku.size();
					for(int cnt1b=0;cnt1b<zukeicount;cnt1b++){
						int Npts = zku.get(cnt1b).m_apexfarray.size();
						for(int cnt1=0;cnt1<Npts;cnt1++){
							double ZValue = JDouble.ReadDoubleOfReverse(DaI);
							zku.get(cnt1b).m_apexfarray.get(cnt1).m_z = ZValue;
						}
					}
				}catch(IOException e1) {
					e1.printStackTrace();
				}
			}
		
			int SNK = zku.size();
			for(int cnta=0;cnta<SNK;cnta++){
				// Figures are stored only here, so a record that failed earlier leaves m_SHPZData
				// unchanged, though vertices it registered stay in m_shp_adding_union.
				zku.get(cnta).m_apexfarray= JZukeiContent.RenzokuDataDouitsuCheck(zku.get(cnta).m_apexfarray,false);		//連続する同一座標をチェックする
				m_SHPZData.add(zku.get(cnta));
			}
			DaI.close();
			BaI.close();
			
			return true;
		}
		catch(Throwable tbl){
			AppData.SCH2(tbl.toString());
			sbMsg.append(tbl.toString());
		}
		// Reached only after an error; the streams are closed again and errors from closing are
		// ignored.
		try {
			DaI.close();
			BaI.close();
		}catch(Throwable tbl){}
		
		
		return false;
	}
		

	/**
	 * Reads one polygon record with any positive number of parts, one figure per part, using the
	 * same point and Z layout as AddShapeLineData.
	 */
	@Override
	boolean  AddShepePolygonData(int nInput, byte[] SHPRecords,
			String strZumenFileName,
			String[] ZokuInput,StringBuilder sbMsg){
		
		sbMsg.setLength(0);
		ArrayList<JZukeiContent> zku = new ArrayList<JZukeiContent>();
		
		JShepeReadEngine.MAINPOLYSHEPE Mainpolyshepe = new JShepeReadEngine.MAINPOLYSHEPE();
		ByteArrayInputStream BaI = new ByteArrayInputStream(SHPRecords);
		DataInputStream DaI = new DataInputStream(BaI);
		try{
			Mainpolyshepe.nType = Integer.reverseBytes(DaI.readInt());
			
			int ld22= Mainpolyshepe.dbMox.length;
			for(int cnt1=0;cnt1<ld22;cnt1++){
				Mainpolyshepe.dbMox[cnt1] = JDouble.ReadDoubleOfReverse(DaI); 
			}
			
			Mainpolyshepe.nNumParts = Integer.reverseBytes(DaI.readInt());
			
			if (Mainpolyshepe.nNumParts<1){
				sbMsg.append("Partsが１以下です。読み込みできません。");
				DaI.close();
				BaI.close();
				return false;
			}
			
			
			Mainpolyshepe.nNumPoints = Integer.reverseBytes(DaI.readInt());		//ポイントの総数
			
			// Each part start is a 4-byte int, so 12 remaining bytes allow at most 3 parts; this
			// bounds the parts array before it is allocated.
			if (Mainpolyshepe.nNumParts > BaI.available()/4){
				sbMsg.append("Partsの数が不正です。読み込みできません。");
				DaI.close();
				BaI.close();
				return false;
			}
			
			int Asz = Mainpolyshepe.nNumParts;
			int parts[] = new int[Asz];		//各パーツの開始インデックス
			
			
			for(int cnt1=0;cnt1<Mainpolyshepe.nNumParts;cnt1++){
				try{
					parts[cnt1] = Integer.reverseBytes(DaI.readInt());
				}catch(IOException e1) {			
					e1.printStackTrace();
				}
			}	
					
			for(int cnt1=0;cnt1<Asz;cnt1++){
			
				int Npts = -1;
			
				// With nNumPoints=10 and parts=[0,4], the first part gets 4 points and the second
				// 6.
				if (Asz>cnt1+1){
					Npts = parts[cnt1+1] - parts[cnt1];
						
				}else{
					Npts = Mainpolyshepe.nNumPoints - parts[cnt1];	
				}
				
				if (Npts > BaI.available()/16){
					sbMsg.append("頂点数が不正です。読み込みできません。");
					DaI.close();
					BaI.close();
					return false;
				}
				
				ArrayList<ApexFOne> apexList = new ArrayList<ApexFOne>();
				JInteger jkyou = new JInteger();
				for(int cnt1a = 0;cnt1a<Npts;cnt1a++){			
						
					double x,y;
					x = 0.0;
					y = 0.0;
					try{
						if (this.m_nSwapCoordinates==COORDINATES_TYPE_NORMAL) {
							y = JDouble.ReadDoubleOfReverse(DaI);
							x = JDouble.ReadDoubleOfReverse(DaI);
						}else{
							x = JDouble.ReadDoubleOfReverse(DaI);
							y = JDouble.ReadDoubleOfReverse(DaI);
						}
					}catch(IOException e1) {
						e1.printStackTrace();
					}
						
					ApexFOne apexf;
					//USER座標を自己同調登録
					apexf = SynchroInsertZahyo(x,y,0,"",jkyou);
					apexList.add(apexf);
					
				}
				
				JZukeiContent zukei = JZukeiContent.Make1Zukei_1LineMoveAp(strZumenFileName, apexList);
					
				if(ZokuInput!=null){
					zukei.m_zokusei.m_ZokuInputArray.clear();	//一度クリアする
						
					int len = ZokuInput.length;						
					for(int ii=0;ii<len ;ii++){
						zukei.m_zokusei.m_ZokuInputArray.add(ZokuInput[ii]);
					}
				}

					{
					
					zku.add(zukei);	
					
					}
				
				
			}
			
			//PolygonZの場合は、Z範囲を読み飛ばした後に各頂点のZ値を読み込む
			if(nInput==SHAPE_TYPE_POLYGONZ){
				try{
					JDouble.ReadDoubleOfReverse(DaI);
					JDouble.ReadDoubleOfReverse(DaI);
					
					int zukeicount = zku.size();
					for(int cnt1b=0;cnt1b<zukeicount;cnt1b++){
						int Npts = zku.get(cnt1b).m_apexfarray.size();
						for(int cnt1=0;cnt1<Npts;cnt1++){
							double ZValue = JDouble.ReadDoubleOfReverse(DaI);
							zku.get(cnt1b).m_apexfarray.get(cnt1).m_z = ZValue;
						}
					}
				}catch(IOException e1) {
					e1.printStackTrace();
				}
			}
			
			try{
				int SNK = zku.size();
				for(int cnta=0;cnta<SNK;cnta++){
					zku.get(cnta).m_apexfarray = JZukeiContent.RenzokuDataDouitsuCheck(zku.get(cnta).m_apexfarray,true);		//連続する同一座標をチェックする
					if(zku.get(cnta).m_apexfarray.size()>2){	//重複排除後の頂点数が２より多ければポリゴンフラグを立てる
						zku.get(cnta).m_polygonflag=true;
					}
					m_SHPZData.add(zku.get(cnta));
					counter++;
				}
				DaI.close();
				BaI.close();
				
				return true;
			} catch(Throwable e1) {
				m_Debug++;
				return false;
			}
		}
		catch(Throwable tbl){
			AppData.SCH2(tbl.toString());
			sbMsg.append(tbl.toString());
		}
		
		try {
			DaI.close();
			BaI.close();
		}catch(Throwable tbl){}
		
		return false;
	}
	/**
	 * Shared by all instances; counts storing failures in AddShepePolygonData.
	 */
	static int m_Debug = 0;
	
	}

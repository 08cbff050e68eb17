/*
 * Holds the raster data of one raster layer: scattered area controllers, each with its own
 * rasters, plus overview "all-map" controllers. SetRasterFolderFullPath2020 stores the folder
 * relative to DATAFOLDER, with a $(sd)/ marker for the SD raster folder.
 * GetRasterFolderFullPath2020 expands it back, and the display-name methods and the all-map size
 * check depend on that expansion. WriteSVTh and ReadSVTh stream the same layout in the same order.
 * DrawRasterOneModeLayGuiThread2 tries the first all-map raster when isRasterOfAllMapDisp allows
 * it, and only otherwise walks the areas, framing rasters through the Waku helpers.
 */
package zallavan.aruq2017.basedata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import zallavan.andaruq.A2DView;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;
import zallavan.aruq2017.basedata.primitive.JDPoint;
import zallavan.aruq2017.basedata.primitive.JSEDouble2;
import zallavan.aruq2017.basedata.primitive.StringSV;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.JInteger;
import selleNo.be.hm.primitive.JSize;
import selleNo.environment.JTerminalEnviron;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

//ラスタが含まれるエリアクラスと、全体ラスタの管理クラスを格納するコンテナクラス
public class RasterAllAreaExplosion implements Serializable {


	//シリアライズバージョン
	public static final transient byte m_version=1;
	/**
	 * Used only by Java serialization; the stream written by WriteSVTh is versioned separately by
	 * m_version.
	 */
	private static final long serialVersionUID = 1L;
	
	public String m_RasterLayerName=""; //パレットレイヤー名　倉庫名として使っていく
	public String m_RasterFolderName=""; //DATAFOLDER以降のパス。SDのラスタフォルダ配下なら先頭に$(sd)/を付ける

	public ArrayList<RasterAreaController> m_RasterArea;	//分散しているエリアごとのエリア範囲と、そのエリアに含まれるラスタの情報

	public ArrayList<RasterAreaController> m_RasterAllmap;	//全体図ラスタのエリア範囲と、そのラスタの情報
	
	
	public RasterAllAreaExplosion()
	{
		m_RasterArea=new ArrayList<RasterAreaController>();
		m_RasterAllmap=new ArrayList<RasterAreaController>();
	}
	/**
	 * Static, so one count is shared by every instance; it is incremented only when
	 * DrawRasterOneModeLayGuiThread2 gets a null bitmap.
	 */
	static int m_Debug; //bitmap未指定で描画が呼ばれた回数


	/**
	 * Keeps the part of strFolder from the first DATAFOLDER occurrence onward, marks SD-raster
	 * paths with $(sd)/ and removes one trailing slash. For example, "<SD
	 * rasters>/x/<DATAFOLDER>/maps/" is stored as "$(sd)/<DATAFOLDER>/maps". Any exception, such
	 * as a null argument, leaves the name empty.
	 */
	public void SetRasterFolderFullPath2020(String strFolder){
		try {
			String strA=AppData.APP_SDCARD_RASTERS_PATH;
			String dpath = AppData.DATAFOLDER;
			if (strFolder.indexOf(dpath)==-1){ //DATAFOLDERを含まない場合は空にする
				m_RasterFolderName="";
			}
			else{
				int sPos=strFolder.indexOf(dpath);
				// This test must run before the substring below, because the substring removes the
				// SD prefix it checks.
				boolean bSdRaster=strFolder.indexOf(strA)==0; //元のパスがSDのラスタフォルダか
				strFolder=strFolder.substring(sPos);
				if (bSdRaster){
					strFolder="$(sd)/"+strFolder;
				}
				String cc=strFolder.substring(strFolder.length()-1,strFolder.length());
				if (cc.compareTo("/")==0){
					strFolder=strFolder.substring(0,strFolder.length()-1); //末尾/を消して格納
				}
				m_RasterFolderName=strFolder;
			}
		}catch(Throwable e) {
			AppData.SCH2(e.toString());
			m_RasterFolderName="";
		}
	}

	//設定データのまま返す
	public String GetRasterFolderNameOld(){
		return m_RasterFolderName;
	}

//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
//主に画面に表示する名前は、これ
	public String GetRasterFolderNameSimple(){
		String strRet="";
		try{
			String strP=GetRasterFolderFullPath2020();
			strRet=strP; //どれにも当たらない場合はフルパスのまま返す
			String strA=AppData.APP_SDCARD_RASTERS_PATH;
			String strC=jbase.CheckSDCard();
			if (strP.indexOf(strC)==0){
				strRet=strP.substring(strC.length());
			}
			else if(strA.compareTo("")!=0 && strP.indexOf(strA)==0){
				strRet="[SD(ARUQ)]"+strP.substring(strA.length());
			}
		}catch (Throwable e){
			AppData.SCH2(e.toString());
		}
		return strRet;
	}



	//＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝
	//ラスタフォルダの種類を簡素に表示する
	public String GetRasterFolderNameSimple2(){

		String strP="";
		try{
			strP=GetRasterFolderFullPath2020();
			String strA=AppData.APP_SDCARD_RASTERS_PATH;
			String strC=jbase.CheckSDCard();
			if (strP.indexOf(strC)==0){
				String gpsrasterfolder = AppData.RASTER_ONE_FOLDER ;
				String strfolder = strP.substring(strC.length());
				if (strfolder.compareTo(gpsrasterfolder)==0){ //単体ラスタ用フォルダ
					String strfilename="";
					// With no areas, or an empty first area, the label is just "Ras1." with no
					// bracketed name.
					if (m_RasterArea.size()!=0 && m_RasterArea.get(0).m_RasterArrays.size()!=0) {
						strfilename = "[" + jbaseFile.FileCutter3(m_RasterArea.get(0).m_RasterArrays.get(0).m_Rastername, jbaseFile.FCCUT3_EXTONLY) + "]";
					}
					return "Ras1."+strfilename;
				}
				else if (strfolder.indexOf((AppData.RASTER_MULTI_FOLDER))==0){ //複数ラスタ用フォルダ
					return "RasMulti.(内蔵Strage).";
				}
				else{
					return "RasFolder不明.";
				}
			}
			else if(strA.compareTo("")!=0 && strP.indexOf(strA)==0){
				return "RasMulti.([SD(ARUQ)]).";
			}
			else{
				return "RasFolder不明.";
			}
		}catch (Throwable e){
			AppData.SCH2(e.toString());
		}
		return strP; //念のためフル表示にしておく
	}

	//$(sd)/で始まる名前はSDのラスタフォルダに読み替える
	public String GetRasterFolderFullPath2020(){
		String strRet="";
		try{
			if (m_RasterFolderName.indexOf("$(sd)/")!=0)
			{
				strRet=jbase.CheckSDCard()+m_RasterFolderName;
			}
			else
			{ //SDフォルダ
				String nameshou = jbaseFile.FileCutter3(m_RasterFolderName, jbaseFile.FCCUT3_FILEEXT);//"$(sd)/"をかっとするか
				String fpath = AppData.APP_SDCARD_RASTERS_PATH+"/" +nameshou;
				strRet=fpath;
			}
		}catch (Throwable e){
			AppData.SCH2(e.toString());
			strRet="";
		}

		return strRet;
	}

	//全データをクリア
	public void clear(){
		m_RasterLayerName="";
		m_RasterFolderName="";
		m_RasterArea.clear();
		m_RasterAllmap.clear();
	}



	/**
	 * Layout: version byte, layer name, folder name, area count and each area, then all-map count
	 * and each all-map controller. ReadSVTh reads exactly this order. Any failure is logged
	 * through SCH2 and rethrown as a generic Exception carrying only a fixed message.
	 */
	public void WriteSVTh(DataOutputStream odata)throws Exception{
		try{
			odata.writeByte(m_version);

			StringSV.WriteSVDirectTh(m_RasterLayerName, odata);
			StringSV.WriteSVDirectTh(m_RasterFolderName, odata);

			RasterAreaController cRasterAreacControl ;
			int WriteCnt = m_RasterArea.size();
			odata.writeInt(WriteCnt); //カウント書き込み

			for(int k=0;k<WriteCnt;k++){
				cRasterAreacControl  =m_RasterArea.get(k);
				cRasterAreacControl.WriteSVTh(odata);
			}

			RasterAreaController cRasterAreacControlA ;
			int WriteCntA = m_RasterAllmap.size();
			odata.writeInt(WriteCntA); //カウント書き込み

			for(int j=0;j<WriteCntA;j++){
				cRasterAreacControlA  =m_RasterAllmap.get(j);
				cRasterAreacControlA.WriteSVTh(odata);
			}



		}catch (Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("RasterAllAreaExplosion write error");
		}
	}

	/**
	 * Older or equal versions are read with the same layout. Fields are assigned as they are read,
	 * so a failure partway leaves the earlier fields already replaced. A negative count makes the
	 * ArrayList constructor throw, which surfaces as the read error.
	 */
	public void ReadSVTh(DataInputStream idata)throws Exception{
		try{
			byte ver=idata.readByte();
			// Example: a stored byte of 2 against m_version 1 raises "VersionError(2)", which the
			// catch below logs and replaces with "read error".
			if(ver>m_version){ throw new Exception(String.format("RasterAllAreaExplosion VersionError(%d)",ver)); }

			m_RasterLayerName =StringSV.ReadSVDirectTh(idata);
			m_RasterFolderName =StringSV.ReadSVDirectTh(idata);

			RasterAreaController cRasterAreacControl;
			int ReadCount = idata.readInt();
			m_RasterArea  =new ArrayList<RasterAreaController>(ReadCount);
			for(int i=0;i<ReadCount;i++){
				cRasterAreacControl =new RasterAreaController();
				cRasterAreacControl .ReadSVTh(idata);
				m_RasterArea .add(cRasterAreacControl );
			}

			RasterAreaController cRasterAreacControlA;
			int ReadCountA = idata.readInt();
			m_RasterAllmap  =new ArrayList<RasterAreaController>(ReadCountA);
			for(int j=0;j<ReadCountA;j++){
				cRasterAreacControlA =new RasterAreaController();
				cRasterAreacControlA .ReadSVTh(idata);
				m_RasterAllmap .add(cRasterAreacControlA );
			}




		}catch (Throwable e){
			AppData.SCH2(e.toString());
			throw new Exception("RasterAllAreaExplosion read error");
		}
	}


	/**
	 * Releases bitmaps of the all-map controllers first, then of the areas. An exception stops the
	 * remaining controllers and is only logged.
	 */
	public void clearRecycleBitmap(){
		try{

			RasterAreaController cRasterA ;
			int WriteCountA = m_RasterAllmap.size();
			for(int k=0;k<WriteCountA;k++){
				cRasterA  =m_RasterAllmap.get(k);
				cRasterA .RecycleBitmap();
			}
			WriteCountA = m_RasterAllmap.size();



			RasterAreaController cRaster ;
			int WriteCountB = m_RasterArea.size();
			for(int k=0;k<WriteCountB;k++){
				cRaster  =m_RasterArea.get(k);
				cRaster .RecycleBitmap();
			}
		}catch (Throwable e){
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * Same two-pass order as clearRecycleBitmap, but each controller gets its CacheRasterSC
	 * recycle call instead.
	 */
	public void RasterAllAreaExplosion_CacheRasterSC_RecycleBitmap(){
		try{

			RasterAreaController cRasterA ;
			int WriteCountA = m_RasterAllmap.size();
			for(int k=0;k<WriteCountA;k++){
				cRasterA  =m_RasterAllmap.get(k);
				cRasterA .RasterAreaController_CacheRasterSC_RecycleBitmap();
			}
			WriteCountA = m_RasterAllmap.size();



			RasterAreaController cRaster ;
			int WriteCountB = m_RasterArea.size();
			for(int k=0;k<WriteCountB;k++){
				cRaster  =m_RasterArea.get(k);
				cRaster .RasterAreaController_CacheRasterSC_RecycleBitmap();
			}
		}catch (Throwable e){
			AppData.SCH2(e.toString());
		}
	}

	/**
	 * Counts raster entries in the area controllers only, whether or not they are loaded; all-map
	 * rasters are not included.
	 */
	public int GetRasterAllMaisuu() {
		int nMaisuu=0;
		RasterAreaController cRasCntrl ;

		final int WriteCountB = m_RasterArea.size();
		for(int k=0;k<WriteCountB;k++){

			cRasCntrl  = m_RasterArea.get(k);
			nMaisuu  += cRasCntrl.m_RasterArrays.size();

		}
		return nMaisuu;
	}

	//m_Raster が null でないラスタの数を数える
	public int GetAllMaisuuEx_m_RasCnt() {


		// Unlike GetRasterAllMaisuu, this counts both lists, but only entries whose m_Raster is
		// non-null. Example: an all-map with one loaded raster plus an area holding three rasters,
		// two of them loaded, gives 3.
		int nSusumeMaisuu =0;

		//全体図ラスタの分
		final int nSusumeR4MaisuuMax = m_RasterAllmap .size();
		RasterAreaController cRasCntrl4  ;
		for (int k=0;k<nSusumeR4MaisuuMax;k++) {
			cRasCntrl4  = m_RasterAllmap.get(k);


			final int nMaxallmap = cRasCntrl4.m_RasterArrays .size();

			int jcntallmap=0;
			while(true) {
				if (nMaxallmap<=jcntallmap) {
					break;
				}
				if (cRasCntrl4.m_RasterArrays .get(jcntallmap).m_Raster !=null) {
					nSusumeMaisuu ++;
				}
				jcntallmap++;
			}

		}
		//エリアごとのラスタの分
		final int nSusumeMaisuuMax = m_RasterArea .size();


		RasterAreaController cRasCntrl ;
		for (int k=0;k<nSusumeMaisuuMax;k++) {
			cRasCntrl  = m_RasterArea.get(k);


			final int nMax = cRasCntrl.m_RasterArrays .size();

			int jcnt=0;
			while(true) {
				if (nMax<=jcnt) {
					break;
				}
				if (cRasCntrl.m_RasterArrays .get(jcnt).m_Raster !=null) {
					nSusumeMaisuu ++;
				}
				jcnt++;
			}

		}
		return nSusumeMaisuu;
	}






	/**
	 * Returns the area rasters' Bitmap references in area-then-index order, null entries included;
	 * the all-map rasters are left out.
	 */
	public ArrayList<Bitmap> GetAllBimapIcihira_Pointer() {
		ArrayList<Bitmap> bmparry =new ArrayList<Bitmap>();
		final int WriteCountB = m_RasterArea.size();
		for(int k=0;k<WriteCountB;k++){
			final int nMax = m_RasterArea.get(k).m_RasterArrays.size();
			for(int i=0;i<nMax;i++){
				bmparry.add(m_RasterArea.get(k).m_RasterArrays.get(i).m_Raster);
			}
		}
		return bmparry;
	}


	//ラスタ値から、最少、最多を探す
	public JSEDouble2 GetAreaSearchMinmax(){
		JSEDouble2 minmax =null;
		try {


			final int nCnt = m_RasterArea.size();

			for (int i = 0; i < nCnt; i++) {
				// The first area seeds the extent, so the comparisons that follow are no-ops for
				// it.
				if (i == 0) {
					minmax = new JSEDouble2();
					if (m_RasterArea.get(i).m_sizeRect==null){
						return minmax;
					}else {
						minmax.m_StartPointX = m_RasterArea.get(i).m_sizeRect.m_StartPointX;
						minmax.m_StartPointY = m_RasterArea.get(i).m_sizeRect.m_StartPointY;
						minmax.m_EndPointX = m_RasterArea.get(i).m_sizeRect.m_EndPointX;
						minmax.m_EndPointY = m_RasterArea.get(i).m_sizeRect.m_EndPointY;
					}
				}
				if (minmax.m_StartPointX >m_RasterArea.get(i).m_sizeRect.m_StartPointX){	minmax.m_StartPointX =m_RasterArea.get(i).m_sizeRect.m_StartPointX;	}
				if (minmax.m_StartPointY >m_RasterArea.get(i).m_sizeRect.m_StartPointY){	minmax.m_StartPointY =m_RasterArea.get(i).m_sizeRect.m_StartPointY;	}
				if (minmax.m_EndPointX <m_RasterArea.get(i).m_sizeRect.m_EndPointX){	minmax.m_EndPointX =m_RasterArea.get(i).m_sizeRect.m_EndPointX;	}
				if (minmax.m_EndPointY <m_RasterArea.get(i).m_sizeRect.m_EndPointY){	minmax.m_EndPointY =m_RasterArea.get(i).m_sizeRect.m_EndPointY;	}
			}

			//全体図ラスタの矩形も含める
			final int nCnta = m_RasterAllmap.size();
			for (int j = 0; j < nCnta; j++) {
				// With no areas, the first all-map rectangle starts the extent.
				if (j==0 && minmax==null) {
					minmax = new JSEDouble2();
					minmax.m_StartPointX = m_RasterAllmap.get(j).m_sizeRect.m_StartPointX;
					minmax.m_StartPointY = m_RasterAllmap.get(j).m_sizeRect.m_StartPointY;
					minmax.m_EndPointX = m_RasterAllmap.get(j).m_sizeRect.m_EndPointX;
					minmax.m_EndPointY = m_RasterAllmap.get(j).m_sizeRect.m_EndPointY;
				}
				if (minmax.m_StartPointX >m_RasterAllmap.get(j).m_sizeRect.m_StartPointX){	minmax.m_StartPointX = m_RasterAllmap.get(j).m_sizeRect.m_StartPointX;	}
				if (minmax.m_StartPointY >m_RasterAllmap.get(j).m_sizeRect.m_StartPointY){	minmax.m_StartPointY = m_RasterAllmap.get(j).m_sizeRect.m_StartPointY;	}
				if (minmax.m_EndPointX <m_RasterAllmap.get(j).m_sizeRect.m_EndPointX){	minmax.m_EndPointX = m_RasterAllmap.get(j).m_sizeRect.m_EndPointX;	}
				if (minmax.m_EndPointY <m_RasterAllmap.get(j).m_sizeRect.m_EndPointY){	minmax.m_EndPointY = m_RasterAllmap.get(j).m_sizeRect.m_EndPointY;	}
			}
			return minmax;
		}
		catch (Throwable e) {
			AppData.SCH2(e.toString());
		}
		return minmax;
	}

	//ラスタの表示、名前番号順、パターンページング対応
	public void DrawRasterOneModeLayGuiThread2( A2DView.IntefaceGetCalZahyoCCKK ICalCZahyo ,  Paint mPostPnt ,Bitmap dbitmap, StringBuilder sbuilder ,boolean bThumbnailMode )
	{
		// A null target bitmap draws nothing; it only bumps the shared counter.
		if (dbitmap==null)	{
			m_Debug ++;
			return ;
		}


		// When this is 1, drawn rasters get a frame; skipped rasters also get one outside
		// thumbnail mode.
		final int nRasHosoi = AppData.m_Configsys.GetPropInt("pm_propa_RasterBorder");		//1のときラスタ枠を描く


		boolean cansendRaster=isRasterOfAllMapDisp(ICalCZahyo);
		Canvas mCanvas=new Canvas(dbitmap);
		if(cansendRaster) {
			//全体図ラスタの貼り付け表示
			try {
				String strFulls = GetRasterFolderFullPath2020();
				if (m_RasterAllmap .size()>0) {
					// Only the first all-map controller and its first raster are ever drawn; a
					// non-empty ranking is taken as proof that valid data exists.
					ArrayList<Integer> noTomen = m_RasterAllmap.get(0).GetHyoujiPosYuusenLanking();
					if (noTomen.size() > 0) { //存在　＝正常データ存在

						JSEDouble2 raSiz= null;
						raSiz =m_RasterAllmap .get(0).m_RasterArrays.get(0).m_sizeRect;
						if(m_RasterAllmap .get(0).m_RasterArrays.get(0).DrawRasterAllMapDisp(ICalCZahyo, mPostPnt, dbitmap ) ) {

							if (nRasHosoi==1) {
								Paint CanvasDrawMozimToPaint = new Paint();
								Paint CanvasDrawMozimToPaintWhite = new Paint();

								// The frame is a thick coloured path with a thin opaque-white path
								// drawn over it. A null coloured path means the shorter screen
								// side is 2 px or less, so isolated points are drawn instead.
								Path mPath4Nagame = RasterWakuPathSetRimo( ICalCZahyo, raSiz, true, CanvasDrawMozimToPaint, -26937);
								if (mPath4Nagame != null) {
									Path mPathWhite = RasterWakuPathSetRimo( ICalCZahyo, raSiz, false, CanvasDrawMozimToPaintWhite, 0xFFffffff);
									mCanvas.drawPath(mPath4Nagame, CanvasDrawMozimToPaint);
									mCanvas.drawPath(mPathWhite, CanvasDrawMozimToPaintWhite);
								} else {
									ArrayList<Point> mPath4NagamePnt = RasterWakuPointSet_( ICalCZahyo, raSiz);
									for (int i = 0; i < mPath4NagamePnt.size(); i++) {
										mCanvas.drawPoint(mPath4NagamePnt.get(i).x, mPath4NagamePnt.get(i).y, CanvasDrawMozimToPaint);
									}
								}
							}
							// If DrawRasterAllMapDisp returns false, control falls through to the
							// per-area pass below.
							return ; //全体図を描画できたらエリアごとの描画はしない
						}

					}
				}

			}
			catch (Throwable e) {
				AppData.SCH2(e.toString());
				// An exception here also skips the area pass, so nothing more is drawn this call.
				return ;
			}
		}

		try {
			int nTomen=0;

			//	RasterOne複数対応　番号順　パターン有効対応
			RasterAreaController cRasCntrl ;
			final int nMax = m_RasterArea.size();


			for (int k=0;k<nMax;k++) {
				cRasCntrl  = m_RasterArea.get(k);
				ArrayList<Integer> noTomen = cRasCntrl.GetHyoujiPosYuusenLanking(); //表示するラスタの番号を優先順に並べたもの
				nTomen= noTomen.size();
				// The ranking runs from the last entry down to index 0, so the highest-ranked
				// raster is painted last and ends up on top.
				int kTomen= nTomen-1;
				while(true){
					if (kTomen==-1) {
						break;
					}

					int nTomenPos = noTomen.get(kTomen);

					if (	m_RasterArea.get(k).m_RasterArrays.get(nTomenPos).DrawRasterOneMode2SC(ICalCZahyo ,  mPostPnt ,dbitmap ) )//描画できた場合
					{
						//ラスタ1枚描画

						if (nRasHosoi==1) {
							Paint CanvasDrawMozimToPaint = new Paint();
							Paint CanvasDrawMozimToPaintWhite = new Paint();

							Path mPath4Nagame = RasterWakuPathSetRimo( ICalCZahyo,
									m_RasterArea.get(k).m_RasterArrays.get(noTomen.get(kTomen)).m_sizeRect,
									true, CanvasDrawMozimToPaint, -26937);
							Path mPathWhite = RasterWakuPathSetRimo( ICalCZahyo,
									m_RasterArea.get(k).m_RasterArrays.get(noTomen.get(kTomen)).m_sizeRect,
									false, CanvasDrawMozimToPaintWhite, 0xFFffffff);
							if (mPath4Nagame != null) {
								mCanvas.drawPath(mPath4Nagame, CanvasDrawMozimToPaint);
							} else {
								ArrayList<Point> mPath4NagamePnt = RasterWakuPointSet_( ICalCZahyo,
										m_RasterArea.get(k).m_RasterArrays.get(noTomen.get(kTomen)).m_sizeRect);
								for (int i = 0; i < mPath4NagamePnt.size(); i++) {
									mCanvas.drawPoint(mPath4NagamePnt.get(i).x, mPath4NagamePnt.get(i).y, CanvasDrawMozimToPaint);
								}
							}
						}
					}
					else{	//描画スキップ時
						//サムネイルでなければ枠だけ描く
						if (bThumbnailMode==false && nRasHosoi==1) {
							Paint CanvasDrawMozimToPaint = new Paint();
							Paint CanvasDrawMozimToPaintWhite = new Paint();

							Path mPath4Nagame = RasterWakuPathSetRimo( ICalCZahyo, m_RasterArea.get(k).m_RasterArrays.get(noTomen.get(kTomen)).m_sizeRect, true, CanvasDrawMozimToPaint, -3866633);
							Path mPathWhite = RasterWakuPathSetRimo( ICalCZahyo, m_RasterArea.get(k).m_RasterArrays.get(noTomen.get(kTomen)).m_sizeRect, false, CanvasDrawMozimToPaintWhite, 0xFFffffff);
							if (mPath4Nagame != null) {
								mCanvas.drawPath(mPath4Nagame, CanvasDrawMozimToPaint);
							} else {
								ArrayList<Point> mPath4NagamePnt = RasterWakuPointSet_( ICalCZahyo, m_RasterArea.get(k).m_RasterArrays.get(noTomen.get(kTomen)).m_sizeRect);
								for (int i = 0; i < mPath4NagamePnt.size(); i++) {
									mCanvas.drawPoint(mPath4NagamePnt.get(i).x, mPath4NagamePnt.get(i).y, CanvasDrawMozimToPaint);
								}
							}
						}
					}
					kTomen--;
				}
			}



		}
		catch (Throwable e) {
			// An exception abandons the remaining areas; rasters already painted stay on the
			// bitmap.
			AppData.SCH2(e.toString()); }

	}





	/**
	 * Sets mP to a non-antialiased stroke of width GetResolutionRatioKantan(4) in the given
	 * colour. For the big (coloured) frame, the width becomes the clamped inset from
	 * RasterWakuPathSet_, at least 1. A shorter side over 18 px makes the stroke dashed 15/15, and
	 * a side of 2 px or less returns null with width 1 for point drawing. The white frame uses
	 * inset 0 and keeps the original width.
	 */
	protected  Path RasterWakuPathSetRimo( A2DView.IntefaceGetCalZahyoCCKK ICalCZahyo,JSEDouble2 m_SizeRect ,
										   boolean bbigPaint, Paint mP,int color ) //ラスタ枠の四角パス
	{

		mP.setAntiAlias(false);
		mP.setStyle(Paint.Style.STROKE);
		int nSizeEx=(int) JTerminalEnviron.GetResolutionRatioKantan(4);
		mP.setStrokeWidth(nSizeEx);
		mP.setColor(color);


		Path PathRect ;
		JInteger nMain =new JInteger();
		JInteger nFulsize =new JInteger();
		if (bbigPaint)
		{
			PathRect = RasterWakuPathSet_( ICalCZahyo, m_SizeRect, nSizeEx, nMain, nFulsize);
			int nWidth = nMain.GetValue();
			if (nWidth==0) {
				nWidth=1;
			}
			if (nFulsize.GetValue()>18) { //大きい枠は破線にする
				mP.setPathEffect(new DashPathEffect(new float[]{15.0F, 15.0F}, 0.0F));
			}
			if (nFulsize.GetValue()<=2) { //小さすぎる枠はパスを使わない
				mP.setStrokeWidth(1.0F);
				return null;
			}
			mP.setStrokeWidth(nWidth);
		}
		else{
			PathRect = RasterWakuPathSet_( ICalCZahyo, m_SizeRect, 0, nMain, nFulsize); //白のときサイズ0　ときに使う。
		}

		return PathRect;
	}


	/**
	 * Maps the corners (EndX,StartY) and (StartX,EndY) to screen points p and p4, and reports the
	 * shorter screen side through nsize. It then offsets the path corners by the clamped inset,
	 * +inset from p and −inset from p4, closing back at the start.
	 */
	protected  Path RasterWakuPathSet_( A2DView.IntefaceGetCalZahyoCCKK ICalCZahyo,JSEDouble2 m_SizeRect ,
										int nhosotiOne ,JInteger nHosoti , JInteger nsize
	) //ラスタ枠の四角パス
	{
		nHosoti.SetValue(nhosotiOne);
		Path wakuPath =new Path();


		CPoint p=new CPoint(); //座標からCoodに
		CPoint p4=new CPoint(); //座標からCoodに

		ICalCZahyo.InterfcaeGetCalZahyoKtoC(m_SizeRect.m_EndPointX, m_SizeRect.m_StartPointY, p); //座標からCoodに
		ICalCZahyo.InterfcaeGetCalZahyoKtoC(m_SizeRect.m_StartPointX, m_SizeRect.m_EndPointY, p4); //座標からCoodに
		int xx=(int) Math.abs(p.x-p4.x);
		int yy=(int) Math.abs(p.y-p4.y);
		int n2;
		if (yy<xx) {n2 = yy;} //短い辺
		else {n2 = xx;}
		nsize.SetValue(n2);

		// Example: inset 4 and short side 7 give 8>=7, so the inset becomes (6/2)-1=2. A short
		// side of 3 gives 0, which is raised to 1.
		if(nhosotiOne*2>=n2)
		{
			nhosotiOne=((int)(n2-1)/2)-1;
			if (nhosotiOne<1+1-1) {
				nhosotiOne=1;
				nHosoti.SetValue(nhosotiOne);
			}else {
				nHosoti.SetValue(nhosotiOne);
			}
		}
		else{
			nHosoti.SetValue(nhosotiOne);
		}


		// An inset of 1 is reported as 1 through nHosoti but draws with no offset.
		if (nhosotiOne==1){ nhosotiOne=0;}

		wakuPath.moveTo( p.x+nhosotiOne,p.y+nhosotiOne );
		wakuPath.lineTo( p4.x-nhosotiOne,p.y+nhosotiOne );
		wakuPath.lineTo( p4.x-nhosotiOne,p4.y-nhosotiOne );
		wakuPath.lineTo( p.x+nhosotiOne,p4.y-nhosotiOne );
		wakuPath.lineTo( p.x+nhosotiOne,p.y+nhosotiOne );

		return wakuPath;
	}


	/**
	 * Covers the tiny frames for which RasterWakuPathSetRimo returns null. A short side of 0 gives
	 * one point at p. Sides of 1 or 2 give the four corners, and 2 adds five points forming a plus
	 * around p+1. Larger sides return an empty list.
	 */
	protected  ArrayList<Point> RasterWakuPointSet_( A2DView.IntefaceGetCalZahyoCCKK ICalCZahyo,JSEDouble2 m_SizeRect ) //ラスタ枠の四角を点で表す
	{
		ArrayList<Point> wakuPoints =new ArrayList<Point>();

		CPoint p=new CPoint(); //座標からCoodに
		CPoint p4=new CPoint(); //座標からCoodに

		ICalCZahyo.InterfcaeGetCalZahyoKtoC(m_SizeRect.m_EndPointX, m_SizeRect.m_StartPointY, p); //座標からCoodに
		ICalCZahyo.InterfcaeGetCalZahyoKtoC(m_SizeRect.m_StartPointX, m_SizeRect.m_EndPointY, p4); //座標からCoodに
		int xx=(int) Math.abs(p.x-p4.x);
		int yy=(int) Math.abs(p.y-p4.y);
		int n2;
		if (yy<xx) {n2 = yy;} //短い辺
		else {n2 = xx;}

		if (n2==0){
			wakuPoints.add( new Point( (int) (p.x),(int) (p.y) ) ); //ひとつ
		}
		if ( n2==1 || n2==2){
			wakuPoints.add( new Point( (int) (p.x),(int) (p.y) ) ); //よつ
			wakuPoints.add( new Point( (int) (p4.x), (int) (p.y) ) );
			wakuPoints.add( new Point( (int) (p4.x), (int) (p4.y) ) );
			wakuPoints.add( new Point( (int) (p.x), (int) (p4.y) ) );
			if (n2==2){
				wakuPoints.add( new Point( (int) (p.x+1), (int) (p.y) ) );
				wakuPoints.add( new Point( (int) (p.x+0), (int) (p.y+1) ) );
				wakuPoints.add( new Point( (int) (p.x+1), (int) (p.y+1) ) );
				wakuPoints.add( new Point( (int) (p.x+2), (int) (p.y+1) ) );
				wakuPoints.add( new Point( (int) (p.x+1), (int) (p.y+2) ) );
			}
		}

		return wakuPoints;
	}



	//全体図ラスタの画面上の高さ÷画像の高さが有効倍率以下なら全体図を表示する
	public boolean isRasterOfAllMapDisp(A2DView.IntefaceGetCalZahyoCCKK IFGetCCKK){


		JDPoint dLefdt = new JDPoint();
		JDPoint dTartgt = new JDPoint();

		// Converts the screen origin and the bottom-right of the basis rectangle back to map
		// coordinates.
		IFGetCCKK.InterfcaeGetCalZahyoCtoK(0.0,0.0,dLefdt);
		IFGetCCKK.InterfcaeGetCalZahyoCtoK(IFGetCCKK.InterfcaeGetBasisProRect().right, IFGetCCKK.InterfcaeGetBasisProRect().bottom, dTartgt);


		JSEDouble2 rDispRect =new JSEDouble2();
		rDispRect.m_StartPointX=dTartgt.x;
		rDispRect.m_StartPointY=dLefdt.y;
		rDispRect.m_EndPointX=dLefdt.x;
		rDispRect.m_EndPointY=dTartgt.y;
		final int nRasLimi = AppData.m_Configsys.GetPropInt("ラスタ全体図有効倍率");

		if (m_RasterAllmap.size() != 0) {

			try {
				CPoint chkLav1  =new CPoint();
				CPoint chkLav2 =new CPoint();

				if (m_RasterAllmap.get(0).m_RasterArrays .size()==0){	return false;				}




				JSEDouble2 zempolyRect=m_RasterAllmap.get(0).m_RasterArrays .get(0).m_sizeRect;

				IFGetCCKK.InterfcaeGetCalZahyoKtoC(zempolyRect.m_EndPointX, zempolyRect.m_StartPointY,chkLav1);
				IFGetCCKK.InterfcaeGetCalZahyoKtoC(zempolyRect.m_StartPointX, zempolyRect.m_EndPointY,chkLav2);

				JSize nRetSize=new JSize();
				StringBuilder sdir=new StringBuilder();
				String forveDir = GetRasterFolderFullPath2020();
				// The folder is expanded and the image size queried on every call, so this runs
				// for each draw.
				int rasSize = RasterOneLoaderGetDotSize.InterLoadRaster2023SizeNoRetry(forveDir, m_RasterAllmap.get(0).m_RasterArrays.get(0).m_Rastername, nRetSize, sdir);

				int nSize1 = nRetSize.m_height;  //サイズ

				if (rasSize == -1) {
					return false;
				} else {
					long xx = chkLav2.x - chkLav1.x;
					double yy = chkLav2.y - chkLav1.y;
					if ((yy / nSize1) <= nRasLimi) {
						return true;
					}
				}
			}catch(Throwable e){}
		}
		return false;
	}

}

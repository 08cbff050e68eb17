/*
 * Converts a longitude and latitude into a geoid height by bilinear interpolation over two float
 * grids held in BaseData: the geoid grid, and a second correction grid whose value can be added on
 * top. LoadGeoid must fill both static arrays before any lookup; until then every lookup returns
 * the 999 marker. GetJapanGeoidDb2024 interpolates both grids through BILINEAR_0Sta,
 * GetJapanGeoidDb2024Gassan wraps it with null checks and rounding, and testCodedOfFile runs it
 * over a text file of points. SaveGeoid builds a grid from a comma-separated text file and
 * serializes it.
 */
package zallavan.aruq2017.gpspac;

import android.app.Activity;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.base2.jbase;
import selleNo.be.hm.base2.jkeisan;

import java.io.File;
import java.util.ArrayList;

public class JapanGeoid2024 {
	
	static int	m_Debug = 0;

	/**
	 * Reads "lon lat" lines (one space between them) and writes each line with its computed value
	 * to the same name plus "out.txt", then media-scans that output. Empty lines stay as empty
	 * output lines; lines starting with "/" and lines without exactly two tokens are dropped. The
	 * correction is added only when its lookup did not return 999. A token that is not a number
	 * throws out of the method before anything is saved.
	 */
	public static void testCodedOfFile(String strFileName) {
		ArrayList<String>	listAll = new ArrayList<String>();
		ArrayList<String>	strOuts = new ArrayList<String>();

		jbaseFile.LoadTextFileAlls(strFileName, listAll);
		JDouble	jdouble = new JDouble();
		for(int i=0,icou=listAll.size();i<icou;i++) {
			if(0==listAll.get(i).compareTo("")) {
				strOuts.add("");
				continue;
			}
			int idx = listAll.get(i).indexOf("/");
			if(0 == idx) {
			} else {
				String [] strAry = listAll.get(i).split(" ");
				if(2==strAry.length) {
					double dLon = Double.parseDouble(strAry[0]);
					double dLat = Double.parseDouble(strAry[1]);

					double	dGeoid = JapanGeoid2024.GetJapanGeoidDb2024(dLon, dLat, jdouble);
					jkeisan.suti_cut(dGeoid, 4, 1);
					double dResult;
					if(999 != jdouble.getValue()) {
						dResult = jkeisan.suti_cut(dGeoid + jdouble.getValue(), 4, 1);
						m_Debug++;
					} else {
						dResult =  jkeisan.suti_cut(dGeoid, 4, 1);
					}
					String strSet = String.format("%s ,%.4f(%.6f)(%.6f)",listAll.get(i),dResult,dGeoid,jdouble.getValue()); 
					strOuts.add(strSet);
				}
			}
		}
		jbaseFile.SaveTextFileAll(strFileName+"out.txt", strOuts);
		jbaseFile.MediaScan2(ActAndAruqActivity.m_stcpappPointa, strFileName+"out.txt");
		m_Debug++;
	}




	/**
	 * Shared static grids indexed [row][column], where rows step in latitude and columns in
	 * longitude. GetJapanGeoidDb2024 reads both, and clear() and a failed load reset them
	 * together.
	 */
	public static class BaseData {
		public static float m_japanGeoidData1[][];
		public static float	m_japanGeoidDataHref1[][];

		public static void clear() {
			m_japanGeoidData1 = null;
			m_japanGeoidDataHref1 = null;
		}

		/*
		* ファイルをロード
		* ・floatwhairetsu_geoid2024b
		* ・floatwhairetsu_hrefconv2024
		* */
		public static boolean LoadGeoid(Activity act)  {
			// Only the geoid array is tested, so any call after a successful load returns at once
			// without touching the files.
			if( null != m_japanGeoidData1){
			    return true;
            }
			String sdPath = jbase.CheckSDCard() + "aruqdata/" + "floatwhairetsu_geoid2024b";
			String hrefPath = jbase.CheckSDCard() + "aruqdata/" + "floatwhairetsu_hrefconv2024";

			String debugStr = "";
			try {
				// ファイルが存在していたら正しいサイズか確認する
				File geoidFile = new File(sdPath);
				// An existing file of the wrong length is deleted so that the asset copy below
				// replaces it; both files are compared with the same expected length.
				if (geoidFile.exists()) {
					long iFileSize = geoidFile.length();
					if (iFileSize != 13475855L) {
						// サイズ合わないので消す
						geoidFile.delete();
					}
				}

				// ファイルが存在していたら正しいサイズか確認する
				File hrefFile = new File(hrefPath);
				if (hrefFile.exists()) {
					long iFileSize = hrefFile.length();
					if (iFileSize != 13475855L) {
						// サイズ合わないので消す
						hrefFile.delete();
					}
				}

				// Runs after the size checks, so a file deleted above counts as missing here.
				if(!geoidFile.exists()) {
					if (!jbase.copyAsetToStrage(act, "floatwhairetsu_geoid2024b", sdPath)) {
						AppData.SCH2("LoadGeoid2024でのfloatwhairetsu_geoid2024b　cpyError");
						return false;
					}
				}
				if(!hrefFile.exists()) {
					if (!jbase.copyAsetToStrage(act, "floatwhairetsu_hrefconv2024", hrefPath)) {
						AppData.SCH2("LoadGeoid2024でのfloatwhairetsu_hrefconv2024　cpyError");
						return false;
					}
				}

				// debugStr records how far loading got, so the catch log shows whether the first
				// deserialization finished.
				debugStr = "LoadGeoid2024#通過\r\n";
				m_japanGeoidData1 = (float[][])jbaseFile.LoadOnObject(sdPath);
				debugStr = "LoadGeoid2024#通過\r\n" + "LoadOnObject End\r\n";
				m_japanGeoidDataHref1 = (float[][])jbaseFile.LoadOnObject(hrefPath);

				return true;
			} catch(Throwable e) {
				AppData.SCH2(e.toString());
				AppData.SCH2("詳細#" + debugStr);
				m_japanGeoidData1 = null;
				m_japanGeoidDataHref1 = null;
				return false;
			}
		}

		/*
		 floatwhairetsu_hrefconv2024_binという2024用のグリッドを作成して保存する
		 * */
		public static void SaveGeoid() {
			// Replaces the live geoid array itself, so lookups made after this call read the grid
			// built here rather than the loaded one.
			long	smfbefore = selleNo.be.hm.base2.SYSTEMTIME.GetLocalTimeF();
			m_japanGeoidData1 = new float[2101][1601]; // 2101;1601
			for(int y=0;y<2101; y++) {
				for(int x=0;x<1601; x++) {
					// -9999 marks a cell with no data; BILINEAR_0Sta returns 999 when any of its
					// four corners holds it.
					m_japanGeoidData1[y][x] = (float)-9999;
				}
			}
			AppData.SCH2(String.format("(%.1f秒)", (selleNo.be.hm.base2.SYSTEMTIME.GetLocalTimeF() - smfbefore)/10000000.0));

			String strName = jbase.CheckSDCard() + "Hrefconv2024.isgout_gyaku";

			ArrayList<String> listAll = new ArrayList<String>();
			StringBuilder stbAll = new StringBuilder();
			boolean bLoadOK = jbaseFile.LoadTextFileAlls(strName, stbAll);
			if (!bLoadOK) {
                m_Debug++;
                return;
            }
			// Each line is "row,column,value"; lines with fewer than three fields are skipped.
			String strLineAry[] = stbAll.toString().split("\r\n");
			int cnt = 0;

			// The try encloses the whole loop, so a bad number or an index beyond 2100/1600 stops
			// reading, and the cells filled so far are still saved below.
			try {
				for(String strLine : strLineAry) {
					String arrStrLine[] = strLine.split("\\,");
					if( arrStrLine.length < 3) {
						m_Debug++;
						continue;
					}
					int ope0 = Integer.parseInt(arrStrLine[0]);
					int ope1 = Integer.parseInt(arrStrLine[1]);
					float d2 = Float.parseFloat(arrStrLine[2]);
					m_japanGeoidData1[ope0][ope1] = d2;
					cnt++;
				}
			} catch (Throwable e) {
				// 読み込みを打ち切り、そこまでのデータを保存する
				AppData.SCH2(e.toString());
			}
			AppData.SCH2(String.format("(%.1f秒)", (selleNo.be.hm.base2.SYSTEMTIME.GetLocalTimeF() - smfbefore)/10000000.0));


			try {
				String strBinFName = jbase.CheckSDCard() + "floatwhairetsu_hrefconv2024_bin";
				jbaseFile.SaveOnObject(strBinFName, m_japanGeoidData1);
				AppData.SCH2(String.format("書き込みCnt:%d", cnt));
			} catch (Throwable e) {

			}
			return ;
		}
	}

	/*
	* 指定の座標のジオイドを取り出す 正式
	* */
	public static double GetJapanGeoidDb2024(double dLon,double dLat,JDouble hrefconv) {
		// ******************** ↓↓↓↓↓↓　バイリニア補間  ↓↓↓↓↓↓ ******************************
		double	ng;
		// Returns the geoid value and passes the correction-grid value out through hrefconv; both
		// grids use origin lon 120, lat 15, and either result can be 999.
		ng = BILINEAR_0Sta( BaseData.m_japanGeoidData1, dLon, dLat, 120, 15);
		hrefconv.SetValue( BILINEAR_0Sta( BaseData.m_japanGeoidDataHref1, dLon, dLat, 120, 15));

		return ng;
	}



	/***
	 * 座標から、ジオイドの数値を返す。
	 * 範囲外の場合や範囲内でも保持されない場合がある。
	 * @param dLon
	 * @param dLat
	 * @param isHrefMode  0以外で測地系変換ファイルの値を加算する
	 * @return　
	 * 　範　囲　外　999

	 */
	public static double GetJapanGeoidDb2024Gassan(double dLon,double dLat,int isHrefMode) {
		// Returns 999 when either grid is unloaded, when either interpolation gives 999, or on any
		// exception. With isHrefMode 0 only the geoid is used; otherwise the correction is added
		// and the sum is passed through suti_cut with 4, then with 3.
		try {
			if( null != BaseData.m_japanGeoidData1 && null != BaseData.m_japanGeoidDataHref1 ){
			} else {
                return 999;
            }

			JDouble jdl = new JDouble();
			double	dGeoid = GetJapanGeoidDb2024(dLon, dLat, jdl);
			if(999 == dGeoid || 999 == jdl.getValue()) {
                return 999;
            }
			if(0==isHrefMode) {
				double dResult = jkeisan.suti_cut(dGeoid, 3, 1);
				return dResult;
			}
			double dResult = jkeisan.suti_cut(dGeoid + jdl.getValue(), 4, 1);
			dResult = jkeisan.suti_cut(dResult, 3, 1);
			m_Debug++;
			return dResult;

		}catch (Throwable e) {
			m_Debug++;
			return 999;
		}
	}

	/**
	 * バイリニア補間を行う
	 */
	static protected double BILINEAR_0Sta(final float[][] MapData , double x , double y , double sx , double sy ) {
		// The column index is (x - sx)/0.025 and the row index is (y - sy)/(1/60). For example,
		// x=120.0375 and y=15.025 give x1=1 and y1=1 with fractions of about 0.5, so each of the
		// four surrounding cells weighs 0.25.
		double retu, gyo;
		retu = ( x - sx ) / 0.025;
		int x1 = (int)(retu);
		gyo = ( y - sy ) / 0.016666666666666666;
		int y1 = (int)(gyo);
		double x2, y2;
		x2= retu-x1;y2= gyo - y1;
		int x1a=x1+1,y1a=y1+1;
		double d=999;
		// These bounds keep x1+1 ≤ 1600 and y1+1 ≤ 2100, the last indices of a 2101×1601 grid;
		// points outside them return d unchanged as 999.
		if(0<=x1 && x1< 1600 && 0<=y1 && y1<2100) {
			/* 四隅の並び
			1 3
			2 4
			*/
			try {
				if( MapData[y1a][x1]!=-9999 && MapData[y1a][x1a]!=-9999 &&
					MapData[y1][x1]!=-9999 && MapData[y1][x1a]!=-9999  ) {
				} else {
					return d;
				}
				
				// f1 and f3 come from row y1 and f2 and f4 from row y1+1. Each weight is the
				// product of the opposite fractional distances, so the four weights sum to 1.
				double	f1 = testConvertFlt2Dbl(MapData[y1][x1]),
						f2 = testConvertFlt2Dbl(MapData[y1a][x1]),
						f3 = testConvertFlt2Dbl(MapData[y1][x1a]),
						f4 = testConvertFlt2Dbl(MapData[y1a][x1a]);
				double F0,F1,F2,F3;
				F0= ( 1-x2)*( 1-y2)*(f1);
				F1= ( 1-x2)*( y2  )*(f2);
				F2= ( x2  )*( 1-y2)*(f3);
				F3= ( x2  )*( y2  )*(f4);
				d=F0+F1+F2+F3;
				m_Debug++;
			} catch(Throwable e) {
				// A grid that is not loaded yet throws inside the try; the error is logged and 999
				// is returned.
				AppData.SCH2(e.toString());
				return 999;
			}
		}
		return d;
	}


	/*
	* jfloat2double
	* */
	static protected double testConvertFlt2Dbl(float _dSrc) {
		// Widens the stored float and passes it through jkeisan.suti_cut with 4, 1, the same
		// arguments used for the final results.
		return jkeisan.suti_cut( _dSrc,4,1);
	}
}

/*
 * Holds a geoid height grid in a static float array and interpolates it at a coordinate. LoadGeoid
 * must succeed before GetJapanGeoid returns real heights. Until then, and for points or cells with
 * no data, 999 serves as the no-value sentinel. SaveGeoid builds the grid from a CSV of row,
 * column, value lines and writes it out as a serialized object.
 */
package zallavan.aruq2017.gpspac;

import android.app.Activity;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.base3.smallpac.jbaseFile;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;


public class JapanGeoid2011
{
	static int m_Debug=0;
	static public class BaseData
	{
		/**
		 * Indexed [row][column], with the row derived from Y and the column from X. It is null
		 * until LoadGeoid succeeds, and again after clear.
		 */
		public static float  [][] m_japanGeoidData = null;
		public static void clear() {
			m_japanGeoidData = null;
		}

		/**
		 * Returns at once when the grid is already loaded. Otherwise it copies the bundled asset
		 * to storage if the file is missing, then deserializes it. The grid is kept only if four
		 * fixed sample cells equal their expected values. Any mismatch or exception logs details,
		 * resets the array to null and returns false.
		 */
		public static boolean LoadGeoid(Activity _act)
		{
			String dbg = "";
			if(BaseData.m_japanGeoidData!=null)	return true;
			String fpath = jbase.CheckSDCard()+"aruqdata/floatwhairetsu_geoid";

			try {

				{
					File afile = new File(fpath);
					if(afile.exists()==false)
						jbase.copyAsetToStrage(_act,"floatwhairetsu_geoid",fpath);
				}

				dbg = "LoadGeoid#通過\r\n";

				BaseData.m_japanGeoidData = (float  [][])jbaseFile.LoadOnObject(fpath);
				dbg = dbg + "LoadOnObject End\r\n";
				{
					float	[][] debugData =BaseData.m_japanGeoidData;
					float d0 = debugData[242][150];
					float d1 = debugData[242][151];
					float d2 = debugData[1543][908];
					float d3 = debugData[1543][909];

					int kousei=0;
					if(d0==(float)22.0369)			++kousei;
					if(d1==(float)22.1226)			++kousei;

					if(d2==(float)26.8193)			++kousei;
					if(d3==(float)26.7822)			++kousei;

					if(kousei==4)	return true;

					dbg = dbg + (String.format("Data整合性:(%d)",kousei)) + "\r\n";
				}
			} catch (Throwable e) {
				 AppData.SCH2(e.toString());
			}

			AppData.SCH2("詳細#"+dbg);

			BaseData.m_japanGeoidData	=	null;
			return false;
		}

		static public void SaveGeoid()
		{
			long start = SYSTEMTIME.GetLocalTimeF();
			{
				// Every cell starts at 999, so positions absent from the CSV stay as the sentinel
				// that BILINEAR checks for.
				m_japanGeoidData	=	new float[1802][1202];

				for(int ii=0;ii<1802;++ii)
				{
					for(int jj=0;jj<1202;++jj)
					{
						m_japanGeoidData[ii][jj]	=	999.0f;
					}
				}
			}
			// Elapsed time in 100 ns units is divided by 10000000 to give seconds.
			AppData.SCH2(String.format("(%.1f秒)",(SYSTEMTIME.GetLocalTimeF()-start)/(double)10000000));

			{

				String fpath = jbase.CheckSDCard()+"aruqdata/gsigeo2011_ver2_1.csv";

				ArrayList<String> tmp = new ArrayList<String>();
				jbaseFile.LoadTextFileAlls2(fpath,tmp);
	
				int size = tmp.size();
				for(int ii=0;ii<size;++ii)
				{
					try {
							String[] debugarri = tmp.get(ii).split("\\,");
							if(debugarri.length>=3)
							{
								int aa	 = Integer.parseInt(debugarri[0]);
								int bb	 = Integer.parseInt(debugarri[1]);
								float geo= Float.parseFloat(debugarri[2]);
								// Lines with fewer than three fields are skipped. The first line
								// that fails to parse, or indexes outside the array, stops the
								// whole import.
								m_japanGeoidData[aa][bb] = geo;
							}

					} catch (Throwable e) {
						 AppData.SCH2(e.toString());
						 break;
					}
				}
			}
			AppData.SCH2(String.format("(%.1f秒)",(SYSTEMTIME.GetLocalTimeF()-start)/(double)10000000));

			try {
				jbaseFile.SaveOnObject(jbase.CheckSDCard()+"floatwhairetsu_geoid",m_japanGeoidData);
			} catch (Throwable e) {
			}
		}
	}



	/**
	 * X is measured from 120 and Y from 20, the grid origin. Returns 999 when no grid is loaded.
	 */
	public static float GetJapanGeoid(double X , double Y )
	{
		float ret = 999.0f;

		if(BaseData.m_japanGeoidData==null)
			return ret;

		 double orgXs = 120.0;
		 double orgYs = 20.0;

		 ret = BILINEAR(	X				,
							Y				,
							orgXs			,
							orgYs			);

		return ret;
	}

	/**
	 * Converts the point to fractional grid indices and snaps to a grid line when a fraction lies
	 * within 0.00001 of 0 or 1. Otherwise it blends the neighbouring cells. A neighbour holding
	 * 999 makes the result 999.
	 */
	protected static float BILINEAR(double px,double py,double orgXs,double orgYs)
	{
		// grid pitch: 0.025 degrees in x, 1/60 degree in y
		double bairetsux = (px-orgXs)/0.025;
		// With the +1 offset, X=120.0625 gives bairetsux=2.5, colIdx=3 and fracX=0.5. Columns 3 and 4
		// are then blended equally.
		int colIdx = (int)bairetsux	+	1;
		double bairetsuy = (py-orgYs)/0.016666666666666666;
		int rowIdx = (int)bairetsuy	+	1;

		// Each fraction is the part of bairetsux or bairetsuy after the point, so 2.5 gives 0.5.
		double fracX = bairetsux		-	(colIdx-1);
		double fracY = bairetsuy		-	(rowIdx-1);

		int		colIdx1	=	colIdx+1;
		int		rowIdx1	=	rowIdx+1;

		float ret = 999.0f;

		// The upper limits keep colIdx1 <= 1201 and rowIdx1 <= 1801, both still inside the 1202 x 1802
		// array.
		if(	0			<=	colIdx	&&
			1201		>	colIdx	&&
			0			<=	rowIdx	&&
			1801		>	rowIdx
		)	{
			try {
				float eabs = (float)Math.abs(fracY);
				float dabs = (float)Math.abs(fracX);

				// 0/1: on a grid line, 99: between grid lines
				int mode=99;
				if(eabs<0.00001f)				mode	=	0;
				else if((1.0-eabs)<0.00001f)	mode	=	1;

				int mode2=99;
				if(dabs<0.00001f)				mode2	=	0;
				else if((1.0-dabs)<0.00001f)	mode2	=	1;

				// With Y on a grid line, only the two columns of that row are blended. For
				// example, Y=20.5 gives bairetsuy 30, rowIdx 31 and mode 0.
				if(mode<10)
				{
					if(mode2<10)
					{
						// When both fractions snap, the cell itself is returned, even if it holds
						// 999. Mode 1 selects the next row or column.
						return BaseData.m_japanGeoidData[rowIdx+mode][colIdx+mode2];
					}
					int row = rowIdx+mode;
					if(BaseData.m_japanGeoidData[row][colIdx]!=999.0f && BaseData.m_japanGeoidData[row][colIdx1]!=999.0f)
						return (float)((1-fracX)*BaseData.m_japanGeoidData[row][colIdx]	+	(fracX)*BaseData.m_japanGeoidData[row][colIdx1]	);
					return ret;
				}

				// With X on a grid line and Y between lines, the two rows of that column are
				// blended.
				if(mode2<10)
				{
					int col = colIdx+mode2;
					if(BaseData.m_japanGeoidData[rowIdx][col]!=999.0f && BaseData.m_japanGeoidData[rowIdx1][col]!=999.0f)
						ret = (float)((1-fracY)*BaseData.m_japanGeoidData[rowIdx][col]	+	(fracY)*BaseData.m_japanGeoidData[rowIdx1][col]	);
					return ret;
				}

				if(	BaseData.m_japanGeoidData[rowIdx1][colIdx]!=999.0f	&&
					BaseData.m_japanGeoidData[rowIdx1][colIdx1]!=999.0f	&&
					BaseData.m_japanGeoidData[rowIdx][colIdx]!=999.0f		&&
					BaseData.m_japanGeoidData[rowIdx][colIdx1]!=999.0f	)
				{
					// The four weights sum to 1. At fracX = fracY = 0.5, the result is the plain
					// average of the four cells.
					ret = (float)(
						(1-fracX)*(1-fracY)*BaseData.m_japanGeoidData[rowIdx][colIdx]		+
						(1-fracX)*(  fracY)*BaseData.m_japanGeoidData[rowIdx1][colIdx]		+
						(1-fracY)*(  fracX)*BaseData.m_japanGeoidData[rowIdx][colIdx1]		+

						BaseData.m_japanGeoidData[rowIdx1][colIdx1]*(fracX)*(fracY)
									);
					m_Debug++;
				}
				return ret;
			} catch (Throwable e2) {
				 // Any exception is logged and reported as 999.
				 AppData.SCH2(e2.toString());
				 return 999.0f;
			}
		}

		return 999.0f;
	}

}

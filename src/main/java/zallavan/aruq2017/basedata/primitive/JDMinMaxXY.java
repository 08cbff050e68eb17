/*
 * Holds a 2D bounding box, and a nested subclass adds z. The default constructors start inverted,
 * with min at Double.MAX_VALUE and max at -Double.MAX_VALUE, so any real box widens them and
 * isInit can tell that nothing was added yet.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.andaruq.AppData;

/*
 * 平面でのミニマックス
 */
public class JDMinMaxXY
{
	
	public double	m_minx	;
	public double	m_miny	;
	public double	m_maxx	;
	public double	m_maxy	;


	public JDMinMaxXY()
	{
		m_minx = Double.MAX_VALUE	;
		m_miny = Double.MAX_VALUE	;
		m_maxx = -Double.MAX_VALUE	;
		m_maxy = -Double.MAX_VALUE	;
	}

	public JDMinMaxXY(double min_x,double min_y,double max_x,double max_y)
	{
		m_minx	=	min_x	;
		m_miny	=	min_y	;
		m_maxx	=	max_x	;
		m_maxy	=	max_y	;
	}

	//オーバーフロー、アンダーフローを調べる
	public boolean IsInfinite()
	{
		// Only infinities count here, so NaN passes as finite; each case passes a message to
		// AppData.SCH2 before returning true.
		if(Double.isInfinite(m_minx) || Double.isInfinite(m_miny))
		{
			AppData.SCH2("JDMinMaxXY.IsInfinite#minxy計算で無限大発生(1)");
			return true;
		}
		if(Double.isInfinite(m_maxx) || Double.isInfinite(m_maxy))
		{
			AppData.SCH2("JDMinMaxXY.IsInfinite#minxy計算で無限大発生(2)");
			return true;
		}
		return  false;
	}

	public	boolean	isInit()
	{
		// Start values are compared exactly, so a box that is still inverted on only some axes
		// returns false.
		if(m_minx != Double.MAX_VALUE)		return false;
		if(m_miny != Double.MAX_VALUE)		return false;
		if(m_maxx != -Double.MAX_VALUE)		return false;
		if(m_maxy != -Double.MAX_VALUE)		return false;
		
		return  true;
	}


	public static class JDMinMaxXYZ extends JDMinMaxXY
	{
		public	double	m_minz	;
		public	double	m_maxz	;

		/**
		 * The implicit super() also sets the x and y bounds to their inverted start values.
		 */
		public JDMinMaxXYZ()
		{
			m_minz = Double.MAX_VALUE	;
			m_maxz = -Double.MAX_VALUE	;
		}

		public JDMinMaxXYZ(double min_x,double min_y,double max_x,double max_y,double min_z,double max_z)
		{
			super(min_x,min_y,max_x,max_y);
			m_minz	=	min_z	;
			m_maxz	=	max_z	;
		}

		public	void	Copy( JDMinMaxXYZ  origin )
		{
			m_minx	= origin.m_minx	;
			m_miny	= origin.m_miny	;
			m_maxx	= origin.m_maxx	;
			m_maxy	= origin.m_maxy	;
			m_minz	= origin.m_minz	;
			m_maxz	= origin.m_maxz	;
		}

		//mmの範囲を含むように広げる
		public	void	AutoMimaxSelector(  JDMinMaxXYZ  mm )
		{
			// Takes the union of the two ranges, since each min only lowers and each max only
			// raises: x 0..5 merged with 3..9 becomes 0..9, and merging an inverted start box
			// changes nothing.
			if(m_maxx  < mm.m_maxx  )		m_maxx  = mm.m_maxx;
			if(m_minx  > mm.m_minx  )		m_minx  = mm.m_minx;
			if(m_maxy  < mm.m_maxy  )		m_maxy  = mm.m_maxy;
			if(m_miny  > mm.m_miny  )		m_miny  = mm.m_miny;
			if(m_maxz  < mm.m_maxz  )		m_maxz  = mm.m_maxz;
			if(m_minz  > mm.m_minz  )		m_minz  = mm.m_minz;
		}
	}

}

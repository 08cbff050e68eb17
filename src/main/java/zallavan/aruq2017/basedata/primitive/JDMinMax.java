/*
 * A double min/max pair; the default starts inverted so that any first value widens both ends.
 */
package zallavan.aruq2017.basedata.primitive;

public class JDMinMax
{

	public double	m_min	;
	public double	m_max	;


	public JDMinMax()
	{
		m_min = Double.MAX_VALUE	;
		m_max = -Double.MAX_VALUE	;
	}

	public JDMinMax(double min,double max)
	{
		m_min	=	min	;
		m_max	=	max	;
	}

}

/*
 * Mutable record of four double values, all starting at zero.
 */
package selleNo.be.hm.primitive;

public class JHokoKyori {
	public double m_hoko = 0;
	public double m_kodo = 0;
	public double m_sya_kyori = 0;
	public double m_s_kyori = 0;
}

/*
 * Holds the coordinates m_x, m_y and m_z, further double values and the string m_TenName as public
 * fields. The constructor and Free both reset every number to 0.0 and m_TenName to an empty
 * string.
 */
package selleNo.be.hm.base2;

public class dcApex_InfoItemSSAA {
	    	
	public double     m_x;
	public double     m_y;
	public double     m_z;
		    	
	public double     m_houi;
	public double     m_zihoku;
	public double     m_h_kyori;
	public double     m_syakyori;
	
	
	public double m_hitaka;
	
	
	public String     m_TenName;
	public double     m_EntyokuKaku;
	public dcApex_InfoItemSSAA()
	{
		m_TenName	 = "";
		m_EntyokuKaku = 0.0;
		Free();
	}
	
	public void Free()
	{
		m_z			=0.0;
		m_y			=0.0;
		m_x			=0.0;
		m_houi				=0.0;
		m_zihoku			=0.0;
		m_h_kyori			=0.0;
		m_syakyori			=0.0;
		m_hitaka			=0.0;
		
		{
			m_TenName	 = "";
			m_EntyokuKaku = 0.0;
		}
		return;
	}
}

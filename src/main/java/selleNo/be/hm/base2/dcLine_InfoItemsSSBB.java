/*
 * Groups a list of dcApex_InfoItemSSAA entries with three double totals. The constructor and Free
 * both empty the list and zero the totals, keeping the same list object for reuse.
 */
package selleNo.be.hm.base2;

import java.util.ArrayList;

public class dcLine_InfoItemsSSBB {
    

    	
	public ArrayList<dcApex_InfoItemSSAA>	m_Apex = new ArrayList<>();
	
	

	public double     m_total_syakyori;
	public double     m_totak_kyori;
	public double     m_menseki;
	

	

	public dcLine_InfoItemsSSBB()
	{

		m_Apex					.clear();

		m_menseki				= 0.0;
		m_totak_kyori			= 0.0;
		m_total_syakyori		= 0.0;

	}
	
	public void Free()
	{
		
		m_Apex						.clear();

		m_menseki				=0.0;
		m_totak_kyori			=0.0;
		m_total_syakyori		=0.0;

	}
}

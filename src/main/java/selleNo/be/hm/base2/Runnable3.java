/*
 * Runnable that holds two objects for an overriding run to read; its own run does nothing.
 */
package selleNo.be.hm.base2;

public class Runnable3 implements Runnable{

	public Object m_HolderObject;
	public Object m_HolderObject2;

	public Runnable3(Object pHolderObject , Object pHolderObject2)
		{
		m_HolderObject = pHolderObject;
		m_HolderObject2 = pHolderObject2;
		}

	public void run()
		{
		}


	}

/*
 * Runnable that carries one caller-supplied object; its run does nothing.
 */
package be.solvifen.time.support;

public class Runnable2  implements Runnable {

	public Object m_HolderObject;
	
	public Runnable2( Object obj ){
		m_HolderObject	=	obj;
	}
	
	@Override
	public void run()
	{
	
	}

}

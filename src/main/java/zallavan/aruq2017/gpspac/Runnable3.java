/*
 * Carries two objects to code that takes a Runnable; run itself does nothing.
 */
package zallavan.aruq2017.gpspac;

/*
* 二つのオブジェクトを保持するRunnable
* */
public class Runnable3 implements Runnable{
	public Object m_HolderObject = null;
	public Object m_HolderObject2 = null;
	public Runnable3(Object mb,Object mb2) {
		m_HolderObject = mb;
		m_HolderObject2 = mb2;
	}
	
	@Override
	public void run() {
		// 何もしない
	}
	
}

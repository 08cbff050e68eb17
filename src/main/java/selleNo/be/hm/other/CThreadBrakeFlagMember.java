/*
 * Holds a volatile stop flag, so a write by one thread is seen by others.
 */
package selleNo.be.hm.other;

public class CThreadBrakeFlagMember {
	public volatile boolean		m_keisanStop = false;		//プログラム中断または終了
}

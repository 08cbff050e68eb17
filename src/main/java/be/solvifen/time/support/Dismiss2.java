/*
 * Callback contract for the dialog dismiss listeners in JAlertDialog2, which report a result
 * Bundle and a boolean flag. The three nested classes implement it with empty bodies and only keep
 * one, two or three arbitrary objects in public fields, so a subclass that overrides
 * DissmasFunction can read them.
 */
package be.solvifen.time.support;

import android.os.Bundle;

public interface Dismiss2
{
	/**
	 * Implementations must accept a null Bundle, because JAlertDialog2's listeners pass null on
	 * cancel and whenever no result is produced.
	 */
	void DissmasFunction(Bundle argbundle, boolean argb);

	static class Dismiss2B implements Dismiss2
	{
		public Object m_HolderObject = null;
		public Dismiss2B(Object argholder) { this.m_HolderObject = argholder; }

		@Override
		public void DissmasFunction(Bundle argbundle, boolean argb)
		{

		}
	}

	static class Dismiss2C implements Dismiss2
	{
		public Object m_HolderObject = null;
		public Object m_HolderObject2 = null;
		public Dismiss2C(Object argholder, Object argHolde2) { this.m_HolderObject = argholder; this.m_HolderObject2 = argHolde2; }
		@Override
		public void DissmasFunction(Bundle argbundle, boolean argb)
		{

		}
	}

	static class Dismiss2D implements Dismiss2
	{
		public Object m_HolderObject = null;
		public Object m_HolderObject2 = null;
		public Object m_HolderObject3 = null;

		public Dismiss2D(Object argholder, Object argholde2, Object argholde3)
		{
			this.m_HolderObject  = argholder;
			this.m_HolderObject2 = argholde2;
			this.m_HolderObject3 = argholde3;
		}

		@Override
		public void DissmasFunction(Bundle argbundle, boolean argb)
		{

		}
	}
}

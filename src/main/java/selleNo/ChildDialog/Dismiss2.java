/*
 * Defines one callback that receives a result Bundle and a cancel flag when a dialog closes, plus
 * three implementations that carry caller objects into it. One only stores an object, one passes a
 * stored object, and one passes a stored varargs array to an overridable method.
 */
package selleNo.ChildDialog;

import android.os.Bundle;

public interface Dismiss2
{
	public abstract void DissmasFunction(Bundle bundle,boolean po_cancel);


	public class Dismiss2B implements Dismiss2{
		public Object		m_HolderObject;
		public Dismiss2B(Object po_Object)
		{
			m_HolderObject = po_Object;
		}

		@Override
		public void DissmasFunction(Bundle bundle, boolean po_cancel) {

		}

	}
	public class Dismiss2C implements Dismiss2{
		public Object		m_HolderObject;
		public Dismiss2C(Object po_Object)
		{
			m_HolderObject = po_Object;
		}

		@Override
		public void DissmasFunction(Bundle bundle, boolean po_cancel) {
			// Forwards the stored object, so subclasses override DissmasFunctionObject rather than
			// this method.
			DissmasFunctionObject(bundle,po_cancel, m_HolderObject);
		}

		public void DissmasFunctionObject( Bundle bundle, boolean po_cancel, Object m_HolderObject)
		{
		}

	}

	public class Dismiss2Kahen implements Dismiss2{
		Object[] m_HoldObjects;
		public Dismiss2Kahen(Object... arg) {
			m_HoldObjects = arg;
		}

		@Override
		public void DissmasFunction(Bundle bundle, boolean po_cancel) {
			DissmasFunctionObject(bundle,po_cancel, m_HoldObjects);
		}

		public void DissmasFunctionObject( Bundle bundle, boolean po_cancel, Object[] m_HolderObjects)
		{
		}
	}
}

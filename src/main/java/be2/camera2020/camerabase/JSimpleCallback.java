/*
 * Declares callback shapes that take an int command number, an Object or a String;
 * JSimpleCallback2 stores a holder object, and its CallbackJump(int) does nothing.
 */
package be2.camera2020.camerabase;

public interface JSimpleCallback {
	void CallbackJump(int CMDNO);

	interface JSimpleCallbackObject {
		public void CallbackJump(Object Val);
	}

	interface JSimpleCallbackString {
		public void CallbackJump(String Val);
	}

	public class JSimpleCallback2 implements JSimpleCallback {
		public Object m_HolderObject;

		public JSimpleCallback2(Object HolderObject2) {
			m_HolderObject = HolderObject2;
		}

		@Override
		public void CallbackJump(int CMDNO) {
		}


	}
}

/*
 * Mutable int holder, plus a static writer that emits an int either big-endian or with its bytes
 * reversed.
 */
package be2.camera2020.cameraprimitve;

import java.io.DataOutputStream;
import java.io.IOException;

public class JInteger {

	public static final int S_BIG = 2;
	public static final int S_LITTLE = 1;

	private int m_value;

	public JInteger() {

	}

	public JInteger(int value1) {
		m_value = value1;
	}

	public void SetValue(int value) {
		m_value = value;
	}

	public int GetValue() {
		return m_value;
	}

	/**
	 * bSeq equal to S_BIG writes high byte first; any other value writes the bytes swapped, so
	 * 0x01020304 goes out as 04 03 02 01.
	 */
	public static void WriteOfReverseIO(DataOutputStream dstm, int iVal, int bSeq) throws IOException {

		if (bSeq == S_BIG) {
			dstm.writeInt(iVal);
		} else {
			int reverseint = Integer.reverseBytes(iVal);
			dstm.writeInt(reverseint);
		}
	}
}

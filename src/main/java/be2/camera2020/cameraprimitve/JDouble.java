/*
 * Holds a mutable double and provides static helpers that read and write doubles over data streams
 * in either byte order. DataInputStream and DataOutputStream are big-endian by default, so
 * little-endian data has its eight bytes swapped.
 */
package be2.camera2020.cameraprimitve;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JDouble {

	public static final int S_BIG = 2;
	public static final int S_LITTLE = 1;

	private double m_value; // Double

	public JDouble(double value) {
		m_value = value;
	}

	public JDouble() {

	}

	/**
	 * Reads eight bytes high-first and then swaps them, so a double stored low byte first comes
	 * back with its correct value.
	 */
	public static double ReadDoubleOfReverse(DataInputStream dstm) throws IOException {
		long val = dstm.readLong();
		return Double.longBitsToDouble(Long.reverseBytes(val));
	}

	/**
	 * Only S_BIG writes the double as DataOutputStream does; any other bSeq, S_LITTLE included,
	 * writes its eight bytes in reverse order.
	 */
	public static void WriteOfReverseIO(DataOutputStream dstm, double value, int bSeq) throws IOException {
		if (bSeq == S_BIG) {
			dstm.writeDouble(value);
		} else {
			long reverselong = Double.doubleToLongBits(value);
			reverselong = Long.reverseBytes(reverselong);
			dstm.writeLong(reverselong);
			reverselong = Long.reverseBytes(reverselong);
			value= Double.longBitsToDouble(reverselong);
		}

	}

	public void SetValue(double value) {
		m_value = value;
	}

	public double getValue() {
		return m_value;
	}

}

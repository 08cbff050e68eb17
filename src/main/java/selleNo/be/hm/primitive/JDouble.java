/*
 * Mutable double holder plus static helpers that read and write doubles through Data streams in
 * either byte order.
 */
package selleNo.be.hm.primitive;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class JDouble {

	public static final int S_LITTLE = 1;
	public static final int S_BIG = 2;

	private double m_value;
	public JDouble(double v){
		m_value = v;
	}
	public JDouble() {
	}

	public	void SetValue(double v){
		m_value = v;
	}

	public double getValue(){
		return m_value;
	}

    /**
     * readLong takes the eight bytes big-endian, and reversing them means the stream is read as
     * little-endian.
     */
    public static double ReadDoubleOfReverse(DataInputStream data) throws IOException{
    	long tmp = data.readLong();
    	long ipt = Long.reverseBytes( tmp );
        double iplt = Double.longBitsToDouble(ipt);
        return(iplt);
    }
    /**
     * Only S_BIG writes the double unchanged; any other endian value, S_LITTLE included, writes
     * the byte-reversed bits.
     */
    public static void WriteOfReverseIO(DataOutputStream data,double value,int endian) throws IOException{
        if (endian == S_BIG){
        	data.writeDouble(value);
        	return;
        } else {
            long bin = Double.doubleToLongBits(value);
        	long ttt = Long.reverseBytes( bin );
            data.writeLong(ttt);
            Double.longBitsToDouble(Long.reverseBytes(ttt) );
        }

    }

}

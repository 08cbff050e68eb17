/*
 * Mutable int holder with a helper that writes an int in either byte order.
 */
package selleNo.be.hm.primitive;

import java.io.DataOutputStream;
import java.io.IOException;

public class JInteger {

	public static final int S_LITTLE = 1;
	public static final int S_BIG = 2;

	private int m_value;

	public JInteger() {
	}
	public JInteger(int v){
		m_value = v;
	}

	public	void SetValue(int v){
		m_value = v;
	}

	public	int GetValue(){
		return m_value;
	}
	
    /**
     * S_BIG writes big-endian as DataOutputStream does. Any other value reverses the bytes first,
     * so 1 is written as 01 00 00 00.
     */
    public static void WriteOfReverseIO(DataOutputStream data,int value,int endian) throws IOException{
        if (endian == S_BIG){
        	data.writeInt(value);
        	return;
        } else {
        	int ttt = Integer.reverseBytes( value );
        	data.writeInt(ttt);
        }

    }

}

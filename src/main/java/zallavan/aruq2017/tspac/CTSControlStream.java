/*
 * Holds the reader and output stream of a device link so that code other than the opener can reach
 * them. SetIOStream replaces both together, and the getters return null until it is first called.
 */
package zallavan.aruq2017.tspac;

import java.io.BufferedReader;
import java.io.OutputStream;

public class CTSControlStream {
	private BufferedReader m_pBufferedReader = null;
	private OutputStream m_pOutput = null;

	public CTSControlStream(){
	}

	public void SetIOStream(BufferedReader pBufferedReader, OutputStream pOutput){
		this.m_pBufferedReader = pBufferedReader;
		this.m_pOutput = pOutput;
	}

	public BufferedReader GetInputBuffer(){
		return(this.m_pBufferedReader);
	}

	public OutputStream GetOutputStream(){
		return(this.m_pOutput);
	}

}

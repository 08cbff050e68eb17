/*
 * A caller sets m_rgnet_address and m_rgnet_port and then calls Runningtest, which starts a new
 * thread on every call.
 */
package zallavan.DataCoomunication.rgnetprotcol;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import java.nio.channels.SocketChannel;

// 接続失敗時のTCPIP疎通テスト（接続できるかだけを別スレッドで確かめ、結果をログに残す）
public class TcpElectricRun {
	public ActAndAruqActivity m_pappPointa = null;
	public String m_rgnet_address = "";
	public String m_rgnet_port = "0";
	/**
	 * Written from the worker thread; another thread sees the previous text until the test ends.
	 */
	public String m_runningExecRersponse = "";

	public void Runningtest(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder err = new StringBuilder();
				String testPortNumberStr = String.format("[%s-port%s]", m_rgnet_address, m_rgnet_port);
				try {
					// The port text is parsed here, so a non-numeric port throws and is recorded
					// as a failure by the catch.
					SocketChannel soc = SocketChannelLib.OpenSocketChannelHm(m_rgnet_address, Integer.parseInt(m_rgnet_port), 3000, err);
					if (soc != null) {
						// The channel is closed at once; only whether it opened is recorded.
						soc.close();
						m_runningExecRersponse = String.format("[TcpElectricRun]通信テスト（%s）成功", testPortNumberStr);
					} else {
						m_runningExecRersponse = String.format("[TcpElectricRun]通信テスト（%s）失敗#%s", testPortNumberStr, err.toString());
					}
				} catch (Throwable ex) {
					m_runningExecRersponse = String.format("[TcpElectricRun]通信テスト（%s）失敗#%s", testPortNumberStr, ex.toString());
				}
				AppData.SCH2NoToast(m_runningExecRersponse);
			}
		}).start();
	}
}

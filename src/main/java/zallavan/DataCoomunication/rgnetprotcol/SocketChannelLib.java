/*
 * Opens a blocking TCP connection on a helper thread while the caller sleeps for the timeout, so a
 * slow connect never holds the caller longer than nMillTimeOut ms. The helper interrupts the
 * caller on success or failure to end the wait early. fAboredFlag, guarded by its own lock,
 * decides whether a finished socket is handed back or closed. A returned channel is in
 * non-blocking mode. Null means failure, with the reason written over errerText_.
 */
package zallavan.DataCoomunication.rgnetprotcol;

import selleNo.be.hm.primitive.JBoolean;

import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

//タイムアウト付きでSocketChannelを接続する
public class SocketChannelLib {
	//別スレッドで接続し、呼び出し元は指定時間だけ待つ（接続後はノンブロッキング）
	public static SocketChannel OpenSocketChannelHm(String URL_Host,int m_SendPort,int nMillTimeOut,StringBuilder errerText_){
		final int int_thread_sec = nMillTimeOut;
		final StringBuilder errerText = errerText_;
		final String URL_Host2 = URL_Host;
		final int m_SendPort2 = m_SendPort;

		final SocketChannel[] sockChannel = {null};
		final JBoolean fThreadError = new JBoolean();
		final JBoolean fThreadSuccess = new JBoolean();
		final JBoolean fAboredFlag = new JBoolean();

		final Thread currentThread = Thread.currentThread();
		Thread inputThread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//ドメイン・ポート指定
					sockChannel[0] = SocketChannel.open(new InetSocketAddress(URL_Host2, m_SendPort2));
					synchronized (fAboredFlag) {
						//待ち時間を過ぎていれば呼び出し元へ返せないので閉じる
						if(fAboredFlag.GetValue()){
							if(sockChannel[0] != null)
								sockChannel[0].close();
							return;
						}
						if(sockChannel[0] != null){
							sockChannel[0].configureBlocking(false);
							fThreadSuccess.SetValue(true);
						}
						currentThread.interrupt();
					}
				} catch (Throwable ex) {
					synchronized (errerText) {
						errerText.setLength(0);//リセット
						errerText.append(ex.toString() + "\n");
					}

					fThreadError.SetValue(true);

					//待ち時間内なら呼び出し元の待機を解除する
					if(! fAboredFlag.GetValue())
						currentThread.interrupt();
				}
			}
		});
		inputThread.start();

		try {
			Thread.sleep(int_thread_sec);
			synchronized (fAboredFlag) {
				if(fThreadSuccess.GetValue()){
					// The success interrupt can arrive after the sleep has already ended. This
					// line clears that pending flag so the caller's next blocking call is not
					// interrupted.
					Thread.interrupted();
					return sockChannel[0];
				}
				fAboredFlag.SetValue(true);
			}
		} catch (Throwable ex) {
			// This branch runs when the helper's interrupt cuts the sleep short. A connect error
			// falls through to return null.
			if(fThreadSuccess.GetValue()){
				return sockChannel[0];
			}
		}

		//接続エラーがなければタイムアウト
		if(fThreadError.GetValue() == false){
			synchronized (errerText) {
				errerText.setLength(0);//リセット
				errerText.append("Socket Time Out:(sec):" + String.valueOf(nMillTimeOut) + "\n");
			}
			return null;
		}

		return null;
	}
}

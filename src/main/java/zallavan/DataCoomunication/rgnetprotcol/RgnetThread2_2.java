/*
 * Keeps an established session running on its own thread. Each pass checks the heartbeat deadline,
 * receives for a while through JProtcolMultiLooper, answers heartbeats, passes command 107
 * messages to the callback, ends on a command 106 disconnect notice, then drains the shared queue
 * m_sousinBuffer onto the socket. SetScoket and SetSousinBuffer must be called before start, since
 * the queue is used without a null test. Setting m_stopBreaker ends the loop: queued data is then
 * dropped and a command 106 "ClientDisconnect" is sent. Errors and the reason for stopping collect
 * in m_build_err.
 */
package zallavan.DataCoomunication.rgnetprotcol;

import selleNo.be.hm.base2.SYSTEMTIME;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class RgnetThread2_2 extends Thread{
	private SocketChannel	m_sockety = null;//接続チャンネル
	public boolean m_stopBreaker = false;//強制ストッププログラム

	//エラーデータ
	StringBuilder m_build_err = new StringBuilder();
	rgnet_protcol_synchro m_sousinBuffer = null;

	public interface simpleMessageCallback {
		//サーバーからクライアントに送信される簡易メッセージを受け取る
    	void messagefunction(int ID ,String MessageText);
	}
	private simpleMessageCallback m_messagecallback = null;


	/**
	 * Zero means no heartbeat has arrived yet, which turns off the deadline check until the first
	 * one arrives.
	 */
	long m_ServerHeartBeatFiletime = 0;//サーバーからのハートビートの受信監視用
	long m_ServerHeartBeatErrorInterval = 30; //30秒以内にハートビートの受信がなかったら断絶とする

	//初期データセット
	public void SetSousinBuffer(rgnet_protcol_synchro sousinBuffer_){
		m_sousinBuffer = sousinBuffer_;
	}

	public void SetMessageCallBack(simpleMessageCallback messagecallback_){
		m_messagecallback = messagecallback_;
	}

	public String GetErrorMessage(){
		return m_build_err.toString();
	}

	public void SetScoket(SocketChannel sokcety_){
		m_sockety = sokcety_;
	}

	public void CloseSocket(){
		try{
			if(m_sockety != null)
				m_sockety.close();
		}catch (Throwable ex){
		}
		m_sockety = null;
	}

	/**
	 * Clears the stop request and any earlier error text.
	 */
	public void InitialLoop(){
		m_stopBreaker = false;
		m_build_err.setLength(0);
	}

	@Override
	public void run(){
		try{
			//秒をGetLocalTimeFの単位(100ナノ秒)に変換
			m_ServerHeartBeatErrorInterval = m_ServerHeartBeatErrorInterval * 10000000L;

			if(m_sockety == null){
				m_build_err.append("Socket未定義エラー" + "\n");
				this.CloseSocket();
				return;
			}

			if(m_sockety.isConnected() == false){
				m_build_err.append("Socket接続されていません" + "\n");
				this.CloseSocket();
				return;
			}

			JProtcolSingleBat	sing_bat = new JProtcolSingleBat();
			sing_bat.SetScoket(m_sockety);

			ArrayList<rgnet_protcol> HttpRecieve_buff = new ArrayList<rgnet_protcol>();

			JProtcolMultiLooper	multi_bat = new JProtcolMultiLooper();
			multi_bat.SetScoket(m_sockety);

			//Loop
			for(;;){
				long ltime = SYSTEMTIME.GetLocalTimeF();
				if(m_ServerHeartBeatFiletime != 0){
					// Example: if the last heartbeat arrived at time T, any time of T +
					// 300,000,000 or later closes the channel.
					if(ltime - m_ServerHeartBeatFiletime >= m_ServerHeartBeatErrorInterval){
                        m_build_err.append("HeartBeat間隔リミットオーバー(切断)\n");
                        this.CloseSocket();
						return;
                    }
                }

				//受信
				boolean fOK = multi_bat.ReceiveOperate(HttpRecieve_buff,m_build_err);
				if(fOK == false){
					return;
				}

				//受信処理
				if(HttpRecieve_buff.size() > 0){
					for(rgnet_protcol protc :HttpRecieve_buff){
						//ハートビートへの応答を送信バッファに書き込み
						if(protc.m_commandID == 51){
							// The reply is queued instead of being written directly, so it goes
							// out in the send loop below after the whole received batch is
							// handled.
							rgnet_protcol ackBat = rgnet_protcol.makeCupsel((short)52, "");
							m_sousinBuffer.SetData(ackBat);

							m_ServerHeartBeatFiletime = SYSTEMTIME.GetLocalTimeF();

							continue;
						}
						if(protc.m_commandID == 107){
							if(m_messagecallback != null){
								//これらの返答はまったく気にせず通信を継続
								m_messagecallback.messagefunction(protc.m_commandID, protc.m_TextData);
							}
						}
						// Both forms of disconnect notice close the channel and end the thread;
						// only the recorded text differs.
						if(protc.m_commandID == 106){
							if(protc.m_TextData.compareTo("") == 0){
								m_build_err.append("106:サーバから切断通知[NonText]\n");
								this.CloseSocket();
								return;
							}
							m_build_err.append("106:サーバから切断通知[" + protc.m_TextData + "]\n");
							this.CloseSocket();
							return;
						}
					}
					HttpRecieve_buff.clear();
				}

				//ストップ
				if(m_stopBreaker != false){
					break;
				}

				//送信コードループ
				//rgnet_protcol_synchroにデータがあればコードを取り出して送る
				for(;;){
					// Drains the queue completely on every pass. A null entry is skipped and the
					// loop goes on.
					if(m_sousinBuffer.GetCount() > 0){
						rgnet_protcol protBat = m_sousinBuffer.GetDataOne();
						if(protBat != null){
							fOK = multi_bat.SendOperate(protBat,m_build_err);
							if(fOK == false){
								m_build_err.append("RgnetThread2_2#run#異常終了" + "\n");
								this.CloseSocket();
								return;
							}
						}
					}else{
						break;
					}
				}

				try{
					Thread.sleep(50);
				}catch (Throwable ex){
				}
			}

			//クローズ前に送信バッファのデータを全クリア
			m_sousinBuffer.clear();

			//サービス切断
			boolean fOK = multi_bat.SendOperate(rgnet_protcol.makeCupsel((short)106,"ClientDisconnect"),m_build_err);
			if(fOK == false){
				// Both branches wait the same second, which gives the peer time to receive the
				// notice before the thread ends.
				Thread.sleep(1000);
				m_build_err.append("異常終了" + "\n");
			}else{
				//切断時間で相手側が受け取るタイム(1000は適当)
				Thread.sleep(1000);
				m_build_err.append("クライアントからの切断、正常終了処理\n");
			}

		}catch (Throwable ex){
			m_build_err.append("RgnetThread2_2#run#その他のエラー" + "\n");
			//詳細なし
			return;
		}
	}
}

/*
 * Sends single encoded packets on a shared SocketChannel, and receives by polling the channel in
 * small chunks until sw_timeout reports TimeOK, decoding whatever complete packets arrive. Bytes
 * that operateDecorder.CheckHeadder does not consume are kept in modoriFeedback and put in front
 * of the next read, so a packet split across reads, or across calls, is still decoded. SetScoket
 * must be called before either operation. One instance should serve one channel, because the
 * carry-over bytes belong to that stream.
 */
package zallavan.DataCoomunication.rgnetprotcol;

import zallavan.aruq2017.base3.CTimeKakuninOfSection;

import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;

//リアルタイム送受信用処理
public class JProtcolMultiLooper {
	static final int BATTI_READ_ALOCATE = 13;

	SocketChannel	m_sockety = null;
	byte []			modoriFeedback = new byte[0];

	public void SetScoket(SocketChannel sockChannel_){
		m_sockety= sockChannel_;
	}

	/**
	 * Returns false and appends a reason to error instead of throwing. A null socket, an
	 * unconnected socket, a null encoding and a write failure each get their own message.
	 */
	public boolean SendOperate(rgnet_protcol sendBatty,StringBuilder error){
		try {
			if(m_sockety == null){
				error.append("Socket未定義エラー" + "\n");
				return false;
			}
			if(m_sockety.isConnected() == false){
				error.append("Socket接続されていません" + "\n");
				return false;
			}

			byte [] sendbuff = sendBatty.SendDataBytes();
			if(sendbuff == null){
				error.append("送信データ定義エラー" + "\n");
				return false;
			}

			ByteBuffer bb = ByteBuffer.wrap(sendbuff);
			try {
				m_sockety.write(bb);
			} catch (Throwable ex) {
				error.append("JProtcolMultiLooper::SendOperate#Socket Writeエラー" + "\n" +ex.toString() + "\n");
				return false;
			}
			return true;
		}catch (Throwable ex){
			error.append("JProtcolMultiLooper::SendOperate#その他のエラー#" + ex.toString());
			return false;
		}
	}

	//--------------------------------------------------------------------------
	//	動作名		：	リード処理
	//	タイムアウトまで受信し、デコードできたデータを追加する
	//--------------------------------------------------------------------------
	public boolean ReceiveOperate(ArrayList<rgnet_protcol> loadBat,StringBuilder error){
		try {
			if(m_sockety.isConnected() == false){
				error.append("Socket接続されていません");
				return false;
			}

			//受信データ取得ループ
			ByteBuffer bb = ByteBuffer.allocate(BATTI_READ_ALOCATE);
			CTimeKakuninOfSection sw_timeout = new CTimeKakuninOfSection(1);
			for(;;){
				Thread.sleep(10);

				bb.clear();
				// Reads at most BATTI_READ_ALOCATE bytes per pass. A result of -1 means the peer
				// closed the stream, and 0 means nothing is waiting yet.
				int isSize = m_sockety.read(bb);
				if(isSize == -1){
					error.append("Socket切断されました");
					return false;
				}
				if(isSize == 0){
					//データがない場合温存値はそのまま相手を待って溜まる
					//Threadタイム
					try{
						Thread.sleep(100);
					}catch (Throwable exx){
					}

					if(sw_timeout.TimeOK() == true){ //タイムアウト待ち時間
						return true;
					}

					continue;
				}
				// Example: 5 carried-over bytes and a 13-byte read give an 18-byte array, with the
				// carried-over bytes first so stream order is kept.
				byte [] readcps = new byte[modoriFeedback.length + isSize];

				//前のFeed分のデータを足す
				System.arraycopy(modoriFeedback, 0, readcps, 0, modoriFeedback.length);
				System.arraycopy(bb.array(), 0, readcps, modoriFeedback.length, isSize);

				//ヘッダーチェック
				ArrayList<rgnet_protcol> retArray = new ArrayList<rgnet_protcol>();
				// The return value becomes the new carry-over, so a partial packet at the end
				// waits here for the next read, even one made by a later call.
				modoriFeedback = operateDecorder.CheckHeadder(readcps, retArray);

				//デコードに成功したデータのみ追加
				for(rgnet_protcol protocl:retArray){
					if(protocl.DaraDecord() == true){
						loadBat.add(protocl);
					}
				}
				retArray.clear();

				// The timer is also checked after data arrives, so a steady stream still ends the
				// call once the timer expires.
				if(sw_timeout.TimeOK() == true){ //タイムアウト待ち時間
					return true;
				}
			}
		}catch (Throwable ex){
			error.append("ReceiveOperate#その他のエラー#" + ex.toString());
			return false;
		}
	}
}

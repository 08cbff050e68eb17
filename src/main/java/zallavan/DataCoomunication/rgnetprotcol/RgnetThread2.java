/*
 * Performs the same connect and protocol check on its own thread. Here login succeeds only on a
 * command 107 reply with the exact text "RTCMServer OK", and nothing is sent after login. Replies
 * are gathered through JProtcolSingleBat with waits of 1400 and 1800, and results go into
 * m_build_err and m_StopResponseMessage. After a successful run the channel stays open in
 * m_channel and GetSocket returns it. On a handshake or login failure the channel is closed and
 * GetSocket returns null.
 */
package zallavan.DataCoomunication.rgnetprotcol;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;

public class RgnetThread2 extends Thread{
	private SocketChannel	m_channel;//接続チャンネル
	public String m_Host = "";
	public String m_port = "0";

	//エラーデータ
	StringBuilder m_build_err = new StringBuilder();

	StringBuilder m_StopResponseMessage = new StringBuilder();
	public String m_user = "";
	public String m_password = "";
	StringBuilder m_PortNumber = new StringBuilder();

	public String GetErrorMessage(){
		return m_build_err.toString();
	}
	public String GetStopResponseMessage(){
		return m_StopResponseMessage.toString();
	}
	public String GetServerPort(){
		return m_PortNumber.toString();
	}

	public static boolean IntCheck(String number) {
		try {
			if(number.length() == 0)	//長さ０エラー
				return false;
			Integer.parseInt(number);
			return true;
		} catch(Exception e) {
			return false;
		}
	}

	public SocketChannel GetSocket(){
		return m_channel;
	}

	public void CloseSocket(){
		try{
			if(m_channel != null)
				m_channel.close();
		}catch (Throwable ex){
		}
		m_channel = null;
	}

	@Override
	public void run(){
		try{
			//まず接続
			SocketChannel soktMenber = null;
			// Waits up to 3000 ms for the connection. On failure the reason is already in
			// m_build_err and the thread just ends.
			soktMenber = SocketChannelLib.OpenSocketChannelHm(m_Host, Integer.parseInt(m_port),3000,m_build_err);
			if(soktMenber == null){
				return;
			}
			m_channel = soktMenber;

			//プロトコルOjbect
			JProtcolSingleBat sing_bat = new JProtcolSingleBat();
			sing_bat.SetScoket(soktMenber);

			//受信バッファ
			ArrayList<rgnet_protcol> HttpRecievegen = new ArrayList<rgnet_protcol>();

			//----------------------------------------------------------------
			//	ProtcolVersionチェック
			//----------------------------------------------------------------

			//送信
			rgnet_protcol rg_bat = rgnet_protcol.makeCupsel((short) 101, "RGNET_PROTOCOL,ver 1.0");
			sing_bat.SendOperate(rg_bat,m_build_err);

			//受信
			sing_bat.ReceiveOperate(HttpRecievegen,m_build_err,1400);

			//解析
			boolean fNoErrorElement = false;
			if(HttpRecievegen.size() > 0){
				for(rgnet_protcol protc :HttpRecievegen){
					// The text must match exactly, including case, so a reply with extra spaces
					// fails the check.
					if(protc.m_commandID == 101 && protc.m_TextData.compareTo("ProtocolOK") == 0){
						fNoErrorElement = true;
					}
				}
			}
			if(fNoErrorElement == false){
				m_build_err.append("プロトコル確認エラー" + "\n");
				this.CloseSocket();
				return;
			}
			HttpRecievegen.clear();

			//----------------------------------------------------------------
			//	Login
			//----------------------------------------------------------------

			//送信
			rg_bat = rgnet_protcol.makeCupsel((short)102,String.format("%s,%s", m_user,m_password));
			sing_bat.SendOperate(rg_bat,m_build_err);

			//受信
			sing_bat.ReceiveOperate(HttpRecievegen,m_build_err,1800);

			boolean fLogin = false;
			if(HttpRecievegen.size() > 0){
				for(rgnet_protcol protc :HttpRecievegen){
					// Every other 107 text is copied into the error text, so m_build_err may hold
					// messages even when another reply in the batch grants login.
					if(protc.m_commandID == 107){
						if(protc.m_TextData.compareTo("RTCMServer OK") == 0){
							fLogin = true;
						}else{
							m_build_err.append(protc.m_TextData + "\n");
						}
					}
					if(protc.m_commandID == 106){
						// Each 106 text gets its own trailing newline, so several notices stay on
						// separate lines.
						m_StopResponseMessage.append(protc.m_TextData + "\n");
					}
				}
			}

			if(fLogin == false){
				m_build_err.append("LOGIN認証エラー" + "\n");
				CloseSocket();
				return;
			}
		}catch (Throwable ex){
			// The cause is not kept, and a non-numeric m_port also ends here.
			m_build_err.append("RgnetThread2#run#その他のエラー" + "\n");
			//詳細なし
			return;
		}
	}
}

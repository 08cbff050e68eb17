/*
 * Tests whether a server answers the protocol handshake. OpenTestRgNetServer starts a thread that
 * connects to ip:port within 3000 ms and sends command 101, while a task on
 * ActAndAruqActivity.m_handler polls every 500 ms until that thread ends. The thread leaves either
 * a success text naming host and port in m_ResponseMessage or a reason in m_build_err. The polling
 * task shows one of them with AppData.SCH2NoToast, closes the channel and passes the same text to
 * the callback. After a successful connect, the channel stays open until that polling task closes
 * it.
 */
package zallavan.DataCoomunication.rgnetprotcol;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JSimpleCallback;

import java.nio.channels.SocketChannel;
import java.util.ArrayList;

// TCPIP通信テスト実行クラス
public class TcpElectricTestRGNet extends  Thread{
	private SocketChannel	m_channel;//接続チャンネル
	public String m_Host = "";
	public String m_port = "0";

	//エラーデータ
	StringBuilder m_build_err = new StringBuilder();
	StringBuilder m_ResponseMessage = new StringBuilder();

	StringBuilder m_PortNumber = new StringBuilder();

	public String GetErrorMessage(){
		return m_build_err.toString();
	}
	public String GetResponseMessage(){ return m_ResponseMessage.toString(); }

	// IP:ポートを指定し、該当サーバに接続してプロトコル確認を行う
	// 成功失敗に関する情報は、Callback経由で返す
	public static void OpenTestRgNetServer(String ip,String port,final JSimpleCallback.JSimpleCallbackString callback){
		final TcpElectricTestRGNet thid = new TcpElectricTestRGNet();
		thid.m_Host = ip;
		thid.m_port = port;
		thid.start();

		ActAndAruqActivity.m_handler.post(new Runnable() {
			@Override
			public void run() {
				//実行中は再度待つ
				if(thid.isAlive() != false){
					ActAndAruqActivity.m_handler.postDelayed(this, 500);
					return;
				}

				String err = thid.GetErrorMessage().toString();
				String ResponseText = thid.GetResponseMessage();

				// Success needs both an empty error and a non-empty response, so any error text at
				// all makes the result an error.
				if(err.compareTo("") == 0 && ResponseText.compareTo("") != 0){
					AppData.SCH2NoToast(ResponseText);
				}else{
					AppData.SCH2NoToast("[TcpElectricTestRGNet]Run Error#" + err.toString());
					ResponseText = "[TcpElectricTestRGNet]Run Error#" + err.toString();
				}

				//定義の全破棄
				thid.CloseSocket();

				callback.CallbackJump(ResponseText);
			}
		});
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
		// Both outputs start empty, so the poller's success test reflects only this run.
		m_build_err.setLength(0);
		m_ResponseMessage.setLength(0);

		try{
			//まず接続
			SocketChannel soktMenber = null;
			soktMenber = SocketChannelLib.OpenSocketChannelHm(m_Host, Integer.parseInt(m_port),3000,m_build_err);
			if(soktMenber == null){
				// SocketChannelLib側のエラーは、エラーメッセージの先頭に付加する
				m_build_err.insert(0,"TcpElectricTestRGNet\uFF03");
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
			sing_bat.ReceiveOperate(HttpRecievegen,m_build_err,1000);

			//解析
			boolean fNoErrorElement = false;
			if(HttpRecievegen.size() > 0){
				for(rgnet_protcol protc :HttpRecievegen){
					if(protc.m_commandID == 101 && protc.m_TextData.compareTo("ProtocolOK") == 0){
						fNoErrorElement = true;
					}
				}
			}
			if(fNoErrorElement == false){
				m_build_err.append("[TcpElectricTestRGNet]プロトコル確認エラー" + "\n");
				this.CloseSocket();
				return;
			}

			//通信テストとしては下記処理まで
			//返答文には接続先のホストとポートを含める
			String testPortNumberStr = String.format("[%s-port%s]",m_Host,m_port);
			if(fNoErrorElement != false) {
				m_ResponseMessage.append(String.format("[TcpElectricTestRGNet]通信テスト（%s）成功", testPortNumberStr));
			}
			else {
				m_ResponseMessage.append(String.format("[TcpElectricTestRGNet]通信テスト（%s）失敗", testPortNumberStr));
			}

		}catch (Throwable ex){
			// The exception is not kept, and a non-numeric port string also ends here.
			m_build_err.append("TcpElectricTestRGNet#run#その他のエラー" + "\n");
			//詳細なし
			return;
		}
    }
}

/*
 * Runs one HTTP request off the main thread and delivers the parsed response through a callback.
 * execute shows a modal progress dialog and, 500 ms later, starts a worker thread that calls
 * postTuusin or getTuusin depending on m_isPost. The raw text is posted back through m_handl to
 * parseHttpJsonData, and the resulting map goes to m_secuUpdateCallback.CallbackJump. Transport
 * and status failures do not throw; they return "client error:99000N" strings, which
 * parseHttpJsonData splits into "resData" and "code". SetSimpleCallBack must be called before
 * execute, or the posted Runnable dereferences a null callback.
 */
package zallavan.aruq2022.phpRequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.widget.Toast;

import zallavan.andaruq.AppData;
import zallavan.aruq2022.phpJson.JsonChronicle;

import selleNo.be.hm.base2.JSimpleCallback;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

public class SendHttpRequestExecutor {

	// http通信状態のエラー識別用
	public final static String CLIENT_ERROR_CODE_START_WITH_2  = "99";

	// メインスレッドへの処理投入用
	protected Handler m_handl = null;
	/**
	 * Context for the Toast shown when parseHttpJsonData fails; set by execute.
	 */
	protected Activity m_pappPointa = null;

	// WEBサーバーから結果を取得した際に、コールバックで処理を進める
	protected JSimpleCallback.JSimpleCallbackObject m_secuUpdateCallback = null;

	public void SetSimpleCallBack(JSimpleCallback.JSimpleCallbackObject targetObjectPointa) {
		m_secuUpdateCallback = targetObjectPointa;
	}

	public SendHttpRequestExecutor() {

	}

	// 引数は 1.URL・POSTデータ等を含むオブジェクト, 2.ダイアログ表示に使うActivity
	public void execute(final SendHttpReqSecuUpdate params,  Activity papp)
	{
		// The no-argument Handler binds to the calling thread's Looper, so execute must run on a
		// thread that has one. The dialog shown here also requires the UI thread.
		m_handl = new Handler();
		m_pappPointa = papp;

		final ProgressDialog waitDialog = new ProgressDialog(papp);
		waitDialog.setTitle("httpアクセス中");
		waitDialog.setMessage("お待ちください");
		waitDialog.setCancelable(false);
		waitDialog.show();

		final Thread thread = new Thread(new Runnable() {
			public void run(){

				try {

					String resultStr = "";

					// postデータを持っているかどうかで以下のメソッドを使い分けようと思います。
					if (params.m_isPost) {
						// Either method returns a body or a "client error:<code>" string rather
						// than throwing.
						resultStr = postTuusin(params);
					} else {
						resultStr = getTuusin(params);
					}

					// Progressダイアログを落とします。
					waitDialog.dismiss();

					// 取得した結果の表示をメインスレッドで行うためにhandlerを通して処理します
					final String finalStrResult = resultStr;
					m_handl.post(new Runnable() {
						public void run() {

							// Runs on the Handler's thread, so both the parse and the callback
							// happen there rather than on the worker.
							HashMap<String,Object>	getMap = parseHttpJsonData(finalStrResult);

							// 最終結果をコールバックメソッド経由で返します。
							m_secuUpdateCallback.CallbackJump(getMap);
						}
					});
				}
				catch (Throwable ex) {
					// Reached only by a throw outside the two request methods, since both catch
					// Throwable themselves. The failure is reported through AppData.SCH2 and
					// logged, and the dialog is closed.
					m_handl.post(() -> {
						AppData.SCH2("http通信に失敗しました。\nアプリを開きなおし、再度取得をお願いします。");
						AppData.SCH2NoToast("http通信_SendHttpRequestExecutor_execute_関数内でエラー(例外):" + ex.getMessage()); 
					});
					waitDialog.dismiss();
				}
			}
		});
		// Starting the thread is itself posted on m_handl with a 500 ms delay, so execute returns
		// before any network work begins.
		m_handl.postDelayed(() -> thread.start(), 500);
	}

	public String getTuusin(final SendHttpReqSecuUpdate params)
	{
		String resultStr = "";
		String url = params.m_url;
		String accessToken = params.m_accessToken;

		HttpURLConnection urlConn = null;

		try 
		{
			// データ受信
			URL url1 = new URL(url);
			urlConn = (HttpURLConnection)url1.openConnection();

			// REST用処理
			urlConn.setRequestMethod("GET");

			{
				// Both the connect phase and each read are limited to 30 s.
				urlConn.setConnectTimeout(30000);
				urlConn.setReadTimeout(30000);
			}

			// HTTP request header Accept にapplication/jsonを設定
			urlConn.setRequestProperty("accept", "application/json");

			// Bearerトークン認証を行う
			if (accessToken.compareTo("") != 0) {
				// The Authorization header is added only for a non-empty token. A null token
				// throws here and ends as code 990005.
				urlConn.setRequestProperty("Authorization", "Bearer " + accessToken);
			}

			//接続
			urlConn.connect();

			// サーバーから取得した結果を取り出します
			int resCode = urlConn.getResponseCode();

			// サーバーから結果がちゃんと戻った場合のみ、以下の処理を実行します
			if (resCode == HttpURLConnection.HTTP_OK){
				// Lines are concatenated without separators using the platform default charset. A
				// JSON body stays parseable because newlines are only whitespace between tokens.
				BufferedReader br =  new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
				String tmp = "";
				while(null != (tmp = br.readLine())){
					resultStr += tmp;
				}
			}
			else if (resCode == 401) {
				// Error results use the form "client error:<code>" because parseHttpJsonData
				// splits them on ':' into a label and a code.
				resultStr = "client error:" + "990000";
				AppData.SCH2NoToast( "起動セキュリティデータ更新失敗(認証エラー: 990000):サーバでのユーザ認証に失敗。Tokenに異常あり。");
			}
			else {
				// Every status other than 200 and 401 lands here, including other 2xx codes such
				// as 201 or 204.
				String strCode = String.format("%d", resCode);

				resultStr = "client error:" + "990001";
				AppData.SCH2NoToast( "http通信失敗(レスポンスコード異常: 990001):サーバからのレスポンスコードが「" + strCode + "」");
			}
		}

		catch (UnknownHostException ex) {
			// Specific exceptions are caught before Throwable, so each gets its own code. GET uses
			// 990002 to 990005.
			resultStr = "client error:" + "990002";
			AppData.SCH2NoToast( "httpリクエスト時のネット遮断エラー(990002):" + ex.getMessage());
		}

		catch (MalformedURLException ex) {
			resultStr = "client error:" + "990003";
			AppData.SCH2NoToast( "httpリクエストのURL異常(990003):" + ex.getMessage());
		}

		catch (SSLHandshakeException ex) {
			resultStr = "client error:" + "990004";
			AppData.SCH2NoToast( "SSLエラー(端末の日付ずれ、もしくは、SSL認証局エラー: 990004):" + ex.getMessage());
		}

		catch (Throwable ex) {
			resultStr = "client error:" + "990005";
			AppData.SCH2NoToast( "getTuusin失敗(例外 GET通信: " + resultStr + "):" + ex.getMessage());
		}
		finally {
			// Runs on every path, including after a caught exception, releasing the connection.
			if (urlConn != null) urlConn.disconnect();
		}
		return resultStr;
	}

	public String postTuusin(final SendHttpReqSecuUpdate params)
	{
		String resultStr = "";
		String url = params.m_url;
		Map<String,Object> postData = params.m_postData;
		String accessToken = params.m_accessToken;

		HttpURLConnection con = null;

		try 
		{
			// パラメータの生成
			StringBuilder params1 = new StringBuilder();
			// Builds an application/x-www-form-urlencoded body. For example, {id=5, name="a b"}
			// gives "id=5&name=a+b", with pairs in HashMap iteration order. A null value is sent
			// as "null", and a null map throws, ending as code 990011.
			for(Map.Entry<String, Object> row: postData.entrySet())
			{
				if(params1.length()!=0) params1.append('&');
				params1.append(URLEncoder.encode(row.getKey(),"UTF-8"));
				params1.append('=');
				params1.append(URLEncoder.encode(String.valueOf(row.getValue()),"UTF-8"));
			}
			// エンコードして追加
			final byte[] postDataBytes = params1.toString().getBytes("UTF-8");

			// データ送信
			// URLの設定
			URL url1 = new URL(url);
			con = (HttpURLConnection)url1.openConnection();

			// REST用処理
			con.setRequestMethod("POST");
			// setDoOutput is required before getOutputStream, or the write would fail.
			con.setDoOutput(true);
			con.setDoInput(true);

			{
				con.setConnectTimeout(30000);
				con.setReadTimeout(30000);
			}

			// HTTP request header Accept にapplication/jsonを設定
			con.setRequestProperty("accept", "application/json");

			// Bearerトークン認証を行う
			if (accessToken.compareTo("") != 0) {
				con.setRequestProperty("Authorization", "Bearer " + accessToken);
			}

			// POSTデータ送信
			con.getOutputStream().write(postDataBytes);

			// サーバーから取得した結果を取り出します
			int resCode = con.getResponseCode();

			// Status handling mirrors getTuusin but uses POST's own codes, 990006 and 990007.
			if (resCode == HttpURLConnection.HTTP_OK){
				BufferedReader br =  new BufferedReader(new InputStreamReader(con.getInputStream()));
				String tmp = "";
				while(null != (tmp = br.readLine())){
					resultStr += tmp;
				}
			}
			else if (resCode == 401) {
				resultStr = "client error:" + "990006";
				AppData.SCH2NoToast( "起動セキュリティデータ更新失敗(認証エラー: " + "990006):サーバでのユーザ認証に失敗。Tokenに異常あり。");
			}
			else {
				String strCode = String.format("%d", resCode);

				resultStr = "client error:" + "990007";
				AppData.SCH2NoToast( "http通信失敗(レスポンスコード異常: 990007):サーバからのレスポンスコードが「" + strCode + "」" );
			}
		}
		catch (UnknownHostException ex) {
			resultStr = "client error:" + "990008";
			AppData.SCH2NoToast( "httpリクエスト時のネット遮断エラー(990008):" + ex.getMessage());
		}
		catch (MalformedURLException ex) {
			resultStr = "client error:" + "990009";
			AppData.SCH2NoToast( "httpリクエストのURL異常(990009):" + ex.getMessage());
		}
		catch (SSLHandshakeException ex) {
			resultStr = "client error:" + "990010";
			AppData.SCH2NoToast( "SSLエラー(端末の日付ずれ、もしくは、SSL認証局エラー: " + "990010):" + ex.getMessage());
		}
		catch (Throwable ex) {
			resultStr = "client error:" + "990011";
			AppData.SCH2NoToast( "postTuusin失敗(例外 POST通信: 990011):" + ex.getMessage());
		}
		finally {
			if (con != null) con.disconnect();
		}
		return resultStr;
	}

	// パースしたjsonをHashMap形式で返します。
	public HashMap<String,Object> parseHttpJsonData(String allinfo) 
	{
		HashMap<String,Object> resultHash = new HashMap<String,Object>();

		try 
		{
			// サーバーからHTTP応答を受け取る際にエラーが発生した場合
			if ((allinfo.indexOf("client error") != -1)) {
				// "client error:990002" splits into ["client error", "990002"], giving the same
				// "resData" and "code" keys that JsonChronicle uses for its own errors.
				String getAry[] = allinfo.split(":");
				resultHash.put("resData", getAry[0]);
				resultHash.put("code", getAry[1]);
			}
			else  {
				JsonChronicle tsukeruJson = new JsonChronicle();
				tsukeruJson.SetJson(allinfo);
				// An empty 200 body reaches ProcessMake's empty check and produces an empty map.
				resultHash = tsukeruJson.ProcessMake();
			}
		}
		catch (Throwable ex) {
			m_handl.post(() -> {
				Toast.makeText(m_pappPointa, "http通信に失敗しました。\nアプリを開きなおし、再度取得をお願いします。",
						Toast.LENGTH_SHORT).show();
				AppData.SCH2NoToast( "レスポンス情報のパース処理で異常(例外):" + ex.getMessage());
			});
			// On an exception the callback receives null rather than a map, so CallbackJump
			// implementations must handle null.
			resultHash = null;
		}
		return resultHash;
	}
}

/*
 * Runs a login request before a data request on the same executor and gives the data request the
 * token the login answered. executeSecuLogin parks the login parameters in m_loginParams and
 * starts the normal execute. Whichever of getTuusin or postTuusin then runs for the data request
 * first calls loginTuusin, which uses m_loginParams exactly once. getResSecuData then takes the
 * payload out of the answered map and writes into codeText why it could not when it fails.
 */
package zallavan.aruq2022.phpRequest;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Startup-security update requests. executeSecuLogin posts the login first and sends the data
 * request with the Bearer token the login answered ("access_token"); the callback gets the data
 * request's map, or the login's when the login gave no token.
 */
public class SendHttpRequestExecutorSecu extends SendHttpRequestExecutor {

	// ログイン要求（executeSecuLoginの時のみ）
	protected SendHttpReqSecuUpdate m_loginParams = null;

	public SendHttpRequestExecutorSecu() {
	}

	// 1.ログイン(POST) 2.データ取得 の順に実行し、2.の結果をコールバックで返します
	public void executeSecuLogin(final SendHttpReqSecuUpdate loginParams, final SendHttpReqSecuUpdate dataParams, Activity papp)
	{
		// Set before execute, so the later getTuusin or postTuusin call finds it.
		m_loginParams = loginParams;
		execute(dataParams, papp);
	}

	@Override
	public String getTuusin(final SendHttpReqSecuUpdate params)
	{
		String loginErr = loginTuusin(params);
		return (loginErr != null) ? loginErr : super.getTuusin(params);
	}

	@Override
	public String postTuusin(final SendHttpReqSecuUpdate params)
	{
		String loginErr = loginTuusin(params);
		return (loginErr != null) ? loginErr : super.postTuusin(params);
	}

	// ログインしてトークンをparamsに設定します。続行できる時はnull、できない時はログインの応答を返します
	protected String loginTuusin(final SendHttpReqSecuUpdate params)
	{
		// A plain execute call leaves this null, so the data request goes out with no login.
		if (m_loginParams == null) {
			return null;
		}
		SendHttpReqSecuUpdate login = m_loginParams;
		// Cleared before sending, so one executeSecuLogin logs in only once. The login goes
		// through super directly and so never passes back through loginTuusin.
		m_loginParams = null;

		String loginStr = login.m_isPost ? super.postTuusin(login) : super.getTuusin(login);
		HashMap<String,Object> loginMap = parseHttpJsonData(loginStr);
		Object token = (loginMap != null) ? loginMap.get("access_token") : null;
		// When the token is missing or empty, the login's own response string is returned in place
		// of the data response, and the data request is never sent.
		if (token == null || token.toString().compareTo("") == 0) {
			return loginStr;
		}
		params.m_accessToken = token.toString();
		return null;
	}

	/**
	 * 応答Mapから起動セキュリティデータ("resData")を取り出します。
	 * @return 取り出せない時は""で、codeTextに理由を設定します
	 */
	public static String getResSecuData(Object response, StringBuilder codeText)
	{
		if (!(response instanceof Map)) {
			codeText.append("サーバからの応答がありません。");
			return "";
		}
		Map<?,?> map = (Map<?,?>)response;
		Object code = map.get("code");
		Object resData = map.get("resData");
		// Checked before resData, so a code starting with CLIENT_ERROR_CODE_START_WITH_2 reports a
		// communication error even when resData is present. Every failure appends to codeText
		// rather than replacing what is already there.
		if (code != null && code.toString().indexOf(CLIENT_ERROR_CODE_START_WITH_2) == 0) {
			codeText.append("通信エラー(" + code.toString() + ")");
			return "";
		}
		if (resData == null || resData.toString().compareTo("") == 0) {
			codeText.append("サーバからの応答に起動セキュリティデータがありません。");
			if (code != null) {
				codeText.append("(" + code.toString() + ")");
			}
			return "";
		}
		return resData.toString();
	}
}

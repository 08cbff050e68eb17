/*
 * Holds the inputs of one HTTP request: URL, form fields for a POST body, bearer token (empty
 * string to omit the header) and the POST-or-GET choice.
 */
package zallavan.aruq2022.phpRequest;

import java.util.HashMap;
import java.util.Map;

public class SendHttpReqSecuUpdate {
	
	public  String	m_url;
	public  Map<String,Object>	m_postData;
	public  String	m_accessToken;
	public  boolean m_isPost;

	public SendHttpReqSecuUpdate(String url, HashMap<String,Object> postData, String accessToken, boolean isPost) {
		m_url = url;
		m_postData = postData;
		m_accessToken = accessToken;
		m_isPost = isPost;
	}
}

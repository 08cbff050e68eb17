/*
 * Turns a JSON text into a flat HashMap. SetJson stores the text. ProcessMake parses it as a
 * JSONArray when it starts with "[" and as a JSONObject otherwise, then passes the parsed value to
 * ProcessMake2. ProcessMake2 maps array elements to index keys and object members to their own
 * names. A parse or conversion failure yields a map holding "code" and "resData" entries instead,
 * logged through AppData.SCH2NoToast. SetJson must run before ProcessMake, because m_jsonBuffer is
 * null until then and length() would throw outside the try.
 */
package zallavan.aruq2022.phpJson;

import zallavan.andaruq.AppData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonChronicle {

	protected String m_jsonBuffer;

	public JsonChronicle()
	{
	}

	// 作成したJsonを設定します。
	public void SetJson(String setBuffer)
	{
		m_jsonBuffer = setBuffer;
	}
	
	public HashMap<String,Object> ProcessMake()
	{
		HashMap<String,Object>	mapJsonKeyValue = new HashMap<String,Object>();

		// An empty buffer returns an empty map before substring(0, 1) could fail on a zero-length
		// string.
		if((m_jsonBuffer.length()) == 0) {
			return mapJsonKeyValue;
		}

		Object core;

		try
		{
			// 大分類のJSON(1件のKeyと数値、2個以上の項目をもったデータ)と、小分類のJSON配列か切りわけます。
			// 先頭が「[」であれば配列とみなします
			if (m_jsonBuffer.substring(0, 1).compareTo("[") == 0) {
				//  ◆◆◆◆◆　JSON配列による処理　◆◆◆◆◆　◆◆◆◆◆ 　◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ ◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ 
				core = new JSONArray(m_jsonBuffer);
			} else {
				//  ◆◆◆◆◆　JSON(1個のKeyを持つ)による処理　◆◆◆◆◆　◆◆◆◆◆ 　◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ ◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ 
				core = new JSONObject(m_jsonBuffer);
			}
		}
		catch (Throwable ex)
		{
			mapJsonKeyValue.put("code", "990012");
			mapJsonKeyValue.put("resData", "client error");
			AppData.SCH2NoToast( "JSON パース異常1(990012):" + ex.getMessage());
			return mapJsonKeyValue;
		}
		// An empty prefix makes array keys plain indices, e.g. "0", "1", "2".
		return ProcessMake2("", core);
	}

	// json情報からデータをMapに設定してきます。
	public HashMap<String,Object> ProcessMake2(String formerKey, Object objJson) 
	{
		HashMap<String,Object>	getMap = new HashMap<String,Object>();

		try 
		{
			if (objJson == null) {
				return getMap;
			}

			if (Class.forName("org.json.JSONArray").isInstance(objJson))
			{
				//  ◆◆◆◆◆　JSONArrayの処理　◆◆◆◆◆　◆◆◆◆◆ 　◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ ◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ 

				// JSONArrayを取得します。
				JSONArray jsonArray = (JSONArray)objJson;

				// 取得したJSONArrayからループを行い、Mapに[key]と[値]を格納していく。
				int formerSize = jsonArray.length();
				for (int i=0;i<formerSize;i++) {
					// getJSONObject throws if an element is not an object, e.g. [1,2]. The catch
					// then adds code 990013 to a map that still holds the entries put so far.
					getMap.put(formerKey + String.valueOf(i), jsonArray.getJSONObject(i));
				}
			} 
			else if (Class.forName("org.json.JSONObject").isInstance(objJson)) 
			{
				//  ◆◆◆◆◆　JSONObjectの処理　◆◆◆◆◆　◆◆◆◆◆ 　◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ ◆◆◆◆◆　◆◆◆◆◆ ◆◆◆◆◆ 

				// JSONObjectを取得します。
				JSONObject jsonObject = (JSONObject)objJson;

				// JSONObjからすべてのキーを取得し、1個1個のkeyから値を取得します。
				JSONArray jsonKeyAll = jsonObject.names();
				// For an empty object, names() gives null, and the result is an empty map.
				if (jsonKeyAll == null) {
					return getMap;
				}
				int formerSize = jsonKeyAll.length();
				for (int i=0;i<formerSize;i++) {
					String keyString = jsonKeyAll.get(i).toString();
					// opt keeps nested objects and arrays as JSONObject or JSONArray values, so
					// only the top level is flattened.
					getMap.put(keyString, jsonObject.opt(keyString));
				}
			}
		} 
		catch (Throwable e) 
		{
			getMap.put("code", "990013");
			getMap.put("resData", "client error");
			AppData.SCH2NoToast( "JSON パース異常2(990013):" + e.getMessage());
		}
		return getMap;
	}
}

/*
 * Turns an XML spreadsheet file of attribute masters into a JZokuseiIchiranType3. XmlExcelDecoder
 * runs a SAX parse with SampleHandler, which flattens every row into one comma-joined string that
 * starts with its sheet name, and then passes that list to JMasterDataXmlDecode for decoding.
 * GetTagDatas is a separate helper: it returns what follows the first comma of each line whose
 * first field equals a given name.
 */
package zallavan.aruq2017.otherlibrary;

import android.content.Context;
import android.net.Uri;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.SYSTEMTIME;
import selleNo.be.hm.base2.jbase;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

//======================================================================================
public class JMasterDataXml
{
//======================================================================================

/**
 * 属性マスターデータとして１列づつ構成されているリストから、
 * １列目が指定名の行の属性値のみ（１列目以外）を返す
 */
	public static ArrayList<String> GetTagDatas(ArrayList<String> strOfsmzvArrayFile, String iOyaName)
	{
		// The result keeps the input order. If no line matches, it is an empty list, never null.
		ArrayList <String>	PreProcessList = new ArrayList<String>();

		int i, size = strOfsmzvArrayFile.size();

		for (i = 0; i < size; i++)
		{
			String oyaName = jbase.FindSearchEX(strOfsmzvArrayFile.get(i), ',', 0);
			if (oyaName != null && oyaName.compareTo("") != 0)
			{
				// Only the first field is trimmed before the comparison, so " A,x" matches "A",
				// but iOyaName is compared exactly as passed.
				oyaName = oyaName.trim();
				if (oyaName.compareTo(iOyaName) == 0)
				{
					try {
						// Everything after the first comma is kept and trimmed as a whole, e.g.
						// "A, b,c " gives "b,c".
						int first= 	strOfsmzvArrayFile.get(i).indexOf(',');
						String tagDatas = strOfsmzvArrayFile.get(i).substring(first +1).trim();
						PreProcessList.add(tagDatas);
					} catch (Throwable e)
					{
					}
				}
			}
		}

		return(PreProcessList);
	}


//--------------------------------------------------------------------------------------
//XML属性マスターのデコード

	public static JMasterDataXmlDecode.JZokuseiIchiranType3 XmlExcelDecoder(Context ppapp, String xmlFileName, StringBuilder erroLogs)
	{
		// The buffer is cleared first, so afterwards it holds only messages from this decode.
		erroLogs.setLength(0);

		JMasterDataXmlDecode dec = new JMasterDataXmlDecode();

		long stopwatch = 0;
		SAXParserFactory factory = null;
		SAXParser parser = null;
		try {


			stopwatch = SYSTEMTIME.GetLocalTimeF();

			factory = SAXParserFactory.newInstance();
			// SampleHandler matches rows and cells by localName, which SAX gives only with namespaces on
			factory.setNamespaceAware(true);
			parser = factory.newSAXParser();

			String UUri;
			SampleHandler handler;
			try {
				File file = new File(xmlFileName);
				file.exists();

				Uri contentUri = Uri.fromFile(file);
				UUri = contentUri.toString();

				handler = new SampleHandler();

			} catch (Throwable e) {
				AppData.SCH2(e.toString());
				return (null);
			}

			// 解析に失敗しても、それまでに読めた行でデコードを続ける
			try {
				// The parse writes rows into handler.m_AllLists as it goes, so the decode below
				// works with whatever rows were collected before any failure.
				parser.parse(UUri, handler);
			} catch (Throwable e) {
			}

			try {
				// The decoder may itself return null; that value is returned unchanged, and every
				// thrown error in this method also ends in a null result.
				JMasterDataXmlDecode.JZokuseiIchiranType3 ret = dec.DecodeOfStringArray2018aruq(ppapp, handler.m_AllLists, erroLogs);

				stopwatch = SYSTEMTIME.GetLocalTimeF();

				return (ret);

			} catch (Throwable e) {
				AppData.SCH2(e.toString());
				return (null);
			}

		} catch (Throwable e) {
			AppData.SCH2(e.toString());
			return (null);
		}

	}

//======================================================================================
}

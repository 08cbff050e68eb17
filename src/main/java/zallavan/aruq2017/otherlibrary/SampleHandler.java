/*
 * A SAX handler that flattens spreadsheet XML into m_AllLists, one string per row element. Each
 * row string starts with the current worksheet name, taken from the ss:Name attribute of the
 * Worksheet element. Every cell start appends a comma, and non-blank text inside a cell is
 * appended unless it lies within PhoneticText. A row therefore reads like "Sheet,a,b", which
 * JMasterDataXmlDecode later splits back on commas.
 */
package zallavan.aruq2017.otherlibrary;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

//======================================================================================
	public   class SampleHandler extends DefaultHandler {

//======================================================================================




		public	ArrayList<String>	m_AllLists = new ArrayList<String>();




		@Override
		public void startDocument() {
			System.out.println("startDocument");
			// The list is cleared at each document start, so a reused handler keeps only the rows
			// of its latest parse.
			m_AllLists.clear();

		}

		@Override
		public void endDocument() {
			System.out.println("endDocument");
		}



		/*

	<Worksheet ss:Name="入力">
	<option>
	<TabColorIndex>8</TabColorIndex>
	<Panes>
	<Pane>
	<Number>3</Number>
	<ActiveRow>3</ActiveRow>
	<ActiveCol>2</ActiveCol>
	</Pane>
	</Panes>
	<ProtectObjects>False</ProtectObjects>
	<ProtectScenarios>False</ProtectScenarios>
	</option>
	</Worksheet>
	*/

		//シート名
		String			m_NowWorkSheet = "";

		boolean	cell_falg = false;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {

			//Worksheetタグの名前を取得する。
			if(qName.trim().indexOf("Worksheet") == 0)
			{
				String name = attributes.toString() ;

				int length = attributes.getLength();
				for(int i=0; i<length; i++ )
				{

					String	loName = attributes.getQName(i).trim();
					String	value = attributes.getValue(i).trim();

					if (loName.compareToIgnoreCase(("ss:name")) == 0)
					{
						m_NowWorkSheet = value;
					}
					if(loName.compareTo("勤怠") == 0)
					{
						cell_falg = true;
					}
				}

			}


			// 行ごとにシート名で始まる1行を作り、セルごとに","で区切る
			if(localName.trim().compareToIgnoreCase("row") == 0)
			{
				// Every row starts a new entry, even an empty one, and all cell text that follows
				// is appended to the last entry.
				m_AllLists.add(m_NowWorkSheet);
			}


			if(localName.trim().compareToIgnoreCase("cell") == 0)
			{
				cell_falg = true;
				// A comma is added for every cell, even one with no text, which keeps the column
				// positions that the decoder indexes by.
				m_AllLists.set(m_AllLists.size() - 1, m_AllLists.get(m_AllLists.size() - 1) + ",");
			}

			if(localName.trim().compareToIgnoreCase("PhoneticText") == 0)
			{
				PhoneticText_flag = true;
			}


			{
				String name = attributes.toString();

				int length = attributes.getLength();
				for(int i=0; i<length; i++ ) {
					String local = attributes.getLocalName(i);
					String qName_stal = attributes.getQName(i);
					String value = attributes.getValue(i);

					if(qName_stal.compareTo("Worksheet ss:Name") == 0)
					{

					}

				}
			}

			System.out.println("startElement: " + qName);
		}

		boolean PhoneticText_flag = false;

		@Override
		public void endElement(String uri, String localName, String qName) {

			if(localName.trim().compareToIgnoreCase("cell") == 0)
			{
				// The flag is cleared at each cell end, so text between cells is never added to
				// the row.
				cell_falg = false;
			}

			if(localName.trim().compareToIgnoreCase("PhoneticText") == 0)
			{
				PhoneticText_flag = false;

			}

			System.out.println("endElement: " + qName);
		}


		@Override
		public void characters(char[] ch, int start, int length) {
			// Text is trimmed on each call. SAX may deliver one text run in several calls, and
			// each trimmed piece is appended in turn.
			String	text = new String(ch, start, length).trim();
			if (text.compareTo("") == 0)
			{
				text="";
			}
			// Text that arrives before the first row, outside a cell, or within PhoneticText is
			// skipped.
			if (m_AllLists.size() > 0)
			{
				if(cell_falg == true)
				{
					if(PhoneticText_flag == false)
					{
						m_AllLists.set(m_AllLists.size() - 1, m_AllLists.get(m_AllLists.size() - 1) +text);
					}

				}

			}

		}

	};

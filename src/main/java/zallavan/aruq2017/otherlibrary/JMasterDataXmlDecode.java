/*
 * Builds three attribute tables, for single points, lines and polygons, from rows already
 * flattened by SampleHandler. For each kind, SheetOnlyProcess keeps only rows whose first field
 * names that sheet. It stores the first 更新日 value in the matching version builder, rejects any
 * xmlver tag other than xmlver1, and collects the rows that follow the 表開始 marker.
 * DecodeOfStringArray2018aruq then reads the first collected row as attribute names, padded to at
 * least eight. Each later row supplies one choice per column, so a column index ties a name to its
 * choices. Empty choices are dropped, and an attribute left with none gets null.
 */
package zallavan.aruq2017.otherlibrary;

import android.content.Context;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.dfSmzInterData;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

//======================================================================================
public class JMasterDataXmlDecode
{
//======================================================================================

	public JZokuseiIchiranType3 m_OutData = null;


//--------------------------------------------------------------------------------------
//JZokuseiIchiranType3	用
//--------------------------------------------------------------------------------------
	public JZokuseiIchiranType3  DecodeOfStringArray2018aruq( Context ppApp, ArrayList<String> arrinput, StringBuilder erroLogs)
	{
		try
		{
		JZokuseiIchiranType3 wkm_OutPut=new JZokuseiIchiranType3();

			//--------------------------------------------------------------------------------------
			ArrayList<String> smzTan = null;
			ArrayList<String> smzLine = null;
			ArrayList<String> smzPolygon = null;


            //--------------------------------------------------------------------------------------
            //	★SheetOnly用処理

			smzTan = SheetOnlyProcess(arrinput, wkm_OutPut.m_pProcessOfsmzTantenVesrsion, 0,erroLogs);
			// The three calls share arrinput, and each writes only its own version builder. A null
			// result means that sheet failed the version check.
			smzLine = SheetOnlyProcess(arrinput, wkm_OutPut.m_pProcessOfsmzLineVesrsion, 1,erroLogs);
			smzPolygon = SheetOnlyProcess(arrinput, wkm_OutPut.m_pProcessOfsmzPolygonVesrsion, 2,erroLogs);


            // PatengNo 0, 1 and 2 map to single point, line and polygon. For line and polygon, a
            // null sheet skips the block below and leaves that output list empty.
            int		PatengNo = 0;
            for (PatengNo = 0; PatengNo < 3; PatengNo++)
            {

                ArrayList<String>		sourceRows = null;
                ArrayList<dfSmzInterData> outList=null;

                // 単点のみ、シートが読めなくても既定の属性名で枠を作る
                switch (PatengNo)
                {
                    case 0:
                        if (smzTan == null) {
                            sourceRows = new ArrayList<String>();
                        } else {
                            sourceRows = smzTan;
                        }
                        outList = wkm_OutPut.m_pProcessOfsmzTanten;
                        break;
                    case 1:
                        sourceRows = smzLine;
                        outList = wkm_OutPut.m_pProcessOfsmzLine;
                        break;
                    default:
                        sourceRows = smzPolygon;
                        outList = wkm_OutPut.m_pProcessOfsmzPolygon;
                        break;
                }


                if (sourceRows != null)
                {

                    // When there are no rows, headerLine is "". That splits into no names, so the
                    // defaults 属性1 to 属性8 fill all eight slots.
                    String	headerLine = sourceRows.size() > 0 ? sourceRows.get(0) : "";

                    // Trailing empty header cells are dropped, e.g. "A,B,," gives two names, which
                    // become A, B, 属性3 … 属性8. A header with more than eight names is kept whole.
                    String[] zokuseiNames = splitXDldList(headerLine, ',');

                    // 属性名が8個に満たなければ「属性n」で補う
                    if (zokuseiNames.length < 8) {
                        String[] filledNames = new String[8];
                        for (int i = 0; i < filledNames.length; i++) {
                            if (zokuseiNames.length > i) {
                                filledNames[i] = zokuseiNames[i];
                            } else {
                                filledNames[i] = String.format("属性%d", i + 1);
                            }
                        }
                        zokuseiNames = filledNames;
                    }


                    for (String zokuName : zokuseiNames) {
                        // One output entry is created per name, in column order. The index lookups
                        // below depend on this order matching the column order of the data rows.
                        outList.add(dfSmzInterData.newOfOneItem(1, zokuName, new ArrayList<String>()));
                    }


                    if (sourceRows.size() > 0)
                    {
                        // The header row is removed here so that only data rows remain. This
                        // modifies the list that SheetOnlyProcess returned.
                        sourceRows.remove(0);
                    }

                    int cpSize = sourceRows.size();
                    for (int i = 0; i < cpSize; i++) {

                        // splitX keeps empty and trailing fields, so positions stay aligned with
                        // the header columns. Missing cells become "", and cells beyond the last
                        // name are ignored. Example: with names A, B, 属性3 … 属性8, the row "x,,y"
                        // gives A "x", B "", 属性3 "y", and "" to the rest.
                        String[] zokuselis = splitX(sourceRows.get(i), ',');

                        int lenn = outList.size();
                        for (int index = 0; index < lenn; index++) {
                            String zokuSelecter = "";
                            if (zokuselis.length > index) {
                                zokuSelecter = zokuselis[index];
                            }

                            outList.get(index).m_zokuSelecters.add(zokuSelecter);
                        }
                    }


                    // 空の選択肢を除き、何も残らなければnullにする
                    int lenn = outList.size();
                    for (int i = 0; i < lenn; i++) {
                        // Walking backward lets remove(index2) run without shifting the indices
                        // that are still to be checked.
                        for (int index2 = outList.get(i).m_zokuSelecters.size() - 1; index2 != -1; index2--) {

                            if (outList.get(i).m_zokuSelecters.get(index2).compareTo("") == 0) {
                                outList.get(i).m_zokuSelecters.remove(index2);
                            }
                        }

                        // null, not an empty list, marks an attribute with no choices, so readers
                        // of these entries must check for null.
                        if (outList.get(i).m_zokuSelecters.size() == 0)
                        {
                            outList.get(i).m_zokuSelecters = null;
                        }
                    }



                }
            }

		return (wkm_OutPut);

		}
		catch (Throwable e)
		{
			// Any failure appends its message to erroLogs and returns null for the whole result,
			// so partly built tables are discarded.
			erroLogs.append(e.toString());
			AppData.SCH2(e.toString());
			return( null);
		}
	}




    //--------------------------------------------------------------------------------------
    //	★SheetOnly用処理
    //--------------------------------------------------------------------------------------
    protected  ArrayList<String>  SheetOnlyProcess(ArrayList<String> arrinput,StringBuilder 	vesrsinOut
                                                    ,int		sheetKind,StringBuilder erroLogs
    )
    {
        // The builder is cleared so that it receives only the first 更新日 found in this call.
        vesrsinOut.setLength(0);
        ArrayList<String> Tanten = new ArrayList<String>();

        boolean	iFInTanten = false;


        int	i = 0;
        for (i = 0; i < arrinput.size() ; i++)  {

            String[] splitedItem = splitX(arrinput.get(i),',');
            if (splitedItem.length == 0)
            {
                continue;
            }

            // 1列目が対象シートの行だけを扱う
            boolean isTargetSheet;
            // English sheet names match case-insensitively; the Japanese names must match exactly.
            if (sheetKind == 0)
            {
                isTargetSheet = splitedItem[0].toLowerCase().compareTo("tanten") == 0
                        ||splitedItem[0].compareTo("単点") == 0
                        || splitedItem[0].compareTo("頂点") == 0;
            }
            else if (sheetKind == 1)
            {
                isTargetSheet = splitedItem[0].toLowerCase().compareTo("line") == 0 ||  splitedItem[0].toLowerCase().compareTo("polyline") == 0
                        || splitedItem[0].compareTo("ライン") == 0;
            }
            else
            {
                isTargetSheet = splitedItem[0].toLowerCase().compareTo("polygon") == 0
                        || splitedItem[0].compareTo("ポリゴン") == 0
                        ||  splitedItem[0].compareTo("画地") == 0;
            }
            if (!isTargetSheet)
            {
                continue;
            }

            // An xmlver marker counts only if the row has at least three fields. Any value other
            // than xmlver1, compared case-insensitively, appends the file name and
            // xml_version_error to erroLogs and returns null, which drops the whole sheet.
            if (splitedItem.length > 2 && splitedItem[1].toLowerCase().indexOf("xmlver") == 0)
            {

                if(splitedItem[1].toLowerCase().compareTo("xmlver1") != 0)
                {
                    erroLogs.append(
                            jbase.FileCutter3(AppData.ZOKSEI_PATHFILENAME,jbase.FCCUT3_FILEEXT)
                                    + " xml_version_error"
                                    + "\n"
                    );

                    return(null);
                }
            }
            else if (splitedItem.length >= 3 && vesrsinOut.toString().compareTo("") == 0
                    && splitedItem[1].compareTo("更新日") == 0
                    )
            {
                vesrsinOut.append(splitedItem[2]);
            }
            else if (splitedItem.length >= 2 && splitedItem[1].compareTo("表開始") == 0
                    )
            {
                // Rows before 表開始 are never collected. Every later row of this sheet that matches
                // none of the branches above is collected.
                iFInTanten = true;
            }
            else if (iFInTanten)
            {
                // The sheet name up to the first comma is cut off, leaving only the cells, e.g.
                // "単点,A,B" is stored as "A,B".
                int	firldex = arrinput.get(i).indexOf(',');
                if (firldex != -1)
                {
                    Tanten.add(arrinput.get(i).substring(firldex +1));
                }
            }

        }

        // Only trailing rows made of commas and spaces are removed. Blank rows between data rows
        // stay; they later yield empty choices, which the caller drops.
        for (i = Tanten.size() - 1; i != -1; i--) {
            if (Tanten.get(i).replace(",","").trim().length() == 0) {
                Tanten.remove(i);
            } else {
                break;
            }
        }


        return (Tanten);
    }



    //================================================
    // 2列目以降がすべて空欄ならtrue

    boolean IsEmptyNZero(String[] zokuseliNMoto1)
    {
        int i = 0;
        // Index 0, the sheet-name column, is never checked. An array of length 0 or 1 therefore
        // returns true, and cells holding only whitespace count as blank.
        for (i = 1; i < zokuseliNMoto1.length; i++)
        {
            if (zokuseliNMoto1[i].trim().length() > 0)
            {
                return (false);
            }
        }
        return (true);
    }




    //-----------------------------------------------------------------
    // 指定文字で連結されている文字リストをStringの配列型で返します。
    //-----------------------------------------------------------------
    String[] splitX(String orgString, char foundch)	//配列型
    {

            ArrayList<String> outItems = new ArrayList<String>();

            int pos = 0;
            while (true) {
                // Each separator ends a field, and the remainder after the last separator is
                // always added. So "a,,b," gives a, "", b, "", and "" gives one empty field.
                int sepIndex = orgString.indexOf(foundch, pos);
                if (sepIndex == -1) {
                    outItems.add(orgString.substring(pos));
                    return (outItems.toArray(new String[]{}));
                }
                outItems.add(orgString.substring(pos, sepIndex));
                pos = sepIndex + 1;
            }

    }



    //-----------------------------------------------------------------
    // 指定文字で連結されている文字リストをStringの配列型で返します。
    // 末尾の空要素は除きます。
    //-----------------------------------------------------------------
    String[] splitXDldList(String orgString, char foundch)	//配列型
    {

            ArrayList<String> outItems = new ArrayList<String>();

            int pos = 0;
            while (true) {
                int sepIndex = orgString.indexOf(foundch, pos);
                if (sepIndex == -1) {
                    outItems.add(orgString.substring(pos));
                    // Only empties at the end are removed, after the whole string is split. So
                    // "a,,b,," gives a, "", b, while "" or ",," gives an empty array.
                    for (int i = outItems.size() - 1; i != -1; i--) {
                        if ( outItems.get(i).compareTo("") == 0) {
                            outItems.remove(i);
                        } else {
                            break;
                        }
                    }
                    return (outItems.toArray(new String[]{}));
                }
                outItems.add(orgString.substring(pos, sepIndex));
                pos = sepIndex + 1;
            }

    }



	/**
	 * Joins the items with commas and does no escaping, reversing splitX for fields that contain
	 * no comma. An empty array gives "".
	 */
	protected String kanmaGousei(String[] items)
	{
		int i = 0;
		int leb = items.length;
		StringBuilder sq = new StringBuilder();
		for (i = 0; i < leb; i++)
		{
			if (i > 0)
			{
				sq.append(",");
			}
			sq.append(items[i]);
		}

		return (sq.toString());
	}


	//-----------------------------------------------------------------
	// 文字列リストを改行(\r\n)で連結して１つの文字列にします。
	//-----------------------------------------------------------------
	protected String ARrayListStringToOneString(ArrayList<String> lines)
	{
		StringBuilder text = new StringBuilder();

		int inCount = 0;
		int size = lines.size();
		for (inCount = 0; inCount < size ; inCount++)  {

			text.append(lines.get(inCount));
			// No separator follows the last line, so an empty list gives "" and a single line
			// comes back unchanged.
			if (inCount !=  size - 1)
			{
				text.append("\r\n");
			}
		}
		return (text.toString());
	}


	/**
	 * Holds the per-kind attribute lists and version text. Every list and builder starts non-null,
	 * which SheetOnlyProcess relies on when it clears the builders and the decoder when it adds
	 * entries.
	 */
	public static class JZokuseiIchiranType3
	{
		public ArrayList<dfSmzInterData> m_pProcessOfsmzTanten = new ArrayList<dfSmzInterData>();
		public ArrayList<dfSmzInterData> m_pProcessOfsmzLine = new ArrayList<dfSmzInterData>();
		public ArrayList<dfSmzInterData> m_pProcessOfsmzPolygon = new ArrayList<dfSmzInterData>();
		public StringBuilder m_pProcessOfsmzTantenVesrsion = new StringBuilder();
		public StringBuilder m_pProcessOfsmzLineVesrsion = new StringBuilder();
		public StringBuilder m_pProcessOfsmzPolygonVesrsion = new StringBuilder();
	}

//======================================================================================
}

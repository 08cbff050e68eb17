/*
 * Describes one attribute item: a title, an input-mode code from the DBF_TPG_ constants and an
 * optional list of choices. Factories build an item from a list, or from an array whose first
 * element is dropped. GetSelectOneString flattens the title and the choices into one "|"-separated
 * string.
 */
package zallavan.aruq2017.basedata;

import java.util.ArrayList;

/**
 * 属性1項目分のデータクラス
 *   m_InputModeにより項目のコントロール・タイプを表す。
 */
public class dfSmzInterData
{
	//m_InputMode によるコントロールタイプ定義
	public static final int		DBF_TPG_NONE	= 0		;
	public static final int		DBF_TPG_SELECT	= 1		;	//文字列選択
	public static final int		DBF_TPG_SELECTONLY	= 2		;
	
	public static final int		DBF_TPG_STRING	= 3		;
	public static final int		DBF_TPG_INT		= 4		;	//int
	public static final int		DBF_TPG_DOUBLE	= 5	;	//数値,double
	public static final int		DBF_TPG_RADIO	= 6	;	//選択
	public static final int		DBF_TPG_DATE	= 7	;	//日付
	public static final int		DBF_TPG_TIME	= 8	;	//時刻
	public static final int		DBF_TPG_COLORREF	= 9;	//ColorRef
	
	String m_Option = ""	;
	
	//タイトルと選択肢を"|"区切りで連結した文字列を返す
	public 	String 		GetSelectOneString()
	{
		// With no choice list only the title is returned, while an empty list gives the title plus
		// a trailing "|".
		if(m_zokuSelecters == null ) return m_Title;	//セレクターなしのデータはタイトルのみ
		else
		{
			int selectCount = m_zokuSelecters.size();
			StringBuffer addString = new StringBuffer();
					addString.append(m_Title + "|");	//見出し
					for(int iroop = 0;iroop < selectCount;++iroop )
					{	
						// The last choice gets no separator, so title T with choices a and b
						// yields "T|a|b".
						if( iroop == selectCount-1 ) addString.append(m_zokuSelecters.get(iroop));
						else							addString.append(m_zokuSelecters.get(iroop) + "|");
					}
			return addString.toString();
		}
	}
	
	int			m_InputMode	;	//入力モード　上記コントロールタイプ
	public	String		m_Title	;		//タイトル（属性名）
	public ArrayList<String>	m_zokuSelecters;	//属性の選択肢。nullなら選択肢なし

	public dfSmzInterData()
	{	;
	}

	public static  dfSmzInterData	newOfOneItem(int inputMode,	String title, ArrayList<String> viewerstr)
	{
		dfSmzInterData newOfOne = new dfSmzInterData()	;
		newOfOne.m_InputMode	= inputMode	;
		newOfOne.m_Title	= title;
		// The caller's list is stored by reference, so later changes to it show through in this
		// item.
		newOfOne.m_zokuSelecters = viewerstr;

		return newOfOne;
	}
	
	static dfSmzInterData	newOfOneItem2(int inputMode,	String title, String[] viewerstr )
	{
		// A null array yields an item with no choice list.
		if(viewerstr != null )
		{
			ArrayList<String> viewerList = new  ArrayList<String>()	;
			int forcount = viewerstr.length;
			for(int iroop=0;iroop<forcount;++iroop)
			{
				// Element 0 is skipped, so {"x","a","b"} gives choices a and b, and a one-element
				// array gives an empty list rather than null.
				if(iroop == 0)	;	//先頭要素は飛ばす
				else	viewerList.add(viewerstr[iroop]);
			}
			return  dfSmzInterData.newOfOneItem(inputMode,title,viewerList);
		}
		else	return dfSmzInterData.newOfOneItem(inputMode,title,null);
	}
}

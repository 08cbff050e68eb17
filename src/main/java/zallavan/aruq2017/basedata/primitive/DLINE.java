/*
 * Represents a line segment by two double endpoints (dpt1, dpt2) with matching integer points
 * (cpt1, cpt2), plus static helpers that turn point sequences into segments and remove duplicated
 * segments. Both converters normalise each segment so that dpt1 is the smaller endpoint by x, then
 * by y. Because of this, isSameSurvey and the sort treat a segment and its reverse as equal. The
 * dedupe step sorts the segments, drops both members of each adjacent equal pair and reports
 * through a JBoolean whether any pair was found.
 */
package zallavan.aruq2017.basedata.primitive;

import zallavan.aruq2017.basedata.ApexFOne;

import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.DPOINT;
import selleNo.be.hm.primitive.JBoolean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

//**	頂点/線分配列用
public class DLINE
{
	public	CPoint		cpt1	;
	public	CPoint		cpt2	;

	public	DPOINT		dpt1	;
	public	DPOINT		dpt2	;
	public	ArrayList<ApexFOne> m_apexfarray	;
	public	DLINE()
	{
		cpt1	=	new CPoint()	;
		cpt2	=	new CPoint()	;
		cpt1.x	= cpt1.y = cpt2.x =cpt2.y = 0;
		dpt1	=	new DPOINT()	;
		dpt2	=	new DPOINT()	;
		dpt1.x	=	dpt1.y =dpt2.x =dpt2.y = 0;

		m_apexfarray = new ArrayList<ApexFOne>()	;

	}

	//両端点が同じ線分か
	public boolean isSameSurvey(  DLINE  compTo )
	{
		// Only the double endpoints are compared, exactly and in stored order; cpt1, cpt2 and
		// m_apexfarray are ignored.
		if(this.dpt1.x != compTo.dpt1.x )	return false;
		if(this.dpt1.y != compTo.dpt1.y )	return false;
		if(this.dpt2.x != compTo.dpt2.x )	return false;
		if(this.dpt2.y != compTo.dpt2.y )	return false;
		return true;
	}


	//頂点アレイから線分アレイへ変換（末尾と先頭も結ぶ）
	static public ArrayList<DLINE>	ApexFOneToDLINE(ArrayList<ApexFOne> bfarray)
	{
		ArrayList<DLINE> retdarray = new ArrayList<DLINE>();
		int count = bfarray.size();
		// Fewer than two vertices give no segments.
		if( (count == 0) || ( count ==1) ) return  retdarray	;	//早期リターン

		for(int i = 0;i < count;++i)
		{
			double startx = bfarray.get(i).m_x ;
			double starty = bfarray.get(i).m_y ;
			double endx,endy;
			// The last vertex joins back to the first, so n vertices give n segments; for example,
			// A,B,C gives AB, BC and CA.
			if (i == (count-1))
			{
				endx = bfarray.get(0).m_x;
				endy = bfarray.get(0).m_y;
			}else
			{
				endx = bfarray.get(i+1).m_x;
				endy = bfarray.get(i+1).m_y;
			}

			DLINE dline = new DLINE();
				//２点を比較して大きいほうを 2にいれる
				if ( startx < endx )	{	dline.dpt1.x = startx;	dline.dpt1.y = starty;
											dline.dpt2.x = endx;	dline.dpt2.y = endy;
				}else if ( startx > endx ){	dline.dpt1.x = endx;	dline.dpt1.y = endy;
											dline.dpt2.x = startx;	dline.dpt2.y = starty;
				}else{//同値

					if ( starty < endy ){	dline.dpt1.x = startx;	dline.dpt1.y = starty;
											dline.dpt2.x = endx;	dline.dpt2.y = endy;
					}else{					dline.dpt1.x = endx;	dline.dpt1.y = endy;
											dline.dpt2.x = startx;	dline.dpt2.y = starty;
					}

				}
				retdarray.add( dline );
		}
		return retdarray	;
	}


	//頂点アレイから線分アレイへ変換
	static public ArrayList<DLINE>	DPOINTCPointToDLINE(ArrayList<DPOINT> dparray, ArrayList<CPoint> cparray)
	{
		ArrayList<DLINE> retdarray = new ArrayList<DLINE>();
		int count = dparray.size();
		if( (count == 0) || ( count ==1) ) return  retdarray	;	//早期リターン

		// Lists of different sizes return an empty list rather than throwing.
		if( count != cparray.size() )		return  retdarray	;	//早期リターン

		// Unlike ApexFOneToDLINE the path is not closed, so n points give n-1 segments.
		for(int i = 0;i < count - 1;++i)
		{
			DPOINT DP_S = dparray.get(i);
			DPOINT DP_E = dparray.get(i+1);
			CPoint CP_S = cparray.get(i);
			CPoint CP_E = cparray.get(i+1);
			
			// The input point objects are stored by reference, and each integer point swaps
			// together with its double partner so the pairs stay matched.
			DLINE dline = new DLINE();
				//２点を比較して大きいほうを 2にいれる
				if ( DP_S.x < DP_E.x )	{	dline.dpt1 = DP_S;	dline.dpt2 = DP_E; dline.cpt1 = CP_S;	dline.cpt2 = CP_E;
				}else if ( DP_S.x > DP_E.x ){	dline.dpt1 = DP_E;	dline.dpt2 = DP_S;	dline.cpt1 = CP_E;	dline.cpt2 = CP_S;
				}else{//同値

					// On equal x the y values decide, and identical points end up the same in
					// either order.
					if ( DP_S.y < DP_E.y ){	dline.dpt1 = DP_S;	dline.dpt2 = DP_E; dline.cpt1 = CP_S;	dline.cpt2 = CP_E;
					}else{					dline.dpt1 = DP_E;	dline.dpt2 = DP_S;	dline.cpt1 = CP_E;	dline.cpt2 = CP_S;
					}

				}
				retdarray.add( dline );
		}
		return retdarray	;
	}

	//線分アレイをソートし、重複する線分の組を取り除く
	static public ArrayList<DLINE>	DLINESortSystemOfNakanukiLine( ArrayList<DLINE> srcLineArray	, JBoolean sameLineIsFind)
	{
		ArrayList<DLINE> returnLineArray = new ArrayList<DLINE>();
		// Sorting a copied array leaves srcLineArray's order unchanged, and ordering by dpt1.x,
		// dpt1.y, dpt2.x, dpt2.y puts equal segments next to each other.
		DLINE[] sourceLine = srcLineArray.toArray(new DLINE[0]);
		
		//字句順第１点、第２点ソート
		Arrays.sort( sourceLine, new Comparator<DLINE>() {
			@Override
			public int compare(DLINE line1, DLINE line2) {
				double diff = (double)0.0F;
				diff = line1.dpt1.x - line2.dpt1.x	;
				// Only the sign of the difference is used, so a small gap such as 0.3 still orders
				// correctly.
				if(diff <  (double)0.0F)		return -1;
				else if(diff >  (double)0.0F)	return  1;
				else
				{//------1.x ==2.x
					diff = line1.dpt1.y - line2.dpt1.y	;
					if(diff <  (double)0.0F)		return -1;
					else if(diff >  (double)0.0F)	return  1;
					else
					{//------1.y ==2.y
						diff = line1.dpt2.x - line2.dpt2.x	;
						if(diff <  (double)0.0F)		return -1;
						else if(diff >  (double)0.0F)	return  1;
						else
						{//------1.x ==2.x
							diff = line1.dpt2.y - line2.dpt2.y	;
							if(diff <  (double)0.0F)		return -1;
							else if(diff >  (double)0.0F)	return  1;
							else
							{//------1.y ==2.y
								return 0;
							}
						}
					}
				}
			}
		});
		
		boolean sameLineFound = false;	//同じ線分があるか否か
			int count = sourceLine.length;
			for (int i=0 ; i < count ; ++i) {
				DLINE dlineI = sourceLine[i];
				// The last element has no successor and is kept, but a pair ending at the last
				// index skips it through the ++i below.
				if( i == (count-1) )
				{	//末尾
					returnLineArray.add(dlineI);
					break;
				}
				DLINE dlineNext = sourceLine[i+1];
				if(dlineI.isSameSurvey(dlineNext))
				{	++i;
					sameLineFound = true;
					continue;
				}
				returnLineArray.add(dlineI);
			}
		// The flag is written on every call and is false for empty input or when no pair was
		// removed.
		sameLineIsFind.SetValue(sameLineFound);
		
		return returnLineArray;
	}
}

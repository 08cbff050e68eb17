/*
 * Static Canvas helpers that draw marker circles, polylines and closed polygons. Each shape is
 * drawn in two passes: a wide stroke in the given colour, then a narrower stroke or a fill in a
 * lighter colour from GetLightRGBcolor. Sizes are scaled through
 * JTerminalEnviron.GetResolutionRatioKantan. The overloads that take an A2DView map model
 * coordinates to canvas points with GetCalZahyoKtoC, add integer-truncated offsets, then delegate
 * to the CPoint-based overloads.
 */
package selleNo.be.hm.base2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import zallavan.andaruq.A2DView;
import zallavan.aruq2017.basedata.ApexFOne;
import zallavan.aruq2017.basedata.JZukeiContent;

import selleNo.be.hm.primitive.CPoint;
import selleNo.environment.JTerminalEnviron;

import java.util.ArrayList;

public class JDrawSp {
	/**
	 * Each channel at or below 200 moves 70% of the way to 200 and then gains 20, e.g. 100 becomes
	 * 70+100+20=190. Higher channels gain 20 and are capped at 255, e.g. 245 becomes 255.
	 */
	public static int GetLightRGBcolor(int color){
		int r=Color.red(color),g=Color.green(color),b=Color.blue(color);
		if(r<=200) r=(int)((200-(double)(r))*0.7)+r+20;
		else r+=20;
		if(g<=200) g=(int)((200-(double)(g))*0.7)+g+20;
		else g+=20;
		if(b<=200) b=(int)((200-(double)(b))*0.7)+b+20;
		else b+=20;
		if(r>255) r=255;
		if(g>255) g=255;
		if(b>255) b=255;
		// Color.rgb builds an opaque colour, so the input's alpha is dropped.
		color=Color.rgb(r,g,b);
		return color;
	}
	public static void CircleDraw0(Canvas canvas,CPoint[] cps,int color){
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Style.STROKE);
		fillPaint.setAntiAlias(false);
		fillPaint.setStrokeWidth(1);
		fillPaint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(2));
		fillPaint.setColor(color);
		int colorL=JDrawSp.GetLightRGBcolor(color);

		// Copies the stroke paint, so the fill shares its width and anti-alias setting and differs
		// only in style and colour.
		Paint fillPaint2=new Paint(fillPaint);
		fillPaint2.setStyle(Style.FILL);
		fillPaint2.setColor(colorL);
		float radius= ((float)JTerminalEnviron.GetResolutionRatioKantan(5));
		int i;
		int nnum=cps.length;
		for(i=0;i<nnum;i++){
			// The fill is drawn first so the darker outline sits on top of it.
			canvas.drawCircle(cps[i].x,cps[i].y, radius,fillPaint2);
			canvas.drawCircle(cps[i].x,cps[i].y, radius,fillPaint);
		}
	}
	// 該当座標に円を描く
	public static void CircleDraw1(Canvas canvas,ApexFOne apexfone,A2DView m_2DView,int color,float xscpl,float yscpl) {
		// 構造上座標は整数なのに浮動小数点でとなっている
		CPoint cp = new CPoint();
		m_2DView.GetCalZahyoKtoC(apexfone.m_x, apexfone.m_y, cp);
		// The (int) cast truncates toward zero, so an offset of 2.9 adds 2 and -2.9 adds -2.
		cp.x += (int) xscpl;
		cp.y += (int) yscpl;
		JDrawSp.CircleDraw1(canvas, cp, color);
	}
	// 該当座標に円を描く
	public static void CircleDraw1(Canvas canvas,double x,double y,A2DView m_2DView,int color,float xscpl,float yscpl) {
		// 構造上座標は整数なのに浮動小数点でとなっている
		CPoint cp = new CPoint();
		m_2DView.GetCalZahyoKtoC(x,y, cp);
		cp.x += (int) xscpl;
		cp.y += (int) yscpl;
		JDrawSp.CircleDraw1(canvas, cp, color);
	}
	public static void CircleDraw1(Canvas canvas,CPoint cp,int color){
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Style.STROKE);
		fillPaint.setAntiAlias(false);
		fillPaint.setStrokeWidth(1);
		fillPaint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(7));
		int colorL=JDrawSp.GetLightRGBcolor(color);
		fillPaint.setColor(color);
		float radius = ((float)JTerminalEnviron.GetResolutionRatioKantan(6));
		// A wide ring in the base colour comes first; the narrower light ring below is drawn on
		// the same radius, leaving a dark edge on each side.
		canvas.drawCircle(cp.x,cp.y, radius,fillPaint);

		fillPaint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(3));
		fillPaint.setColor(colorL);
		canvas.drawCircle(cp.x,cp.y, radius,fillPaint);
	}
	// 図形の頂点を結ぶ線を描く
	public static void LineDraw1(Canvas canvas,JZukeiContent content,A2DView m_2DView,int color,float xscpl,float yscpl){
		// Converts every vertex and delegates; the path is left open, unlike PolygonDraw1.
		ArrayList<CPoint> cpGroup=new ArrayList<CPoint>();
		{ // ポリライン
			int i;
			int size=content.m_apexfarray.size();
			for(i=0;i<size;i++){
				CPoint cp2=new CPoint();
				m_2DView.GetCalZahyoKtoC(content.m_apexfarray.get(i).m_x,content.m_apexfarray.get(i).m_y,cp2);
				cp2.x+=(int)xscpl;
				cp2.y+=(int)yscpl;
				cpGroup.add(cp2);
			}
			JDrawSp.LineDraw1(canvas,cpGroup,color);
		}
	}
	public static void LineDraw1(Canvas canvas,ArrayList<CPoint> cpGroup,int color) {
		Paint fillPaint = new Paint();
		fillPaint.setStyle(Style.STROKE);
		fillPaint.setAntiAlias(true);
		fillPaint.setStrokeWidth(1);
		fillPaint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(7));
		fillPaint.setColor(color);
		{ // ポリライン
			int i;
			int j;
			int size=cpGroup.size();
			// Draws size-1 segments, so a list of zero or one point draws nothing.
			for(i=0;i<size-1;i++){
				j=i+1;
				canvas.drawLine(cpGroup.get(i).x,cpGroup.get(i).y,cpGroup.get(j).x,cpGroup.get(j).y,fillPaint);
			}
			int colorL=JDrawSp.GetLightRGBcolor(color);
			fillPaint.setStrokeWidth((float)JTerminalEnviron.GetResolutionRatioKantan(3));
			fillPaint.setColor(colorL);
			// The light pass starts only after every dark segment is drawn, so light lines stay on
			// top at the joins as well.
			for(i=0;i<size-1;i++) {
				j=i+1;
				canvas.drawLine(cpGroup.get(i).x,cpGroup.get(i).y,cpGroup.get(j).x,cpGroup.get(j).y,fillPaint);
			}
		}
	}

	public static void PolygonDraw1(Canvas canvas,JZukeiContent content,A2DView m_2DView,int color,float xscpl,float yscpl){
		// ポリゴンにするためには、一度保持し終わり点をループさせる
		ArrayList<CPoint> cpGroup=new ArrayList<CPoint>();
		{ // ポリゴン
			int i;
			int size=content.m_apexfarray.size();
			for(i=0;i<size;i++){
				CPoint cp2=new CPoint();
				m_2DView.GetCalZahyoKtoC(content.m_apexfarray.get(i).m_x,content.m_apexfarray.get(i).m_y,cp2);
				cp2.x+=(int)xscpl;
				cp2.y+=(int)yscpl;
				cpGroup.add(cp2);
			}
			// ループさせる
			if(size>0) cpGroup.add(cpGroup.get(0));
			JDrawSp.LineDraw1(canvas,cpGroup,color);
		}
	}
}

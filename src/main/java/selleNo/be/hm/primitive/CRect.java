/*
 * Rectangle with long edges and the same in-place edits as CDRect, plus strict point containment,
 * conversion to android.graphics.Rect and a diagonal length. All edits act on the public fields.
 */
package selleNo.be.hm.primitive;

import android.graphics.Rect;

public class CRect {
	public CRect() {
		bottom=0;	top=0;		right=0;	left=0;
	}
	public CRect(long l,long t,long r,long b) {
		left=l;
		top=t;
		right=r;
		bottom=b;
	}
	public CRect(CRect src){
		CopyRect(this,src);
	}

	public long left;
	public long top;
	public long right;
	public long bottom;


	// the point must lie strictly inside; edges do not count
	public boolean PtInRect(CPoint point){
		return ( this.left<point.x && point.x<this.right 
		&& this.top<point.y && point.y<this.bottom );
	}
	public boolean PtInRect(long x,long y){
		return ( this.left<x && x<this.right 
		&& this.top<y && y<this.bottom );
	}
	
	public void SetRect(int nLeft,int nTop,int nRight,int nBottom){
		this.left=nLeft;
		this.top=nTop;
		this.right=nRight;
		this.bottom=nBottom;
	}
	public void OffsetRect(int x,int y){
		this.left+=x;
		this.right+=x;
		this.top+=y;
		this.bottom+=y;
	}
	public void InflateRect(int x,int y){
		this.left-=x;
		this.right+=x;
		this.top-=y;
		this.bottom+=y;
	}
	public void NormalizeRect(){
		long t;
		if (this.left>this.right){
			t=this.left; this.left=this.right; this.right=t;
		}
		if (this.top>this.bottom){
			t=this.top; this.top=this.bottom; this.bottom=t;
		}
	}
	
	/**
	 * The differences are cast to int, so a span beyond the int range wraps.
	 */
	public int Width(){return (int)(this.right-this.left);}
	public int Height(){return (int)(this.bottom-this.top);}
	public static void CopyRect(CRect dst,CRect src){
		dst.left=src.left;
		dst.top=src.top;
		dst.right=src.right;
		dst.bottom=src.bottom;
	}

	/**
	 * Builds a new Android Rect from the edges narrowed to int and leaves this rectangle
	 * unchanged.
	 */
	public Rect ToRect(){return new Rect((int)left,(int)top,(int)right,(int)bottom);}

	/**
	 * Returns the diagonal length from the int width and height; width 3 and height 4 give 5.
	 * Negative spans square to the same result, and any Throwable yields 0.
	 */
	public double GetTaikakuLineDotsuu(){
		try{
			int ddx = Width();
			int ddy = Height();
			return Math.sqrt(Math.pow(ddx, 2) + Math.pow(ddy, 2));
		} catch (Throwable e){
			return 0;
		}
	}

}

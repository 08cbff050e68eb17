/*
 * Holds an axis-aligned rectangle as four double edges with in-place edit helpers. Every method
 * reads or changes the public fields directly, and copies go through CopyRect field by field.
 */
package selleNo.be.hm.primitive;

public class CDRect {

	public double left;
	public double top;
	public double right;
	public double bottom;

	public CDRect() {
		left=0;
		top=0;
		right=0;
		bottom=0;
	}
	public CDRect(int l,int t,int r,int b) {
		left=l;
		top=t;
		right=r;
		bottom=b;
	}
	public CDRect(CDRect src){
		CopyRect(this,src);
	}
	public void DeepCopy(CDRect src) {
		CopyRect(this,src);
	}

	public void SetRect(double nLeft,double nTop,double nRight,double nBottom){
		left=nLeft;
		top=nTop;
		right=nRight;
		bottom=nBottom;
	}
	public void OffsetRect(double x,double y){
		left+=x;
		right+=x;
		top+=y;
		bottom+=y;
	}
	public void InflateRect(double x,double y){
		left-=x;
		right+=x;
		top-=y;
		bottom+=y;
	}
	/**
	 * Swaps edges so that left <= right and top <= bottom; for example left 10, right 2 becomes
	 * left 2, right 10.
	 */
	public void NormalizeRect(){
		double t;
		if (left>right){
			t=left; left=right; right=t;
		}
		if (top>bottom){
			t=top; top=bottom; bottom=t;
		}
	}
	
	/**
	 * The difference is cast to int, which truncates toward zero, so a span of 2.7 gives 2.
	 */
	public int Width(){return (int)(right-left);}
	public int Height(){return (int)(bottom-top);}
	static void CopyRect(CDRect dst,CDRect src){
		dst.left=src.left;
		dst.top=src.top;
		dst.right=src.right;
		dst.bottom=src.bottom;
	}

}

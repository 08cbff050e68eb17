/*
 * A layout with a blue background that adds one button the first time its layout changes. When a
 * touch is lifted, it moves itself by the distance the finger travelled since the touch went down.
 * The touch handler works with the position stored in its own layout parameters, while onLayout
 * sets up the child button only once.
 */
package selleNo.ChildDialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.Button;

public class JModelesstest extends AbsoluteLayout {

	/**
	 * Cleared on the first changed layout so the button is added only once, since adding a view
	 * that already has a parent throws.
	 */
	private boolean	m_init_layout = true;
	Button testBtn = null;
	
	int m_dispx = 20;
	int m_dispy = 20;

	/**
	 * Holds the touch-down point, then the down-minus-up difference, in the view's own
	 * coordinates.
	 */
	float m_move_frontx = 0;
	float m_move_fronty = 0;
	
	public JModelesstest(Context context) {
		super(context);
		setWillNotDraw(false);

	testBtn = new Button(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_move_frontx = event.getX();
			m_move_fronty = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			
			
			m_move_frontx -= event.getX();
			m_move_fronty -= event.getY();
			
			AbsoluteLayout.LayoutParams testabs = (LayoutParams) this.getLayoutParams();
			if(testabs != null){
				// Negating the difference applies the drag. For example, down at (50,40) and up at
				// (80,10) gives (-30,30), so x grows by 30 and y shrinks by 30.
				testabs.x +=   -m_move_frontx;
				testabs.y +=   -m_move_fronty;
			}
			this.setLayoutParams(testabs);

			break;
		}

		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(changed){
			if(m_init_layout){
				m_init_layout = false;
				testBtn.setVisibility(View.VISIBLE);
				// Posting delays addView until the current layout pass ends, instead of changing
				// children during it.
				this.getHandler().post(new Runnable() {
					@Override
					public void run() {
						addView(testBtn);
						// After addView the button has this layout's default AbsoluteLayout
						// parameters, so the cast matches.
						AbsoluteLayout.LayoutParams testabs = (LayoutParams) testBtn.getLayoutParams();
		
						testBtn.setText("ニャゴ");
						if(testabs != null){
							testabs.x = 15;
							testabs.y = 15;
							testabs.width = 166;
							testabs.height = 134;
							testBtn.setText("ニャゴ");
							testBtn.setLayoutParams(testabs);
						}
						
					}
				});
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.BLUE);
		
		super.onDraw(canvas);
		testBtn.invalidate();
	}

	
}

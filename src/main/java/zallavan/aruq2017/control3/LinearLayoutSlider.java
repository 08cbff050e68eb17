/*
 * A layout that turns its own touches into swipe, tap and long-press actions. On press it asks the
 * ARUQ activity's CAD screen which child view lies under the finger, focuses it and arms a 700 ms
 * long-press timer. A fast horizontal drag past half the layout width fires the left or right
 * callback and suppresses the tap. Otherwise, releasing over the same view performs a click on it.
 * State is shared across events through the hold fields.
 */
package zallavan.aruq2017.control3;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import zallavan.andaruq.ActAndAruqActivity;
import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JSimpleCallback;
import selleNo.be.hm.base2.SYSTEMTIME;

public class LinearLayoutSlider extends LinearLayout {

	JSimpleCallback m_rightCallback = null;	// 左横スライドで実行するコールバック
	JSimpleCallback m_leftCallback = null;	// 右よこスライドで実行するコールバック
	Context pappPointa = null;
	ActAndAruqActivity pappPointaARUQ = null;

	/**
	 * This is cleared on the first changed layout pass and is not read elsewhere in this class.
	 */
	boolean m_createive_initial = true;	// 初回レイアウト処理済みかどうかの判断用

	View m_holdView = null;		// 長押し判断用
	float m_holdX = 0;
	float m_holdY = 0;
	
	/**
	 * Set once a swipe has fired, so later moves and the release neither swipe again nor click.
	 */
	boolean m_mukouMode = false;	// タッチイベント無効モード

	long m_startTime = 0;


	// コンストラクタ 通常
	public LinearLayoutSlider(Context context) {
		super(context);
		commonConstract(context);
	}
	// コンストラクタ コンストラクタ
	public LinearLayoutSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		commonConstract(context);
	}
	public LinearLayoutSlider(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		commonConstract(context);
	}
	// コンストラクタ 仕上げ
	protected void commonConstract(Context context){
		try {
			pappPointa = context;
			// The cast sits inside the try. A context that is not ActAndAruqActivity leaves
			// pappPointaARUQ null, and then no target view is ever found.
			pappPointaARUQ = (ActAndAruqActivity)pappPointa;
		} catch (Throwable e) {
		}
		// Clickable so the layout keeps receiving the rest of a gesture after the press.
		setClickable(true);
	}


	// タッチイベントのコントロールクラス
	Handler m_handler = new Handler();
	/**
	 * Holds the pending long-press runnable so that move and release can remove it from the
	 * handler.
	 */
	Runnable m_Delay_long = null;

	public void SetCallbackLeft(JSimpleCallback left, JSimpleCallback right){
		m_leftCallback = left;
		m_rightCallback = right;
	}


	//==========================================================================================
	//　onTouchEvent
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// view座標からの変換
		int dspX = (int) event.getX();
		int dspY = (int) event.getY();
		// Adding the view's offset converts touch coordinates from view space into the parent's
		// space, which is what ZahyoHaniCalAll is given.
		int vx=(int)getX();
		int vy=(int)getY();
		dspX += vx;
		dspY += vy;

		int width = getWidth();
		// Swipe threshold: for a width of 400 px, the drag must exceed 200 px.
		float lansuion = width * 0.5f;

		// マップタッチイベント

		float fFingerDistance = 0;

		int action = event.getAction();
		try {
			action = event.getAction();
			switch (action) {
				case MotionEvent.ACTION_DOWN:

					// View座標 取得
					if(pappPointaARUQ!=null) {
						m_holdView = pappPointaARUQ.GetCadScreenFromBroad2().ZahyoHaniCalAll(dspX, dspY);
					}
					if(m_holdView!=null){
						m_holdView.setFocusableInTouchMode(true);
						m_holdView.requestFocus();
					}
					m_holdX = dspX;
					m_holdY = dspY;
					m_startTime = SYSTEMTIME.GetLocalTimeF();
					m_mukouMode = false;

					// 長押しボタン用データ事前セット
					m_Delay_long = new Runnable() {
						@Override
						public void run() {
							if (m_holdView != null) {
								// Only a consumed long click drops the hold view, so the later
								// release will not also click it.
								if(m_holdView.performLongClick())
								{
									m_holdView.setFocusableInTouchMode(false);
									m_holdView.clearFocus();
									m_holdView = null;
								}
							}
						}
					};
					m_handler.postDelayed(m_Delay_long, 700);

					// 位置合わせでスクロールすると、長押しを実行しない事にする。
					break;
				case MotionEvent.ACTION_MOVE:
					if(!m_mukouMode) {
						fFingerDistance = dspX - m_holdX;
						// Example with width 400: a press at x=100 and a move to x=320 gives +220,
						// which exceeds 200 and takes the positive branch, calling
						// m_rightCallback.
						if (Math.abs(fFingerDistance) > lansuion) {
							double diff = SYSTEMTIME.GetLocalTimeF() - m_startTime;
							// If the elapsed value divided by 10,000,000 exceeds 0.5, the gesture
							// is too slow. This break leaves the whole switch, which also skips
							// the target-change check below.
							if (diff / 10000000 > 0.5) {

								break;
							}

							if (fFingerDistance > 0) {
								// 左方向スライド
								if (m_rightCallback != null) {
									m_rightCallback.CallbackJump(0);
								}
							} else {
								// 右方向スライド
								if (m_leftCallback != null) {
									m_leftCallback.CallbackJump(0);
								}
							}
							// 処理クリア
							if(m_holdView!=null){
								m_holdView.setFocusableInTouchMode(false);
								m_holdView.clearFocus();
							}
							m_holdX =0;
							m_holdY =0;
							m_mukouMode = true;
						}
					}

					// View座標 取得
					View viewen = null;
					if(pappPointaARUQ!=null) {
						viewen = pappPointaARUQ.GetCadScreenFromBroad2().ZahyoHaniCalAll(dspX, dspY);
					}

					// 変化があったら(他の図面に変わったら)長待ちリセット
					if (m_holdView != null) {
						// Sliding onto a different view, or off all views, cancels both the focus
						// and the long-press timer.
						if (m_holdView != viewen) {
							// データクリア
							m_holdView.setFocusableInTouchMode(false);
							m_holdView.clearFocus();
							m_holdView = null;
							if (m_Delay_long != null) {
								m_handler.removeCallbacks(m_Delay_long);
								m_Delay_long = null;
							}
						}
					}
					break;
				case MotionEvent.ACTION_UP:

					// 長押し中止
					if (m_Delay_long != null) {
						// The release always cancels any pending long press before deciding
						// whether to click.
						m_handler.removeCallbacks(m_Delay_long);
						m_Delay_long = null;
					}

					if(!m_mukouMode)	// スライド行った場合を除く
					{
						if (m_holdView != null) {
							// データクリア
							m_holdView.setFocusableInTouchMode(false);
							m_holdView.clearFocus();

							// ここで「OnClick」をかける。
							m_holdView.performClick();
							m_holdView = null;
						}
						m_holdX = 0;
						m_holdY = 0;
					}
					m_mukouMode = false;
					m_startTime = 0;
					break;
			}
		} catch (Throwable e) {
			AppData.SCH2( e.toString() + "#" + "LLSlider");
		}
		// Every event is reported as consumed, even when handling threw.
		return true;
	}


	//　レイアウトイベント
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 親レイアウト処理
		super.onLayout(changed, l, t, r, b);
		if(changed==true && m_createive_initial==true){
			m_createive_initial = false;
		}
	}


}

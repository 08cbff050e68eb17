/*
 * A ScrollView that hands each touch gesture either to one registered child ScrollView or to
 * itself, so the nested list can scroll inside this scrolling container. On the first MOVE of a
 * gesture it hit-tests the touch against the child's rectangle, measured relative to this view
 * through jbase and shifted by this view's own scroll offset. It then locks the gesture to one
 * owner and forwards every later event there until UP clears the lock. onTouchEvent reads the
 * child's width and height on every call, so SetChildScrollControl must run before any touch
 * arrives.
 */
package zallavan.aruq2017.base3.smallpac.cotrol5;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import selleNo.be.hm.base2.jbase;

public class JScrollViewGroupContenner extends ScrollView
{

    /**
     * The child that takes over a gesture when that gesture's first MOVE lands inside it.
     */
    protected ScrollView            m_ChildScroll1 = null;


    public void  SetChildScrollControl( ScrollView tukutta_list )
    {

    	m_ChildScroll1 = tukutta_list;

    }

    private Context pappPointa;


    // コンストラクタ
	public JScrollViewGroupContenner(Context context)
	{
		super(context);
		try
		{
			pappPointa = context;
		}
		catch(Throwable e)
		{
		}
	}

	// コンストラクタ
	public JScrollViewGroupContenner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		try
		{
			pappPointa = context;
		}
		catch(Throwable e)
		{
		}


	}

	// コンストラクタ
	public JScrollViewGroupContenner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		try
		{
			pappPointa = context;
		}
		catch(Throwable e)
		{
		}
	}

	/**
	 * Gesture owner: -1 means not decided yet, 1 means the child, 0 means this view. Only
	 * ACTION_UP puts it back to -1.
	 */
	int m_chiled_list_cotrolmodeLock = -1;
	/**
	 * Records the child's scroll position at the end of each gesture the child owned.
	 */
	int m_childscrooYLock = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	ScrollView        cont1 = m_ChildScroll1;

    	int rootscroly = this.getScrollY();

    	// rootが共通の子の親
    	int chiledcontrolx = jbase.GetControlXpixcel(this,m_ChildScroll1);
    	// Subtracting this view's scroll offset puts the child's position in the same frame as
    	// event.getY(). For example, a child 500 px down with this view scrolled 200 px is
    	// hit-tested at 300.
    	int chiledcontroly = (jbase.GetControlYpixcel(this,m_ChildScroll1) - rootscroly);
    	int chiledcontrolw = m_ChildScroll1.getWidth();
    	int chiledcontrolh = m_ChildScroll1.getHeight();

		float eventx = event.getX();
		float eventy = event.getY();

		switch(event.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			// The owner is chosen on the first MOVE, not on DOWN. A DOWN that arrives while the
			// lock is -1 reaches neither branch below and is swallowed.
			if ( m_chiled_list_cotrolmodeLock == -1 )
			{
				// 初回チェック
				// 子要素のコントロールxywh座標にタッチが合ったら、子に処理を渡す処理
		    	if ( chiledcontrolx < eventx &&
		 		     eventx < (chiledcontrolx+chiledcontrolw) &&
		 			 chiledcontroly < eventy &&
		 			 eventy < (chiledcontroly+chiledcontrolh) )
		    	{
		    		// 子コントロール内イベント移動中
		    		m_chiled_list_cotrolmodeLock = 1;
		    		// The child never got the real DOWN, so this MOVE is replayed to it as DOWN to
		    		// start its gesture here. The bounds test uses strict inequalities, so a touch
		    		// exactly on the child's edge counts as outside.
		    		event.setAction(MotionEvent.ACTION_DOWN );

		    		cont1.onTouchEvent(event);

		    		return  true;
		    	}
		    	else if ( m_chiled_list_cotrolmodeLock == -1 )
		    	{
		    			// 当たらなかったのでこのクラス内の内容でロック
		    			m_chiled_list_cotrolmodeLock = 0;
		    	}
			}

    		// From here on, each MOVE goes only to the locked owner.
    		if ( m_chiled_list_cotrolmodeLock == 1 )
    		{
        		cont1.onTouchEvent(event);
    		}
    		else if ( m_chiled_list_cotrolmodeLock == 0 )
    		{
    			super.onTouchEvent(event);
    		}

            return  true;

        case MotionEvent.ACTION_UP:

    		if ( m_chiled_list_cotrolmodeLock == 1 )
    		{
    			// 子

        		cont1.onTouchEvent(event);
        		m_childscrooYLock = cont1.getScrollY();
    		}
    		else if ( m_chiled_list_cotrolmodeLock == 0 )
    		{
    			// 親

    			super.onTouchEvent(event);
    		}

        	// Clearing the lock lets the next gesture be decided afresh. Other actions, such as
        	// CANCEL, leave the lock in place.
        	m_chiled_list_cotrolmodeLock = -1;


            return  true;

		case MotionEvent.ACTION_DOWN:

    		if ( m_chiled_list_cotrolmodeLock == 1 )
    		{
        		cont1.onTouchEvent(event);
    		}
    		else if ( m_chiled_list_cotrolmodeLock == 0 )
    		{
    			super.onTouchEvent(event);
    		}

            return  true;

		// Every other action goes to the current owner, or to nobody while the owner is still
		// undecided.
		default:

    		if ( m_chiled_list_cotrolmodeLock == 1 )
    		{
        		cont1.onTouchEvent(event);
    		}
    		else if ( m_chiled_list_cotrolmodeLock == 0 )
    		{
    			super.onTouchEvent(event);
    		}

            return true;

		}
    }

}

/*
 * Links context menu items to callbacks by id. Registering stores a callback and a payload under a
 * new counter value and adds a menu item with that item id. ActivityResultSearchJumper later looks
 * the id up, drops both entries and runs the callback. JOneTouchMenuadding registers through an
 * activity's m_ContextSupporter, so selections must be routed to that same object's
 * ActivityResultSearchJumper.
 */
package zallavan.andaruq;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

public class ActzContextMenuSupport {
  /**
   * Static, so ids stay distinct across all instances in the process; pre-increment makes the
   * first id 1.
   */
  protected  static int now_Resultnumber;
  public interface JActivityContextMenuCallback {
      void CallbackJump(Object objx);
  }
  protected  HashMap<Integer,Object> m_IntentResultInnerObject = new HashMap<Integer,Object>();
  protected HashMap<Integer,JActivityContextMenuCallback> m_test = new HashMap<Integer,JActivityContextMenuCallback>();
  public int  CallBackActivityResultRegistO(Object objx,JActivityContextMenuCallback callback)
{
	now_Resultnumber++;
    m_test.put(now_Resultnumber,callback);
    m_IntentResultInnerObject.put(now_Resultnumber,objx);
    return now_Resultnumber;
}
/**
 * Uses fixed group 100; groupi becomes the item's order, not its group.
 */
public int CallBackActivityResultRegistO2(ContextMenu menu, String captestttr,int groupi,Object objx,JActivityContextMenuCallback callback)
{
	int resultnum=CallBackActivityResultRegistO(objx,callback);
    menu.add(100,resultnum, groupi, captestttr); 
    return resultnum;
}
public int CallBackActivityResultRegistR2(ContextMenu menu, String captestttr,int groupid,int groupi,Object objx,JActivityContextMenuCallback callback)
{
	int resultnum=CallBackActivityResultRegistO(objx,callback);
    menu.add(groupid,resultnum, groupi, captestttr); 
    return resultnum;
}
//選択されたメニュー項目の登録を取り出して削除し、コールバックを呼ぶ。
public boolean ActivityResultSearchJumper(MenuItem item)
{
	JActivityContextMenuCallback callback = null;
	Object objx = null;
	// Both entries are removed, so a repeat selection of the same id returns false; exceptions
	// here are swallowed.
	try{
		callback = m_test.get(item.getItemId());
		if(callback != null){
			m_test.remove(Integer.valueOf(item.getItemId()));
		}
		objx = m_IntentResultInnerObject.get(item.getItemId());
		if(objx != null){
			m_IntentResultInnerObject.remove(Integer.valueOf(item.getItemId()));
		}
	}catch(Throwable ex){
	}
	if(callback != null){
		// Runs outside the try, so exceptions from the callback reach the caller; objx is null if
		// no payload was stored.
		callback.CallbackJump(objx);
		return true;
	}
	return false;
}
	 /**
	  * Its own onCreateContextMenu adds nothing; the anonymous subclass below fills the menu.
	  */
	 public static class OnCreateContextMenuListener2 implements View.OnCreateContextMenuListener { 
		  public Object m_HolderObject=null;
		  public OnCreateContextMenuListener2(Object subjectpx) {	// ★コンストラクター時に値代入しておく。
		      m_HolderObject=subjectpx;
		  }
		  
	      @Override
	      public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo oncomenuinfo) {
	         
	      }
	  }
  public static class JOneTouchMenuadding {
	  private ArrayList<String> m_captestHolder = null;
	  private ActAndAruqActivity pappPointa = null ;
	  private JActivityContextMenuCallback m_callback = null;
      /**
       * Captions A, B, C with default_check 1 give items of order 0, 1, 2 in group 2401, with B
       * checked and the group single-choice; choosing C passes Integer 2 to the callback. The
       * listener reads this instance's fields, so a later call on the same instance changes what
       * earlier listeners build.
       */
      public View.OnCreateContextMenuListener OneTouchMenuadding(final ActAndAruqActivity pappPointa,final ArrayList<String> m_captestHolder,final int default_check,JActivityContextMenuCallback m_callback){
        this.m_captestHolder=m_captestHolder;
        this.pappPointa=pappPointa;
        this.m_callback=m_callback;
    		View.OnCreateContextMenuListener jhz2= new OnCreateContextMenuListener2(null) {
      		    @Override
      		    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo oncomenuinfo) {
      		    	int size = JOneTouchMenuadding.this.m_captestHolder.size();
      		    	for(int ii=0;ii<size;ii++){
      		    		int resultip=JOneTouchMenuadding.this.pappPointa.m_ContextSupporter.CallBackActivityResultRegistR2(menu,JOneTouchMenuadding.this.m_captestHolder.get(ii),2401,ii , ii,JOneTouchMenuadding.this.m_callback);
      		    		if(default_check==ii){
      		    			menu.findItem(resultip).setChecked(true);
      		    		}
      		    	}
      		    	// A default_check of -1 leaves the group uncheckable.
      		    	if(default_check!=-1){
      	    		    menu.setGroupCheckable(2401, true, true);
      	    		}
      		    }
      		};
      		return jhz2;
      }
      }
	  
}

/*
 * Base class for the signal controllers, supplying default behaviour: Open only stores its
 * arguments and returns false, Close does nothing, and GetString and GetConnection return empty or
 * false. Subclasses override these to do real work. SetEvent and the Open arguments are kept in
 * the m_Bakup fields for later use.
 */
package zallavan.aruq2017.gpspac;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import zallavan.andaruq.AppData;

import selleNo.be.hm.base2.JCallBackTrueOrFalse;
import selleNo.be.hm.base2.JSimpleCallback;

////////////////////////////
//テンプレートパターン
//　　基礎
////////////////////////////
public class ASignalControlBase
{
    /**
     * A single handler is shared by every controller. Android's no-argument Handler constructor
     * binds to the Looper of the thread that first loads this class, so that thread must have a
     * Looper.
     */
    public static Handler m_handler= new Handler();
    /**
     * Starts as a reference to this object and is set to null by Runnablefinish.
     */
    ASignalControlBase m_LifeLookingThisPoint = this;


    public GpsSokuiResult2.locationClassSetInterface m_Bakup_ListennerInterfece=null;
    public String m_Bakup_dousa_mode="";
    public Context m_Bakup_act=null;
    public  JCallBackTrueOrFalse m_Bakup_callback2=null;


    protected JSimpleCallback.JSimpleCallbackObject m_70zikaSeigenTimeUpdateCallback = null;
    public void Set70ZikanSeigenUpdate(JSimpleCallback.JSimpleCallbackObject callback)
    {
        m_70zikaSeigenTimeUpdateCallback = callback;
    }

    public static class SignalRunnable implements Runnable
    {

        /**
         * run is empty here. Subclass runnables can use this flag to tell when they should stop.
         */
        public boolean m_ExitFinish=false;

        @Override
        public void run()
        {

          }
    }



        /**
         * Returns the simple class name. For example, "class a.b.C" becomes "C"; a string with no
         * dot is returned whole.
         */
        protected String StringGetClassName()
        {
            String classname = this.getClass().toString();
            int dot1 = classname.lastIndexOf('.');
            if(dot1==-1)
            {
                return classname;
            }
            return classname.substring(dot1 + 1);
        }



    public Location GetLocationChanged()
    {
        return  m_ChangedLocation;
    }

    Location m_ChangedLocation = null;


    /**
     * Records the address, context and callback, then reports failure. Callers treat false as an
     * immediate open failure, so any usable controller must override this.
     */
    public boolean Open(String address_dousamode, Context act, JCallBackTrueOrFalse callback)
    {
        m_Bakup_dousa_mode = address_dousamode;
        m_Bakup_act    =  act;
        m_Bakup_callback2 = callback;
        return false;
    }

    public void SetEvent          (GpsSokuiResult2.locationClassSetInterface locationListener)
    {
        m_Bakup_ListennerInterfece = locationListener;
    }

    public void Close()
    {



    }

    public String GetString(int number)
    {
        return "";
    }

    public boolean GetConnection()
    {
        return  false;
    }




    /**
     * Logs that it ran and clears m_LifeLookingThisPoint. The unlink code calls this before Close.
     */
    public  void Runnablefinish()
    {

        AppData.SCH2NoToast("super(ASignalControlBase)::Runnablefinish（開始）通過");
        m_LifeLookingThisPoint=null;

    }

}

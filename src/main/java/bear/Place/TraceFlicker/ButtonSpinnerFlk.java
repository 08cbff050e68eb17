/*
 * Button that drives a hidden Spinner as a pick list. SetComboData fills the adapter behind a
 * fixed first entry, SetParentOfSpinner attaches the spinner invisibly, and onClickExtra opens its
 * popup. When the window regains focus after that popup, onWindowFocusChanged stores the chosen
 * position in m_ResultCode and posts the finish callback. onItemSelectedEnderProcess2014 writes
 * the chosen text onto the button, either replacing it or, in multi-input mode, appending it after
 * a slash.
 */
package bear.Place.TraceFlicker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

public class ButtonSpinnerFlk extends android.widget.Button implements AdapterView.OnItemSelectedListener {
    /**
     * Set by SetFinishCallBack; while it is null, closing the popup neither notifies anyone nor
     * updates m_ResultCode.
     */
    private JBSimpleCallback m_finishCallBack =null;
    public interface JBSimpleCallback {
        void    CallbackJump(ButtonSpinnerFlk postFixPointa) ;
    }
    boolean m_selectModeOnable=false;
    public boolean m_MultiInputtent=false;
    public String   m_defaultBtnCaption="";
    private boolean m_WindowFinished=false;
    private boolean m_WindowFinishedOSver43=false;
    /**
     * Spinner position from the last popup, where the fixed first entry is 0; it is -1 after new
     * data is loaded.
     */
    public int  m_ResultCode=-1;

    public ButtonSpinnerFlk(Context context)
    {
        super(context);
        Initter(context);
    }
    public ButtonSpinnerFlk(Context context , AttributeSet attrs)
    {

        super(context,attrs);
        Initter(context);


    }

    public void SetFinishCallBack(JBSimpleCallback pointa)
    {
        m_finishCallBack = pointa;
    }

    public ButtonSpinnerFlk(Context context , AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Initter(context);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN)
        {
            return super.onTouchEvent(event);
        }

        return false;
    }
    protected Spinner m_interSpiner;
    protected ArrayAdapter<String> m_adapter;

    public void SetParentOfSpinner(ViewGroup pappPointa)
    {
        // Adds the spinner at index 0 with zero width and height and hides it, so it takes no
        // space but stays in the hierarchy for performClick.
        m_interSpiner.setOnItemSelectedListener(this);
        pappPointa.addView(m_interSpiner,0,0);
        m_interSpiner.setVisibility(View.INVISIBLE);

    }

    public boolean RemoveOfSpinner()
    {
        // Returns false only when detaching throws; a spinner with no parent still gives true.
        try
        {
            ViewGroup papPointa =(ViewGroup) m_interSpiner.getParent();
            if ( papPointa != null)
            {

                papPointa.removeView(m_interSpiner);
            }
            return true;
        } catch (Throwable e)
        {
            return false;
        }

    }

    private void Initter(Context context)
    {
        m_adapter= new ArrayAdapter<String>(context,android.R.layout.simple_spinner_item);
        m_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_interSpiner= new Spinner(context,null,android.R.style.Theme_Light);
        m_interSpiner.setAdapter(m_adapter);


    }

    ;


    public void SetComboData(ArrayList<String> comboData)
    {

        // Empty input disables the button and returns early, leaving any earlier items in the
        // adapter.
        if ( comboData.size() == 0)
        {
            this.setEnabled(false);
            return;
        }

        m_adapter.clear();
        m_adapter.notifyDataSetChanged();
        m_ResultCode = -1;

        // The fixed first entry shifts every caller item by one: with input {A, B}, A sits at
        // position 1 and B at position 2.
        m_adapter.add("キャンセル");




        for(String string: comboData)
        {
            m_adapter.add(string);

        }

    }

    public String    GetComboDataItem(int position)
    {
        // Adds 1 to skip the fixed first entry. With three items the count is 4, so position 2
        // returns the third item and position 3 returns an empty string.
        if ( m_adapter. getCount() > position + 1){
            return ( m_adapter.  getItem(position+1));
        }else
        {
            return "";
        }

    }
    public void onClickExtra(View v) {
        jbase.StopOfMultPushing(null,v);
        String str = getText().toString();
        int cp = m_adapter.getCount();
        for ( int cp2=0;cp2<cp;cp2++)
        {
            if (m_adapter.getItem(cp2).compareTo(str) == 0)
            {
                break;
            }
        }
        m_interSpiner.setSelection(-1);
        m_interSpiner.performClick();
        // Armed after the popup opens; the popup takes window focus, and the return of focus is
        // what onWindowFocusChanged waits for.
        m_selectModeOnable=true;
        m_WindowFinished=false;
        m_WindowFinishedOSver43=false;
    }

    public void onWindowFocusChanged(boolean bflk) {
        super.onWindowFocusChanged(bflk);
        // Acts only on the first focus gain after onClickExtra; the flag is cleared at once, so
        // later focus changes are ignored.
        if  (bflk && m_selectModeOnable) {

            m_selectModeOnable=false;
            if ( m_finishCallBack !=null) {
                // Posting defers the callback to a later loop turn, so m_ResultCode already holds
                // the new position when CallbackJump runs.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        m_finishCallBack.CallbackJump(ButtonSpinnerFlk.this);
                    }
                });
                m_WindowFinished=true;
                m_ResultCode = m_interSpiner.getSelectedItemPosition();
            }
        }
    }


    @Override
    protected void onDetachedFromWindow() {


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


    }
    public void onItemSelectedEnderProcess2014()
    {
        // A negative position means nothing was picked, and position 0 is the fixed first entry;
        // both leave the text unchanged.
        int itop=  m_interSpiner.getSelectedItemPosition();
        if (itop < 0)
        {
            return;
        }

        String str = m_adapter.getItem(itop);
        if ( str.compareTo("キャンセル") ==0)
        {
            return;
        }

        if (   str != null)
        {
            if (m_MultiInputtent)
            {
                String existStr= getText().toString();
                if ( existStr.compareTo(m_defaultBtnCaption) == 0)
                {
                    existStr= "";
                }

                // Limit -1 keeps trailing empty pieces. Current text "A/B" with pick "C" gives
                // "A/B/C"; picking "B" leaves the text unchanged; empty text or the default
                // caption is replaced by the pick.
                String [] SplitInput=existStr.split("\\/",-1);
                if (SplitInput.length == 0)
                {
                    this.setText(str);
                }else
                {
                    if (SplitInput[0].compareTo("")==0)
                    {
                        this.setText(str);
                    }else {
                        int cp = SplitInput.length;
                        int cp2;
                        for (cp2 = 0; cp2 < cp; cp2++) {
                            if (SplitInput[cp2].compareTo(str) == 0) {
                                break;
                            }
                        }
                        if ( cp2==cp) {
                            String makestr = existStr.concat("/");
                            this.setText(makestr.concat(str));
                        }
                    }
                }
            }else {

                this.setText(str);
            }
            this.requestFocus();
        }

    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}

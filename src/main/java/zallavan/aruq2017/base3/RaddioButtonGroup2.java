/*
 * Treats radio buttons, found by view id inside one parent ViewGroup, as a single-choice group and
 * pairs each id with an index value. Registering a button makes this object its click listener. A
 * click checks that button, unchecks the rest, and forwards the click to the parent when the
 * parent is itself a click listener. A parent must be set before any add call, since registration
 * looks the view up in it.
 */
package zallavan.aruq2017.base3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import zallavan.andaruq.AppData;

import java.util.ArrayList;

public class RaddioButtonGroup2 implements View.OnClickListener{

    // ///////////////////////////////////////////////////////////////////////////
    // 	変数
    // ///////////////////////////////////////////////////////////////////////////
    ViewGroup	m_viewParents	=null;
    /**
     * m_id_lists and m_indexa_lists are parallel: position i of each describes the same button,
     * and both add methods append to both.
     */
    ArrayList<Integer> m_id_lists = null;
    ArrayList<Integer> m_indexa_lists = null;
    boolean m_parent_click =false;

    public RaddioButtonGroup2(){
        m_id_lists   = new ArrayList<Integer>();
        m_indexa_lists   = new ArrayList<Integer>();
    }

    public void setInitialParent2(ViewGroup vg,boolean flag){
        m_viewParents = vg;
        m_parent_click = flag;
    }

    public void setInitialParent(ViewGroup vg){
        m_viewParents = vg;
    }
    public void clear(){
        m_id_lists.clear();
        m_indexa_lists.clear();
    }

    /**
     * Returns the index paired with the first matching id, or -1 when the id was never added.
     */
    public int GetCtrlIdToIndex(int id) {
        for(int i=0;i<m_id_lists.size();i++){
            if(m_id_lists.get(i)==id){
                return m_indexa_lists.get(i);
            }
        }
        return -1;
    }

    public void addId(int idd){
        m_id_lists.add(idd);
        // Without an explicit index, the id itself serves as the index.
        m_indexa_lists.add(idd);
        m_viewParents.findViewById(idd).setOnClickListener(this);
    }
    public void addIdIdexa(int idd,int indexa){
        m_id_lists.add(idd);
        m_indexa_lists.add(indexa);
        m_viewParents.findViewById(idd).setOnClickListener(this);
    }
    /**
     * While unchecking, buttons that cannot be found or cast are logged and skipped. The final
     * lookup is outside the try, so an id with no RadioButton in the parent throws to the caller.
     */
    public void setCheck(int id){
        for(int t:m_id_lists){
            try {
                RadioButton    dd = (RadioButton)m_viewParents.findViewById( t );
                dd.setChecked( false );
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
        }
        RadioButton    dd = (RadioButton)m_viewParents.findViewById( id );
        dd.setChecked(true);
    }
    /**
     * An index that was never added leaves every button unchanged.
     */
    public void setCheckIndexa(int indexa){
        for(int i=0;i<m_indexa_lists.size();i++){
            if(m_indexa_lists.get(i)==indexa){
                setCheck(m_id_lists.get(i));
                return;
            }
        }
    }
    /**
     * Returns the id of the first checked button in registration order, or -1 if none is checked.
     */
    public int getCheck() {
        for( int t:m_id_lists ){
            try {
                RadioButton dd = (RadioButton) m_viewParents.findViewById(t);
                if(dd.isChecked()){
                    return t;
                }
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
        }
        return -1;
    }
    public int getCheckIndexa() {
        for(int i=0;i<m_id_lists.size();i++){
            try {
                RadioButton dd = (RadioButton) m_viewParents.findViewById(m_id_lists.get(i));
                if(dd.isChecked()){
                    return m_indexa_lists.get(i);
                }
            }catch(Throwable e){
                AppData.SCH2(e.toString());
            }
        }
        return -1;
    }
    @Override
    public void onClick(View v) {
        setCheck(v.getId());
        if(m_viewParents instanceof View.OnClickListener){
            ((View.OnClickListener) m_viewParents).onClick(v);
        }
    }
}

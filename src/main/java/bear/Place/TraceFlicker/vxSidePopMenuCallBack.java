/*
 * Holds side-menu setup: the active button ids, lists of item names keyed by list id, and a
 * listener for menu picks.
 */
package bear.Place.TraceFlicker;

import java.util.ArrayList;

public class vxSidePopMenuCallBack {

    ArrayList<Integer> m_BtnIds= new ArrayList<Integer>();

    /**
     * Appends without clearing, so repeated calls accumulate ids and keep duplicates.
     */
    public void SetMenuActiveBtnIds(int ids[])
    {int cp=ids.length;
        for (int cp2=0;cp2<cp;cp2++){m_BtnIds.add(ids[cp2]);}
    }

    /**
     * Linear scan; returns true if any SetMenuActiveBtnIds call added this id.
     */
    public boolean GetIdSearch(int id)
    {
        int cp= m_BtnIds.size();
        for (int cp2=0;cp2<cp;cp2++) {
            if (id == m_BtnIds.get(cp2).intValue()) { return true; }
        }
        return false;
    }


    public static class ListDatas {
        int m_Listid;
        ArrayList<String > m_ItemName;
        public ListDatas(){m_Listid=-1;m_ItemName = new ArrayList<String>();}
    }
  
    ArrayList<ListDatas> m_ListDataGratest =null;
    /**
     * Creates the store on first use and copies each name. A repeated listid adds a second entry
     * that GetIdSearch2List never reaches.
     */
    public void SetMenuListAdd1(int listid,String [] Name)
    {
        if ( m_ListDataGratest ==null)
            { m_ListDataGratest = new ArrayList<ListDatas>();  }

        ListDatas masterPointaa= new ListDatas();
        masterPointaa.m_Listid=listid;

        int cp=Name.length;
        for (int cp2=0;cp2<cp;cp2++){ masterPointaa.m_ItemName.add(new String(Name[cp2]));}

        m_ListDataGratest.add(masterPointaa);
    }
    /**
     * Returns the stored list of the first entry with this id in insertion order, not a copy.
     * Returns null when nothing is stored or no id matches.
     */
    public ArrayList<String >  GetIdSearch2List(int id)
    {
        if ( m_ListDataGratest ==null)
            {return null;}
        if ( m_ListDataGratest.size() ==0)
            {return null;}

        int cp= m_ListDataGratest.size();
        for (int cp2=0;cp2<cp;cp2++)
        {
            if (id == m_ListDataGratest.get(cp2).m_Listid)
            {
                return m_ListDataGratest.get(cp2).m_ItemName;
            }
        }
        return null;
    }



    public interface vxSidePopMenuCallBackinterface{
        void CallBackMenu(int id);
        void CallBackListMenu(int id,StringBuilder str);
    }
    public vxSidePopMenuCallBackinterface m_JumpProgeamCounter =null;
    public void SetCallBackInterface( vxSidePopMenuCallBackinterface pointa2)
    {
        m_JumpProgeamCounter= pointa2;
    }


}

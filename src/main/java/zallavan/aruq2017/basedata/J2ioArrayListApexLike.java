/*
 * Offers a list-like API over ApexFOne records, with a BspID string list and a header reference as
 * fields. Each method returns a fixed value without touching them: the add methods return true
 * without storing, get returns null, size returns 0, clear, remove and set do nothing, and
 * make_apexfarray returns a new empty list.
 */
package zallavan.aruq2017.basedata;

import java.util.ArrayList;

    public class J2ioArrayListApexLike {
        //*******************************************
        //**** ApexF一つのヘッダー情報

        // BspIDのみ保持させる。
        ArrayList<String> m_BspIdStringList = new ArrayList<String>();


        //*******************************************

        //**** ヘッダ情報保持

        public J2ioInterfaceApexVirtualHeadder m_Headder = null;

        public ArrayList<ApexFOne> make_apexfarray()
        {
            return new ArrayList<ApexFOne>();
        }

        public boolean add(int index,ApexFOne item)
        {
            return true;
        }

        public boolean add(ApexFOne item) {
            return true;
        }

        public void clear()
        {
        }

        public ApexFOne get(int i)
        {
            return null;
        }

        public void remove(int i)
        {
        }

        public void set(int i,ApexFOne cc)
        {
        }

        public int size(){
            return 0;
        }
    }

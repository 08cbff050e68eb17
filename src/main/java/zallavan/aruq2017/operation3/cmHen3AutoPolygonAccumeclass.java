/*
 * Two plain data holders used while building polygons automatically. Each has a static copy that
 * fills an existing destination object from a source object.
 */
package zallavan.aruq2017.operation3;

import zallavan.aruq2017.basedata.ApexFOne;

import selleNo.be.hm.base2.cmCopyUtil;

import java.util.ArrayList;

public class cmHen3AutoPolygonAccumeclass {
    static public class AP_BspData {
        ApexFOne bspData = null;
        ArrayList<Integer> IntAry = new ArrayList<Integer>();
        boolean bKitenEndFlag = false;
        double kyori_First = 0;    //始線からの距離

        /**
         * bspData is shared by reference, while IntAry is deep-copied through cmCopyUtil, so later
         * edits to dest's list leave src's list alone.
         */
        static public void copy(AP_BspData src, AP_BspData dest) {
            dest.bspData = src.bspData;
            dest.IntAry = (ArrayList<Integer>)cmCopyUtil.deepCopy(src.IntAry);
            dest.bKitenEndFlag = src.bKitenEndFlag;
            dest.kyori_First = src.kyori_First;
        }
    }

    public static class AP_OneLineData {
        ApexFOne bsp01 = null;
        ApexFOne bsp02 = null;
        int m_pos = 0;
        double m_kakudo = 0;

        /**
         * All four fields are assigned directly, so src and dest end up pointing at the same
         * ApexFOne instances.
         */
        static public void copy(AP_OneLineData src, AP_OneLineData dest) {
            dest.bsp01 = src.bsp01;
            dest.bsp02 = src.bsp02;
            dest.m_pos = src.m_pos;
            dest.m_kakudo = src.m_kakudo;
        }
    }
}

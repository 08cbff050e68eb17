/*
 * Finds the first vertex in content.m_apexfarray whose m_id equals IDHead exactly, returning its
 * position and object, or null when none matches or IDHead is null.
 */
package zallavan.aruq2017.basedata;

//点座標サーチ
public class JZukeiContentStatic2019 {


    public static class ApexResult{
        /**
         * Position of m_outApexPoint within m_apexfarray.
         */
        public int m_index;
        public ApexFOne m_outApexPoint;
    }
    public static ApexResult SearchBspID(
            JZukeiContent content ,String IDHead)
    {
        if(IDHead==null)return null;
        int count ,fff;
        count= content.m_apexfarray.size();
        for( fff=0; fff<count; fff++ )  {  //先頭から順にサーチ
            if(content.m_apexfarray.get(fff).m_id.compareTo(IDHead)==0){
                ApexResult retApex=new ApexResult();
                retApex.m_index=fff;
                retApex.m_outApexPoint=content.m_apexfarray.get(fff);
                return retApex;
            }
        }
        return null;
    }
}

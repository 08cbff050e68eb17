/*
 * Builds a list of named points from the navigation layer, one per content item, and looks up a
 * point in such a list by its name and coordinates.
 */
package zallavan.aruq2017.base3;

import zallavan.andaruq.AppData;
import zallavan.andaruq.AppData2;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.JZukeiContent;

import selleNo.be.hm.base2.jkeisan;

import java.util.ArrayList;

public class JNameXY {
    public String m_tenname = "";
    public double m_x = 0, m_y = 0;

    //--------------------------
    public static ArrayList<JNameXY> SetAdapticArrays() {
        ArrayList<JNameXY> JXNameArray = new ArrayList<>();
        try {
            // Items are fetched by increasing index until GetPointIndexa returns null, which marks
            // the end.
            IOJZukeiContent.JTanetnContentsControl basecontent = new IOJZukeiContent.JTanetnContentsControl(AppData2.GetNaviLayer());
            int z = 0;
            while (true) {
                JZukeiContent pointa = basecontent.GetPointIndexa(z, null);
                if (pointa == null) return JXNameArray;
                JNameXY tenadd = new JNameXY();
                // Only the first apex of each item is used. An item with no apexes throws, and the
                // list built so far is returned after logging.
                tenadd.m_tenname = pointa.m_apexfarray.get(0).m_tenname;
                tenadd.m_x = pointa.m_apexfarray.get(0).m_x;
                tenadd.m_y = pointa.m_apexfarray.get(0).m_y;
                JXNameArray.add(tenadd);
                z++;
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return JXNameArray;
    }

    /**
     * Returns the first index whose name matches exactly and whose x and y both pass jkeisan.EQ.
     * Returns -1 when nothing matches or an error occurs.
     */
    public static int GetIndexCompare(ArrayList<JNameXY> JXNameArray, JNameXY cmp) {
        try {
            for (int i = 0; i < JXNameArray.size(); i++) {
                if (JXNameArray.get(i).m_tenname.compareTo(cmp.m_tenname) == 0) {
                    if (jkeisan.EQ(JXNameArray.get(i).m_x, cmp.m_x) == true &&
                            jkeisan.EQ(JXNameArray.get(i).m_y, cmp.m_y) == true) {
                        return i;
                    }
                }
            }
        } catch (Throwable e) {
            AppData.SCH2(e.toString());
        }
        return-1;
    }
}

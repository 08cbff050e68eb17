/*
 * Computes separate X/Y/Z bounding boxes for three groups of figures in an IOJZukeiContent:
 * single-vertex figures, figures with m_polygonflag false and figures with m_polygonflag true. It
 * can also merge those boxes into one. SearchEngine resets the boxes through clear() and then
 * folds every vertex of m_ZData into one of them; the getters only read what that scan left. A box
 * whose m_maxx still equals -Double.MAX_VALUE counts as holding no vertex, and its getter returns
 * null. The box fields are null until clear() or SearchEngine() has run, so one of those must be
 * called before any getter.
 */
package zallavan.aruq2017.basedata.subfunc;

import zallavan.andaruq.AppData;
import zallavan.aruq2017.basedata.IOJZukeiContent;
import zallavan.aruq2017.basedata.primitive.JDMinMaxXY;

public class AllZukeiMinmaxSH {

    /**
     * Box over figures with m_polygonflag set, except single-vertex figures, which go to
     * m_tantenmm whatever their flag.
     */
    private JDMinMaxXY.JDMinMaxXYZ m_polygonmm = null;
    private JDMinMaxXY.JDMinMaxXYZ m_polylinemm = null;
    /**
     * Box over figures that have exactly one vertex.
     */
    private JDMinMaxXY.JDMinMaxXYZ m_tantenmm = null;

    /**
     * Replaces the boxes with new objects instead of resetting them in place, so a box a getter
     * returned earlier keeps its old values after the next scan.
     */
    public void clear(){
        m_tantenmm = new JDMinMaxXY.JDMinMaxXYZ();
        m_polylinemm = new JDMinMaxXY.JDMinMaxXYZ();
        m_polygonmm = new JDMinMaxXY.JDMinMaxXYZ();
    }

    /**
     * Only the reference is stored, so SearchEngine reads the m_ZData list as it stands at call
     * time.
     */
    IOJZukeiContent m_allData = null;
    public AllZukeiMinmaxSH(IOJZukeiContent allData){
        m_allData = allData;
    }
    /**
     * Returns the stored box itself, so a caller that changes it alters the range that later calls
     * see, until the next clear().
     */
    public JDMinMaxXY.JDMinMaxXYZ GetPolylineMinmax(){
        if(m_polylinemm.m_maxx== (-Double.MAX_VALUE)){
            return null;
        }
        return m_polylinemm;
    }
    public JDMinMaxXY.JDMinMaxXYZ GetPolygonMinmax(){
        if(m_polygonmm.m_maxx== (-Double.MAX_VALUE)){
            return null;
        }
        return m_polygonmm;
    }

    public JDMinMaxXY.JDMinMaxXYZ GetPointMinmax(){
        if(m_tantenmm.m_maxx== (-Double.MAX_VALUE)){
            return null;
        }
        return m_tantenmm;
    }

    /**
     * Builds a fresh box by copying the open-figure box and then merging the polygon and point
     * boxes into it with AutoMimaxSelector. It returns null only when all three are empty; for
     * example, after a scan that found only points, the point box is copied unchanged.
     */
    public JDMinMaxXY.JDMinMaxXYZ GetAllPointMinmax(){
        JDMinMaxXY.JDMinMaxXYZ one = new JDMinMaxXY.JDMinMaxXYZ();
        JDMinMaxXY.JDMinMaxXYZ line = GetPolylineMinmax();
        JDMinMaxXY.JDMinMaxXYZ plygon = GetPolygonMinmax();
        JDMinMaxXY.JDMinMaxXYZ point = GetPointMinmax();
        if(line==null && plygon==null && point==null){
            return null;
        }
        if(line!=null){
            one.Copy(line);
        }
        if(plygon!=null){
            // When the line box was null, one is still empty here, so the first non-null box is
            // copied rather than merged into the sentinel values.
            if(one.m_maxx==(-Double.MAX_VALUE)){
                one.Copy(plygon);
            }else{
                one.AutoMimaxSelector(plygon);
            }
        }
        if(point!=null){
            if(one.m_maxx==(-Double.MAX_VALUE)){
                one.Copy(point);
            }else{
                one.AutoMimaxSelector(point);
            }
        }

        return one;
    }

    /**
     * Clears error and the boxes, scans every figure and returns true when at least one vertex
     * landed in some box. Each axis is compared on its own, so points (1,2,3) and (4,0,5) give x
     * 1..4, y 0..2 and z 3..5.
     */
    public boolean SearchEngine(StringBuilder error){
        error.setLength(0);
        clear();

        try {

            int count = m_allData.m_ZData.size();
            for (int ii = 0; ii < count; ii++) {
                // Exactly one vertex makes a figure a point even when m_polygonflag is set.
                if (m_allData.m_ZData.get(ii).m_apexfarray.size() == 1) {
                    if (m_tantenmm.m_maxx < m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_x) {
                        m_tantenmm.m_maxx = m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_x;
                    }
                    if (m_tantenmm.m_minx > m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_x) {
                        m_tantenmm.m_minx = m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_x;
                    }

                    if (m_tantenmm.m_maxy < m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_y) {
                        m_tantenmm.m_maxy = m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_y;
                    }
                    if (m_tantenmm.m_miny > m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_y) {
                        m_tantenmm.m_miny = m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_y;
                    }

                    if (m_tantenmm.m_maxz < m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_z) {
                        m_tantenmm.m_maxz = m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_z;
                    }
                    if (m_tantenmm.m_minz > m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_z) {
                        m_tantenmm.m_minz = m_allData.m_ZData.get(ii).m_apexfarray.get(0).m_z;
                    }
                } else {
                    // A figure with no vertices reaches here with cnt 0 and adds nothing; the flag
                    // test inside the loop chooses the box for the figure.
                    int cnt = m_allData.m_ZData.get(ii).m_apexfarray.size();
                    for (int jj = 0; jj < cnt; jj++) {
                        if (m_allData.m_ZData.get(ii).m_polygonflag == false) {

                            if (m_polylinemm.m_maxx < m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x) {
                                m_polylinemm.m_maxx = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x;
                            }
                            if (m_polylinemm.m_minx > m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x) {
                                m_polylinemm.m_minx = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x;
                            }

                            if (m_polylinemm.m_maxy < m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y) {
                                m_polylinemm.m_maxy = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y;
                            }
                            if (m_polylinemm.m_miny > m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y) {
                                m_polylinemm.m_miny = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y;
                            }

                            if (m_polylinemm.m_maxz < m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z) {
                                m_polylinemm.m_maxz = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z;
                            }
                            if (m_polylinemm.m_minz > m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z) {
                                m_polylinemm.m_minz = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z;
                            }

                        } else {
                            if (m_polygonmm.m_maxx < m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x) {
                                m_polygonmm.m_maxx = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x;
                            }
                            if (m_polygonmm.m_minx > m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x) {
                                m_polygonmm.m_minx = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_x;
                            }

                            if (m_polygonmm.m_maxy < m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y) {
                                m_polygonmm.m_maxy = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y;
                            }
                            if (m_polygonmm.m_miny > m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y) {
                                m_polygonmm.m_miny = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_y;
                            }

                            if (m_polygonmm.m_maxz < m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z) {
                                m_polygonmm.m_maxz = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z;
                            }
                            if (m_polygonmm.m_minz > m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z) {
                                m_polygonmm.m_minz = m_allData.m_ZData.get(ii).m_apexfarray.get(jj).m_z;
                            }
                        }
                    }
                }
            }
            // No vertex was found in any group, so a zero-count message goes to error and the
            // result is false.
            if (m_polylinemm.m_maxx== (-Double.MAX_VALUE) &&
                    m_polygonmm.m_maxx== (-Double.MAX_VALUE) &&
                    m_tantenmm.m_maxx== (-Double.MAX_VALUE)){
                error.append("データ数0");
                return false;
            }
            return true;
        }catch (Throwable e){
            error.append(e.toString());
            AppData.SCH2(e.toString());
            return false;
        }
    }



}

/*
 * An Android Path that also records each vertex twice, in screen and in survey coordinates,
 * through moveToHold and lineToHold. Optional filtering drops a lineTo that lands within 1 of the
 * last kept point. When drawn with the nakanuki flag set, the recorded vertices become DLINE
 * segments. If DLINE sorts them successfully, each segment is drawn separately; otherwise the path
 * itself is drawn.
 */
package zallavan.aruq2017.basedata.primitive;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import selleNo.be.hm.primitive.CPoint;
import selleNo.be.hm.primitive.DPOINT;
import selleNo.be.hm.primitive.JBoolean;

import java.util.ArrayList;

public class PathDonut extends Path {
    public static int max_cnt;

    // when set, drawPath draws the hollowed-out (nakanuki) line segments
     boolean m_bNakanukiCheck = false;
     public void setNakanukiCheck(boolean f)
    {
        m_bNakanukiCheck = f;
    }


    // when set, points within 1 of the previous point are skipped
     boolean m_bJogaiCheck = false;
    public void setTyouhukuTantenJogaiCheckFlg(boolean f)
    {
        m_bJogaiCheck = f;
    }

    // Donut locations in client coordinates (screen)
     ArrayList< CPoint> m_CliantApexs = new ArrayList<CPoint>();

    // Donut locations in survey coordinates (actual)
     ArrayList< DPOINT> m_SurveyApexs = new ArrayList<DPOINT>();

    // used to check the overlapping points
    private double m_frontx = 0;
    private double m_fronty = 0;

        /**
         * Sets the reference point for the duplicate check only while m_bJogaiCheck is on.
         */
        public void moveToHold(long x, long y , double xx , double yy)
        {
            CPoint pt = new CPoint(x, y);
            m_CliantApexs.add(pt);
            DPOINT pt2 = new DPOINT(xx, yy);
            m_SurveyApexs.add(pt2);

            if (m_bJogaiCheck) {
                m_frontx = x;
                m_fronty = y;
            }

            super.moveTo(x, y);
        }

        public void lineToHold(long x, long y , double xx , double yy)
        {
            // Both vertex lists are appended before the duplicate check, so a skipped point still
            // reaches them but not the Path.
            CPoint pt = new CPoint(x, y);
            m_CliantApexs.add(pt);
            DPOINT pt2 = new DPOINT(xx, yy);
            m_SurveyApexs.add(pt2);

            if (m_bJogaiCheck) {
                // From a last kept point at (100,100), (101,99) is skipped, while (102,100) is
                // drawn and becomes the new reference.
                if ((m_frontx -1) <= x && (m_frontx +1) >= x) {
                    if((m_fronty -1) <= y && (m_fronty +1) >= y) {
                        return;
                    }
                }
                m_frontx = x;
                m_fronty = y;
            }

            super.lineTo(x, y);
        }


    public void drawPath(Canvas canvas, Paint paint)
    {
        boolean  bDonut = false;

        if (m_bNakanukiCheck) {
            ArrayList<DLINE> lineList = DLINE.DPOINTCPointToDLINE(m_SurveyApexs, m_CliantApexs);

            JBoolean success = new JBoolean();

            // success reports whether sorting worked; if it did not, the whole path is drawn
            // below.
            ArrayList< DLINE> skList = DLINE.DLINESortSystemOfNakanukiLine(lineList, success);
            bDonut = success.GetValue();

            if (bDonut) {
                int size = skList.size();
                for (int i = 0; i < size; i++) {
                    DLINE line = skList.get(i);
                    Path path = new Path();
                    path.moveTo((float) line.cpt1.x, (float) line.cpt1.y);
                    path.lineTo((float) line.cpt2.x, (float) line.cpt2.y);
                    canvas.drawPath(path, paint);
                }
            }
        }

        if(bDonut == false){
            canvas.drawPath(this, paint);
        }


    }



}

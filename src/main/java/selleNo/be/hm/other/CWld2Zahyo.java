/*
 * Reads a six-line world file and turns it into the four corner coordinates of an image of a given
 * pixel width and height. ConvertEngine passes the object's own four corner points to
 * InstallMinmax. InstallMinmax parses the file's numbers and hands scale and origin to
 * SetWorldFileParameter, which writes the corners into the public fields. If parsing fails, the
 * fields keep their earlier values, because they are written only after all six lines have parsed.
 */
package selleNo.be.hm.other;

import zallavan.aruq2017.basedata.primitive.JDPoint;

import selleNo.be.hm.base2.jbase;

import java.util.ArrayList;

public class CWld2Zahyo {

    public JDPoint m_BmpZahyo_LTop    = new JDPoint();
    public JDPoint m_BmpZahyo_RTop    = new JDPoint();
    public JDPoint m_BmpZahyo_LBottom = new JDPoint();
    public JDPoint m_BmpZahyo_RBottom = new JDPoint();

    public boolean ConvertEngine(String FullPath,int w,int h){
        return InstallMinmax(FullPath,w,h,
                this.m_BmpZahyo_LTop,
                this.m_BmpZahyo_RTop,
                this.m_BmpZahyo_LBottom,
                this.m_BmpZahyo_RBottom
                );
    }

    public boolean InstallMinmax(String FullPath,int w,int h,
                                 JDPoint pt1,
                                 JDPoint pt2,
                                 JDPoint pt3,
                                 JDPoint pt4
                                 ){

        ArrayList<String> alllines = new ArrayList<>();
        jbase.LoadTextFileAlls(FullPath,alllines);
        FullPath.toLowerCase();

        //---ワールドファイルの6行（X解像度、回転、回転、Y解像度、左上X、左上Y）を読む
        double xres =0, yres = 0, xmin = 0, ymax=0,rot = 0 ,rot2 = 0;
        // A file with fewer than six lines makes get throw, and a non-numeric line makes
        // parseDouble throw; both land in the catch and return false.
        try {
            xres = Double.parseDouble(alllines.get(0));
            rot  = Double.parseDouble(alllines.get(1));
            rot2 = Double.parseDouble(alllines.get(2));
            yres = Double.parseDouble(alllines.get(3));
            xmin = Double.parseDouble(alllines.get(4));
            ymax = Double.parseDouble(alllines.get(5));
        }catch(Exception e){
            return false;
        }

        // Argument order matters here: the third file line becomes XRot and the second becomes
        // YRot.
        return SetWorldFileParameter(xres, rot2, xmin,
                rot, yres, ymax,
                w,h);
    }

    boolean SetWorldFileParameter(double XScale,double XRot,double XOrigin,double YRot,double YScale,double YOrigin,int HoukanWidth,int Houkanheight){
        // The origin is the centre of the top-left pixel, so each edge moves half a pixel outward.
        // Example: XScale 0.5, YScale -0.5, origin (1000, 2000) and 100×50 pixels give left
        // 999.75, top 2000.25, right 1000 + 0.5×99.5 = 1049.75 and bottom 2000 − 0.5×49.5 =
        // 1975.25.
        double []a3X = new double[4];
        double []a3Y = new double[4];

        //---四隅（0:左上 1:右上 2:右下 3:左下）を画素中心から半画素ずらして求める
        a3X[0] = XOrigin - XScale*0.5;
        a3Y[0] = YOrigin - YScale*0.5;
        a3X[1] = XOrigin + XScale * (HoukanWidth-0.5);
        a3Y[1] = a3Y[0];
        a3X[2] = a3X[1];
        a3Y[2] = YOrigin + YScale * (Houkanheight-0.5);
        a3X[3] = a3X[0];
        a3Y[3] = a3Y[2];

        //---xに縦方向、yに横方向を入れる
        //-------左上
        m_BmpZahyo_LTop.x   = a3Y[0];
        m_BmpZahyo_LTop.y   = a3X[0];
        //-------右上
        m_BmpZahyo_RTop.x  = a3Y[1];
        m_BmpZahyo_RTop.y  = a3X[1];
        //-------右下
        m_BmpZahyo_RBottom.x = a3Y[2];
        m_BmpZahyo_RBottom.y = a3X[2];
        //-------左下
        m_BmpZahyo_LBottom.x  = a3Y[3];
        m_BmpZahyo_LBottom.y  = a3X[3];
        return true;
    }
}

/*
 * Fits a straight line y = bb*x + aa to (time, value) samples by ordinary least squares and
 * evaluates it at a given x. SetSaisyoZizyouhou copies each sample's m_time into the x list and
 * m_x into the y list, lsm sums the lists and solves the normal equations, and NextCaling refits
 * through lsm on every call before evaluating.
 */
package zallavan.aruq2023.saisyozizyouho;

import selleNo.be.hm.primitive.JDouble;

import java.util.ArrayList;

public class CSaisyoZizyouhou {

    ArrayList<Double> m_Yziku =new ArrayList<Double>();
    ArrayList<Double> m_Xziku =new ArrayList<Double>();

    public static class CSuisokuOneDat{
        public double m_time;
        public double m_x;
        public CSuisokuOneDat(){ this.clear();}
        public void clear(){ m_time=-1; m_x=0; };
    }

    /**
     * Any exception, such as a null list or null element, is swallowed, so the caller gets the
     * samples copied so far, possibly none.
     */
    public static CSaisyoZizyouhou SetSaisyoZizyouhou(ArrayList<CSuisokuOneDat> x){
        CSaisyoZizyouhou saisyoZizyouhou=new CSaisyoZizyouhou();
        try{
            int isize= x.size();
            for(int ii=0;ii<isize;ii++){
                double dtime=x.get(ii).m_time;
                double xx=x.get(ii).m_x;
                saisyoZizyouhou.m_Xziku.add(dtime);
                saisyoZizyouhou.m_Yziku.add(xx);
            };
        }catch(Throwable e){
        }
        return saisyoZizyouhou;
    }
    public void clear(){
        m_Yziku.clear();;
        m_Xziku.clear();
    }
    /**
     * b is the determinant n*Sxx - Sx*Sx; with fewer than two samples or all x equal it is zero
     * and the double division yields Infinity or NaN. Example: (0,1),(1,3) give Mx=2, Sx=1, Sy=4,
     * Sxx=1, Sxy=3, b=1, aa=1, bb=2, so y = 2x + 1.
     */
    public void lsm(JDouble aa,JDouble bb){	// 最小自乗法近似値を求める
        double	Sx ,Sy, Sxx, Sxy;
        double	Mx;
        double	b;
        Sx=0;Sy=0;Sxx=0;Sxy=0;Mx=0;
        int count =m_Xziku.size();
        for(int ii=0; ii < count;ii++){
            Mx+=1;Sx +=m_Xziku.get(ii);Sy +=m_Yziku.get(ii);
            Sxx+=m_Xziku.get(ii)*m_Xziku.get(ii);Sxy+=m_Xziku.get(ii)*m_Yziku.get(ii);
        };
        b= (Mx *Sxx - Sx *Sx);
        aa.SetValue((Sy *Sxx - Sx *Sxy)/b);
        bb.SetValue((Mx *Sxy - Sx *Sy) /b);
    }
    // 近似直線 y = bb*x + aa による推測値
    public double NextCaling(double x){
        double out=x;
        JDouble aa= new JDouble();
        JDouble bb= new JDouble();
        // The fit is recomputed from the full lists on each call, so samples added between calls
        // take effect.
        lsm(aa,bb);
        out = (x*bb.getValue()+aa.getValue());
        return out;
    }


}

/*
 * Stores two integer sensor readings, mostly angles, in the x and y fields inherited from android
 * Point.
 */
package zallavan.aruq2023.pushcamerapackage.sensor;

import android.graphics.Point;

//センサーから読み取った数値を蓄積する為のクラスです。
//主に角度になりますが、時刻などは別のメカニズムに任せます。
public class AngleXY extends Point {
    public AngleXY(int x_in,int y_in){
        super(x_in,y_in);
    }
    public AngleXY(){
        super();
    }
    public AngleXY(Point a_in){
        super(a_in);
    }



}

package be2.camera2020.camerakeisan.sokuchiseika;

//------------楕円体パラメータの構造体
public class JEllipPar {
	public double a; 	 //楕円体の長半径
	/**
	 * Holds the square of the first eccentricity, computed as (2*f1 - 1)/f1^2, which equals 2f -
	 * f^2.
	 */
	public double e; //楕円体の第一離心率の２乗
	public double f;       	 //楕円体の扁平率
	public double f1; 	 //楕円体の扁平率の逆数
}

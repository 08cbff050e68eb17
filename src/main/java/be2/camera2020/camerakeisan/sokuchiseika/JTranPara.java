/*
 * Plain holder for two package-visible doubles, dB and dL.
 */
package be2.camera2020.camerakeisan.sokuchiseika;

public class JTranPara {
	double dB;
	double dL;
}

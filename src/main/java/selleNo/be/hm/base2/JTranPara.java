/*
 * Holds two doubles, dL and dB, with no behavior.
 */
package selleNo.be.hm.base2;

public class JTranPara {
    double dL;
    double dB;
}

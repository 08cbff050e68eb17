/*
 * A plain holder of four public double fields with no behaviour.
 */
package selleNo.be.hm.base2;

public class JEllipPar{
    public double a;
    public double e;
    public double f;
    public double f1;
}

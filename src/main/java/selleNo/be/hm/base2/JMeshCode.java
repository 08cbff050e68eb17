/*
 * Holds a grid cell's code parts, their packed code, and the position inside the cell.
 */
package selleNo.be.hm.base2;

public class JMeshCode {
    int nMC1;
    int nMC2;
    int nMC3;
    int nMC123;
    double dModLat;
    double dModLon;
}

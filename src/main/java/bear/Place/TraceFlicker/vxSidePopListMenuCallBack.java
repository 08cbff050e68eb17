/*
 * Empty class with no fields or methods.
 */
package bear.Place.TraceFlicker;

public class vxSidePopListMenuCallBack {

}

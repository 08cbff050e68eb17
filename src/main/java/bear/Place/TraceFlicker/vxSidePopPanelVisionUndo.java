/*
 * Declares a class with no fields or methods.
 */
package bear.Place.TraceFlicker;

public class vxSidePopPanelVisionUndo {
}

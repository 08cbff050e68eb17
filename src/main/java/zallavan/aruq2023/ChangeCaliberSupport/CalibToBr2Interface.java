/*
 * Declares one callback taking a calibration view and an int.
 */
package zallavan.aruq2023.ChangeCaliberSupport;

public interface CalibToBr2Interface {
    void ActiveViewChange(CalibViewBase calibView, int instattus);
}

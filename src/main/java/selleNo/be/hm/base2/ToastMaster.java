/*
 * Declares an empty class that has no fields or methods.
 */
package selleNo.be.hm.base2;

public class ToastMaster {
}

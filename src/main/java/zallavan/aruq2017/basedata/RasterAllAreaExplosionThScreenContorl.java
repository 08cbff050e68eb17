/*
 * Declares an empty public class with no fields or methods.
 */
package zallavan.aruq2017.basedata;

public class RasterAllAreaExplosionThScreenContorl{
}

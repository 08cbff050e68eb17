/*
 * Declares an empty class with no fields or methods.
 */
package zallavan.aruq2017.broadsupport2;

public class Br2SetteiIconsIchiran {
}

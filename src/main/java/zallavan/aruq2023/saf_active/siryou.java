/*
 * Declares a public class in this package with no fields, constructors or methods.
 */
package zallavan.aruq2023.saf_active;

public class siryou {
}

/*
 * Adds nothing to ASignalControlBase, so every behaviour is inherited unchanged.
 */
package zallavan.aruq2017.gpspac;

public class ASignalControlLN100TSV2 extends ASignalControlBase {


}

/*
 * Empty activity subclass; everything it has comes from ActAndAruqActivity.
 */
package zallavan.andaruq;

public class BearAruqPlaceActivity extends ActAndAruqActivity {



}

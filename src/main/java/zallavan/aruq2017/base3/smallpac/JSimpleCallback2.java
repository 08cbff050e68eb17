/*
 * Holds a callback interface whose single method takes any number of Object arguments.
 */
package zallavan.aruq2017.base3.smallpac;

public class JSimpleCallback2 {
    // 可変長引数のコールバック
    public interface JSimpleCallback2ObjectKahen {
        public void CallbackJump(Object... pretpar );
    }

}

/*
 * Callback interfaces that deliver a major code with two lists of strings. The nested variant also
 * passes an object alongside both lists.
 */
package zallavan.aruq2017.base3;

import java.util.ArrayList;

public interface JCallbackResultErrorAndInfo {
    void CallbackJump(int majorCode, ArrayList<String> stringData, ArrayList<String> stringData2);
    public interface JCallbackResultErrorByOb{
        void CallbackJump(int majorCode, Object obj, ArrayList<String> stringData, ArrayList<String> stringData2);
    }
};

/*
 * Callback interfaces that deliver a major code with a list of strings. The nested variant also
 * passes an object.
 */
package zallavan.aruq2017.base3;

import java.util.ArrayList;

public interface JCallbackResultError {
    void CallbackJump(int majorCode, ArrayList<String> stringData);
    public interface JCallbackResultErrorByOb{
        void CallbackJump(int majorCode, Object obj, ArrayList<String> stringData);
    }
};

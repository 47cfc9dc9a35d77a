// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: a callback that gets the body
// as it came. Callers override either onSuccess(Object) or onSuccess(String).
package cn.finalteam.okhttpfinal;

import java.lang.reflect.Type;

public class StringHttpRequestCallback extends BaseHttpRequestCallback {

    @Override
    protected void onSuccess(Object t) {
        onSuccess((String) t);
    }

    protected void onSuccess(String t) {
    }

    @Override
    Type getResultType() {
        return String.class;
    }
}

// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: the callback of one request,
// called on the main thread. The body is parsed with fastjson into the type argument that a subclass gives
// (e.g. ApiResponseCallback<UserResponse> -> UserResponse); without one it is a fastjson JSONObject.
package cn.finalteam.okhttpfinal;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import com.alibaba.fastjson.JSONObject;

public class BaseHttpRequestCallback {
    public static final int ERROR_RESPONSE_NULL = 1001;
    public static final int ERROR_RESPONSE_DATA_PARSE_EXCEPTION = 1002;
    public static final int ERROR_RESPONSE_UNKNOWN = 1003;
    public static final int ERROR_RESPONSE_TIMEOUT = 1004;

    public void onStart() {
    }

    public void onFinish() {
    }

    protected void onSuccess(Object t) {
    }

    public void onFailure(int errorCode, String msg) {
    }

    /** The type the body is parsed into: the first concrete type argument up the class chain. */
    Type getResultType() {
        Class<?> c = getClass();
        while (c != null && c != BaseHttpRequestCallback.class) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            c = c.getSuperclass();
        }
        return JSONObject.class;
    }
}

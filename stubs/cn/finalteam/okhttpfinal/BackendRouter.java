// Part of the okhttpfinal stand-in (not a library class): the app's backend hosts are placeholders under
// ".example"; a request to one of them goes to the host:port in the system property "appstore.backend"
// (the backend stand-in), path and query kept. Other URLs are left as they are.
package cn.finalteam.okhttpfinal;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BackendRouter implements Interceptor {
    public static final String PROPERTY = "appstore.backend";

    public static HttpUrl route(HttpUrl url) {
        String backend = System.getProperty(PROPERTY);
        if (backend == null || backend.isEmpty() || !url.host().endsWith(".example")) {
            return url;
        }
        int colon = backend.lastIndexOf(':');
        HttpUrl.Builder b = url.newBuilder().scheme("http");
        if (colon < 0) {
            return b.host(backend).port(80).build();
        }
        return b.host(backend.substring(0, colon)).port(Integer.parseInt(backend.substring(colon + 1))).build();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl routed = route(request.url());
        if (routed != request.url()) {
            request = request.newBuilder().url(routed).build();
        }
        return chain.proceed(request);
    }
}

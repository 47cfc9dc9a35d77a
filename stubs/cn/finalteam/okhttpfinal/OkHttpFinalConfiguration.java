// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: the settings OkHttpFinal.init takes.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Headers;
import okhttp3.Interceptor;

public class OkHttpFinalConfiguration {
    final List<Part> commenParams;
    final Headers commenHeaders;
    final long timeout;
    final List<Interceptor> interceptors;
    final boolean debug;

    private OkHttpFinalConfiguration(Builder b) {
        commenParams = b.commenParams;
        commenHeaders = b.commenHeaders;
        timeout = b.timeout;
        interceptors = b.interceptors;
        debug = b.debug;
    }

    public static class Builder {
        private List<Part> commenParams = new ArrayList<>();
        private Headers commenHeaders = new Headers.Builder().build();
        private long timeout = 30000;
        private List<Interceptor> interceptors = new ArrayList<>();
        private boolean debug;

        public Builder setCommenParams(List<Part> params) {
            commenParams = params;
            return this;
        }

        public Builder setCommenHeaders(Headers headers) {
            commenHeaders = headers;
            return this;
        }

        /** Connect, read and write timeout in milliseconds. */
        public Builder setTimeout(long millis) {
            timeout = millis;
            return this;
        }

        public Builder setInterceptors(List<Interceptor> list) {
            interceptors = list;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}

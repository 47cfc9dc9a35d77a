// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: holds the one OkHttp 3 client.
package cn.finalteam.okhttpfinal;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class OkHttpFinal {
    private static final OkHttpFinal INSTANCE = new OkHttpFinal();

    private OkHttpFinalConfiguration configuration = new OkHttpFinalConfiguration.Builder().build();
    private OkHttpClient client;

    public static OkHttpFinal getInstance() {
        return INSTANCE;
    }

    public synchronized void init(OkHttpFinalConfiguration configuration) {
        this.configuration = configuration;
        client = null;
    }

    synchronized OkHttpFinalConfiguration getConfiguration() {
        return configuration;
    }

    synchronized OkHttpClient getClient() {
        if (client == null) {
            // BackendRouter goes ahead of the configured interceptors, so they already see the
            // rerouted URL; the okhttpfinal library adds no such interceptor.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(configuration.timeout, TimeUnit.MILLISECONDS)
                    .addInterceptor(new BackendRouter());
            for (Interceptor interceptor : configuration.interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }
}

// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: GET/POST/download handed on
// to OkHttp 3, callbacks on the main thread. Requests to the code's ".example" hosts go to the backend named
// by the system property "appstore.backend" (see BackendRouter).
package cn.finalteam.okhttpfinal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpRequest {
    private static final String TAG = "OkHttpFinal";
    private static final Map<String, List<Call>> callsByUrl = new HashMap<>();

    public static void get(String url, BaseHttpRequestCallback callback) {
        get(url, null, callback);
    }

    public static void get(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "bad url: " + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Part part : params.params) {
                builder.addQueryParameter(part.key, part.value);
            }
        }
        execute(url, new Request.Builder().url(builder.build()).get(), params, callback);
    }

    public static void post(String url, RequestParams params, BaseHttpRequestCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            fail(callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, "bad url: " + url);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Part part : params.params) {
                form.add(part.key, part.value);
            }
        }
        execute(url, new Request.Builder().url(httpUrl).post(form.build()), params, callback);
    }

    /** Cancels the running requests to url; their callbacks are not called any more. */
    public static void cancel(String url) {
        List<Call> calls;
        synchronized (callsByUrl) {
            calls = callsByUrl.remove(url);
        }
        if (calls != null) {
            for (Call call : calls) {
                call.cancel();
            }
        }
    }

    public static void download(String url, final File target, final FileDownloadCallback callback) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            post(callback::onFailure);
            return;
        }
        post(callback::onStart);
        final Call call = OkHttpFinal.getInstance().getClient().newCall(new Request.Builder().url(httpUrl).build());
        track(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                untrack(url, c);
                if (!c.isCanceled()) {
                    post(callback::onFailure);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                untrack(url, c);
                boolean done = false;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        long total = body.contentLength();
                        long read = 0;
                        long start = System.currentTimeMillis();
                        int lastPercent = -1;
                        byte[] buf = new byte[8192];
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                read += n;
                                final int percent = total > 0 ? (int) (read * 100 / total) : 0;
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                                    final long speed = read * 1000 / elapsed;
                                    post(() -> callback.onProgress(percent, speed));
                                }
                            }
                        }
                        done = true;
                    }
                } catch (IOException e) {
                    target.delete();
                }
                if (c.isCanceled()) {
                    return;
                }
                if (done) {
                    post(callback::onDone);
                } else {
                    post(callback::onFailure);
                }
            }
        });
    }

    private static void execute(final String url, Request.Builder builder, RequestParams params,
                                final BaseHttpRequestCallback callback) {
        final OkHttpFinal okHttpFinal = OkHttpFinal.getInstance();
        final OkHttpFinalConfiguration configuration = okHttpFinal.getConfiguration();
        Headers headers = configuration.commenHeaders;
        for (int i = 0; i < headers.size(); i++) {
            builder.addHeader(headers.name(i), headers.value(i));
        }
        final Request request = builder.build();
        if (configuration.debug) {
            Log.d(TAG, request.method() + " " + request.url());
        }
        if (callback != null) {
            post(callback::onStart);
        }
        final Call call = okHttpFinal.getClient().newCall(request);
        final String taskKey = params != null && params.httpCycleContext != null
                ? params.httpCycleContext.getHttpTaskKey() : null;
        if (taskKey != null) {
            HttpTaskHandler.getInstance().addTask(taskKey, call);
        }
        track(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                finished(c);
                if (c.isCanceled()) {
                    return;
                }
                if (e instanceof SocketTimeoutException) {
                    fail(c, callback, BaseHttpRequestCallback.ERROR_RESPONSE_TIMEOUT, "timeout");
                } else {
                    fail(c, callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                finished(c);
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody == null ? null : responseBody.string();
                } catch (IOException e) {
                    if (!c.isCanceled()) {
                        fail(c, callback, BaseHttpRequestCallback.ERROR_RESPONSE_UNKNOWN, String.valueOf(e.getMessage()));
                    }
                    return;
                }
                if (c.isCanceled()) {
                    return;
                }
                if (configuration.debug) {
                    Log.d(TAG, response.code() + " " + request.url() + " " + body);
                }
                if (!response.isSuccessful()) {
                    fail(c, callback, response.code(), response.message());
                } else if (body == null || body.isEmpty()) {
                    fail(c, callback, BaseHttpRequestCallback.ERROR_RESPONSE_NULL, "response empty");
                } else if (callback != null) {
                    Object result;
                    try {
                        Type type = callback.getResultType();
                        result = type == String.class ? body : JSON.parseObject(body, type);
                    } catch (RuntimeException e) {
                        result = null;
                    }
                    if (result == null) {
                        fail(c, callback, BaseHttpRequestCallback.ERROR_RESPONSE_DATA_PARSE_EXCEPTION, "data parse exception");
                        return;
                    }
                    final Object parsed = result;
                    post(() -> {
                        if (c.isCanceled()) {
                            return; // the screen went away while the answer waited for the main thread
                        }
                        callback.onSuccess(parsed);
                        callback.onFinish();
                    });
                }
            }

            private void finished(Call c) {
                untrack(url, c);
                if (taskKey != null) {
                    HttpTaskHandler.getInstance().finishTask(taskKey, c);
                }
            }
        });
    }

    private static void fail(final BaseHttpRequestCallback callback, final int code, final String msg) {
        fail(null, callback, code, msg);
    }

    private static void fail(final Call c, final BaseHttpRequestCallback callback, final int code, final String msg) {
        if (callback != null) {
            post(() -> {
                if (c != null && c.isCanceled()) {
                    return;
                }
                callback.onFailure(code, msg);
                callback.onFinish();
            });
        }
    }

    private static void track(String url, Call call) {
        synchronized (callsByUrl) {
            List<Call> calls = callsByUrl.get(url);
            if (calls == null) {
                calls = new ArrayList<>();
                callsByUrl.put(url, calls);
            }
            calls.add(call);
        }
    }

    private static void untrack(String url, Call call) {
        synchronized (callsByUrl) {
            List<Call> calls = callsByUrl.get(url);
            if (calls != null) {
                calls.remove(call);
                if (calls.isEmpty()) {
                    callsByUrl.remove(url);
                }
            }
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}

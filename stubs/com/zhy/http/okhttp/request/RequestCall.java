// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: one built request, handed on to
// OkHttp 3; b(callback) sends it. Requests to the code's ".example" hosts go to the backend stand-in like those
// of the okhttpfinal stand-in (cn.finalteam.okhttpfinal.BackendRouter).
package com.zhy.http.okhttp.request;

import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.okhttpfinal.BackendRouter;

import com.zhy.http.okhttp.b.b_2;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class RequestCall {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(new BackendRouter()).build();
    private final String url;
    private final RequestBody body;

    public RequestCall(String url, RequestBody body) {
        this.url = url;
        this.body = body;
    }

    public void b(final b_2 callback) {
        // The id handed to every callback is always 0, because this builder has no way to set one;
        // in okhttputils the callbacks get the id set on the request builder.
        final int id = 0;
        final Handler main = new Handler(Looper.getMainLooper());
        final Request request;
        try {
            request = new Request.Builder().url(url).post(new Counting(body, callback, main, id)).build();
        } catch (RuntimeException e) {
            main.post(() -> {
                callback.a(null, e, id);
                callback.a(id);
            });
            return;
        }
        main.post(() -> callback.a(request, id));
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                main.post(() -> {
                    callback.a(call, e, id);
                    callback.a(id);
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String text = null;
                IOException error = null;
                try (ResponseBody rb = response.body()) {
                    if (!response.isSuccessful()) {
                        error = new IOException("request failed, response code is: " + response.code());
                    } else {
                        text = rb == null ? "" : rb.string();
                    }
                } catch (IOException e) {
                    error = e;
                }
                final String result = text;
                final IOException failure = error;
                main.post(() -> {
                    if (failure != null) {
                        callback.a(call, failure, id);
                    } else {
                        callback.a(result, id);
                    }
                    callback.a(id);
                });
            }
        });
    }

    /** The body, reporting how much of it has been sent. */
    private static class Counting extends RequestBody {
        private final RequestBody delegate;
        private final b_2 callback;
        private final Handler main;
        private final int id;

        Counting(RequestBody delegate, b_2 callback, Handler main, int id) {
            this.delegate = delegate;
            this.callback = callback;
            this.main = main;
            this.id = id;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            Sink counting = new ForwardingSink(sink) {
                long written;

                @Override
                public void write(okio.Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    final float progress = total > 0 ? written * 1f / total : 0f;
                    main.post(() -> callback.a(progress, total, id));
                }
            };
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}

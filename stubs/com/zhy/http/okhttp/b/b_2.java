// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the string callback, under the
// obfuscated names the callers use. Called on the main thread: a(request, id) before, a(progress, total, id)
// while the body is sent, then a(response, id) or a(call, exception, id), and a(id) at the end.
package com.zhy.http.okhttp.b;

import okhttp3.Call;
import okhttp3.Request;

public abstract class b_2 {
    /** Before the request is sent. */
    public void a(Request request, int id) {
    }

    /** Upload progress, 0..1 of total bytes. */
    public void a(float progress, long total, int id) {
    }

    public abstract void a(Call call, Exception e, int id);

    public abstract void a(String response, int id);

    /** After the response or the error. */
    public void a(int id) {
    }
}

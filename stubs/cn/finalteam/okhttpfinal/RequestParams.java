// Stand-in for okhttpfinal (cn.finalteam.okhttpfinal), which no registry serves: the form fields of one request,
// sent as the query of a GET or the form body of a POST.
package cn.finalteam.okhttpfinal;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    final List<Part> params = new ArrayList<>();
    final HttpCycleContext httpCycleContext;

    public RequestParams() {
        this(null);
    }

    /** Requests made with these params are cancelled when the context's task key is removed. */
    public RequestParams(HttpCycleContext httpCycleContext) {
        this.httpCycleContext = httpCycleContext;
        for (Part part : OkHttpFinal.getInstance().getConfiguration().commenParams) {
            params.add(part);
        }
    }

    public void addFormDataPart(String key, String value) {
        if (key != null && value != null) {
            params.add(new Part(key, value));
        }
    }

    public void addFormDataPart(String key, int value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, long value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, float value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, double value) {
        addFormDataPart(key, String.valueOf(value));
    }

    public void addFormDataPart(String key, boolean value) {
        addFormDataPart(key, String.valueOf(value));
    }
}

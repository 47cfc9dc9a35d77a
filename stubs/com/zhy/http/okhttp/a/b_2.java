// Stand-in for okhttputils (com.zhy.http.okhttp), which no registry serves: the multipart POST builder, under
// the obfuscated names the callers use: a(name, fileName, file) adds a file, a(url) sets the URL, a() builds
// the call.
package com.zhy.http.okhttp.a;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class b_2 {
    private final List<Object[]> files = new ArrayList<>();
    private String url;

    public b_2 a(String name, String fileName, File file) {
        files.add(new Object[]{name, fileName, file});
        return this;
    }

    public b_2 a(String url) {
        this.url = url;
        return this;
    }

    public RequestCall a() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Object[] f : files) {
            // Every file part is sent as application/octet-stream, whatever the file is;
            // okhttputils guesses the type from the file name and uses application/octet-stream
            // only when it finds none.
            body.addFormDataPart((String) f[0], (String) f[1],
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) f[2]));
        }
        // With no file added, an empty body with no content type is posted; okhttputils instead
        // builds a form body from its params.
        return new RequestCall(url, files.isEmpty() ? RequestBody.create(null, new byte[0]) : body.build());
    }
}

// Stands in for PostFormBuilder of the okhttputils library (com.zhy.http.okhttp), which no
// registry serves: a POST whose params go into a form body (empty when none were added).
package com.zhy.http.okhttp;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    @Override
    public RequestCall build() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        return new RequestCall(request);
    }
}

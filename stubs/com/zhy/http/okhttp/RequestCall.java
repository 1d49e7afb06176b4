// Stands in for RequestCall of the okhttputils library (com.zhy.http.okhttp), which no registry
// serves: runs the built request on okhttp3 with the given timeouts and delivers the outcome to
// the StringCallback on the main thread.
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs the built request on okhttp3 with optional per-call timeouts, then posts the body or
 * failure to the StringCallback on the main thread. The id passed to onResponse and onError is
 * always 0 in this stub, unlike okhttputils, which passes the id set on the request builder.
 */
public class RequestCall {

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;

    RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long connTimeOut) {
        this.connTimeOut = connTimeOut;
        return this;
    }

    public RequestCall readTimeOut(long readTimeOut) {
        this.readTimeOut = readTimeOut;
        return this;
    }

    public void execute(final StringCallback callback) {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        if (connTimeOut > 0 || readTimeOut > 0) {
            // newBuilder keeps the client's dispatcher, interceptors and connection pool.
            OkHttpClient.Builder builder = client.newBuilder();
            if (connTimeOut > 0) {
                builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            }
            if (readTimeOut > 0) {
                builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            }
            client = builder.build();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A call cancelled through cancelTag reports nothing.
                        if (!call.isCanceled()) {
                            callback.onError(call, e, 0);
                        }
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                String body = null;
                Exception error = null;
                try {
                    if (response.isSuccessful()) {
                        body = response.body().string();
                    } else {
                        error = new IOException("request failed, response code is " + response.code());
                    }
                } catch (IOException e) {
                    error = e;
                } finally {
                    response.close();
                }
                final String result = body;
                final Exception e = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (e != null) {
                            callback.onError(call, e, 0);
                        } else {
                            callback.onResponse(result, 0);
                        }
                    }
                });
            }
        });
    }
}

package com.obtaro.weidai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.LockSupport;

import backend.Backend;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Starts the backend stand-in with fresh state, points the app at it and waits for the app's
 * requests. The setting is the system property backend.url (default: the stand-in just started
 * on a free port); every request keeps its path and query and goes to that address.
 * At the end it destroys the screens the test left open: they stay registered with the static
 * LoginListenerManager and EventBus and would otherwise act in the next test.
 */
public class BackendRule extends ExternalResource {

    public Backend backend;
    /** The url of every request the app sent, as the app wrote it. */
    public final List<HttpUrl> sent = new CopyOnWriteArrayList<>();
    private Dispatcher dispatcher;
    private final List<Activity> open = new ArrayList<>();

    @Override
    protected void before() {
        backend = Backend.start(0);
        pointAppAt(System.getProperty("backend.url", backend.url()));
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { open.add(a); }
            public void onActivityDestroyed(Activity a) { open.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    @Override
    protected void after() {
        for (Activity a : new ArrayList<>(open)) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
        }
        backend.stop();
    }

    /** Installs, through OkHttpUtils.initClient, a client that sends every request to baseUrl. */
    public void pointAppAt(String baseUrl) {
        final HttpUrl base = HttpUrl.get(baseUrl);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            sent.add(request.url());
            HttpUrl url = request.url().newBuilder()
                    .scheme(base.scheme()).host(base.host()).port(base.port()).build();
            return chain.proceed(request.newBuilder().url(url).build());
        }).build();
        dispatcher = client.dispatcher();
        OkHttpUtils.initClient(client);
    }

    /** Waits until no request is queued or running and the main looper has run their callbacks. */
    public void await() {
        do {
            while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0) {
                LockSupport.parkNanos(1_000_000);
            }
            shadowOf(Looper.getMainLooper()).idle();
        } while (dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0);
    }
}

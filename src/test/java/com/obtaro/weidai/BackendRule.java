package com.obtaro.weidai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.obtaro.weidai.service.LoginListenerManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;
import java.util.List;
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
 */
public class BackendRule extends ExternalResource {

    public Backend backend;
    private Dispatcher dispatcher;

    @Override
    protected void before() {
        backend = Backend.start(0);
        pointAppAt(System.getProperty("backend.url", backend.url()));
    }

    @Override
    protected void after() {
        backend.stop();
        // Screens a test leaves open stay in these static registries and would hear the logins
        // and events of the next tests (a Main there writes its own user over the new one).
        try {
            Field listeners = LoginListenerManager.class.getDeclaredField("list");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(null)).clear();
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Installs, through OkHttpUtils.initClient, a client that sends every request to baseUrl. */
    public void pointAppAt(String baseUrl) {
        final HttpUrl base = HttpUrl.get(baseUrl);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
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

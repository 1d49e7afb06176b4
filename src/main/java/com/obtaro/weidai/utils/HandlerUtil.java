package com.obtaro.weidai.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * One Handler on the main thread, for delayed work of the screens.
 */
public class HandlerUtil {

    private static Handler handler;

    public static Handler getInstance(Context context) {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}

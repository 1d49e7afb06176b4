/*
 * Shows short, centered toasts through one shared Toast built from the application context.
 */
package com.obtaro.weidai.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.obtaro.weidai.MyApplication;

/**
 * Toast统一管理类
 *
 */

public class ToastTool {

    // Toast
    private static Toast toast;

    private static final Context context = MyApplication.getInstance();

    /**
     * 显示Toast
     *
     */
    public static void showToast(Object text) {
        if (context != null) {
            // Reusing the first Toast and only swapping its text makes quick calls replace the
            // visible message instead of queueing new ones; String.valueOf turns a null argument
            // into "null".
            if (toast == null) {
                toast = Toast.makeText(context, String.valueOf(text), Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setText(String.valueOf(text));
            }

            toast.show();
        }
    }
}

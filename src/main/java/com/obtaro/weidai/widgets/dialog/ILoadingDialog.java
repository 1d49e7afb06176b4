/*
 * Provides a borderless, centered loading dialog from dialog_loading, usually reached through one
 * shared instance kept by getInstance. getInstance compares the base context behind the cached
 * dialog's context with the argument. When they differ, it creates a fresh dialog inside a
 * double-checked lock on the class. Instances made through the public constructors directly do not
 * replace the shared one.
 */
package com.obtaro.weidai.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;

import com.brisato.feimao.R;

/**
 * 加载view
 */
public class ILoadingDialog extends Dialog {

    private static ILoadingDialog iLoadingDialog;
    private String tipContent;

    /**
     * Later calls with the same context get the same dialog; another context (another screen, the
     * first one maybe finished) gets a new dialog bound to it in place of the old one.
     */
    public static ILoadingDialog getInstance(Context context) {
        // The cast relies on Dialog wrapping the given context in a ContextThemeWrapper, as it
        // does when a theme id is passed. The check compares identity, not equality.
        if (iLoadingDialog == null || ((ContextWrapper) iLoadingDialog.getContext()).getBaseContext() != context) {
            synchronized (ILoadingDialog.class) {
                if (iLoadingDialog == null || ((ContextWrapper) iLoadingDialog.getContext()).getBaseContext() != context) {
                    iLoadingDialog = new ILoadingDialog(context);
                }
            }
        }

        return iLoadingDialog;
    }

    public ILoadingDialog(@NonNull Context context) {
        super(context, R.style.dialog);
    }

    public ILoadingDialog(@NonNull Context context,String tip) {
        super(context, R.style.dialog);
        this.tipContent = tip;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable replaces the themed window background, so only the layout's own
        // content is visible.
        window.setBackgroundDrawable(new BitmapDrawable());
        setCanceledOnTouchOutside(false);
        if (TextUtils.isEmpty(tipContent)) {

        }
    }
}

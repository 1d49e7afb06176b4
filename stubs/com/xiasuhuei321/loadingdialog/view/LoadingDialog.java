// Stands in for LoadingDialog of the LoadingDialog library (com.xiasuhuei321.loadingdialog.view),
// which no registry serves: a plain Dialog that shows a loading text, then the outcome.
package com.xiasuhuei321.loadingdialog.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private TextView textView;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        textView = new TextView(context);
        int padding = (int) (24 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setText("加载中...");
        setContentView(textView);
    }

    /**
     * true keeps the dialog open when back is pressed.
     */
    public LoadingDialog setInterceptBack(boolean interceptBack) {
        setCancelable(!interceptBack);
        return this;
    }

    public LoadingDialog setLoadingText(String text) {
        textView.setText(text);
        return this;
    }

    public void loadSuccess() {
        textView.setText("加载成功");
    }

    public void loadFailed() {
        textView.setText("加载失败");
    }

    public void close() {
        dismiss();
    }
}

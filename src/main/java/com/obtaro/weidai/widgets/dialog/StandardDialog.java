/*
 * Wraps a platform Dialog that shows the standarddialog_tip layout, configured by the nested
 * Builder, whose create() passes itself to the constructor. The constructor inflates the view,
 * turns off cancel on outside touch, sets the window width from the Builder's width fraction and
 * then wires the cancel view. The cancel handler dismisses the dialog and then calls onCancle on
 * the Builder's listener, and does neither when no listener is set. The width is read once at
 * construction, but the listener is fetched from the Builder at click time.
 */
package com.obtaro.weidai.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtaro.weidai.utils.CommonUtils;
import com.brisato.feimao.R;

/**
 * Acts as its own click listener, so the single onClick handles every view registered in init.
 */
public class StandardDialog implements View.OnClickListener {
    private Builder mBuilder;
    private Context mContext;
    private Dialog mDialog;
    private View mDialogView;
    private TextView btnCancle;
    private TextView tvContent;
    private Button btnOk;

    /**
     * Builds and sizes the dialog right away but does not show it; callers call show() afterwards.
     */
    public StandardDialog(Context context, Builder mBuilder) {
        this.mBuilder = mBuilder;
        mContext = context;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView = View.inflate(mContext, R.layout.standarddialog_tip, null);
        mDialog.setContentView(mDialogView);
        // Only outside touches are blocked; the back key can still cancel, and that path does not
        // reach the listener.
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        // The attributes object is edited and then passed back through setAttributes so the new
        // size and gravity take effect.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Takes element 0 of CommonUtils.getScreenSize, scales it by the Builder's fraction and
        // truncates it with the int cast: 1080 × 0.8f gives 864.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0] * mBuilder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // init searches inside mDialogView, so it has to run after the inflate above.
        init();
    }

    private void init() {
        btnCancle = (TextView) mDialogView.findViewById(R.id.alert_dialog_cancle);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_cancle:
                // With no listener set, a tap does nothing and the dialog stays open.
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    // The dialog is dismissed before the callback, so the callback runs with the
                    // dialog already closing.
                    mBuilder.getiAlertDialogListener().onCancle();
                }
                break;
            default:
                break;
        }
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public interface DialogListener {
        void onConfirm();

        void onCancle();
    }

    /**
     * Setters return this so they can be chained before create(); width is read once by the
     * constructor, so a later setWidth has no effect on a dialog already created.
     */
    public static class Builder {
        int imgResId = -1;
        int gravity = Gravity.CENTER;
        int color = Color.WHITE;
        int tvContentSize = 16;
        String okStr;
        String cancleStr;
        String content;
        float width;
        Context context;
        DialogListener iAlertDialogListener;

        /**
         * Defaults give a width of 0.8 of the screen value and no listener.
         */
        public Builder(Context context) {
            this.context = context;
            okStr = "确定";
            cancleStr = "取消";
            width = 0.8f;
            iAlertDialogListener = null;
        }

        public Builder setImgResId(int imgResId) {
            this.imgResId = imgResId;
            return this;
        }

        public int getImgResId() {
            return imgResId;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public String getContent() {
            return content;
        }

        public Builder setPositive(String okStr) {
            this.okStr = okStr;
            return this;
        }

        public String getOkStr() {
            return okStr;
        }

        public Builder setNagation(String cancleStr) {
            this.cancleStr = cancleStr;
            return this;
        }

        public String getCancleStr() {
            return cancleStr;
        }

        /**
         * A fraction of the screen value, not pixels: 0.5f gives half.
         */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setContentGraty(int graty) {
            this.gravity = graty;
            return this;
        }

        public Builder setContentSize(int size) {
            tvContentSize = size;
            return this;
        }

        public Builder setContentColor(int color) {
            this.color = color;
            return this;
        }

        public float getWidth() {
            return width;
        }

        /**
         * Read at click time, so setting it on the same Builder after create() still takes effect.
         */
        public Builder setIAlertDialogListener(DialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public DialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Each call constructs a new dialog, inflating and sizing it again, from the same Builder.
         */
        public StandardDialog create() {
            return new StandardDialog(context, this);
        }

    }

}

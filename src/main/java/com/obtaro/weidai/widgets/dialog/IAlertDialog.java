/*
 * Builds a confirm/cancel dialog whose message, button labels, text gravity, size, color and width
 * come from a Builder. Builder.create passes itself to the constructor. The constructor inflates
 * dialog_tip, sizes the window to a fraction of the screen width and centers it, then init copies
 * the builder settings onto the views. Either button dismisses the dialog and then calls the
 * listener's onConfirm or onCancle. Text and layout settings are read once at construction, while
 * the listener is read from the builder at click time.
 */
package com.obtaro.weidai.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obtaro.weidai.utils.CommonUtils;
import com.brisato.feimao.R;

public class IAlertDialog implements View.OnClickListener {

    private Context mContext;
    private Dialog mDialog;
    private View mDialogView;
    private TextView tvContent;
    private Button btnOk;
    private Button btnCancle;
    private Builder mBuilder;

    public IAlertDialog(Context context, Builder builder) {
        this.mBuilder = builder;
        this.mContext = context;
        mDialog = new Dialog(mContext, R.style.dialog);
        mDialogView = View.inflate(mContext, R.layout.dialog_tip, null);
        tvContent = (TextView) mDialogView.findViewById(R.id.alert_dialog_content);
        btnOk = (Button) mDialogView.findViewById(R.id.alert_dialog_ok);
        btnCancle = (Button) mDialogView.findViewById(R.id.alert_dialog_cancle);
        mDialog.setContentView(mDialogView);
        mDialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = mDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();// 获取对话框当前的参数值
        // The window width is the first value from CommonUtils.getScreenSize times the builder
        // fraction; if that value is 1080, the default 0.8 gives 864 pixels.
        lp.width = (int) (CommonUtils.getScreenSize(context)[0] * builder.getWidth());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        init();
    }

    private void init() {
        tvContent.setText(mBuilder.getContent());
        btnOk.setText(mBuilder.getOkStr());
        btnCancle.setText(mBuilder.getCancleStr());
        tvContent.setGravity(mBuilder.gravity);
        // Content size is applied in sp, so the default of 16 means 16sp.
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, mBuilder.tvContentSize);
        // A color of -1 means none was set and the layout's own color stays. Otherwise the value
        // is treated as a color resource id and resolved here, not used as a raw ARGB value.
        if (mBuilder.color != -1) {
            tvContent.setTextColor(mContext.getResources().getColor(mBuilder.color));
        }
        btnOk.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_ok:
                // With no listener set, neither button does anything, not even dismiss the dialog.
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().onConfirm();
                }

                break;
            case R.id.alert_dialog_cancle:
                if (mBuilder.getiAlertDialogListener() != null) {
                    dismiss();
                    mBuilder.getiAlertDialogListener().onCancle();
                }

                break;
        }
    }


    /**
     * Collects dialog settings through chainable setters. The defaults are the labels 确定/取消, a
     * width of 0.8, centered 16sp content in the layout's color, and no listener.
     */
    public static class Builder {
        int imgResId = -1;
        String content;
        String okStr;
        String cancleStr;
        Context context;
        /**
         * Fraction of the screen width used for the dialog window, 0.8 unless changed.
         */
        float width;
        IAlertDialogListener iAlertDialogListener;
        int gravity = Gravity.CENTER;
        int color = -1;
        int tvContentSize = 16;

        public Builder(Context context) {
            this.context = context;
            okStr = "确定";
            cancleStr = "取消";
            this.width = 0.8f;
            this.iAlertDialogListener = null;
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

        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder setContentGraty(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setContentSize(int size) {
            this.tvContentSize = size;
            return this;
        }

        /**
         * Expects a color resource id, which init resolves through resources; leaving it at -1
         * keeps the layout's color.
         */
        public Builder setContentColor(int color) {
            this.color = color;
            return this;
        }

        public float getWidth() {
            return width;
        }

        public Builder setIAlertDialogListener(IAlertDialogListener iAlertDialogListener) {
            this.iAlertDialogListener = iAlertDialogListener;
            return this;
        }

        public IAlertDialogListener getiAlertDialogListener() {
            return iAlertDialogListener;
        }

        /**
         * Each call builds a new dialog that reads this same builder.
         */
        public IAlertDialog create() {
            return new IAlertDialog(context, this);
        }

    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }


    /**
     * Both callbacks run after the dialog has already been dismissed.
     */
    public interface IAlertDialogListener {
        void onConfirm();

        void onCancle();
    }

}

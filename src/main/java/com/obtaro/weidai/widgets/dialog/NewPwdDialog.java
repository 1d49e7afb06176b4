/*
 * Asks for a bid password in a dialog and reports the outcome to an AlertDialogUser. onCreate
 * inflates dialog_pwd, sends both buttons through one click listener and raises the soft keyboard
 * for the input once the dialog is shown. OK accepts any non-empty entry when no expected password
 * was given, and otherwise only an exact match. Cancel always closes and reports false along with
 * whatever was typed. editText is set only in onCreate, so onOk and onCancel depend on the dialog
 * having been created.
 */
package com.obtaro.weidai.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.obtaro.weidai.utils.ToastTool;
import com.brisato.feimao.R;

/**
 * @function:约标密码输入框dialog
 */
public class NewPwdDialog extends Dialog {
    /**
     * Kept to reach the input method service from the show listener.
     */
    Context context;
    AlertDialogUser usr;
    EditText editText;
    /**
     * Expected password; null or empty means any non-empty entry is accepted.
     */
    String password;


    public NewPwdDialog(@NonNull Context context, String password, AlertDialogUser user) {
        super(context);
        this.context = context;
        this.usr = user;
        this.password = password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pwd);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new BitmapDrawable());
        editText = (EditText) findViewById(R.id.editEdit1);
        Button cancel = (Button) findViewById(R.id.alert_dialog_cancle);
        final Button ok = (Button) findViewById(R.id.alert_dialog_ok);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.alert_dialog_ok) {
                    onOk(view);

                } else if (view.getId() == R.id.alert_dialog_cancle) {
                    onCancel(view);
                }

            }
        };
        cancel.setOnClickListener(listener);
        ok.setOnClickListener(listener);

        // The keyboard is requested in onShow, after the dialog's window is showing and the input
        // field exists.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

    }




    /**
     * An empty entry only shows a toast and keeps the dialog open. With password "abc", entry
     * "abd" shows a mismatch toast and stays open, while entry "abc" dismisses and reports true
     * with "abc".
     */
    public void onOk(View view) {
        String editpassword = editText.getText().toString();
        if(TextUtils.isEmpty(editpassword)){
            ToastTool.showToast("请输入约标密码");
        }else{
            //如果原来没有密码，直接通过，否则做判断
            if(TextUtils.isEmpty(password)){
                dismiss();
                if (usr != null)
                    usr.onResult(true, editpassword);
            }else{
                // The comparison is exact and case-sensitive, with no trimming of spaces.
                if(password.equals(editpassword)){
                    dismiss();
                    if (usr != null)
                        usr.onResult(true, editText.getText().toString());
                }else{
                    ToastTool.showToast("约标密码不正确");
                }
            }

        }

    }

    /**
     * Cancel reports false but still passes the current text, which may be empty.
     */
    public void onCancel(View view) {
        dismiss();
        if (usr != null)
            usr.onResult(false, editText.getText().toString());
    }

    /**
     * Receives true with the entered text on OK, or false with the current text on cancel.
     */
    public interface AlertDialogUser {
        public void onResult(boolean res, String string);
    }
}

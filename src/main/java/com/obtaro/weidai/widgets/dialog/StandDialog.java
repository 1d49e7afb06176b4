/*
 * Shows a centred dialog with no title and the message passed to the constructor. Its OK button
 * dismisses it first and then, if a StandDialogUser was given, calls onResult(true, message).
 */
package com.obtaro.weidai.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brisato.feimao.R;

/**
 * Dialog showing a message with an OK button; OK closes it and reports true with the message.
 */
public class StandDialog extends Dialog {

    /**
     * May be null; OK then only dismisses the dialog.
     */
    StandDialogUser usr;
    String message;

    public StandDialog(@NonNull Context context, String message, StandDialogUser user) {
        super(context);
        this.message = message;
        this.usr = user;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which fixes the window's features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_stand);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        // An empty BitmapDrawable draws nothing, so only the layout's own background shows.
        window.setBackgroundDrawable(new BitmapDrawable());
        ((TextView) findViewById(R.id.tv_content)).setText(message);
        Button ok = (Button) findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // Closing the dialog any other way, such as with Back, calls no onResult.
                if (usr != null)
                    usr.onResult(true, message);
            }
        });
    }

    public interface StandDialogUser {
        public void onResult(boolean res, String string);
    }
}

package com.obtaro.weidai.utils.countdown;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;

/**
 * Countdown for the SMS code buttons, the splash and the guide. After start() the handler gets
 * what=1 with the milliseconds left as a String (obj) once a second, from the full time down, and
 * what=2 at the end. init and start again on a running countdown start it over.
 */
public class MessageVerify2 {

    private CountDownTimer timer;

    public MessageVerify2(Context context) {
    }

    public void init(final Handler handler, long seconds) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(seconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                handler.obtainMessage(1, String.valueOf(millisUntilFinished)).sendToTarget();
            }

            @Override
            public void onFinish() {
                handler.sendEmptyMessage(2);
            }
        };
    }

    public void start() {
        timer.cancel();
        timer.start();
    }
}

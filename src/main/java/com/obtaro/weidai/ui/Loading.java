/*
 * Splash screen that starts the heartbeat and runs a MessageVerify2 countdown with 5. MyHandler
 * writes the remaining seconds on message 1 and calls skip on message 2; a tap on tv_countdown
 * also calls skip. skip sends a first-time user to GuidActivity and everyone else to Main, then
 * finishes the splash.
 */
package com.obtaro.weidai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.Main;
import com.obtaro.weidai._IBase;
import com.obtaro.weidai.ui.Home.GuidActivity;
import com.obtaro.weidai.utils.HeartBeatControl;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
import com.brisato.feimao.R;

import java.lang.ref.WeakReference;

public class Loading extends BaseActivity implements View.OnClickListener {

    TextView countDownTv;
    ImageView adImage;
    MessageVerify2 verify;
    MyHandler mHandler;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_loading);
        // Uses the application context, so the heartbeat is not tied to this short-lived activity.
        HeartBeatControl.createHeartBeat(getApplicationContext()).startHeartBeat();
        initUI();
    }

    public void initUI() {
        adImage = (ImageView) findViewById(R.id.adImg);
        countDownTv = (TextView) findViewById(R.id.tv_countdown);
        mHandler = new MyHandler(this);
        // The countdown gets the application context, while its messages reach the activity only
        // through MyHandler's weak reference.
        verify = new MessageVerify2(getApplicationContext());
        verify.init(mHandler, 5);
        verify.start();
        findViewById(R.id.tv_countdown).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown:
                skip();
                break;
        }
    }

    private void skip() {
        // FIRSTOPEN defaults to true, so a fresh install goes to the guide. GuidActivity.skip and
        // GuidFragment store false, and after that the app opens Main directly.
        boolean isFirstLoad = SharePrefUtil.getBoolean(this, "FIRSTOPEN", true);
        if(isFirstLoad) {
            startActivity(new Intent(this, GuidActivity.class));
        } else {
            startActivity(new Intent(this, Main.class));
        }

        // Finishes in both branches, so Back from the next screen does not return to the splash.
        finish();
    }

    @Override
    public _IBase.TransitionMode getOverridePendingTransitionMode() {
        return _IBase.TransitionMode.FADE;
    }

    private static class MyHandler extends Handler {

        private WeakReference<Loading> mActivity;

        public MyHandler(Loading activity) {
            mActivity = new WeakReference<Loading>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Loading activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // Same format as in GuidActivity: msg.obj is a millisecond String, so
                        // "3000" is shown as 3.
                        activity.countDownTv.setText(activity.getString(R.string.tv_count_down, String.valueOf(Long.valueOf((String) msg.obj) / 1000)));
                        break;
                    case 2:
                        // Prevents a second skip when the countdown ends after a tap has already
                        // finished the splash.
                        if (!activity.isFinishing()) {
                            activity.skip();
                        }
                        break;
                }
            }
        }
    }
}

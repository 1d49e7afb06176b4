/*
 * Runs a three-page first-run guide whose pages advance on a countdown. initView creates three
 * GuidFragment pages with "index" 0 to 2, links the ViewPager to a PageIndicatorView and to a row
 * of three dot views, and starts a MessageVerify2 countdown with 6 that reports to MyHandler.
 * MyHandler writes the remaining seconds into tv_countdown on message 1 and calls skip on message
 * 2; tapping tv_countdown also calls skip. skip moves to the next page and restarts the countdown,
 * or on the last page stores FIRSTOPEN as false and opens Main.
 */
package com.obtaro.weidai.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.Main;
import com.obtaro.weidai._IBase;
import com.obtaro.weidai.adapter.VPCommonAdapter;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.countdown.MessageVerify2;
import com.brisato.feimao.R;
import com.rd.PageIndicatorView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GuidActivity extends BaseActivity implements ViewPager.OnPageChangeListener ,View.OnClickListener{



    ViewPager viewPager;
    VPCommonAdapter adapter;
    PageIndicatorView pageIndicatorView;
    LinearLayout dotLayout;
    TextView countDownTv;
    MessageVerify2 verify;
    MyHandler mHandlder;
    boolean running = false;
    /**
     * list and titles are passed to the adapter together; each page gets an empty title.
     */
    List<Fragment> list = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    List<ImageView> dotViewList = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_guid);
        mHandlder = new MyHandler(this);
        verify = new MessageVerify2(this);
        verify.init(mHandlder, 6);
        verify.start();
        viewPager = (ViewPager) findViewById(R.id.guidViewPager);
        pageIndicatorView = (PageIndicatorView) findViewById(R.id.pageIndicatorView);
        dotLayout = (LinearLayout) findViewById(R.id.dot_layout);
        countDownTv = (TextView) findViewById(R.id.tv_countdown);
        // Creates three pages, and the "index" argument picks each page's image in GuidFragment.
        // Both dot loops and skip also assume exactly 3 pages.
        for (int i = 0; i < 3; i++) {
            GuidFragment guidFragment = new GuidFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("index", i);
            guidFragment.setArguments(bundle);
            list.add(guidFragment);
            titles.add("");
        }
        adapter = new VPCommonAdapter(getSupportFragmentManager(), titles, list);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        pageIndicatorView.setViewPager(viewPager);

        // Dots start at 8dp for the first page and 5dp for the rest, with 10px side margins.
        // onPageSelected later resizes them to 10dp and 7dp.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            params.leftMargin = 10;
            params.rightMargin = 10;
            if (i == 0) {
                params.height = CommonUtils.dip2px(this, 8f);
                params.width = CommonUtils.dip2px(this, 8f);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                params.height = CommonUtils.dip2px(this, 5f);
                params.width = CommonUtils.dip2px(this, 5f);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            }
            dotLayout.addView(imageView,params);
            dotViewList.add(imageView);
        }
        countDownTv.setOnClickListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Changes the existing layout params in place, so requestLayout below is needed for the
        // new sizes to be applied.
        for (int i = 0; i < 3; i++) {
            ImageView imageView = dotViewList.get(i);
            if (position == i) {
                imageView.getLayoutParams().width = CommonUtils.dip2px(this, 10);
                imageView.getLayoutParams().height = CommonUtils.dip2px(this, 10);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                imageView.getLayoutParams().width = CommonUtils.dip2px(this, 7);
                imageView.getLayoutParams().height = CommonUtils.dip2px(this, 7);
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            }
        }
        dotLayout.requestLayout();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_countdown:
                skip();
                break;
        }
    }

    public void skip() {
        int currentIndex = viewPager.getCurrentItem();
        // Pages 0 and 1 advance. For example, from page 1 the pager moves to page 2 and the
        // countdown starts again with 6; from page 2 the app leaves the guide.
        if(currentIndex < 2) {
            viewPager.setCurrentItem(++currentIndex);
            verify.init(mHandlder, 6);
            verify.start();
        } else {
            //进入首页
            SharePrefUtil.saveBoolean(this, "FIRSTOPEN", false);
            startActivity(new Intent(this, Main.class));
            finish();
        }
    }

    @Override
    public _IBase.TransitionMode getOverridePendingTransitionMode() {
        return _IBase.TransitionMode.FADE;
    }

    /**
     * Keeps only a weak reference to the activity, so a message that arrives after the activity is
     * collected is ignored.
     */
    private static class MyHandler extends Handler {

        private WeakReference<GuidActivity> mActivity;

        public MyHandler(GuidActivity activity) {
            mActivity = new WeakReference<GuidActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            GuidActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        // msg.obj is a millisecond count held as a String and shown in whole
                        // seconds; for example "4999" / 1000 gives 4.
                        activity.countDownTv.setText(activity.getString(R.string.tv_count_down, String.valueOf(Long.valueOf((String) msg.obj) / 1000)));
                        break;
                    case 2:
                        // Skips nothing once the activity is finishing, so a countdown end after
                        // the user has already left the guide does not start Main a second time.
                        if (!activity.isFinishing()) {
                            activity.skip();
                        }
                        break;
                }
            }
        }
    }
}

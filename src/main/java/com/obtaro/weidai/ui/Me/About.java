/*
 * Shows the app version and a contact button, and offers a pull-to-refresh that loads nothing: a
 * background thread waits one second, then posts a message whose handling ends the refresh. The
 * static showNotifictionIcon works without this activity and posts a notification that opens
 * DialogActivity.
 */
package com.obtaro.weidai.ui.Me;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.Button;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.ui.Home.DialogActivity;
import com.obtaro.weidai.utils.CommonUtils;
import com.brisato.feimao.R;

/**
 * about us
 */

public class About extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
{
    /**
     * Used as the message's what value; handleMessage matches it against the literal 1, so the two
     * must stay equal.
     */
    public static int Rest_ok = 1;

    BGARefreshLayout bgaRefreshLayout;

    private Notification         notification;
    private NotificationCompat.Builder manager;

    private TextView bt_click;
    /**
     * Bound to the thread that constructs the activity, which is the main thread, so completeLoad
     * runs where view calls are allowed.
     */
    private Handler  mhandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 1:
                    completeLoad();
                    break;
            }
        }
    };

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        setBack();
        setTitle("关于");
        TextView tx_version = (TextView) findViewById(R.id.version);
        Button btn_call = (Button) findViewById(R.id.button1);
        // Both texts come from string resources rendered as HTML; the version resource has
        // CommonUtils.getVersion formatted into it.
        btn_call.setText(Html.fromHtml(getString(R.string.tx_phone_us)));
        tx_version.setText(Html.fromHtml(getString(R.string.tx_version, CommonUtils.getVersion(this))));

        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
    }

    @Override
    public int setContentView()
    {
        return R.layout.activity_about;
    }

    /**
     * Builds a notification that vibrates, cancels itself when tapped and opens DialogActivity.
     * Using id 0 makes each call replace the previous notification from this method.
     * FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 0 before a new one is
     * created.
     */
    public static void showNotifictionIcon(Context context)
    {
        NotificationCompat.Builder notification = new NotificationCompat.Builder(context);

        Intent intent = new Intent(context, DialogActivity.class);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.mipmap.ic_launcher);
        notification.setDefaults(Notification.DEFAULT_VIBRATE);
        notification.setTicker("状态栏显示的文字hello");//第一次提示消息的时候显示在通知栏上
        notification.setContentTitle("标题");
        notification.setContentText("通知内容");
        //PendingIntent就是一个Intent的包装类。由于Intent负责对应用中的意图的操作，而PendingIntent更多的是在application 之间的intent操作
        PendingIntent intentPend = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        notification.setContentIntent(intentPend);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(0, notification.build());
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {

        new Thread()
        {
            @Override
            public void run()
            {
                super.run();
                try
                {
                    // The one-second pause only keeps the refresh indicator visible; any
                    // exception, including an interrupt, is swallowed and no message is sent.
                    Thread.sleep(1000);
                    Message ms = new Message();
                    ms.arg1 = 1;
                    ms.what = Rest_ok;
                    mhandler.sendMessage(ms);
                }
                catch (Exception e)
                {

                }
            }
        }.start();

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        // Returning false turns off load-more on this screen.
        return false;
    }

    public void completeLoad()
    {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }
}

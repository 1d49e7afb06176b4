/*
 * Hosts four fragments (home, projects, news and account) in a pager that is switched from a
 * bottom radio group. At start it initialises Bugly, registers for login changes and EventBus
 * messages, fetches account info and the city list, and logs in again in the background when a
 * password is cached. Responses are cached in shared preferences; BaseActivity reads back the CITY
 * and BANK entries. Account data is pushed into the application-wide user. The account fragment is
 * refreshed on resume, on a login change, on a HASLOGIN event and when its tab is selected.
 */
package com.obtaro.weidai;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.obtaro.weidai.adapter.MainViewPagerChangeAdapter;
import com.obtaro.weidai.bean.AccountInfo;
import com.obtaro.weidai.bean.Bank;
import com.obtaro.weidai.bean.MessageEvent;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.fragment.Home;
import com.obtaro.weidai.ui.fragment.Me;
import com.obtaro.weidai.ui.fragment.NewsFragment;
import com.obtaro.weidai.ui.fragment.Projects_;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HeartBeatControl;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.PrepareFile;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.utils.StatusBarUtil;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.utils.WrideotherData;
import com.obtaro.weidai.widgets.CustomViewPager;
import com.brisato.feimao.R;
import com.tencent.bugly.Bugly;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class Main extends BaseActivity implements RadioGroup.OnCheckedChangeListener, LoginListenerManager.OnLoginChangeListener, View.OnClickListener {

    RadioGroup radioGroup;


    CustomViewPager viewPager;
    MainViewPagerChangeAdapter pagerAdapter;
    FragmentManager fragmentManager;

    Projects_ projects;
    Home home;
    NewsFragment news;
    Me me;


    /**
     * Pager indices 0 to 3 follow the order pages are added in initUI, and the tab handlers rely
     * on that order.
     */
    ArrayList<Fragment> pages = new ArrayList<>();
    List<Bank> bankList = new ArrayList<>();

    /**
     * Time of the last back press that showed the exit hint. Starting at 0 means the first press
     * shows the hint.
     */
    long exitTime = 0;


    @Override
    public void initView(Bundle savedInstanceState) {
        // Does not call BaseActivity.initView, so this screen gets no shared title bar and
        // titleBar and line stay null.
        setContentView(R.layout.activity_main);
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        hideSupportActionBar();
        StatusBarUtil.StatusBarLightMode(this);
        initUI();
        LoginListenerManager.rigistLoginListener(this);    //注册登录改变的监听
        // Paired with unregister in onDestroy; EventBus needs the @Subscribe method below to exist
        // when registering.
        EventBus.getDefault().register(this);

        requestAccountInfo();
        requestCityList();


        // Credentials cached by an earlier login. An empty password skips the automatic login.
        username = SharePrefUtil.getString(this, "username", "");
        password = SharePrefUtil.getString(this, "passwrod", "");
        if (!TextUtils.isEmpty(password)) {
            login();
        }


    }


    /**
     * Creates the four fragments once and hands them to the adapter. The fields keep references so
     * tab clicks can call refresh and refreshData directly.
     */
    public void initUI() {
        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        viewPager = (CustomViewPager) findViewById(R.id.viewpager);
        fragmentManager = getSupportFragmentManager();

        // Marks the home tab to match the pager's first page.
        radioGroup.check(R.id.radio_home);

        home = new Home();
        projects = new Projects_();
        news = new NewsFragment();
        me = new Me();
        pages.add(home);
        pages.add(projects);
        pages.add(news);
        pages.add(me);
        pagerAdapter = new MainViewPagerChangeAdapter(pages, getSupportFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
        viewPager.setOffscreenPageLimit(0);


        /*预加载公告数据*/
        news.requestNotice();

        // Navigation is driven by clicks, so tapping the tab that is already selected still
        // reaches onClick and can refresh that page.
        findViewById(R.id.radio_home).setOnClickListener(this);
        findViewById(R.id.radio_project).setOnClickListener(this);
        findViewById(R.id.radio_inter).setOnClickListener(this);
        findViewById(R.id.radio_me).setOnClickListener(this);
    }


    /**
     * Posts the login parameters and caches the raw response under ACOUNTINFO. It then attaches
     * the parsed AccountInfo to a user rebuilt by getUser_2 and stores that user on the
     * application.
     */
    public void requestAccountInfo() {
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        String url = "https://www.app-backend.example/appjson/getAccountInfo" + HttpUtil.getParams(paramValues);

        //打印当前线程状态
        Thread t = new Thread() {
            public void run() {
                super.run();
                Thread currentThread = Thread.currentThread();
                System.out.print(currentThread.getState());
            }
        };
        t.start();

        // 10-second connect timeout. Errors are only logged, so any earlier cached account info
        // stays in place.
        OkHttpUtils.post().url(url).build().connTimeOut(10000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("获取账户信息 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("获取账户信息 -- " + response);
                SharePrefUtil.saveString(Main.this, "ACOUNTINFO", response);
                AccountInfo accountInfo = GsonTools.changeGsonToBean(response, AccountInfo.class);
                // The user comes from the USERINFO cache, not from the application's current user
                // object.
                User user = getUser_2();
                user.setAccountInfo(accountInfo);
                MyApplication.getInstance().setUser(user);
            }
        });
    }

    private void initDatabase(String userName) {
        PrepareFile pf = new PrepareFile(this, userName);
        pf.startCreate();
    }

    /**
     * Caches the whole response under CITY; BaseActivity.getCityist later extracts its LIST field.
     * Failures are only logged.
     */
    public void requestCityList() {
        OkHttpUtils.get().url("https://www.app-backend.example/appjson/getCity").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("省市列表 - err" + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("省市列表 - " + response);
                SharePrefUtil.saveString(Main.this, "CITY", response);
            }
        });
    }

    /**
     * Runs only when Config reports a logged-in session. It sends key, uservip and session id and
     * stores just the bankList field under BANK for getBankist.
     */
    public void requestBankList() {
        if (Config.isLogin()) {
            OkHttpUtils.get()
                    .addParams("key", MyApplication.getInstance().getUser_2().getKey())
                    .addParams("uservip", MyApplication.getInstance().getUser_2().getUservip())
                    .addParams("sessionId", Config.getSession())
                    .url("https://www.app-backend.example/appjson/checkCardBefor")
                    .build()
                    .connTimeOut(10000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Logger.i("银行列表 - err" + e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Logger.i("银行列表 - " + response);
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(response);
                                // A response without bankList throws here and is caught below, so
                                // nothing is cached.
                                String bankList = jsonObject.getString("bankList");
                                SharePrefUtil.saveString(Main.this, "BANK", bankList);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        switch (i) {
            case R.id.radio_home:
                viewPager.setCurrentItem(0, true);
                break;
            case R.id.radio_project:
                viewPager.setCurrentItem(1, true);
                break;
            case R.id.radio_inter:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.radio_me:
                viewPager.setCurrentItem(3, true);
                requestBankList();
                if (me != null && viewPager.getCurrentItem() == 3) {
                    me.refreshData();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent obj) {
        if (obj.getCode() == Login.HASLOGIN) {
            if (me != null) {
                me.refreshData();
            }
        }
    }

    @Override
    protected void onResume() {
        // Status bar styling is applied again on every resume, before super.onResume.
        StatusBarUtil.StatusBarLightMode(this);

        //android7.0及以上去掉状态栏的半透明背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Writes a hidden platform field by reflection. Any failure, such as the field being
            // absent, is swallowed and the bar keeps its default tint.
            try {
                @SuppressLint("PrivateApi")
                Class decorViewClazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = decorViewClazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT); //改为透明
            } catch (Exception e) {
            }
        }

        super.onResume();

        //刷新我的信息页
        if (me != null) {
            me.refreshData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginListenerManager.unRisitLoginListener(this);
        // Runs after super.onDestroy, together with the listener and EventBus cleanup.
        HeartBeatControl.createHeartBeat(this).stopHeartBeat();     //停止心跳
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            ToastTool.showToast(getString(R.string.repress_return_to_exit));
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    @Override
    public _IBase.TransitionMode getOverridePendingTransitionMode() {
        // Reports FADE as this screen's transition mode through the _IBase contract.
        return _IBase.TransitionMode.FADE;
    }


    @Override
    public void OnUserLoginChanged() {
        Logger.i("登录成功");
        if (me != null) {
            me.refreshData();
        }
        requestAccountInfo();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.radio_home:
                if (viewPager.getCurrentItem() == 0) {
                    home.refresh();
                } else {
                    viewPager.setCurrentItem(0, true);
                }

                break;
            case R.id.radio_project:
                if (viewPager.getCurrentItem() == 1) {
                    projects.refresh();
                } else {
                    viewPager.setCurrentItem(1, true);
                }

                break;
            case R.id.radio_inter:
                viewPager.setCurrentItem(2, true);
                break;
            case R.id.radio_me:
                requestBankList();
                viewPager.setCurrentItem(3, true);
                if (me != null && viewPager.getCurrentItem() == 3) {
                    me.refreshData();
                }
                break;
        }
    }


    /**
     * Filled from shared preferences in initView and read by login and initDataBase.
     */
    private String username, password;

    /**
     * Sends the cached credentials as query parameters on a POST; the user name is URL-encoded
     * here and the password is passed as stored. On login_state 1 it stores key, uservip, sign and
     * the credentials on the application user, and caches the session id, the last account, key
     * and uservip.
     */
    private void login() {


        Map<String, String> params = new HashMap<String, String>();


        try {
            params.put("userName", URLEncoder.encode(username, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        params.put("password", password);
        String url = "https://www.app-backend.example/appjson/login.action" + HttpUtil.getParams(params);

        OkHttpUtils.post().url(url).build().connTimeOut(10000L).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast(R.string.HINT_LOGIN_ERR);
            }

            @Override
            public void onResponse(String response, int id) {
                // 响应中含有sessionId和key，不写入日志
                Logger.i("登录 -- 已收到响应");

                JSONObject jb;

                try {
                    jb = new JSONObject(response);
                    String login_state = jb.getString("login_state");
                    if (!TextUtils.isEmpty(login_state)) {

                        // State 0 fails quietly with no toast; any other value besides 1 shows the
                        // login error.
                        if (login_state.equals("1")) {

                            String sessionId = jb.getString("sessionId");    //请求成功后返回的sessionId
                            User user = getUser_2();
                            String key = jb.getString("key");
                            String uservip = jb.getString("uservip");
                            String sign = jb.getString("sign");


                            user.setKey(key);
                            user.setUservip(uservip);
                            user.setUser_tel(username);
                            user.setUser_pwd(password);
                            user.setSign(sign);


                            MyApplication.getInstance().setUser(user);


                            SharePrefUtil.saveString(Main.this, "SESSIONID", sessionId);

                            /**
                             * 保存最近登录的账号
                             */
                            SharePrefUtil.saveString(Main.this, "User", user.getUser_tel());

                            SharePrefUtil.saveString(Main.this, "key", key);

                            SharePrefUtil.saveString(Main.this, "uservip", uservip);

                            // The session id is also stored under the phone number itself as the
                            // key, so each account keeps its own session entry.
                            SharePrefUtil.saveString(Main.this, user.getUser_tel(), sessionId);
                        } else if (!login_state.equals("0")) {
                            showToast(R.string.HINT_LOGIN_ERR);
                        }

                    }

                } catch (JSONException e) {
                    // Malformed responses or missing fields end here with no message to the user.
                    // A field missing after state 1 also stops the user from being stored.
                    e.printStackTrace();
                }


            }


        });
    }

    /**
     * Prepares per-user storage and writes the user and session data on a background thread. It
     * uses the username field for the storage name, not a value from the passed user.
     */
    public void initDataBase(final User user, final String sessionId) {
        new Thread() {
            public void run() {
                super.run();
                PrepareFile pf = new PrepareFile(getApplicationContext(), username);
                pf.startCreate();
                WrideotherData LoginData = new WrideotherData(
                        getApplicationContext(), true, username);
                LoginData.BaseSystemData(user, sessionId);
            }

        }.start();
    }
}

/*
 * Shows the signed-in user's phone number and account amounts, or a login button when nobody is
 * signed in, and sends each tap to another screen. Most taps check Config.isLogin first and open
 * Login when it is false. Pulling the refresh layout calls requestAccountInfo. That method posts
 * the stored key, uservip and session, saves the raw reply, parses it into an AccountInfo on
 * Main's user, and hands that user to MyApplication. It then reruns initData, which reads the user
 * back from MyApplication and fills the views. refreshData does nothing until initView has found
 * the views and set isInit.
 */
package com.obtaro.weidai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.Main;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.AccountInfo;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.bean.userSession;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.LoginListenerManager;
import com.obtaro.weidai.ui.Me.About;
import com.obtaro.weidai.ui.Me.CouponListActivity;
import com.obtaro.weidai.ui.Me.DepositActivity2;
import com.obtaro.weidai.ui.Me.DepositNoteActivity;
import com.obtaro.weidai.ui.Me.FundDetailActivity;
import com.obtaro.weidai.ui.Me.InvestNoteActivity;
import com.obtaro.weidai.ui.Me.Invite;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Me.MsgActivity;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.obtaro.weidai.ui.Me.RechargeActivity2;
import com.obtaro.weidai.ui.Me.RechargeDepositActivity;
import com.obtaro.weidai.ui.Me.RechargeNoteActivity;
import com.obtaro.weidai.ui.Me.SettingActivity;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HandlerUtil;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.ReadMyData;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 个人中心主页面
 */
public class Me extends BaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * When checked, the three amount views show the user's figures; when unchecked, each shows
     * four asterisks. This fragment is its listener.
     */
    CheckBox checkBox;
    /**
     * tvTel and the three amount views are written by initData, and the amount views also by
     * onCheckedChanged.
     */
    TextView tvType,tvTel,tvUseMoney,tvFrozenMoney,tvTotalMoney;
    Button loginButton,logoutButton;
    /**
     * Holds the account details. When logged out it is made INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    LinearLayout loginLayout;
    /**
     * Found only after initData has run in initView; completeLoad uses it to stop the refresh
     * indicator.
     */
    BGARefreshLayout bgaRefreshLayout;
    /**
     * Read from MyApplication in initData; onCheckedChanged, checkIdentify and the response
     * handlers read Main's user instead.
     */
    private User user;//登录用户账号信息
    /**
     * Opened and closed inside initData; it is not kept open between calls.
     */
    private ReadMyData database;
    /**
     * Set once initView has found the views; refreshData checks it so it never touches null views.
     */
    boolean isInit = false;
    /**
     * Filled by initData from the local store for the user's phone number. Both request methods
     * use entry 0 as a fallback for empty values.
     */
    private ArrayList<userSession> loginSessions;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_me);
        checkBox = (CheckBox) getViewById(R.id.checkbox);
        tvType = (TextView) getViewById(R.id.tv_money_type);
        tvTel = (TextView) getViewById(R.id.tv_tel);
        tvTotalMoney = (TextView) getViewById(R.id.tv_totalmoney);
        tvFrozenMoney = (TextView) getViewById(R.id.tv_fozen_money);
        tvUseMoney = (TextView) getViewById(R.id.tv_use_money);

        loginLayout = (LinearLayout) getViewById(R.id.login_layout);
        loginButton = (Button) getViewById(R.id.btn_login);
        logoutButton = (Button) getViewById(R.id.btn_log);


        // Every view listed below shares onClick, which dispatches on the view id.
        checkBox.setOnCheckedChangeListener(this);
        getViewById(R.id.btn_system).setOnClickListener(this);
        getViewById(R.id.invest_layout).setOnClickListener(this);
        getViewById(R.id.fund_layout).setOnClickListener(this);

        getViewById(R.id.button1).setOnClickListener(this);
        getViewById(R.id.button2).setOnClickListener(this);
        getViewById(R.id.button3).setOnClickListener(this);
        getViewById(R.id.button4).setOnClickListener(this);
        getViewById(R.id.button5).setOnClickListener(this);
        getViewById(R.id.button6).setOnClickListener(this);
        getViewById(R.id.button7).setOnClickListener(this);
        getViewById(R.id.button11).setOnClickListener(this);
        getViewById(R.id.button12).setOnClickListener(this);
        getViewById(R.id.btn_recharge).setOnClickListener(this);

        getViewById(R.id.btn_login).setOnClickListener(this);
        getViewById(R.id.btn_log).setOnClickListener(this);
        // Fills the views from the user already held by MyApplication, so the page shows the last
        // known amounts before any fetch.
        initData();
        isInit = true;
        bgaRefreshLayout = (BGARefreshLayout)getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(),true));
        // A pull-down now reaches onBGARefreshLayoutBeginRefreshing, which calls
        // requestAccountInfo.
        bgaRefreshLayout.setDelegate(this);
    }


    //数据初始化
    public void initData() {
        // Rerun after each successful fetch, so it always repaints from whatever user
        // MyApplication holds at that moment.
        user = MyApplication.getInstance().getUser_2();
        // The logged-in branch needs a non-null user with a non-null AccountInfo. An exception
        // here is outside the try below and is not caught.
        if (Config.isLogin()) {
            loginLayout.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.GONE);
            if(!TextUtils.isEmpty(user.getAccountInfo().getAvailableMoney())){
                Float.parseFloat(user.getAccountInfo().getAvailableMoney());
            }
            if(!TextUtils.isEmpty(user.getAccountInfo().getFrozenMoney())){
                Float.parseFloat(user.getAccountInfo().getFrozenMoney());
            }
            if (!TextUtils.isEmpty(user.getAccountInfo().getCollectTotalMoney())) {
                Float.parseFloat(user.getAccountInfo().getCollectTotalMoney());
            }
            // The amounts are written whatever checkBox's state is.
            tvTotalMoney.setText(user.getAccountInfo().getTotalMoney());
            tvUseMoney.setText(user.getAccountInfo().getAvailableMoney());
            tvFrozenMoney.setText(user.getAccountInfo().getFrozenMoney());

            // The phone number is shown in both checkbox states.
            tvTel.setText(user.getUser_tel());
            if (Config.isLogin()) {
            }
        } else {
            loginLayout.setVisibility(View.INVISIBLE);//显示登录
            // In the logged-out case only the login button is visible; the logout button stays
            // hidden.
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        }

        //获取本地保存用户信息
        try {
            // Runs whether or not anyone is logged in. Any exception, including one from a null
            // user, is only printed, and loginSessions keeps its previous value.
            database = new ReadMyData(getActivity(), user.getUser_tel());
            // Sessions are looked up by the phone number, in a store opened for that same number.
            loginSessions = database.getLoginSessions(user.getUser_tel());
            if (loginSessions != null) {
                if (loginSessions.size() < 0) {
                }
            }
            database.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户资料
     */
    public void refreshData() {
        // Calls made before initView has run are dropped rather than queued.
        if (isInit) {       
            if (Config.isLogin()) {
                loginLayout.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.GONE);
                // Only the logged-in branch fetches. The logged-out branch just swaps visibility
                // and leaves the amount views as they were.
                requestAccountInfo();
            } else {
                loginLayout.setVisibility(View.INVISIBLE);//显示登录
                loginButton.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Needs loginSessions to hold at least one entry, because the first get(0) is outside the try.
     * Unlike requestAccountInfo, the key comes from the stored session first and from the user
     * only when that is empty.
     */
    public void requestAccountInfo2() {
        String key = "", sessionId = "", uservip = "";

        key = loginSessions.get(0).getKey();
        sessionId = Config.getSession();
        uservip = user.getUservip();
        try {
            if (TextUtils.isEmpty(key)) {
                key = user.getKey();
            }
            // The session comes from Config first and falls back to stored session 0 only when
            // that is empty.
            if (TextUtils.isEmpty(sessionId)) {
                sessionId = loginSessions.get(0).getSession();
            }
            if (TextUtils.isEmpty(uservip)) {
                uservip = loginSessions.get(0).getUservip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A new OkHttpClient is built on every call; nothing is shared with requestAccountInfo,
        // which goes through OkHttpUtils.
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("key", key)
                .add("uservip", uservip)
                .add("sessionId", sessionId)
                .build();
        Request request = new Request.Builder()
                .url("https://www.lender-app.example/appjson/getAccountInfo")
                .post(body)
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own worker thread, not on the main thread, so the
        // views are updated through a post to the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.i("获取账户信息 -- 11");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String cachedResponse, networkResponse;
                // The body stream is read here, before the cache check, because it can be consumed
                // only once.
                cachedResponse = response.body().string();
                if (response.cacheResponse() != null) {
                    cachedResponse = response.cacheResponse().toString();
                } else {
                    // the body can be read only once: it is in cachedResponse already
                    networkResponse = cachedResponse;
                    networkResponse = response.networkResponse().toString();
                }

                // Everything that touches views or getActivity runs inside this posted Runnable.
                HandlerUtil.getInstance(getActivity()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Stops the refresh indicator before the activity check, so it stops even
                        // when the handler returns early.
                        completeLoad();
                        // the screen was left before the answer came
                        if (getActivity() == null) {
                            return;
                        }
                        Logger.i("获取账户信息 -- " + response);
                        //处理数据
                        User user = ((Main) getActivity()).getUser_2();
                        MyApplication.getInstance().setUser(user);
                        initData();
                    }
                });
            }
        });

    }

    /**
     * Key and uservip come from SharedPreferences and the session from Config. Each empty value
     * falls back to stored session 0. If loginSessions is null or empty, the exception is printed and
     * the empty value is sent as is.
     */
    public void requestAccountInfo() {
        // An empty default means a missing preference reads as empty and takes the loginSessions
        // fallback below.
        String key = SharePrefUtil.getString(getActivity(),"key","");
        String uservip = SharePrefUtil.getString(getActivity(),"uservip","");
        String sessionId = "";
        sessionId = Config.getSession();
        // If loginSessions is null or empty, the first lookup that is needed throws. Any later
        // empty values are then left as they are.
        try {
            if (TextUtils.isEmpty(key)) {
                key = loginSessions.get(0).getKey();
            }

            if (TextUtils.isEmpty(sessionId)) {
                sessionId = loginSessions.get(0).getSession();
            }

            if (TextUtils.isEmpty(uservip)) {
                uservip = loginSessions.get(0).getUservip();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The parameters are passed to HttpUtil.getParams and appended to the URL, not sent as a
        // form body.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", key);
        paramValues.put("uservip", uservip);
        paramValues.put("sessionId", sessionId);
        String url = "https://www.lender-app.example/appjson/getAccountInfo" + HttpUtil.getParams(paramValues);
        // Both onError and onResponse call completeLoad, so the pull-to-refresh indicator stops
        // whichever way the call ends. The connect timeout is 5000 ms.
        OkHttpUtils.post().url(url).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("获取账户信息 err -- " + e.toString());
                completeLoad();
            }

            @Override
            public void onResponse(String response, int id) {
                completeLoad();
                // the screen was left before the answer came
                if (getActivity() == null) {
                    return;
                }
                Logger.i("获取账户信息 -- " + response);
                // The raw reply is saved before parsing, so a reply that fails to parse is still
                // stored under ACOUNTINFO.
                SharePrefUtil.saveString(getActivity(),"ACOUNTINFO",response);
                AccountInfo accountInfo = GsonTools.changeGsonToBean(response, AccountInfo.class);
                User user = ((Main) getActivity()).getUser_2();
                // The new AccountInfo replaces the old one on Main's user object. That same object
                // is passed to MyApplication, which is where initData reads it back.
                user.setAccountInfo(accountInfo);
                MyApplication.getInstance().setUser(user);
                initData();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            User user = ((Main) getActivity()).getUser_2();
            tvTotalMoney.setText(user.getAccountInfo().getTotalMoney());
            tvUseMoney.setText(user.getAccountInfo().getAvailableMoney());
            tvFrozenMoney.setText(user.getAccountInfo().getFrozenMoney());
        } else {
            // Only the three amounts are masked; tvTel keeps the phone number.
            tvTotalMoney.setText("****");
            tvUseMoney.setText("****");
            tvFrozenMoney.setText("****");
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.btn_log:
                // 注销
                new IAlertDialog.Builder(getActivity())
                        .setContent(getString(R.string.HINT_LOGIN_TIP)).setIAlertDialogListener(
                        new IAlertDialog.IAlertDialogListener() {
                            @Override
                            public void onCancle() {
                            }

                            @Override
                            public void onConfirm() {
                                //清除用户信息

                                SharePrefUtil.saveString(getActivity(),"USERINFO","");
                                // Needs user to be non-null. The preference entry keyed by the
                                // phone number and USERINFO are blanked before
                                // LoginListenerManager.changeLoginStatus is called.
                                SharePrefUtil.saveString(getActivity(),user.getUser_tel(),"");
                                LoginListenerManager.changeLoginStatus();
                                logoutButton.setVisibility(View.GONE);
                            }
                        }).create().show();
                break;
            case R.id.btn_login:
                startActivity(new Intent(getActivity(), Login.class));
                break;
            case R.id.btn_recharge:
                if (Config.isLogin()) {
                    Intent intent = new Intent(getActivity(), RechargeDepositActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.btn_system:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.button1:// 我的投资券
                if(Config.isLogin()){
                    startActivity(new Intent(getActivity(),CouponListActivity.class));
                }else{
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button3: // 取现记录
                if(Config.isLogin()){
                    Intent intent = new Intent(getActivity(), DepositNoteActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button4: // 充值记录
                if(Config.isLogin()){
                    Intent intent = new Intent(getActivity(), RechargeNoteActivity.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button6://投资记录
                Intent i;
                if(Config.isLogin()){
                    i = new Intent(getActivity(), InvestNoteActivity.class);
                    startActivity(i);
                }else{
                    i = new Intent(getActivity(), Login.class);
                    startActivity(i);
                }
                break;
            case R.id.button7: // 关于我们
                startActivity(new Intent(getActivity(), About.class));

                break;
            case R.id.fund_layout:
                if (Config.isLogin()) {
                    Intent secFuncIntent = new Intent(getActivity(), FundDetailActivity.class);
                    startActivity(secFuncIntent);
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.invest_layout:
                if (Config.isLogin()) {
                    Intent thridFuncIntent = new Intent(getActivity(), Invite.class);
                    startActivity(thridFuncIntent);
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button2://消息中心
                if (Config.isLogin()) {
                    startActivity(new Intent(getActivity(), MsgActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button5://系统管理
                if (Config.isLogin()) {
                    startActivity(new Intent(getActivity(), SettingActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button11://我要充值
                if (Config.isLogin()) {
                    // Recharge needs checkIdentify to be true. Otherwise the dialog's confirm
                    // reaches RealNameActivity through changePage, the same screen button12's
                    // dialog opens directly.
                    boolean isbind = checkIdentify();
                    if (isbind) {
                        startActivity(new Intent(getActivity(), RechargeActivity2.class));
                    } else {
                        new IAlertDialog.Builder(getActivity())
                                .setContent("您需要先进行实名绑卡操作")
                                .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                                    @Override
                                    public void onCancle() {
                                    }
                                    @Override
                                    public void onConfirm() {
                                        changePage();
                                    }
                                })
                                .create().show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;
            case R.id.button12://我要提现
                if (Config.isLogin()) {
                    boolean isbind = checkIdentify();
                    if (isbind) {
                        startActivity(new Intent(getActivity(), DepositActivity2.class));
                    } else {
                        new IAlertDialog.Builder(getActivity())
                                .setContent("您需要先进行实名绑卡操作")
                                .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                                    @Override
                                    public void onCancle() {
                                    }
                                    @Override
                                    public void onConfirm() {
                                        startActivity(new Intent(getActivity(), RealNameActivity.class));
                                    }
                                })
                                .create().show();
                    }
                } else {
                    startActivity(new Intent(getActivity(), Login.class));
                }
                break;

        }
    }

    // 判断是否绑定
    public boolean checkIdentify(){
        // Returns true only when nameStatus equals the string "1". A null nameStatus throws a
        // NullPointerException, because equals is called on it.
        User usr = ((Main)getActivity()).getUser_2();
        if(usr.getAccountInfo().getNameStatus().equals("1")){
            return true;
        }
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // The pull-down uses requestAccountInfo, not requestAccountInfo2.
        requestAccountInfo();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means no load-more request is started from this layout.
        return false;
    }

    public void completeLoad(){
        // Ends both the refresh and the load-more state, so one call stops whichever indicator is
        // showing.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    public void changePage(){
        Intent intent = new Intent(getActivity(),RealNameActivity.class);
        startActivity(intent);
    }

    /**
     * Sorts arr ascending in place by swapping neighbours. After pass i, the i largest values sit
     * at the end, so the inner loop stops at arr.length-i. For example, {3,1,2} becomes {1,3,2}
     * and then {1,2,3} in pass 1, and pass 2 swaps nothing. An empty or one-element array skips
     * the loops and prints only the dashes.
     */
    private void maopao(int [] arr) {
        for (int i = 1; i < arr.length; i++) {
            for (int j = 1; j <= arr.length-i; j++) {
                if(arr[j-1] > arr[j]){
                    int temp = arr[j];
                    arr[j] = arr[j-1];
                    arr[j-1] = temp;
                }
            }
        }
        System.out.print("------------------------------------");
        //打印数组
        for (int num : arr) {
            System.out.print("" + num);
            Logger.i(num+"-----------");
        }
    }
}

/*
 * Shows the user's coupons in a paged list on a dialog-styled screen and returns the one the user
 * picks. onCreate reads the "index", "edit" and "buymoneyday" extras, starts the first couponList
 * request, and wires a BGARefreshLayout around a RecyclerView whose adapter shares the `list`
 * field. requestData fills `list` from jiaxiList when index is 0 and from dixianList otherwise,
 * and clears it first whenever currentPage is 1. Pull-to-refresh resets currentPage to 1, and
 * load-more increments it while isHasMore is true. Tapping an item compares the entered amount
 * with a minimum parsed from the coupon text and, if the amount is enough, returns the coupon with
 * result code SELCOUPON.
 */
package com.obtaro.weidai.ui.Home;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.adapter.CouponListAdapterDialog;
import com.obtaro.weidai.bean.Coupon;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.MInterceptor;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DialogActivity extends Activity implements BGARefreshLayout.BGARefreshLayoutDelegate,RecyclerViewItemClickListener {

    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    CouponListAdapterDialog adapter;
    LoadingDialog ld;
    /**
     * Backing list shared with the adapter: the response handler appends each page here and then
     * passes the same list to adapter.setList.
     */
    List<Coupon> list = new ArrayList<>();
    /**
     * Page number sent as currentPage; 1 means a fresh load, so the response handler clears the
     * list before adding to it.
     */
    int currentPage = 1;
    int pageSize = 10;
    int index = 0;
    /**
     * Set after each response to whether that page held any coupons; load-more requests another
     * page only while this is true.
     */
    boolean isHasMore = true;
    private boolean intercept_back_event = false;
    /**
     * Result code passed to setResult when a coupon is chosen.
     */
    public static final int SELCOUPON = 170;
    private Button tv_alert_dialog_cancle;
    private TextView tv_1_dialog;
    private TextView tv_2_dialog;
    /**
     * Purchase amount text from the caller's "edit" extra; onItemClick parses it as a double and
     * returns it with the chosen coupon.
     */
    private String edit;
    private String buymoneyday;
    private ImageView iv_change;
    private int style = 1;
    /**
     * On a message with what == 1, reports loading success and closes the loading dialog.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                loadflush();
            }
        }
    };

    private void loadflush() {
        ld.loadSuccess();
        ld.close();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts loading the first page before the layout is set; the response handlers use ld,
        // adapter, tv_1_dialog and bgaRefreshLayout, which are assigned later in this method.
        requestData();
        setContentView(R.layout.activity_dialogpage);
        // index selects the list: 0 reads jiaxiList, any other value reads dixianList. The title
        // is set only for 0 and 1.
        index = getIntent().getExtras().getInt("index");
        Intent intent = getIntent();
        Bundle data =  intent.getExtras();
        edit = data.getString("edit");
        buymoneyday= data.getString("buymoneyday");
        int page=data.getInt("index");
        switch (page){
            case 0:
                setTitle("选择加息券");
                break;
            case 1:
                setTitle("红包优惠");
                break;
        }
        tv_alert_dialog_cancle = (Button) findViewById(R.id.tv_alert_dialog_cancle);
        tv_alert_dialog_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        BGANormalRefreshViewHolder headerViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(headerViewHolder);
        bgaRefreshLayout.setDelegate(this);
        // Keeps up to 10 scrapped item views of view type 0 for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        ld = new LoadingDialog(this);
        // The loading dialog stays up until a response or error closes it.
        showDialog();
        adapter = new CouponListAdapterDialog(list, DialogActivity.this);
        recyclerView.setAdapter(adapter);
        // Taps on list items are delivered to onItemClick with the adapter position, which indexes
        // `list`.
        adapter.setListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        tv_1_dialog = (TextView) findViewById(R.id.tv_1_dialog);
        tv_2_dialog = (TextView) findViewById(R.id.tv_2_diglog);
        // Only tv_1_dialog is used, as the place for the empty-list message.
        tv_2_dialog.setVisibility(View.GONE);

    }


    /**
     * Builds the parameters into the URL query string with HttpUtil.getParams and POSTs with a 10
     * second connect timeout. If no user JSON is stored, a default User supplies key and uservip.
     * The request is tagged with this activity so that onDestroy can cancel it.
     */
    public void requestData() {
        User user = new User();
        String userJson = SharePrefUtil.getString(this, "USERINFO", "");
        if (!TextUtils.isEmpty(userJson)) {
            user = GsonTools.changeGsonToBean(userJson, User.class);
        }
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        paramValues.put("pageSize", String.valueOf(pageSize));
        paramValues.put("currentPage", String.valueOf(currentPage));
        String url = "https://api.lender.example/appjson/couponList" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).tag(this).build().connTimeOut(10000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On a network error, stops both refresh indicators and shows the failed state on
                // the loading dialog.
                Logger.i("红包列表 err -- " + e.toString());
                completeLoad();
                ld.loadFailed();
                ld.close();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("红包列表 -- " + response);
                try {
                    // The body is a JSON array whose first object holds both lists. index picks
                    // jiaxiList or dixianList. On a JSONException the list is left as it was, the
                    // loading dialog closes as on an error, and completeLoad still runs.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    List<Coupon> tempList = null;
                    Boolean flag=true;
                    if (index == 0) {

                            String json = jsonObject.getString("jiaxiList");
                            tempList = GsonTools.changeGsonToList(json, Coupon.class);
                            flag =true;
                    } else {

                            String json = jsonObject.getString("dixianList");
                            tempList = GsonTools.changeGsonToList(json, Coupon.class);
                            flag= false;
                    }
                    // a refresh reloads the first page, so drop what was shown before
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(tempList);
                    // After a refresh clears the list and the new page is empty, shows a no-coupon
                    // message; flag records which kind was requested.
                    if (list != null && list.size() > 0) {

                    } else {
                        if(flag){
                            tv_1_dialog.setText("暂无加息券");
                        }else{
                            tv_1_dialog.setText("暂无红包");
                        }
                    }
                    adapter.setList(list);
                    // Example: a page with 4 coupons keeps isHasMore true, so the next load-more
                    // asks for the next page. Only a page with 0 coupons stops further load-more
                    // requests.
                    isHasMore = tempList.size() == 0 ? false : true;
                    ld.loadSuccess();
                    ld.close();
                } catch (JSONException e) {
                    e.printStackTrace();
                    ld.loadFailed();
                    ld.close();
                }
                // Runs after both success and JSONException, so the refresh header or load-more
                // footer always stops.
                completeLoad();
            }
        });
    }

    public void completeLoad() {
        // Ends both states because this single callback serves a refresh and a load-more alike.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Page 1 makes the response clear the list, so a refresh replaces the old contents.
        currentPage = 1;
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The return value tells the layout whether a new page request was started; after an empty
        // page it returns false and requests nothing.
        if (isHasMore) {
            currentPage += 1;
            requestData();
        }
        return isHasMore;
    }

    @Override
    public void onItemClick(View view, int postion) {
        try {
            Coupon coupon = list.get(postion);
            double doublestart;
            double doubleedit;
            if (TextUtils.isEmpty(edit)) {
                Toast.makeText(this, "请输入购买金额", Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(edit)) {
                // the coupon content carries the minimum purchase amount after the comma
                String content = coupon.getContent();
                // Example: content "加息(起投,100元以上)" gives substr "100" and subcontent "100元以上)".
                // With edit "200", 100 <= 200 returns the coupon. With edit "50", the toast shows
                // "(100元以上)".
                String substr = content.substring(content.indexOf(",")+1, content.lastIndexOf("元"));
                String subcontent =content.substring(content.indexOf(",")+1, content.lastIndexOf(")")+1);
                doublestart = Double.parseDouble(substr);
                doubleedit = Double.parseDouble(edit);
                if (doublestart<=doubleedit) {
                    // The coupon goes into the result under the key "Coupon" (the class's simple
                    // name), together with the entered amount under "edit".
                    setResult(SELCOUPON, new Intent().putExtra(Coupon.class.getSimpleName(), list.get(postion)).putExtra("edit", edit));
                    finish();
                }else{
                    Toast.makeText(this, "("+subcontent, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any requestData call still pending, using the tag set when it was built.
        OkHttpUtils.getInstance().cancelTag(this);
    }

    public void showDialog() {
        // Passes intercept_back_event (false) to setInterceptBack and shows the dialog with
        // loading text.
        ld.setInterceptBack(intercept_back_event).setLoadingText("加载中...").show();
    }

    /*
    异步的Post请求
     */
    private OkHttpClient mOkHttpClient;

    /**
     * Sends the same parameters as requestData, but as a form body on a new OkHttpClient. OkHttp's
     * enqueue runs the callback on a background thread, so that callback must not touch views.
     */
    private void postAsynHttp() {
        User user = new User();
        String userJson = SharePrefUtil.getString(this, "USERINFO", "");
        if (!TextUtils.isEmpty(userJson)) {
            user = GsonTools.changeGsonToBean(userJson, User.class);
        }
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        paramValues.put("pageSize", String.valueOf(pageSize));
        paramValues.put("currentPage", String.valueOf(currentPage));
        OkHttpClient mOkHttpClient = new OkHttpClient();
        mOkHttpClient.cache();
        FormBody.Builder build = new FormBody.Builder();
        if (paramValues != null) {
            for (Map.Entry<String, String> entry : paramValues.entrySet()) {
                build.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = build.build();
        new MInterceptor();

        Request request = new Request.Builder()
                .post(formBody)
                .url("https://api.lender.example/appjson/couponList")
                .build();
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onResponse(Call call, Response response) throws IOException {
                try {

                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    List<Coupon> tempList = null;
                    if (index == 0) {
                        String json = jsonObject.getString("jiaxiList");
                        tempList = GsonTools.changeGsonToList(json, Coupon.class);
                    } else {
                        String json = jsonObject.getString("dixianList");
                        tempList = GsonTools.changeGsonToList(json, Coupon.class);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    public class CacheInterceptor implements Interceptor {
        @Override
        public okhttp3.Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            okhttp3.Response response = chain.proceed(request);
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Cache-Control")
                    //cache for 30 days
                    .header("Cache-Control", "max-age=" + 3600 * 24 * 30)
                    .build();
        }
    }
}

/*
 * Shows the current user's coupons as a paged list with pull-to-refresh and load-more. A loading
 * dialog is shown once when the screen opens and is closed when the first request ends, whether it
 * succeeds or fails. requestData clears the list on page 1 and appends on later pages. isHasMore,
 * set from whether the last page was empty, decides whether load-more may fetch another page.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.CouponListAdapter_h;
import com.obtaro.weidai.bean.Coupon;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.brisato.feimao.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate
{
    RecyclerView          recyclerView;
    BGARefreshLayout      bgaRefreshLayout;
    CouponListAdapter_h adapter;
    /**
     * Created in initView before showDialog; the callbacks in requestData call its loadSuccess or
     * loadFailed and then close it on every response.
     */
    private LoadingDialog ld;
    List<Coupon> list = new ArrayList<>();
    int          currentPage = 1;
    int          pageSize    = 10;
    boolean      isHasMore   = true;

    private boolean intercept_back_event = false;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);

        setBack();
        setTitle("我的红包");

        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new CouponListAdapter_h(list, this);
        recyclerView.setAdapter(adapter);

        ld = new LoadingDialog(this);

        // The dialog is shown before requestData so the first callback has a dialog to close.
        showDialog();

        requestData();

    }

    @Override
    public int setContentView()
    {
        return R.layout.activity_couponlist;
    }

    public void requestData()
    {
        User user = getUser_2();

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        paramValues.put("pageSize", String.valueOf(pageSize));
        paramValues.put("currentPage", String.valueOf(currentPage));
        // The user key, uservip, session id and paging values travel in the query string.
        String url = "https://www.loanapp.example/appjson/userCouponList" + HttpUtil.getParams(paramValues);

        OkHttpUtils
                .post()
                .url(url)
                .build()
                .connTimeOut(10000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        ld.loadFailed();
                        ld.close();
                        // Steps the page back after a failed load-more so the next attempt asks
                        // for the same page: a failure on page 3 leaves currentPage at 2, and
                        // load-more retries page 3. Page 1 is never decremented.
                        if (currentPage > 1) currentPage--;
                        completeLoad();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Logger.i("红包列表 -- " + response);
                        try
                        {
                            JSONArray jsonArray = new JSONArray(response);

                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            // The first object of the response array holds couponList, an array
                            // string that GsonTools parses into Coupon objects.
                            String json = jsonObject.getString("couponList");
                            List<Coupon> objs = GsonTools.changeGsonToList(json, Coupon.class);
                            // Page 1 replaces the existing rows, so a refresh never duplicates
                            // them; later pages are appended.
                            if (currentPage == 1)
                            {
                                list.clear();
                            }

                            list.addAll(objs);
                            adapter.setList(list);

                            // An empty page stops load-more until a page-1 response sets this flag
                            // again.
                            isHasMore = objs.size() == 0 ? false : true;

                            ld.loadSuccess();
                            ld.close();
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            // A malformed response still closes the dialog, and the completeLoad
                            // call below ends the indicators; the list is left unchanged.
                            ld.loadFailed();
                            ld.close();
                        }

                        completeLoad();
                    }

                });
    }

    public void completeLoad()
    {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout)
    {
        currentPage = 1;
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout)
    {
        if(isHasMore)
        {
            currentPage++;
            requestData();
        }

        // Returning false tells the layout there is nothing more to load.
        return isHasMore;
    }

    public void showDialog()
    {
        ld.setInterceptBack(intercept_back_event)
                .setLoadingText("加载中...")
                .show();
    }
}

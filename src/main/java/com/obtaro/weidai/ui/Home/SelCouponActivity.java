/*
 * Lets the user pick one coupon from a paged server list and returns it to the caller as the
 * activity result. The index extra chooses both the title and the array of the response that is
 * shown: 0 reads jiaxiList, and any other value reads dixianList. Pull-to-refresh resets
 * currentPage to 1 and reloads, while load-more advances the page as long as isHasMore holds.
 * requestData merges each response into list and clears it first when page 1 arrives; tapping a
 * row returns that coupon and finishes.
 */
package com.obtaro.weidai.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.CouponListAdapter;
import com.obtaro.weidai.bean.Coupon;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.brisato.feimao.R;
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

public class SelCouponActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener
{
    /**
     * Result code passed to setResult when a coupon is chosen, so the caller can tell this result
     * apart from others.
     */
    public static final int SELCOUPON = 0xaa;
    RecyclerView          recyclerView;
    BGARefreshLayout      bgaRefreshLayout;
    CouponListAdapter     adapter;
    List<Coupon>          list        = new ArrayList<>();
    int                   currentPage = 1;
    int                   pageSize    = 10;
    /**
     * Read from the index extra; it picks the title in initView and the response array in
     * onResponse, so both must agree on 0 versus any other value.
     */
    int index = 0;
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        setBack();
        // getExtras() is null when the Intent carries no extras, so the caller must supply one; an
        // index other than 0 or 1 leaves the title unset.
        index = getIntent().getExtras().getInt("index");
        switch (index)
        {
            case 0:
                setTitle("选择加息券");
                break;
            case 1:
                setTitle("红包优惠");
                break;
        }

        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new CouponListAdapter(list, this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        requestData();
    }

    @Override
    public int setContentView()
    {
        return R.layout.activity_couponlist;
    }

    /**
     * Sends the user's key, uservip, session id and the paging values as query parameters built by
     * HttpUtil.getParams, so currentPage must be set before each call.
     */
    public void requestData()
    {
        User user = getUser_2();

        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        paramValues.put("pageSize", String.valueOf(pageSize));
        paramValues.put("currentPage", String.valueOf(currentPage));
        String url = "https://www.loanapp.example/appjson/couponList" + HttpUtil.getParams(paramValues);

        OkHttpUtils
                .post()
                .url(url)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        Logger.i("红包列表 err -- " + e.toString());
                        // Ends both the refresh and the load-more indicators so the layout can
                        // accept another pull.
                        completeLoad();
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Logger.i("红包列表 -- " + response);
                        try
                        {
                            // The response is a JSON array whose first object carries both coupon
                            // arrays; only the one selected by index is parsed.
                            JSONArray jsonArray = new JSONArray(response);

                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                            String json = "";
                            if (index == 0)
                            {
                                json = jsonObject.getString("jiaxiList");
                            }
                            else
                            {
                                json = jsonObject.getString("dixianList");
                            }
                            List<Coupon> objs = GsonTools.changeGsonToList(json, Coupon.class);

                            // Page 1 replaces the list and later pages append to it. With pageSize
                            // 10, two full pages give 20 rows, and a refresh drops back to the 10
                            // rows from page 1.
                            if (currentPage == 1)
                            {
                                list.clear();
                            }

                            list.addAll(objs);
                            adapter.setList(list);
                            // An empty page ends paging: if page 3 returns no coupons, isHasMore
                            // becomes false and the next load-more is refused.
                            isHasMore = objs.size() == 0 ? false : true;
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                        // Runs after both a parsed and an unparsable response, so the indicator
                        // does not stay spinning.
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
            currentPage += 1;
            requestData();
        }

        // Returning false tells BGARefreshLayout not to enter its load-more state when no further
        // page is expected.
        return isHasMore;
    }

    @Override
    public void onItemClick(View view, int postion)
    {
        // The chosen Coupon is stored under its simple class name as the key, and the caller must
        // use that key to read it back.
        setResult(SELCOUPON, new Intent().putExtra(Coupon.class.getSimpleName(), list.get(postion)));

        finish();
    }
}

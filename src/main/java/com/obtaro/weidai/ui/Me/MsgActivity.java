/*
 * Shows a paged inbox list with pull-to-refresh and load-more driven by BGARefreshLayout. The
 * fields currentPage, pageSize and isHasMore are shared between the layout's delegate callbacks
 * and requestData. A refresh resets the page to 1. A load-more advances the page only while
 * isHasMore holds. Page 1 results replace the list and later pages are appended. A failed request
 * undoes the page advance.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.MsgAdapter;
import com.obtaro.weidai.bean.Msg;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class MsgActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {


    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    MsgAdapter adapter;
    /**
     * The same list instance is handed to MsgAdapter, so clearing and appending here change what
     * the adapter holds.
     */
    List<Msg> msgs = new ArrayList<>();
    int pageSize = 10;
    /**
     * Pages are counted from 1, which is the page that replaces rather than appends.
     */
    int currentPage = 1;
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("站内信");
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The pool for view type 0 keeps up to 10 recycled holders.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new MsgAdapter(this, msgs);
        recyclerView.setAdapter(adapter);
        // The first load uses page 1.
        requestData();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_msg;
    }

    public void requestData() {
        // HttpUtil.getLoginMaoParams supplies the base map, and the page fields are added to it.
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        paramValues.put("currentPage", String.valueOf(currentPage));
        paramValues.put("pageSize", String.valueOf(pageSize));
        String url = "https://www.lendingapp.example/appjson/inboxByIdPage" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).build().connTimeOut(10000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("投资列表 err -- " + e.toString());
                        // Undoes the load-more increment so the next attempt retries the same
                        // page; page 1 is never decremented.
                        if (currentPage > 1) currentPage--;
                        completeLoad();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("投资列表 -- " + response);
                        // Called before parsing so both indicators stop even when the JSON fails
                        // to parse.
                        completeLoad();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            // The response must be an array whose first object holds the inboxList
                            // string.
                            String json = jsonArray.getJSONObject(0).getString("inboxList");
                            List<Msg> tempList = GsonTools.changeGsonToList(json, Msg.class);
                            if (currentPage == 1)
                                msgs.clear();
                            msgs.addAll(tempList);
                            adapter.setMsgs(msgs);
                            // More pages are assumed only when exactly pageSize items arrive: 10
                            // items leaves isHasMore true, while 7 sets it false. A parse failure
                            // leaves the flag unchanged.
                            isHasMore = !(tempList.size() != pageSize);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    public void completeLoad() {
        // Both indicators are ended, because the same callback serves refresh and load-more.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        requestData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore){
            currentPage++;
            requestData();
        }
        // The returned value tells BGARefreshLayout whether a load-more actually started.
        return isHasMore;
    }
}

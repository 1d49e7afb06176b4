/*
 * Shows a paged list of help questions that reloads on pull, grows on scroll and opens a tapped
 * question in the in-app browser. initView wires the refresh layout, the adapter and this class as
 * the adapter's click listener, then asks for page 1. requestData sends a GET that carries only
 * paging values and a fixed flag. Each reply either replaces list, for page 1, or extends it, and
 * sets isHasMore from its size. The same list handed to HelpAdapter is what onItemClick reads by
 * position, so a tap resolves against the rows currently kept.
 */
package com.obtaro.weidai.ui.Me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.HelpAdapter;
import com.obtaro.weidai.bean.HelpObj;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.obtaro.weidai.ui.WebBrowser;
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

public class HelpCenter extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, RecyclerViewItemClickListener {

    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    HelpAdapter adapter;
    List<HelpObj> list = new ArrayList<>();
    int currentPage = 1;
    int pageSize = 10;
    /**
     * Starts true so the first load-more is allowed; each parsed reply then overwrites it.
     */
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("帮助中心");
        bgaRefreshLayout = findViewById(R.id.bgaRefreshLayout);
        recyclerView = findViewById(R.id.recyclerView);

        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new HelpAdapter(this, list);
        // Registering this activity lets row taps reach onItemClick together with the tapped
        // position.
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        requestData();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_helpcenter;
    }

    public void requestData() {
        // A plain map is used here rather than HttpUtil.getLoginMaoParams, so the request carries
        // only the three values put below.
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("currentPage", String.valueOf(currentPage));
        paramValues.put("pageSize", String.valueOf(pageSize));
        paramValues.put("flag", "problem");
        String url = "https://www.lending.example/appjson/problemList" + HttpUtil.getParams(paramValues);

        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("帮助中心 err -- " + e.toString());
                // A failed load-more moves back one page so that the next scroll retries it. For
                // example, a failed page 4 returns currentPage to 3.
                if (currentPage > 1) currentPage--;
                completeLoad();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("帮助中心 -- " + response);
                try {
                    // The reply is read as a JSON array whose first object holds the rows under
                    // newsList. An empty array makes getJSONObject(0) throw JSONException, which
                    // lands in the catch and still ends the spinners.
                    JSONArray jsonArray = new JSONArray(response);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String json = jsonObject.getString("newsList");
                    List<HelpObj> objs = GsonTools.changeGsonToList(json, HelpObj.class);
                    // Page 1 replaces the rows, which is how pull-to-refresh drops stale entries;
                    // later pages are appended.
                    if (currentPage == 1) list.clear();
                    list.addAll(objs);
                    adapter.setObjs(list);
                    // Exactly pageSize rows, 10, keeps load-more on. A reply of 4 rows turns it
                    // off until a later reply again returns a full page.
                    isHasMore = objs.size() == pageSize;
                    // Both spinners are ended after the entries reach the adapter, or when the
                    // reply cannot be read.
                    completeLoad();
                } catch (JSONException e) {
                    e.printStackTrace();
                    completeLoad();
                }
            }
        });
    }

    public void completeLoad() {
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
        if (isHasMore) {
            currentPage++;
            requestData();
        }
        // Returning false stops the layout from loading more. When it returns true, the page was
        // raised before requestData read it.
        return isHasMore;
    }

    @Override
    public void onItemClick(View view, int postion) {
        Map<String, String> paramValues = new HashMap<>();
        // The position indexes list directly, so the rows shown must match list in order.
        paramValues.put("newsId", list.get(postion).getNewId());
        // The detail URL is built from the entry's id and handed to WebBrowser under the extra
        // "url", with the entry's title under "title".
        String url = "https://www.lending.example/appjson/problemDetail" + HttpUtil.getParams(paramValues);
        startActivity(new Intent(this, WebBrowser.class).putExtra("url", url).putExtra("title", list.get(postion).getNewTitle()));
    }
}

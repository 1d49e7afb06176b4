/*
 * Shows a paged list of fund records for the signed-in account, reloads it on pull and fetches the
 * next page on scroll. initView wires the refresh layout and the list, then fires the first
 * request. The two refresh callbacks move currentPage and call requestData. Its reply either
 * replaces the list, for page 1, or appends to it. funds is the list handed to FundAdapter, and
 * isHasMore, set from the size of each reply, decides whether load-more may fire again.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.FundAdapter;
import com.obtaro.weidai.bean.Fund;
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

import org.json.JSONException;
import org.json.JSONObject;

public class FundDetailActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    FundAdapter adapter;
    List<Fund> funds = new ArrayList<>();
    /**
     * Page length sent to the server and also the test for more pages: a reply with exactly this
     * many rows is taken to mean another page may follow.
     */
    int pageSize = 10;
    int currentPage = 1;
    /**
     * Starts true so the first load-more is allowed before any reply has been seen.
     */
    boolean isHasMore = true;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("资金明细");

        bgaRefreshLayout = findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new FundAdapter(funds, this);
        recyclerView.setAdapter(adapter);

        // The first page is fetched with currentPage at 1, so its reply clears the list before
        // filling it.
        requestData();
    }

    @Override
    public int setContentView() {
        return R.layout.activity_funddetail;
    }

    public void requestData() {
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        paramValues.put("currentPage", String.valueOf(currentPage));
        paramValues.put("pageSize", String.valueOf(pageSize));
        // The parameters from HttpUtil.getLoginMaoParams plus the paging values are added to the
        // URL through HttpUtil.getParams, even though the call is a POST.
        String url = "https://www.lending.example/appjson/fundsRecordInfo.action" + HttpUtil.getParams(paramValues);

        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("投资列表 err -- " + e.toString());
                // A failed load-more rolls the page back, so the next scroll asks for the same
                // page again. For example, if page 3 fails, currentPage returns to 2 and the next
                // scroll raises it to 3. Page 1 is never lowered.
                if (currentPage > 1) currentPage--;
                completeLoad();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("投资列表 -- " + response);
                // The spinners are ended as soon as any reply arrives, before parsing, so a reply
                // that fails to parse still stops them.
                completeLoad();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String json = jsonObject.getString("record_list");
                    List<Fund> tempList = GsonTools.changeGsonToList(json, Fund.class);
                    // Page 1 replaces the list, which is how pull-to-refresh drops old rows; any
                    // later page is appended.
                    if (currentPage == 1) funds.clear();
                    funds.addAll(tempList);
                    adapter.setFunds(funds);
                    // With pageSize 10, a reply of 10 rows keeps load-more on, while a reply of 7
                    // rows turns it off.
                    isHasMore = tempList.size() == pageSize ? true : false;
                } catch (JSONException e) {
                    e.printStackTrace();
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
        // Returning false tells the layout there is nothing more to load. When it returns true,
        // the page has already been raised, for example from 1 to 2, before requestData reads it.
        return isHasMore;
    }
}

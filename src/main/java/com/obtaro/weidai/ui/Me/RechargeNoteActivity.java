/*
 * Shows the recharge records in a paged list that the user can pull down to refresh or pull up to
 * load more. initView sets up the views and asks for page 1. Pull-down resets page to 1 and
 * pull-up moves to the next page, and both call requestInfo. The response handler replaces the
 * shared list for page 1 and appends to it for later pages. notifyLoaded runs after both success
 * and error, so the refresh layout never keeps a spinner running.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.RechargeNoteAdapter;
import com.obtaro.weidai.bean.RechargeNote;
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

/**
 * 充值记录
 */

public class RechargeNoteActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    RechargeNoteAdapter adapter;

    /**
     * This list backs the adapter from initUI and is passed to it again after each load;
     * requestInfo clears it only when page is 1.
     */
    List<RechargeNote> list = new ArrayList<>();
    /**
     * The page number starts at 1 and is sent as "page". Load-more increments it before the
     * request, and onError takes it back.
     */
    int page = 1;
    /**
     * Set only from a response whose LIST is non-empty: true if that page had any records, false
     * if it had none.
     */
    boolean isHasMore = true;
    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("充值记录");
        initUI();
        requestInfo();
    }
    public void initUI(){
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Keeps up to 10 recycled view holders for view type 0.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new RechargeNoteAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge_note;
    }

    public void requestInfo() {
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        paramValues.put("page", String.valueOf(page));
        String url = "https://www.loan-app.example/appjson/rechargeRecord" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).build().connTimeOut(5000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("充值记录 err -- " + e.toString());
                // Undoes the load-more increment so the same page is asked for next time; e.g.
                // page 3 fails, page drops to 2, and the next pull-up asks for 3 again. Page 1 is
                // never lowered.
                if (page > 1) page--;
                notifyLoaded();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("充值记录 -- " + response);
                // Ends both spinners before parsing, so they stop even if the JSON is malformed.
                notifyLoaded();
                try {
                    JSONObject object = new JSONObject(response);
                    String result = object.getString("LIST");
                    // An empty LIST string leaves the list and isHasMore as they were.
                    if (!TextUtils.isEmpty(result)){
                        List<RechargeNote> objs = GsonTools.changeGsonToList(result, RechargeNote.class);
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(objs);
                        adapter.setList(list);
                        // e.g. page 4 returns 0 records, isHasMore becomes false, and the next
                        // pull-up returns without sending a request.
                        isHasMore = objs.size() > 0;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void notifyLoaded(){
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        // With page 1 the response handler clears the list before adding, so a refresh replaces
        // what was shown.
        requestInfo();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        if (isHasMore) {
            page ++;
            requestInfo();
        }
        // Returning false tells the layout there is nothing more to load.
        return isHasMore;
    }
}

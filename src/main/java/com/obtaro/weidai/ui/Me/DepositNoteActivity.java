/*
 * Withdrawal history list with pull-to-refresh and paged load-more. requestInfo posts the current
 * page number. On page 1 the reply replaces the list, on later pages it appends, and both
 * callbacks end the layout's loading states. The refresh delegate methods share page and
 * isHasMore, setting or advancing page before each request.
 */
package com.obtaro.weidai.ui.Me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.DepositNoteAdapter;
import com.obtaro.weidai.bean.DepositNote;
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

public class DepositNoteActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("提现记录");
        initUI();
        requestInfo();
    }

    BGARefreshLayout bgaRefreshLayout;
    RecyclerView recyclerView;
    DepositNoteAdapter adapter;
    public void initUI() {
        bgaRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgaRefreshLayout);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        bgaRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        bgaRefreshLayout.setDelegate(this);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Caps the recycled-view pool for view type 0 at ten rows.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter gets the same list object that requestInfo later clears and fills.
        adapter = new DepositNoteAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_recharge_note;
    }

    List<DepositNote> list = new ArrayList<>();
    int page = 1;

    public void requestInfo() {
        Map<String, String> paramValues = HttpUtil.getLoginMaoParams();
        paramValues.put("page", String.valueOf(page));
        String url = "https://api.lender.example/appjson/withdrawRecord" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Logger.i("充值记录 err -- " + e.toString());
                // Undoes the load-more increment, so the next attempt asks for the same page
                // again; page 1 is never decreased.
                if (page > 1) page--;
                notifyLoaded();
            }

            @Override
            public void onResponse(String s, int i) {
                Logger.i("充值记录 -- " + s);
                // Loading indicators stop before parsing, so a reply that fails to parse still
                // ends them.
                notifyLoaded();
                try {
                    JSONObject object = new JSONObject(s);
                    String strList = object.getString("LIST");
                    // An empty LIST changes nothing, isHasMore included. Otherwise a page with
                    // items keeps load-more open, and an empty page closes it until a later reply
                    // sets it again.
                    if (!TextUtils.isEmpty(strList)) {
                        List<DepositNote> objs = GsonTools.changeGsonToList(strList, DepositNote.class);
                        if (page == 1) {
                            list.clear();
                        }

                        list.addAll(objs);
                        adapter.setList(list);

                        if (objs.size() > 0) {
                            isHasMore = true;
                        } else {
                            isHasMore = false;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Ends both states because requestInfo does not track whether a refresh or a load-more started
     * it.
     */
    public void notifyLoaded() {
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        page = 1;
        requestInfo();
    }

    boolean isHasMore = true;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false tells the layout not to show loading once an empty page has come back;
        // page only advances when a request follows.
        if (isHasMore) {
            page++;
            requestInfo();
        }
        return isHasMore;
    }
}

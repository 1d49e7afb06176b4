/*
 * Pages through the type "2" project list from GetInvestmentList.action, ten items a page, into a
 * vertical RecyclerView inside a BGARefreshLayout. The first load, pull-to-refresh and the
 * LoadingControl reload all request page 1 through initData. Load-more advances currentPage only
 * while isHasMore is true. The asynchronous callback either replaces the list (page 1) or appends
 * to it, then updates isHasMore from the size of the page. The request reads currentPage as it
 * stands when initData runs.
 */
package com.obtaro.weidai.ui.Projects.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.adapter.ProjectsRecyclerAdapter;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Projects.ProjectDetailActivity;
import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.loadingcontrol.LoadingControl;
import com.obtaro.weidai.utils.loadingcontrol.LoadingReloadListener;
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

public class HashListFragment extends BaseFragment implements RecyclerViewItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    BGARefreshLayout bgaRefreshLayout;
    ProjectsRecyclerAdapter adapter;
    RecyclerView recyclerView;
    /**
     * The adapter and onItemClick share this one list instance, so a row position is directly an
     * index into it.
     */
    List<ProjectObj> list = new ArrayList<>();

    /**
     * currentPage counts from 1. pageSize is both the size asked for and the size that decides
     * whether more pages exist.
     */
    int currentPage = 1, pageSize = 10;

    /**
     * Becomes false when a page returns fewer than pageSize items. It then blocks load-more until
     * a page-1 reload returns a full page.
     */
    boolean isHasMore = true;

    LoadingControl loadingControl;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_prefence);

        bgaRefreshLayout = (BGARefreshLayout) getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        bgaRefreshLayout.setDelegate(this);

        recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ProjectsRecyclerAdapter(list, getActivity(), false);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        ImageView imageView = (ImageView) getViewById(R.id.iv);
        imageView.setImageResource(R.mipmap.bank_new);

        // With no network, reload reports failure again instead of sending a request.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                if (CommonUtils.isNetworkConnected(getActivity())){
                    currentPage = 1;
                    initData();
                }else {
                    loadingControl.fail();
                }
            }
        });
        // Shows the loading state before the first request; success or fail in the callback
        // replaces it.
        loadingControl.show();

        initData();
    }

    public void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", String.valueOf(pageSize));
        map.put("currentPage", String.valueOf(currentPage));
        map.put("type", "2");
        String url = "https://www.lendapp.example/appjson/GetInvestmentList.action" + HttpUtil.getParams(map);
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("项目列表 err -- " + e.toString());
                // the failed page is asked for again by the next load-more
                if (currentPage > 1) {
                    currentPage--;
                }
                loadingControl.fail();
                notifyLoaded();
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("项目列表 -- " + response);
                // The loading state and the refresh indicators are ended before parsing. A
                // malformed response therefore still stops the spinners but leaves the list as it
                // was.
                loadingControl.success();
                notifyLoaded();
                try {
                    // Expects a JSON array whose first object holds info_list as a string. A
                    // missing key or a non-array body throws JSONException, which is only printed.
                    String info_list = new JSONArray(response).getJSONObject(0).getString("info_list");
                    if (!TextUtils.isEmpty(info_list)) {
                        List<ProjectObj> objs = GsonTools.changeGsonToList(info_list, ProjectObj.class);
                        // Page 1 replaces all rows, so a refresh after several pages shows only
                        // the first ten again. Later pages are appended.
                        if (currentPage == 1) list.clear();
                        list.addAll(objs);
                        adapter.setObjs(list);

                        // Example with pageSize 10: a page of 10 keeps load-more on, and a page of
                        // 7 turns it off. An empty info_list leaves the flag unchanged.
                        isHasMore = objs.size() == pageSize;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 通知下拉加载完成
     */
    public void notifyLoaded() {
        // Both states are ended whichever one started the request, since the callbacks do not
        // record which kind of load it was.
        bgaRefreshLayout.endRefreshing();
        bgaRefreshLayout.endLoadingMore();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When isHasMore is false, currentPage stays unchanged and false is returned to the
        // layout, so no load is started.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onItemClick(View view, int postion) {
        // Only a logged-in user reaches the detail screen, which receives the tapped project under
        // the key "ProjectObj". Anyone else is sent to Login.
        if (Config.isLogin()) {
            startActivity(new Intent(getActivity(), ProjectDetailActivity.class)
                    .putExtra(ProjectObj.class.getSimpleName(), list.get(postion)));
        } else {
            startActivity(new Intent(getActivity(), Login.class));
        }
    }
}

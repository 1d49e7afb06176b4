/*
 * Shows a paged list of investment projects with pull-to-refresh and load-more, backed by one
 * shared list that the adapter displays. Page requests always go through initData, which reads
 * currentPage. A full refresh, a reload after failure and a new account-info answer all reset
 * currentPage to 1, while load-more increments it. Every start of the fragment first fetches
 * account info, stores it on the app user, and then reloads page 1. A tap opens the project detail
 * if the user is logged in, and the login screen otherwise.
 */
package com.obtaro.weidai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obtaro.weidai.Main;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.adapter.ProjectsRecyclerAdapter;
import com.obtaro.weidai.bean.AccountInfo;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Projects.ProjectDetail2;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HandlerUtil;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.SharePrefUtil;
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
import org.json.JSONObject;

public class Projects_ extends BaseFragment implements RecyclerViewItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    RecyclerView recyclerView;
    ProjectsRecyclerAdapter adapter;
    BGARefreshLayout bgaRefreshLayout;
    LoadingControl loadingControl;
    /**
     * Pages are counted from 1. pageSize is sent to the server and is also the size a page must
     * reach for more pages to be assumed.
     */
    int currentPage = 1, pageSize = 10;

    List<ProjectObj> list = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_projects_);
        bgaRefreshLayout = getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        bgaRefreshLayout.setDelegate(this);
        recyclerView = getViewById(R.id.recyclerView);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new ProjectsRecyclerAdapter(list, getActivity(), true);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
        // Reload starts again from page 1, but only when a network is available; otherwise the
        // failed state stays on screen.
        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                if (CommonUtils.isNetworkConnected(getActivity())) {
                    currentPage = 1;
                    initData();
                } else {
                    loadingControl.fail();
                }
            }
        });
        // The loading state is shown before the first request so that the callbacks can switch it
        // to success or failure.
        loadingControl.show();
        initData();
    }

    /**
     * Posts the page request with pageSize, currentPage and type "1" as query parameters. The
     * answer must be a JSON array whose first object holds info_list, a JSON list of ProjectObj.
     * Page 1 replaces the list and later pages append to it. isHasMore becomes true only for a
     * full page: 10 items gives true and 7 gives false. If info_list is empty, the list and
     * isHasMore are left unchanged.
     */
    public void initData() {
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("pageSize", String.valueOf(pageSize));
        paramValues.put("currentPage", String.valueOf(currentPage));
        paramValues.put("type", "1");
        String url = "https://app.example/appjson/GetInvestmentList.action" + HttpUtil.getParams(paramValues);

        OkHttpUtils.post()//
                .url(url)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("项目列表 err -- " + e.toString());
                        // The refresh indicators are still ended on failure, so the spinner does
                        // not stay up.
                        loadingControl.fail();
                        notifyLoaded();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("项目列表 -- " + response);
                        // Success is marked before parsing, so a body that fails to parse still
                        // leaves the success state showing and only prints the JSON error.
                        loadingControl.success();
                        notifyLoaded();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            JSONObject object = jsonArray.getJSONObject(0);
                            String infolist = object.getString("info_list");
                            if (!TextUtils.isEmpty(infolist)) {
                                List<ProjectObj> objs = GsonTools.changeGsonToList(infolist, ProjectObj.class);
                                if (currentPage == 1) {
                                    list.clear();
                                }
                                list.addAll(objs);
                                // The adapter is handed the same list object that onItemClick
                                // indexes, so positions line up.
                                adapter.setObjs(list);
                                isHasMore = objs.size() == pageSize;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Ends both the refresh and the load-more indicators half a second later on a shared handler.
     * Ending both covers whichever gesture started the request.
     */
    public void notifyLoaded() {
        HandlerUtil.getInstance(getActivity()).postDelayed(new Runnable() {
            @Override
            public void run() {
                bgaRefreshLayout.endRefreshing();
                bgaRefreshLayout.endLoadingMore();
            }
        }, 500);
    }

    @Override
    public void onItemClick(View view, int postion) {
        if (Config.isLogin()) {
            // The clicked ProjectObj is passed whole as an extra keyed by its simple class name.
            // putExtra with an object needs it to be Serializable or Parcelable.
            startActivity(new Intent(getActivity(), ProjectDetail2.class).putExtra
                    (ProjectObj.class.getSimpleName(), list.get(postion)));
        } else {
            startActivity(new Intent(getActivity(), Login.class));
        }
    }

    public void refresh() {
        // Starting the refresh through the layout calls the delegate below, which performs the
        // page-1 load.
        bgaRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        currentPage = 1;
        initData();
    }

    boolean isHasMore = true;

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // When no more pages are expected, no request is made and false is returned to the layout.
        if (isHasMore) {
            currentPage++;
            initData();
        }
        return isHasMore;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen refreshes the account info and,
        // through it, page 1 of the list.
        requestAccountInfo();
    }

    /**
     * Sends key and uservip from preferences, with "" when they are absent, together with the
     * current session id. It uses a five-second connect timeout, and a failure is only logged.
     */
    public void requestAccountInfo() {
        String key = SharePrefUtil.getString(getActivity(), "key", "");
        String uservip = SharePrefUtil.getString(getActivity(), "uservip", "");
        String sessionId = Config.getSession();
        Map<String, String> paramValues = new HashMap<>();
        paramValues.put("key", key);
        paramValues.put("uservip", uservip);
        paramValues.put("sessionId", sessionId);
        String url = "https://app.example/appjson/getAccountInfo" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post()//
                .url(url)//
                .build()//
                .connTimeOut(5000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.i("获取账户信息 err -- " + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // the screen was left before the answer came
                        if (getActivity() == null) {
                            return;
                        }
                        // The raw response is cached in preferences under "ACOUNTINFO" before
                        // parsing.
                        SharePrefUtil.saveString(getActivity(), "ACOUNTINFO", response);
                        Logger.i("获取账户信息 -- " + response);
                        AccountInfo info = GsonTools.changeGsonToBean(response, AccountInfo.class);
                        // Assumes the host activity is Main; any other host would make this cast
                        // throw.
                        User user = ((Main) getActivity()).getUser_2();
                        user.setAccountInfo(info);
                        MyApplication.getInstance().setUser(user);
                        // The list is reloaded from page 1 once the account info has arrived.
                        currentPage = 1;
                        initData();
                    }
                });
    }
}

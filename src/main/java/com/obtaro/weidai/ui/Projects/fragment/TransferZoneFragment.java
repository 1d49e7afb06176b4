/*
 * Shows a paged list of projects fetched from the server, with pull-to-refresh and load-more.
 * initView builds the list, the loading overlay and the refresh layout, then makes the first
 * request. Refresh and reload set currentPage to 1, load-more increments it, and all three go
 * through initData. The initData callback stops the refresh and load-more animations and then
 * replaces (page 1) or appends to the shared list the adapter shows. Tapping an item opens its
 * detail screen when logged in, or the login screen otherwise.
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

import com.obtaro.weidai.adapter.ProjectsDebentAdapter;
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

public class TransferZoneFragment extends BaseFragment implements RecyclerViewItemClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
	/**
	 * Shared with the adapter: given to it at construction and again through setObjs, and
	 * onItemClick reads from it by adapter position.
	 */
	List<ProjectObj> list = new ArrayList<>();
	BGARefreshLayout bgaRefreshLayout;
	RecyclerView recyclerView;
	ProjectsDebentAdapter adapter;
	LoadingControl loadingControl;
	/**
	 * One-based page number that initData sends; page 1 means the response replaces the list
	 * instead of extending it.
	 */
	int currentPage = 1;
	int pageSize = 10;
	/**
	 * Starts true so the first load-more is allowed, and is recomputed after each response that
	 * carries a non-empty info_list.
	 */
	boolean isHasMore = true;
	ImageView iv;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_prefence);
		bgaRefreshLayout = (BGARefreshLayout) getViewById(R.id.bgaRefreshLayout);
		bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
		bgaRefreshLayout.setDelegate(this);

		recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
		// Keeps up to 10 spare item views of view type 0 for reuse.
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
		iv = (ImageView) getViewById(R.id.iv);
		iv.setImageResource(R.mipmap.bank_r);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		adapter = new ProjectsDebentAdapter(getActivity(), list);
		recyclerView.setAdapter(adapter);
		adapter.setListener(this);
		// The overlay's retry only sends a request when a network is connected, starting again
		// from page 1; otherwise it shows the failure state again at once.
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
		// The overlay stays up until the callback calls success or fail.
		loadingControl.show();
		initData();
	}


	public void initData() {
		Map<String, String> paramValues = new HashMap<>();
		paramValues.put("pageSize", String.valueOf(pageSize));
		paramValues.put("currentPage", String.valueOf(currentPage));
		paramValues.put("type", "3");
		// Page size, page number and type 3 are sent as query parameters built by
		// HttpUtil.getParams.
		String url = "https://www.lender.example/appjson/GetInvestmentList.action" + HttpUtil.getParams(paramValues);
		OkHttpUtils.post().url(url).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				Logger.i("项目列表 err -- " + e.toString());
				// the failed page is asked for again by the next load-more
				if (currentPage > 1) {
					// For example, if loading page 3 fails, currentPage drops back to 2; page 1 is
					// never lowered to 0.
					currentPage--;
				}
				loadingControl.fail();
				// Called on both paths, so the spinner stops whether the request succeeded or
				// failed.
				notifyLoaded();
			}

			@Override
			public void onResponse(String response, int id) {
				Logger.i("项目列表 -- " + response);
				// The overlay and animations are closed before parsing, so they end even if the
				// body cannot be parsed.
				loadingControl.success();
				notifyLoaded();
				try {
					// The body is expected as a JSON array whose first object holds info_list, a
					// string that Gson turns into ProjectObj items.
					JSONArray jsonArray = new JSONArray(response);
					String listStr = jsonArray.getJSONObject(0).getString("info_list");
					if (!TextUtils.isEmpty(listStr)) {
						List<ProjectObj> lists = GsonTools.changeGsonToList(listStr, ProjectObj.class);
						if (currentPage == 1)
							list.clear();
						// E.g. page 1 brings 10 items and isHasMore stays true; page 2 brings 4,
						// the list holds 14 and isHasMore becomes false.
						list.addAll(lists);
						adapter.setObjs(list);
						// a full page means more pages may follow
						isHasMore = lists.size() == pageSize;

					}
				} catch (JSONException e) {
					// On malformed JSON the list and isHasMore keep their previous values.
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * initData serves both refresh and load-more without knowing which started it, so both
	 * animations are ended here.
	 */
	public void notifyLoaded() {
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
		// currentPage is raised before the request so initData sends the next page; the return
		// value tells the layout whether a load-more is under way.
		if (isHasMore) {
			currentPage++;
			initData();
		}
		return isHasMore;
	}


	@Override
	public void onItemClick(View view, int postion) {
		// The chosen ProjectObj goes to the detail screen as an extra keyed by its simple class
		// name.
		if (Config.isLogin()){
			startActivity(new Intent(getActivity(), ProjectDetailActivity.class).putExtra(ProjectObj.class.getSimpleName(), list.get(postion)));
		}else {
			startActivity(new Intent(getActivity(), Login.class));
		}

	}
}

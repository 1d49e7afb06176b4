/*
 * Builds the home tab from JSON fetched over HTTP: an ad banner, a header card for the first
 * investment project, a list of the following projects, and two platform totals. initView binds
 * the views through initUI, which starts requestAd, and requestAd chains to requestProject;
 * requestSY fetches the totals on its own. requestProject refills the shared list field, then
 * initData draws the header card from its first element while the adapter receives the rest.
 * Pull-to-refresh repeats the banner and project requests, and scrolling fades in the title bar's
 * background over the banner height.
 */
package com.obtaro.weidai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bumptech.glide.Glide;
import com.obtaro.weidai.adapter.PanicProjectAdapter;
import com.obtaro.weidai.bean.Ad;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Projects.ProjectDetail2;
import com.obtaro.weidai.ui.Projects.ProjectDetailActivity;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HandlerUtil;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.loadingcontrol.LoadingControl;
import com.obtaro.weidai.utils.loadingcontrol.LoadingReloadListener;
import com.obtaro.weidai.widgets.MyListView;
import com.obtaro.weidai.widgets.ObservableScrollView;
import com.obtaro.weidai.widgets.PercentView;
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

public class Home extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, ObservableScrollView.ScrollViewListener, View.OnClickListener {

    TextView tvTotalTradeData;
    TextView tvTotalSy;
    TextView ivLogo;
    TextView tvSurMoney;
    TextView tvProjTerm;
    ObservableScrollView scrollView;
    TextView tvNewGuid;
    TextView tvYeildRate;
    BGABanner bgaBanner;
    PercentView percentView;
    /**
     * Scroll distance in pixels over which the title bar goes from transparent to opaque; initView
     * sets it to 200 dp.
     */
    int translateHeight;
    BGARefreshLayout bgaRefreshLayout;
    MyListView listView;
    LoadingControl loadingControl;
    LinearLayout titleBar;
    /**
     * Holds every project from the latest project response; element 0 feeds the header card in
     * initData.
     */
    List<ProjectObj> list = new ArrayList<>();
    PanicProjectAdapter adapter;
    /**
     * Banner models, indexed by the same position the banner reports on a click.
     */
    List<Ad> ads = new ArrayList<>();
    /**
     * Holds one empty title per ad so that it matches ads in length for BGABanner.setData.
     */
    List<String> titles = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_home);
        // initUI must run first because it binds every view used below; initData does nothing yet
        // because list is still empty.
        initUI();
        initData();
        adapter = new PanicProjectAdapter(getActivity(), list);
        listView.setAdapter(adapter);
        bgaBanner.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                Glide.with(getActivity())
                        .load(((Ad) model).getPathImages())
                        .fitCenter()
                        .into((ImageView) itemView);
            }
        });
        // Placeholder totals stay visible until requestSY answers.
        tvTotalTradeData.setText(FomartTextUtil.formatTextSize(getActivity(), "0.00", "元", 1.1f));
        tvTotalSy.setText(FomartTextUtil.formatTextSize(getActivity(), "0.00", "元", 1.1f));
        // This 200 dp height replaces the one computed earlier in initUI.
        bgaBanner.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        bgaBanner.getLayoutParams().height = CommonUtils.dip2px(getActivity(), 200);
        // At a density of 3 this gives 600 px, so the bar becomes fully opaque after 600 px of
        // scrolling.
        translateHeight = CommonUtils.dip2px(getActivity(), 200);
        titleBar.setFocusable(true);
        titleBar.setFocusableInTouchMode(true);
        titleBar.requestFocus();
        scrollView.setScrollViewListener(this);
        bgaBanner.setDelegate(new BGABanner.Delegate() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                // The position indexes ads, which setBanner filled with the same objects it handed
                // to the banner.
                startActivity(new Intent(getActivity(), WebBrowser.class)
                        .putExtra("url", "https://www.lending-app.example/appjson/GetActivity?newsId=" + ads.get(position).getId())
                        .putExtra("title", ads.get(position).getTitle()));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is given the projects after the first, so row 0 here is the second
                // project of the response.
                if (Config.isLogin())
                    startActivity(new Intent(getActivity(), ProjectDetailActivity.class)
                            .putExtra(ProjectObj.class.getSimpleName(), (ProjectObj) adapter.getObjects().get(position)));
                else startActivity(new Intent(getActivity(), Login.class));
            }
        });
        // The totals are fetched separately from the banner and project chain started in initUI.
        requestSY();

        getViewById(R.id.btn_cg).setOnClickListener(this);
        getViewById(R.id.btn_zy).setOnClickListener(this);
    }


    private void initUI() {
        titleBar = (LinearLayout) getViewById(R.id.title_layout);
        ivLogo = (TextView) getViewById(R.id.iv_logo);
        bgaRefreshLayout = (BGARefreshLayout) getViewById(R.id.bgaRefreshLayout);
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), false));
        // A user pull calls back into onBGARefreshLayoutBeginRefreshing.
        bgaRefreshLayout.setDelegate(this);
        scrollView = (ObservableScrollView) getViewById(R.id.scrollView);
        bgaBanner = (BGABanner) getViewById(R.id.banner_guide_content);
        tvTotalTradeData = (TextView) getViewById(R.id.tv_platfrom_data_total_trade);
        tvTotalSy = (TextView) getViewById(R.id.tv_sy);
        tvNewGuid = (TextView) getViewById(R.id.tv_new_guid);
        tvYeildRate = (TextView) getViewById(R.id.tv_yild_rate);
        tvSurMoney = (TextView) getViewById(R.id.tv_sur_money);
        tvProjTerm = (TextView) getViewById(R.id.tv_project_term);
        percentView = (PercentView) getViewById(R.id.percentView);
        listView = (MyListView) getViewById(R.id.listView);

        // mutate keeps the alpha change on this view's drawable, so other users of the same
        // resource keep their alpha. The bar starts fully transparent, and onScrollChanged raises
        // the alpha.
        titleBar.getBackground().mutate().setAlpha(0);
        ivLogo.getPaint().setFakeBoldText(true);

        bgaBanner.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Sets the height to 405/720 of the first value from getScreenSize; 1080 gives 1080 * 405
        // / 720 = 607. initView overrides this later.
        bgaBanner.getLayoutParams().height = CommonUtils.getScreenSize(getActivity())[0] * 405 / 720;

        loadingControl = new LoadingControl(bgaRefreshLayout, new LoadingReloadListener() {
            @Override
            public void onReload() {
                // A reload retries only the banner request, which also restarts the project
                // request; without a network the control reports failure again.
                if (CommonUtils.isNetworkConnected(getActivity()))
                    requestAd();
                else loadingControl.fail();
            }
        });
        // The loading state lasts until requestProject reports success or failure.
        loadingControl.show();

        getViewById(R.id.tel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.call(getString(R.string.tel1), getActivity());
            }
        });

        // Starts the banner and project chain as soon as the view is created.
        requestAd();
    }

    /**
     * Draws the header card from the first project in list and leaves the card unchanged when the
     * list is empty. After each project response it runs again and rebinds both invest buttons to
     * the new first project.
     */
    public void initData() {
        if (list.size() > 0) {
            final ProjectObj obj = list.get(0);
            tvNewGuid.setText(Html.fromHtml(getString(R.string.tv_new_guid, obj.getTitle())));
            tvYeildRate.setText(FomartTextUtil.formatTextSize(getActivity(), obj.getRate(), "%", 3));
            int money = 0;
            // scale is subtracted as a percentage of the borrowed amount; borrowMoney "10000" with
            // scale "30" gives 10000 * 70 / 100 = 7000.
            if (!TextUtils.isEmpty(obj.getScale())) {
                // Both strings must parse as floats; a non-numeric value throws
                // NumberFormatException.
                float remaining = Float.parseFloat(obj.getBorrowMoney()) * (100 - Float.parseFloat(obj.getScale())) / 100;
                money = CommonUtils.floatToInt(remaining);
            } else {
                // With no scale, the full borrowed amount is shown.
                money = CommonUtils.floatToInt(Float.parseFloat(obj.getBorrowMoney()));
            }
            tvSurMoney.setText(FomartTextUtil.formatTextSize1(getActivity(), "剩余金额", String.valueOf(money), "元", 1.2f));
            tvProjTerm.setText(FomartTextUtil.formatTextSize1(getActivity(), "项目期限", obj.getPeriodTime(), 1.2f));

            ((TextView) getViewById(R.id.project_name)).setText(obj.getTitle());
            ((TextView) getViewById(R.id.project_rate)).setText(FomartTextUtil.formatTextSize(getActivity(), obj.getRate(), "%", 1.5f));
            // The cast truncates toward zero, so a rate of "12.5" draws 12.
            int rate = (int) Float.parseFloat(obj.getRate());
            percentView.setAngel(rate);
            ((TextView) getViewById(R.id.project_de)).setText(Html.fromHtml(getString(R.string.project_de, obj.getPeriodTime(), obj.getReturnWay())));

            // Both invest buttons open the same detail screen for the first project, or the login
            // screen when the user is not logged in.
            getViewById(R.id.btn_invest).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.isLogin())
                        startActivity(new Intent(getActivity(), ProjectDetail2.class)
                                .putExtra(ProjectObj.class.getSimpleName(), obj));
                    else startActivity(new Intent(getActivity(), Login.class));
                }
            });
            getViewById(R.id.btn_invest1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Config.isLogin())
                        startActivity(new Intent(getActivity(), ProjectDetail2.class)
                                .putExtra(ProjectObj.class.getSimpleName(), obj));
                    else startActivity(new Intent(getActivity(), Login.class));
                }
            });
        }
    }

    /**
     * Posts for the banner images and starts the project request without waiting for that answer,
     * so the two responses can arrive in either order.
     */
    private void requestAd() {
        OkHttpUtils.post().tag(this).url("https://www.lending-app.example/appjson/findPhotosByType").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("首页轮播 -- " + response);
                // A starting refresh hides the title bar, and it shows again once the banner
                // answers.
                titleBar.setVisibility(View.VISIBLE);
                try {
                    JSONArray array = new JSONArray(response);
                    // The response is a JSON array whose third element holds the slides as a JSON
                    // string, which Gson parses into Ad objects.
                    String info = array.getJSONObject(2).getString("slide_image");
                    List<Ad> objs = GsonTools.changeGsonToList(info, Ad.class);
                    setBanner(objs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        requestProject();
    }

    /**
     * Clears and refills ads rather than replacing it, so the click handler always reads the
     * current contents.
     */
    public void setBanner(List<Ad> objs) {
        titles.clear();
        ads.clear();
        ads.addAll(objs);
        for (int i = 0; i < objs.size(); i++) {
            titles.add("");
        }
        bgaBanner.setData(ads, titles);
    }

    public void requestProject() {
        Map<String, String> paramValues = new HashMap<>();
        // Asks for page 1 with up to 3 projects of type 2, sent as query parameters.
        paramValues.put("pageSize", "3");
        paramValues.put("currentPage", "1");
        paramValues.put("type", "2");
        String url = "https://www.lending-app.example/appjson/GetInvestmentList.action" + HttpUtil.getParams(paramValues);
        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("项目列表 err -- " + e.toString());
                // Puts the loading view in its failed state; its reload retries requestAd.
                loadingControl.fail();
                bgaRefreshLayout.endRefreshing();
                titleBar.setVisibility(View.VISIBLE);
                titleBar.requestFocus();
            }

            @Override
            public void onResponse(String response, int id) {
                // the screen was left before the answer came
                if (getActivity() == null) {
                    return;
                }
                Logger.i("项目列表 -- " + response);
                loadingControl.success();
                // Posts the end of the refresh indicator to run 300 ms later instead of ending it
                // at once.
                HandlerUtil.getInstance(getActivity()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bgaRefreshLayout.endRefreshing();
                    }
                }, 300);
                try {
                    JSONArray array = new JSONArray(response);
                    // The first array element carries the project list as a JSON string under
                    // info_list; an empty value leaves the current list and card as they are.
                    String info = array.getJSONObject(0).getString("info_list");
                    if (!TextUtils.isEmpty(info)) {
                        List<ProjectObj> objs = GsonTools.changeGsonToList(info, ProjectObj.class);
                        list.clear();
                        list.addAll(objs);
                        // The first project is shown only in the header card, and the adapter gets
                        // the rest, none with a single project.
                        if (objs.size() > 0)
                            adapter.setList(objs.subList(1, objs.size()));
                        titleBar.setVisibility(View.VISIBLE);
                        // Redraws the header card from the new first project.
                        initData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after both success and a parse failure, so the title bar shows whatever the
                // body held.
                titleBar.setVisibility(View.VISIBLE);
                titleBar.requestFocus();
            }
        });
    }

    /**
     * Fetches two platform totals, sending the login parameters plus channel, platform name and
     * IMEI, with a 10-second connect timeout.
     */
    public void requestSY() {
        Map<String, String> paramsValues = HttpUtil.getLoginMaoParams();
        paramsValues.put("channel", CommonUtils.getChannelsid(mActivity));
        paramsValues.put("species", "android");
        paramsValues.put("imei", CommonUtils.getImei(mActivity));
        String url = "https://www.lending-app.example/appjson/index" + HttpUtil.getParams(paramsValues);
        OkHttpUtils.post().url(url).build().connTimeOut(10000).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("累计收益 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("累计收益 -- " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String chengjiao = "";
                    String shouyi = "";
                    // A missing key leaves an empty string, which goes to the formatter in place
                    // of an amount.
                    if (jsonObject.has("chengjiao"))
                        chengjiao = jsonObject.getString("chengjiao");
                    if (jsonObject.has("shouyi"))
                        shouyi = jsonObject.getString("shouyi");
                    tvTotalTradeData.setText(FomartTextUtil.formatTextSize(getActivity(), chengjiao, "元", 1.1f));
                    tvTotalSy.setText(FomartTextUtil.formatTextSize(getActivity(), shouyi, "元", 1.1f));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Follows the same path as a user pull, because beginRefreshing triggers the delegate below.
     */
    public void refresh() {
        bgaRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Stays hidden while refreshing until the callbacks of requestAd or requestProject show it
        // again.
        titleBar.setVisibility(View.GONE);
        requestAd();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more, so the list keeps only the first page.
        return false;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // With translateHeight 600 and y 300, alpha = 300 * 255 / 600 = 127. A negative overscroll
        // counts as 0, and any scroll past 600 gives 255.
        if (y <= translateHeight) {
            int alpha = (y < 0 ? 0 : y) * 255 / translateHeight;
            translateTitleBar(alpha);
        } else {
            translateTitleBar(255);
        }
    }

    public void translateTitleBar(int alpha) {
        // The logo text shows only above alpha 100, so the 127 of the example above shows it.
        if (alpha > 100) ivLogo.setVisibility(View.VISIBLE);
        else ivLogo.setVisibility(View.GONE);
        if (alpha >= 230) ivLogo.setTextColor(getResources().getColor(R.color.white));
        else ivLogo.setTextColor(getResources().getColor(R.color.white));
        // snap near-opaque and near-transparent values to the extremes
        if (alpha >= 250)
            alpha = 255;
        else if (alpha <= 5)
            alpha = 0;
        titleBar.getBackground().mutate().setAlpha(alpha);
    }

    @Override
    public void onClick(View view) {
        // Each guide button opens the web browser screen with a fixed title and page.
        switch (view.getId()) {
            case R.id.btn_cg:
                startActivity(new Intent(getActivity(), WebBrowser.class)
                        .putExtra("title", "新手指引")
                        .putExtra("url", "https://www.lending-app.example/appjson/aboutUser?newId=951"));
                break;
            case R.id.btn_zy:
                startActivity(new Intent(getActivity(), WebBrowser.class)
                        .putExtra("title", "存管协议")
                        .putExtra("url", "https://www.lending-app.example/appjson/aboutUser?newId=980"));
                break;
        }
    }
}

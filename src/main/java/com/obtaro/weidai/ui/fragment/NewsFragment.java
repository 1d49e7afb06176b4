/*
 * Builds the news tab: when the network check passes, it finds the banner and the scrolling notice
 * view, sizes the banner, starts the banner and notice requests, and wires six entries. Each of
 * those entries opens ProblemActivity with a title and a newList URL carrying its own flag. Banner
 * replies fill ads through setBanner, and notice replies fill newses and are pushed to the notice
 * view by setNotices. Banner and notice taps open WebBrowser with an id appended to a fixed URL.
 */
package com.obtaro.weidai.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.obtaro.weidai.bean.Ad;
import com.obtaro.weidai.bean.News;
import com.obtaro.weidai.ui.Home.ProblemActivity;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.widgets.AdTextView.entity.AdEntity;
import com.obtaro.weidai.widgets.AdTextView.view.ADTextView;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The banner click reads ads.get(position), so ads must hold the same items, in the same
     * order, as the data given to the banner.
     */
    List<Ad> ads = new ArrayList<>();
    /**
     * One empty string per ad, so titles always has the same length as ads.
     */
    List<String> titles = new ArrayList<>();
    BGABanner bgaBanner;
    ADTextView adTextView;
    /**
     * Replaced as a whole on each notice reply and read only by setNotices.
     */
    List<News> newses = new ArrayList<>();
    List<AdEntity> mList = new ArrayList<>();
    @Override
    protected void initView(Bundle savedInstanceState) {

        setContentView(R.layout.fragment_fd);
        int networkType = CommonUtils.isNetworkAvailable(getContext());
        // When the check returns 0, nothing is set up: no views are found, no requests are made
        // and no listeners are attached.
        if (networkType != 0) {
            initUI();
            getViewById(R.id.layout_platform).setOnClickListener(this);
            getViewById(R.id.layout_problem).setOnClickListener(this);
            getViewById(R.id.layout_poly).setOnClickListener(this);
            getViewById(R.id.layout_product).setOnClickListener(this);
            getViewById(R.id.btn_activity).setOnClickListener(this);
            getViewById(R.id.btn_feimao).setOnClickListener(this);

            bgaBanner.setAdapter(new BGABanner.Adapter() {
                @Override
                public void fillBannerItem(BGABanner banner, View view, Object model, int position) {
                    // Each model is an Ad from setBanner; its image loads with Glide, showing a
                    // placeholder until it arrives.
                    Ad adEntity = (Ad)model;
                    Glide.with(getActivity()).load(adEntity.getPathImages()).placeholder(R.mipmap.ic_feimao).fitCenter().into((ImageView) view);
                }
            });
            bgaBanner.setDelegate(new BGABanner.Delegate() {
                @Override
                public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                    startActivity(new Intent(getActivity(),WebBrowser.class)
                                    .putExtra("url", "https://www.lender-app.example/appjson/GetActivity"
                                            +"?newsId="+ads.get(position).getId())
                                    .putExtra("title",ads.get(position).getTitle())
                    );
                }
            });
        }


    }
    //网络可用时初始化界面数据
    public void initUI(){
        bgaBanner = (BGABanner) getViewById(R.id.banner_guide_content);
        adTextView = (ADTextView) getViewById(R.id.ad_textview);
        bgaBanner.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Integer arithmetic on the first value of getScreenSize. For example, 1080 gives
        // 1080*405/720 = 437400/720 = 607 after truncation.
        bgaBanner.getLayoutParams().height = CommonUtils.getScreenSize(getActivity())[0]*405/720;
        requestAd();
        setNotices();
    }
    public void setBanner(List<Ad> objs){
        // Both lists are cleared first, so a repeated reply replaces the banner rather than
        // appending to it.
        titles.clear();
        ads.clear();
        ads.addAll(objs);
        for(int i=0;i<objs.size();i++){
            titles.add("");
        }

        bgaBanner.setData(ads, titles);
    }

    public void setNotices(){
        // rebuilt from newses each time, so notices that came again are not shown twice
        mList.clear();
        for(News news:newses){
            mList.add(new AdEntity("公告："
                    , news.getTitle(), news.getId()));
        }

        // Sets the scroll speed, the pause between items and the two colours before the texts are
        // given to the view.
        adTextView.setSpeed(3);
        adTextView.setInterval(1500);
        adTextView.setFrontColor(Color.RED);
        adTextView.setBackColor(Color.BLACK);
        adTextView.setTexts(mList);
        adTextView.setOnItemClickListener(new ADTextView.OnItemClickListener() {
            // The string received is appended as newId, so each notice opens its own page under
            // the fixed title.
            @Override
            public void onClick(String mUrl) {
                startActivity(new Intent(getActivity(),WebBrowser.class)
                    .putExtra("title","公告")
                    .putExtra("url", "https://www.lender-app.example/appjson/aboutUser" + "?newId=" + mUrl));
            }
        });
    }


    private void requestAd() {
        // Both requests are tagged with this fragment.
        OkHttpUtils.post().tag(this)
                .url("https://www.lender-app.example/appjson/findPhotosByType")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.i("首页轮播 -- " + response);
                        try {
                            // slide_image is read from the third element of the reply array. A
                            // shorter array or a missing key throws JSONException, which is
                            // printed, and the banner is left unchanged.
                            JSONArray array = new JSONArray(response);
                            String s = array.getJSONObject(2).getString("slide_image");
                            List<Ad> objs = GsonTools.changeGsonToList(s, Ad.class);
                            setBanner(objs);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
        // Starts right after the banner request is enqueued, without waiting for it, so the two
        // replies may arrive in either order.
        requestNotice();
    }
    public void requestNotice(){
        OkHttpUtils.post().tag(this).url("https://www.lender-app.example/appjson/newList"+"?flag=notice")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("公告 -- "+response);
                try {
                    JSONObject object = new JSONObject(response);
                    // If LIST is missing, getString throws before the clear below, so newses keeps
                    // its previous notices.
                    String news = object.getString("LIST");
                    newses.clear();
                    newses = GsonTools.changeGsonToList(news, News.class);
                    // Main asks before the tab's views exist; once they do, the notices go to them
                    if (adTextView != null) {
                        setNotices();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_platform://平台公告
                startActivity(new Intent(getActivity(),ProblemActivity.class)
                .putExtra("title","平台公告")
                .putExtra("url","https://www.lender-app.example/appjson/newList"+"?flag=notice"));
                break;
            case R.id.layout_problem://常见问题
                startActivity(new Intent(getActivity(),ProblemActivity.class)
                        .putExtra("title","常见问题")
                        .putExtra("url","https://www.lender-app.example/appjson/newList"+"?flag=problem"));
                break;
            case R.id.layout_poly://政策法规
                startActivity(new Intent(getActivity(),ProblemActivity.class)
                        .putExtra("title","政策法规")
                        .putExtra("url","https://www.lender-app.example/appjson/newList"+"?flag=policies"));
                break;
            case R.id.layout_product://产品中心
                startActivity(new Intent(getActivity(),ProblemActivity.class)
                        .putExtra("title","产品中心")
                        .putExtra("url","https://www.lender-app.example/appjson/newList"+"?flag=center"));
                break;
            case R.id.btn_activity://活动
                startActivity(new Intent(getActivity(),ProblemActivity.class)
                        .putExtra("title","活动")
                        .putExtra("url","https://www.lender-app.example/appjson/newList"+"?flag=activity"));
                break;
            case R.id.btn_feimao://关于平台
                startActivity(new Intent(getActivity(),ProblemActivity.class)
                        .putExtra("title","小鹿")
                        .putExtra("url","https://www.lender-app.example/appjson/newList"+"?flag=guanyu"));
                break;
        }
    }
}

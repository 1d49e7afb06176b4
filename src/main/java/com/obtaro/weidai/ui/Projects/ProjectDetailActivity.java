/*
 * Shows one investment project passed in the launching Intent, animates its sold percentage, fills
 * its detail views and three tabs, and sends the invest button to one of two purchase screens.
 * initView reads the project, builds the tabs and starts the progress animation. Every onResume
 * calls requestData, whose onResponse copies server fields into the same projectObj and then calls
 * initData to redraw the views and fragments. onClick and check later read that updated projectObj
 * and a freshly read user to decide whether, and where, the user may invest.
 */
package com.obtaro.weidai.ui.Projects;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.SlideFragmentPagerAdapter;
import com.obtaro.weidai.bean.Photo;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.Record;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.obtaro.weidai.ui.Projects.projectdetail.ExFragment;
import com.obtaro.weidai.ui.Projects.projectdetail.NoteFragment;
import com.obtaro.weidai.ui.Projects.projectdetail.PhotoFragment;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.utils.loadingcontrol.LoadingControl;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.obtaro.weidai.widgets.dialog.PwdDialog;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener {

    TabLayout tabLayout;
    ViewPager viewPager;
    SlideFragmentPagerAdapter adapter;

    /**
     * fragmentList and titles are parallel lists handed to the pager adapter, so index i of each
     * describes the same tab; add to both in the same order.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * The fragments are kept in fields so initData can push new data into them after each server
     * response.
     */
    PhotoFragment photoFragment;
    ExFragment exFragment;
    NoteFragment noteFragment;

    /**
     * Shared by the animation thread, the network callback, initData, onClick and check;
     * onResponse overwrites its fields in place.
     */
    ProjectObj projectObj;
    /**
     * Read by check(), so onClick refreshes it just before calling check.
     */
    User usr;

    ProgressBar progressBar;
    TextView tvProgress;

    /**
     * Pixel offset of the progress label; touched only inside runnables posted to the UI thread.
     */
    int currentPosition;
    /**
     * Whole-percent counter shown in the label while the bar animates; starts at 0.
     */
    int currentStatue;
    /**
     * Full display width in pixels, used as the length the label can travel.
     */
    int width;

    LoadingControl loadingControl;
    LinearLayout container;

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_project_detail);

        hideSupportActionBar();
        setBack();
        setTitle(R.string.project_detail);

        Intent intent = getIntent();
        // The project is stored under the class's simple name, the same key used later when
        // passing it to the purchase screens.
        if (intent.hasExtra(ProjectObj.class.getSimpleName())) {
            projectObj = (ProjectObj) intent.getExtras().get(ProjectObj.class.getSimpleName());
        } else {
            showToast("传obj");
            finish();
        }
        // onClick reads the user again on each invest tap, and requestData on every call.
        usr = getUser_2();
        progressBar = (ProgressBar) findViewById(R.id.pb_progressbar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);

        container = (LinearLayout) findViewById(R.id.container);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Tab order follows fragmentList: photos, explanation text, then investment records,
        // matching the three titles below.
        photoFragment = new PhotoFragment();
        exFragment = new ExFragment();
        noteFragment = new NoteFragment();

        fragmentList.add(photoFragment);
        fragmentList.add(exFragment);
        fragmentList.add(noteFragment);

        titles.add("信息披露");
        titles.add("投资描述");
        titles.add("投资记录");

        adapter = new SlideFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager builds the tabs from the adapter's page titles and keeps tab and page
        // selection in sync.
        tabLayout.setupWithViewPager(viewPager);

        width = getWindowManager().getDefaultDisplay().getWidth();
        // With no scale there is nothing to animate, so the bar and its label are hidden.
        if (!TextUtils.isEmpty(projectObj.getScale())) {
            // The scale is truncated to whole percent: for "45.8" rate is 45, so the loop below
            // runs for i = 0..45, 46 steps of 30 ms, about 1.4 seconds.
            final int rate = (int) Float.parseFloat(projectObj.getScale());
            // A separate thread is used because the loop sleeps between steps; every view change
            // is posted back with runOnUiThread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // 1%占用多少长度
                    final float scrollDistance = (float) (1.0 / progressBar.getMax() * width);
                    // 当进度小于ru传过来的的进度是就一直循环
                    for (int i = 0; i <= rate; i++) {
                        // 执行主线程
                        ProjectDetailActivity.this.runOnUiThread(new Runnable() {
                            // Each step shows the counter before incrementing it, so the first
                            // frame reads 0%, then moves the label, adds one to the bar and one to
                            // the counter.
                            public void run() {
                                // 跟着滚动条，替换当前进度的文本
                                tvProgress.setText("已售 " + currentStatue + "%");
                                // 当占用的长度正好大于进度条的长度的时候
                                if (currentPosition >= width - CommonUtils.dip2px(ProjectDetailActivity.this, 70.0F)) {
                                    // tv_progress的位置一直保持在进度条末尾处的位置
                                    tvProgress.setTranslationX(width - CommonUtils.dip2px(ProjectDetailActivity.this, 70.0F));
                                } else {
                                    tvProgress.setTranslationX(currentPosition);
                                }
                                // 文本位置随进度向前移动
                                currentPosition += scrollDistance;
                                // progressBar的加载速度
                                progressBar.incrementProgressBy(1);
                                // 改变当前进度的自增进行
                                currentStatue++;
                            }
                        });
                        // The 30 ms sleep sets the animation speed; an interrupt only prints the
                        // trace and the loop continues.
                        try {
                            Thread.sleep(30);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        //当进度到达ru传过来的进度的时候退出循环，并修改进度为当前传过来的的scale值
                        if (i == rate) {
                            // Posted after the last step's runnable, so it runs after it and
                            // replaces the whole-number counter with the exact scale string, e.g.
                            // "45.8".
                            ProjectDetailActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tvProgress.setText("已售 " + projectObj.getScale() + "%");
                                }
                            });
                        }
                    }

                }
            });
            thread.start();
        } else {
            tvProgress.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
        }


        findViewById(R.id.btn_invest).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Refreshing on every resume means returning from the real-name or purchase screens shows
        // current amounts and state.
        super.onResume();

        requestData();
    }

    /**
     * Called from onResponse after the server fields are copied in; it reads only projectObj, so
     * the header shows the merged data.
     */
    public void initData() {
        ((TextView) findViewById(R.id.tv_rate)).setText(FomartTextUtil.formatTextSize(this, projectObj.getRate(), "%", 1.5f));
        ((TextView) findViewById(R.id.tv_tm)).setText(projectObj.getPeriodTime());
        ((TextView) findViewById(R.id.tv_money)).setText("项目总额" + projectObj.getBorrowMoney() + "元");
        if (!TextUtils.isEmpty(projectObj.getShengyumoney())) {
            ((TextView) findViewById(R.id.tv_pur)).setText("剩余可投" + projectObj.getShengyumoney() + "元");
        } else {
            ((TextView) findViewById(R.id.tv_pur)).setText("");
        }
        ((TextView) findViewById(R.id.textView1)).setText(projectObj.getAway());
        ((TextView) findViewById(R.id.textView2)).setText(projectObj.getBorrowTime());
        ((TextView) findViewById(R.id.textView3)).setText(projectObj.getMoneyuse());
        ((TextView) findViewById(R.id.textView4)).setText(projectObj.getMoneyMin());
        ((TextView) findViewById(R.id.textView7)).setText(projectObj.getReturnway());
        // A maximum of "0" is shown as no limit rather than as a number.
        if (projectObj.getMoneyMax().equals("0")) {
            ((TextView) findViewById(R.id.textView5)).setText("不限制");
        } else {
            ((TextView) findViewById(R.id.textView5)).setText(projectObj.getMoneyMax());
        }

        // Pushes the lists and explanation text into the tab fragments built in initView.
        noteFragment.setData(projectObj.getRecord_list());
        photoFragment.setData(projectObj.getPhoto_list());
        exFragment.setData(projectObj.getExplains());
    }

    /**
     * Uses the lssuing id when present, otherwise the tender id; the same test picks the endpoint,
     * findLssuingById.action or findTransferByID. All parameters go into the query string built by
     * HttpUtil.getParams even though the request is a POST.
     */
    private void requestData() {
        User user = getUser_2();
        Map<String, String> paramValues = new HashMap<>();
        if (TextUtils.isEmpty(projectObj.getLssuingId())) {
            paramValues.put("tenderId", projectObj.getTenderId());
        } else {
            paramValues.put("lssuingId", projectObj.getLssuingId());
        }

        // The user is read again here, so a login change since initView is used.
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());
        String url;
        if (TextUtils.isEmpty(projectObj.getLssuingId())) {
            url = "https://www.lending-app.example/appjson/findTransferByID" + HttpUtil.getParams(paramValues);
        } else {
            url = "https://www.lending-app.example/appjson/findLssuingById.action" + HttpUtil.getParams(paramValues);
        }
        OkHttpUtils.post().url(url)
                .build().execute(new StringCallback() {

            // Failures are only logged; the views keep whatever initData last showed, or the
            // layout defaults if no response has arrived yet.
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("项目详情 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("项目详情 -- " + response);
                try {
                    // getString throws on a missing required key, so the catch below skips
                    // initData, but setters that already ran stay applied to projectObj.
                    JSONObject jsonObject = new JSONObject(response);
                    // away, returnway and transfer are optional in the response and keep their
                    // previous values when absent.
                    if (jsonObject.has("away")) {
                        projectObj.setAway(jsonObject.getString("away"));
                    }
                    projectObj.setBorrowTime(jsonObject.getString("borrowTime"));
                    projectObj.setMoneyuse(jsonObject.getString("moneyuse"));
                    projectObj.setAvailMoney(jsonObject.getString("availMoney"));
                    projectObj.setMoneyMax(jsonObject.getString("moneyMax"));
                    projectObj.setMoneyMin(jsonObject.getString("moneyMin"));
                    projectObj.setExplains(jsonObject.getString("explains"));
                    projectObj.setState(jsonObject.getString("state"));
                    if (jsonObject.has("returnway")) {
                        projectObj.setReturnway(jsonObject.getString("returnway"));
                    }
                    if (jsonObject.has("transfer")) {
                        projectObj.setTransfer(jsonObject.getString("transfer"));
                    }
                    // record_list and photo_list arrive as JSON array strings and are converted to
                    // typed lists with Gson.
                    List<Record> records = GsonTools.changeGsonToList(jsonObject.getString("record_list"), Record.class);
                    projectObj.setRecord_list(records);
                    List<Photo> photos = GsonTools.changeGsonToList(jsonObject.getString("photo_list"), Photo.class);
                    projectObj.setPhoto_list(photos);
                    initData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_invest:
                // Reread so the real-name status reflects a verification the user may have just
                // finished.
                usr = getUser_2();
                // Any name status other than "1" stops the purchase and offers to open
                // RealNameActivity; cancelling does nothing.
                if (!usr.getAccountInfo().getNameStatus().equals("1")) {
                    new IAlertDialog.Builder(this)
                            .setContent("您需要先进行实名绑卡操作")
                            .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                                @Override
                                public void onCancle() {

                                }

                                @Override
                                public void onConfirm() {
                                    startActivity(new Intent(ProjectDetailActivity.this, RealNameActivity.class));
                                }
                            }).create().show();
                    return;
                }
                if (check()) {
                    // An empty tender id means the project was loaded by lssuing id and goes to
                    // PurchaseActivity; a tender id goes to PurchaseDebentActivity.
                    if (TextUtils.isEmpty(projectObj.getTenderId())) {
                        // Projects with isOrient "1" ask for a password first and pass it through
                        // PurchaseActivity.extras; otherwise an empty password is passed.
                        if (!TextUtils.isEmpty(projectObj.getIsOrient()) && projectObj.getIsOrient().equals("1")) {
                            new PwdDialog(this, new PwdDialog.AlertDialogUser() {
                                @Override
                                public void onResult(boolean confirmed, String pwd) {
                                    if (confirmed) {
                                        startActivity(new Intent(ProjectDetailActivity.this, PurchaseActivity.class)
                                                .putExtra(ProjectObj.class.getSimpleName(), projectObj)
                                                .putExtras(PurchaseActivity.extras(projectObj, pwd)));
                                    }
                                }
                            }).show();
                        } else {
                            startActivity(new Intent(ProjectDetailActivity.this, PurchaseActivity.class)
                                    .putExtra(ProjectObj.class.getSimpleName(), projectObj).putExtras(PurchaseActivity.extras(projectObj, "")));
                        }
                    } else {
                        // State "2", or state "3" together with transfer "3", is treated as
                        // finished and blocks the purchase with a toast; these values come from
                        // the latest response.
                        if (projectObj.getState().equals("2")) {
                            ToastTool.showToast("已完成，请选择其他项目");
                        } else if (projectObj.getState().equals("3")
                                && projectObj.getTransfer().equals("3")) {
                            ToastTool.showToast("已完成，请选择其他项目");
                        } else {
                            startActivity(new Intent(ProjectDetailActivity.this, PurchaseDebentActivity.class)
                                    .putExtra(ProjectObj.class.getSimpleName(), projectObj));
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the user's name status is "1" and the project is not full. The scale
     * is truncated before comparing, so "99.9" gives 99 and passes while "100.0" is rejected; an
     * empty scale also passes.
     */
    public boolean check() {
        boolean checkFlag = false;
        /** 判断用户是否实名绑卡 */
        if (!usr.getAccountInfo().getNameStatus().equals("1")) {
            ToastTool.showToast("请先认证绑卡后才能投标");
        } else if (!TextUtils.isEmpty(projectObj.getScale())
                && (int) Float.parseFloat(projectObj.getScale()) == 100) {
            ToastTool.showToast("该标已满额，无法进行投标");
        } else {
            checkFlag = true;
        }
        return checkFlag;
    }

}

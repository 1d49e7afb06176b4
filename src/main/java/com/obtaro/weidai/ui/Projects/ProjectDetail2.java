/*
 * Shows one project that the user can invest in, passed in as an Intent extra. initView picks one
 * of two layouts by issuing type. Each onStart refetches the project from the server, merges the
 * response into the shared projectObj and reruns initData. initData refills the views and
 * recomputes minMoney and maxMoney. The invest button checks network, real-name status and the
 * entered amount. It then opens PurchaseActivity, after an optional password dialog, when the
 * project has no tender id, or PurchaseDebentActivity when it has one.
 */
package com.obtaro.weidai.ui.Projects;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.Photo;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.ProjectObj2;
import com.obtaro.weidai.bean.Protoco;
import com.obtaro.weidai.bean.Record;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.obtaro.weidai.widgets.dialog.NewPwdDialog;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目详情
 */
public class ProjectDetail2 extends BaseActivity implements View.OnClickListener {


    private String alterMSG;
    /**
     * Starts at 100 but is overwritten by every initData run with the smaller of the remaining
     * amount and MoneyMin.
     */
    float minMoney = 100;
    /**
     * Set by initData from MoneyMax, capped by the remaining amount.
     */
    float maxMoney = 0;
    TextView tv_lilu, tv_day, tv_one, text_jindui, text_ketui;
    TextView TextView2;
    EditText editEdit1;
    TextView editEdit2, textview_shengyu,detail_textView10;
    ProgressBar progressbar;
    RelativeLayout rl_project;
    Button btn_recharge;
    User usr;
    TextView tv_money;
    private RelativeLayout rl_touzhi;
    private TextView tv_number, tv_line_top, textView13;
    ProjectObj2 obj2 = new ProjectObj2();
    /**
     * Kept in a field so the next initData call can detach the listener it attached before.
     */
    TextWatcher watcher;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        Intent intent = getIntent();
        // The extra is read under ProjectObj's simple class name, while FilePage and
        // RecordActivity below receive it under the full class name.
        if(intent.hasExtra(ProjectObj.class.getSimpleName())){
            projectObj= (ProjectObj) intent.getExtras().get(ProjectObj.class.getSimpleName());
        }else{
            showToast("传obj");
            finish();
            return;
        }

        setTitle(projectObj.getTitle());
        // Cached here for check(); onClick reads the user again so a status changed on the
        // real-name page is seen.
        usr = getUser_2();


        tv_lilu = (TextView) findViewById(R.id.tv_lilu);
        tv_day = (TextView) findViewById(R.id.tv_day);
        text_jindui = (TextView) findViewById(R.id.text_jindui);
        text_ketui = (TextView) findViewById(R.id.text_ketui);
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_one = (TextView) findViewById(R.id.tv_one);
        editEdit1 = (EditText) findViewById(R.id.editEdit1);
        TextView2 = (TextView) findViewById(R.id.TextView2);
        textview_shengyu = (TextView) findViewById(R.id.textview_shengyu);
        editEdit2 = (TextView) findViewById(R.id.editEdit2);
        rl_project = (RelativeLayout) findViewById(R.id.rl_project);
        rl_project.setOnClickListener(this);
        btn_recharge = (Button) findViewById(R.id.btn_recharge);
        btn_recharge.setOnClickListener(this);
        tv_number = (TextView) findViewById(R.id.tv_number);
        rl_touzhi = (RelativeLayout) findViewById(R.id.rl_touzhi);
        tv_line_top = (TextView) findViewById(R.id.tv_line_top);
        rl_touzhi.setOnClickListener(this);

        RelativeLayout ll_1 = (RelativeLayout) findViewById(R.id.ll_1);
        RelativeLayout rl_imageview = (RelativeLayout) findViewById(R.id.rl_imageview);
        RelativeLayout ll_3 = (RelativeLayout) findViewById(R.id.ll_3);

        RelativeLayout ll_1_2 = (RelativeLayout) findViewById(R.id.ll_1_2);
        RelativeLayout rl_iamgeview_2 = (RelativeLayout) findViewById(R.id.rl_iamgeview_2);
        RelativeLayout ll_3_2 = (RelativeLayout) findViewById(R.id.ll_3_2);
         textView13= (TextView) findViewById(R.id.textView13);

        // Issuing type "7" shows the ll_1, rl_imageview and ll_3 group and hides tv_line_top;
        // every other type shows the "_2" group instead.
        if(projectObj.getLssuingType().equals("7")){
            ll_1_2.setVisibility(View.GONE);
            rl_iamgeview_2.setVisibility(View.GONE);
            ll_3_2.setVisibility(View.GONE);

            rl_imageview.setVisibility(View.VISIBLE);
            ll_1.setVisibility(View.VISIBLE);
            ll_3.setVisibility(View.VISIBLE);
            tv_line_top.setVisibility(View.GONE);
        }else{
            ll_1_2.setVisibility(View.VISIBLE);
            rl_iamgeview_2.setVisibility(View.VISIBLE);
            ll_3_2.setVisibility(View.VISIBLE);

            rl_imageview.setVisibility(View.GONE);
            ll_1.setVisibility(View.GONE);
            ll_3.setVisibility(View.GONE);
        }


        // First fill uses the Intent's data only; requestData in onStart refreshes it with server
        // values.
        initData();
    }

    /**
     * Rebuilds the amount watcher and all derived view text from projectObj, so it is safe to call
     * again after each server response.
     */
    private void initData(){
        // each detail response reruns initData; the watcher it added last time goes first
        editEdit1.removeTextChangedListener(watcher);
        // Corrections call setText inside onTextChanged, which fires this watcher again with the
        // corrected text; each rule then no longer matches, so the loop ends.
        editEdit1.addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().contains(".")) {
                    // Counts digits after the point: "12.345" has length 6 and its point at index
                    // 2, so 6-1-2 = 3 > 2, and subSequence(0, 5) keeps "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editEdit1.setText(s);
                        editEdit1.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editEdit1.setText(s);
                    editEdit1.setSelection(2);
                }

                // A leading zero may be followed only by a point: "05" is cut back to "0", while
                // "0.5" is left alone.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editEdit1.setText(s.subSequence(0, 1));
                        editEdit1.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        tv_lilu.setText(projectObj.getRate());
        String periodTime = projectObj.getPeriodTime();
        String time_string="";
        String time_number="";
        //检测期限单位是天还是月
        if(periodTime.contains("天")){
           time_string=   periodTime.substring(periodTime.length()-1,periodTime.length());
            time_number=   periodTime.substring(0,periodTime.length()-1);
        }else if(periodTime.contains("月")){
            time_string=   periodTime.substring(periodTime.length()-2,periodTime.length());
            time_number=   periodTime.substring(0,periodTime.length()-2);
        }
        tv_day.setText(time_number);
        textView13.setText(time_string);
        // The remaining and total amounts go through CommonUtils.mainNumberthree before display.
        String s=CommonUtils.mainNumberthree(projectObj.getShengyumoney());
        text_ketui.setText("剩余可投金额："+s+"元");
        text_jindui.setText("进度" + projectObj.getScale() + "%");
        progressbar.setMax(100);
        TextView2.setText(CommonUtils.mainNumberthree(projectObj.getBorrowMoney()) + "元");
        // Record count shown as a number of entries; updated after each response sets a new record
        // list.
        tv_number.setText(projectObj.getRecord_list().size() + "笔");
        // Scale is a percentage; the cast truncates, so "45.8" shows progress 45 on the 0–100 bar.
        String scale = projectObj.getScale().trim();
        double scaleValue = Double.valueOf(scale);
        int progress = (int) scaleValue;


        progressbar.setProgress(progress);
        // Remaining amount, passed through CommonUtils.floatToInt, is the cap for both bounds
        // below.
        float money = CommonUtils.floatToInt(Float.parseFloat(projectObj.getShengyumoney()));
        // An empty MoneyMin counts as 0. With MoneyMin "100", a remaining 50 gives minMoney 50 and
        // a remaining 2000 gives 100.
        String MoneyMin = "0";
        if (!projectObj.getMoneyMin().equals("")) {
            String minText = projectObj.getMoneyMin();
            if (!minText.equals("")) {
                MoneyMin = minText;
            }
        }
        if (money < Float.parseFloat(MoneyMin)) {
            minMoney = money;
        } else {
            minMoney = Float.parseFloat(MoneyMin);
        }

        // maxMoney falls back to the remaining amount when MoneyMax is empty, not numeric or "0"
        // (no limit). Otherwise it is the smaller of the two: a max of 500 with 2000 remaining
        // gives 500, and a max of 5000 gives 2000.
        if (TextUtils.isEmpty(projectObj.getMoneyMax()) || !CommonUtils.isNumeric(projectObj.getMoneyMax())) {
            maxMoney = money;
        } else if(Float.parseFloat(projectObj.getMoneyMax())==0 || Float.parseFloat(projectObj.getMoneyMax())>money){
            maxMoney = money;
        }else{
            maxMoney = Float.parseFloat(projectObj.getMoneyMax());
        }
    }

    /**
     * Shared by every method here; initView sets it and each server response updates its fields in
     * place.
     */
    ProjectObj projectObj;
    @Override
    public int setContentView() {
        return R.layout.activity_project_detail_two;
    }


    @Override
    protected void onStart() {
        super.onStart();
        requestData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recharge:
                if (!CommonUtils.isNetworkConnected(ProjectDetail2.this)) {
                    Toast.makeText(getApplicationContext(), "请检查网络", Toast.LENGTH_LONG).show();
                } else {
                    // Reloaded here because the user may have come back from RealNameActivity with
                    // a new status.
                    usr = getUser_2();
                    // A status other than "1" blocks investing and offers to open
                    // RealNameActivity; cancelling does nothing.
                    if (!usr.getAccountInfo().getNameStatus().equals("1")) {

                        new IAlertDialog.Builder(ProjectDetail2.this)
                                .setContent("您需要先进行实名绑卡操作")
                                .setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                                    @Override
                                    public void onCancle() {

                                    }

                                    @Override
                                    public void onConfirm() {
                                        startActivity(new Intent(ProjectDetail2.this, RealNameActivity.class));
                                    }
                                })
                                .create()
                                .show();
                    } else {
                        if (check()) {
                            // An empty tender id means an issued project, bought through
                            // PurchaseActivity; otherwise it is a transfer, bought through
                            // PurchaseDebentActivity.
                            if(TextUtils.isEmpty(projectObj.getTenderId())){
                                //根据是否定投来判断是否输入密码
                                if(!TextUtils.isEmpty(projectObj.getIsOrient()) && projectObj.getIsOrient().equals("1")){
                                    new NewPwdDialog(this, "", new NewPwdDialog.AlertDialogUser() {
                                        @Override
                                        public void onResult(boolean confirm, String value) {
                                            if (confirm) {
                                                changepage(value);
                                            }
                                        }
                                    }).show();
                                }else{
                                    changepage("");
                                }
                            }else{
                                // 判断 定期的完成状态
                                if(projectObj.getState().equals("2")){
                                    ToastTool.showToast("已完成，请选择其他项目");
                                    return;
                                }
                                //判断 转让的完成状态
                                if(projectObj.getState().equals("3")){
                                    if(projectObj.getTransfer().equals("3")){
                                        ToastTool.showToast("已完成，请选择其他项目");
                                        return;
                                    }
                                }
                                startActivity(new Intent(this,PurchaseDebentActivity.class)
                                        .putExtra(ProjectObj.class.getSimpleName(),projectObj)
                                        .putExtra("money","0.00"));
                            }

                        }

                    }
                }
                break;
            case R.id.rl_project:
                // Both pages get the whole projectObj keyed by the full class name.
                startActivity(new Intent(this, FilePage.class).putExtra(ProjectObj.class.getName(), projectObj));
                break;
            case R.id.rl_touzhi:
                startActivity(new Intent(this, RecordActivity.class).putExtra(ProjectObj.class.getName(), projectObj));
                break;
        }
    }


    /**
     * 判断能否成功投标
     */

    public boolean check() {

        boolean flag = true;
        if (!usr.getAccountInfo().getNameStatus().equals("1")) {

            ToastTool.showToast("请先认证绑卡后才能投标");
            flag = false;

        } else if (TextUtils.isEmpty(editEdit1.getText().toString().trim())) {
            ToastTool.showToast("请输入投资金额");
            flag = false;
        }else if (!TextUtils.isEmpty(projectObj.getScale()) && (int)Float.parseFloat(projectObj.getScale())==100){
            ToastTool.showToast("该标已满额，无法进行投标");
            flag = false;
        }

        return flag;
    }

    private void requestData() {
        // Chooses the lookup by which id is present: an empty lssuingId sends tenderId to the
        // transfer lookup, otherwise lssuingId goes to the issue lookup.
        User user = getUser_2();
        final Map<String, String> paramValue = new HashMap<String, String>();
        if(TextUtils.isEmpty(projectObj.getLssuingId())){
            paramValue.put("tenderId", projectObj.getTenderId());
        }else{
            paramValue.put("lssuingId", projectObj.getLssuingId());
        }
        // The user's key, VIP value and the session from Config are sent with every request.
        paramValue.put("key", user.getKey());
        paramValue.put("uservip", user.getUservip());
        paramValue.put("sessionId", Config.getSession());

        String url;
        if(TextUtils.isEmpty(projectObj.getLssuingId())) {
            // HttpUtil.getParams appends the parameters to the URL, so the POST carries them in
            // the query rather than a form body.
            url = "https://www.api-host.example/appjson/findTransferByID" + HttpUtil.getParams(paramValue);
        }else{
            url = "https://www.api-host.example/appjson/findLssuingById.action" + HttpUtil.getParams(paramValue);
        }
            // Waits at most 10 seconds to connect; on error the exception is only logged and the
            // views keep their previous values.
            OkHttpUtils
                    .post().url(url)
                    .build()
                    .connTimeOut(10000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e,int id) {
                            Logger.i("项目详情 err -- " + e.toString());

                        }

                        @Override
                        public void onResponse(String response,int id) {
                            Logger.i("项目详情 -- " + response);
                            // Keys read with getString are required; a missing one throws
                            // JSONException, which is caught after any earlier setters have
                            // already changed projectObj. "away", "returnway" and "transfer" are
                            // optional and checked with has first.
                            try {
                                JSONObject jsonObject = new JSONObject(response);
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
                               List<Record> records = GsonTools.changeGsonToList(jsonObject.getString("record_list"), Record.class);
                                projectObj.setRecord_list(records);
                                List<Photo> photos = GsonTools.changeGsonToList(jsonObject.getString("photo_list"), Photo.class);
                                projectObj.setPhoto_list(photos);
                                // The views refresh here, before the protocol list is parsed, so a
                                // missing "protoco" key still leaves the new amounts shown while
                                // the protocol list keeps its old value.
                                initData();
                                List<Protoco> p = GsonTools.changeGsonToList(jsonObject.getString("protoco"), Protoco.class);
                                projectObj.setProtocolist(p);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    });
    }


    /**
     * Closes this screen and starts a new ProjectDetail2 whose Intent carries no extras.
     */
    public void refresh() {
        finish();
        Intent i = new Intent(ProjectDetail2.this, ProjectDetail2.class);
        startActivity(i);
    }

    /**
     * Hands the project's fields to PurchaseActivity as strings in a Bundle. pawd is the password
     * from the dialog or "" when none is needed, and money always starts at "0.00".
     */
    public void changepage(String pawd) {
        Intent intent = new Intent(ProjectDetail2.this, PurchaseActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("orientPassword", pawd);
        bundle.putString("money", "0.00");
        bundle.putString("shengyu", projectObj.getShengyumoney());
        bundle.putString("MoneyMin", projectObj.getMoneyMin());
        bundle.putString("MoneyMax", projectObj.getMoneyMax());
        bundle.putString("Rate", projectObj.getRate());
        bundle.putString("PeriodTime", projectObj.getPeriodTime());
        bundle.putString("getLssuingId", projectObj.getLssuingId());
        bundle.putString("getLssuingType", projectObj.getLssuingType());
        bundle.putString("AvailMoney", projectObj.getAvailMoney());
        bundle.putString("periodday", projectObj.getPeriodday());
        bundle.putString("lssState", projectObj.getLssState());


        intent.putExtras(bundle);
        startActivity(intent);
    }
}

/*
 * Shows one loan project and starts an investment in it. initView takes the ProjectObj extra and
 * wires the amount field's live return estimate, three fixed images and the buttons. onResume
 * calls requestData, which fetches the project's current fields and writes them into the shared
 * projectObj. It then runs initData to fill the views and work out the allowed amount range.
 * onClick checks real-name status and the limits in check(), then opens the purchase screen for
 * the project's kind, or the record, description or photo screen.
 */
package com.obtaro.weidai.ui.Projects;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.Photo;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.Record;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.ui.Me.RealNameActivity;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.ToastTool;
import com.obtaro.weidai.widgets.dialog.IAlertDialog;
import com.obtaro.weidai.widgets.dialog.PwdDialog;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetail extends BaseActivity implements View.OnClickListener {

    ProjectObj projectObj;
    EditText editText;
    User usr;

    @Override
    public int setContentView() {
        return R.layout.activity_project_detail_new;
    }

    /**
     * The allowed investment range is set only by initData after a successful detail response;
     * until then both limits stay 0, so check() rejects any positive amount as too large.
     */
    float minMoney = 0;
    float maxMoney = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        Intent intent = getIntent();
        // The object is read under the class's simple name, while the record and photo screens are
        // later handed it under the full name.
        if (intent.hasExtra(ProjectObj.class.getSimpleName())) {
            projectObj = (ProjectObj) intent.getExtras().get(ProjectObj.class.getSimpleName());
        } else {
            // Without the extra the screen closes at once; the return keeps the rest of initView
            // from using a null projectObj.
            showToast("传obj");
            finish();
            return;
        }
        setTitle(projectObj.getTitle());
        // onClick reads the user again on each invest tap, and requestData on every call.
        usr = getUser_2();

        editText = (EditText) findViewById(R.id.editText1);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    if (CommonUtils.isNumeric(editText.getText().toString())) {

                        // The expected return is rate / 100 times the amount, with the amount
                        // parsed as an integer. For example, rate "8" and input "500" give 0.08
                        // times 500 = 40.0, shown through the project_money string. Input that
                        // fails isNumeric leaves the last value shown.
                        Float result = Float.parseFloat(projectObj.getRate()) / 100 * Integer.parseInt(editText.getText().toString());
                        ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.project_money,
                                String.valueOf(result))));
                    }
                } else {
                    ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.project_money, "0.00")));
                }
            }
        });


        // Three fixed remote images go into the round image views; they do not depend on the
        // project.
        Glide.with(this).load("http://v1.qzone.cc/avatar/201310/12/15/42/5258fd6f0db4b914.jpg%21200x200.jpg")
                .into((CircleImageView) findViewById(R.id.imageView_1));

        Glide.with(this).load("http://diy.qqjay.com/u2/2014/0609/48f4b6834fac32345c9f7eca8b4abde0.jpg")
                .into((CircleImageView) findViewById(R.id.imageView_2));

        Glide.with(this).load("http://img2.imgtn.bdimg.com/it/u=135529677,1145169005&fm=214&gp=0.jpg")
                .into((CircleImageView) findViewById(R.id.imageView_3));


        findViewById(R.id.button).setOnClickListener(this);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.btn_invest).setOnClickListener(this);
    }

    /**
     * Called only from the detail response, after projectObj has been refreshed. It fills the
     * summary views and derives minMoney and maxMoney from the remaining amount and the per-bid
     * limits.
     */
    public void initData() {
        ((TextView) findViewById(R.id.textView1)).setText(FomartTextUtil.formatTextSize(this, projectObj.getRate(), "%", 1.5f));
        ((TextView) findViewById(R.id.textView2)).setText(projectObj.getPeriodTime());
        ((TextView) findViewById(R.id.textView3)).setText(projectObj.getReturnway());
        ((TextView) findViewById(R.id.textView4)).setText(projectObj.getBorrowMoney());
        ((TextView) findViewById(R.id.textView5)).setText(projectObj.getShengyumoney());
        ((TextView) findViewById(R.id.textView6)).setText("满标计息");
        ((EditText) findViewById(R.id.editText1)).setHint("起投金额" + projectObj.getMoneyMin() + "元");

        // money is the remaining amount after CommonUtils.floatToInt; it caps both limits below.
        float money = CommonUtils.floatToInt(Float.parseFloat(projectObj.getShengyumoney()));

        // minMoney is the smaller of the remaining amount and moneyMin, so the last part of a
        // project can still be bought: remaining 300 with moneyMin 500 gives minMoney 300.
        if (money < Float.parseFloat(projectObj.getMoneyMin())) {
            minMoney = money;
        } else {
            minMoney = Float.parseFloat(projectObj.getMoneyMin());
        }
        // A missing, non-numeric or "0" (no limit) moneyMax falls back to the remaining amount;
        // otherwise maxMoney is the smaller of moneyMax and the remaining amount.
        if (TextUtils.isEmpty(projectObj.getMoneyMax()) || !CommonUtils.isNumeric(projectObj.getMoneyMax())) {
            maxMoney = money;
        } else if (Float.parseFloat(projectObj.getMoneyMax()) == 0 || Float.parseFloat(projectObj.getMoneyMax()) > money) {
            maxMoney = money;
        } else {
            // Example: with 300 remaining, moneyMax "200" gives maxMoney 200, while "1000" or "0"
            // gives 300.
            maxMoney = Float.parseFloat(projectObj.getMoneyMax());
        }
        ((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml(getString(R.string.project_money, "0.00")));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example from a purchase or the real-name
        // screen, so the limits and state follow the server's current values.
        requestData();
    }

    /**
     * The request names the project by lssuingId when one is set and by tenderId otherwise, and
     * the same test picks the endpoint. The response updates projectObj in place.
     */
    private void requestData() {
        final User user = getUser_2();
        Map<String, String> paramValues = new HashMap<>();
        if (TextUtils.isEmpty(projectObj.getLssuingId())) {
            paramValues.put("tenderId", projectObj.getTenderId());
        } else {
            paramValues.put("lssuingId", projectObj.getLssuingId());
        }
        paramValues.put("key", user.getKey());
        paramValues.put("uservip", user.getUservip());
        paramValues.put("sessionId", Config.getSession());


        String url;
        // 判断是转标还是正标
        if (TextUtils.isEmpty(projectObj.getLssuingId())) {
            url = "https://www.p2p-lending.example/appjson/findTransferByID" + HttpUtil.getParams(paramValues);
        } else {
            url = "https://www.p2p-lending.example/appjson/findLssuingById.action" + HttpUtil.getParams(paramValues);
        }

        OkHttpUtils.post().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Logger.i("项目详情 err -- " + e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Logger.i("项目详情 -- " + response);
                try {
                    // borrowTime through state, plus record_list and photo_list, are required: if
                    // one is missing, getString throws, the exception is printed and initData is
                    // skipped. Fields copied before that key keep their new values. away,
                    // returnway and transfer are copied only when present, so earlier values
                    // survive otherwise.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("away")) {
                        projectObj.setAway(jsonObject.getString("away"));
                    }
                    projectObj.setBorrowTime(jsonObject.getString("borrowTime"));//借款期限
                    projectObj.setMoneyuse(jsonObject.getString("moneyuse"));//借款用途
                    projectObj.setAvailMoney(jsonObject.getString("availMoney"));//可用余额
                    projectObj.setMoneyMax(jsonObject.getString("moneyMax"));//单笔最大投标
                    projectObj.setMoneyMin(jsonObject.getString("moneyMin"));//单笔最小投标
                    projectObj.setExplains(jsonObject.getString("explains"));//项目描述
                    projectObj.setState(jsonObject.getString("state"));//标的状态
                    if (jsonObject.has("returnway")) {
                        projectObj.setReturnway(jsonObject.getString("returnway"));//还款方式
                    }
                    if (jsonObject.has("transfer")) {
                        projectObj.setTransfer(jsonObject.getString("transfer"));
                    }
                    // record_list and photo_list are read as JSON text and turned into typed lists
                    // by GsonTools; the photo list is what PhotoActivity later shows.
                    List<Record> records = GsonTools.changeGsonToList(jsonObject.getString("record_list"), Record.class);
                    projectObj.setRecord_list(records);//投标记录
                    List<Photo> photos = GsonTools.changeGsonToList(jsonObject.getString("photo_list"), Photo.class);
                    projectObj.setPhoto_list(photos);//相关文件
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
                // Re-reading here lets a real-name binding finished since the screen opened take
                // effect.
                usr = getUser_2();
                //判断用户是否实名绑卡
                if (!usr.getAccountInfo().getNameStatus().equals("1")) {
                    new IAlertDialog.Builder(this).setContent("您需要先进行实名绑卡操作").setIAlertDialogListener(new IAlertDialog.IAlertDialogListener() {
                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onConfirm() {
                            startActivity(new Intent(ProjectDetail.this, RealNameActivity.class));
                        }
                    }).create().show();
                    return;
                }

                // check() shows its own toast on failure, so nothing more happens here when it
                // returns false.
                if (check()) {
                    // An empty tenderId leads to PurchaseActivity and a set one to
                    // PurchaseDebentActivity. Each gets projectObj under the simple name and the
                    // typed amount as raw text under "money".
                    if (TextUtils.isEmpty(projectObj.getTenderId())) {//判断是否是转标 转标的标识不一样
                        // 点击投标按钮
                        if (!TextUtils.isEmpty(projectObj.getIsOrient()) && projectObj.getIsOrient().equals("1")) {
                            // 显示输入密码的对话框

                            new PwdDialog(this, new PwdDialog.AlertDialogUser() {

                                @Override
                                public void onResult(boolean isDialog, String password) {
                                    // Only a confirmed dialog goes on; the entered password goes
                                    // into PurchaseActivity.extras, and the amount is read from
                                    // the field at that moment.
                                    if (isDialog) {
                                        startActivity(new Intent(ProjectDetail.this, PurchaseActivity.class)
                                                .putExtra(ProjectObj.class.getSimpleName(), projectObj).putExtras(PurchaseActivity.extras(projectObj, password))
                                                .putExtra("money", ((EditText) findViewById(R.id.editText1)).getText().toString()));
                                    }
                                }
                            }).show();

                            return;
                        }
                        // Projects without the isOrient "1" flag go straight on with an empty
                        // password.
                        startActivity(new Intent(this, PurchaseActivity.class).putExtra(ProjectObj.class.getSimpleName(), projectObj).putExtras(PurchaseActivity.extras(projectObj, ""))
                                .putExtra("money", ((EditText) findViewById(R.id.editText1)).getText().toString()));
                    } else {
                        // State "2", or state "3" with transfer "3", marks the project as finished
                        // and blocks the purchase with a toast.
                        if (projectObj.getState().equals("2")) {
                            ToastTool.showToast("已完成，请选择其他项目");
                            return;
                        } else if (projectObj.getState().equals("3") && projectObj.getTransfer().equals("3")) {
                            ToastTool.showToast("已完成，请选择其他项目");
                            return;
                        }
                        startActivity(new Intent(this, PurchaseDebentActivity.class).putExtra(ProjectObj.class
                                .getSimpleName(), projectObj).putExtra("money", ((EditText)
                                findViewById(R.id.editText1)).getText().toString()));
                    }
                }
                break;
            case R.id.button:
                // The record and photo screens get projectObj under the full class name, which
                // PhotoActivity reads back under that key; the description screen gets only the
                // explains text as "des".
                startActivity(new Intent(this, RecordActivity.class).putExtra(ProjectObj.class.getName(), projectObj));
                break;
            case R.id.button1:
                startActivity(new Intent(this, ProjectDescribeActivity.class).putExtra("des", projectObj.getExplains()));
                break;
            case R.id.button2:
                startActivity(new Intent(this, PhotoActivity.class).putExtra(ProjectObj.class.getName(), projectObj));
                break;
        }
    }

    //检查细节完整度
    public boolean check() {
        // The checks run in order and stop at the first failure with a toast: real-name status,
        // empty amount, above maxMoney, below minMoney, then a full project.
        if (!usr.getAccountInfo().getNameStatus().equals("1")) {
            ToastTool.showToast("请先认证绑卡后才能投标");
            return false;
        }
        if (TextUtils.isEmpty(editText.getText().toString())) {
            ToastTool.showToast("请输入投资金额");
            return false;
        }
        if (Float.parseFloat(editText.getText().toString()) > maxMoney) {
            showToast("投资金额不能大于" + projectObj.getMoneyMax() + "元");
            return false;
        }
        if (Float.parseFloat(editText.getText().toString()) < minMoney) {
            showToast("投资金额不能小于" + projectObj.getMoneyMin() + "元");
            return false;
        }

        if (!TextUtils.isEmpty(projectObj.getScale())) {
            // scale is cut to an int before the test, so "99.9" becomes 99 and passes, while
            // "100.0" becomes 100 and is refused.
            if ((int) Float.parseFloat(projectObj.getScale()) == 100) {
                ToastTool.showToast("该标已满额，无法进行投标");
                return false;
            }
        }

        return true;
    }

}

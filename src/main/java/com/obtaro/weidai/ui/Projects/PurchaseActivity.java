/*
 * Takes an investment amount for one lending project, keeps it within the allowed range, shows the
 * projected income and submits the purchase to the server. initView copies the project fields from
 * the launching intent's extras into obj and derives minMoney and maxMoney from them. A
 * TextWatcher on the amount field cleans the input, caps it at the remaining amount and refreshes
 * the income labels through Total_income. Coupons picked in DialogActivity come back through
 * onActivityResult into jiaxiCoupon or dixianCoupon, and initNewCoupon adds the chosen coupon's
 * value to the shown income. Tapping textView10 runs check, and if it passes, purchase sends a GET
 * request and finishes the screen when the server answers with status "1".
 */
package com.obtaro.weidai.ui.Projects;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.MyApplication;
import com.obtaro.weidai.bean.Coupon;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.bean.userSession;
import com.obtaro.weidai.config.Config;
import com.obtaro.weidai.ui.Home.DialogActivity;
import com.obtaro.weidai.ui.Me.Login;
import com.obtaro.weidai.ui.Me.ModifyPayPwd;
import com.obtaro.weidai.ui.Me.RechargeActivity2;
import com.obtaro.weidai.utils.BigDecimalUtils;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.HttpUtil;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.Md5;
import com.obtaro.weidai.utils.ToastTool;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseActivity extends BaseActivity implements View.OnClickListener {

    private ArrayList<userSession> loginSessions;
    ProjectObj obj;
    User usr;
    /**
     * Last income computed by Total_income; because it is a field, a period string containing none
     * of the three unit characters leaves the previous value in place.
     */
    float purchase_income;
    /**
     * Appointment password taken from the extras in initView and sent unchanged with the purchase
     * request.
     */
    String orientPassword = "";
    String investMon;
    EditText editText1;
    /**
     * Set in onActivityResult when the returned coupon's type is "2"; initNewCoupon shows it, but
     * purchase does not send it.
     */
    Coupon jiaxiCoupon;
    /**
     * Holds any returned coupon whose type is not "2"; its id goes into userdixianid, and the
     * watcher drops it when the amount falls below the one it was chosen for.
     */
    Coupon dixianCoupon;
    TextView text_jindui;
    /**
     * Lower and upper bounds used by check; initView overwrites both defaults before any input is
     * possible.
     */
    float minMoney = 100;
    float maxMoney = 0;
    /**
     * Amount string returned with the coupon by DialogActivity; while it is empty or null, the
     * watcher never cancels the coupon.
     */
    private String edit;
    /**
     * Makes the cancellation in afterTextChanged happen once per selection; onActivityResult sets
     * it back to true when edit is non-empty.
     */
    Boolean flag = true;
    EditText editText_password;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("立即投资");
        editText1 = (EditText) findViewById(R.id.editEdit1);
        editText_password = (EditText) findViewById(R.id.editText_password);
        text_number_money_fz = (TextView) findViewById(R.id.text_number_money_fz);
        // usr is read again by btn_code2, so its account info must be non-null both here and
        // later.
        usr = getUser_2();


        String s = CommonUtils.mainNumberpointthree(usr.getAccountInfo().getAvailableMoney());
        ((TextView) findViewById(R.id.textView1)).setText(s);
        obj = new ProjectObj();
        Intent i = getIntent();
        Bundle data = i.getExtras();
        // This local shadows the field of the same name; it is copied into the field further down.
        String orientPassword = data.getString("orientPassword");
        investMon = data.getString("money");
        String shengyu = data.getString("shengyu");
        String MoneyMins = data.getString("MoneyMin");
        String MoneyMax = data.getString("MoneyMax");
        String Rate = data.getString("Rate");


        String lssuingType = data.getString("getLssuingType");
        String PeriodTime = data.getString("PeriodTime");
        String lssuingId = data.getString("getLssuingId");
        String AvailMoney = data.getString("AvailMoney");
        String periodday = data.getString("periodday");

        String lssState = data.getString("lssState");


        obj.setLssuingId(lssuingId);

        obj.setPeriodTime(PeriodTime);
        obj.setLssuingType(lssuingType);
        obj.setRate(Rate);
        obj.setMoneyMax(MoneyMax);
        obj.setMoneyMin(MoneyMins);
        obj.setShengyumoney(shengyu);
        obj.setAvailMoney(AvailMoney);
        obj.setPeriodday(periodday);
        obj.setLssState(lssState);


        this.orientPassword = orientPassword;

        // The text is cleared before the watcher is added below, so no income is computed at this
        // point.
        editText1.setText("");
        //判断金额大小
        String minText = "0";
        if (!TextUtils.isEmpty(obj.getMoneyMin())) {
            minText = obj.getMoneyMin();
        }

        // shengyu must be a parseable number; Float.parseFloat throws on null or on text, and
        // initView would then fail.
        final float money = CommonUtils.floatToInt(Float.parseFloat(obj.getShengyumoney()));
        // minMoney is the smaller of MoneyMin (0 when empty) and the remaining amount, so a
        // remainder below the minimum can still be bought: if money is 50 and MoneyMin is "100",
        // minMoney becomes 50.
        if (money < Float.parseFloat(minText)) {
            minMoney = money;
        } else {
            minMoney = Float.parseFloat(minText);
        }
        // MoneyMax "0" means no limit; otherwise the smaller of MoneyMax and the remaining amount
        if (!TextUtils.isEmpty(obj.getMoneyMax()) && CommonUtils.isNumeric(obj.getMoneyMax()) && Float.parseFloat(obj.getMoneyMax()) > 0) {
            // Example: MoneyMax "5000" with money 3000 gives maxMoney 3000, while MoneyMax "2000"
            // gives 2000.
            if (Float.parseFloat(obj.getMoneyMax()) > money) {
                maxMoney = money;
            } else {
                maxMoney = Float.parseFloat(obj.getMoneyMax());
            }
        } else {
            maxMoney = money;
        }

        text_jindui = (TextView) findViewById(R.id.text_jindui);


        findViewById(R.id.bt_sel).setOnClickListener(this);
        findViewById(R.id.bt_sel_1).setOnClickListener(this);
        findViewById(R.id.btn_code).setOnClickListener(this);

        text_number_money = (TextView) findViewById(R.id.text_number_money);


        // text_number_money keeps the raw remaining amount because afterTextChanged and
        // Total_income parse it back as a number; the formatted copy goes to text_number_money_fz.
        text_number_money.setText(obj.getShengyumoney());
        text_number_money_fz.setText(CommonUtils.mainNumberpointthree(obj.getShengyumoney()) + "元");


        btn_code2 = (TextView) findViewById(R.id.btn_code2);
        btn_code2.setOnClickListener(this);
        tv_hongbao_onlyone = (TextView) findViewById(R.id.tv_hongbao_onlyone);
        tv_1 = (TextView) findViewById(R.id.tv_1);


        tv_diyongjuan = (TextView) findViewById(R.id.tv_diyongjuan);
        tv_2 = (TextView) findViewById(R.id.tv_2);


        editText1.setSelection(editText1.getText().toString().length());

        btn_code3 = (TextView) findViewById(R.id.btn_code3);
        btn_code3.setOnClickListener(this);


        tv_shouyi = (TextView) findViewById(R.id.tv_shouyi);

        textView10 = (TextView) findViewById(R.id.textView10);
        textView10.setOnClickListener(this);
        textView3 = (TextView) findViewById(R.id.textView3);


        // setFilters replaces any filters set in the layout; together with the digit key listener,
        // typed input is at most ten digits long.
        editText1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        editText1.setKeyListener(DigitsKeyListener.getInstance("1234567890"));

        editText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Logger.i("beforeTextChanged------------------------" + s.toString());
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two digits after a point, so "12.345" becomes "12.34". Each
                // setText here calls the watcher again with the shorter text.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        editText1.setText(s);
                        editText1.setSelection(s.length());
                    }
                }
                // A lone point becomes "0.", with the cursor placed after it.
                if (s.toString().trim().equals(".")) {
                    s = "0" + s;
                    editText1.setText(s);
                    editText1.setSelection(2);
                }
                // A leading zero followed by anything but a point collapses to "0", so typing "05"
                // leaves "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editText1.setText(s.subSequence(0, 1));
                        editText1.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text_number_money_s1 = text_number_money.getText().toString();

                // Throws if the remaining-amount label is not a plain number; initView keeps it
                // parseable by setting the raw shengyu string.
                float v_all = Float.parseFloat(text_number_money_s1);
                float all_s2;
                String s2;
                // Empty text and a lone point both count as 0 in the comparison below.
                if (TextUtils.isEmpty(s.toString())) {
                    s2 = "0";
                } else if (s.toString().trim().equals(".")) {
                    s2 = "0";
                } else {
                    s2 = s.toString();
                }
                String replace = s2.replace(",", "");

                all_s2 = Float.parseFloat(replace.trim());


                String v;
                // An amount above the remainder is reset to the remainder, and this setText
                // re-enters the watcher, which then takes the else branch. Total_income reads the
                // field itself and also caps at the remaining amount, so both branches yield the
                // same income.
                if (all_s2 > v_all) {
                    v = Total_income(obj.getRate(), obj.getPeriodTime(), text_number_money_s1);
                    editText1.setText(text_number_money_s1);
                    editText1.setSelection(editText1.length());
                } else {
                    v = Total_income(obj.getRate(), obj.getPeriodTime(), s.toString());
                }

                // textView3 holds the plain income that initNewCoupon later parses, so commas are
                // stripped before formatting; tv_shouyi gets the income with no coupon value
                // added.
                String trim = v.replace(",", "").trim();
                String s1 = CommonUtils.mainNumberpointthree(trim);
                textView3.setText(s1);

                String s3 = CommonUtils.mainNumberpointthree(v);
                tv_shouyi.setText(s3);

                // the amount dropped below the one the red packet was chosen for
                if (!TextUtils.isEmpty(edit)) {
                    // Reads the field again because the branch above may have replaced the typed
                    // text.
                    String numberend = editText1.getText().toString();
                    if (TextUtils.isEmpty(numberend)) {
                        numberend = "0";
                    }

                    double after = Double.parseDouble(numberend);
                    double before = Double.parseDouble(edit);
                    // Example: a coupon picked while the field held "1000" is dropped once the
                    // amount is edited to "900". flag then stays false until another selection, so
                    // the toast appears once. Only dixianCoupon is cleared, and edit keeps its
                    // value.
                    if (after < before) {
                        if (flag) {
                            showToast("红包取消");
                            flag = false;
                            dixianCoupon = null;
                            tv_shouyi.setText(s3 + "");
                            tv_hongbao_onlyone.setText("");
                        }
                    }
                }
            }
        });

        // With the field still empty, Total_income returns "0.00", so textView3 starts at zero.
        String v = Total_income(obj.getRate(), obj.getPeriodTime(), "");
        textView3.setText(v);

        float v1 = Float.parseFloat(textView3.getText().toString().trim());


        String acvalue;
        // No coupon can have been chosen yet during initView, so acvalue is "0" here.
        if (dixianCoupon == null) {
            acvalue = "0";
        } else {
            acvalue = dixianCoupon.getAcvalue();
        }
        float v2 = BigDecimalUtils.add(Float.parseFloat(acvalue), v1);
        // Appending "0" turns a float text such as "0.0" into "0.00".
        tv_shouyi.setText(v2 + "0");

    }

    @Override
    public int setContentView() {
        return R.layout.activity_purchase;

    }

    /**
     * The project fields this screen reads from its extras, as ProjectDetail2.changepage puts
     * them, with the appointment password ("" when none is asked).
     */
    static Bundle extras(ProjectObj obj, String orientPassword) {
        // Every key here must match a getString key in initView. "money", which initView reads
        // into investMon, is not put, so that field is null for bundles built here.
        Bundle bundle = new Bundle();
        bundle.putString("orientPassword", orientPassword);
        bundle.putString("shengyu", obj.getShengyumoney());
        bundle.putString("MoneyMin", obj.getMoneyMin());
        bundle.putString("MoneyMax", obj.getMoneyMax());
        bundle.putString("Rate", obj.getRate());
        bundle.putString("PeriodTime", obj.getPeriodTime());
        bundle.putString("getLssuingId", obj.getLssuingId());
        bundle.putString("getLssuingType", obj.getLssuingType());
        bundle.putString("AvailMoney", obj.getAvailMoney());
        bundle.putString("periodday", obj.getPeriodday());
        bundle.putString("lssState", obj.getLssState());
        return bundle;
    }


    /**
     * Fills the two coupon cards from jiaxiCoupon and dixianCoupon, showing each card only when
     * its coupon is set. The type picks the labels: "1" for a red packet, "2" for an interest
     * coupon with its value, and anything else for a cash voucher with its amount. The first
     * setText of the amount is always replaced by one of the branches, and a null type throws.
     */
    public void initCoupon() {
        if (jiaxiCoupon != null) {
            findViewById(R.id.coupon_layout).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_money)).setText(jiaxiCoupon.getAcvalue());
            if (jiaxiCoupon.getType().equals("1")) {
                ((TextView) findViewById(R.id.tv_money)).setText("优惠红包");
                ((TextView) findViewById(R.id.tv_type)).setText("红包");
            } else if (jiaxiCoupon.getType().equals("2")) {
                ((TextView) findViewById(R.id.tv_money)).setText("加息" + jiaxiCoupon.getAcvalue());
                ((TextView) findViewById(R.id.tv_type)).setText("加息券");
            } else {
                ((TextView) findViewById(R.id.tv_money)).setText("抵现" + jiaxiCoupon.getAcvalue() + "元");
                ((TextView) findViewById(R.id.tv_type)).setText("抵用券");
            }
            ((TextView) findViewById(R.id.tv_content)).setText(jiaxiCoupon.getContent());
            ((TextView) findViewById(R.id.tv_tm)).setText("有效期至" + jiaxiCoupon.getTime());
        }
        if (dixianCoupon != null) {
            findViewById(R.id.coupon_layout_1).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_money_1)).setText(dixianCoupon.getAcvalue());

            if (dixianCoupon.getType().equals("1")) {
                ((TextView) findViewById(R.id.tv_money_1)).setText("优惠红包");
                ((TextView) findViewById(R.id.tv_type_1)).setText("红包");
            } else if (dixianCoupon.getType().equals("2")) {
                ((TextView) findViewById(R.id.tv_money_1)).setText("加息" + dixianCoupon.getAcvalue());
                ((TextView) findViewById(R.id.tv_type_1)).setText("加息券");
            } else {
                ((TextView) findViewById(R.id.tv_money_1)).setText("抵现" + dixianCoupon.getAcvalue() + "元");
                ((TextView) findViewById(R.id.tv_type_1)).setText("抵用券");
            }
            ((TextView) findViewById(R.id.tv_content_1)).setText(dixianCoupon.getContent());
            ((TextView) findViewById(R.id.tv_tm_1)).setText("有效期至" + dixianCoupon.getTime());
        }
    }


    /**
     * Views bound in initView and used by the watcher, onClick and initNewCoupon, so none of them
     * may be read before initView runs.
     */
    TextView tv_diyongjuan;
    TextView textView10;
    TextView textView3;
    TextView tv_shouyi;
    TextView tv_2;
    TextView tv_1;
    TextView tv_hongbao_onlyone;
    TextView btn_code2;
    TextView btn_code3;
    TextView text_number_money;
    TextView text_number_money_fz;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.bt_sel:

                // Without a network connection, the tap does nothing and shows no message.
                if (CommonUtils.isNetworkConnected(this)) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(this, DialogActivity.class);
                    // Index 1, the current amount and the period are passed to DialogActivity,
                    // while bt_sel_1 below passes index 0 and no period; both results come back
                    // through onActivityResult.
                    bundle.putInt("index", 1);
                    bundle.putString("edit", editText1.getText().toString());
                    bundle.putString("buymoneyday", obj.getPeriodTime());
                    intent.putExtras(bundle);
                    startActivityForResult(intent, DialogActivity.SELCOUPON);
                }

                break;


            case R.id.bt_sel_1:

                if (CommonUtils.isNetworkConnected(this)) {
                    Intent intent_1 = new Intent(this, DialogActivity.class).putExtra("index", 0).putExtra("edit", editText1.getText().toString());
                    startActivityForResult(intent_1, DialogActivity.SELCOUPON);
                }


                break;
            case R.id.btn_code:

                startActivity(new Intent(this, RechargeActivity2.class));

                break;

            case R.id.btn_code2:

                // Fills the field with the cached available balance, or 0 when it is empty; the
                // watcher then caps the value at the remaining amount.
                String availMoney = usr.getAccountInfo().getAvailableMoney();
                if (TextUtils.isEmpty(availMoney)) {
                    availMoney = "0";
                }
                float availMoneyValue = Float.parseFloat(availMoney);
                editText1.setText(CommonUtils.mainNumberpointone(availMoneyValue + ""));


                break;

            case R.id.btn_code3:

                // Users who are not logged in are sent to Login instead of the pay-password
                // screen.
                if (Config.isLogin()) {
                    Intent intent2 = new Intent(PurchaseActivity.this, ModifyPayPwd.class);
                    startActivity(intent2);
                } else {
                    startActivity(new Intent(PurchaseActivity.this, Login.class));
                }


                break;

            case R.id.textView10:

                // Any exception from check or purchase, such as a NumberFormatException on a
                // malformed amount, is only printed, so the tap then has no visible effect.
                try {
                    if (check()) {
                        purchase();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }

    }

    /**
     * Sends the purchase as a GET request with every field as a query parameter, then reacts to
     * the JSON reply on the callback.
     */
    public void purchase() {
        try {

            // Takes the user from MyApplication rather than from the usr field read in initView.
            User user = MyApplication.getInstance().getUser_2();
            Map<String, String> paramValues = new HashMap<>();
            paramValues.put("key", user.getKey());
            paramValues.put("uservip", user.getUservip());
            paramValues.put("sessionId", Config.getSession());
            paramValues.put("lssuingId", obj.getLssuingId());
            String userdixianid;
            // Without a coupon, userdixianid is sent as an empty string rather than left out.
            if (dixianCoupon != null) {
                userdixianid = dixianCoupon.getCouponId();
                paramValues.put("userdixianid", userdixianid);
            } else {
                paramValues.put("userdixianid", "");
            }


            paramValues.put("lussingType", obj.getLssuingType());
            paramValues.put("orientPassword", orientPassword);

            // The payment password is sent as Md5.Md5_16 of the trimmed input, not as typed.
            paramValues.put("paymentPassword", Md5.Md5_16(editText_password.getText().toString().trim()));


            // The amount is the field's trimmed text, which check has already validated against
            // minMoney and maxMoney.
            paramValues.put("purchaseMoney", editText1.getText().toString().trim());

            paramValues.put("channel", CommonUtils.getChannelsid(this));
            paramValues.put("species", "android");

            String url = "https://www.p2p-lending.example/appjson/Buy" + HttpUtil.getParams(paramValues);
            // The connect timeout is 5 seconds; on failure the HINT_PURCHASE_ERR string is shown
            // and the screen stays open.
            OkHttpUtils.get().url(url).build().connTimeOut(5 * 1000).execute(new StringCallback() {
                                                                                 @Override
                                                                                 public void onError(Call call, Exception e, int i) {
                                                                                     Logger.i("购买 -- " + " err -- " + e.toString());
                                                                                     showToast(R.string.HINT_PURCHASE_ERR);
                                                                                 }

                                                                                 @Override
                                                                                 public void onResponse(String s, int i) {
                                                                                     Logger.i("购买 -- " + s);
                                                                                     try {
                                                                                         JSONObject jsonObject = new JSONObject(s);
                                                                                         String status = jsonObject.getString("status");
                                                                                         String msg = "";

                                                                                         if (jsonObject.has("message")) {
                                                                                             msg = jsonObject.getString("message");
                                                                                         }
                                                                                         // Only status "1" counts as success and closes the
                                                                                         // screen. Any other status shows the server message,
                                                                                         // which is empty when the reply has no "message"
                                                                                         // key. A reply that is not JSON or lacks "status" is
                                                                                         // only printed.
                                                                                         if ("1".equals(status)) {

                                                                                             ToastTool.showToast("投标成功");
                                                                                             finish();
                                                                                         } else {
                                                                                             ToastTool.showToast(msg);
                                                                                         }
                                                                                     } catch (JSONException e) {
                                                                                         e.printStackTrace();
                                                                                     }


                                                                                 }
                                                                             }

            );


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Checks in order that an amount is present, that it lies within maxMoney and minMoney, and
     * that a payment password is present, showing a message and returning false at the first
     * failure.
     */
    public boolean check() {
        String s1 = editText1.getText().toString();

        String s2 = s1.replace(",", "");
        // Commas are removed first; a non-numeric amount makes Float.parseFloat throw, and onClick
        // catches it.
        if (TextUtils.isEmpty(s2)) {
            showToast(R.string.HINT_PURCHASE);
            return false;
        } else if (Float.parseFloat(s2) > maxMoney) {
            showToast("投资金额不能大于" + obj.getMoneyMax() + "元");
            return false;
        } else if (Float.parseFloat(s2) < minMoney) {
            showToast("投资金额不能小于" + obj.getMoneyMin() + "元");
            return false;
        } else if (TextUtils.isEmpty(editText_password.getText().toString())) {

            showToast(R.string.HINT_PAY_PWD);
            return false;
        }
        String moneyMax = obj.getMoneyMax();

        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(moneyMax);
        if (isNum.matches()) {
            System.out.println("全部是数字");
        } else {
            moneyMax = "0";
            System.out.println("有汉字");
        }
        if (TextUtils.isEmpty(moneyMax)) {
            moneyMax = "0";
        }
        float news_v = Float.parseFloat(s2);
        // Projects of type "7" also cap a single purchase at 10000, so 12000 is rejected even when
        // maxMoney allows it.
        if (obj.getLssuingType().equals("7")) {
            if (news_v > 10000) {
                showToast(R.string.HINT_Biggest);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode: a coupon is read whenever the result code equals
        // DialogActivity.SELCOUPON, whichever request started the dialog.
        switch (resultCode) {
            case DialogActivity.SELCOUPON:
                // data and its extras must be present for this result code, or this line throws.
                Coupon coupon_ = (Coupon) data.getExtras().get(Coupon.class.getSimpleName());
                edit = data.getExtras().getString("edit");
                // A non-empty edit re-arms the one-time cancellation in afterTextChanged.
                if (!TextUtils.isEmpty(edit)) {
                    flag = true;
                }
                // Type "2" fills jiaxiCoupon and every other type fills dixianCoupon, so a new
                // pick replaces the earlier coupon in the same slot.
                if (coupon_.getType().equals("2")) {
                    jiaxiCoupon = coupon_;
                    ((TextView) findViewById(R.id.bt_sel_1)).setText("重新选择");
                } else {
                    dixianCoupon = coupon_;
                    ((TextView) findViewById(R.id.bt_sel)).setText("重新选择");
                }


                initNewCoupon();

                break;
            default:
                break;
        }
        // super runs after the handling above, for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows each selected coupon and writes the income plus the coupon's value into tv_shouyi,
     * starting from the plain income held in textView3.
     */
    private void initNewCoupon() {
        if (dixianCoupon != null) {
            tv_hongbao_onlyone.setText(dixianCoupon.getAcvalue());

            if (dixianCoupon.getType().equals("1")) {
                ((TextView) findViewById(R.id.tv_hongbao_onlyone)).setText("优惠红包");
            } else if (dixianCoupon.getType().equals("2")) {
                ((TextView) findViewById(R.id.tv_hongbao_onlyone)).setText("加息" + dixianCoupon.getAcvalue());
            } else {
                ((TextView) findViewById(R.id.tv_hongbao_onlyone)).setText("抵现" + dixianCoupon.getAcvalue() + "元");
            }

            String trim = textView3.getText().toString().trim();
            String acvalue;
            if (dixianCoupon == null) {
                acvalue = "0";
            } else {
                acvalue = dixianCoupon.getAcvalue();
            }
            String replace2 = acvalue.replace(",", "");
            String trim2 = trim.replace(",", "");


            // The BigDecimal constructor throws on a value that is not numeric once commas are
            // removed.
            BigDecimal bigDecimal_acvalue = new BigDecimal(replace2);
            BigDecimal bigDecimal_trim2 = new BigDecimal(trim2);

            double v = bigDecimal_acvalue.add(bigDecimal_trim2).doubleValue();

            // Appending "00" and cutting two places after the point truncates rather than rounds:
            // income "12.50" plus acvalue "10" gives 22.5, then "22.500", then "22.50".
            String v4 = String.valueOf(v) + "00";
            final String substring = v4.substring(0, v4.lastIndexOf(".") + 3);
            tv_shouyi.setText(substring);
        }
        if (jiaxiCoupon != null) {
            tv_diyongjuan.setText(jiaxiCoupon.getAcvalue());

            if (jiaxiCoupon.getType().equals("1")) {
                ((TextView) findViewById(R.id.tv_diyongjuan)).setText("优惠红包");
                ((TextView) findViewById(R.id.tv_2)).setText("红包");
            } else if (jiaxiCoupon.getType().equals("2")) {
                ((TextView) findViewById(R.id.tv_diyongjuan)).setText("加息" + jiaxiCoupon.getAcvalue());
                ((TextView) findViewById(R.id.tv_2)).setText("加息券");
            } else {
                ((TextView) findViewById(R.id.tv_diyongjuan)).setText("抵现" + jiaxiCoupon.getAcvalue() + "元");
                ((TextView) findViewById(R.id.tv_2)).setText("抵用券");
            }


            String trim = textView3.getText().toString().trim();
            String acvalue;
            if (jiaxiCoupon == null) {
                acvalue = "0";
            } else {
                acvalue = jiaxiCoupon.getAcvalue();
            }


            String acvalue2 = acvalue.replace(",", "");

            // This branch sums floats instead of BigDecimal: acvalue "1.5" with income "12.50"
            // gives 14.0, shown as "14.00".
            float v2 = Float.parseFloat(acvalue2);


            String trim2 = trim.replace(",", "");


            float v1 = Float.parseFloat(trim2);

            float v3 = v2 + v1;

            String v4 = String.valueOf(v3) + "00";
            final String substring = v4.substring(0, v4.lastIndexOf(".") + 3);
            tv_shouyi.setText(substring);

        }
    }


    /**
     * The edit argument is not read; the amount comes from editText1, so callers get the income
     * for the field's current text.
     */
    public String Total_income(String rate, String periodTime, String edit) {


        String replace = editText1.getText().toString().trim();
        if (replace.equals(".")) {
            replace = "0";
        }
        String purchasemoney = replace.replace(",", "").trim();

        String text_number_money_s = text_number_money.getText().toString().trim().replace(",", "").trim();

        String s1;
        // Empty input, or an amount below 1, gives "0.00".
        if (TextUtils.isEmpty(purchasemoney)) {
            s1 = "0.00";
        } else {
            float purchasemoney_f = Float.valueOf(purchasemoney);
            float purchasemoney_s = Float.valueOf(text_number_money_s);
            if (purchasemoney_f < 1) {
                s1 = "0.00";
            } else {

                // Caps the amount at the remaining amount, as afterTextChanged does.
                if (purchasemoney_f > purchasemoney_s) {
                    purchasemoney_f = purchasemoney_s;
                }



                // rate is a yearly percentage, so "12" becomes 0.12.
                Float scale = Float.parseFloat(rate) / 100;
                int i;

                // Days use a 360-day year: rate "12", period "30天" and an amount of 1000 give
                // 0.12/12/30*30*1000, about 10. Integer.valueOf throws unless the text before the
                // unit is all digits.
                if (periodTime.contains("天")) {
                    i = Integer.valueOf(periodTime.substring(0, periodTime.length() - 1));
                    purchase_income = scale / 12 / 30 * i * purchasemoney_f;

                } else if (periodTime.contains("月")) {
                    // The month form drops two trailing characters, so "3个月" gives 3, and the
                    // yearly rate is divided by 12.
                    i = Integer.valueOf(periodTime.substring(0, periodTime.length() - 2));

                    purchase_income = scale / 12 * i * purchasemoney_f;
                } else if (periodTime.contains("年")) {
                    i = Integer.valueOf(periodTime.substring(0, periodTime.length() - 1));
                    purchase_income = scale * i * purchasemoney_f;
                }
                // Appending "000" guarantees at least two decimals before the cut, which
                // truncates: 10.0 becomes "10.0000" and then "10.00".
                String string_purchase_income = purchase_income + "000";
                s1 = string_purchase_income.substring(0, string_purchase_income.lastIndexOf(".") + 3);
            }
        }


        return s1;
    }
}

/*
 * Shows a purchase screen for one project. The user's available balance comes from the logged-in
 * user, and the project's amount comes from the ProjectObj in the starting Intent; the user types
 * a payment password. Tapping the purchase button runs check first. Only when a password was
 * entered does purchase build the request URL, hand it to the in-app browser and close this
 * screen.
 */
package com.obtaro.weidai.ui.Projects;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.HttpUtil;
import com.brisato.feimao.R;

import java.util.Map;

public class PurchaseDebentActivity extends BaseActivity implements View.OnClickListener {

    EditText editText1;
    User usr;
    ProjectObj obj;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("购买");

        editText1 = (EditText) findViewById(R.id.editText1);

        usr = getUser_2();

        TextView textView1 = (TextView) findViewById(R.id.textView1);
        textView1.setText(usr.getAccountInfo().getAvailableMoney());

        // The Intent must carry the project under the key "ProjectObj", the simple class name.
        // With no extras or no such entry, the getMoney call below fails.
        obj = (ProjectObj) getIntent().getExtras().get(ProjectObj.class.getSimpleName());

        TextView textView2 = (TextView) findViewById(R.id.textView2);
        textView2.setText(obj.getMoney() + "元");

        TextView text_jindui = (TextView) findViewById(R.id.text_jindui);
        text_jindui.setText("");

        TextView text_ketui = (TextView) findViewById(R.id.text_ketui);
        text_ketui.setText("");


        findViewById(R.id.btn_purchase).setOnClickListener(this);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_purchasedebent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_purchase:
                if (check()) {
                    purchase();
                }
                break;
        }
    }

    /**
     * 购买
     */
    public void purchase() {
        // Starts from the map that HttpUtil.getLoginMaoParams returns and adds the tender id, the
        // entered password and fixed channel and species values. HttpUtil.getParams then turns the
        // whole map into the query string appended to the endpoint.
        Map<String, String> map = HttpUtil.getLoginMaoParams();
        map.put("tenderId", obj.getTenderId());
        map.put("payPwd", editText1.getText().toString());
        map.put("channel", "android");
        map.put("species", "");

        String url = "https://www.lendapp.example/appjson/transferBuy" + HttpUtil.getParams(map);
        startActivity(new Intent(this, WebBrowser.class).putExtra("title", "购买").putExtra("url", url));
        // Finishing here means pressing back in the browser returns to the screen beneath this
        // one, not to this form.
        finish();
    }

    /**
     * 验证
     */
    public boolean check() {
        // Only emptiness is tested, so any non-empty text, including spaces, goes on to purchase.
        if (TextUtils.isEmpty(editText1.getText().toString())) {
            showToast(R.string.HINT_PAY_PWD);
            return false;
        } else {
            return true;
        }
    }
}

/*
 * Wraps each screen's content under a shared title bar, hides the soft keyboard when a touch lands
 * outside the focused EditText, and reads cached user, city and bank data back from shared
 * preferences. initView inflates the parent layout, then inflates the id returned by
 * setContentView() and appends it. The title and button helpers look views up by id, so they work
 * only after a parent layout with those ids is installed. The left and right buttons and the
 * right-hand text route clicks to doLeftButtonEvent and doRightButtonEvent, which subclasses
 * override. Pause and resume are forwarded to the analytics agent.
 */
package com.obtaro.weidai;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtaro.weidai.bean.Bank;
import com.obtaro.weidai.bean.City;
import com.obtaro.weidai.bean.User;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends BaseAppActivity {

    /**
     * Title bar container taken from the parent layout in initView. It stays null until then,
     * which is why hideTitleBar and showTitleBar check for null.
     */
    FrameLayout titleBar;
    /**
     * Subclass content view, set only when setContentView() returns a layout id other than -1.
     */
    View view;
    /**
     * Divider from the parent layout; null until initView runs, hence the null check in
     * hideTopLine.
     */
    View line;



    @Override
    public void initView(Bundle savedInstanceState) {
        // Inflated with a null root, so the content view below gets its size from the explicit
        // MATCH_PARENT params rather than from a parent.
        LinearLayout activity_parent = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_parent, null);
        titleBar = (FrameLayout) activity_parent.findViewById(R.id.title_bar);
        line = activity_parent.findViewById(R.id.line);
        setContentView(activity_parent);
        // -1 is the default from setContentView() and means the subclass has no content layout.
        // setContentView() is called twice here, so an override should return the same id each
        // time.
        if (setContentView() != -1) {
            view = LayoutInflater.from(this).inflate(setContentView(), null);
            activity_parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        hideSupportActionBar();
        // The divider starts hidden, and nothing in this class shows it again.
        line.setVisibility(View.GONE);
        Logger.i("channel -- " + CommonUtils.getChannelsid(this));
    }

    /**
     * Hook for subclasses: return a layout resource id to place under the title bar, or -1 for
     * none. It takes no argument and only reports an id; it does not set any content itself.
     */
    public int setContentView() {
        return -1;
    }


    /**
     * 隐藏系统自带的toolbar
     */
    public void hideSupportActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent expects matching onResume and onPause calls for each activity; both
        // are sent after the platform callbacks.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void setTitle(int resourceid) {
        // -1 leaves the current title unchanged, the same no-value convention the button helpers
        // use.
        if (resourceid != -1) {
            TextView tv_title = (TextView) findViewById(R.id.title);
            tv_title.setText(resourceid);
        }
    }

    public void setTitle(String text) {
        TextView tv_title = (TextView) findViewById(R.id.title);
        tv_title.setText(text);
    }

    public void setTitleSize(int textsize) {
        TextView textView = (TextView) findViewById(R.id.title);
        // Size is in scaled pixels, so 18 becomes 18sp and follows the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
    }


    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    public void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the left image button with its layout-defined image. Clicks go to doLeftButtonEvent,
     * which finishes the activity unless overridden.
     */
    public void setBack() {
        ImageButton tv_left = (ImageButton) findViewById(R.id.left);
        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLeftButtonEvent();

            }
        });

    }

    public ImageButton setBack(int drawble) {
        ImageButton tv_left = (ImageButton) findViewById(R.id.left);
        tv_left.setVisibility(View.VISIBLE);
        // -1 keeps the layout's image but clears the button background; any other value replaces
        // the image and leaves the background as it was.
        if (drawble != -1) {
            tv_left.setImageResource(drawble);
        } else {
            tv_left.setBackgroundDrawable(null);
        }
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLeftButtonEvent();

            }
        });

        // Returned so the caller can adjust the button further.
        return tv_left;

    }

    /**
     * 复写此方法自定义控制左侧按钮事件
     */
    protected void doLeftButtonEvent() {
        finish();
    }

    ;

    /**
     * Same -1 rule as setBack(int), applied to the right image button; clicks go to
     * doRightButtonEvent.
     */
    public ImageButton setRight(int drawble) {

        ImageButton tv_right = (ImageButton) findViewById(R.id.right);
        tv_right.setVisibility(View.VISIBLE);

        if (drawble != -1) {
            tv_right.setImageResource(drawble);
        } else {
            tv_right.setBackgroundDrawable(null);
        }

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRightButtonEvent();
            }
        });

        return tv_right;


    }

    /**
     * Shows the right button with its layout image and background untouched.
     */
    public ImageButton setRight() {

        ImageButton tv_right = (ImageButton) findViewById(R.id.right);
        tv_right.setVisibility(View.VISIBLE);

        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRightButtonEvent();
            }
        });

        return tv_right;

    }

    /**
     * -1 hides the right-hand text and attaches no listener. Otherwise the string resource is
     * shown and clicks go to doRightButtonEvent.
     */
    public TextView setRightText(int resid) {
        TextView textView = (TextView) findViewById(R.id.right2);
        if (resid != -1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(getString(resid));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRightButtonEvent();
                }
            });

        } else {
            textView.setVisibility(View.GONE);
        }
        return textView;
    }

    public TextView setRightText(String resid) {

        TextView textView = (TextView) findViewById(R.id.right2);
        // equals is called on the argument directly, so callers must pass a non-null string. Only
        // the empty string hides the view.
        if (!resid.equals("")) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(resid);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRightButtonEvent();
                }
            });

        } else {
            textView.setVisibility(View.GONE);
        }
        return textView;
    }

    /**
     * Empty by default, so the right button and the right-hand text do nothing when tapped until a
     * subclass overrides this.
     */
    protected void doRightButtonEvent() {
    }

    ;

    /**
     * 是否自动隐藏软键盘
     */
    boolean isAutoHideKeyBoard = true;

    /**
     * false stops dispatchTouchEvent from hiding the keyboard; the focus check itself still runs.
     */
    public void setAutoHideKeyBoard(boolean autoHideKeyBoard) {
        isAutoHideKeyBoard = autoHideKeyBoard;
    }

    /**
     * 判断是否点在当前获得焦点的edittext之外
     */
    public boolean isClickEt(View v, MotionEvent event) {
        boolean isclickEt = false;
        if ((v != null && v instanceof EditText)) {
            int leftd = 0;
            int topd = 0;
            int[] positions = new int[]{0, 0};
            v.getLocationInWindow(positions);

            leftd = positions[0];
            topd = positions[1];

            int btmd = topd + v.getHeight();
            int rightd = leftd + v.getWidth();
            if (!(event.getX() > leftd && event.getX() < rightd && event.getY() > topd && event.getY() < btmd)) {
                isclickEt = true;
            }

        }
        return isclickEt;
    }

    /**
     * On ACTION_DOWN, hides the keyboard when the touch falls outside the focused EditText and
     * auto-hide is on, then dispatches normally. Other actions go straight to the window and fall
     * back to onTouchEvent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatch = true;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isClickEt(v, ev)) {
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && isAutoHideKeyBoard) {
                    // v cannot be null here, because isClickEt returns false for null.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            isDispatch = super.dispatchTouchEvent(ev);
        } else {
            isDispatch = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);

        }
        return isDispatch;

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * The flag is ignored; this behaves exactly like finish().
     */
    public void finish(boolean isAnim) {
        super.finish();
    }

    public void hideTopLine() {
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    public void setTransLucentStatus() {
        // Translucent status bar flags exist only from KitKat on; on older versions the call does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    ;

    /**
     * Rebuilds the user from the JSON cached under USERINFO, or returns a fresh empty User when
     * nothing is cached. Each call yields a new object, so changes to it are not seen by later
     * calls unless the cache is rewritten.
     */
    public User getUser_2() {
        User user = new User();
        String userData = SharePrefUtil.getString(this, "USERINFO", "");
        if (!TextUtils.isEmpty(userData)) {
            user = GsonTools.changeGsonToBean(userData, User.class);
        }
        return user;
    }

    /**
     * Reads the CITY cache written by Main.requestCityList and parses the array under its LIST
     * key. A missing cache or a JSONException leaves the list empty.
     */
    public List<City> getCityist() {
        List<City> cityList = new ArrayList<>();
        String datamsg = SharePrefUtil.getString(this, "CITY", "");
        if (!TextUtils.isEmpty(datamsg)) {
            try {
                JSONObject jsonObject = new JSONObject(datamsg);
                String listmsg = jsonObject.getString("LIST");
                cityList = GsonTools.changeGsonToList(listmsg, City.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return cityList;
    }

    /**
     * BANK holds only the bankList array saved by Main.requestBankList, so it is parsed directly
     * with no wrapper key. Any exception during parsing leaves the list empty.
     */
    public List<Bank> getBankist() {
        List<Bank> bankList = new ArrayList<>();
        String datamsg = SharePrefUtil.getString(this, "BANK", "");
        if (!TextUtils.isEmpty(datamsg)) {
            try {
                bankList = GsonTools.changeGsonToList(datamsg, Bank.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bankList;
    }

}

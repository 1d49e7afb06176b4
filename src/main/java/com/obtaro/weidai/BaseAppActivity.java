package com.obtaro.weidai;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.obtaro.weidai.utils.ToastTool;

/**
 * Base of every screen: onCreate hands over to initView, toasts go through ToastTool, and the
 * transition mode of the screen is applied when it opens and when it finishes. Only framework
 * animations exist here: LEFT and RIGHT slide, every other mode but NONE fades.
 */
public class BaseAppActivity extends AppCompatActivity implements _IBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overrideTransition();
        initView(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }

    @Override
    public void showToast(String text) {
        ToastTool.showToast(text);
    }

    @Override
    public void showToast(int resourceid) {
        ToastTool.showToast(getString(resourceid));
    }

    @Override
    public void hideInputMethod() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public boolean toggleOverridePendingTransition() {
        return getOverridePendingTransitionMode() != TransitionMode.NONE;
    }

    @Override
    public TransitionMode getOverridePendingTransitionMode() {
        return TransitionMode.NONE;
    }

    @Override
    public void finish() {
        super.finish();
        overrideTransition();
    }

    private void overrideTransition() {
        if (!toggleOverridePendingTransition()) {
            return;
        }
        switch (getOverridePendingTransitionMode()) {
            case LEFT:
            case RIGHT:
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            default:
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }
}

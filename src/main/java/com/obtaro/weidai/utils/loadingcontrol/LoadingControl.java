/*
 * Wraps a LoadingView and attaches it to a given parent container as a full-size overlay. show()
 * adds it if needed and resets it to the spinner, success() detaches it, and fail() adds it if
 * needed and switches it to a failure layout. Attachment is checked against the parent on each
 * call, so repeated calls do not add the view twice, while isShow() reports a separate flag.
 */
package com.obtaro.weidai.utils.loadingcontrol;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.brisato.feimao.R;

/**
 * Loading 控制
 */
public class LoadingControl {

    private LoadingView loadingView;
    /**
     * Set by show() and cleared by success() only while the view is attached; fail() leaves it
     * unchanged.
     */
    private boolean isAdd = false;
    private ViewGroup parentView;
    private boolean isShowBackBtn;

    public LoadingControl(ViewGroup parentView, LoadingReloadListener loadingReloadListener) {
        this(parentView, loadingReloadListener, 0);
    }

    public LoadingControl(ViewGroup parentView, LoadingReloadListener loadingReloadListener, int loadingType) {
        this(parentView, loadingReloadListener, loadingType, android.R.color.white, false, false);
    }

    public LoadingControl(ViewGroup parentView, LoadingReloadListener loadingReloadListener, boolean isMarginTop) {
        this(parentView, loadingReloadListener, 0, android.R.color.white, isMarginTop, false);
    }

    public LoadingControl(ViewGroup parentView, LoadingReloadListener loadingReloadListener, boolean isMarginTop, boolean
            isShowBackButton) {
        this(parentView, loadingReloadListener, 0, android.R.color.white, isMarginTop, isShowBackButton);
    }

    /**
     * The shorter constructors default to loading type 0, the white color resource, no top margin
     * and no back button. loadViewBgColor is a color resource id, resolved by LoadingView. With
     * isMarginTop the overlay starts header_height pixels below the parent's top, so it does not
     * cover that band.
     */
    public LoadingControl(ViewGroup parentView, LoadingReloadListener loadingReloadListener, int loadingType, int
            loadViewBgColor, boolean isMarginTop, boolean isShowBackBtn) {
        loadingView = new LoadingView(parentView.getContext(), loadingType, loadViewBgColor, isShowBackBtn);
        loadingView.setOnLoadingReload(loadingReloadListener);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                .MATCH_PARENT);
        if (isMarginTop) {
            int top = loadingView.getResources().getDimensionPixelOffset(R.dimen.header_height);
            layoutParams.setMargins(0, top, 0, 0);
        }
        loadingView.setLayoutParams(layoutParams);
        this.parentView = parentView;
    }

    public void setOnLoadingReloadListener(LoadingReloadListener loadingReload) {
        this.loadingView.setOnLoadingReload(loadingReload);
    }

    /**
     * 开启loading
     */
    public void show() {
        // The view is added only when it is not already a child of parentView, so calling show()
        // twice does not add it twice.
        if (!isHasParent()) {
            parentView.addView(loadingView);
        }
        isAdd = true;
        loadingView.restart();
    }

    public boolean isShow() {
        return isAdd;
    }

    /**
     * loading 成功
     */
    public void success() {
        success(true);
    }

    /**
     * loading 成功
     * @param needAnim 是否需要动画
     */
    public void success(boolean needAnim) {
        // Does nothing when the view is not attached, so calling success() before show() has no
        // effect and leaves isAdd as it was.
        if (isHasParent()) {
            if (needAnim) {
                // The view is detached only when LoadingView runs this callback after its short
                // delay, while isAdd is cleared right away.
                loadingView.loadingSuccess(new LoadingView.LoadingSuccessCallback() {

                    @Override
                    public void onCallBack() {
                        parentView.removeView(loadingView);
                    }
                });
            } else {
                parentView.removeView(loadingView);
            }
            isAdd = false;
        }
    }

    /**
     * loading 失败
     */
    public void fail() {
        if (!isHasParent()) {
            parentView.addView(loadingView);
        }
        loadingView.loadingFail();
    }

    /**
     * loading 失败
     * @param responseCode 状态码
     * @param loadingType 失败状态
     */
    public void fail(int responseCode, int loadingType) {
        if (!isHasParent()) {
            parentView.addView(loadingView);
        }
        loadingView.loadingFail(responseCode, loadingType);
    }

    private boolean isHasParent() {
        return loadingView.getParent() == parentView;
    }
}

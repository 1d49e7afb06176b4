/*
 * Full-screen overlay that shows a frame-animated spinner while loading and swaps it for one of
 * three lazily inflated result layouts: a generic failure, a network failure or a no-content page.
 * Every state change goes through one Handler. Failures and success are posted 50 ms later, and an
 * optional timeout posts a task that shows the failure layout unless a failure has already cleared
 * isRun. restart() drops every pending task and returns to the spinner, and tapping a failure
 * layout calls the reload listener and then restarts.
 */
package com.obtaro.weidai.utils.loadingcontrol;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtaro.weidai.utils.CommonUtils;
import com.brisato.feimao.R;

/**
 * 网络加载 View
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout contentLayout;// 显示内容布局
    private LinearLayout loadingLayout;
    private LinearLayout failLayout;// loading fail
    private LinearLayout networkLayout;// network fail
    private LinearLayout nullLayout;// no found news
    private int type = 0; // loading 类型
    /**
     * Timeout in seconds; zero means restart() arms no timeout.
     */
    private int timeOut = 0;
    /**
     * Gates the timeout task; cleared once a failure is shown so that a stale timeout cannot show
     * it again.
     */
    private boolean isRun = true;
    private AnimationDrawable background;
    private ImageView iv_route;//刷新
    private ImageView ivBack;//返回
    boolean isShowBackBtn = false;

    private LoadingReloadListener onLoadingReload;// 重新加载的回调接口
    private Handler loadHandler = new Handler();
    /**
     * Posted by setTimeOut() and restart(); shows the failure layout through the same 50 ms path
     * as a direct loadingFail().
     */
    private Runnable runnable = new Runnable() { // 超时后显示加载失败
        @Override
        public void run() {
            if (isRun) {
                loadingFail();
            }
        }
    };

    private Context mContext;

    public static final int NEWS_NOFOUND_STYLE_WHITLE = 0;

    public static final int NEWS_NOFOUND_STYLE_DARK = 1;

    private int bgColor;
    private static final int DELEY_TIME = 50;

    /**
     * backgroundColor is a color resource id, resolved here to a color value before initView()
     * paints the content layout.
     */
    public LoadingView(Context context, int type, int backgroundColor, boolean showBackBtn) {
        super(context);

        mContext = context;
        this.type = type;
        bgColor = getResources().getColor(backgroundColor);
        this.isShowBackBtn = showBackBtn;
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads loadingBackground and loadingType from XML. If loadingBackground is absent, bgColor
     * stays 0, a fully transparent color, and the back button stays hidden.
     */
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable
                .LoadingView, defStyle, 0);
        int mCount = typedArray.getIndexCount();

        for (int index = 0; index < mCount; index++) {
            int style = typedArray.getIndex(index);

            switch (style) {
                case R.styleable.LoadingView_loadingBackground:
                    bgColor = typedArray.getColor(style, getResources().getColor(android.R.color.white));
                    break;
                case R.styleable.LoadingView_loadingType:
                    type = typedArray.getInt(style, 0);
                    break;
            }
        }
        typedArray.recycle();
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a root and added below with MATCH_PARENT params, so the inflated layout
        // fills this view.
        View view = inflater.inflate(R.layout.loading_view, null);

        contentLayout = (RelativeLayout) view.findViewById(R.id.loading_id);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_linear);

        // Needs loadingLayout, found just above; the result layouts are still null here, so only
        // the spinner is made visible.
        resInit();

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        iv_route = (ImageView) view.findViewById(R.id.loading_view);
        iv_route.setImageResource(R.drawable.refresh_pull_down_animtion);
        // The drawable set just above is cast to AnimationDrawable and started, so the spinner
        // animates from construction.
        background = (AnimationDrawable) iv_route.getDrawable();
        background.start();

        ivBack = (ImageView) view.findViewById(R.id.loading_back);
        ivBack.setOnClickListener(this);
        ivBack.setVisibility(isShowBackBtn ? View.VISIBLE : View.GONE);

        iv_route.setEnabled(false);

        contentLayout.setBackgroundColor(bgColor);

        addView(view, layoutParams);
    }

    public void setLoadingBg(int backgroundColor) {
        bgColor = getResources().getColor(backgroundColor);
        contentLayout.setBackgroundColor(bgColor);
    }

    /**
     * Arms the timeout at once, replacing any earlier timeout task; for example, 15 gives a 15000
     * ms delay.
     */
    public void setTimeOut(int mTimeOut) {
        timeOut = mTimeOut;
        isRun = true;
        loadHandler.removeCallbacks(runnable);
        loadHandler.postDelayed(runnable, mTimeOut * 1000);
    }

    /**
     * This puts the view back into the loading state and re-arms the timeout only when it is
     * non-zero. A success, failure or timeout still pending from the earlier load is dropped.
     */
    public void restart() {
        loadHandler.removeCallbacksAndMessages(null);
        resInit();

        if (timeOut != 0) {
            isRun = true;
            loadHandler.postDelayed(runnable, timeOut * 1000);
        }
    }

    /**
     * 接口回调
     *
     * @param onLoadingReload
     */
    public void setOnLoadingReload(LoadingReloadListener onLoadingReload) {
        this.onLoadingReload = onLoadingReload;
    }

    /**
     * Hides the view 50 ms later and then runs callback, which must not be null; a restart()
     * within that window cancels both steps.
     */
    public void loadingSuccess(final LoadingSuccessCallback callback) {
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(View.GONE);
                callback.onCallBack();
            }
        }, DELEY_TIME);
    }

    /**
     * 加载失败
     */
    public void loadingFail() {
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayLoadFail();
            }
        }, DELEY_TIME);
    }

    private void delayLoadFail() {
        setVisibility(View.VISIBLE);
        // A non-zero result shows the generic failure layout; zero shows the network failure
        // layout.
        int netState = CommonUtils.isNetworkAvailable(mContext);

        loadingLayout.setVisibility(View.GONE);
        isRun = false;
        loadHandler.removeCallbacks(runnable);

        if (nullLayout != null) {
            nullLayout.setVisibility(View.GONE);
        }

        if (netState != 0) {
            if (networkLayout != null) {
                networkLayout.setVisibility(View.GONE);
            }

            // Inflates the stub on first use. After inflation the stub is no longer in the view
            // tree, so the layout is found by its own id and cached in failLayout.
            if (failLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.view_loading_fail);

                if (viewStub != null) {
                    viewStub.inflate();
                }

                failLayout = (LinearLayout) findViewById(R.id.loading_fail);
                failLayout.setOnClickListener(this);
            }

            failLayout.setVisibility(View.VISIBLE);
        } else {
            if (failLayout != null) {
                failLayout.setVisibility(View.GONE);
            }

            if (networkLayout != null) {
                networkLayout.setVisibility(View.GONE);
            }

            // Same lazy inflation as the failure layout, using the network stub.
            if (networkLayout == null) {
                ViewStub viewStub = (ViewStub) findViewById(R.id.view_network_fail);

                if (viewStub != null) {
                    viewStub.inflate();
                }

                networkLayout = (LinearLayout) findViewById(R.id.network_fail);
                networkLayout.setOnClickListener(this);
            }

            networkLayout.setVisibility(View.VISIBLE);
        }
    }

    public void loadingFail(final int responseCode, final int networkFailStyle) {
        loadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                delayLoadFail(responseCode, networkFailStyle);
            }
        }, DELEY_TIME);
    }

    private void delayLoadFail(final int responseCode, final int networkFailStyle) {
        setVisibility(View.VISIBLE);

        loadingLayout.setVisibility(View.GONE);
        isRun = false;
        loadHandler.removeCallbacks(runnable);

        // Only 417 picks a layout; for other codes the spinner is hidden and the timeout is
        // cancelled, but no result layout is shown.
        switch (responseCode) {
            case 417:
                int layoutId = R.id.network_fail;

                // Both known styles select news_no_found; any other style keeps network_fail as
                // the id to look up.
                switch (networkFailStyle) {
                    case NEWS_NOFOUND_STYLE_WHITLE:
                        layoutId = R.id.news_no_found;
                        break;

                    case NEWS_NOFOUND_STYLE_DARK:
                        layoutId = R.id.news_no_found;
                        break;
                }

                if (networkLayout != null) {
                    networkLayout.setVisibility(View.GONE);
                }

                if (failLayout != null) {
                    failLayout.setVisibility(View.GONE);
                }

                // nullLayout is looked up only once, so the id chosen by the first 417 failure is
                // reused by later ones.
                if (nullLayout == null) {
                    ViewStub viewStub = (ViewStub) findViewById(R.id.view_news_nofound);
                    viewStub.inflate();
                    nullLayout = (LinearLayout) findViewById(layoutId);
                    nullLayout.setOnClickListener(this);
                }

                nullLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 重新加载
     */
    private void resInit() {
        // Shows this view and the spinner and hides every result layout that has been inflated; it
        // does not touch the timeout.
        setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (failLayout != null) {
            failLayout.setVisibility(View.GONE);
        }
        if (networkLayout != null) {
            networkLayout.setVisibility(View.GONE);
        }
        if (nullLayout != null) {
            nullLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loading_fail:
            case R.id.network_fail:
                // Without a listener a tap does nothing, not even restart(); with one, the
                // listener runs first and the view then returns to the spinner.
                if (onLoadingReload != null) {
                    onLoadingReload.onReload();
                    restart();
                }
                break;
            // Finishes the host screen, so the view's context must be an Activity.
            case R.id.loading_back:
                ((Activity) getContext()).finish();
                break;
        }
    }

    /**
     * Run by loadingSuccess() after the view has been hidden.
     */
    public interface LoadingSuccessCallback {
        void onCallBack();
    }
}

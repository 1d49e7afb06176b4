// Stands in for BGARefreshLayout of the BGARefreshLayout library (cn.bingoogolapple.refreshlayout),
// which no registry serves: a FrameLayout around one content view (RecyclerView, ListView,
// ScrollView...) that asks its delegate to refresh on beginRefreshing() or when the content is
// pulled down at its top, and to load more when the content reaches its end.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BGARefreshLayout extends FrameLayout {

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private View mContentView;
    /** Shows "正在刷新..." at the top while refreshing and "正在加载..." at the bottom while loading more. */
    private TextView mStatusView;
    private boolean mIsRefreshing;
    private boolean mIsLoadingMore;
    private float mDownY;
    /** How far a finger has to pull the content, in px, to start a refresh or a load. */
    private final int mPullDistance;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = (int) (60 * getResources().getDisplayMetrics().density);
        mStatusView = new TextView(context);
        mStatusView.setGravity(Gravity.CENTER);
        mStatusView.setTextColor(Color.GRAY);
        mStatusView.setBackgroundColor(0xFFF2F2F2);
        mStatusView.setPadding(0, mPullDistance / 5, 0, mPullDistance / 5);
        mStatusView.setVisibility(View.GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentView = getChildAt(0);
        addView(mStatusView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (mContentView != null) {
            mContentView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The content has been scrolled and shows its end.
                    if (v.canScrollVertically(-1) && !v.canScrollVertically(1)) {
                        beginLoadingMore();
                    }
                }
            });
        }
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The content keeps every touch; the layout only watches how far it was pulled.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - mDownY;
                if (mContentView != null && dy > mPullDistance && !mContentView.canScrollVertically(-1)) {
                    beginRefreshing();
                } else if (mContentView != null && -dy > mPullDistance && !mContentView.canScrollVertically(1)) {
                    beginLoadingMore();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void beginRefreshing() {
        if (mIsRefreshing || mIsLoadingMore) {
            return;
        }
        mIsRefreshing = true;
        showStatus("正在刷新...", Gravity.TOP);
        if (mDelegate != null) {
            mDelegate.onBGARefreshLayoutBeginRefreshing(this);
        }
    }

    private void beginLoadingMore() {
        if (mIsRefreshing || mIsLoadingMore || mDelegate == null
                || mRefreshViewHolder == null || !mRefreshViewHolder.isLoadingMoreEnabled()) {
            return;
        }
        mIsLoadingMore = true;
        showStatus("正在加载...", Gravity.BOTTOM);
        // false means there is nothing more to load, so no load is under way.
        if (!mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            endLoadingMore();
        }
    }

    private void showStatus(String text, int gravity) {
        mStatusView.setText(text);
        mStatusView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        mStatusView.setVisibility(View.VISIBLE);
    }

    public void endRefreshing() {
        mIsRefreshing = false;
        if (!mIsLoadingMore) {
            mStatusView.setVisibility(View.GONE);
        }
    }

    public void endLoadingMore() {
        mIsLoadingMore = false;
        if (!mIsRefreshing) {
            mStatusView.setVisibility(View.GONE);
        }
    }
}

// Stands in for BGANormalRefreshViewHolder of the BGARefreshLayout library
// (cn.bingoogolapple.refreshlayout), which no registry serves: the plain refresh style.
package cn.bingoogolapple.refreshlayout;

import android.content.Context;

public class BGANormalRefreshViewHolder extends BGARefreshViewHolder {

    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}

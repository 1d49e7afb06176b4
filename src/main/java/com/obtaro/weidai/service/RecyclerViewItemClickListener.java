package com.obtaro.weidai.service;

import android.view.View;

/**
 * RecyclerView item点击监听
 */

public interface RecyclerViewItemClickListener {
    /**
     * item点击监听
     * @param view（点击的view）
     * @param position（点击的索引）
     */
    void onItemClick(View view, int position);
}

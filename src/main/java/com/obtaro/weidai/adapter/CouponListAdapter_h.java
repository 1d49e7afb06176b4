/*
 * Works like CouponListAdapter but uses the demo layout and CouponDialogHolder_h; rows only
 * display, so no listener is kept.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.bean.Coupon;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon rows in the demo layout, one CouponDialogHolder_h each, with no click handling.
 */
public class CouponListAdapter_h extends RecyclerView.Adapter {
    Context context;
    List<Coupon> list = new ArrayList<Coupon>();

    LayoutInflater mInflater;

    public CouponListAdapter_h(List<Coupon> list, Context context) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held list reference and redraws all rows; the caller's list is used directly,
     * not copied.
     */
    public void setList(List<Coupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; parent still
        // supplies its layout params.
        View view = mInflater.inflate(R.layout.demo, parent, false);
        return new CouponDialogHolder_h(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so this index is always inside
        // the list.
        Coupon coupon = list.get(position);
        CouponDialogHolder_h viewHolder = (CouponDialogHolder_h) holder;
        viewHolder.fillData(coupon);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

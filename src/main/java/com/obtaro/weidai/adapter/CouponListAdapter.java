/*
 * Turns a list of Coupon objects into tappable rows. onCreateViewHolder inflates one row view,
 * onBindViewHolder fills it through CouponHolder and wires a click, and a tap goes to whatever
 * RecyclerViewItemClickListener has been set. The adapter holds the caller's list itself, so
 * changes to it show only after setList or a notify call.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.CouponHolder;
import com.obtaro.weidai.bean.Coupon;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon rows in item_coupon, one CouponHolder each; a tap reports the row to the listener.
 */
public class CouponListAdapter extends RecyclerView.Adapter {
    Context context;
    List<Coupon> list = new ArrayList<Coupon>();
    RecyclerViewItemClickListener listener;

    LayoutInflater mInflater;

    public CouponListAdapter(List<Coupon> list, Context context) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list reference and redraws every row; the old list is no longer read.
     */
    public void setList(List<Coupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params while
        // RecyclerView adds the view itself.
        View view = mInflater.inflate(R.layout.item_coupon, parent, false);
        return new CouponHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Coupon coupon = list.get(position);
        CouponHolder viewHolder = (CouponHolder) holder;
        viewHolder.fillData(coupon);
        // The click handler is set again on every bind, so a recycled row reports the position it
        // was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so setListener may come after rows are bound;
                // with no listener set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}

/*
 * RecyclerView adapter that shows coupons in the demo layout, binding each Coupon through
 * CouponDialogHolder and reporting row taps to an optional RecyclerViewItemClickListener. setList
 * and setList2 both swap the list and redraw; setList2 also keeps a Handler.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.CouponDialogHolder;
import com.obtaro.weidai.bean.Coupon;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapterDialog extends RecyclerView.Adapter {
    /**
     * Assigned only by setList2, and null until then.
     */
    private Handler mhandle;
    Context context;
    List<Coupon> list = new ArrayList<Coupon>();
    RecyclerViewItemClickListener listener;

    LayoutInflater mInflater;

    public CouponListAdapterDialog(List<Coupon> list, Context context) {
        this.list = list;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setList(List<Coupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setList2(List<Coupon> list, Handler mhandler) {
        this.list = list;
        mhandle = mhandler;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, so the row takes its layout params from
        // the parent while RecyclerView adds it itself.
        View view = mInflater.inflate(R.layout.demo, parent, false);
        return new CouponDialogHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Coupon coupon = list.get(position);
        CouponDialogHolder viewHolder = (CouponDialogHolder) holder;
        viewHolder.fillData(coupon);
        // A new click listener is set on each bind, replacing the one from the holder's earlier
        // row. It reads the listener field at click time, so setListener also reaches rows already
        // shown, and taps before it is set do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //条目点击监听回调接口
                if (listener != null) {
                    // Passes the position captured when this row was bound.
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

/*
 * Shows Msg objects as read-only rows: each new row view is inflated from item_msg and wrapped in
 * a MsgHolder, and binding passes the message at that position to the holder's fillData.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.MsgHolder;
import com.obtaro.weidai.bean.Msg;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows in item_msg, one MsgHolder each, with no click handling.
 */
public class MsgAdapter extends RecyclerView.Adapter {

    Context context;
    List<Msg> msgs = new ArrayList<>();
    LayoutInflater mInflater;

    public MsgAdapter(Context context, List<Msg> msgs) {
        this.context = context;
        this.msgs = msgs;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the held list and redraws every row; the caller's list is kept, not copied.
     */
    public void setMsgs(List<Msg> msgs) {
        this.msgs = msgs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_msg, parent, false);
        return new MsgHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Msg msg = msgs.get(position);
        // The cast holds because onCreateViewHolder only ever makes MsgHolder instances.
        MsgHolder viewHolder = (MsgHolder) holder;
        viewHolder.fillData(msg);
    }

    @Override
    public int getItemCount() {
        return msgs.size();
    }
}

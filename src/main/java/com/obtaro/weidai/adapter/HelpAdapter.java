/*
 * RecyclerView adapter for help entries. Rows come from item_help, and HelpHolder receives each
 * entry together with a last-row flag, the click listener and the position. setObjs replaces the
 * entries and redraws.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.HelpHolder;
import com.obtaro.weidai.bean.HelpObj;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class HelpAdapter extends RecyclerView.Adapter {
    Context context;
    RecyclerViewItemClickListener listener;
    LayoutInflater mInflater;
    List<HelpObj> objs = new ArrayList<HelpObj>();

    public HelpAdapter(Context context, List<HelpObj> objs) {
        this.context = context;
        this.objs = objs;
        mInflater = LayoutInflater.from(context);
    }

    public void setObjs(List<HelpObj> objs) {
        this.objs = objs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_help, parent, false);
        return new HelpHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        HelpObj obj = objs.get(position);
        HelpHolder viewHolder = (HelpHolder) holder;
        // The last-row flag is true only at the final index: with 4 entries, position 3 gets true
        // and positions 0 to 2 get false. The listener is passed as it is at bind time, so rows
        // bound before setListener receive null until they are bound again.
        viewHolder.fillData(obj, position == objs.size() - 1, listener, position);
    }

    @Override
    public int getItemCount() {
        return objs.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}

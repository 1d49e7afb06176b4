/*
 * Feeds a RecyclerView with ProjectObj rows, each inflated from item_debent and filled by
 * DebentHolder. The list given to the constructor or to setObjs is the backing data: getItemCount
 * reports its size, and onBindViewHolder reads the element at the bound position. Row taps are
 * passed to an optional listener set through setListener.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.DebentHolder;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectsDebentAdapter extends RecyclerView.Adapter{

    Context context;
    List<ProjectObj> objs = new ArrayList<>();
    LayoutInflater mInflater;

    RecyclerViewItemClickListener listener;

    public ProjectsDebentAdapter(Context context, List<ProjectObj> objs){
        this.context = context;
        this.objs = objs;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the backing list by reference, without copying, and redraws every row through
     * notifyDataSetChanged.
     */
    public void setObjs(List<ProjectObj> objs){
        this.objs = objs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_debent,parent,false);
        return new DebentHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ProjectObj obj = objs.get(position);
        DebentHolder viewHolder = (DebentHolder)holder;

        viewHolder.fillData(obj);

        // The handler captures the position at bind time and is replaced on each rebind. With no
        // listener set, taps do nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)listener.onItemClick(view,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return objs.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}

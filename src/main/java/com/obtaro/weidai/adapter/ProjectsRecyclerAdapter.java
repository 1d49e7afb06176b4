/*
 * Feeds a RecyclerView with ProjectObj rows inflated from item_project and filled by
 * ProjectsHolder. It has the same list handling and click flow as the other project adapter. It
 * also passes each row the isN flag fixed at construction, plus a flag marking the first row.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.ProjectsHolder;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class ProjectsRecyclerAdapter extends RecyclerView.Adapter {

    Context context;
    List<ProjectObj> objs = new ArrayList<>();
    LayoutInflater mInflater;

    /**
     * Set only by the constructor and handed unchanged to every ProjectsHolder.fillData call.
     */
    boolean isN = true;

    RecyclerViewItemClickListener listener;

    public ProjectsRecyclerAdapter(List<ProjectObj> objs,Context context,boolean isN){
        this.objs = objs;
        this.context = context;
        this.isN = isN;
        mInflater = LayoutInflater.from(context);
    }

    public void setObjs(List<ProjectObj> objs){
        this.objs = objs;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.item_project,parent,false);

        return new ProjectsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        ProjectObj projectObj = objs.get(position);
        ProjectsHolder viewHolder = (ProjectsHolder)holder;

        // The third argument is true only for position 0, which lets the holder treat the first
        // row differently.
        viewHolder.fillData(projectObj,isN,position == 0);

        // The listener is rebuilt on every bind with the current position; a null listener makes
        // the tap a no-op.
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

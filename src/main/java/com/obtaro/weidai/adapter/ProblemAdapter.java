/*
 * RecyclerView adapter listing News items in the item_news layout through ProblemHolder. Taps go
 * to an optional RecyclerViewItemClickListener along with the row position, and setNewses replaces
 * the list and redraws.
 */
package com.obtaro.weidai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.ProblemHolder;
import com.obtaro.weidai.bean.News;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends RecyclerView.Adapter {
    List<News> newses = new ArrayList<News>();
    RecyclerViewItemClickListener listener;

    public ProblemAdapter(List<News> newses) {
        this.newses = newses;
    }

    public void setNewses(List<News> newses) {
        this.newses = newses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflater comes from the parent's context, since no Context is stored.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ProblemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        News news = newses.get(position);
        ProblemHolder viewHolder = (ProblemHolder) holder;
        viewHolder.fillData(news);
        // Replaces the click listener on each bind. The null check runs at click time, so taps
        // before setListener are ignored and a later setListener reaches rows already shown.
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
        return newses.size();
    }

    public void setListener(RecyclerViewItemClickListener listener) {
        this.listener = listener;
    }
}

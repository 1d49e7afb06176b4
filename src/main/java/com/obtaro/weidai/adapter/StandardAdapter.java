/*
 * Lists a project's Protoco agreements as tappable rows. Each row is inflated from item_standard
 * and filled by StandadHolder, and a tap sends the view and its position to the StandarClient
 * given to setListener. The constructor's list is held directly, and there is no setter for a new
 * one.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.bean.Protoco;
import com.obtaro.weidai.service.StandarClient;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Agreement rows in item_standard, one StandadHolder each; a tap reports the row to the listener.
 */
public class StandardAdapter extends RecyclerView.Adapter {

    Context context;
    List<Protoco> list = new ArrayList<>();
    StandarClient listener;
    LayoutInflater mInflater;

    public StandardAdapter(Context context, List<Protoco> list) {
        this.context = context;
        this.list = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setListener(StandarClient listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_standard, parent, false);
        return new StandadHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Protoco protoco = list.get(position);
        StandadHolder viewHolder = (StandadHolder) holder;
        viewHolder.fillData(protoco);
        // Set on every bind so a recycled row carries its current position; the listener field is
        // read at tap time, so a later setListener still applies and a null one makes taps do
        // nothing.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
}

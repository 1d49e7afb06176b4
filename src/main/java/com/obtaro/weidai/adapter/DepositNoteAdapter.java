/*
 * RecyclerView adapter that inflates item_recharge_note for each row and hands the DepositNote at
 * that position to DepositNoteHolder to fill. setList replaces the list and redraws.
 */
package com.obtaro.weidai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.DepositNoteHolder;
import com.obtaro.weidai.bean.DepositNote;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class DepositNoteAdapter extends RecyclerView.Adapter {
    List<DepositNote> list = new ArrayList<DepositNote>();

    public DepositNoteAdapter(List<DepositNote> list) {
        this.list = list;
    }

    public void setList(List<DepositNote> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Takes the inflater from the parent's context, so the adapter needs no Context of its
        // own.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_note, parent, false);
        return new DepositNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DepositNote depositNote = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates DepositNoteHolder.
        DepositNoteHolder viewHolder = (DepositNoteHolder) holder;
        viewHolder.fillData(depositNote);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

/*
 * Shows RechargeNote entries in a RecyclerView. Each row is inflated from item_recharge_note,
 * wrapped in a RechargeNoteHolder and filled from the note at its position. The rows have no click
 * handling.
 */
package com.obtaro.weidai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.RechargeNoteHolder;
import com.obtaro.weidai.bean.RechargeNote;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class RechargeNoteAdapter extends RecyclerView.Adapter {

   List<RechargeNote> list = new ArrayList<>();

    public RechargeNoteAdapter(List<RechargeNote> list){
        this.list = list;
    }

    /**
     * Swaps in the new list by reference and redraws all rows via notifyDataSetChanged.
     */
    public void setList(List<RechargeNote> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context because this adapter keeps no Context of
        // its own. attachToRoot false leaves adding the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_note,parent,false);
        return new RechargeNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        RechargeNote note = list.get(position);
        RechargeNoteHolder viewHolder = (RechargeNoteHolder)holder;

        viewHolder.fillData(note);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}

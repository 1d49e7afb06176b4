/*
 * RecyclerView adapter over a list of Fund records. Each row is inflated from item_investnote and
 * filled by FundHolder, and setFunds swaps the list and redraws.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.FundHolder;
import com.obtaro.weidai.bean.Fund;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class FundAdapter extends RecyclerView.Adapter {

    List<Fund> funds = new ArrayList<Fund>();
    Context context;
    LayoutInflater mInflater;

    public FundAdapter(List<Fund> funds, Context context) {
        this.funds = funds;
        this.context = context;
        // Built once from the constructor's context and reused for every row.
        mInflater = LayoutInflater.from(context);
    }

    public void setFunds(List<Fund> funds) {
        this.funds = funds;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_investnote, parent, false);
        return new FundHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row data comes from the current list, so after setFunds the rows rebound by the redraw
        // show the new funds.
        Fund fund = funds.get(position);
        FundHolder viewHolder = (FundHolder) holder;
        viewHolder.fillData(fund);
    }

    @Override
    public int getItemCount() {
        return funds.size();
    }

}

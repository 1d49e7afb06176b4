/*
 * Lists Record entries in a RecyclerView. Rows are inflated from item_record with an inflater
 * built once from the constructor's context, then filled by ProjectRecordHolder from the record at
 * each position. setRecordList replaces the data and triggers a full redraw.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.ProjectRecordHolder;
import com.obtaro.weidai.bean.Record;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class RecyclerProjectRecordAdapter extends RecyclerView.Adapter {

    Context context;
    List<Record> recordList = new ArrayList<>();
    LayoutInflater mInflater;

    public RecyclerProjectRecordAdapter(Context context,List<Record> recordList){
        this.context = context;
        this.recordList = recordList;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list itself rather than a copy, so changes made to it later only show after
     * another notify call.
     */
    public void setRecordList(List<Record> recordList){
        this.recordList = recordList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies item_record's layout params while leaving
        // the RecyclerView to add the view.
        View view = mInflater.inflate(R.layout.item_record,parent,false);
        return new ProjectRecordHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Record record = recordList.get(position);
        ProjectRecordHolder viewHolder = (ProjectRecordHolder)holder;

        viewHolder.fillData(record);

    }

    @Override
    public int getItemCount() {
        return recordList.size();
    }
}

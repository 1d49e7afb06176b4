/*
 * RecyclerView adapter for investment note records. Each row from item_invest_note_1 is filled by
 * InvestNoteHolder, and tapping a row opens ProjectDetail2. The tap copies fields from the
 * InvestNote into a new ProjectObj and passes that object in the Intent.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.adapter.holder.InvestNoteHolder;
import com.obtaro.weidai.bean.InvestNote;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Projects.ProjectDetail2;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class InvestNoteAdapter extends RecyclerView.Adapter {
    List<InvestNote> investNotes = new ArrayList<InvestNote>();
    Context context;
    LayoutInflater mInflater;

    public InvestNoteAdapter(List<InvestNote> investNotes, Context context) {
        this.investNotes = investNotes;
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    public void setInvestNotes(List<InvestNote> investNotes) {
        this.investNotes = investNotes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_invest_note_1, parent, false);
        return new InvestNoteHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so the click listener below can read this row's note.
        final InvestNote investNote = investNotes.get(position);
        InvestNoteHolder viewHolder = (InvestNoteHolder) holder;
        viewHolder.fillData(investNote);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转项目详情
                ProjectObj obj = new ProjectObj();
                // Copies the id, title, remaining amount, period, scale, rate and borrow amount.
                // Other ProjectObj fields stay at their defaults, so the detail screen receives
                // only these.
                obj.setLssuingId(investNote.getLssuingId());
                obj.setTitle(investNote.getTitle());
                obj.setShengyumoney(investNote.getShengyumoney());
                obj.setPeriodTime(investNote.getPeriodTime());
                obj.setScale(investNote.getScale());
                obj.setRate(investNote.getRate());
                obj.setBorrowMoney(investNote.getBorrowMoney());

                // The extra key is the simple class name "ProjectObj", and the receiving screen
                // must use the same key to read the object back.
                context.startActivity(new Intent(context, ProjectDetail2.class)
                        .putExtra(ProjectObj.class.getSimpleName(), obj));
            }
        });
    }

    @Override
    public int getItemCount() {
        return investNotes.size();
    }
}

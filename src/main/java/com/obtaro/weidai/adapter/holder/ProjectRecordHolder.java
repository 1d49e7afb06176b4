/*
 * Fills a record row with the user name, amount and time from a Record, set as given with no
 * labels or formatting.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Record;
import com.brisato.feimao.R;

public class ProjectRecordHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView user;
    TextView money;
    TextView tm;

    public ProjectRecordHolder(View itemView) {
        super(itemView);

        context = itemView.getContext();

        user = (TextView) itemView.findViewById(R.id.tv_usr);
        money = (TextView) itemView.findViewById(R.id.tv_money);
        tm = (TextView) itemView.findViewById(R.id.tv_tm);
    }

    /**
     * Each call overwrites all three views, so a recycled holder keeps nothing from its previous
     * Record.
     */
    public void fillData(Record record){
        user.setText(record.getUserName());
        money.setText(record.getMoney());
        tm.setText(record.getTime());
    }
}

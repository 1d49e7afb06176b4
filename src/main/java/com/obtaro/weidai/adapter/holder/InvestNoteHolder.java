/*
 * Fills an investment record row with the project title, amount, rate, tender time and return
 * time, each behind a fixed label.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.InvestNote;
import com.brisato.feimao.R;

public class InvestNoteHolder extends RecyclerView.ViewHolder{

    Context context;

    TextView tvProject;
    TextView tvMoney;
    TextView tvRate; //利率、
    TextView tvTm; //投资日期
    TextView tvDate; //回款日期

    public InvestNoteHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvProject = (TextView) itemView.findViewById(R.id.tv_project);
        tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        tvRate = (TextView) itemView.findViewById(R.id.tv_rate); //利率、
        tvTm = (TextView) itemView.findViewById(R.id.tv_tm); //投资日期
        tvDate = (TextView) itemView.findViewById(R.id.tv_date); //回款日期
    }

    /**
     * Each getter's value is joined to its label by string concatenation, so a null value shows as
     * the text "null" instead of throwing.
     */
    public void fillData(InvestNote investNote){
        tvProject.setText("投资项目："+investNote.getTitle());
        tvMoney.setText("投资金额："+investNote.getMoney());
        tvRate.setText("项目利率："+investNote.getRate());
        tvTm.setText("投资日期："+investNote.getTenderTime());
        tvDate.setText("回款日期："+investNote.getEveryReturnTime());
    }

}

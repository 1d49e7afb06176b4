package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Fund;
import com.brisato.feimao.R;

public class FundHolder extends RecyclerView.ViewHolder{

    Context context;

    TextView tvProject;
    TextView tvMoney;
    TextView tvRate;
    TextView tvTm;
    TextView tvIntro;

    public FundHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // These names do not match what the views show: tvProject holds the change amount, tvMoney
        // the frozen amount and tvRate the available balance.
        tvProject = (TextView) itemView.findViewById(R.id.tv_1);
        tvMoney = (TextView) itemView.findViewById(R.id.tv_2);
        tvRate = (TextView) itemView.findViewById(R.id.tv_3);
        tvTm = (TextView) itemView.findViewById(R.id.tv_4);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_5);
    }

    /**
     * String concatenation turns a null value into the text "null" instead of failing.
     */
    public void fillData(Fund fund){

        tvProject.setText("变动金额："+fund.getAffectMoney());
        tvMoney.setText("冻结金额："+fund.getFrozenMoney());
        tvRate.setText("可用金额："+fund.getAvailableBalance());
        tvTm.setText("时间： "+fund.getOccurTime());
        tvIntro.setText(fund.getIntroduction());
    }
}

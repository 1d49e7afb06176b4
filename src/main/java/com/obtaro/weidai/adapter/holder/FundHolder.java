/*
 * Fills a fund-change row with the affected, frozen and available amounts, the time and an
 * introduction, each in its own TextView behind a fixed label.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Fund;
import com.brisato.feimao.R;

public class FundHolder extends RecyclerView.ViewHolder{

    Context context;

    TextView tvAffectMoney;
    TextView tvFrozenMoney;
    TextView tvAvailableBalance;
    TextView tvTm;
    TextView tvIntro;

    public FundHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        // The fields map in order to ids tv_1 through tv_5: tv_1 is the affected amount, tv_2
        // frozen, tv_3 available, tv_4 time and tv_5 introduction. The layout must keep that
        // meaning for each id.
        tvAffectMoney = (TextView) itemView.findViewById(R.id.tv_1);
        tvFrozenMoney = (TextView) itemView.findViewById(R.id.tv_2);
        tvAvailableBalance = (TextView) itemView.findViewById(R.id.tv_3);
        tvTm = (TextView) itemView.findViewById(R.id.tv_4);
        tvIntro = (TextView) itemView.findViewById(R.id.tv_5);
    }

    public void fillData(Fund fund){

        tvAffectMoney.setText("变动金额："+fund.getAffectMoney());
        tvFrozenMoney.setText("冻结金额："+fund.getFrozenMoney());
        tvAvailableBalance.setText("可用金额："+fund.getAvailableBalance());
        tvTm.setText("时间： "+fund.getOccurTime());
        tvIntro.setText(fund.getIntroduction());
    }
}

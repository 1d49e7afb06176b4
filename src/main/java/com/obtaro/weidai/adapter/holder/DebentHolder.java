/*
 * Fills a row with a ProjectObj's rate, total amount and price. A status label and background are
 * chosen from its state and transfer fields.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.brisato.feimao.R;

public class DebentHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView tvRate;

    TextView tv_Money;
    TextView tv_TotalMoney;

    TextView tv_state;

    public DebentHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
        tv_TotalMoney = (TextView) itemView.findViewById(R.id.tv_totalMoney);
        tv_Money = (TextView) itemView.findViewById(R.id.tv_money);
        tv_state = (TextView) itemView.findViewById(R.id.tv_status);
    }

    public void fillData(ProjectObj obj){

        // Passes the rate, a "%" suffix and 2.0F to FomartTextUtil.formatTextSize and shows the
        // returned text.
        tvRate.setText(FomartTextUtil.formatTextSize(context,obj.getRate(), "%", 2.0F));
        tv_TotalMoney.setText("项目总额："+obj.getBorrowMoney());
        tv_Money.setText("认购价格："+obj.getMoney());

        // State "2" wins regardless of transfer. Otherwise transfer "3" gives the same grey
        // finished label, and any other value gives the light-blue in-progress label. For example,
        // state "1" with transfer "3" is grey, while state "1" with transfer "1" is light blue.
        if (obj.getState().equals("2")){
            tv_state.setText("已完成");
            tv_state.setBackgroundResource(R.drawable.rect_gray_conner_bg);
        }else{
            if (obj.getTransfer().equals("3")){
                tv_state.setText("已完成");
                tv_state.setBackgroundResource(R.drawable.rect_gray_conner_bg);
            } else{
                tv_state.setText("转让中");
                tv_state.setBackgroundResource(R.drawable.rect_light_blue_conner_bg);
            }
        }
    }
}

/*
 * Binds a Coupon to a dialog row. The content text is split at its parentheses into a main part
 * and a bracketed part. The row's label depends on the coupon type, and the expiry time is shown
 * with a fixed prefix.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Coupon;
import com.brisato.feimao.R;


public class CouponDialogHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView tvMoney;
    TextView tvTm;  //time

    TextView tv_2;
    TextView tv_last_text;

    TextView tv_3;
    public CouponDialogHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        tvTm = (TextView) itemView.findViewById(R.id.tv_time);
        tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
        tv_last_text = (TextView) itemView.findViewById(R.id.tv_last_text);

        tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
    }

    /**
     * Any exception, such as content without "(" or a null type, is printed. It happens before any
     * setText call, so all four views keep their previous text.
     */
    public void fillData(Coupon coupon){

        try {
            String content = coupon.getContent();
            // For example, content "abc(10)" yields "abc" here and "(10)" below; the second part
            // runs from the first "(" through the last ")".
            String content1 = content.substring(0,content.indexOf("("));

            String s3 = content.substring(content.indexOf("("),content.lastIndexOf(")")+1);
            if (coupon.getType().equals("1")){
                tvMoney.setText("优惠红包");
            }
            else if (coupon.getType().equals("2")){
                tvMoney.setText("加息"+coupon.getAcvalue());
            }
            else{
                tvMoney.setText("抵用券"+coupon.getAcvalue());
            }

            tv_2.setText(content1);

            tvTm.setText("有效期至"+coupon.getTime());

            tv_last_text.setText(s3);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

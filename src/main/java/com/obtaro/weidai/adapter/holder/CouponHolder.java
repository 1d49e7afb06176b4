/*
 * Binds a Coupon to a list row. The type picks the labels for tvMoney and tvType: type "1" shows a
 * fixed label with no amount, type "2" prefixes the acvalue, and any other type wraps the acvalue
 * with a 元 suffix. Content and expiry time are shown for every type.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Coupon;
import com.brisato.feimao.R;

public class CouponHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView tvMoney;
    TextView tvTm;
    TextView tvType;
    TextView tvContent;

    public CouponHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        tvType = (TextView) itemView.findViewById(R.id.tv_type);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
        tvTm = (TextView) itemView.findViewById(R.id.tv_tm);
    }

    public void fillData(Coupon coupon){

        // equals is called on getType, so a null type throws here. Each branch sets both tvMoney
        // and tvType, so a recycled row never keeps an old label.
        if (coupon.getType().equals("1")){
            tvMoney.setText("优惠红包");
            tvType.setText("红包");
        }
        else if (coupon.getType().equals("2")){
            tvMoney.setText("加息"+coupon.getAcvalue());
            tvType.setText("加息券");
        }
        else{
            tvMoney.setText("抵现"+coupon.getAcvalue()+"元");
            tvType.setText("抵用券");
        }

        tvContent.setText(coupon.getContent());

        tvTm.setText("有效期至"+coupon.getTime());
    }
}

/*
 * Row holder for a coupon list. It finds its text views once from the item view, and fillData
 * writes one Coupon's label, content and expiry date into them.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Coupon;
import com.brisato.feimao.R;

class CouponDialogHolder_h extends RecyclerView.ViewHolder {
    Context context;
    TextView tvMoney;//优惠的钱数，显示在左上角
    TextView tvTm;//使用截止日期
    TextView tv_2;//优惠内容
    TextView tv_last_text;//使用时的显示文字：使用优惠券：加息
    TextView tv_3;//暂时没用到的控件

    public CouponDialogHolder_h(View itemView) {
        super(itemView);
        context = itemView.getContext();
        tvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        tvTm = (TextView) itemView.findViewById(R.id.tv_time);
        tv_2 = (TextView) itemView.findViewById(R.id.tv_2);
        tv_last_text = (TextView) itemView.findViewById(R.id.tv_last_text);
        tv_3 = (TextView) itemView.findViewById(R.id.tv_3);
    }

    /**
     * Picks labels by type. "1" shows a fixed red-packet title on top with the value only in the
     * bottom text; "2" shows an interest label with the value in both; any other type shows
     * voucher labels with the value. For type "2" and value "1%" the top reads 加息1%. Any exception
     * is caught and printed, so a failure leaves the views not yet set showing their earlier text.
     */
    public void fillData(Coupon coupon) {
        try {
            if (coupon.getType().equals("1")) {
                tvMoney.setText("优惠红包");
                tv_last_text.setText("优惠红包" + coupon.getAcvalue());
            } else if (coupon.getType().equals("2")) {
                tv_last_text.setText("加息" + coupon.getAcvalue());
                tvMoney.setText("加息" + coupon.getAcvalue());
            } else {
                tv_last_text.setText("抵用红包" + coupon.getAcvalue());
                tvMoney.setText("抵用券" + coupon.getAcvalue());
            }
            tv_2.setText(coupon.getContent());
            tvTm.setText("有效期至" + coupon.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

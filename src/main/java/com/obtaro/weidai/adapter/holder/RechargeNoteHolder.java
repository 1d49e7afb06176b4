/*
 * Fills one recharge record row: a status label chosen from the status code, the time as received,
 * and the amount with a plus sign and a currency suffix.
 */
package com.obtaro.weidai.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.RechargeNote;
import com.brisato.feimao.R;

public class RechargeNoteHolder extends  RecyclerView.ViewHolder {
    TextView textView1,textView2, textView3;
    public RechargeNoteHolder(View itemView) {
        super(itemView);
        textView1 = (TextView)itemView.findViewById(R.id.textView1);
        textView2 = (TextView)itemView.findViewById(R.id.textView2);
        textView3 = (TextView)itemView.findViewById(R.id.textView3);
    }
    public void fillData(RechargeNote note){
        // Codes "1", "2" and "3" each select a label; any other value, including empty, leaves
        // textView1 with the text it already had.
        if ( "1".equals(note.getRechargeStatus())){
            textView1.setText("已生效");
        }else if ("2".equals(note.getRechargeStatus())){
            textView1.setText("失败");
        }else if ("3".equals(note.getRechargeStatus())){
            textView1.setText("在审核");
        }
        textView2.setText(note.getRechargeTime());
        textView3.setText("+"+note.getRechargeAmount()+"元");
    }
}

/*
 * Fills a three-text row from a DepositNote: a status label chosen by its state, the occur time,
 * and the affected amount shown with a leading minus and a 元 suffix.
 */
package com.obtaro.weidai.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.DepositNote;
import com.brisato.feimao.R;

public class DepositNoteHolder extends RecyclerView.ViewHolder {

    TextView textView1;
    TextView textView2;
    TextView textView3;

    public DepositNoteHolder(View itemView) {
        super(itemView);

        textView1 = (TextView) itemView.findViewById(R.id.textView1);
        textView2 = (TextView) itemView.findViewById(R.id.textView2);
        textView3 = (TextView) itemView.findViewById(R.id.textView3);
    }

    public void fillData(DepositNote note){
        // Calling equals on the constant tolerates a null state. Null, like any value other than
        // "1", "2" or "3", falls to the last branch.
        if ("1".equals(note.getState())){
            textView1.setText("在审核");
        } else if ("2".equals(note.getState())){
            textView1.setText("提现成功");
        } else if ("3".equals(note.getState())){
            textView1.setText("提现失败");
        } else {
            textView1.setText("已提交");
        }
        textView2.setText(note.getOccurTime());
        // For example, an affected money of "100" is shown as "-100元".
        textView3.setText("-"+note.getAffectMoney()+"元");
    }
}

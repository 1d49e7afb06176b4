/*
 * Fills a message row with its title, receive time and content, taken straight from the Msg
 * getters with no formatting.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Msg;
import com.brisato.feimao.R;

public class MsgHolder extends RecyclerView.ViewHolder {

    Context context;

    TextView tvTitle;
    TextView tvTm;
    TextView tvContent;
    public MsgHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();

        tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        tvTm = (TextView) itemView.findViewById(R.id.tv_tm);
        tvContent = (TextView) itemView.findViewById(R.id.tv_content);
    }

    /**
     * All three texts are set on every call, so a recycled holder shows nothing from its previous
     * Msg.
     */
    public void fillData(Msg msg){
        tvTitle.setText(msg.getTitle());
        tvTm.setText(msg.getReceiveTime());
        tvContent.setText(msg.getContent());
    }
}

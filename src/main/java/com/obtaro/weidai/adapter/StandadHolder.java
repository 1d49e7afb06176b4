/*
 * Holds one row that shows a Protoco's title in its tv_RecyclerView text view.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.Protoco;
import com.brisato.feimao.R;

class StandadHolder extends RecyclerView.ViewHolder {

    TextView tv_line;
    Context context = itemView.getContext();

    /**
     * Field initializers run right after super(view) stores itemView, so this lookup and the
     * context above both see the row view.
     */
    TextView tv_view = (TextView) itemView.findViewById(R.id.tv_RecyclerView);
    public StandadHolder(View view){
        super(view);
        tv_line = (TextView) itemView.findViewById(R.id.tv_line);

    }

    public void fillData(Protoco protoco){

        tv_view.setText(protoco.getTitle());

    }
}

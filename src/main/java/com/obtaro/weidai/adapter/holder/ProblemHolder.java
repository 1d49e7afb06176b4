/*
 * Shows a News item's title in a single TextView and logs that title through Logger every time a
 * row is bound.
 */
package com.obtaro.weidai.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtaro.weidai.bean.News;
import com.obtaro.weidai.utils.Logger;
import com.brisato.feimao.R;

public class ProblemHolder extends RecyclerView.ViewHolder{

    TextView tv;
    public ProblemHolder(View itemView) {
        super(itemView);
        tv = (TextView) itemView.findViewById(R.id.tv_1);
    }

    public void fillData(News problems){
        Logger.i("title -- "+problems.getTitle());
        tv.setText(problems.getTitle());
    }
}

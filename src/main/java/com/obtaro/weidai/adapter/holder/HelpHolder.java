/*
 * Shows a HelpObj's title on a button and hides the divider line under the last row.
 */
package com.obtaro.weidai.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.obtaro.weidai.bean.HelpObj;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.brisato.feimao.R;

public class HelpHolder extends RecyclerView.ViewHolder{

    Button button;
    View line;
    public HelpHolder(View itemView) {
        super(itemView);
        button = (Button) itemView.findViewById(R.id.button);
        line = itemView.findViewById(R.id.line);
    }

    /**
     * Clicks are taken on the button, not on itemView, and report the position the caller passes
     * in. Each bind replaces the previous click handler, and a null listener makes taps do
     * nothing.
     */
    public void fillData(HelpObj obj,boolean isLast, final RecyclerViewItemClickListener listener, final int postion){

        button.setText(obj.getNewTitle());
        line.setVisibility(isLast?View.GONE:View.VISIBLE);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener!=null)listener.onItemClick(view,postion);
            }
        });
    }
}

/*
 * Binds one loan project to a list row: the constructor looks up the row's views once and keeps
 * them in fields, and fillData then writes a ProjectObj's title, rate, term, progress and a type
 * badge into them. The type image, the progress views and the badge are set on both sides of each
 * test, so a row that is reused shows none of the previous project's values.
 */
package com.obtaro.weidai.adapter.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.obtaro.weidai.widgets.IndicateProgressView;
import com.haozhang.lib.SlantedTextView;
import com.brisato.feimao.R;

public class ProjectsHolder extends RecyclerView.ViewHolder {
    TextView tvRate;
    TextView title;
    TextView tmc;
    /**
     * Taken from the item view in the constructor and reused by fillData when formatting the rate
     * text.
     */
    Context context;
    ProgressBar progressBar;
    TextView progress;
    ImageView imageView;
    IndicateProgressView progressView;
    ImageView imageView1;
    SlantedTextView tv;
    public ProjectsHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        this.tvRate = (TextView) itemView.findViewById(R.id.tv_rate);
        this.title = (TextView) itemView.findViewById(R.id.title);
        this.tmc = (TextView) itemView.findViewById(R.id.tmc);
        this.progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
        this.progress = (TextView) itemView.findViewById(R.id.progress);
        // Gives the rate view a formatted text before any fillData call; the size argument here is
        // 2f, while fillData passes 1.7f.
        tvRate.setText(FomartTextUtil.formatTextSize(context,"10.0","%",2f));
        imageView1 = (ImageView) itemView.findViewById(R.id.imageView_1);
        imageView = (ImageView) itemView.findViewById(R.id.imageView1);
        progressView = (IndicateProgressView) itemView.findViewById(R.id.indicate_progress);
        tv = (SlantedTextView) itemView.findViewById(R.id.textView7);
    }
    /**
     * isN picks which of the two mipmap images imageView shows; the project's scale drives both
     * progress views and the percentage text.
     */
    public void fillData(ProjectObj obj,boolean isN,boolean isFirst){
        if(isN) {
            imageView.setImageResource(R.mipmap.sanlie);
        } else {
            imageView.setImageResource(R.mipmap.xin);
        }
        imageView1.setVisibility(View.GONE);
        title.setText(obj.getTitle());
        tvRate.setText(FomartTextUtil.formatTextSize(context, obj.getRate(), "%", 1.7f));
        tmc.setText("借款期限：" + obj.getPeriodTime());
        // With an empty scale the progress views go back to their empty state, since the holder
        // may have shown another project before.
        if (!TextUtils.isEmpty(obj.getScale())) {
            // The scale string is parsed as a float and cut to an int for the bar, so "66.7" gives
            // 66, while the text view shows the string as received, "66.7%".
            progressBar.setProgress((int) Float.parseFloat(obj.getScale()));
            progress.setText(obj.getScale() + "%");
            progressView.setMax(100);
            progressView.setProgress((int) Float.parseFloat(obj.getScale()));
        } else {
            progressBar.setProgress(0);
            progress.setText("");
            progressView.setProgress(0);
        }
        // The slanted badge is shown only when lssuingType is exactly "7"; any other value,
        // including empty, hides it.
        if("7".equals(obj.getLssuingType())){
            tv.setVisibility(View.VISIBLE);
        }else {
            tv.setVisibility(View.GONE);
        }

        // remaining loan amount; the result is not used, so a borrowMoney that is empty or not a
        // number is skipped
        try {
            if (!TextUtils.isEmpty(obj.getScale())){
                // Example: borrowMoney "10000" and scale "25" give 10000 * (100 - 25) / 100 = 7500.
                float f = Float.parseFloat(obj.getBorrowMoney())*(100-Float.parseFloat(obj.getScale()))/100;
                CommonUtils.floatToInt(f);
            }else{
                CommonUtils.floatToInt( Float.parseFloat(obj.getBorrowMoney()));
            }
        } catch (NumberFormatException e) {
        }
    }
}

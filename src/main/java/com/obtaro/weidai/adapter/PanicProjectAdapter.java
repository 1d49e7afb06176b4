/*
 * ListView adapter for projects, built on AbstractAdapter. Each row shows a ProjectObj's title,
 * formatted rate and period, plus a status label whose text and colours depend on the scale value.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.utils.FomartTextUtil;
import com.brisato.feimao.R;

import java.util.List;

public class PanicProjectAdapter extends AbstractAdapter {

	public PanicProjectAdapter(Context context, List<? extends Object> objects) {
		super(context, objects );
	}
	 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProjectObj obj=(ProjectObj) getItem(position);
		 
		// A new row is inflated and its holder stored as the tag. A recycled row reuses the holder
		// from its tag and skips the view lookups.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_panic_project, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.getTextView1().setText(obj.getTitle());
		viewHolder.getTextView2().setText(FomartTextUtil.formatTextSize(context,obj.getRate(),"%",1.5f));
		viewHolder.getTextView3().setText(obj.getPeriodTime());

		// Counts as full only when scale is exactly the string "100". "100" gets the gray full
		// label, while "99.5" or "100.0" get the blue buy label. Both branches set the text,
		// colour and background, so a recycled row never keeps the other state.
		if(obj.getScale().equals("100")){
			viewHolder.getTextView4().setText("已满额");
			viewHolder.getTextView4().setTextColor(context.getResources().getColor(R.color.text_color_gray));
			viewHolder.getTextView4().setBackgroundResource(R.drawable.rect_button_gray_line_bg);
		}else{
			viewHolder.getTextView4().setText("抢购");
			viewHolder.getTextView4().setTextColor(context.getResources().getColor(R.color.blue));
			viewHolder.getTextView4().setBackgroundResource(R.drawable.rect_button_blue_line_bg);
		}

 
		
		return convertView;
	}
	 

}

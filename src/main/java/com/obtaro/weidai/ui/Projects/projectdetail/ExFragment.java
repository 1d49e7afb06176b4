/*
 * Shows one block of project detail text; setData only writes once initView has found the
 * TextView, so text passed earlier is dropped.
 */
package com.obtaro.weidai.ui.Projects.projectdetail;

import android.os.Bundle;
import android.widget.TextView;

import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

public class ExFragment extends BaseFragment {
	TextView textView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_project_detail_ex);
		textView = (TextView) getViewById(R.id.textView1);
	}

	public void setData(String data) {
		if (textView!=null){
			textView.setText(data);
		}

	}

}

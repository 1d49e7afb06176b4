/*
 * Lists six about-page entries; tapping one opens WebBrowser with an about page URL built from
 * that entry's key, together with the entry's title.
 */
package com.obtaro.weidai.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obtaro.weidai.ui.WebBrowser;
import com.brisato.feimao.R;

public class AboutFragment  extends BaseFragment implements View.OnClickListener {


	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_about);
		getViewById(R.id.tv_1).setOnClickListener(this);
		getViewById(R.id.tv_2).setOnClickListener(this);
		getViewById(R.id.tv_3).setOnClickListener(this);
		getViewById(R.id.tv_4).setOnClickListener(this);
		getViewById(R.id.tv_5).setOnClickListener(this);
		getViewById(R.id.tv_6).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each entry maps to a flag key for the URL and a title that is passed with it.
		switch (view.getId()){
			case R.id.tv_1:
				showWeb("Introduction","公司简介");
				break;
			case R.id.tv_2:
				showWeb("team","核心团队");
				break;
			case R.id.tv_3:
				showWeb("manage","企业文化");
				break;
			case R.id.tv_4:
				showWeb("control","风险管理");
				break;
			case R.id.tv_5:
				showWeb("center","产品中心");
				break;
			case R.id.tv_6:
				showWeb("contact","联系我们");
				break;
		}
	}

	public void showWeb(String key,String title){
		// The key becomes the flag query value of the about URL; the URL and title are passed as
		// the url and title Intent extras.
		startActivity(new Intent(getActivity(), WebBrowser.class).putExtra("url", "https://www.lender.example/appjson/aboutUser?flag="+key).putExtra("title", title));
	}
}

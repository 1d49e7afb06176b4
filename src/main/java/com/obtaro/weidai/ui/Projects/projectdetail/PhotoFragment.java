/*
 * Shows a project's photos in a swipeable pager with left and right arrow buttons. setData turns
 * each Photo into its photo string and refills the list the pager adapter was built on. The arrows
 * are hidden while that list is empty, and onClick moves one page from the pager's current
 * position, stopping at either end.
 */
package com.obtaro.weidai.ui.Projects.projectdetail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import com.obtaro.weidai.adapter.ViewPagerImgAdapter;
import com.obtaro.weidai.bean.Photo;
import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends BaseFragment implements View.OnClickListener {
	ViewPager viewPager;
	List<String> list = new ArrayList<>();
	ViewPagerImgAdapter adapter;
	private ProgressBar pb_phone;
	/**
	 * Page position used by the arrow buttons, read from the pager on each tap, so it follows
	 * swipes too.
	 */
	int index = 0;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.view_photo);
		viewPager = (ViewPager) getViewById(R.id.proj_viewPager);
		adapter = new ViewPagerImgAdapter(getActivity(), list);
		viewPager.setAdapter(adapter);

		// Checked at creation: if setData has already filled the list, the arrows stay visible.
		if (list.size() == 0) {
			getViewById(R.id.bt_left).setVisibility(View.GONE);
			getViewById(R.id.bt_right).setVisibility(View.GONE);
		}
		getViewById(R.id.bt_left).setOnClickListener(this);
		getViewById(R.id.bt_right).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// E.g. with 3 photos on the last page (index 2), right does nothing and left moves to page
		// 1.
		index = viewPager.getCurrentItem();
		switch (v.getId()) {
		case R.id.bt_left:
			if (index > 0) {
				viewPager.setCurrentItem(--index);
			}
			break;
		case R.id.bt_right:
			if (index < (list.size() - 1)) {
				viewPager.setCurrentItem(++index);
			}
			break;
		}
	}


	public void setData(List<Photo> list) {
		if (list != null) {
			// Refilled in place rather than replaced, so a list given to the adapter before
			// initView stays the one it shows.
			this.list.clear();
			for (Photo photo : list) {
				this.list.add(photo.getPhoto());
			}
			// The buttons exist only after initView, which is also when the adapter is made;
			// before that, initView's own empty check sets their visibility.
			if (adapter !=null){
				adapter.setList(this.list);
				if (this.list.size() == 0) {
					getViewById(R.id.bt_left).setVisibility(View.GONE);
					getViewById(R.id.bt_right).setVisibility(View.GONE);
				} else {
					getViewById(R.id.bt_left).setVisibility(View.VISIBLE);
					getViewById(R.id.bt_right).setVisibility(View.VISIBLE);
				}
			}
		}
	}
}

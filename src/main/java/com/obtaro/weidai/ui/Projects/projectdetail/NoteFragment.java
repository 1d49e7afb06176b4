/*
 * Shows a project's records in a vertical list. initView builds the adapter over the list field,
 * and setData replaces that field with the caller's list and hands it to the adapter when one
 * exists.
 */
package com.obtaro.weidai.ui.Projects.projectdetail;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obtaro.weidai.adapter.RecyclerProjectRecordAdapter;
import com.obtaro.weidai.bean.Record;
import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class NoteFragment extends BaseFragment {

	RecyclerView recyclerView;
	RecyclerProjectRecordAdapter adapter;
	List<Record> list = new ArrayList<>();

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.view_note);
		recyclerView = (RecyclerView) getViewById(R.id.recyclerView);
		recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
		recyclerView.setHasFixedSize(true);
		LinearLayoutManager manager = new LinearLayoutManager(getActivity());
		manager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(manager);
		adapter = new RecyclerProjectRecordAdapter(getActivity(), list);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * A null list is ignored. If this runs before initView, the new list is only stored in the
	 * field, and initView then builds the adapter over it; the caller's list is held by reference.
	 */
	public void setData(List<Record> list) {
		if (list != null) {
			this.list = list;
			if (adapter!=null)
				adapter.setRecordList(this.list);
		}
	}
}

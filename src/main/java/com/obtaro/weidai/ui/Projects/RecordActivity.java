/*
 * Lists the investment records of one project. The ProjectObj passed in the Intent supplies its
 * record list, and setData hands that list to the adapter of a vertical RecyclerView. initView
 * creates the adapter before reading the project, so the adapter already exists when setData runs.
 */
package com.obtaro.weidai.ui.Projects;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.RecyclerProjectRecordAdapter;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.bean.Record;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资记录
 */

public class RecordActivity extends BaseActivity {

    ProjectObj projectObj;

    RecyclerProjectRecordAdapter adapter;
    RecyclerView recyclerView;

    List<Record> list = new ArrayList<>();

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("投资记录");

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Keeps up to ten recycled item views of view type 0 in the pool.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new RecyclerProjectRecordAdapter(this, list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.VERTICAL));

        // The extras key here is the fully qualified class name, so the starting Intent must use
        // ProjectObj.class.getName() as its key.
        projectObj = (ProjectObj) getIntent().getExtras().get(ProjectObj.class.getName());

        setData(projectObj.getRecord_list());
    }

    @Override
    public int setContentView() {
        return R.layout.view_note;
    }

    public void setData(List<Record> objs) {
        // A null list leaves the current rows in place. Otherwise the field is pointed at the
        // given list itself and that list is passed to the adapter.
        if (objs != null) {
            this.list = objs;
            if (adapter != null) {
                adapter.setRecordList(this.list);
            }
        }
    }
}

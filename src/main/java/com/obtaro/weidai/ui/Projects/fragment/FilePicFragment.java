/*
 * Shows a vertical list of photos through PhotoAdapter. The two-argument constructor stores a copy
 * of the photos in the fragment's arguments, and initView reads the list back from there. Because
 * of this, a fragment that Android re-creates through the empty constructor still gets its photos.
 */
package com.obtaro.weidai.ui.Projects.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obtaro.weidai.adapter.PhotoAdapter;
import com.obtaro.weidai.bean.Photo;
import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class FilePicFragment extends BaseFragment {
    private RecyclerView recyclerview;
    Context context;
    List<Photo> list;

    public FilePicFragment() {

    }

    public FilePicFragment(Context context, List<Photo> photos) {
        this.context = context;
        this.list = photos;
        Bundle bundle = new Bundle();
        // The Bundle holds a new ArrayList copy, so later changes to the caller's list are not
        // seen by initView.
        bundle.putParcelableArrayList("list", new ArrayList<>(photos));
        setArguments(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Replaces the list set in the constructor. If no arguments were set, getArguments returns
        // null and this line fails.
        list = getArguments().getParcelableArrayList("list");
        setContentView(R.layout.fileviewpage_imageview);
        recyclerview = (RecyclerView) getViewById(R.id.rv_pic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(linearLayoutManager);
        PhotoAdapter adapter = new PhotoAdapter(getActivity(), list);
        recyclerview.setAdapter(adapter);

    }
}

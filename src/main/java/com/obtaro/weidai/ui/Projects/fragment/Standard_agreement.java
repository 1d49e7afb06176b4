/*
 * Lists the standard agreements of a project, each Protoco supplying a title and a URL. The
 * Protoco list reaches initView through the fragment arguments under "string", and StandardAdapter
 * shows it. A tapped row opens WebFilePageBrowser with that row's title and URL. initView reads
 * the arguments before building the views, since the adapter receives the list when it is
 * constructed.
 */
package com.obtaro.weidai.ui.Projects.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.obtaro.weidai.adapter.StandardAdapter;
import com.obtaro.weidai.bean.Protoco;
import com.obtaro.weidai.service.StandarClient;
import com.obtaro.weidai.ui.WebFilePageBrowser;
import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准协议fragment
 */

public class Standard_agreement extends BaseFragment implements StandarClient {
    private RecyclerView recyclerview;
    ArrayList<String> list = new ArrayList<>();
    private Context context;
    private List<Protoco> protocos;

    public Standard_agreement() {
    }

    public Standard_agreement(Context context, List<Protoco> protocos) {
        this.context = context;
        this.protocos = protocos;
        Bundle bundle = new Bundle();
        // A copy is stored in the arguments, so re-creation through the empty constructor restores
        // the same agreements.
        bundle.putParcelableArrayList("string", new ArrayList<>(protocos));
        setArguments(bundle);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Replaces the constructor's field with the argument value; without arguments,
        // getArguments returns null and this fails.
        protocos = getArguments().getParcelableArrayList("string");
        setContentView(R.layout.standard_agreement);
        initData();
        initview();
    }

    private void initview() {
        (getViewById(R.id.rl_recver)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getContext(), "ttt", Toast.LENGTH_SHORT).show();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview = (RecyclerView) getViewById(R.id.rc_xieyi);
        recyclerview.setLayoutManager(linearLayoutManager);
        StandardAdapter standardAdapter = new StandardAdapter(getActivity(), protocos);
        recyclerview.setAdapter(standardAdapter);
        // This fragment receives row taps through its StandarClient onItemClick.
        standardAdapter.setListener(this);
    }

    private void initData() {
        // Appends five strings to list: the prefix "11111" followed by 0 to 4.
        for (int i = 0; i < 5; i++) {
            list.add("11111" + i);
        }
    }

    @Override
    public void onItemClick(View view, int postion) {
        // postion indexes protocos directly, so it must match the adapter's row order over that
        // same list.
        startActivity(new Intent(getActivity(), WebFilePageBrowser.class)
                .putExtra("title", protocos.get(postion).getTitle())
                .putExtra("url", protocos.get(postion).getUrl()));


    }
}

/*
 * Shows a vertical list of News items fetched from a URL passed in the launching Intent, and opens
 * a web page for the tapped item. initView reads the optional title and url extras, connects the
 * RecyclerView to a ProblemAdapter that reports clicks back here, and then calls requestData. The
 * LIST array in the response replaces the newses field and is handed to the adapter. onItemClick
 * indexes into that same field, so click positions match the last loaded list.
 */
package com.obtaro.weidai.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.ProblemAdapter;
import com.obtaro.weidai.bean.News;
import com.obtaro.weidai.service.RecyclerViewItemClickListener;
import com.obtaro.weidai.ui.WebBrowser;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.Logger;
import com.obtaro.weidai.utils.StatusBarUtil;
import com.brisato.feimao.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ProblemActivity extends BaseActivity implements RecyclerViewItemClickListener
{

    RecyclerView recyclerView;
    /**
     * Starts empty so the adapter has a list before the first response arrives; onResponse
     * replaces this reference rather than filling it.
     */
    List<News>   newses = new ArrayList<>();
    ProblemAdapter adapter;

    String url;
    String title;

    @Override
    public void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        setBack();

        if (getIntent().hasExtra("title"))
        {
            title = getIntent().getExtras().getString("title");
            setTitle(title);
        }

        // url must be set before requestData runs, because the request is built from this field.
        if (getIntent().hasExtra("url"))
        {
            url = getIntent().getExtras().getString("url");
        }

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Caps the pool of recycled views for view type 0 at ten.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 10);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        adapter = new ProblemAdapter(newses);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        StatusBarUtil.StatusBarLightMode(this);


        requestData();
    }

    @Override
    public int setContentView()
    {
        return R.layout.activity_problem;
    }
    public void requestData()
    {
        // Tagging the request with this activity lets OkHttpUtils find it by the activity later.
        OkHttpUtils
                .post()
                .tag(this)
                .url(url)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id)
                    {
                        // A network failure only shows a toast, and the list keeps what it had,
                        // which is empty on the first load.
                        showToast("请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id)
                    {
                        Logger.i("公告 -- " + response);
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects a JSON object whose LIST field holds an array string that
                            // GsonTools turns into News objects; a missing LIST throws
                            // JSONException, which is only printed.
                            String list = jsonObject.getString("LIST");
                            newses = GsonTools.changeGsonToList(list, News.class);
                            Logger.i("newses.size() -- " + newses.size());
                            adapter.setNewses(newses);
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }

                });
    }

    @Override
    public void onItemClick(View view, int postion)
    {
        // Opens WebBrowser with the tapped item's title and a page address built from its id;
        // postion must fall within the current newses list.
        startActivity(new Intent(this, WebBrowser.class)
                .putExtra("title", newses.get(postion).getTitle())
                .putExtra("url", "https://www.loanapp.example/appjson/aboutUser?newId=" + newses.get(postion).getId()));
    }
}

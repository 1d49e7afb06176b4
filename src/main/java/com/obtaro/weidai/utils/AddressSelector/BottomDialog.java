/*
 * Builds its whole layout in code and keeps one ArrayAdapter whose rows are swapped between
 * province names and city names. The province field acts as the mode: null while provinces are
 * listed, set while the cities of one province are listed, and both onItemClick and the title's
 * onClick branch on it. onStart parses the pref again on every show, so a reopened dialog starts
 * over at the province list with fresh data.
 */
package com.obtaro.weidai.utils.AddressSelector;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtaro.weidai.bean.City;
import com.obtaro.weidai.bean.Province;
import com.obtaro.weidai.utils.CommonUtils;
import com.obtaro.weidai.utils.GsonTools;
import com.obtaro.weidai.utils.SharePrefUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Province and city picker at the bottom of the screen. Each time it shows it lists the
 * provinces of the city list kept in the pref "CITY" (getCity: {"LIST":[{cityId, cityNm,
 * provinceNm}...]}), in their first order; a tap on a province lists its cities, a tap on a city
 * reports both to the listener and closes. The title goes back to the provinces.
 */
public class BottomDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Optional; with none set, a city tap only closes the dialog.
     */
    private AddressSelector.OnAddressSelectedListener listener;
    private TextView titleView;
    private ListView listView;
    private ArrayAdapter<String> adapter;
    /**
     * Every city parsed from the pref; provinces and cities are both derived from it.
     */
    private List<City> cityList = new ArrayList<>();
    /**
     * Distinct province names in order of first appearance; a row position in the province list
     * indexes into it.
     */
    private List<String> provinces = new ArrayList<>();
    /**
     * Cities of the chosen province in stored order, so a row position in the city list picks the
     * City that is reported.
     */
    private List<City> cities = new ArrayList<>();
    /**
     * Null while the province list shows; while its cities show, a Province built from the tapped
     * name.
     */
    private Province province;

    public BottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        titleView = new TextView(context);
        // 12 dp in pixels for the current density, e.g. 24 px at density 2.0.
        int padding = CommonUtils.dip2px(context, 12);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextSize(16);
        titleView.setOnClickListener(this);
        layout.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The list is fixed at 300 dp high whatever the number of rows.
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(context, 300)));
        setContentView(layout);
        Window window = getWindow();
        // Anchors the dialog to the bottom edge, full width, with its height taken from the
        // content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnAddressSelectedListener(AddressSelector.OnAddressSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset first so a missing pref or a JSON error leaves an empty list instead of the cities
        // of the previous show.
        cityList = new ArrayList<>();
        String datamsg = SharePrefUtil.getString(getContext(), "CITY", "");
        if (!TextUtils.isEmpty(datamsg)) {
            try {
                cityList = GsonTools.changeGsonToList(new JSONObject(datamsg).getString("LIST"), City.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Rebuilt on each show; contains keeps one entry per province, e.g. cities in A, B, A give
        // provinces [A, B].
        provinces.clear();
        for (City city : cityList) {
            if (!provinces.contains(city.getProvinceNm())) {
                provinces.add(city.getProvinceNm());
            }
        }
        showProvinces();
    }

    private void showProvinces() {
        // Clearing province switches the mode back, so the next row tap is read as a province
        // choice.
        province = null;
        titleView.setText("请选择省份");
        adapter.clear();
        adapter.addAll(provinces);
    }

    @Override
    public void onClick(View v) {
        // On the province list a title tap does nothing.
        if (province != null) {
            showProvinces();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // First tap: position indexes provinces, and the rows are replaced by that province's
        // cities.
        if (province == null) {
            province = new Province();
            province.setProvinceNm(provinces.get(position));
            cities.clear();
            for (City city : cityList) {
                if (city.getProvinceNm().equals(province.getProvinceNm())) {
                    cities.add(city);
                }
            }
            // The "< " prefix marks the title as the way back to the provinces.
            titleView.setText("< " + province.getProvinceNm());
            adapter.clear();
            for (City city : cities) {
                adapter.add(city.getCityNm());
            }
        } else {
            if (listener != null) {
                // position indexes cities, which was filled on the province tap in the same order
                // as the rows shown.
                listener.onAddressSelected(province, cities.get(position));
            }
            // Closes even when no listener is set.
            dismiss();
        }
    }
}

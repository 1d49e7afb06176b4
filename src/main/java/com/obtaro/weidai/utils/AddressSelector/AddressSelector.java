package com.obtaro.weidai.utils.AddressSelector;

import com.obtaro.weidai.bean.City;
import com.obtaro.weidai.bean.Province;

/**
 * Holds the listener that BottomDialog reports the chosen province and city to.
 */
public class AddressSelector {

    public interface OnAddressSelectedListener {
        void onAddressSelected(Province province, City city);
    }
}

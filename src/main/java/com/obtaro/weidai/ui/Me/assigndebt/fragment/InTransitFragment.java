/*
 * Page for the second tab of the debt transfer screen; it only inflates the shared transfer
 * layout.
 */
package com.obtaro.weidai.ui.Me.assigndebt.fragment;

import android.os.Bundle;

import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.brisato.feimao.R;

public class InTransitFragment extends BaseFragment {
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_transfer);
    }
}

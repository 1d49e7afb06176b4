/*
 * Shows one guide image chosen by the "index" argument, 0 to 2. On the last page, a tap on the
 * image stores FIRSTOPEN as false, opens Main and finishes the host activity, just as
 * GuidActivity.skip does.
 */
package com.obtaro.weidai.ui.Home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obtaro.weidai.Main;
import com.obtaro.weidai.ui.fragment.BaseFragment;
import com.obtaro.weidai.utils.SharePrefUtil;
import com.brisato.feimao.R;

public class GuidFragment extends BaseFragment implements View.OnClickListener {

    int currentIndex;
    ImageView imageView;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_guid);
        imageView = (ImageView) getViewById(R.id.imageView1);
        imageView.setOnClickListener(this);
        // The argument must be present; a value outside 0 to 2 leaves the image unset.
        int index = getArguments().getInt("index");
        currentIndex = index;
        switch (index) {
            case 0:
                imageView.setImageResource(R.mipmap.page_1);
                break;
            case 1:
                imageView.setImageResource(R.mipmap.page_2);
                break;
            case 2:
                imageView.setImageResource(R.mipmap.page_3);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageView1:
                // A tap on pages 0 and 1 does nothing; only the last page leaves the guide.
                if(currentIndex == 2) {
                    SharePrefUtil.saveBoolean(getActivity(), "FIRSTOPEN", false);
                    startActivity(new Intent(getActivity(), Main.class));
                    getActivity().finish();
                }
                break;
        }
    }
}

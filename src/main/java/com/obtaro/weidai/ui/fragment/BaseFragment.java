package com.obtaro.weidai.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the fragments. A subclass calls setContentView in initView and then finds its views
 * with getViewById. initView runs once, from the first onCreateView; when a pager destroys and
 * recreates the view later, the same view is handed back, so the fields set in initView stay
 * valid. Methods that need no view (NewsFragment.requestNotice) work before the fragment is
 * attached.
 */
public class BaseFragment extends Fragment {

    protected Activity mActivity;
    private LayoutInflater mInflater;
    private ViewGroup mContainer;
    private View mContentView;

    public BaseFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mInflater = inflater;
            mContainer = container;
            initView(savedInstanceState);
        } else if (mContentView.getParent() != null) {
            ((ViewGroup) mContentView.getParent()).removeView(mContentView);
        }
        return mContentView;
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void setContentView(int layoutResID) {
        mContentView = mInflater.inflate(layoutResID, mContainer, false);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T getViewById(int id) {
        return (T) mContentView.findViewById(id);
    }
}

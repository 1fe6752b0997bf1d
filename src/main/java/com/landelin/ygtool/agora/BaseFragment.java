/*
 * Base fragment whose onCreateView builds no view itself. initView runs first and is expected to
 * set mView, then init runs, and mView is returned as the fragment's view. $ finds child views
 * inside mView and casts them to the caller's type.
 */
package com.landelin.ygtool.agora;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View mView;// 缓存Fragment view

    protected abstract void init();

    protected abstract void initView();

    protected <T extends View> T $(int id) {
        return (T) mView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initView();
        init();
        return mView;
    }
}

/*
 * Tracks through setUserVisibleHint whether the fragment is shown and calls loadData each time it
 * becomes visible, so subclasses must check for themselves that their view exists.
 */
package com.landelin.ygtool.views.NewUI;

import android.support.v4.app.Fragment;

/**
 * 懒加载（判断Fragment是否可见）
 */
public abstract class VisibilityAwareFragment extends Fragment {
    protected boolean visibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (getUserVisibleHint()) {
            visibleToUser = true;
            onBecomeVisible();
        } else {
            visibleToUser = false;
            onBecomeHidden();
        }
    }

    protected void onBecomeVisible() {
        loadData();
    }

    protected void onBecomeHidden() {

    }

    protected abstract void loadData();
}

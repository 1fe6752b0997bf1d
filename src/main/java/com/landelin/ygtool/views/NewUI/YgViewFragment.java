/*
 * Hosts a YgView as its whole content. Each onCreateView logs under the "GL2View" tag, builds a
 * fresh YgView from the activity and keeps it in the public ygView field for outside access.
 */
package com.landelin.ygtool.views.NewUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.sdk.amountroom.YgView;
import com.landelin.ygtool.util.Logger;

/**
 * 承载YgView的碎片
 */
public class YgViewFragment extends Fragment {
    public YgView ygView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.logErrorMessage("GL2View", "onCreateView");
        ygView = new YgView(getActivity());
        return ygView;
    }

}

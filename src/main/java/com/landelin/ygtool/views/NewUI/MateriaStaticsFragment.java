/*
 * Shows two material count lists for the logged-in user, filled from one "stuff_details" request.
 * onCreateView creates the backing lists, marks the fragment created and calls loadData. loadData
 * is also reached through the base class whenever the fragment becomes visible, and it runs
 * bindViews only once the view exists and the fragment is visible. bindViews wires both adapters
 * and sends the request through the host MateriaStaticsActivity. When onDataLoaded gets a non-null
 * Materia, the handler swaps the progress view for the results, and refreshAll fills the first
 * list from category 0 and the second from category 1.
 */
package com.landelin.ygtool.views.NewUI;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.landelin.ygtool.R;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.views.Model.Materia;
import com.landelin.ygtool.views.Model.MaterialItem;
import com.landelin.ygtool.views.Model.MyListView;
import com.landelin.ygtool.views.adapter.MaterialSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 材料统计碎片
 */

public class MateriaStaticsFragment extends VisibilityAwareFragment {

    String userId;

    View rootView;

    private LinearLayout resultLayout;
    private LinearLayout progressLayout;

    /**
     * Set in onCreateView, so a visibility change that arrives before the view is inflated never
     * reaches bindViews with a null rootView.
     */
    private boolean created;

    private MyListView geostrophyList;
    public MaterialSelectAdapter geostrophyAdapter;
    private List<MaterialItem> geostrophyData = null;

    private MyListView wallCovList;
    private MaterialSelectAdapter wallCovAdapter;
    private List<MaterialItem> wallCovData = null;

    String materialName = "电线";

    private Materia materia = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_materiastatics, container, false);

        geostrophyData = new ArrayList<>();
        wallCovData = new ArrayList<>();


        created = true;
        // If the fragment is already visible here, binding and the request start at once;
        // otherwise they wait for setUserVisibleHint(true).
        loadData();

        return rootView;
    }

    // 数据到达后隐藏进度条，显示结果
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Runs on every load, so each time the fragment becomes visible, new adapters are built over
     * the same data lists and the request is sent again. The host must be a MateriaStaticsActivity
     * with a current user. Without a user id, no request goes out and the progress view stays as
     * it was.
     */
    private void bindViews(View v) {

        resultLayout = (LinearLayout) v.findViewById(R.id.layout_materia);
        progressLayout = (LinearLayout) v.findViewById(R.id.layout_progress_materia);

        MateriaStaticsActivity msa = (MateriaStaticsActivity) getActivity();
        userId = msa.getNowUser().getUserid();

        geostrophyList = (MyListView) v.findViewById(R.id.lv_geostrophycount);
        geostrophyAdapter = new MaterialSelectAdapter(getActivity(), geostrophyData, R.layout.adapter_materiastatics);
        geostrophyList.setAdapter(geostrophyAdapter);

        wallCovList = (MyListView) v.findViewById(R.id.lv_wallcovcount);
        wallCovAdapter = new MaterialSelectAdapter(getActivity(), wallCovData, R.layout.adapter_materiastatics);
        wallCovList.setAdapter(wallCovAdapter);

        if (userId != null) {
            ProtocolBill.getInstance().getStuffDetails((MateriaStaticsActivity) getActivity(), "stuff_details",userId,materialName);
            progressLayout.setVisibility(View.VISIBLE);
        }
        else if(userId == null)
        {
            ToastUtils.showText(getContext(),"您还未登录，请先登录", Toast.LENGTH_SHORT);

        }


    }

    /**
     * 用第一个分类的数据填充列表
     */

    private void fillGeostrophyData() {
        if (geostrophyData.size() > 0) {
            geostrophyData.clear();
        }
        // Needs at least one category in the response; each entry becomes an item with its name
        // and count plus the same fixed colour and quantity texts.
        for(int i=0;i< materia.getC_list().get(0).getEntries().size();i++)
        {
            geostrophyData.add(new MaterialItem(materia.getC_list().get(0).getEntries().get(i).getName(),materia.getC_list().get(0).getEntries().get(i).getCount(), "米白色/粉红色", "200块（误差2%-5%）"));

        }
        geostrophyAdapter.setData(geostrophyData);
    }

    /**
     * 用第二个分类的数据填充列表
     */

    private void fillWallCovData() {
        if (wallCovData.size() > 0) {
            wallCovData.clear();
        }

        // Needs at least two categories; index 1 feeds the second list the same way index 0 feeds
        // the first.
        for(int i=0;i< materia.getC_list().get(1).getEntries().size();i++)
        {
            wallCovData.add(new MaterialItem(materia.getC_list().get(1).getEntries().get(i).getName(),materia.getC_list().get(1).getEntries().get(i).getCount(), "米白色/粉红色", "200块（误差2%-5%）"));

        }
        wallCovAdapter.setData(wallCovData);
    }


    public MaterialSelectAdapter getGeostrophyAdapter() {
        return this.geostrophyAdapter;

    }

    /**
     * A null response leaves the progress view and both lists untouched. The visibility swap is
     * only queued as a message, while refreshAll runs at once inside this call.
     */
    public void onDataLoaded(BaseModel baseModel) {
        materia = (Materia) baseModel.getResponse();
        if (materia != null) {
            handler.sendEmptyMessage(0);
            refreshAll();
        }

    }

    private void refreshAll() {
        fillGeostrophyData();
        fillWallCovData();

    }

    @Override
    protected void loadData() {
        if (created && visibleToUser) {
            bindViews(rootView);

        }

    }
}

/*
 * Shows material models in a two-column grid inside a SuperRecyclerView. init creates the adapter
 * over an empty list and attaches the grid layout. The data arrives later from outside through
 * initDatas, which hands a new list to the adapter. The fragment passes itself to the adapter as
 * the item-click listener.
 */
package com.landelin.ygtool.activity.commodity.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsDisplayAdapter;
import com.landelin.ygtool.activity.commodity.MaterialsDisplayActivity;
import com.landelin.ygtool.agora.BaseFragment;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.MaterialsDispalyModel;
import com.malinskiy.superrecyclerview.OnMoreListener;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MaterialsDisplayFragment extends BaseFragment implements ItemClickListener {

    private MaterialsDisplayActivity mActivity;
    SuperRecyclerView mRecyclerView;

    private MaterialsDisplayAdapter mMaterialsAdapter;
    private List<MaterialsDispalyModel> mMaterials;
    private GridLayoutManager mGridManager;


    /**
     * Needs the adapter built by init. Called earlier, it throws NullPointerException.
     */
    public void initDatas(List<MaterialsDispalyModel> materialsList) {
        mMaterialsAdapter.setItems(materialsList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated against container for its layout parameters but not attached,
        // because the fragment framework attaches the returned view.
        mView = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_materials_diaplay, container, false);
        super.onCreateView(inflater, container, savedInstanceState);
        return mView;
    }

    @Override
    protected void initView() {
        mRecyclerView = (SuperRecyclerView) $(R.id.recyclerView);
    }

    @Override
    protected void init() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        mActivity = (MaterialsDisplayActivity) getActivity();
        mMaterials = new ArrayList<>();
        // The adapter starts on the empty mMaterials list and receives this fragment as its click
        // listener.
        mMaterialsAdapter = new MaterialsDisplayAdapter(getActivity(), mMaterials, this);
        // The span count of 2 places items two per row.
        mGridManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(mGridManager);
        mRecyclerView.setAdapter(mMaterialsAdapter);
        mRecyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        mRecyclerView.setOnMoreListener(new OnMoreListener() {
            @Override
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {

            }
        });

    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object item, int position) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}

/*
 * Base class for home-screen support fragments hosted by a BaseProtocolActivity: onAttach caches
 * the host in mBaseActivity, which hasUserLogin delegates to, and subclasses receive results
 * through the abstract onSuccess. It offers view lookup helpers over mView and a helper that sizes
 * a ListView to its full content height so it can sit inside a scroll view. Lazy-loading hooks are
 * driven by setUserVisibleHint, and initBanner fills banner_yg_head with NewsModel images that
 * open their URL in MyWebActivity when tapped.
 */
package com.landelin.ygtool.activity.controller.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ApiService;
import com.landelin.ygtool.bill.RetrofitClient;
import com.landelin.ygtool.model.NewsModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract  class BaseHomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Host activity cached on attach; hasUserLogin relies on the host being this type.
     */
    protected BaseProtocolActivity mBaseActivity;

    /**
     * Banner view; initBanner logs and returns while it is still null, so it must be assigned
     * before that call.
     */
    public BGABanner banner_yg_head;

    protected View mView;


    /**
     * 内容是否可见
     */
    protected boolean isVisible=false;
    /**
     * Fragment的View加载完毕的标记
     */
    protected boolean isPrepared=false;

    /**
     * Unchecked cast to the caller's expected view type, searching mView, so it works only once
     * mView holds the inflated layout; a wrong type fails with ClassCastException at the call
     * site.
     */
    public <T extends View> T $(int id) {
        return (T) mView.findViewById(id);
    }


    public <T extends View> T $(View view, int id) {
        return (T) view.findViewById(id);
    }

    /**
     * Returns what the support Fragment returns by default, which is no view, so concrete
     * fragments override this to inflate their layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Result callback that each concrete fragment must implement for a BaseModel.
     */
    public abstract void onSuccess(BaseModel model);

    /**
     * Rejects any host that is not a BaseProtocolActivity with a RuntimeException before
     * super.onAttach, so mBaseActivity only ever holds that type.
     */
    @Override
    public void onAttach(Context context) {
        if (!(context instanceof BaseProtocolActivity))
            throw new RuntimeException(context.toString() + " must implement ABC_Listener");
        mBaseActivity = (BaseProtocolActivity) context;
        super.onAttach(context);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only below API 23 does this variant repeat the host type check and cache the host.
        if (Build.VERSION.SDK_INT < 23) {
            if (!(activity instanceof BaseProtocolActivity))
                throw new RuntimeException(activity.toString() + " must implement ABC_Listener");
            mBaseActivity = (BaseProtocolActivity) activity;
        }

    }

    /**
     * 解决一个ScrollView中嵌套ListView的问题
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        android.widget.ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there is nothing to measure, so the current height is kept.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // Each row is built through the adapter without a recycled view and measured with
        // unspecified (0) size specs, so its natural height is summed.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();

        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100px with a 2px divider give
        // 300 + 2 × 2 = 304px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

        listView.setLayoutParams(params);
    }

    public boolean hasUserLogin(){
        return mBaseActivity.hasUserLogin();
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e("lazyLoad","setUserVisibleHint=====>"+isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // Sets isVisible from the hint and calls onVisible or onInvisible; lazyLoad fires only
        // when isPrepared is also true, which this method does not set.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    /**
     * 可见
     */
    protected void onVisible() {
        if (isPrepared && isVisible) {
            lazyLoad();
        }
    }

    /**
     * Empty by default; subclasses put deferred loading here.
     */
    protected void lazyLoad(){

    }


    /**
     * 不可见
     */
    protected void onInvisible() {

    }

    public void initBanner(final ArrayList<NewsModel> ygHeadList){
        if (banner_yg_head==null){
            Logger.logErrorMessage("initBanner",
                    "未找到banner_yg_head");
            return;
        }
        // A null list is replaced by an empty one and retried, which then goes through the
        // placeholder branch below.
        if (ygHeadList==null){
            initBanner(new ArrayList<NewsModel>());
            return;
        }
        // An empty list gets one blank NewsModel appended so the banner has a single slide; this
        // modifies the caller's list.
        if (ygHeadList!=null&&ygHeadList.size()==0){
            ygHeadList.add(new NewsModel());
        }

        // One empty tip string per slide, so the tips list is the same size as the data list
        // passed to setData.
        List<String> tips = new ArrayList<>();
        for (int i = 0; i < ygHeadList.size(); i++) {
            tips.add("");
        }
        banner_yg_head.setData(ygHeadList, tips);
        banner_yg_head.setAdapter(new BGABanner.Adapter() {
            @Override
            public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                ((ImageView)itemView).setScaleType(ImageView.ScaleType.FIT_XY);
                // Loads the slide's image into the ImageView with im_default_load_image as the
                // placeholder argument; the host must be a BaseActivity for the cast.
                if (ygHeadList.size()>0){
                    ImageUtil.loadImage((BaseActivity) getActivity(),
                            ygHeadList.get(position).getImage(),R.drawable.im_default_load_image,(ImageView) itemView);
                }
            }
        });

        banner_yg_head.setOnItemClickListener(new BGABanner.OnItemClickListener() {
            @Override
            public void onBannerItemClick(BGABanner banner, View itemView, Object model, int position) {
                HashMap<String,String> map=new HashMap<>();
                // Opens MyWebActivity with the tapped item's URL under the key "url".
                map.put("url",ygHeadList.get(position).getUrl());
                ((BaseActivity) getActivity()).startActivity(MyWebActivity.class,map);
            }
        });

    }

    /**
     * Builds an ApiService client from the Retrofit instance returned by
     * RetrofitClient.createRetrofit().
     */
    public ApiService getProtocolBillService(){
        return RetrofitClient.createRetrofit().create(ApiService.class);
    }
}

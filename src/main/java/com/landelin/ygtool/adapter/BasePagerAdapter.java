/*
 * Base PagerAdapter for pages backed by a list held with a BaseActivity. Subclasses build each
 * page in instantiateItem and must record it in map under its position, because destroyItem
 * removes whatever view map holds for that position. getCount follows the list size.
 * getItemPosition always answers POSITION_NONE, so every notifyDataSetChanged makes the ViewPager
 * rebuild all pages. isViewFromObject compares identity, so instantiateItem has to return the page
 * view itself.
 */
package com.landelin.ygtool.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.landelin.ygtool.activity.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器的基类
 */
public abstract class BasePagerAdapter extends PagerAdapter {
    /**
     * 不需要布局中默认图的标识
     */
    protected static final int NO_DEFAULT = -1;
    /**
     * 不需要加载URL图片的标识
     */
    protected static final int NO_IMAGE = 0;
    /**
     * 自定义的<code>context</code>对象
     */
    protected BaseActivity mActivity = null;

    /**
     * 数据列表<br>
     * <p/>
     * 以便对数据列表进行操作
     */
    protected List mList = null;



    /**
     * 用于储存VIEW的对象
     */
    protected Map<Integer, View> map;

    /**
     * 通用的构造函数
     *
     * @param activity     自定义的活动基类对象
     * @param list         数据列表
     * @param defaultImage 默认的资源图ID
     */

    @SuppressLint("UseSparseArrays")
    public BasePagerAdapter(BaseActivity activity, List list, int defaultImage) {
        mActivity = activity;
        mList = list;
        // Keyed by page position; a HashMap with Integer keys is used, which is what the lint
        // suppression above covers.
        this.map = new HashMap<>();
    }

    /**
     * 当只有自定义的活动基类对象和数据列表
     *
     * @param activity 自定义的活动基类对象
     * @param list     数据列表
     */
    public BasePagerAdapter(BaseActivity activity, List list) {
        // Passes NO_DEFAULT as the default image.
        this(activity, list, NO_DEFAULT);
    }


    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone forces recreation on refresh, so pages never show stale
        // data.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Depends on instantiateItem having stored the view under this same position; the entry is
        // then dropped so the map holds only live pages.
        container.removeView(map.get(position));
        map.remove(position);
    }

    @Override
    public abstract Object instantiateItem(ViewGroup container, int position);

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Pages through a list of ready-made Views, where each item is itself the page. Pages are added to
 * the container on instantiate and removed on destroy, and the returned key is the view, so
 * identity comparison matches them.
 */
package com.landelin.ygtool.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

	private Context context;
	private List<?> items;

	public ViewPagerAdapter(Context context,List<?> items) {
		this.context = context;
		this.items=items;
	}

	@Override
	public int getCount() {
		// A null list gives zero pages instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public boolean isViewFromObject(View view,Object object) {
		return view == object;
	}

	/** 初始化组件 添加该位置对应的View */
	@Override
	public Object instantiateItem(ViewGroup container,int position) {
		// Each item must be a View with no current parent, otherwise the cast or addView throws.
		container.addView((View) items.get(position));

		return items.get(position);
	}

	/** 销毁组件 ***/
	@Override
	public void destroyItem(ViewGroup container,int position,Object object) {
		// Removes the view by position from the list rather than using the passed object.
		container.removeView((View) items.get(position));
		
	}

}

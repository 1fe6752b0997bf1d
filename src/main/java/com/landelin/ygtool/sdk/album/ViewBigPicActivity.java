/*
 * Shows image paths full screen in a swipeable pager, in a mode chosen by the extras. Without a
 * "select" entry (type 0) it is a plain viewer with a page counter. With one (type 1), a check box
 * in the title is bound to the PhotoModel at the current index and Complete shows the checked
 * count. select and list are paired by index, so select needs at least as many entries as list.
 * Complete returns the updated model with RESULT_OK; a plain finish() returns select with
 * RESULT_CANCELED.
 */
package com.landelin.ygtool.sdk.album;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.album.adapter.ViewPicPageAdapter;
import com.landelin.ygtool.sdk.album.model.MultiAlbumModel;
import com.landelin.ygtool.sdk.album.model.PhotoModel;
import com.landelin.ygtool.sdk.photozoom.PhotoView;
import com.landelin.ygtool.sdk.photozoom.ViewPagerFixed;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.ImageCountView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewBigPicActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Keys of the map read from the "data" extra; MultiAlbumActivity uses them to pass the path
	 * list and the start index.
	 */
	public static String LIST = "list";
	public static String POSITION = "position";

	/** 滑动切换图片 */
	private ViewPagerFixed vp_fixed;
	/** 透明计数列表展示信息，如当前位置 */
	private ImageCountView ic_count;
	/** 图片地址集合 */
	private List<String> list;
	/** 适配器 */
	private ViewPicPageAdapter adapter;
	/** 跳转时，滑动到指定页面图片 */
	private int position = 0;
	private ProgressBar vp_pr;
	private ArrayList<PhotoModel> select;
	/** 底部信息 */
	private TextView tv_complete;
	private int type = 0;
	private MultiAlbumModel multiAlbumModel;
	private int maxCount;

	public ViewBigPicActivity() {
		super(R.layout.act_view_pic);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getIntentData() {
		list = new ArrayList<String>();
		select = new ArrayList<PhotoModel>();
		if (getIntent() != null && getIntent().getExtras() != null) {
			Map<String, Object> map = (HashMap<String, Object>) getIntent()
					.getExtras().getSerializable("data");
			ArrayList<String> array = (ArrayList<String>) map.get(LIST);
			if (array != null && array.size() != 0) {
				list.addAll(array);
			}
			// The start index may arrive as a String or an Integer; e.g. "4" parses to 4, and a
			// missing value means the first page.
			if (map.get(POSITION) == null) {
				position = 0;
			} else if (map.get(POSITION) instanceof String) {
				position = Integer.parseInt((String) map.get(POSITION));
			} else {
				position = (int) map.get(POSITION);
			}
			if (map.get("select") != null) {
				type = 1;
				select = (ArrayList<PhotoModel>) map.get("select");

				if (map.get("model") != null) {
					multiAlbumModel = (MultiAlbumModel) map.get("model");
					maxCount = multiAlbumModel.getMaxCount();
				}
			} else {
				type = 0;
			}
		}
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.hideLeftText();
		mTitle.setRightButton(R.drawable.selector_checkbox_title, this);
		ic_count = (ImageCountView) findViewById(R.id.ic_count);
		vp_fixed = (ViewPagerFixed) findViewById(R.id.vp_fixed);
		vp_pr = (ProgressBar) findViewById(R.id.vp_process);
		tv_complete = (TextView) findViewById(R.id.tv_complete);

		// Relies on getIntentData having set type and select; in type 1 the check box starts in
		// the state of the photo at the start index.
		if (type == 0) {
			mTitle.setTitleLayoutVisibility(View.GONE);
			ic_count.setVisibility(View.VISIBLE);
			tv_complete.setVisibility(View.GONE);
		} else {
			tv_complete.setVisibility(View.VISIBLE);
			mTitle.setTitleLayoutVisibility(View.VISIBLE);
			if (select.size() != 0) {
				mTitle.showRightImage().setSelected(
						select.get(position).isSelect());
			}
			ic_count.setVisibility(View.GONE);
			setBottomview();
		}
		tv_complete.setOnClickListener(this);
	}

	@Override
	public void initViews() {
		adapter = new ViewPicPageAdapter(this, list, vp_pr);
		vp_fixed.setAdapter(adapter);
		vp_fixed.setPageMargin(getResources().getDimensionPixelSize(
				R.dimen.dim10));
		// 滑到指定位置
		vp_fixed.setCurrentItem(position);
		// 初始化透明计数列表显示信息
		ic_count.setCountNum(list.size());
		ic_count.setSelectOrder(position);
		vp_fixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int p) {
				// On each page change the counter, check box and position follow the new page, and
				// that page's PhotoView, found through the view instantiateItem returns for the
				// index, is reset.
				ic_count.setSelectOrder(p);
				if (type != 0) {
					mTitle.showRightImage().setSelected(
							select.get(p).isSelect());
				}
				position = p;
				PhotoView ll = ((PhotoView) ((View) adapter.instantiateItem(vp_fixed,
						p)).findViewById(R.id.pv));
				ll.reset();
			}

		});

	}

	/**
	 * 获取已选中图片地址
	 */
	private ArrayList<String> getSelectImagePaths() {
		ArrayList<String> data = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			if (select.get(i).isSelect()) {
				data.add(list.get(i));
			}
		}

		return data;
	}

	/**
	 * 设置底部按钮状态
	 */
	private void setBottomview() {
		// Same rule as the grid's bottom bar: with no checked image Complete is disabled,
		// otherwise its label carries the count.
		if (getSelectImagePaths().isEmpty()) {
			tv_complete.setText(R.string.ui_album_complete);
			tv_complete.setTextColor(getResources().getColor(
					R.color.t3a3a3a));
			tv_complete.setEnabled(false);
		} else {
			String text = getResources().getString(
					R.string.ui_album_complete)
					+ "(" + getSelectImagePaths().size() + ")";
			tv_complete.setText(text);
			tv_complete.setTextColor(getResources().getColor(
					R.color.t289eef));
			tv_complete.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_complete:
			multiAlbumModel.getPhotoList().addAll(getSelectImagePaths());
			Intent intent = new Intent();
			intent.putExtra("data", multiAlbumModel);
			setResult(RESULT_OK, intent);
			// super.finish() is used so the overridden finish() below cannot replace this
			// RESULT_OK with RESULT_CANCELED.
			super.finish();
			break;
		case R.id.im_right:
			// Checking a new image is refused once maxCount images are checked. Unchecking is
			// always allowed. For example, with maxCount 9 and 9 checked, a toast shows and
			// nothing changes. The model's earlier photos count toward the limit as well.
			int earlier = multiAlbumModel == null ? 0 : multiAlbumModel.getPhotoList().size();
			if (getSelectImagePaths().size() + earlier >= maxCount && !v.isSelected()) {
				showToast("最多选" + maxCount + "张图片");
			} else {
				// The new state is the opposite of the button's current one; it is written to the
				// model first and then mirrored back onto the button.
				select.get(position).setIsSelect(!v.isSelected());
				mTitle.showRightImage().setSelected(
						select.get(position).isSelect());
				setBottomview();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void finish() {
		// A plain finish(), as from the cancel path, hands the edited select list back with
		// RESULT_CANCELED so the grid can restore its checkmarks.
		Intent intent = new Intent();
		intent.putExtra("select", select);
		setResult(RESULT_CANCELED, intent);
		super.finish();
	}

	@Override
	public void finish(int t) {
		// Sets RESULT_OK with no data before BaseActivity's finish(int) runs.
		setResult(RESULT_OK);
		super.finish(t);
	}
}

/*
 * Shows a list of strings in a focusable PopupWindow anchored below a view and dims the host
 * activity while it is open. The constructor inflates a layout that must hold a ListView with id
 * lv_pop_list and fills it through the inner adapter. Callers attach a click listener, call
 * showAsDropDown, and later dismissMenu; the dismiss listener restores full opacity.
 */
package com.landelin.ygtool.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;

import java.util.ArrayList;
import java.util.List;

public class PopupMenu {

	private PopupWindow popupWindow;
	private ListView listView;
	private Activity activity;
	private int xOffset = 0;
	private int yOffset = 0;

	private int layoutId = R.layout.lv_pw_menu;

	public PopupMenu(Context context, List<String> headers) {
		this(context, headers, R.layout.lv_pw_menu);
	}

	public PopupMenu(Context context, List<String> headers, int layoutId) {
		this.layoutId = layoutId;

		// The context must be an Activity because its window is dimmed; any other Context makes
		// this cast throw ClassCastException.
		activity = (Activity) context;

		popupWindow = new PopupWindow(context);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		LayoutInflater inflater = LayoutInflater.from(context);

		View customView = inflater.inflate(layoutId, null);
		listView = (ListView) customView.findViewById(R.id.lv_pop_list);
		listView.setAdapter(new MenuAdapter(context, headers));
		// The popup is stored as the list's tag, so an item click listener can reach it through
		// the AdapterView's getTag() and dismiss it.
		listView.setTag(popupWindow);
		popupWindow.setContentView(customView);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}

	public void dismissMenu() {
		popupWindow.dismiss();
	}

	public void showAsDropDown(View anchor, int scale) {
		int width = anchor.getWidth();
		// Width is a multiple of the anchor's current width, so a 120-pixel anchor with scale 2
		// gives 240 pixels; an anchor not yet laid out has width zero.
		popupWindow.setWidth(width * scale);
		popupWindow.showAsDropDown(anchor, xOffset, yOffset);
		popupWindow.update();
		setBackgroundAlpha(0.5f);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// 添加pop窗口关闭事件
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 *
	 * @param bgAlpha 1表示不透明
	 */
	public void setBackgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = activity.getWindow()
			.getAttributes();
		lp.alpha = bgAlpha;
		activity.getWindow()
			.setAttributes(lp);
	}

	class MenuAdapter extends BaseAdapter {
		private List<String> items;
		private Context context;

		public MenuAdapter(Context context, List<String> headers) {
			this.context = context;
			// A null header list becomes an empty list, so the menu then shows no rows.
			if (headers == null)
				headers = new ArrayList();
			items = headers;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv;
			// Recycled rows keep their TextView in the view tag, which avoids a findViewById on
			// each bind; the row layout must contain tv_item_pw_menu.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.lv_item_pw_menu, null);
				tv = (TextView) convertView.findViewById(R.id.tv_item_pw_menu);
				convertView.setTag(tv);
			} else tv = (TextView) convertView.getTag();

			tv.setText("" + getItem(position));
			return convertView;
		}
	}
}

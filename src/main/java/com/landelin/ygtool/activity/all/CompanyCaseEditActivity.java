/*
 * Shows the current user's decoration cases or packages, picked by the int "data" extra, in a
 * swipe-menu list with pull-to-refresh. initViews starts a fetch for the user's id, binds the
 * shared list to the adapter and adds two swipe actions: index 0 opens DecorationCaseEditActivity
 * to modify the item, and index 1 asks for confirmation and then sends a delete request for it.
 * onTaskSuccess refills the list from an rq_companymanage response and shows or hides the empty
 * view. An rq_del_article reply, a RESULT_OK return for request 58 and a header pull each call
 * getData again.
 */
package com.landelin.ygtool.activity.all;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.a.al;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.designer.home.DecorationCaseEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.e.g;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.CompanyArticleManage;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.c;
import com.landelin.ygtool.swipemenulistview.e;
import com.landelin.ygtool.swipemenulistview.i;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompanyCaseEditActivity extends BaseProtocolActivity implements PullToRefreshView.b {

	/**
	 * The value is passed as "type" to DecorationCaseEditActivity, which tests type == 1 and type
	 * == 2 directly, so these must stay 1 and 2 even though they are not final.
	 */
	public static int TYPE_CASE = 1;
	public static int TYPE_COMBO = 2;
	private SwipeMenuListView lv_case;
	private al adapter;
	private int type;
	/**
	 * Shared with the adapter and only changed in place with clear and addAll, so the adapter
	 * keeps the same reference; menu and click positions index into it.
	 */
	private List<ArticleMoreModel> list;
	private PullToRefreshView pull;
	private LinearLayout ll_empty;

	public CompanyCaseEditActivity() {
		super(R.layout.activity_case_edit);
	}

	@Override
	public void getIntentData() {
		// A missing extra gives 0, which matches neither type: the title falls to the second
		// branch and onTaskSuccess leaves the list empty, so the empty view shows.
		type = getIntent().getIntExtra("data", 0);
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		if (type == TYPE_CASE) {
			mTitle.a("\u88c5\u4fee\u6848\u4f8b");
		} else {
			mTitle.a("\u88c5\u4fee\u5957\u9910");
		}
		mTitle.c("\u65b0\u589e");
		mTitle.o().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("type", type);
				map.put("mode", DecorationCaseEditActivity.MODE_NEW);
				// Request code 58 is the one onActivityResult checks, so a successful save reloads
				// this list.
				startActivityForResult(DecorationCaseEditActivity.class, map, 58);
			}
		});
		lv_case = (SwipeMenuListView) findViewById(R.id.lv_case);
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
	}

	@Override
	public void initViews() {
		list = new ArrayList<ArticleMoreModel>();
		pull.setOnHeaderRefreshListener(this);
		// Only the request starts here; the adapter is created below, and onTaskSuccess uses it
		// when the reply comes in.
		getData();
		adapter = new al(this, list);
		lv_case.setAdapter(adapter);
		e creator = new e() {
			@Override
			public void create(c menu) {
				// create "edit" item
				i editItem = new i(getApplicationContext());
				// set background
				editItem.a(new ColorDrawable(getResources().getColor(R.color.t426edc)));
				// set item width
				editItem.d(dp2px(90));
				// set item title
				editItem.c(R.string.ui_edit);
				// set item title color
				editItem.b(getResources().getColor(R.color.tffffff));
				editItem.a(15);
				menu.a(editItem);
				// create "delete" item
				i deleteItem = new i(getApplicationContext());
				// set background
				deleteItem.a(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
				// set item width
				deleteItem.d(dp2px(90));
				// set item title
				deleteItem.c(R.string.ui_delete);
				// set item title color
				deleteItem.b(getResources().getColor(R.color.tffffff));
				deleteItem.a(15);
				menu.a(deleteItem);
			}
		};
		// set creator
		lv_case.setMenuCreator(creator);

		lv_case.setOnMenuItemClickListener(new SwipeMenuListView.a_2() {
			@Override
			public boolean onMenuItemClick(final int position, c menu, int index) {

				// The index follows the order the creator added the items: 0 is the edit item and
				// 1 is the delete item.
				switch (index) {
				case 0:
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("type", type);
					map.put("mode", DecorationCaseEditActivity.MODE_MODIFICATION);
					map.put("id", list.get(position).getId());
					startActivityForResult(DecorationCaseEditActivity.class, map, 58);
					break;

				case 1:
					showDeleteDialog(position);
					break;
				}
				return false;
			}
		});
		lv_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				HashMap<String, Object> map = new HashMap<>();
				// The detail page gets the current user's id together with the tapped item's id.
				map.put("uid", getNowUser().getUserid());
				map.put("id", list.get(position).getId());
				startActivity(MyWebActivity.class, map);
			}
		});

	}

	public void showDeleteDialog(final int position) {
		g.a(this, "\u5220\u9664", "\u786e\u8ba4\u5220\u9664", "\u786e\u5b9a", "\u53d6\u6d88", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isControl.add(false);
				showDialog();
				// The position is the one captured when the swipe menu was used, and it is read
				// again from list when the confirm fires.
				ProtocolBill.a().O(CompanyCaseEditActivity.this, list.get(position).getId());
				dialog.dismiss();
			}
		}).show();
	}

	private void getData() {
		isControl.add(false);
		showDialog();
		ProtocolBill.a().K(this, getNowUser().getUserid());
	}

	@Override
	public void onTaskSuccess(BaseModel bm) {
		// Replies are told apart by request code; any other code is ignored.
		if ("rq_companymanage".equals(bm.getRequestcode())) {
			CompanyArticleManage companyArticleManage = (CompanyArticleManage) bm.getResponse();
			list.clear();
			if (type == TYPE_CASE) {
				// A null list from the response counts as empty, because addAll(null) would throw.
				list.addAll(companyArticleManage.getCases() == null ? new ArrayList<ArticleMoreModel>() : companyArticleManage.getCases());
			} else if (type == TYPE_COMBO) {
				list.addAll(companyArticleManage.getPackages() == null ? new ArrayList<ArticleMoreModel>() : companyArticleManage.getPackages());
			}
			if (list.size() < 1) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				ll_empty.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_del_article".equals(bm.getRequestcode())) {
			getData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful save for request 58 reloads; a cancelled edit leaves the list
		// unchanged.
		if (resultCode == RESULT_OK && requestCode == 58) {
			getData();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		view.c();
		// A pull fetches the same data as the first load, with the current user's id.
		getData();
	}
}

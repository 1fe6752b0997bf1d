/*
 * Shows the current user's group-buy activities in a list, with an empty view when there are none,
 * and lets the user add, edit, delete or view each one. getData starts a request, and
 * onTaskSuccess refills the shared list in place and refreshes the adapter when the list response
 * arrives. A delete response, or a RESULT_OK return from the details editor, triggers another
 * getData so the list follows the server. Tapping a row opens a bottom dialog whose buttons act on
 * that row's model.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.TailSaleListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.GroupInfoListModel;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

public class GroupBuyEditActivity extends BaseProtocolActivity {

	private ListView lv_group_buy;
	private LinearLayout ll_empty;
	private TextView tv_add;
	private TailSaleListAdapter adapter;
	/**
	 * The adapter holds this same instance, so responses clear and refill it in place rather than
	 * replacing it.
	 */
	private List<GroupInfoModel> list;

	/**
	 * Replaced on each showEditDialog call; the button listeners read this field when clicked, not
	 * when they are created.
	 */
	private Dialog dialog;

	public GroupBuyEditActivity() {
		super(R.layout.activity_group_buy_edit);
	}

	@Override
	public void findIds() {
		lv_group_buy = (ListView) findViewById(R.id.lv_group_buy);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		tv_add = (TextView) findViewById(R.id.tv_add);
	}

	@Override
	public void initViews() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("团购");
		mTitle.setRightText("新增");
		// The title's right text and tv_add both open the details editor with the same request
		// code, so onActivityResult handles both paths the same way.
		mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(GroupBuyDetailsEditActivity.class, null,
						REQUEST_CODE_GROUP_BUY_DETAILS_EDIT);
			}
		});

		list = new ArrayList<GroupInfoModel>();
		adapter = new TailSaleListAdapter(this, list);
		lv_group_buy.setAdapter(adapter);
		lv_group_buy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				showEditDialog(position);
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 新增
				startActivityForResult(GroupBuyDetailsEditActivity.class, null,
						REQUEST_CODE_GROUP_BUY_DETAILS_EDIT);
			}
		});

		getData();
	}

	private void getData() {
		// Marks the request and shows a dialog before sending it; the result comes back through
		// onTaskSuccess, matched by request code.
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getGroupInfoList(this,
				getNowUser().getUserid());
	}

	@Override
	public void onTaskSuccess(BaseModel baseModel) {
		if ("rq_group_info_list".equals(baseModel.getRequestcode())) {
			list.clear();
			list.addAll(((GroupInfoListModel) baseModel.getResponse())
					.getGroup_info());
			// With an empty response the empty view shows, but the adapter is still notified so
			// any old rows disappear.
			if (list.size() < 1) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				ll_empty.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_group_buy_delete".equals(baseModel.getRequestcode())) {
			getData();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled editor, or any other request code, leaves the list as it is.
		if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GROUP_BUY_DETAILS_EDIT)
		{
			// 添加
			getData();
		}

	}


	/**
	 * position indexes list as it was when the row was tapped, and every button reads
	 * list.get(position) at click time.
	 */
	private void showEditDialog(final int position)
	{
		View v = LayoutInflater.from(this).inflate(
				R.layout.dialog_view_edit_delete, null);
		TextView tv_edit = (TextView) v.findViewById(R.id.tv_edit);
		TextView tv_delete = (TextView) v.findViewById(R.id.tv_delete);
		TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
		TextView tv_view = (TextView) v.findViewById(R.id.tv_view);

		tv_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Editing is allowed only when the participant count is exactly the string "0"; a
				// value such as "3" shows the toast, and the dialog closes either way.
				if(!list.get(position).getPartin_num().equals("0"))
				{
					ToastUtils.show(GroupBuyEditActivity.this,"活动已开始，不能编辑！");
				}else{
				list.get(position).showEdit(GroupBuyEditActivity.this);}
				dialog.dismiss();
			}
		});

		tv_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				if(!list.get(position).getPartin_num().equals("0"))
				{
					ToastUtils.show(GroupBuyEditActivity.this,"活动已开始，不能删除！");
				}else{
				list.get(position).delete(GroupBuyEditActivity.this);
				}
				dialog.dismiss();
				// The list is unchanged at this point; the visible removal happens when the delete
				// response reloads the data.
				adapter.notifyDataSetChanged();
			}
		});
		tv_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				list.get(position).showDetails(GroupBuyEditActivity.this);;
				dialog.dismiss();
			}
		});
		// Built before tv_cancel's listener and before show(), so the field is set before any
		// button can be clicked.
		dialog = DialogUtil.createBottomDialog(this, v, Gravity.BOTTOM, false);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}
}

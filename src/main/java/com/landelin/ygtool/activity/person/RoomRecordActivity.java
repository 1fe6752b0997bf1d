/*
 * Lists one user's room measurement records and lets the viewer open, copy, delete or pick one,
 * with every server call going through ProtocolBill. getIntentData reads an optional "data" map
 * holding the order id, the bound record id, the action type and the user id. initViews then
 * builds the adapter, the swipe menu and the click handlers, and calls getData. Each response
 * comes back through onTaskSuccess, which branches on its request code. Any unmatched code is
 * taken as a record's detail JSON and is handed to IDrawMainActivity through idraw.instance. A
 * finished measurement reloads the list and marks this screen's result as OK.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.measure.MeasureRoomMainActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.amountroom.IDrawMainActivity;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.NewUI.NewRoomActivity;
import com.landelin.ygtool.views.adapter.CommonAdapter;
import com.landelin.ygtool.views.adapter.ViewHolder;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomRecordActivity extends BaseProtocolActivity
		implements
			PullToRefreshView.OnHeaderRefreshListener,
			PullToRefreshView.OnFooterRefreshListener {
	public static final String ACTION_TYPE = "action_type";
	public static final String DRAW_RECORD_ID = "draw_record_id";
	public static final String DRAW_RECORD_NAME = "draw_record_name";
	public static final String ORDER_ID = "order_id";
	public static final String USER_ID = "user_id";
	/**
	 * Uses the runtime class name, so a subclass would log under its own name.
	 */
	private final String TAG = this.getClass().getName();
	private PullToRefreshView pull;
	private SwipeMenuListView listView;
	private List<HistoryOfRoom> list;
	/**
	 * Row index of the latest swipe action; the delete response uses it to find the row to remove.
	 */
	private int currentPosition = -1;
	private CommonAdapter adapter;
	private LinearLayout ll_empty;
	private Map<String, String> map;
	/**
	 * Filled from the "data" extra; each stays empty when the map or its key is absent.
	 */
	private String order_id = "";
	private String draw_record_id = "";
	private String record_name = "";
	private String mUserId = "";
	private String mActionType = "";
	private String photo = "";

	public RoomRecordActivity() {
		super(R.layout.act_room_record);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// Defaults to the logged-in user, so the screen shows the viewer's own records when no map
		// is passed.
		mUserId = getNowUser().getUserid();
		map = (Map<String, String>) getIntent().getSerializableExtra("data");
		if (map != null) {
			order_id = TextUtils.isEmpty(map.get(ORDER_ID))
					? ""
					: map.get(ORDER_ID);
			draw_record_id = TextUtils.isEmpty(map.get(DRAW_RECORD_ID))
					? ""
					: map.get(DRAW_RECORD_ID);
			mActionType = TextUtils.isEmpty(map.get(ACTION_TYPE))
					? ""
					: map.get(ACTION_TYPE);
			// Only null falls back here, unlike the isEmpty checks above, so an empty USER_ID is
			// kept as an empty user id.
			mUserId = map.get(USER_ID) == null
					? getNowUser().getUserid()
					: map.get(USER_ID);
		}

	}

	@Override
	public void findIds() {
		super.findIds();
		pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
		listView = (SwipeMenuListView) findViewById(R.id.lv_message);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		pull.setOnHeaderRefreshListener(this);
		pull.setOnFooterRefreshListener(this);
	}

	@Override
	public void initViews() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("量房记录");
		// The "新增" action appears only for owners and designers who are looking at their own
		// records.
		if (getNowType() == USER_TYPE_OWNER || getNowType() == USER_TYPE_DESIGNER) {
			if (getNowUser() != null) {
				if (TextUtils.equals(mUserId, getNowUser().getUserid())) {
					mTitle.setRightText("新增");
					mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							startActivity(MeasureRoomMainActivity.class);
						}
					});
				}
			}
		}
		list = new ArrayList<HistoryOfRoom>();
		adapter = new CommonAdapter(this, list,
				R.layout.adapter_historyofroom) {
			@Override
			public void convert(ViewHolder holder, Object obj) {
				HistoryOfRoom item = (HistoryOfRoom) obj;
				ImageView imageView = (ImageView) holder
						.getView(R.id.iv_historyofroom);
				ImageUtil.loadImage(RoomRecordActivity.this, item.getPhoto(),
						R.drawable.im_default_load_image, imageView);
				((TextView) holder.getView(R.id.tv_titile_historyofroom))
						.setText(item.getName());
				((TextView) holder.getView(R.id.tv_getaddress_historyofroom))
						.setText("小区名：" + item.getAddress());
				((TextView) holder.getView(R.id.tv_gettime_historyofroom))
						.setText("记录时间：" + DateUtil.formatDateTime(item
								.getUpdate_date() * 1000L));
				((TextView) holder.getView(R.id.tv_getname_historyofroom))
						.setText("具体地址：" + item.getHouse_area());

				// Flags the row whose record id matches the one already bound; with an empty
				// draw_record_id no row is flagged unless a record's id is also empty.
				holder.getView(R.id.iv_is_binding).setVisibility(
						draw_record_id.equals(item.getRecord_id())
								? View.VISIBLE
								: View.GONE);
			}

		};
		listView.setAdapter(adapter);
		// Default tap: stores the tapped record in idraw.instance.hor and asks for its detail,
		// whose response lands in the last branch of onTaskSuccess.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				idraw.instance.hor = list.get(position);
				isControl.add(false);
				showDialog();
				ProtocolBill.getInstance().getRoomRecordDetail(RoomRecordActivity.this,
						list.get(position).getData());
			}
		});
		// Besides filling the menu, each run of create may also replace the item click listener
		// set above, depending on the user type, the viewer and mActionType.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				deleteItem.setBackground(new ColorDrawable(getResources().getColor(
						R.color.tff3b30)));
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle(R.string.ui_delete);
				deleteItem.setTitleColor(getResources()
						.getColor(R.color.tffffff));
				deleteItem.setTitleSize(15);
				SwipeMenuItem selectItem = new SwipeMenuItem(
						getApplicationContext());
				selectItem.setBackground(new ColorDrawable(getResources().getColor(
						R.color.t426edc)));
				selectItem.setWidth(dp2px(90));
				selectItem.setTitle(R.string.ui_select);
				selectItem.setTitleColor(getResources()
						.getColor(R.color.tffffff));
				selectItem.setTitleSize(15);
				SwipeMenuItem moveItem = new SwipeMenuItem(
						getApplicationContext());
				moveItem.setBackground(new ColorDrawable(getResources().getColor(
						R.color.t426edc)));
				moveItem.setWidth(dp2px(90));
				moveItem.setTitle(R.string.ui_copy);
				moveItem.setTitleColor(getResources().getColor(
						R.color.tffffff));
				moveItem.setTitleSize(15);
				// Owners get copy and delete; with action "1" or "3" a tap binds or picks the
				// record instead of opening it.
				if (getNowType() == USER_TYPE_OWNER) {
					if (!TextUtils.isEmpty(mActionType)
							&& (mActionType.equals("1") || mActionType
									.equals("3"))) {
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// Tapping the record that is already bound only shows a toast, so
								// the same record is not sent twice.
								if (!draw_record_id.equals(list.get(position)
										.getRecord_id())) {
									// The new id is stored before the request goes out; if the
									// bind fails, restoreBoundRecord puts back the id the screen
									// was opened with.
									draw_record_id = list.get(position)
											.getRecord_id();
									record_name = list.get(position).getName();
									if (mActionType.equals("1")) {
										isControl.add(false);
										showDialog();
										ProtocolBill
												.getInstance()
												.addRoomRecordToOrder(RoomRecordActivity.this,
														order_id,
														list.get(position)
																.getRecord_id());
									} else if (mActionType.equals("3")) {
										Intent intent = new Intent();
										intent.putExtra(DRAW_RECORD_ID,
												draw_record_id);
										intent.putExtra(DRAW_RECORD_NAME,
												record_name);
										setResult(RESULT_OK, intent);
										finish();
									}
								} else {
									if (mActionType.equals("1")) {
										showToast("该量房记录已添加");
									} else if (mActionType.equals("3")) {
										showToast("该量房记录已绑定");
									}

								}
							}
						});
					}
					menu.addMenuItem(moveItem);
					menu.addMenuItem(deleteItem);
				} else if (mUserId.equals(getNowUser().getUserid())) {
					menu.addMenuItem(moveItem);
					menu.addMenuItem(deleteItem);
					if (mActionType.equals("3")) {
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								draw_record_id = list.get(position)
										.getRecord_id();
								record_name = list.get(position).getName();
								Intent intent = new Intent();
								intent.putExtra(DRAW_RECORD_ID, draw_record_id);
								intent.putExtra(DRAW_RECORD_NAME, record_name);
								setResult(RESULT_OK, intent);
								finish();
							}
						});
					}

				} else if (mActionType.equals("3")) {
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							draw_record_id = list.get(position).getRecord_id();
							record_name = list.get(position).getName();
							Intent intent = new Intent();
							intent.putExtra(DRAW_RECORD_ID, draw_record_id);
							intent.putExtra(DRAW_RECORD_NAME, record_name);
							setResult(RESULT_OK, intent);
							finish();
						}
					});
				}
			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				currentPosition = position;
				// index 0 copies the record, index 1 deletes it
				switch (index) {
					case 0 :
						HistoryOfRoom historyOfRoom = new HistoryOfRoom(
								list.get(currentPosition));

						// The copy is cleared of its record id before it goes to NewRoomActivity,
						// while its other fields come from the source row.
						historyOfRoom.setRecord_id("");

						startActivityForResult(NewRoomActivity.class,
								historyOfRoom, 46);

						break;
					case 1 :
						deleteRecord(position);
						break;

				}
				return false;

			}
		});
		// Both refresh areas are reset before the first load.
		pull.resetHeader();
		pull.resetFooter();
		getData();
	}

	private void getData() {
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().getRoom(this, mUserId);
	}

	private void deleteRecord(int position) {
		// The index is kept so the delete response can remove this row; it assumes the list does
		// not change while the request is in flight.
		this.currentPosition = position;
		isControl.add(false);
		showDialog();
		ProtocolBill.getInstance().deleteRoomRecord(this, getNowUser().getUserid(),
				list.get(currentPosition).getRecord_id());

	}

	@Override
	public void onTaskSuccess(BaseModel dataBeans) {
		if ("rq_get_room".equals(dataBeans.getRequestcode())) {
			// A list load replaces the rows outright and toggles the empty view by size.
			list.clear();
			list.addAll((ArrayList<HistoryOfRoom>) dataBeans.getResponse());
			if (list.size() < 1) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				ll_empty.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
		} else if ("rq_delete_recode".equals(dataBeans.getRequestcode())) {
			showToast("删除成功");
			// Removes by the index saved in deleteRecord, not by record id.
			list.remove(currentPosition);
			if (list.size() < 1) {
				ll_empty.setVisibility(View.VISIBLE);
			} else {
				ll_empty.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			// Tells the caller that the records changed.
			setResult(RESULT_OK);
		} else if ("rq_selece_recode".equals(dataBeans.getRequestcode())) {
			// Only "ok" and "fail" are handled; any other result leaves the screen open and
			// draw_record_id unchanged.
			if (dataBeans.getResult().equals("ok")) {
				showToast((String) dataBeans.getResponse());
				Intent intent = new Intent();
				intent.putExtra(DRAW_RECORD_ID, draw_record_id);
				intent.putExtra(DRAW_RECORD_NAME, record_name);
				setResult(RESULT_OK, intent);
				finish();
			} else if (dataBeans.getResult().equals("fail")) {
				restoreBoundRecord();
				showToast((String) dataBeans.getResponse());
			}

		} else {
			// Every other request code is treated as a record detail reply: its raw JSON is queued
			// as a LoadFromJson command for the drawing screen.
			String json = dataBeans.getResponseData();
			Logger.logErrorMessage(TAG, "json:" + json);
			idraw.instance.command = "LoadFromJson";
			idraw.instance.json = json;
			startActivityForResult(IDrawMainActivity.class, null, REQUEST_CODE_MEASURE_ROOM_TOOL);
		}
	}

	@Override
	public void onTaskFail(BaseModel model) {
		// A failed pick leaves the bound record as it was, so the same row can be picked again.
		if ("rq_selece_recode".equals(model.getRequestcode())) {
			restoreBoundRecord();
		}
		super.onTaskFail(model);
	}

	/** Puts draw_record_id back to the record the screen was opened with, or none. */
	private void restoreBoundRecord() {
		draw_record_id = map == null || TextUtils.isEmpty(map.get(DRAW_RECORD_ID))
				? ""
				: map.get(DRAW_RECORD_ID);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both pull gestures end at once without reloading; only getData refreshes the list.
		view.onHeaderRefreshComplete();

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		view.onFooterRefreshComplete();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				// An OK result from the measuring tool reloads the list and passes OK up to this
				// screen's caller.
				case REQUEST_CODE_MEASURE_ROOM_TOOL :
					getData();
					setResult(RESULT_OK);
					break;
				default :
					break;
			}
		}

	}
}

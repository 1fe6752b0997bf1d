/*
 * Shows the signed-in user's profile page and lets the user edit the avatar, nickname, sex and
 * address, open a QR code screen and upload the GPS position. Each click in onClick opens a dialog
 * or child screen, and each edit sends a request through ProtocolBill. onTaskSuccess matches the
 * response by its request code, copies the new value into getNowUser(), saves it with setNowUser
 * and redraws with updateView. The fields type, sex and area carry the pending edit from the
 * dialog that sent the request to the handler that applies it. initViews builds the address picker
 * once, after updateView has set item1..item3, which become the wheels' starting positions.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DistrictWheelAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.setting.RenameActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.address.CityModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MyWheelView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class OwnerPersonActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private View ll_headimg;
	private ImageView im_head;
	private View ll_nickname;
	private TextView tv_nickname;
	private View ll_sex;
	private TextView tv_sex;
	private View ll_address;
	private TextView tv_address;
	private View ll_qrcode;
	/**
	 * Held as a field so the cancel button and onActivityResult can close the same bottom sheet;
	 * it stays null until showSelectDialog first runs.
	 */
	private Dialog dialog;// 选择头像
	private TextView tv_gps;

	public OwnerPersonActivity() {
		super(R.layout.act_owner_person_center);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// updateView and initAddressDialog both index into this cached province list, so it has to
		// be loaded before initViews runs.
		plist = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("个人主页");
		ll_headimg = findViewById(R.id.ll_headimg);
		im_head = (ImageView) findViewById(R.id.im_head);
		ll_nickname = findViewById(R.id.ll_nickname);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		ll_sex = findViewById(R.id.ll_sex);
		tv_sex = (TextView) findViewById(R.id.tv_sex);
		ll_address = findViewById(R.id.ll_address);
		tv_address = (TextView) findViewById(R.id.tv_address);
		ll_qrcode = findViewById(R.id.ll_qrcode);
		tv_gps = (TextView) findViewById(R.id.tv_gps);
	}

	@Override
	public void initViews() {
		ll_headimg.setOnClickListener(this);
		ll_nickname.setOnClickListener(this);
		ll_sex.setOnClickListener(this);
		ll_address.setOnClickListener(this);
		ll_qrcode.setOnClickListener(this);
		tv_gps.setOnClickListener(this);
		// Designers always see the GPS button; other user types lose it only when the current user
		// is a child account.
		if (getNowType() != USER_TYPE_DESIGNER && getNowUser().isChildId()) {
			tv_gps.setVisibility(View.GONE);
		}
		// updateView must run before initAddressDialog, because its address lookup sets
		// item1..item3 and the dialog reads them to place its wheels.
		updateView();
		initAddressDialog();
	}

	@Override
	public void onTaskSuccess(BaseModel baseBean) {
		if ("rq_updata_headimg".equals(baseBean.getRequestcode())) {
			String headimg = (String) baseBean.getResponse();
			if (headimg != null) {
				UserModel user = getNowUser();
				user.setHeadimg(headimg);
				setNowUser(user);
				updateView();
				// RESULT_OK tells the caller that the profile changed, even if this screen is
				// closed without further edits.
				setResult(RESULT_OK);
				ProtocolBill.getInstance().uploadClientInfo(this, getNowUser().getUsername());
			}
		} else if ("rq_updata_client".equals(baseBean.getRequestcode())) {
		} else if ("rq_get_userinfo".equals(baseBean.getRequestcode())) {
			// The fetched user replaces the stored one, but the views are not redrawn here.
			UserModel nowUser = (UserModel) baseBean.getResponse();
			setNowUser(nowUser);
		} else if ("rq_up_userdata".equals(baseBean.getRequestcode())) {
			UserModel user = getNowUser();
			// type records which dialog sent the request, so the value saved earlier by that
			// dialog is written to the matching user field.
			if ("sex".equals(type)) {
				user.setSex(sex);
			} else if ("address".equals(type)) {
				user.setAddress(area);
			}
			setNowUser(user);
			updateView();
			dissDialog();
		} else if ("rq_upaddress".equals(baseBean.getRequestcode())) {
			// A null error means success, and the response string is shown as the message; either
			// way the progress dialog is closed.
			if (baseBean.getError() == null) {
				UserModel user = getNowUser();
				user.setAddress(area);
				setNowUser(user);
				updateView();
				showToast((String) baseBean.getResponse());
			} else {
				showToast(baseBean.getError());
			}
			dissDialog();
		} else if ("rq_geo_upload".equals(baseBean.getRequestcode())) {
			showToast((String) baseBean.getResponse());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_gps:
			// 上传gps
			String location = Double.parseDouble(ApplicationEx.getInstance().longitude) + ","
					+ Double.parseDouble(ApplicationEx.getInstance().latitude);
			// Both coordinates go through parseDouble and are joined as longitude then latitude,
			// e.g. "116.4,39.9".
			ProtocolBill.getInstance().uploadGeoLocation(this, getNowUser().getUserid(),
					location);
			break;
		case R.id.ll_headimg:
			showSelectDialog();
			break;
		case R.id.ll_nickname:
			// The map is passed to RenameActivity as its extras; request code 1 comes back through
			// onActivityResult, which redraws the page.
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", getNowUser().getNickname());
			map.put("typename", "昵称");
			map.put("type", "nickname");
			startActivityForResult(RenameActivity.class, map, 1);
			break;
		case R.id.ll_sex:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("选择性别");
			builder.setItems(new String[] { "男", "女" },
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							type = "sex";
							// The list position becomes a 1-based code: 男 (0) gives "1" and 女 (1)
							// gives "2". updateView shows 男 only for "1".
							sex = (which + 1) + "";
							// Choosing the sex already stored sends nothing and leaves the page
							// unchanged.
							if (!sex.equals(getNowUser().getSex())) {
								isControl.add(false);
								showDialog();
								ProtocolBill.getInstance().updateUserData(
										OwnerPersonActivity.this,
										getNowUser().getChildId(),
										type,
										sex);
							}
						}
					});
			builder.show();
			break;
		case R.id.ll_address:
			addressDialog.show();
			break;
		case R.id.ll_qrcode:
			startActivity(MyCodeActivity.class);
			break;

		}

	}

	/**
	 * Builds a new bottom sheet on every call. The camera writes to "temp.jpg", and both camera
	 * and album results return through onActivityResult.
	 */
	public void showSelectDialog() {
		View inflate = LayoutInflater.from(this).inflate(
				R.layout.dialog_selecthead, null);
		TextView take_photo = (TextView) inflate.findViewById(R.id.take_photo);
		TextView select_photo = (TextView) inflate
				.findViewById(R.id.select_album);
		TextView tv_cancel = (TextView) inflate.findViewById(R.id.tv_cancel);
		take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageUtil.takePhoto(OwnerPersonActivity.this, "temp.jpg");
			}
		});
		select_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ImageUtil.selectFromAlbum(OwnerPersonActivity.this);
			}
		});
		dialog = DialogUtil.createBottomDialog(this, inflate, Gravity.BOTTOM,
				false);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.cancel();
			}
		});

		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful results are handled. ImageUtil.onActivityResult gets 1000 and 1000 as
		// size arguments and calls selectPic when a picture is ready.
		if (resultCode == RESULT_OK) {
			ImageUtil.onActivityResult(this, requestCode, resultCode, data,
					1000, 1000, new SelectImageListener() {
						@Override
						public void selectPic() {
							if (dialog != null)
								dialog.dismiss();
							// Uploads the file named by ImageUtil.getFileName(). The stored head
							// image changes only when the rq_updata_headimg response arrives.
							showDialog("上传中...");
							isControl.add(false);
							ProtocolBill
									.getInstance()
									.updateHeadImage(
											OwnerPersonActivity.this,
											getNowUser().getChildId(),
											ImageUtil.getFileName());
						}
					});
			// For these request codes the page is redrawn from getNowUser() and RESULT_OK is
			// passed back to the caller.
			switch (requestCode) {
			case 99:
			case 1:
			case 32:
			case 34:
			case 35:
			case 37:
				updateView();
				setResult(RESULT_OK);
				break;
			}
		}
	}

	/**
	 * Pending edit state: area holds the chosen address text, type the edit kind ("sex" or
	 * "address"), and sex the chosen code.
	 */
	private String area;
	private String type;
	private String sex;

	private void updateView() {
		tv_nickname.setText(getNowUser().getNickname());

		final String address = getNowUser().getAddress();

		// No address, or one shorter than two characters, skips the lookup, and item1..item3 keep
		// their previous values.
		if (address != null && address.length() >= 2) {
			// run() is called directly below, so the lookup runs on the calling thread before the
			// text views are set.
			Runnable run = new Runnable() {
				@Override
				public void run() {
					// The first two characters select the province, and the last province whose
					// name contains them wins. For "广东 深圳 南山", "广东" sets item1. Cities and
					// counties are then matched by being contained in the full address.
					String name = address.substring(0, 2);
					for (int i = 0; i < plist.size(); i++) {
						if (plist.get(i).getName().contains(name)) {
							item1 = i;
						}
					}
					ArrayList<CityModel> city = plist.get(item1).getCity();
					for (int i = 0; i < city.size(); i++) {
						if (address.contains(city.get(i).getName())) {
							item2 = i;
						}
					}
					ArrayList<DistrictModel> county = city.get(item2)
							.getCounty();
					for (int i = 0; i < county.size(); i++) {
						if (address.contains(county.get(i).getName())) {
							item3 = i;
						}
					}
				}
			};
			run.run();
		}
		tv_address.setText(getNowUser().getAddress());
		tv_sex.setText("1".equals(getNowUser().getSex()) ? "男" : "女");
		// The default head drawable is shown when hasImageFile yields no usable image.
		ImageUtil.loadImage(this, im_head,
				ImageUtil.hasImageFile(getNowUser().getHeadimg()),
				R.drawable.ic_default_head, -1);
	}

	// 地址选择
	private MyWheelView wv1;
	private MyWheelView wv2;
	private MyWheelView wv3;
	private int item1 = 0;
	private int item2 = 0;
	private int item3 = 0;
	/**
	 * Index of the province selected on the first wheel; the city wheel's listener uses it to find
	 * that province's cities.
	 */
	private int provinceIndex = 0;
	private AlertDialog addressDialog;
	private ArrayList<ProvinceModel> plist;
	private View vw;
	private Context context = this;
	/**
	 * These three lists back the wheel adapters. They are cleared and refilled in place and never
	 * reassigned, so the adapters see the changes after notifyDataChanged.
	 */
	private List<DistrictModel> provinceArray;
	private List<DistrictModel> currentCityArray;
	private List<DistrictModel> currentAreaArray;

	private void initAddressDialog() {
		provinceArray = new ArrayList<DistrictModel>();
		currentCityArray = new ArrayList<DistrictModel>();
		currentAreaArray = new ArrayList<DistrictModel>();
		provinceArray.addAll(plist);
		// The city and county wheels start with the first province's cities and the first city's
		// counties.
		currentCityArray.addAll(plist.get(0).getCity());
		currentAreaArray.addAll(plist.get(0).getCity().get(0).getCounty());
		vw = LayoutInflater.from(context).inflate(R.layout.view_wheel, null);
		wv1 = (MyWheelView) vw.findViewById(R.id.wv1);
		wv1.setViewAdapter(new DistrictWheelAdapter(context, provinceArray));
		wv1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					// Changing the province reloads the city list and the first city's counties,
					// then moves both lower wheels back to the top.
					provinceIndex = newValue;
					currentCityArray.clear();
					currentAreaArray.clear();
					currentCityArray.addAll(plist.get(provinceIndex).getCity());
					if (plist.get(provinceIndex).getCity().get(0).getCounty()
							.size() > 0)
						currentAreaArray.addAll(plist.get(provinceIndex)
								.getCity().get(0).getCounty());
					((DistrictWheelAdapter) wv2.getViewAdapter())
							.notifyDataChanged();
					((DistrictWheelAdapter) wv3.getViewAdapter())
							.notifyDataChanged();
					wv2.setCurrentItem(0);
					wv3.setCurrentItem(0);
				}

			}
		});
		wv2 = (MyWheelView) vw.findViewById(R.id.wv2);
		wv2.setViewAdapter(new DistrictWheelAdapter(context, currentCityArray));
		wv2.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					currentAreaArray.clear();
					// newValue is the city's index inside the province selected on the first
					// wheel.
					if (plist.get(provinceIndex).getCity().get(newValue).getCounty()
							.size() > 0)
						currentAreaArray.addAll(plist.get(provinceIndex)
								.getCity().get(newValue).getCounty());
					((DistrictWheelAdapter) wv3.getViewAdapter())
							.notifyDataChanged();
					wv3.setCurrentItem(0);
				}

			}
		});
		wv3 = (MyWheelView) vw.findViewById(R.id.wv3);
		wv3.setViewAdapter(new DistrictWheelAdapter(context, currentAreaArray));
		// When item1 is above 30, all three wheels start at 0; otherwise they start at the
		// positions found by updateView.
		if (item1 > 30) {
			wv1.setCurrentItem(0);
			wv2.setCurrentItem(0);
			wv3.setCurrentItem(0);
		} else {
			wv1.setCurrentItem(item1);
			wv2.setCurrentItem(item2);
			wv3.setCurrentItem(item3);
		}
		vw.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						addressDialog.dismiss();
					}
				});
		vw.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Produces "province city county" separated by single spaces, e.g. "广东 深圳 南山".
				// When a city has no counties, the last part is empty and the text ends with a
				// space.
				area = new StringBuilder()
						.append(provinceArray.get(wv1.getCurrentItem())
								.getName())
						.append(" ")
						.append(currentCityArray.get(wv2.getCurrentItem())
								.getName())
						.append(" ")
						.append(currentAreaArray.size() > 0 ? currentAreaArray
								.get(wv3.getCurrentItem()).getName() : "")
						.toString();
				// The text is converted to simplified Chinese characters before it is sent and
				// stored.
				area = ZHConverter.getInstance(ZHConverter.SIMPLIFIED).convert(
						area);
				addressDialog.dismiss();
				type = "address";
				isControl.add(false);
				showDialog();
				// Sends the text and the three ids, with "" as the county id when there is none.
				// The response handler writes area into the user.
				ProtocolBill.getInstance().updateRegion(
						OwnerPersonActivity.this,
						getNowUser().getChildId(),
						area,
						provinceArray.get(wv1.getCurrentItem()).getId(),
						currentCityArray.get(wv2.getCurrentItem()).getId(),
						currentAreaArray.size() > 0 ? currentAreaArray.get(
								wv3.getCurrentItem()).getId() : "");

			}
		});
		// The dialog is created once and shown again on each address click, so the wheels keep
		// their last positions between openings.
		addressDialog = new AlertDialog.Builder(context, R.style.BindDialogStyle).create();
		addressDialog.setView(vw);
		Window window = addressDialog.getWindow();
		window.setGravity(Gravity.BOTTOM); // dialog 显示在底部
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width and content height, so the picker spans the bottom of the screen.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
	}
}

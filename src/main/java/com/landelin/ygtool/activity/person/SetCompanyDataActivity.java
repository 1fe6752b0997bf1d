/*
 * Lets a signed-in user view and edit their company profile, then submit it in one request. On
 * start it fetches the company categories, and only when they arrive does it query the company
 * record, so category ids can be turned into names. The record's row object is the shared state:
 * the text dialogs, image pickers, category list and the introduction and tag sub-screens all
 * write into it. The "完成" handler sends it once check() passes. Network replies come back through
 * onTaskSuccess and are told apart by their request code strings.
 */
package com.landelin.ygtool.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DistrictWheelAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.model.CompanyCategoryModel;
import com.landelin.ygtool.model.CompanyInfoModel;
import com.landelin.ygtool.model.CompanyModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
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

/**
 * 修改公司资料
 */
public class SetCompanyDataActivity extends BaseProtocolActivity implements
		OnClickListener {
	/**
	 * Clickable rows. Each one opens the editor for a single field through onClick's switch on its
	 * view id.
	 */
	private View ll_type, ll_company_name, ll_company_logo, ll_company_address,
			ll_company_phone, ll_your_name, ll_soft, ll_company_data,
			ll_company_content, ll_tag;

	private View ll_discount;

	private ImageView iv_company_logo, iv_fm_prictu, iv_company_data;

	private TextView tv_company_name, tv_company_address, tv_contact_name,
			tv_contact_phone, tv_detailed_company, tv_type, et_soft, et_tag;

	private View tv_company_pirctu;

	/**
	 * Region ids. They come from the loaded record or the wheel picker's confirm button, and are
	 * sent unchanged on submit.
	 */
	private String city_id, province_id, district_id;

	private CompanyInfoModel companyInfo;

	private AlertDialog addressDialog;

	private List<DistrictModel> provinceArray, currentCityArray,
			currentAreaArray;

	private MyWheelView provinceWheel, cityWheel, districtWheel;

	/**
	 * Static, so the value outlives this screen. It is reset to false on a successful save and on
	 * a confirmed back press so the next instance starts clean.
	 */
	public static boolean hasChange = false;

	private Dialog dialog;

	/**
	 * The province wheel's current position. The city wheel listener reads it to find which
	 * province's cities its own position indexes.
	 */
	private int provinceIndex = 0;

	/**
	 * Region display text, built as province, city and district names joined by single spaces.
	 */
	private String area = "";

	private ArrayList<ProvinceModel> plist;

	private String fileName;

	/**
	 * Becomes false when the server returns no company row. It is forwarded to the tag screen as
	 * "1" or "0".
	 */
	private boolean hasCompanyData = true;

	private List<CompanyCategoryModel> mClassifys;

	private Switch swCompanyType;

	/**
	 * Category names in the order the server returned them. Position i is treated as category_id i
	 * + 1 both when showing and when choosing a type.
	 */
	private String[] companyType;

	/**
	 * Company type sent on submit: "1" when the switch is on, "2" when it is off.
	 */
	private String type = "2";

	/**
	 * Per-image flags for logo, cover photo and ident image. They are set to 1 only after a new
	 * image is picked for that slot.
	 */
	private int type1, type2, type3;

	public SetCompanyDataActivity() {
		super(R.layout.act_set_company_data);
	}

	@Override
	public void getIntentData() {
		super.getIntentData();
		// The cached province tree must be non-null and non-empty. initAddressDialog and the
		// district lookup index into it without checks.
		plist = (ArrayList<ProvinceModel>) CacheUtil.get("key_provinces");
	}

	@Override
	public void findIds() {
		mTitle = new CommonTitleBar(this);
		mTitle.setTitle("公司资料");
		mTitle.setRightText("完成");
		mTitle.getRightText().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Submits only after the four required text fields pass check(). For each of the
				// three images, the last arguments carry "1" if the user picked a new image this
				// session, otherwise the stored value.
				if (check()) {
					isControl.add(false);
					showDialog();
					ProtocolBill.getInstance().addCompanyWithImages(
							SetCompanyDataActivity.this, getNowUser().getUserid(), type,
							tv_company_name.getText().toString(), "",
							tv_company_address.getText().toString(),
							tv_contact_phone.getText().toString(),
							tv_detailed_company.getText().toString(), "",
							tv_contact_name.getText().toString(), province_id,
							city_id, district_id, "",
							companyInfo.getRow().getCategory_id(), "", et_tag.getText().toString(), type,
							companyInfo.getRow().getLogo_image(),
							companyInfo.getRow().getPhoto(),
							companyInfo.getRow().getIdent_image(),
							type1 == 1 ? "1" : companyInfo.getRow()
									.getLogo_image(),
							type2 == 1 ? "1" : companyInfo.getRow().getPhoto(),
							type3 == 1 ? "1" : companyInfo.getRow()
									.getIdent_image());
				}
			}
		});
		swCompanyType = (Switch) findViewById(R.id.sw_company_type);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_company_address = (TextView) findViewById(R.id.tv_company_address);
		tv_contact_phone = (TextView) findViewById(R.id.tv_contact_phone);
		tv_detailed_company = (TextView) findViewById(R.id.tv_detailed_company);
		tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
		iv_company_logo = (ImageView) findViewById(R.id.iv_company_logo);
		iv_fm_prictu = (ImageView) findViewById(R.id.iv_fm_prictu);
		iv_company_data = (ImageView) findViewById(R.id.iv_company_data);
		ll_type = findViewById(R.id.ll_type);
		ll_company_name = findViewById(R.id.ll_company_name);
		ll_company_logo = findViewById(R.id.ll_company_logo);
		ll_company_address = findViewById(R.id.ll_company_address);
		ll_company_phone = findViewById(R.id.ll_company_phone);
		tv_company_pirctu = findViewById(R.id.tv_company_pirctu);
		ll_company_content = findViewById(R.id.ll_company_content);
		ll_company_data = findViewById(R.id.ll_company_data);
		ll_your_name = findViewById(R.id.ll_your_name);
		ll_tag = findViewById(R.id.ll_tag);
		et_tag = (TextView) findViewById(R.id.et_tag);

		ll_type.setOnClickListener(this);
		ll_company_name.setOnClickListener(this);
		ll_company_logo.setOnClickListener(this);
		ll_company_address.setOnClickListener(this);
		ll_company_phone.setOnClickListener(this);
		tv_company_pirctu.setOnClickListener(this);
		ll_company_content.setOnClickListener(this);
		ll_company_data.setOnClickListener(this);
		ll_your_name.setOnClickListener(this);
		ll_tag.setOnClickListener(this);

	}

	/**
	 * The reply arrives in onTaskSuccess as "rq_companyCategory", which then triggers the company
	 * info query.
	 */
	private void companyClassif() {
		ProtocolBill.getInstance().fetchCompanyCategories(this);
	}

	@Override
	public void initViews() {

		// setChecked in the info handler also fires this listener, so loading the record sets type
		// as well.
		swCompanyType.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				type = isChecked ? "1" : "2";
			}
		});
		// Must run before any request, since it copies plist into the wheel lists straight away.
		initAddressDialog();
		mClassifys = new ArrayList<>();
		isControl.add(false);
		showDialog();
		companyClassif();
	}

	@Override
	public void onTaskSuccess(BaseModel model) {
		// Category list reply. It fills mClassifys and companyType, then chains the company info
		// query so the names exist before the record is shown.
		if ("rq_companyCategory".equals(model.getRequestcode())) {
			mClassifys.clear();
			mClassifys.addAll((List<CompanyCategoryModel>) model.getResponse());
			companyType = new String[mClassifys.size()];
			for (int i = 0; i < mClassifys.size(); i++) {
				companyType[i] = mClassifys.get(i).getName();
			}
			isControl.add(false);
			ProtocolBill.getInstance().queryCompanyInfo(this,
					getNowUser().getUserid(), "2");
		} else if ("rq_add_company".equals(model.getRequestcode())) {
			showToast((String) model.getResponse());
			// Saves the submitted type as the current user type; parseInt succeeds because type is
			// only ever "1" or "2".
			setNowType(Integer.parseInt(type));
			hasChange = false;
			setResult(Activity.RESULT_OK);
			finish();
		} else if ("rq_position".equals(model.getRequestcode())) {
			showToast((String) model.getResponse());
		} else if ("rq_upload_shop".equals(model.getRequestcode())) {
			showToast((String) model.getResponse());
		} else if ("rq_info_company".equals(model.getRequestcode())) {
			// Company record reply. A null row means no company exists yet, and an empty
			// CompanyModel is put in its place so later edits have an object to write into.
			companyInfo = (CompanyInfoModel) model.getResponse();
			if (companyInfo.getRow() != null) {
				companyInfo.setCompany_type(companyInfo.getRow()
						.getCategory_id());
				ImageUtil.loadImage(this, companyInfo.getRow().getLogo_image(),
						iv_company_logo);
				ImageUtil.loadImage(this, companyInfo.getRow().getPhoto(),
						iv_fm_prictu);
				ImageUtil.loadImage(this, companyInfo.getRow().getIdent_image(),
						iv_company_data);
				province_id = companyInfo.getRow().getProvince_id();
				city_id = companyInfo.getRow().getCity_id();
				district_id = companyInfo.getRow().getDistrict_id();
				// Walks every province, city and county looking for the stored district id and
				// builds "province city county" from the names. The loop does not break, so if ids
				// repeat, the last match wins.
				if (district_id != null && !district_id.isEmpty()) {
					for (int i = 0; i < plist.size(); i++) {
						for (int j = 0; j < plist.get(i).getCity().size(); j++) {
							for (int k = 0; k < plist.get(i).getCity().get(j)
									.getCounty().size(); k++) {
								if (plist.get(i).getCity().get(j).getCounty()
										.get(k).getId().equals(district_id)) {
									area = plist.get(i).getName() + " "
											+ plist.get(i).getCity().get(j)
													.getName()
											+ " "
											+ plist.get(i).getCity().get(j)
													.getCounty().get(k)
													.getName();
								}
							}
						}
					}
				}
				tv_company_name.setText(companyInfo.getRow().getName());
				tv_contact_name.setText(companyInfo.getRow().getCorporation());
				tv_contact_phone.setText(companyInfo.getRow().getMobile());
				tv_company_address.setText(companyInfo.getRow().getAddress());
				// Category id "3" gives index 2, which shows companyType[2]. Non-numeric ids or
				// out-of-range indexes leave the type label unchanged.
				int categoryIndex = -1;
				try {
					categoryIndex = Integer.parseInt(companyInfo.getRow()
							.getCategory_id()) - 1;
				} catch (NumberFormatException e) {
					categoryIndex = -1;
				}
				if (categoryIndex >= 0 && categoryIndex < companyType.length) {
					tv_type.setText(companyType[categoryIndex]);
				}
				tv_detailed_company
						.setText(companyInfo.getRow().getIntroduce());
			} else {
				hasCompanyData = false;
				companyInfo.setRow(new CompanyModel());
			}
			// Runs for both the found and the empty-row cases, so the switch and tags always
			// reflect the current user type and the record's tags.
			swCompanyType.setChecked(getNowType() == USER_TYPE_OWNER ? true : false);
			et_tag.setText(companyInfo.getTags());
		}
	}

	@Override
	public void onClick(View v) {
		// Text fields open reviseDialog with a menu code (3 name, 4 phone, 5 contact name, 6
		// address). Images open photoDialog with a slot (1 logo, 2 cover photo, 3 ident image).
		switch (v.getId()) {
		case R.id.ll_type:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("公司类型");
			builder.setItems(companyType, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Turns the zero-based list position back into a one-based id: picking the
					// third entry, which is 2, stores "3".
					companyInfo.getRow().setCategory_id("" + (which + 1));
					tv_type.setText(companyType[which]);
				}
			});
			builder.show();
			break;
		case R.id.ll_company_name:
			reviseDialog(3);
			break;
		case R.id.ll_company_logo:
			photoDialog(1);
			break;
		case R.id.ll_company_address:
			reviseDialog(6);
			break;
		case R.id.ll_company_phone:
			reviseDialog(4);
			break;
		case R.id.tv_company_pirctu:
			photoDialog(2);
			break;
		case R.id.ll_company_content:
			// Opens the introduction editor with the current text. The edited text returns through
			// onActivityResult under REQUEST_CODE_EDIT_COMPANY.
			Map<String, Object> startMap = new HashMap<>();
			startMap.put("content", companyInfo.getRow().getIntroduce());
			startActivityForResult(EditProfileActivity.class, startMap, REQUEST_CODE_EDIT_COMPANY);
			break;
		case R.id.ll_company_data:
			photoDialog(3);
			break;
		case R.id.ll_your_name:
			reviseDialog(5);
			break;
		case R.id.ll_tag:
			Map<String, Object> tagMap = new HashMap<>();
			// The tag screen gets the current category and tags, and returns the new tags under
			// REQUEST_CODE_ADD_COMPANY_TAG.
			tagMap.put("hasCompanyData", hasCompanyData ? "1" : "0");
			tagMap.put("category_id", companyInfo.getRow().getCategory_id());
			tagMap.put("tags", et_tag.getText().toString());
			startActivityForResult(CompanyTagActivity.class, tagMap, REQUEST_CODE_ADD_COMPANY_TAG);
			break;
		default:
			break;
		}
	}

	/**
	 * One dialog layout serves the four text fields. The menu code picks the label, hint and
	 * starting text, and on OK it picks which row setter and form label receive the input.
	 */
	private void reviseDialog(final int menu) {
		View layout = LayoutInflater.from(this).inflate(
				R.layout.dialog_brand_revise, null);
		TextView tv_name = (TextView) layout.findViewById(R.id.tv_name);
		final EditText tv_title = (EditText) layout.findViewById(R.id.tv_title);
		Button btn_cancel = (Button) layout.findViewById(R.id.btn_cancel);
		Button btn_ok = (Button) layout.findViewById(R.id.btn_ok);
		InputUtil.blockSpecialChars(tv_title);
		// Edits write straight into this row object, so the later setRow(row) stores the same
		// instance back.
		final CompanyModel row = companyInfo.getRow();

		switch (menu) {
		case 3:
			tv_name.setText("公司名称:");
			tv_title.setHint("请输入公司名称");
			tv_title.setText(row.getName());
			tv_title.setSelection(tv_title.getText().length());
			break;
		case 4:
			tv_name.setText("公司电话:");
			tv_title.setHint("11位手机号码");
			tv_title.setText(row.getMobile());
			tv_title.setSelection(tv_title.getText().length());
			break;
		case 5:
			tv_name.setText("您的姓名:");
			tv_title.setHint("请输入您的姓名");
			tv_title.setText(row.getCorporation());
			tv_title.setSelection(tv_title.getText().length());
			break;
		case 6:
			tv_name.setText("公司地址:");
			tv_title.setHint("浙江省杭州市拱墅区");
			tv_title.setText(row.getAddress());
			tv_title.setSelection(tv_title.getText().length());
			break;
		default:
			break;
		}

		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				switch (menu) {
				case 3:
					row.setName(tv_title.getText().toString());
					tv_company_name.setText(row.getName());
					break;
				case 4:
					row.setMobile(tv_title.getText().toString());
					tv_contact_phone.setText(row.getMobile());
					break;
				case 5:
					row.setCorporation(tv_title.getText().toString());
					tv_contact_name.setText(row.getCorporation());
					break;
				case 6:
					row.setAddress(tv_title.getText().toString());
					tv_company_address.setText(row.getAddress());
					break;
				default:
					break;
				}
				companyInfo.setRow(row);
				dialog.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// Overwrites the shared dialog field, which the OK and cancel buttons dismiss. Only the
		// most recently opened dialog can be closed through it.
		dialog = DialogUtil.createBottomDialog(this, layout, Gravity.CENTER,
				true);
		dialog.show();
	}

	/**
	 * Bottom sheet for one image slot offering camera, album or full-screen view. The slot number
	 * is kept in tempCode because the picked result comes back later through onActivityResult.
	 */
	public void photoDialog(final int photoType) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.dialog_selecthead_new, null);
		TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
		TextView select_album = (TextView) view.findViewById(R.id.select_album);
		TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
		TextView lookPhoto = (TextView) view.findViewById(R.id.look_photo);
		tempCode = photoType;
		take_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The ident image slot uses the overload with an extra false argument for both
				// camera and album. The other slots use the plain calls.
				if (photoType != 3) {
					ImageUtil.takePhoto(SetCompanyDataActivity.this, "temp.jpg");
				} else {
					ImageUtil.takePhoto(SetCompanyDataActivity.this, "temp.jpg",
							false);
				}
			}
		});

		select_album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (photoType != 3) {
					ImageUtil.selectFromAlbum(SetCompanyDataActivity.this);
				} else {
					ImageUtil.selectFromAlbum(SetCompanyDataActivity.this,
							false);
				}
			}
		});
		lookPhoto.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Map<String, Object> map = new HashMap<>();
				List<String> list = new ArrayList<>();
				if (photoType == 1) {
					list.add(companyInfo.getRow().getLogo_image());
				} else if (photoType == 2) {
					list.add(companyInfo.getRow().getPhoto());
				} else {
					list.add(companyInfo.getRow().getIdent_image());
				}
				map.put("list", list);
				map.put("position", 0);
				// A null or empty stored image path shows a toast instead of opening the viewer.
				if (list.get(0) == null || "".equals(list.get(0))) {
					showToast("没有图片可查看");
				} else {
					startActivity(ViewBigPicActivity.class, map);
				}
				dialog.cancel();
			}
		});
		dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM,
				false);
		tv_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private View wheelLayout;

	/**
	 * Builds a three-wheel province, city and district picker over mutable lists. The wheel
	 * adapters hold these lists, so the change listeners refill them in place and call
	 * notifyDataChanged instead of creating new adapters.
	 */
	private void initAddressDialog() {
		provinceArray = new ArrayList<>();
		currentCityArray = new ArrayList<>();
		currentAreaArray = new ArrayList<>();
		provinceArray.addAll(plist);
		// Starts on the first province and its first city. This needs that city to exist.
		currentCityArray.addAll(plist.get(0).getCity());
		currentAreaArray.addAll(plist.get(0).getCity().get(0).getCounty());
		wheelLayout = LayoutInflater.from(this).inflate(R.layout.view_wheel,
				null);
		provinceWheel = (MyWheelView) wheelLayout.findViewById(R.id.wv1);
		provinceWheel.setViewAdapter(new DistrictWheelAdapter(this,
				provinceArray));
		provinceWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A province change reloads its cities and the first city's counties and moves
				// both lower wheels back to position 0. This keeps their positions inside the new,
				// possibly shorter lists.
				if (oldValue != newValue) {
					provinceIndex = newValue;
					currentCityArray.clear();
					currentAreaArray.clear();
					currentCityArray.addAll(plist.get(provinceIndex).getCity());
					if (plist.get(provinceIndex).getCity().get(0).getCounty()
							.size() > 0) {
						currentAreaArray.addAll(plist.get(provinceIndex)
								.getCity().get(0).getCounty());
					}
					cityWheel.setCurrentItem(0);
					districtWheel.setCurrentItem(0);
					((DistrictWheelAdapter) cityWheel.getViewAdapter())
							.notifyDataChanged();
					((DistrictWheelAdapter) districtWheel.getViewAdapter())
							.notifyDataChanged();
				}
			}
		});
		cityWheel = (MyWheelView) wheelLayout.findViewById(R.id.wv2);
		cityWheel
				.setViewAdapter(new DistrictWheelAdapter(this, currentCityArray));
		cityWheel.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A city change only reloads counties. A city with no counties leaves the district
				// list empty.
				if (oldValue != newValue) {
					currentAreaArray.clear();
					if (plist.get(provinceIndex).getCity().get(newValue)
							.getCounty().size() > 0) {
						currentAreaArray.addAll(plist.get(provinceIndex)
								.getCity().get(newValue).getCounty());
					}
					((DistrictWheelAdapter) districtWheel.getViewAdapter())
							.notifyDataChanged();
					districtWheel.setCurrentItem(0);
				}
			}
		});
		districtWheel = (MyWheelView) wheelLayout.findViewById(R.id.wv3);
		districtWheel.setViewAdapter(new DistrictWheelAdapter(this,
				currentAreaArray));
		// Resets all wheels to the first entry to match the lists filled above.
		provinceWheel.setCurrentItem(0);
		cityWheel.setCurrentItem(0);
		districtWheel.setCurrentItem(0);
		wheelLayout.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						addressDialog.dismiss();
					}
				});
		wheelLayout.findViewById(R.id.tv_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Reads the names and ids from the lists at each wheel's position. When
						// the district list is empty, the area text gets no district name and
						// district_id becomes "".
						String provinceName = provinceArray.get(
								provinceWheel.getCurrentItem()).getName();
						area = provinceName
								+ " "
								+ currentCityArray.get(
										cityWheel.getCurrentItem()).getName()
								+ " "
								+ (currentAreaArray.size() > 0 ? currentAreaArray
										.get(districtWheel.getCurrentItem())
										.getName() : "");
						province_id = provinceArray.get(
								provinceWheel.getCurrentItem()).getId();
						city_id = currentCityArray.get(
								cityWheel.getCurrentItem()).getId();
						district_id = currentAreaArray.size() > 0 ? currentAreaArray.get(
								districtWheel.getCurrentItem()).getId() : "";
						// Runs the composed area text through ZHConverter's Chinese script
						// conversion with mode 1 before it is stored.
						area = ZHConverter.getInstance(1)
								.convert(area);
						addressDialog.dismiss();
					}
				});
		addressDialog = new Builder(this, R.style.BindDialogStyle).create();
		addressDialog.setView(wheelLayout);
		Window window = addressDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		LayoutParams params = window.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = LayoutParams.WRAP_CONTENT;
	}

	/**
	 * Checks the fields in order and stops at the first empty one after trimming, showing only
	 * that field's message. Tags, introduction and images are optional.
	 */
	private boolean check() {
		if (tv_company_name.getText().toString().trim().isEmpty()) {
			showToast("请输入公司名称");
			return false;
		}

		if (tv_contact_name.getText().toString().trim().isEmpty()) {
			showToast("请输入姓名");
			return false;
		}
		if (tv_contact_phone.getText().toString().trim().isEmpty()) {
			showToast("请输入联系方式");
			return false;
		}

		if (tv_company_address.getText().toString().trim().isEmpty()) {
			showToast("请输入公司地址");
			return false;
		}
		return true;
	}

	/**
	 * Image slot (1 to 3) chosen in the last photoDialog. selectPic reads it to decide which row
	 * field and preview to update.
	 */
	private int tempCode = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every successful result is first given to ImageUtil. For image picks it calls selectPic,
		// and then the request code is also checked for the tag and introduction screens.
		if (resultCode == RESULT_OK) {
			ImageUtil.onActivityResult(this, requestCode, resultCode, data,
					new SelectImageListener() {
						@Override
						public void selectPic() {
							// Stores ImageUtil's current file name in the slot chosen by tempCode,
							// shows it, and sets that slot's flag so submit sends "1" for it.
							CompanyModel row = companyInfo.getRow();
							switch (tempCode) {
							case 1:
								row.setLogo_image(ImageUtil.getFileName());
								ImageUtil.loadImage(
										SetCompanyDataActivity.this,
										row.getLogo_image(), iv_company_logo);
								type1 = 1;
								break;
							case 2:
								row.setPhoto(ImageUtil.getFileName());
								ImageUtil.loadImage(
										SetCompanyDataActivity.this,
										row.getPhoto(), iv_fm_prictu);
								type2 = 1;
								break;
							case 3:
								row.setIdent_image(ImageUtil.getFileName());
								ImageUtil.loadImage(
										SetCompanyDataActivity.this,
										row.getIdent_image(), iv_company_data);
								type3 = 1;
								break;
							}
							companyInfo.setRow(row);
							if (dialog != null)
								dialog.dismiss();
						}
					});

			// The tag screen returns its text as a serializable extra named "data". The
			// introduction editor uses a string extra named "text".
			if (REQUEST_CODE_ADD_COMPANY_TAG == requestCode) {
				et_tag.setText((String) data.getSerializableExtra("data"));

			} else if (REQUEST_CODE_EDIT_COMPANY == requestCode) {
				String text = data.getStringExtra("text");
				CompanyModel row = companyInfo.getRow();
				row.setIntroduce(text);
				companyInfo.setRow(row);
				tv_detailed_company.setText(text);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// With unsaved changes, the first press only warns and records the time. A second press
		// within TIME_TO_WAIT clears the static flag and closes without saving.
		if (hasChange) {// 资料有改变
			long eventTime = System.currentTimeMillis();
			if (eventTime - lastEventTime > TIME_TO_WAIT) {
				showToast("资料有修改确认不保存么，\n请再按一次Back键退出!");
				lastEventTime = eventTime;
			} else {
				hasChange = false;
				finish();
			}
			return;
		}
		super.onBackPressed();
		finish();
	}

	/**
	 * Gives empty bodies to the before and on-change callbacks, so a subclass only has to write
	 * afterTextChanged.
	 */
	abstract class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

}

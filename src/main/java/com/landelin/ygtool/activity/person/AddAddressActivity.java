/*
 * Lets the user create a delivery address or edit one passed in as the "data" extra, picking
 * province, city and district from a cached region tree in a bottom dialog of three linked wheels.
 * The province, city and district fields hold indices into that tree: initViews derives them from
 * the existing address or the app's selected city id, the picker's confirm button overwrites them,
 * and both save paths turn them back into ids. Saving validates the form and sends an add or
 * update request, and onTaskSuccess then returns the edited model and finishes. A switch on
 * non-default addresses asks the server to make them default.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DistrictWheelAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.AddressFormatter;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.MyAddressModel;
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
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

//添加收货地址
public class AddAddressActivity extends BaseProtocolActivity implements OnClickListener {

    private View ll_area, tv_ok;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_address;
    private EditText et_zipcode;
    private String groupid, type, typename, name;

    /**
     * Address being edited; null from the intent means a new one, in which case initViews replaces
     * it with an empty model that later receives the saved values.
     */
    private MyAddressModel mam;

    private TextView et_area;
    private String area;

    private Switch sw_default;

    /**
     * Backing lists for the wheel adapters: initAddressDialog hands these same instances to the
     * adapters, and the wheel listeners clear and refill them in place, so they must never be
     * reassigned.
     */
    private List<DistrictModel> currentAreaArray;
    private List<DistrictModel> currentCityArray;
    private List<DistrictModel> provinceArray;

    private View vw;
    private MyWheelView wv1;
    private MyWheelView wv2;
    private MyWheelView wv3;
    /**
     * Province last chosen on the first wheel; the city wheel's listener reads it to find that
     * province's cities.
     */
    private int provinceIndex = 0;
    private AlertDialog addressDialog;
    /**
     * True only when no address came in the intent; it decides add versus update and hides the
     * default switch row and tv_ok.
     */
    private boolean isNew = true;

    /**
     * Region tree read from the cache; initViews and initAddressDialog use it with no null check,
     * so the cache entry must exist before this screen opens.
     */
    private ArrayList<ProvinceModel> plist;

    /**
     * Confirmed indices into plist. They stay 0 until initViews matches an address or the picker
     * is confirmed, and both save paths read them.
     */
    private int province = 0;
    private int city = 0;
    private int district = 0;

    public AddAddressActivity() {
        super(R.layout.act_add_address);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getIntentData() {
        super.getIntentData();

        mam = (MyAddressModel) getIntent().getSerializableExtra("data");
        isNew = (mam == null);
        // The cast is unchecked, so the cached value must be an ArrayList of ProvinceModel or
        // later element access fails with a ClassCastException.
        plist = (ArrayList<ProvinceModel>) CacheUtil
                .get("key_provinces");
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("修改地址");
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(this);

        ll_area = findViewById(R.id.ll_area);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_area = (TextView) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);
        et_zipcode = (EditText) findViewById(R.id.et_zipcode);

        tv_ok = findViewById(R.id.tv_ok);
        sw_default = (Switch) findViewById(R.id.sw_default);
        // Built here, before initViews computes the indices, so the wheels start at 0; the area
        // click re-applies the stored indices before showing the dialog.
        initAddressDialog();
    }

    @Override
    public void initViews() {
        ll_area.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        if (mam == null) {
            mam = new MyAddressModel();
            // A new address is pre-filled from the app's selected city when one is set: every
            // province's cities are scanned for that id, the last match sets province and city,
            // district stays 0, and the area text joins the province, city and first county names
            // with no separator.
            if (!ApplicationEx.getSelectedCityId().isEmpty()) {
                mam.setCity_id(ApplicationEx.getSelectedCityId());
                area = "";
                for (int i = 0; i < plist.size(); i++) {
                    for (int j = 0; j < plist.get(i).getCity().size(); j++) {
                        if (plist.get(i).getCity().get(j).getId()
                                .equals(mam.getCity_id())) {
                            province = i;
                            city = j;

                            area = plist.get(i).getName()
                                    + plist.get(i).getCity().get(j).getName()
                                    + (plist.get(i).getCity().get(j).getCounty().size() > 0
                                    ? plist.get(i).getCity().get(j)
                                    .getCounty().get(0).getName() : "");
                        }
                    }
                }
                et_area.setText(area);
            }

        } else {
            et_name.setText(mam.getName());
            area = AddressFormatter.getInstance().formatAddress(mam);
            // Each level is matched by id in turn; a level with no match leaves its index at 0,
            // e.g. a province found at 4 with an unknown city id gives province 4, city 0,
            // district 0.
            for (int i = 0; i < plist.size(); i++) {
                if (plist.get(i).getId().equals(mam.getProvince_id())) {
                    province = i;
                    for (int j = 0; j < plist.get(i).getCity().size(); j++) {
                        if (plist.get(i).getCity().get(j)
                                .getId().equals(mam.getCity_id())) {
                            city = j;

                            for (int k = 0; k < plist.get(i)
                                    .getCity().get(j)
                                    .getCounty().size(); k++) {
                                if (plist.get(i).getCity().get(j).getCounty().get(k).getId()
                                        .equals(mam.getDistrict_id())) {
                                    district = k;
                                }
                            }
                        }
                    }
                }
            }

            et_area.setText(area);
            et_address.setText(mam.getAddress());
            et_phone.setText(mam.getMobile());
            et_zipcode.setText(mam.getZipcode());
        }


        // New addresses hide the default switch row and tv_ok; an address that is already default
        // hides the row, so it cannot be switched off here; only a non-default existing address
        // shows the switch.
        if (isNew) {
            ((View) sw_default.getParent()).setVisibility(View.GONE);
            tv_ok.setVisibility(View.GONE);
        } else if (mam.isDefault()) {
            ((View) sw_default.getParent()).setVisibility(View.GONE);
        } else {
            ((View) sw_default.getParent()).setVisibility(View.VISIBLE);
            // Set before the listener is attached, so this initial state sends no request.
            sw_default.setChecked(mam.isDefault());
            sw_default
                    .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView,
                                                     boolean isChecked) {
                            // The switch snaps back to the model's value until the server
                            // confirms. That setChecked re-enters this listener with isChecked
                            // equal to the model flag, so the nested call sends nothing and only
                            // the user's own toggle reaches the request below.
                            sw_default.setChecked(mam.isDefault());
                            if (mam.isDefault() != isChecked) {
                                isControl.add(false);
                                showDialog();
                                ProtocolBill.getInstance().updateAddressState(
                                        AddAddressActivity.this, getNowUser().getUserid(),
                                        mam.getId());
                            }
                        }
                    });
        }
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        // Add and update results are handled alike: the form's current text is copied into mam,
        // which goes back to the caller as the "data" extra with RESULT_OK.
        if ("rq_up_address".equals(bm.getRequestcode())
                || "rq_add_address".equals(bm.getRequestcode())) {
            UserModel um = (UserModel) bm.getResponse();
            showToast(um.getTs());
            Intent intent = new Intent();
            mam.setConsignee(et_name.getText().toString());
            mam.setArea(et_area.getText().toString());
            mam.setAddress(et_address.getText().toString());
            mam.setMobile(et_phone.getText().toString());
            mam.setZipcode(et_zipcode.getText().toString());
            intent.putExtra("data", mam);
            setResult(RESULT_OK, intent);
            finish();
        } else if ("rq_upstate_address".equals(bm.getRequestcode())) {
            UserModel um = (UserModel) bm.getResponse();
            showToast(um.getTs());
            // The local flag flips only after the server succeeds; setChecked then fires the
            // listener with a matching value, so no second request follows.
            mam.setDefault(!mam.isDefault());
            sw_default.setChecked(mam.isDefault());
            setResult(RESULT_OK);
        } else if ("rq_position".equals(bm.getRequestcode())) {

            showToast((String) bm.getResponse());
            isControl.add(false);
            if (isNew) {
                // For a new address the indices are taken from the wheels' current positions
                // instead of the stored fields.
                province = wv1.getCurrentItem();
                city = wv2.getCurrentItem();
                district = wv3.getCurrentItem();
                // An empty district id is sent when the chosen city has no counties, since
                // get(district) would throw on an empty list.
                ProtocolBill.getInstance().addOrderAddress(this, getNowUser().getUserid(),
                        et_name.getText().toString(), plist.get(province)
                                .getId(), plist.get(province).getCity()
                                .get(city).getId(), plist.get(province).getCity().get(city).getCounty().size() > 0 ?
                                plist.get(province).getCity().get(city).getCounty().get(district).getId() : ""
                        , et_address
                                .getText().toString(), et_zipcode.getText()
                                .toString(), et_phone.getText().toString());

            } else {
                ProtocolBill.getInstance().updateAddress(AddAddressActivity.this, getNowUser().getUserid(),
                        et_name.getText().toString(), plist.get(province)
                                .getId(), plist.get(province).getCity()
                                .get(city).getId(), plist.get(province).getCity().get(city).getCounty().size() > 0 ?
                                plist.get(province).getCity().get(city).getCounty().get(district).getId() : "", et_address
                                .getText().toString(), et_zipcode.getText()
                                .toString(), et_phone.getText().toString(),
                        mam.getId());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // tv_ok only requires the detailed address, then sends a position update whose success
            // in onTaskSuccess performs the add or update.
            case R.id.tv_ok:
                if (TextUtils.isEmpty(et_address.getText())) {
                    showToast("请输入详细地址");
                } else {
                    isControl.add(false);
                    showDialog();
                    String provinceId = "";
                    String cityId = "";
                    String districtId = "";
                    ProvinceModel pm = plist.get(province);
                    // Ids default to empty strings, and a city without counties leaves the
                    // district id empty.
                    if (pm != null) {
                        provinceId = pm.getId();
                        ArrayList<CityModel> citys = pm.getCity();
                        if (citys != null) {
                            cityId = citys.get(city).getId();
                            ArrayList<DistrictModel> cs = citys
                                    .get(city).getCounty();
                            if (cs != null && cs.size() > 0) {
                                districtId = cs.get(district).getId();
                            }
                        }
                    }
                    // A new address sends an empty id in place of mam's id.
                    ProtocolBill.getInstance().updatePosition(this, getNowUser().getUserid(),
                            "1", isNew ? "" : mam.getId(), provinceId,
                            cityId, districtId, et_address.getText()
                                    .toString());
                }
                break;
            case R.id.tv_right:
                // Save runs checkAddress first, so nothing is sent until area, name, address and
                // phone are filled.
                if (checkAddress()) {
                    isControl.add(false);
                    showDialog();
                    if (isNew) {
                        // The stored indices are used, so the saved area matches the one shown.
                        ProtocolBill.getInstance().addOrderAddress(this, getNowUser().getUserid(),
                                et_name.getText().toString(), plist.get(province)
                                        .getId(), plist.get(province).getCity()
                                        .get(city).getId(), plist.get(province).getCity().get(city).getCounty().size() == 0 ? "" : plist.get(province).getCity().get(city).getCounty().get(district).getId(), et_address
                                        .getText().toString(), et_zipcode.getText()
                                        .toString(), et_phone.getText().toString());
                    } else {
                        ProtocolBill.getInstance().updateAddress(AddAddressActivity.this, getNowUser().getUserid(),
                                et_name.getText().toString(), plist.get(province)
                                        .getId(), plist.get(province).getCity()
                                        .get(city).getId(), plist.get(province).getCity().get(city).getCounty().size() == 0 ? "" : plist.get(province).getCity().get(city).getCounty().get(district).getId(), et_address
                                        .getText().toString(), et_zipcode.getText()
                                        .toString(), et_phone.getText().toString(),
                                mam.getId());
                    }
                }
                break;
            case R.id.ll_area:// 地址


                // The order matters: moving wv1 resets wv2 and wv3 to 0 through its listener, and
                // moving wv2 resets wv3, so setting them bottom-up would lose the city and
                // district. This also undoes scrolling left over from a cancelled dialog.
                wv1.setCurrentItem(province);
                wv2.setCurrentItem(city);
                wv3.setCurrentItem(district);
                addressDialog.show();


                break;

        }
    }

    /**
     * Fields are checked in the order area, name, detailed address, phone; only the first empty
     * one is reported, and the zip code is optional.
     */
    private boolean checkAddress() {
        boolean isControl = true;

        if (TextUtils.isEmpty(et_area.getText())) {
            ToastUtils.show(this, "请选择地区");
            isControl = false;
        } else if (TextUtils.isEmpty(et_name.getText())) {
            ToastUtils.show(this, "请填写姓名");
            isControl = false;
        } else if (TextUtils.isEmpty(et_address.getText())) {
            ToastUtils.show(this, "请填写详细地址");
            isControl = false;
        } else if (TextUtils.isEmpty(et_phone.getText())) {
            ToastUtils.show(this, "请填写联系电话");
            isControl = false;
        }
        return isControl;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are forwarded to ImageUtil, with a selectPic callback that does
        // nothing on this screen.
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(AddAddressActivity.this, requestCode, resultCode, data,
                    new SelectImageListener() {
                        @Override
                        public void selectPic() {

                        }
                    });
        }
    }


    /**
     * Builds the picker once, starting from the first province and its first city, so plist must
     * hold a province with at least one city.
     */
    private void initAddressDialog() {
        provinceArray = new ArrayList<>();
        currentCityArray = new ArrayList<>();
        currentAreaArray = new ArrayList<>();


        provinceArray.addAll(plist);
        currentCityArray.addAll(plist.get(0).getCity());
        currentAreaArray.addAll(plist.get(0).getCity().get(0).getCounty());

        vw = LayoutInflater.from(this).inflate(R.layout.view_wheel, null);
        wv1 = (MyWheelView) vw.findViewById(R.id.wv1);
        wv1.setViewAdapter(new DistrictWheelAdapter(this, provinceArray));
        // Changing province loads its cities and the counties of its first city, then moves both
        // lower wheels to 0; e.g. scrolling to province 3 shows plist[3]'s cities and
        // plist[3].city[0]'s counties. Every province needs at least one city or get(0) throws.
        wv1.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    provinceIndex = newValue;

                    currentCityArray.clear();
                    currentAreaArray.clear();
                    currentCityArray.addAll(plist.get(provinceIndex).getCity());
                    // A first city with no counties leaves the district wheel empty.
                    if (plist.get(provinceIndex).getCity().get(0).getCounty().size() > 0) {
                        currentAreaArray.addAll(plist.get(provinceIndex).getCity()
                                .get(0).getCounty());
                    }
                    wv2.setCurrentItem(0);
                    wv3.setCurrentItem(0);
                    ((DistrictWheelAdapter) wv2.getViewAdapter()).notifyDataChanged();
                    ((DistrictWheelAdapter) wv3.getViewAdapter()).notifyDataChanged();
                }

            }
        });

        wv2 = (MyWheelView) vw.findViewById(R.id.wv2);
        wv2.setViewAdapter(new DistrictWheelAdapter(this, currentCityArray));

        // Changing city refills the districts from provinceIndex's city newValue, e.g. province 2
        // with the city wheel moving to 5 loads plist[2].city[5]'s counties, then moves the
        // district wheel to 0.
        wv2.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {

                    currentAreaArray.clear();
                    if (plist.get(provinceIndex).getCity().get(newValue).getCounty().size() > 0) {

                        currentAreaArray.addAll(plist.get(provinceIndex).getCity()
                                .get(newValue).getCounty());
                    }
                    ((DistrictWheelAdapter) wv3.getViewAdapter()).notifyDataChanged();
                    wv3.setCurrentItem(0);
                }
            }
        });

        wv3 = (MyWheelView) vw.findViewById(R.id.wv3);
        wv3.setViewAdapter(new DistrictWheelAdapter(this, currentAreaArray));

        // When called from findIds the indices are still 0, so these calls leave the wheels at
        // their first entries.
        wv1.setCurrentItem(province);
        wv2.setCurrentItem(city);
        wv3.setCurrentItem(district);

        vw.findViewById(R.id.tv_cancel).setOnClickListener(
                new OnClickListener() {

                    @Override
                    public void onClick(View view) {

                        addressDialog.dismiss();
                    }
                });

        vw.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                // Confirming stores the wheel positions as the indices used by saving and by the
                // next opening of the dialog.
                province = wv1.getCurrentItem();
                city = wv2.getCurrentItem();
                district = wv3.getCurrentItem();

                // Names come from the adapter lists, which mirror the wheels, joined by spaces; a
                // city with no counties leaves the text ending in a trailing space.
                area = provinceArray.get(province).getName() + " "
                        + currentCityArray.get(city).getName() + " "
                        + (currentAreaArray.size() > 0 ? currentAreaArray.get(district)
                        .getName() : "");

                // The text is run through ZHConverter before it is shown.
                area = ZHConverter.getInstance(1)
                        .convert(area);
                et_area.setText(area);

                addressDialog.dismiss();
            }
        });


        addressDialog = new AlertDialog.Builder(this,
                R.style.BindDialogStyle).create();
        addressDialog.setView(vw);

        // The window is pinned to the bottom of the screen, and its attributes are given full
        // width and wrapped height.
        Window win = addressDialog.getWindow();
        win.setGravity(Gravity.BOTTOM);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.WRAP_CONTENT;
    }
}

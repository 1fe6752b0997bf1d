/*
 * Shows the signed-in user's profile and lets the user change parts of it. Clicks on the rows
 * either open RenameActivity with a key map, start a head-image pick and upload, or open a popup
 * of user types fetched once from the server. Each request goes through ProtocolBill or the
 * protocol service. Replies come back to onTaskSuccess, which tells them apart by request-code
 * strings and writes the new value into the stored user before redrawing through updateView. The
 * fields `type`, `area` and `qrcode` carry the pending value from the moment of choice until the
 * reply arrives.
 */
package com.landelin.ygtool.activity.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.setting.RenameActivity;
import com.landelin.ygtool.adapter.DistrictWheelAdapter;
import com.landelin.ygtool.adapter2.UserTypeAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.model.address.DistrictModel;
import com.landelin.ygtool.model.address.ProvinceModel;
import com.landelin.ygtool.model.person.UserTypeModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.MyWheelView;
import com.spreada.utils.chinese.ZHConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

/**
 * 个人中心主页
 */
public class PersonCenterActivity extends BaseProtocolActivity implements
        OnClickListener {

    private ImageView im_head; //头像

    private TextView tv_nickname;  //昵称
    private TextView tv_phone;  //.电话
    private TextView tv_add_tiem; //从业年限
    private TextView tv_qrcode; //职位
    private Dialog dialog; //选择图片的dialog
    /**
     * Set to "address" or "qrcode" just before an upload; the "rq_up_userdata" branch of
     * onTaskSuccess reads it to pick which user field to overwrite, so the most recently set value
     * wins.
     */
    private String type; //用于判断哪个栏目改变

    private String sex; //性别
    private String area; //地区
    private String qrcode; //选择的职位
    /**
     * Read from the cache in getIntentData; initAddressDialog needs it to be non-null and its
     * first province to hold at least one city.
     */
    private ArrayList<ProvinceModel> plist; //区域列表

    private Context context = this;
    private View ll_headimg;
    private View ll_nickname;
    private View ll_phone;
    private View ll_add_tiem;
    private AlertDialog addressDialog;
    private View vw;
    private MyWheelView wv1;
    private MyWheelView wv2;
    private MyWheelView wv3;
    /**
     * Data lists behind the three wheel adapters; the listeners clear and refill them in place
     * rather than replacing them, so each adapter keeps the list it was built with.
     */
    private List<DistrictModel> provinceArray;
    private List<DistrictModel> currentCityArray;
    private List<DistrictModel> currentAreaArray;
    /**
     * Index of the selected province, saved by the province wheel so the city wheel's listener can
     * look up counties in plist.
     */
    private int provinceIndex = 0;
    private View ll_qrcode;
    private TextView tv_brief;
    private ImageView iv_qrcode;
    private UserTypeAdapter mTypeAdapter;
    private PopupWindow mTypeWindow;
    /**
     * Empty means the types have not been fetched yet; onClick uses its size to decide whether to
     * send the request.
     */
    private ArrayList<UserTypeModel> userTypes;
    private View ll_brief;


    public PersonCenterActivity() {
        // The base class receives the layout to inflate.
        super(R.layout.act_person_center);
    }


    @Override
    public void getIntentData() {
        super.getIntentData();
        // Unchecked cast of the cached province list; it must be in the cache before initViews
        // runs, because initAddressDialog reads it straight away.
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

        // The phone row is bound to the sex-row ids, so its clicks reach onClick as R.id.ll_sex.
        ll_phone = findViewById(R.id.ll_sex);
        tv_phone = (TextView) findViewById(R.id.tv_sex);

        // The work-year row is bound to the address ids, so onClick handles R.id.ll_address as the
        // work-year editor.
        ll_add_tiem = findViewById(R.id.ll_address);
        tv_add_tiem = (TextView) findViewById(R.id.tv_address);

        ll_qrcode = findViewById(R.id.ll_qrcode);

        ll_brief = findViewById(R.id.ll_brief);
        tv_brief = (TextView) findViewById(R.id.tv_brief);

        tv_qrcode = (TextView) findViewById(R.id.tv_qrcode);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
    }


    @Override
    public void initViews() {
        ll_headimg.setOnClickListener(this);
        ll_nickname.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        ll_add_tiem.setOnClickListener(this);
        ll_qrcode.setOnClickListener(this);
        ll_brief.setOnClickListener(this);
        // Fill the rows from the stored user before the dialogs are built.
        updateView();
        initAddressDialog();
        // userTypes and mTypeAdapter must exist before initTypePopuWindow, which binds both to the
        // popup's list.
        userTypes = new ArrayList<>();
        mTypeAdapter = new UserTypeAdapter(this);
        initTypePopuWindow();
    }


    @Override
    public void onTaskSuccess(BaseModel model) {
        // Replies are routed by request code; an unmatched code, or "rq_updata_client", does
        // nothing.
        if ("rq_updata_headimg".equals(model.getRequestcode())) {
            // The reply is the new head-image value; if it is null the stored user is left
            // unchanged.
            String pic = (String) model.getResponse();
            if (pic != null) {
                UserModel user = getNowUser();
                user.setHeadimg(pic);
                setNowUser(user);
                updateView();
                // RESULT_OK tells the launching screen the profile changed.
                setResult(Activity.RESULT_OK);
                // After a head-image change, the client info is sent again for the current
                // username.
                ProtocolBill
                        .getInstance()
                        .uploadClientInfo(this,
                                getNowUser().getUsername());
            }
        } else if ("rq_updata_client".equals(model.getRequestcode())) {
        } else if ("rq_get_userinfo".equals(model.getRequestcode())) {
            setNowUser((UserModel) model.getResponse());
        } else if ("rq_up_userdata".equals(model.getRequestcode())) {
            // Writes the pending value into the stored user; which field it goes to depends on
            // `type`, and if `type` matches none of the cases the user is saved unchanged.
            UserModel user = getNowUser();
            if ("sex".equals(type)) {
                user.setSex(sex);
            } else if ("address".equals(type)) {
                user.setAddress(area);
            } else if ("qrcode".equals(type)) {
                user.setPosition(qrcode);
            }
            setNowUser(user);
            updateView();

            dissDialog();
            // The response here is a UserModel whose getTs() supplies the message text.
            showToast(((UserModel) model.getResponse()).getTs());
        } else if ("rq_upaddress".equals(model.getRequestcode())) {
            // A null error means success; the loading dialog is closed in both cases.
            if (model.getError() == null) {
                UserModel user = getNowUser();
                user.setAddress(area);
                setNowUser(user);
                updateView();

                showToast((String) model.getResponse());
            } else {
                showToast(model.getError());
            }
            dissDialog();
        } else if ("rq_geo_upload".equals(model.getRequestcode())) {
            showToast((String) model.getResponse());
        } else if ("rq_user_type".equals(model.getRequestcode())) {
            // Replace the contents of userTypes in place and then show the popup under the
            // position arrow.
            userTypes.clear();
            userTypes.addAll((ArrayList<UserTypeModel>) model.getResponse());
            mTypeWindow.showAsDropDown(iv_qrcode);
        }
    }


    @Override
    public void onClick(View v) {
        // A new key map for each click; RenameActivity receives the current value, a display label
        // and a field key, all under request code 1.
        Map<String, Object> itemMap = new HashMap<String, Object>();
        switch (v.getId()) {
            case R.id.ll_headimg: //头像
                showSelectDialog();
                break;
            case R.id.ll_nickname: //昵称
                itemMap.put("name", getNowUser().getNickname());
                itemMap.put("typename", "昵称");
                itemMap.put("type", "nickname");
                startActivityForResult(RenameActivity.class, itemMap, 1);
                break;
            case R.id.ll_sex: //电话
                ToastUtils.show(this, "不可修改");
                break;
            case R.id.ll_address: //从业年限
                itemMap.put("name", getNowUser().getWork_year());
                itemMap.put("typename", "从业时间");
                itemMap.put("type", "work_year");
                startActivityForResult(RenameActivity.class, itemMap, 1);
                break;
            case R.id.ll_qrcode:
                // The types are fetched only the first time; the request runs on the io scheduler
                // and its result is delivered on the main thread.
                if (userTypes.size() == 0) {
                    isControl.add(false);
                    showDialog();
                    getProtocolBillService().getUserTypes("rq_user_type", "2")
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(getObserver());
                } else {
                    // Types already loaded, so the popup is shown without a new request.
                    mTypeWindow.showAsDropDown(iv_qrcode);
                }
                break;

            case R.id.ll_brief:
                itemMap.put("name", getNowUser().getIntroduc());
                itemMap.put("typename", "简介说明");
                itemMap.put("type", "introduc");
                startActivityForResult(RenameActivity.class, itemMap, 1);
                break;
        }
    }


    /**
     * Inflates a new bottom sheet on every call and stores it in `dialog`, which onActivityResult
     * dismisses once an image has been picked.
     */
    public void showSelectDialog() {
        View popupView = LayoutInflater.from(this).inflate(
                R.layout.dialog_selecthead, null);
        TextView take_photo = (TextView) popupView
                .findViewById(R.id.take_photo);

        TextView select_album = (TextView) popupView
                .findViewById(R.id.select_album);

        TextView cancel = (TextView) popupView.findViewById(R.id.tv_cancel);
        take_photo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera photo is saved under "temp.jpg"; both camera and album results return
                // through onActivityResult.
                ImageUtil.takePhoto(PersonCenterActivity.this, "temp.jpg");
            }
        });
        select_album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(PersonCenterActivity.this);
            }
        });
        dialog = DialogUtil.createBottomDialog(this, popupView, Gravity.BOTTOM, false);
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the sheet; no request is made.
                dialog.cancel();
            }
        });
        dialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is done unless the result is RESULT_OK. The image callback dismisses
        // `dialog` when showSelectDialog() has set it.
        if (resultCode == Activity.RESULT_OK) {
            // ImageUtil handles the picker result; when it calls selectPic, the head upload starts
            // with the file name ImageUtil kept, and the reply arrives as "rq_updata_headimg".
            ImageUtil.onActivityResult(this, requestCode, resultCode, data,
                    1000, 1000, new SelectImageListener() {
                        @Override
                        public void selectPic() {
                            if (dialog != null)
                                dialog.dismiss();
                            showDialog("上传中...");
                            isControl.add(false);
                            ProtocolBill
                                    .getInstance()
                                    .updateHeadImage(PersonCenterActivity.this,
                                            getNowUser().getChildId(),
                                            ImageUtil.getFileName());
                        }
                    });
            // For request code 1, used by the RenameActivity launches here, and the other listed
            // codes, the screen is redrawn from the stored user and RESULT_OK is passed back.
            if (requestCode == 99 ||
                    requestCode == 1 ||
                    requestCode == 32
                    || requestCode == 34
                    || requestCode == 35
                    || requestCode == 37
                    ) {
                updateView();
                setResult(Activity.RESULT_OK);
            }
        }
    }


    /**
     * 刷新个人信息显示
     */
    private void updateView() {
        // Every value is read again from getNowUser(); tv_phone shows the user's name.
        tv_nickname.setText(getNowUser().getNickname());
        tv_phone.setText(getNowUser().getName());

        // hasImageFile's result is the image source, and the default head drawable is used when
        // there is no image.
        ImageUtil.loadImage(this, im_head,
                ImageUtil.hasImageFile(getNowUser().getHeadimg()),
                R.drawable.ic_default_head, -1);

        tv_qrcode.setText(getNowUser().getPosition());

        tv_brief.setText(getNowUser().getIntroduc());

        tv_add_tiem.setText(getNowUser().getWork_year());

    }


    /**
     * 初始化地址对话框
     */
    private void initAddressDialog() {
        // Seed the lists with the first province, its first city and that city's counties, to
        // match all three wheels starting at index 0.
        provinceArray = new ArrayList<DistrictModel>();
        currentCityArray = new ArrayList<DistrictModel>();
        currentAreaArray = new ArrayList<DistrictModel>();
        provinceArray.addAll(plist);
        currentCityArray.addAll(plist.get(0).getCity());
        currentAreaArray.addAll(plist.get(0).getCity().get(0).getCounty());

        vw = LayoutInflater.from(context).inflate(R.layout.view_wheel, null);
        wv1 = (MyWheelView) vw.findViewById(R.id.wv1);
        wv1.setViewAdapter(new DistrictWheelAdapter(PersonCenterActivity.this, provinceArray));

        wv1.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A province change refills cities and loads counties from its first city; that
                // city must exist, and the county list stays empty when it has none. Both adapters
                // are then notified and the lower wheels reset to 0.
                if (oldValue != newValue) {
                    // 更改当前省对应的城市：currentCityArray 和 当前城市对应的区县:currentAreaArray
                    provinceIndex = newValue;
                    currentCityArray.clear();
                    currentAreaArray.clear();
                    currentCityArray.addAll(plist.get(provinceIndex).getCity());
                    if (plist.get(provinceIndex).getCity().get(0).getCounty().size() > 0) {
                        currentAreaArray.addAll(plist.get(provinceIndex).getCity().get(0).getCounty());
                    }
                    ((DistrictWheelAdapter) wv2.getViewAdapter()).notifyDataChanged();
                    ((DistrictWheelAdapter) wv3.getViewAdapter()).notifyDataChanged();
                    wv2.setCurrentItem(0);
                    wv3.setCurrentItem(0);
                }
            }
        });

        wv2 = (MyWheelView) vw.findViewById(R.id.wv2);
        wv2.setViewAdapter(new DistrictWheelAdapter(
                PersonCenterActivity.this, currentCityArray));
        wv2.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (oldValue != newValue) {
                    currentAreaArray.clear();
                    // The city index comes from the wheel, and the province from provinceIndex
                    // saved by the first wheel.
                    if (plist.get(provinceIndex).getCity().get(newValue).getCounty().size() > 0) {
                        currentAreaArray.addAll(plist.get(provinceIndex).getCity().get(newValue).getCounty());
                    }
                    ((DistrictWheelAdapter) wv3.getViewAdapter()).notifyDataChanged();
                    wv3.setCurrentItem(0);
                }
            }
        });

        wv3 = (MyWheelView) vw.findViewById(R.id.wv3);
        wv3.setViewAdapter(new DistrictWheelAdapter(PersonCenterActivity.this, currentAreaArray));
        // All three wheels start at 0, matching the seeded lists.
        wv1.setCurrentItem(0);
        wv2.setCurrentItem(0);
        wv3.setCurrentItem(0);

        vw.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addressDialog.dismiss();
            }
        });
        vw.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The names are joined with spaces; with province "P", city "C" and no counties
                // the result is "P C " with a trailing space.
                area = provinceArray.get(wv1.getCurrentItem()).getName() + " "
                        + currentCityArray.get(wv2.getCurrentItem()).getName() + " "
                        + (currentAreaArray.size() > 0 ? currentAreaArray.get(wv3.getCurrentItem()).getName() : "");
                // The joined text goes through ZHConverter instance 1 before it is stored in
                // `area` and sent.
                area = ZHConverter.getInstance(1).convert(area);
                addressDialog.dismiss();

                // `type` and `area` stay pending until a reply arrives; the county id is sent as
                // "" when the city has no counties.
                type = "address";
                isControl.add(false);
                showDialog();
                ProtocolBill.getInstance().updateRegion(PersonCenterActivity.this, getNowUser().getChildId(),
                        area, provinceArray.get(wv1.getCurrentItem()).getId(), currentCityArray.get(wv2.getCurrentItem()).getId(),
                        currentAreaArray.size() > 0 ? currentAreaArray.get(wv3.getCurrentItem()).getId() : "");
            }
        });

        // The dialog is placed at the bottom at full width with wrapped height.
        addressDialog = new AlertDialog.Builder(this,
                R.style.BindDialogStyle).create();
        addressDialog.setView(vw);
        Window window = addressDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        LayoutParams wl = window.getAttributes();
        wl.width = LayoutParams.MATCH_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
    }


    /**
     * 初始化类别选择菜单popwindow
     */
    private void initTypePopuWindow() {
        // The popup is a quarter of the display width wide.
        int measuredWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() / 4;
        View popupView = LayoutInflater.from(this).inflate(R.layout.popuwindows_classify, null, false);
        mTypeWindow = new PopupWindow(popupView, measuredWidth, LayoutParams.WRAP_CONTENT);
        ListView lvType = (ListView) popupView.findViewById(R.id.lv_classify);
        lvType.setDivider(null);
        lvType.setBackgroundResource(R.drawable.bg_listview_white);
        lvType.setAdapter(mTypeAdapter);
        // The adapter gets userTypes while it is still empty; onTaskSuccess refills that same list
        // before the popup is shown.
        mTypeAdapter.setData(null, userTypes);
        mTypeWindow.setFocusable(true);
        // A background drawable plus the focusable and outside-touchable settings let a tap
        // outside the popup dismiss it.
        mTypeWindow.setBackgroundDrawable(new ColorDrawable(0x50000000));
        mTypeWindow.setOutsideTouchable(true);
        lvType.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label changes at once, but the user's stored position changes only when the
                // "rq_up_userdata" reply arrives, keyed by `type`.
                type = "qrcode";
                qrcode = userTypes.get(position).getName();
                tv_qrcode.setText(userTypes.get(position).getName());
                upLoadQrcode(userTypes.get(position).getName());
                mTypeWindow.dismiss();
            }
        });
    }

    /**
     * Sends the chosen name under the field key "position" for the current user's child id, after
     * showing the loading dialog.
     */
    private void upLoadQrcode(String name) {//上传职位
        showDialog("修改中...");
        isControl.add(false);
        ProtocolBill.getInstance().updateUserData(this, getNowUser().getChildId(), "position", name);
    }
}

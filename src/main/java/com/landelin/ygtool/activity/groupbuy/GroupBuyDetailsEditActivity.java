/*
 * Runs the screen for adding or editing a group-buy offer. An optional serialized GroupInfoModel
 * in the launching intent puts the screen in edit mode; without one, it starts from an empty model
 * in add mode. Clicking a row opens a picker activity, a text or number editor, a category list or
 * a date dialog. Each result is written into the shared groupInfo, and updateView then redraws
 * every field from it. currentId holds the last clicked row so later callbacks know which field to
 * fill. Submit passes groupInfo and the mode to editDetails, and an "rq_group_add" response closes
 * the screen with RESULT_OK.
 */
package com.landelin.ygtool.activity.groupbuy;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.activity.all.fee.NumberEditActivity;
import com.landelin.ygtool.activity.commodity.CommodityDescriptionActivity;
import com.landelin.ygtool.activity.commodity.CommoditySelectActivity;
import com.landelin.ygtool.activity.owner.home.MaintenanceTimeActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.CommodityDescriptionModel;
import com.landelin.ygtool.model.GroupCategoryModel;
import com.landelin.ygtool.model.GroupInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 添加、编辑团购
 */
public class GroupBuyDetailsEditActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Labels that show groupInfo fields; updateView rewrites them all after each change, so
     * setting a label directly lasts only until the next refresh.
     */
    private TextView tv_submit, tv_name, tv_group_buy_name, tv_group_price, tv_person_count, tv_good_count, tv_classify_one, tv_classify_two, tv_award_count, tv_award_price, tv_buy_date, tv_send_date, tv_size, tv_description_size;
    private ImageView iv_image, iv_banner_image, iv_description;
    private LinearLayout ll_image, ll_banner_image, ll_choose, ll_group_buy_name, ll_group_price, ll_person_count, ll_good_count, ll_classify_one, ll_classify_two, ll_award_count, ll_award_price, ll_buy_date, ll_send_date, ll_price, ll_description;
    /**
     * The bottom photo-source dialog. It is kept as a field so the button listeners and the
     * image-selection callback in onActivityResult can dismiss it later.
     */
    private Dialog dialog;
    /**
     * 1:添加
     * 2:编辑
     */
    private String type = "1";
    /**
     * updateView reads the main images from this field, not from groupInfo, so every place that
     * changes the images must set both.
     */
    private List<GroupInfoModel.MainImgBean> mainImgList;
    private TextView tv_price;
    private GroupInfoModel groupInfo;
    /**
     * Holds the result of the latest category request; the first-level and second-level dialogs
     * both read it.
     */
    private List<GroupCategoryModel> category;
    /**
     * Id of the last clicked view, or -1 before any click. The category dialog and the shared
     * REQUEST_CODE_RETURN_TEXT branch use it to decide which field a result belongs to.
     */
    private int currentId = -1;

    public GroupBuyDetailsEditActivity() {
        super(R.layout.activity_group_buy_details_edit);
    }

    @Override
    public void getIntentData() {
        // Edit mode is chosen only by whether the "data" extra holds a model; initViews creates a
        // fresh model when this leaves groupInfo null.
        groupInfo = (GroupInfoModel) getIntent().getSerializableExtra("data");
        if (groupInfo != null) {
            type = "2";
            mainImgList = groupInfo.getMain_img();
        }
    }

    @Override
    public void findIds() {
        ll_image = (LinearLayout) findViewById(R.id.ll_image);
        ll_banner_image = (LinearLayout) findViewById(R.id.ll_banner_image);
        ll_choose = (LinearLayout) findViewById(R.id.ll_choose);
        ll_price = (LinearLayout) findViewById(R.id.ll_price);
        ll_group_price = (LinearLayout) findViewById(R.id.ll_group_price);
        ll_person_count = (LinearLayout) findViewById(R.id.ll_person_count);
        ll_good_count = (LinearLayout) findViewById(R.id.ll_good_count);
        ll_classify_one = (LinearLayout) findViewById(R.id.ll_classify_one);
        ll_classify_two = (LinearLayout) findViewById(R.id.ll_classify_two);
        ll_award_count = (LinearLayout) findViewById(R.id.ll_award_count);
        ll_award_price = (LinearLayout) findViewById(R.id.ll_award_price);
        ll_buy_date = (LinearLayout) findViewById(R.id.ll_buy_date);
        ll_send_date = (LinearLayout) findViewById(R.id.ll_send_date);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        ll_group_buy_name = (LinearLayout) findViewById(R.id.ll_group_buy_name);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_group_buy_name = (TextView) findViewById(R.id.tv_group_buy_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_group_price = (TextView) findViewById(R.id.tv_group_price);
        tv_person_count = (TextView) findViewById(R.id.tv_person_count);
        tv_good_count = (TextView) findViewById(R.id.tv_good_count);
        tv_classify_one = (TextView) findViewById(R.id.tv_classify_one);
        tv_classify_two = (TextView) findViewById(R.id.tv_classify_two);
        tv_award_count = (TextView) findViewById(R.id.tv_award_count);
        tv_award_price = (TextView) findViewById(R.id.tv_award_price);
        tv_buy_date = (TextView) findViewById(R.id.tv_buy_date);
        tv_send_date = (TextView) findViewById(R.id.tv_send_date);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_description_size = (TextView) findViewById(R.id.tv_description_size);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        iv_banner_image = (ImageView) findViewById(R.id.iv_banner_image);
        iv_description = (ImageView) findViewById(R.id.iv_description);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("团购");

        // In add mode the new model starts with only material_id set, taken from the current
        // user's id.
        if (groupInfo == null) {
            groupInfo = new GroupInfoModel();
            groupInfo.setMaterial_id(getNowUser().getUserid());
        }

        ll_image.setOnClickListener(this);
        ll_banner_image.setOnClickListener(this);
        ll_choose.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_group_price.setOnClickListener(this);
        ll_person_count.setOnClickListener(this);
        ll_good_count.setOnClickListener(this);
        ll_classify_one.setOnClickListener(this);
        ll_classify_two.setOnClickListener(this);
        ll_award_count.setOnClickListener(this);
        ll_award_price.setOnClickListener(this);
        ll_buy_date.setOnClickListener(this);
        ll_send_date.setOnClickListener(this);
        ll_description.setOnClickListener(this);
        ll_group_buy_name.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        // Draws the initial state once every listener is in place.
        updateView();
    }

    private void updateView() {
        // Shows the first main image as the preview, next to a count of all main images.
        if (mainImgList != null && mainImgList.size() > 0) {
            ImageUtil.loadImage(this, mainImgList.get(0).getImage_url(), iv_image);
            tv_size.setText(mainImgList.size() + "");
        } else {
            iv_image.setImageResource(R.drawable.ic_add_pic);
            tv_size.setText("0");
        }

        // The description uses the same preview-plus-count pattern as the main images.
        if (groupInfo.getDescription() != null && groupInfo.getDescription().size() > 0) {
            ImageUtil.loadImage(this, groupInfo.getDescription().get(0).getImage_url(), iv_description);
            tv_description_size.setText(groupInfo.getDescription().size() + "");
        } else {
            iv_description.setImageResource(R.drawable.ic_add_pic);
            tv_description_size.setText("0");
        }

        if (!TextUtils.isEmpty(groupInfo.getIndex_img())) {
            ImageUtil.loadImage(this, groupInfo.getIndex_img(), iv_banner_image);
        } else {
            iv_banner_image.setImageResource(R.drawable.ic_add_pic);
        }

        tv_name.setText(groupInfo.getName());
        tv_group_buy_name.setText(groupInfo.getTitle());
        tv_group_price.setText(groupInfo.getGroup_price());
        tv_price.setText(groupInfo.getPrice());
        tv_person_count.setText(groupInfo.getLimit_number());
        tv_good_count.setText(groupInfo.getMax_sale());
        tv_classify_one.setText(groupInfo.getFir_category_name());
        tv_classify_two.setText(groupInfo.getSec_category_name());
        tv_award_count.setText(groupInfo.getReward_num());
        tv_award_price.setText(groupInfo.getReward_price());
        // Times are stored as strings of seconds, so they are multiplied by 1000 to get
        // milliseconds; for example "1000" becomes 1000000 ms. The two dates are joined with "至",
        // and the ll_buy_date click splits the label on that same separator.
        if (!TextUtils.isEmpty(groupInfo.getStart_time())) {
            tv_buy_date.setText(DateUtil.formatShortDate(Long.parseLong(groupInfo.getStart_time()) * 1000) + "至" + DateUtil.formatShortDate(Long.parseLong(groupInfo.getEnd_time()) * 1000));
        }
        if (!TextUtils.isEmpty(groupInfo.getSend_date())) {
            tv_send_date.setText(DateUtil.formatShortDate(Long.parseLong(groupInfo.getSend_date()) * 1000));
        }
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        // One request code covers both category levels, because both levels come from the same
        // request and differ only in the parent id.
        if (model.getRequestcode().equals("rq_group_category")) {
            category = (List<GroupCategoryModel>) model.getResponse();
            showCategoryDialog();
        } else if (model.getRequestcode().equals("rq_group_add")) {
            setResult(RESULT_OK);
            finish();
        }

    }

    private void showCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.create().setCanceledOnTouchOutside(true);
        if (category != null) {
            // The names are built in the same order as category, so the clicked position indexes
            // straight back into category.
            String[] s = new String[category.size()];
            for (int i = 0; i < category.size(); i++) {
                s[i] = category.get(i).getCname();
            }
            builder.setItems(s, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int position) {
                    // The same dialog serves both levels; the row clicked last decides which pair
                    // of fields gets the chosen id and name.
                    if (currentId == R.id.ll_classify_one) {
                        // 一级分类变更时清空二级分类
                        if (groupInfo.getFir_group_category_id() != null && !groupInfo.getFir_group_category_id().equals(category.get(position).getId())) {
                            groupInfo.setSec_group_category_id("");
                            groupInfo.setSec_category_name("");
                        }
                        // The comparison above must run before this overwrite, because once the
                        // new id is stored the old one is lost; picking the same first level again
                        // keeps the second level.
                        groupInfo.setFir_group_category_id(category.get(position).getId());
                        groupInfo.setFir_category_name(category.get(position).getCname());
                    } else if (currentId == R.id.ll_classify_two) {
                        groupInfo.setSec_group_category_id(category.get(position).getId());
                        groupInfo.setSec_category_name(category.get(position).getCname());
                    }
                    // Redraws the labels so the chosen names, and any cleared second level, show
                    // at once.
                    updateView();
                }
            });
            builder.show();
        }
    }

    @Override
    public void onClick(View v) {
        // Recorded before the switch, so every click, including image rows and submit, replaces
        // the previous value.
        currentId = v.getId();
        // A fresh map per click means no keys from an earlier row leak into the next launch.
        HashMap<String, Object> params = new HashMap<>();
        switch (v.getId()) {
            case R.id.ll_image:
                // Request code 24 is matched by the literal case 24 in onActivityResult, which
                // reads the returned image list.
                startActivityForResult(SelectMainPhotoActivity.class, mainImgList, 24);
                break;
            case R.id.ll_banner_image:
                showPhotoDialog();
                break;
            case R.id.ll_choose:
                // The commodity picker gets the current user id as company_id, with action_type
                // passed as it stands.
                params.put("company_id", getNowUser().getUserid());
                params.put("action_type", "3");
                startActivityForResult(CommoditySelectActivity.class, params, REQUEST_CODE_COMMODITY_SELECT);
                break;
            case R.id.ll_group_buy_name:
                params.put("name", groupInfo.getTitle());
                params.put("title", "团购名称");
                startActivityForResult(ReturnTextActivity.class, params, REQUEST_CODE_RETURN_TEXT);
                break;
            case R.id.ll_group_price:
                // The group price result is later compared with groupInfo's price, which is set
                // only when a commodity is selected, so a commodity is required first.
                if (TextUtils.isEmpty(groupInfo.getGood_id())) {
                    ToastUtils.show(this, "请先选择团购商品！");
                } else {
                    startActivityForResult(NumberEditActivity.class, groupInfo.getGroup_price(), REQUEST_CODE_RETURN_TEXT);
                }
                break;
            case R.id.ll_person_count:
                params.put("name", groupInfo.getLimit_number());
                params.put("title", "团购人数");
                params.put("inputType", 2);
                startActivityForResult(ReturnTextActivity.class, params, REQUEST_CODE_RETURN_TEXT);
                break;
            case R.id.ll_good_count:
                params.put("name", groupInfo.getMax_sale());
                params.put("title", "最大数量");
                params.put("inputType", 2);
                startActivityForResult(ReturnTextActivity.class, params, REQUEST_CODE_RETURN_TEXT);
                break;
            case R.id.ll_classify_one:
                getClassifyOne();
                break;
            case R.id.ll_classify_two:
                getClassifyTwo();
                break;
            case R.id.ll_award_count:
                // The reward count is later checked against limit_number, so the person count must
                // be set first.
                if (TextUtils.isEmpty(groupInfo.getLimit_number())) {
                    ToastUtils.show(this, "请先设置团购人数！");
                } else {
                    params.put("name", groupInfo.getReward_num());
                    params.put("title", "中奖人数");
                    params.put("inputType", 2);
                    startActivityForResult(ReturnTextActivity.class, params, REQUEST_CODE_RETURN_TEXT);
                }
                break;
            case R.id.ll_award_price:
                // The reward price is later checked against group_price, so the group price must
                // be set first.
                if (TextUtils.isEmpty(groupInfo.getGroup_price())) {
                    ToastUtils.show(this, "请先设置团购价格！");
                } else {
                    startActivityForResult(NumberEditActivity.class, groupInfo.getReward_price(), REQUEST_CODE_RETURN_TEXT);
                }
                break;
            case R.id.ll_buy_date:
                params.put("title", "修改团购时间");
                // With an empty label the time screen opens blank. Otherwise the label built by
                // updateView is split on "至"; for example "A至B" gives "A" as start_time and "B" as
                // end_time.
                if (tv_buy_date.getText().toString().isEmpty()) {
                    startActivityForResult(MaintenanceTimeActivity.class, params, REQUEST_CODE_MAINTENANCE_TIME);
                } else {
                    String[] date = tv_buy_date.getText().toString().split("至");
                    params.put("start_time", date[0]);
                    params.put("end_time", date[1]);
                    startActivityForResult(MaintenanceTimeActivity.class, params, REQUEST_CODE_MAINTENANCE_TIME);
                }
                break;
            case R.id.ll_send_date:
                showTime();
                break;
            case R.id.ll_description:
                // Replaces the shared map so only the group id and the current description list go
                // to the description editor.
                params = new HashMap<>();
                params.put("groupId", groupInfo.getId());
                params.put("desc", groupInfo.getDescription());
                startActivityForResult(CommodityDescriptionActivity.class, params, REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT);
                break;
            case R.id.tv_submit:
                // Hands the whole model and the add/edit mode to editDetails; the screen closes
                // only when an "rq_group_add" response reaches onTaskSuccess.
                groupInfo.editDetails(this, type);
                break;
        }
    }

    /**
     * Lets the user pick the banner image from the camera or the album. The picked image comes
     * back through ImageUtil.onActivityResult, whose callback stores the file name as index_img.
     */
    private void showPhotoDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView take_photo = (TextView) view.findViewById(R.id.take_photo);
        TextView select_album = (TextView) view.findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.takePhoto(GroupBuyDetailsEditActivity.this, "temp.jpg", true);
                dialog.dismiss();
            }
        });
        select_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(GroupBuyDetailsEditActivity.this, true);
                dialog.dismiss();
            }
        });
        // Assigned before show(), so by the time any button listener runs it finds this dialog in
        // the field.
        dialog = DialogUtil.createBottomDialog(this, view, Gravity.BOTTOM, false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * 获取团购一级分类
     */
    private void getClassifyOne() {
        // Passing null as the parent id requests the first-level list; the response opens the
        // dialog through onTaskSuccess.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getGroupCategory(this, null);
    }

    /**
     * 获取团购二级分类
     */
    private void getClassifyTwo() {
        // Second-level categories are fetched by the chosen first-level id, so without one no
        // request is sent.
        if (TextUtils.isEmpty(groupInfo.getFir_group_category_id())) {
            ToastUtils.show(this, "请先选择一级分类");
        } else {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getGroupCategory(this, groupInfo.getFir_group_category_id());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled child screen leaves the model unchanged
        // and skips the redraw.
        if (resultCode == RESULT_OK) {
            // Every OK result goes to ImageUtil before the switch, with 750 by 300 passed as
            // dimensions; its selectPic callback records the banner file name and closes the photo
            // dialog.
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, 750, 300, new SelectImageListener() {
                @Override
                public void selectPic() {
                    groupInfo.setIndex_img(ImageUtil.getFileName());
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
            switch (requestCode) {
                case REQUEST_CODE_COMMODITY_SELECT:
                    // The commodity picker returns a HashMap under "data" with good_id, price and
                    // name; price becomes the upper bound for the group price.
                    groupInfo.setGood_id((String) ((HashMap) data.getSerializableExtra("data")).get("good_id"));
                    groupInfo.setPrice((String) ((HashMap) data.getSerializableExtra("data")).get("price"));
                    groupInfo.setName((String) ((HashMap) data.getSerializableExtra("data")).get("name"));
                    break;
                case 24:
                    // Both the field and the model are updated, because updateView reads the field
                    // and submit sends the model.
                    mainImgList = (List<GroupInfoModel.MainImgBean>) data.getSerializableExtra("data");
                    groupInfo.setMain_img(mainImgList);
                    break;
                case REQUEST_CODE_MAINTENANCE_TIME:
                    HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("data");
                    // The time screen returns its values under the keys "startTime" and "endTime",
                    // which replace both stored times.
                    groupInfo.setStart_time((String) map.get("startTime"));
                    groupInfo.setEnd_time((String) map.get("endTime"));
                    break;
                case REQUEST_CODE_RETURN_TEXT:
                    // Several rows share REQUEST_CODE_RETURN_TEXT, so the row saved in currentId
                    // decides which field the returned text fills.
                    switch (currentId) {
                        case R.id.ll_name:
                            groupInfo.setName(data.getStringExtra("data"));
                            break;
                        case R.id.ll_group_buy_name:
                            groupInfo.setTitle(data.getStringExtra("data"));
                            break;
                        case R.id.ll_group_price:
                            // The group price must be strictly below the commodity price. With
                            // price "10", "9.5" is stored, while "10" is rejected with a toast and
                            // the old value stays.
                            if (Double.parseDouble(data.getStringExtra("data")) < Double.parseDouble(groupInfo.getPrice())) {
                                groupInfo.setGroup_price(data.getStringExtra("data"));
                            } else {
                                ToastUtils.show(this, "团购价格必须小于商品原价");
                            }
                            break;
                        case R.id.ll_person_count:
                            groupInfo.setLimit_number(data.getStringExtra("data"));
                            break;
                        case R.id.ll_good_count:
                            groupInfo.setMax_sale(data.getStringExtra("data"));
                            break;
                        case R.id.ll_award_count:
                            // The reward count must be strictly below the person limit. With a
                            // limit of "5", "4" is stored and "5" is rejected.
                            if (Double.parseDouble(data.getStringExtra("data")) < Double.parseDouble(groupInfo.getLimit_number())) {
                                groupInfo.setReward_num(data.getStringExtra("data"));
                            } else {
                                ToastUtils.show(this, "中奖人数必须小于团购人数");
                            }
                            break;
                        case R.id.ll_award_price:
                            // The reward price must be strictly below the group price. With a
                            // group price of "8", "7.99" is stored and "8" is rejected.
                            if (Double.parseDouble(data.getStringExtra("data")) < Double.parseDouble(groupInfo.getGroup_price())) {
                                groupInfo.setReward_price(data.getStringExtra("data"));
                            } else {
                                ToastUtils.show(this, "中奖金额必须小于团购价格");
                            }
                            break;
                    }
                    break;
                case REQUEST_CODE_COMMODITY_DESCRIPTION_EDIT:
                    groupInfo.setDescription((List<CommodityDescriptionModel>) data.getSerializableExtra("data"));
                    break;
            }
            // Redraws after any accepted result; a rejected value has left the model as it was.
            updateView();
        }
    }

    /**
     * 选择时间
     */
    public void showTime() {
        // send_date is a string of seconds; an empty value or "0" counts as unset, and the picker
        // opens on the current date.
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        if (TextUtils.isEmpty(groupInfo.getSend_date()) || Long.parseLong(groupInfo.getSend_date()) == 0) {
            calendar.setTime(new Date());
        } else {
            // Seconds are converted to milliseconds to set the calendar, the same way updateView
            // formats this value.
            calendar.setTime(new Date(Long.parseLong(groupInfo.getSend_date()) * 1000));
        }

        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker dp, int year, int month,
                                  int dayOfMonth) {
                // DatePicker months start at 0, hence the +1; month 0 on day 5 becomes "/1/5" with
                // no zero padding. The string is parsed to milliseconds and divided by 1000 to
                // store seconds, and the label shows this raw form until the next updateView.
                String result = year + "" + "/" + (month + 1) + "/" + dayOfMonth;
                groupInfo.setSend_date(DateUtil.parseToMillis(result) / 1000 + "");
                tv_send_date.setText(result);
            }
        }, mYear, mMonth, mDay); // 原始的时间
        datePickerDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller gets OK whether or not a submit succeeded.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}

/*
 * Edits a discount entry. The entry passed as the "data" extra, or a blank one, fills the title,
 * detail and date fields, and the coupon type list is fetched from the server. Tapping a date row
 * or the type field opens a picker. Begin and end dates are kept as Unix seconds in two fields
 * that both the initial load and the date picker write. Saving checks the required fields and
 * sends them through ProtocolBill; the edit reply returns RESULT_OK and closes the screen.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DiscountInfoModel;
import com.landelin.ygtool.model.DiscountInfoTypeModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DateUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 修改优惠详情
 */
public class AddDiscountInfoActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    private TextView et_type, et_discount_title, et_info, et_status;
    private View ll_time2, ll_time1;
    private TextView et_begin_time, et_end_time;
    private DiscountInfoModel dim;
    private ArrayList<DiscountInfoTypeModel> ditmList;
    private String currentTime;
    /**
     * Begin and end dates in seconds since the epoch, as sent to the server; 0 means no date has
     * been loaded or picked yet.
     */
    private long currentTimeStamp1 = 0; // 起始日期
    private long currentTimeStamp2 = 0; // 结束日期
    /**
     * Coupon type id sent on save; it stays "0" unless the type list reply contains the entry's
     * own type or the user picks one from the dialog.
     */
    private String type_id = "0";

    public AddDiscountInfoActivity() {
        super(R.layout.act_add_discount_info);
    }

    @Override
    public void getIntentData() {
        // A missing extra yields a fresh model, so the getters in initViews and save run on an
        // empty entry rather than on null.
        dim = (DiscountInfoModel) getIntent().getSerializableExtra("data");
        if (dim == null) {
            dim = new DiscountInfoModel();
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("编辑");

        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        et_type = (TextView) findViewById(R.id.et_type);
        et_discount_title = (TextView) findViewById(R.id.et_discount_title);
        et_info = (TextView) findViewById(R.id.et_info);
        ll_time1 = findViewById(R.id.ll_time1);
        ll_time2 = findViewById(R.id.ll_time2);
        et_begin_time = (TextView) findViewById(R.id.et_begin_time);
        et_end_time = (TextView) findViewById(R.id.et_end_time);
        et_status = (TextView) findViewById(R.id.et_status);
    }

    @Override
    public void initViews() {
        ditmList = new ArrayList<>();
        et_discount_title.setText(dim.getTitle());
        et_info.setText(dim.getContent());
        // The stored end time is in seconds. It is kept as-is for saving and multiplied by 1000 to
        // get the milliseconds that DateUtil formats. A null or "0" value leaves the field blank,
        // so check() will ask for a date.
        if (dim.getEnd_time() != null && !"0".equals(dim.getEnd_time())) {
            currentTimeStamp2 = Long.parseLong(dim.getEnd_time());
            et_end_time.setText(DateUtil.formatShortDate(Long.parseLong(dim
                    .getEnd_time()) * 1000));
        }
        if (dim.getBegin_time() != null && !"0".equals(dim.getBegin_time())) {
            currentTimeStamp1 = Long.parseLong(dim.getBegin_time());
            et_begin_time.setText(DateUtil.formatShortDate(Long.parseLong(dim
                    .getBegin_time()) * 1000));
        }

        View.OnClickListener listener = this;

        ll_time1.setOnClickListener(listener);

        ll_time2.setOnClickListener(listener);
        et_type.setOnClickListener(listener);
        // The type list is requested after the listeners are set; its reply arrives in
        // onTaskSuccess under the "rq_get_coupon_type" code.
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getCouponType(this);
    }

    private void save() {
        if (!check()) {
            return;
        }
        isControl.add(false);
        showDialog();
        // Dates go as decimal strings of the second counts, so a date the user did not touch keeps
        // the value loaded in initViews.
        ProtocolBill.getInstance().editCouponInfo(this, getNowUser().getUserid(), dim.getId(), et_discount_title
                .getText().toString(), et_info.getText().toString(), ""
                + currentTimeStamp1, "" + currentTimeStamp2, type_id, "正常使用".equals("正常使用")?"1":"0");

    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // Replies are told apart by request code; the edit reply returns RESULT_OK so the caller
        // can react to the change.
        if ("rq_edit_coupon_info".equals(data.getRequestcode())) {
            showToast((String) data.getResponse());
            setResult(RESULT_OK);
            finish();
        } else if ("rq_get_coupon_type".equals(data.getRequestcode())) {
            ditmList.clear();
            ditmList.addAll((ArrayList<DiscountInfoTypeModel>) data
                    .getResponse());
            // Keeps the entry's existing type id only if the fetched list still contains it;
            // otherwise type_id keeps its previous value.
            for (DiscountInfoTypeModel ditm : ditmList) {
                if (ditm.getId().equals(dim.getType_id())) {
                    type_id = dim.getType_id();
                }
            }
        }
    }

    /**
     * Checks detail, begin date and end date in that order and toasts only the first empty one.
     */
    private boolean check() {
        if (et_info.getText().toString().trim().isEmpty()) {
            showToast("请输入优惠详情");
            return false;
        } else if (et_begin_time.getText().toString().trim().isEmpty()) {
            showToast("请选择开始日期");
            return false;
        } else if (et_end_time.getText().toString().trim().isEmpty()) {
            showToast("请选择截止日期");
            return false;
        }
        return true;
    }

    /**
     * 显示时间选择控件
     */
    public void showTime(final int type) {
        Date date = new Date();

        Calendar cal = Calendar.getInstance(Locale.CHINA);

        cal.setTime(date);
        int yearOfNow = cal.get(Calendar.YEAR);
        int monthOfNow = cal.get(Calendar.MONTH);
        int dayOfNow = cal.get(Calendar.DAY_OF_MONTH);

        // Builds today's date as yyyy/MM/dd for the picker's lower bound. Calendar months are
        // 0-based, so month index 8 gets "/0" and prints "09", while index 9 gets "/" and prints
        // "10".
        String minT = yearOfNow
                + (monthOfNow < 9 ? "/0" : "/") + (monthOfNow + 1)
                + (dayOfNow < 10 ? "/0" : "/") + dayOfNow;
        DatePickerDialog dialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        currentTime = year + "/"
                                + (monthOfYear + 1)// 月份从0开始
                                + "/" + dayOfMonth;
                        if (type == 1) {
                            // dateToLong returns milliseconds at local midnight of the picked day;
                            // dividing by 1000 stores whole seconds, the unit the server uses.
                            currentTimeStamp1 = dateToLong(currentTime) / 1000;
                            et_begin_time.setText(currentTime);
                        } else {
                            currentTimeStamp2 = dateToLong(currentTime) / 1000;
                            et_end_time.setText(currentTime);
                        }
                    }
                }, yearOfNow, monthOfNow, dayOfNow);
        // Days before today cannot be picked; the bound is today's local midnight, parsed from
        // minT.
        dialog.getDatePicker().setMinDate(dateToLong(minT));
        dialog.show();
    }

    // 字符串转日期
    public static Long dateToLong(String date) {
        // Parses with the "yyyy/M/d" pattern in the default time zone, which also accepts the
        // zero-padded minT string. The string "0" maps to 0 instead of being parsed.
        Long result;
        if ("0".equals(date)) {
            result = 0l;
        } else {
            SimpleDateFormat format = new SimpleDateFormat(
                    "yyyy/M/d");
            Date startDate = null;
            try {
                startDate = format.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            result = startDate.getTime();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_time1:
                showTime(1);
                break;
            case R.id.ll_time2:
                showTime(2);
                break;
            case R.id.et_type:
                showSelectType();
                break;
            default:
                break;
        }
    }

    private void showSelectType() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("选择分类");
        // Item labels are built in list order, so the tapped index maps straight back to ditmList
        // to get the id. Before the type reply arrives the list is empty and the dialog shows no
        // items.
        final String[] types = new String[ditmList.size()];
        for (int i = 0; i < ditmList.size(); i++) {
            types[i] = ditmList.get(i).getType();
        }

        builder.setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                et_type.setText(types[which]);
                type_id = ditmList.get(which).getId();
            }
        });
        builder.show();
    }
}

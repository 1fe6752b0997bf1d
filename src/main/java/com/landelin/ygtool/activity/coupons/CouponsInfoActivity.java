/*
 * Edits one discount coupon, or creates one when no existing coupon is passed in. Each row opens a
 * text-entry screen, a date-range screen or a category dialog. Every returned value lands in a
 * string field, and updateView redraws all rows from those fields. On save, check validates the
 * fields and they are sent as one JSON string to addOrEditDiscount. Loading categories, saving and
 * deleting all go through ProtocolBill and come back through onTaskSuccess, keyed by request code.
 */
package com.landelin.ygtool.activity.coupons;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.ReturnTextActivity;
import com.landelin.ygtool.activity.owner.home.MaintenanceTimeActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CouponsInfoModel;
import com.landelin.ygtool.model.CouponsTypeModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class CouponsInfoActivity extends BaseProtocolActivity implements View.OnClickListener {
    private TextView mEtTitle;

    private TextView mEtInfo;

    private TextView mEtType;

    private TextView mEtRate;

    private TextView mEtMoney;

    private TextView mEtConditionOfUse;

    private TextView mEtCount;

    private TextView mEtGetTime;

    private TextView mEtUseTime;

    private View mLlTitle;

    private View mLlInfo;

    private View mLlType;

    private View mLlRate;

    private View mLlMoney;

    private View mLlConditionOfUse;

    private View mLlCount;

    private View mLlGetTime;

    private View mLlUseTime;

    /**
     * Coupon passed in the "data" extra. When it is non-null, the screen is in edit mode: its
     * values seed the fields, and the title bar gets a delete action.
     */
    private CouponsInfoModel cim;

    private View btnSave;

    public CouponsInfoActivity() {
        super(R.layout.act_coupons_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // Copies every coupon value into the working fields, so later edits never touch the
        // passed-in model. type is set to "2" only when a model is present; otherwise it keeps its
        // default "1". Both type and discount_id go to addOrEditDiscount, and discount_id stays
        // empty for a new coupon.
        cim = (CouponsInfoModel) getIntent()
                .getSerializableExtra("data");
        if (cim != null) {
            title = cim.getTitle();
            description = cim.getDescription();
            start_time = cim.getStart_time();
            end_time = cim.getEnd_time();
            coupon_type = cim.getCoupon_type();
            money = cim.getMoney();
            goods_id = cim.getGoods_id();
            limit_desc = cim.getLimit_desc();
            numbers = cim.getNumbers();
            limit_money = cim.getLimit_money();
            type = "2";
            rate = cim.getRate();
            discount_id = cim.getId();
            get_start_time = cim.getGet_start_time();
            get_end_time = cim.getGet_end_time();
        }
        // Runs whether or not a coupon was passed, so material_id is always the current user's id
        // and is sent with save and delete.
        material_id = getNowUser().getUserid();
    }

    @Override
    public void findIds() {
        super.findIds();
        mLlTitle = $(R.id.ll_title);
        mEtTitle = (TextView) $(R.id.et_title);
        mLlInfo = $(R.id.ll_info);
        mEtInfo = (TextView) $(R.id.et_info);
        mLlType = $(R.id.ll_type);
        mEtType = (TextView) $(R.id.et_type);
        mLlRate = $(R.id.ll_rate);
        mEtRate = (TextView) $(R.id.et_rate);
        mLlMoney = $(R.id.ll_money);
        mEtMoney = (TextView) $(R.id.et_money);
        mLlConditionOfUse = $(R.id.ll_condition_of_use);
        mEtConditionOfUse = (TextView) $(R.id.et_condition_of_use);
        mLlCount = $(R.id.ll_count);
        mEtCount = (TextView) $(R.id.et_count);
        mLlGetTime = $(R.id.ll_get_time);
        mEtGetTime = (TextView) $(R.id.et_get_time);
        mLlUseTime = $(R.id.ll_use_time);
        mEtUseTime = (TextView) $(R.id.et_use_time);
        btnSave = $(R.id.btn_save);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("优惠券编辑");
        // Only an existing coupon can be deleted, so the delete action is added only when cim was
        // supplied.
        if (cim != null) {
            mTitle.setRightText("删除");
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each request here adds false to isControl before showDialog, the same steps
                    // getData and save take.
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().deleteDiscount(
                            CouponsInfoActivity.this, cim.getId(), material_id);
                }
            });
        }
        // ctList must exist before updateView runs, because updateView iterates it. Categories
        // arrive later through getData.
        ctList = new ArrayList<>();
        mLlTitle.setOnClickListener(this);
        mLlInfo.setOnClickListener(this);
        mLlType.setOnClickListener(this);
        mLlRate.setOnClickListener(this);
        mLlMoney.setOnClickListener(this);
        mLlConditionOfUse.setOnClickListener(this);
        mLlCount.setOnClickListener(this);
        mLlGetTime.setOnClickListener(this);
        mLlUseTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Draws the seeded values at once. Category names stay blank until the category list
        // returns.
        updateView();
        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // The response arrives in onTaskSuccess as "rq_get_discount_category".
        ProtocolBill.getInstance().getDiscountCategories(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if("rq_add_discount".equals(model.getRequestcode())){
            showToast((String)model.getResponse());
            // Both save and delete return RESULT_OK, so the caller can reload its list.
            setResult(RESULT_OK);
            finish();
        }else if("rq_del_discount".equals(model.getRequestcode())){
            showToast((String)model.getResponse());
            setResult(RESULT_OK);
            finish();
        }else if("rq_get_discount_category".equals(model.getRequestcode())){
            // Replaces the list rather than appending, so a repeated response never duplicates
            // categories. updateView then shows the matching name or defaults to the first
            // category.
            ctList.clear();
            ctList.addAll((ArrayList<CouponsTypeModel>)model.getResponse());
            updateView();
        }
    }

    @Override
    public void onClick(View view) {
        // REQUEST_CODE_RETURN_TEXT and REQUEST_CODE_MAINTENANCE_TIME are shared by several rows.
        // onActivityResult uses currentId to decide which field the returned value belongs to.
        currentId = view.getId();
        HashMap<String, Object> map = new HashMap<>();
        switch (view.getId()) {
            case R.id.ll_title: {
                map.put("name", title);
                map.put("title", "修改优惠券标题");
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
            }
            break;
            case R.id.ll_info: {
                map.put("name", description);
                map.put("title", "修改优惠信息");
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
            }
            break;
            case R.id.ll_type: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择优惠类型");
                // Dialog items follow ctList order, so the index which maps straight back to
                // ctList.get(which).
                String[] strings = new String[ctList.size()];
                for (int i = 0; i < ctList.size(); i++) {
                    strings[i] = ctList.get(i).getName();
                }
                builder.setItems(strings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the category id changes here. updateView then shows either the
                        // money row or the rate row, and clears the other value.
                        coupon_type = ctList.get(which).getId();
                        updateView();
                    }
                });
                builder.show();
            }
            break;
            case R.id.ll_rate: {
                map.put("hint", "折扣区间0.00-1.00");
                map.put("title", "修改折扣");
                // No "name" is passed here, so the entry screen opens without the current rate,
                // showing only the hint.
                map.put("inputType", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
            }
            break;
            case R.id.ll_money: {
                // A "0" amount is left out so the entry field opens empty and shows the "0" hint
                // instead.
                if (!"0".equals(money))
                    map.put("name", money);
                map.put("hint", "0");
                map.put("title", "修改优惠金额");
                map.put("inputType", InputType.TYPE_CLASS_NUMBER);
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
            }
            break;
            case R.id.ll_condition_of_use: {
                if (!"0".equals(limit_money))
                    map.put("name", limit_money);
                map.put("hint", "0");
                map.put("title", "修改满多少使用");
                map.put("inputType", InputType.TYPE_CLASS_NUMBER);
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
            }
            break;
            case R.id.ll_count: {
                if (!"0".equals(numbers))
                    map.put("name", numbers);
                map.put("hint", "0");
                map.put("title", "修改领用张数");
                map.put("inputType", InputType.TYPE_CLASS_NUMBER);
                startActivityForResult(ReturnTextActivity.class, map, REQUEST_CODE_RETURN_TEXT);
            }
            break;
            case R.id.ll_get_time: {
                map.put("title", "修改领用开始结束时间");
                // The current time in milliseconds is passed as min_time.
                map.put("min_time", "" + System.currentTimeMillis());
                if (mEtGetTime.getText().toString().isEmpty()) {
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                } else {
                    // The shown text has the form "start至end"
                    String[] s = mEtGetTime.getText().toString().split("至");
                    map.put("start_time", s[0]);
                    map.put("end_time", s[1]);
                    startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                }
            }
            break;
            case R.id.ll_use_time: {
                // The use-time row opens only after both claim times are set to something other
                // than empty or "0". Otherwise a toast asks for the claim period first.
                if (!get_start_time.isEmpty() && !"0".equals(get_start_time) && !get_end_time.isEmpty() && !"0".equals(get_end_time)) {
                    map.put("title", "修改使用时间");
                    map.put("min_time", "" + System.currentTimeMillis());
                    if (mEtUseTime.getText().toString().isEmpty()) {
                        startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                    } else {
                        String[] s = mEtUseTime.getText().toString().split("至");
                        map.put("start_time", s[0]);
                        map.put("end_time", s[1]);
                        startActivityForResult(MaintenanceTimeActivity.class, map, REQUEST_CODE_MAINTENANCE_TIME);
                    }
                } else {
                    showToast("请先设置领用开始结束时间");
                }
            }
            break;
            case R.id.btn_save:
                if(check()){
                    isControl.add(false);
                    showDialog();
                    // Title and description go through JSONObject.quote, which adds the quotes and
                    // escapes any quote or backslash the user typed. Every other value is placed
                    // raw between literal quotes.
                    ProtocolBill.getInstance().addOrEditDiscount(this,"{" +
                                    "\"material_id\":\""+material_id+"\""+
                                    ",\"title\":"+JSONObject.quote(title)+
                                    ",\"description\":"+JSONObject.quote(description)+
                                    ",\"start_time\":\""+start_time+"\""+
                                    ",\"end_time\":\""+end_time+"\""+
                                    ",\"coupon_type\":\""+coupon_type+"\""+
                                    ",\"rate\":\""+rate+"\""+
                                    ",\"money\":\""+money+"\""+
                                    ",\"goods_id\":\""+goods_id+"\""+
                                    ",\"limit_desc\":\""+limit_desc+"\""+
                                    ",\"numbers\":\""+numbers+"\""+
                                    ",\"limit_money\":\""+limit_money+"\""+
                                    ",\"get_start_time\":\""+get_start_time+"\""+
                                    ",\"get_end_time\":\""+get_end_time+"\""+
                                    "}",
                            type, discount_id);
                }
                break;
        }
    }

    private boolean check() {
        // The checks run in a fixed order and stop at the first failure, so the user sees one
        // toast for the earliest missing field.
        if("0".equals(mEtTitle.getText().toString())||mEtTitle.getText().toString().isEmpty()) {
            showToast("请先设置优惠标题");
            return false;
        }
        if("0".equals(limit_money)){
            showToast("请先设置满多少才优惠");
            return false;
        }
        // numbers is stored through Double, so a cleared count becomes "0.0" and is caught here as
        // well as "0".
        if(numbers.isEmpty()||"0".equals(numbers)||"0.0".equals(numbers)){
            showToast("请先设置领用张数大于0");
            return false;
        }
        if(get_start_time.isEmpty()||"0".equals(get_start_time)||get_end_time.isEmpty()||"0".equals(get_end_time)){
            showToast("请先设置领用开始结束时间");
            return false;
        }
        if(start_time.isEmpty()||"0".equals(start_time)||end_time.isEmpty()||"0".equals(end_time)){
            showToast("请先设置使用时间");
            return false;
        }
        // Compares the stored time values as longs. For example, a claim end of "200" against a
        // use end of "150" is rejected, since 200 > 150.
        if(Long.parseLong(get_end_time)>Long.parseLong(end_time)){
            showToast("使用结束时间必须大于领用结束时间");
            return false;
        }
        if("1".equals(coupon_type)){
            // Checks the displayed text, which updateView writes as money plus the yuan suffix. A
            // stored "0.0" therefore shows as "0.0元" and is caught here.
            if("0".equals(mEtMoney.getText().toString())||"0元".equals(mEtMoney.getText().toString())||"0.0元".equals(mEtMoney.getText().toString())||mEtMoney.getText().toString().isEmpty()){
                showToast("请先设置优惠金额");
                return false;
            }
            // Compares the amounts as doubles. A limit of "100.0" with an amount of "100.0" fails,
            // because 100 <= 100.
            if(!"0".equals(limit_money)&&Double.parseDouble(limit_money)<=Double.parseDouble(money)){
                showToast("满多少使用必须为零或大于优惠金额");
                return false;
            }
        }else if("2".equals(coupon_type)){
            if("0".equals(mEtRate.getText().toString())||"0元".equals(mEtRate.getText().toString())||mEtRate.getText().toString().isEmpty()){
                showToast("请先设置优惠折扣");
                return false;
            }
        }
        return true;
    }

    /**
     * View id of the row clicked last. It stays -1 until the first click.
     */
    private int currentId = -1;
    private String material_id = "";
    private String title = "";
    private String description = "";
    private String get_start_time = "";
    private String get_end_time = "";
    private String start_time = "";
    private String end_time = "";
    private String coupon_type = "";
    /**
     * Numeric fields start as "0", which the rows and check treat as "not set".
     */
    private String money = "0";
    private String goods_id = "";
    private String limit_desc = "无限制";
    private String numbers = "0";
    private String limit_money = "0";
    /**
     * updateView overwrites this: to "" for category "1", while the money row is kept for category
     * "2".
     */
    private String rate="1.00";
    private String type = "1";
    private String discount_id = "";

    private ArrayList<CouponsTypeModel> ctList;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MAINTENANCE_TIME:
                    // The date screen returns a map whose "startTime" and "endTime" are stored as
                    // they come. getTime later reads them as seconds.
                    HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("data");
                    switch (currentId) {
                        case R.id.ll_get_time:
                            get_start_time = map.get("startTime");
                            get_end_time = map.get("endTime");
                            break;
                        case R.id.ll_use_time:
                            start_time = map.get("startTime");
                            end_time = map.get("endTime");
                            break;
                    }
                    break;
                case REQUEST_CODE_RETURN_TEXT:
                    switch (currentId) {
                        case R.id.ll_title:
                            title = data.getStringExtra("data");
                            break;
                        case R.id.ll_info:
                            description = data.getStringExtra("data");
                            break;
                        case R.id.ll_rate:
                            // This local shadows the field, so this.rate is the stored value.
                            String rate = data.getStringExtra("data");
                            if(!rate.isEmpty()){
                                if(Double.parseDouble(rate)>=0&&Double.parseDouble(rate)<=1){
                                    // Keep at most two decimal places
                                    this.rate=""+Integer.parseInt(""+ BigDecimal.valueOf(Double.parseDouble(rate)).multiply(BigDecimal.valueOf(100)).intValue())/100.0;
                                }else {
                                    showToast("折扣区间在0.00-1.00之间");
                                }
                            }
                            break;
                        case R.id.ll_money:
                            money = data.getStringExtra("data");
                            // The conditional mixes int 0 with a double, so the whole expression
                            // is a double. An empty entry gives "0.0", and "5" gives "5.0".
                            money = "" + ((money.isEmpty()) ? 0 : Double.parseDouble(money));
                            break;
                        case R.id.ll_condition_of_use:
                            String limitMoney = data.getStringExtra("data");
                            limit_money = "" + ((limitMoney.isEmpty()) ? 0 : Double.parseDouble(limitMoney));
                            break;
                        case R.id.ll_count:
                            numbers = data.getStringExtra("data");
                            numbers = "" + ((numbers.isEmpty()) ? 0 : Double.parseDouble(numbers));
                            break;
                    }
                    break;
            }

            // Runs after every successful result, including cancelled edits that changed nothing,
            // so the rows always match the fields.
            updateView();
        }
    }

    private void updateView() {
        // The chosen category decides which value row is shown. The hidden row's value is reset,
        // so only the visible one carries a meaning on save. Categories other than "1" and "2"
        // leave both rows as they are.
        if("1".equals(coupon_type)) {
            mLlMoney.setClickable(true);
            mLlRate.setClickable(false);
            rate="";
            mLlMoney.setVisibility(View.VISIBLE);
            mLlRate.setVisibility(View.GONE);
        }else if("2".equals(coupon_type)) {
            mLlMoney.setClickable(false);
            mLlRate.setClickable(true);
            money="0";
            mLlMoney.setVisibility(View.GONE);
            mLlRate.setVisibility(View.VISIBLE);
        }
        mEtTitle.setText(title);
        mEtInfo.setText(description);
        mEtRate.setText(rate);
        mEtMoney.setText(money + "元");
        mEtCount.setText(numbers);
        mEtGetTime.setText(getTime(get_start_time, get_end_time));
        // Shows the name of the category whose id matches coupon_type. If nothing matches, mEtType
        // keeps its previous text.
        for (CouponsTypeModel c :
                ctList) {
            if (c.getId().equals(coupon_type)) {
                mEtType.setText(c.getName());
            }
        }
        // With no category yet chosen, the first loaded one becomes the default, and coupon_type
        // is set so save sends it.
        if (ctList.size() > 0&&coupon_type.isEmpty()) {
            mEtType.setText(ctList.get(0).getName());
            coupon_type=ctList.get(0).getId();
        }
        mEtUseTime.setText(getTime(start_time, end_time));
        // limit_desc is derived here, not edited directly. "0" or "0.0" gives the unlimited text;
        // "50.0" gives the text built around "50.0".
        if ("0".equals(limit_money) || "0.0".equals(limit_money)) {
            limit_desc = "无限制";
        } else {
            limit_desc = "满" + limit_money + "使用";
        }
        mEtConditionOfUse.setText(limit_money+"元");
    }

    private String getTime(String startValue, String endValue) {
        // A missing or "0" value on either end shows an empty row, which the claim-time click
        // treats as "no range yet".
        if ("0".equals(startValue) || startValue.isEmpty() || "0".equals(endValue) || endValue.isEmpty()) {
            return "";
        }
        // Values are in seconds
        return transferLongToDate("yyyy/MM/dd", Long.parseLong(startValue) * 1000) + "至" + transferLongToDate("yyyy/MM/dd", Long.parseLong(endValue) * 1000);
    }
}

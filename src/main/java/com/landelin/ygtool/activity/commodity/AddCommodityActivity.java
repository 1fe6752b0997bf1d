/*
 * Lets the user add or edit one commodity line with name, model, count and price, and shows a live
 * total. The model comes from the "data" extra; when it is missing, a blank CommodityModel is made
 * and the screen runs in add mode. getIntentData must run before findIds, which reads isChange for
 * the title. findIds must run before initViews, which fills and wires the views it found. Tapping
 * tv_add sends a request chosen by FROM and the user type. onTaskSuccess then copies the fields
 * and the reply into the model, returns it as the "data" result with RESULT_OK and finishes.
 */
package com.landelin.ygtool.activity.commodity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.InputUtil;
import com.landelin.ygtool.util.LogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import org.json.JSONObject;

import java.text.NumberFormat;

/**
 * 添加物品
 */
public class AddCommodityActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Static and public, so one value is shared by all instances and stays as last set. onClick
     * branches on it: 1 sends the changed amount or line, 2 sends the goods through the
     * two-argument addOrder, 3 places an order through the long addOrder, and any other value only
     * closes the dialog.
     */
    public static int FROM = 1;

    private TextView et_name;
    private TextView et_model;

    private EditText et_count;
    private EditText et_price;
    private TextView et_remarks;
    private View tv_add;
    private TextView tv_money;
    private NumberFormat nf;
    private String count = "";
    /**
     * Values shown by setEditData; each stays empty unless the model has a non-empty value for it.
     */
    private String mName = "";
    private String mModel = "";
    private String mCount = "";
    private String mPrice = "";
    private String order_id = "";
    /**
     * Starts true and becomes false only when no model was passed, which picks the add title over
     * the edit title.
     */
    private boolean isChange = true;
    private CommodityModel cm;

    public AddCommodityActivity() {
        super(R.layout.act_add_commodity);
    }

    @Override
    public void getIntentData() {
        // The cast needs the "data" extra to be a CommodityModel; with no extras at all, cm stays
        // null and the next block makes a fresh one.
        if (getIntent() != null && (getIntent().getExtras() != null)) {
            cm = (CommodityModel) getIntent().getSerializableExtra("data");
        }
        if (cm == null) {
            isChange = false;
            cm = new CommodityModel();
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(AddCommodityActivity.this);
        if (isChange) {
            mTitle.setTitle("编辑商品");
        } else {
            mTitle.setTitle("添加商品");
        }
        et_name = (TextView) findViewById(R.id.et_name);
        et_model = (TextView) findViewById(R.id.et_model);
        et_count = (EditText) findViewById(R.id.et_count);
        et_price = (EditText) findViewById(R.id.et_price);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_add = findViewById(R.id.tv_add);

    }

    @Override
    public void initViews() {
        // Grouping is turned off so a total of 12345 shows as 12345 rather than 12,345. The
        // default instance keeps at most three fraction digits, so 3 × 2.5 shows as 7.5.
        nf = NumberFormat.getInstance();
        nf.setGroupingUsed(false);
        // The fields are filled before the watchers below are attached, so these setText calls
        // neither clamp the count nor rewrite the price.
        setEditData(cm);
        Editable etext = et_count.getText();
        // Moves the cursor to the end of the prefilled count.
        Selection.setSelection(etext, etext.length());
        et_count.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Clamps the count to the model's stock: with stock "10", typing 12 resets the
                    // text to 10. The nested setText fires this watcher again, where 10 > 10 is
                    // false, so it stops. A zero or empty count, or a null stock, is left alone.
                    // Text that Integer.parseInt rejects, such as a value past the int range,
                    // throws NumberFormatException and clears the field.
                    if (s.length() > 0 && Integer.parseInt(s.toString()) != 0
                            && AddCommodityActivity.this.cm.getStock() != null && Integer.parseInt(s.toString()) > Integer
                            .parseInt(AddCommodityActivity.this.cm
                                                      .getStock())) {
                        AddCommodityActivity.this.et_count.setText(AddCommodityActivity.this.cm.getStock());
                        Editable etext = AddCommodityActivity.this.et_count.getText();
                        Selection.setSelection(etext, etext.length());
                    }
                } catch (NumberFormatException e) {
                    AddCommodityActivity.this.et_count.setText("");
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The total is recomputed after every change to either field and needs both to be
                // non-empty: count 3 and price 12.5 give 37.5, while an empty field gives the
                // fixed 0.00 text.
                if (!AddCommodityActivity.this.et_count.getText().toString().isEmpty()
                        && !AddCommodityActivity.this.et_price.getText().toString().isEmpty()) {
                    AddCommodityActivity.this.tv_money.setText("总价：¥" + AddCommodityActivity.this.nf
                            .format(1.0 * Double.parseDouble(AddCommodityActivity.this.et_count
                                                                     .getText().toString())
                                    * Double.parseDouble(AddCommodityActivity.this.et_price
                                                                 .getText()
                                                                 .toString())));
                } else {
                    AddCommodityActivity.this.tv_money.setText("总价：¥0.00");
                }
            }
        });
        et_price.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                InputUtil.formatDecimalInput(s, AddCommodityActivity.this.et_price);
                // Caps the whole-number part at six digits. A dot after index 6, or seven or more
                // digits with no dot, replaces the text with 999999.99, so 1234567 becomes
                // 999999.99 while 123456.5 is kept.
                if (s.toString().contains(".")) {
                    if ((s.toString().indexOf(".")) > 6) {
                        AddCommodityActivity.this.et_price.setText("999999.99");
                    }
                } else {
                    if (s.length() > 6) {
                        AddCommodityActivity.this.et_price.setText("999999.99");
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!AddCommodityActivity.this.et_count.getText().toString().isEmpty()
                        && !AddCommodityActivity.this.et_price.getText().toString().isEmpty()) {
                    AddCommodityActivity.this.tv_money.setText("总价：¥"
                                                                       + AddCommodityActivity.this.nf
                            .format(1.0 * Double.parseDouble(AddCommodityActivity.this.et_count
                                                                     .getText()
                                                                     .toString())
                                            * Double.parseDouble(AddCommodityActivity.this.et_price
                                                                         .getText()
                                                                         .toString())));
                } else {
                    AddCommodityActivity.this.tv_money.setText("总价：¥0.00");
                }
            }
        });
        // Name and model are locked for user type 1 and for any model that already carries a
        // goods_id other than empty or 0.
        if (1 == getNowType() || (cm.getGoods_id() != null && !cm.getGoods_id().isEmpty() && !"0".equals(cm.getGoods_id
                ()))) {
            et_name.setEnabled(false);
            et_model.setEnabled(false);
        }
        // Price stays editable only for user types 5 and 6, the same types whose edit path in
        // onClick sends a price.
        if ((5 != getNowType()) && (6 != getNowType())) {
            et_price.setEnabled(false);
        }
        // The starting total is taken from the count and price shown, as the watchers take it.
        if (!et_count.getText().toString().isEmpty() && !et_price.getText().toString().isEmpty()) {
            tv_money.setText("总价：¥"
                                     + nf.format(1.0 * Double.parseDouble(et_count.getText().toString())
                                             * Double.parseDouble(et_price
                                                                          .getText().toString())));
        } else {
            tv_money.setText("总价：¥0.00");
        }
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        LogUtil.logError("result", model.getError());
        if ("rq_edit_order".equals(model.getRequestcode())) {
            CommodityModel cmm = (CommodityModel) model.getResponse();
            Intent intent = new Intent();
            cm.setName(et_name.getText().toString());
            cm.setModel(et_model.getText().toString());
            cm.setAmount(et_count.getText().toString());
            cm.setPrice(et_price.getText().toString());
            // From the edit reply, only the deposit is taken.
            cm.setDeposit(cmm.getDeposit());
            intent.putExtra("data", cm);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if ("rq_order_goods_add".equals(model.getRequestcode())) {
            UserModel um = (UserModel) model.getResponse();
            Intent intent = new Intent();
            // The reply's goods_id becomes both the model's id and its order_goods_id.
            cm.setId(um.getGoods_id());
            cm.setGoods_id(cm.getGoods_id());
            cm.setOrder_goods_id(um.getGoods_id());
            cm.setName(et_name.getText().toString());
            cm.setModel(et_model.getText().toString());
            cm.setAmount(et_count.getText().toString());
            cm.setPrice(et_price.getText().toString());
            intent.putExtra("data", cm);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if ("rq_add_order".equals(model.getRequestcode())) {
            Intent intent = new Intent();
            UserModel um = (UserModel) model.getResponse();
            // The order reply supplies the goods and order ids, order_sn, deposit, business id as
            // company id, the draw record fields and the address list.
            cm.setGoods_id(um.getGoods_id());
            cm.setOrder_id(um.getOrder_id());
            cm.setName(et_name.getText().toString());
            cm.setModel(et_model.getText().toString());
            cm.setAmount(et_count.getText().toString());
            cm.setPrice(et_price.getText().toString()+"");
            cm.setDeposit(um.getDeposit());
            cm.setOrder_sn(um.getOrder_sn());
            cm.setCompany_id(um.getBusinessid());
            cm.setDraw_record_id(um.getDraw_record_id());
            cm.setDraw_record_name(um.getDraw_record_name());
            cm.setAddress_list(um.getAddress_list());
            intent.putExtra("data", cm);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Takes the discount price when it parses above 0, otherwise the regular price: price 20 with
     * discount 15 shows 15, and with discount 0 or none it shows 20. A discount that
     * Double.parseDouble rejects throws.
     */
    private void setEditData(CommodityModel cm) {
        if (cm != null) {
            order_id = cm.getOrder_id();
            if (!TextUtils.isEmpty(cm.getName())) {
                mName = cm.getName();
            }
            if (!TextUtils.isEmpty(cm.getModel())) {
                mModel = cm.getModel();
            }
            if (!TextUtils.isEmpty(cm.getAmount())) {
                mCount = cm.getAmount();
            }
            if (!TextUtils.isEmpty(cm.getPrice())
                    && (TextUtils.isEmpty(cm.getDiscount_price()) || Double.parseDouble
                    (cm.getDiscount_price()) <= 0)) {
                mPrice = cm.getPrice();
            } else if (!TextUtils.isEmpty(cm.getDiscount_price())
                               && Double.parseDouble(cm
                                                             .getDiscount_price()) > 0) {
                mPrice = cm.getDiscount_price();
            }
        }
        et_name.setText(mName);
        et_model.setText(mModel);
        // The count is shown as a whole number: an amount of 3.0 shows 3, and 2.7 is cut to 2.
        et_count.setText(mCount.isEmpty() ? "" : (int) Double.parseDouble(mCount) + "");
        if (mPrice != null && !mPrice.isEmpty()) {
            // Multiplying by 100 and dividing back leaves the value as a double, so a price of 20
            // shows as 20.0.
            et_price.setText(Double.parseDouble(mPrice) * 100 / 100 + "");
        } else {
            // With no price, the model stores 0.00 and the field shows a hint instead of text.
            cm.setPrice("0.00");
            et_price.setHint("价格由供应商填写");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                showDialog();
                if (check()) {
                    if (FROM == 1) {
                        // mCount and mPrice are reloaded from the model, so the comparison below
                        // is against the model's stored price, not the one shown at start.
                        mCount = cm.getAmount();
                        mPrice = cm.getPrice();
                        if (count.equals(et_count.getText().toString())
                                && mPrice.equals(et_price.getText().toString())) {
                            finish();
                        } else {
                            // Owners send only the new amount for the order line; every request in
                            // this method is preceded by isControl.add(false).
                            if (getNowType() == USER_TYPE_OWNER) {
                                isControl.add(false);
                                ProtocolBill.getInstance().editOrderAmount(this, cm.getOrder_goods_id(),
                                                                           et_count.getText().toString());
                            } else if ((6 == getNowType()) || (5 == getNowType())) {
                                // The JSON is assembled by hand. User text goes through
                                // JSONObject.quote, which adds the quotes and escapes, so a name
                                // containing a double quote stays valid, while order_id is placed
                                // between literal quotes unescaped.
                                String str = "{" + "\"order_id\":" + "\"" + cm.getOrder_id()
                                        + "\"" + "," + "\"name\":" + JSONObject.quote(et_name.getText().toString())
                                        + "," + "\"model\":" + JSONObject.quote(et_model.getText().toString())
                                        + "," + "\"price\":" + JSONObject.quote(et_price.getText().toString())
                                        + "," + "\"amount\":" + JSONObject.quote(et_count.getText().toString())
                                        + "}";
                                isControl.add(false);
                                ProtocolBill.getInstance().editOrderGoods(this, cm.getOrder_goods_id(), str,
                                                                          cm.getOrder_id());

                            }
                        }
                    } else if (FROM == 2) {
                        // goods_id falls back to 0 when the model has no order_goods_id; the thumb
                        // path is inserted between literal quotes, like the ids.
                        String str = "{" + "\"goods_id\":" + "\"" + (TextUtils.isEmpty(cm.getOrder_goods_id()) ? 0 : cm
                                .getOrder_goods_id()) + "\","
                                + "\"order_id\":" + "\"" + cm.getOrder_id() + "\"" + "," + "\"name\":"
                                + JSONObject.quote(et_name.getText().toString()) + "," +
                                "\"amount\":" + JSONObject.quote(et_count.getText().toString())
                                + "," +
                                "\"price\":" + JSONObject.quote(et_price.getText().toString())
                                + "," +
                                "\"model\":" + JSONObject.quote(et_model.getText().toString())
                                + "," +
                                "\"image_path\":" + "\"" + cm.getThumb()
                                + "\"" + "}";
                        isControl.add(false);
                        ProtocolBill.getInstance().addOrder(this, str);
                    } else if (FROM == 3) {
                        // An order is placed only when the model has no order_id; otherwise
                        // nothing is sent and the dialog is closed.
                        if (cm.getOrder_id() == null) {
                            String str =
                                    "[" + "{" + "\"goods_id\":" + "\"" + cm.getOrder_goods_id() + "\"" + ","
                                            + "\"amount\":"
                                            + JSONObject.quote(et_count.getText().toString()) + "," + "\"price\":"
                                            + JSONObject.quote(et_price.getText().toString()) + "," +
                                            "\"name\":" + JSONObject.quote(et_name.getText().toString())
                                            + "," + "\"model\":"
                                            + JSONObject.quote(et_model.getText().toString()) + "," + "\"image_path\":"
                                            + "\"" + cm.getThumb() + "\"" + "}";
                            // The goods list is a one-element JSON array.
                            String finStr = str + "]";
                            isControl.add(false);
                            String price = "";
                            // Same price rule as setEditData: the discount price when it is above
                            // 0, otherwise the regular price.
                            if (TextUtils.isEmpty(cm.getDiscount_price())
                                    || Double.parseDouble(cm
                                                                  .getDiscount_price()) <= 0) {
                                price = cm.getPrice();
                            } else if (!TextUtils.isEmpty(cm.getDiscount_price())
                                               && Double.parseDouble(cm
                                                                             .getDiscount_price()) > 0) {
                                price = cm.getDiscount_price();
                            }
                            // Company users place the order under the owner's id instead of their
                            // own.
                            String userId = getNowUser().getUserid();
                            if ((getNowType() == USER_TYPE_COMPANY)) {
                                userId = getNowUser().getOwner_id();
                            }
                            // The address JSON carries the name field as consignee and the model's
                            // address, with country 0 and the other parts blank.
                            ProtocolBill.getInstance().addOrder(this, userId,
                                                                cm.getCompany_id(),
                                                                "{\"consignee\":" + JSONObject.quote(et_name.getText()
                                                                                              .toString())
                                                                        + ",\"country\":\"0\",\"province\":\"\",\"city\":\"\"," +
                                                                        "\"district\":\"\",\"address\":\"" + cm
                                                                        .getAddress()
                                                                        + "\",\"zipcode\":\"\",\"mobile\":\"\"}",
                                                                "", price, finStr, "1", "", "");
                        } else {
                            dissDialog();
                        }
                    } else {
                        dissDialog();
                    }
                } else {
                    dissDialog();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Only the count is required; an empty count shows a toast and returns false, while price,
     * name and model may be empty.
     */
    private boolean check() {
        boolean flag = true;

        if (et_count.getText().toString().isEmpty()) {
            showToast("请输入数额");
            flag = false;
        }

        return flag;
    }
}

/*
 * A form for creating or editing one fee-list entry. It reads its starting values from the intent,
 * configures the title bar and save button by `type`, loads the fee categories from the server,
 * and recomputes the total whenever the price or quantity changes. In edit mode it also offers
 * deletion. Server replies arrive in `onTaskSuccess`, which tells them apart by request code.
 * `initViews` reads `type` and the views found in `findIds`, so `getIntentData` and `findIds` must
 * run before it.
 */
package com.landelin.ygtool.activity.person;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.FeesCategoryModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class ExpenseInvoiceAddActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_fee_type;
    private TextView tv_fee_type;
    /**
     * Read-only total, written by `updateTotal` and by the edit-mode prefill; it is never parsed
     * back.
     */
    private TextView et_fee_total;
    private EditText et_fee_price;
    private EditText et_fee_number;
    private TextView tv_fee_save;
    private EditText et_fee_name;
    private TextView tv_fee_type_select;

    private String project_id;
    private String list_id;
    /**
     * Holds a category id, not a display name; `onTaskSuccess` uses it to find the name, and the
     * save click overwrites it with the chosen category's id.
     */
    private String process_category="";
    private String name;
    private String price;
    private String quantity;
    private String amount;

    private String type;//1:新增 2：修改
    // 费用分类名称集合
    private ArrayList<FeesCategoryModel> feesCategories;
    /**
     * A copy of the loaded categories in the same order, so a dialog index in `position` points to
     * the same item in both lists.
     */
    private ArrayList<FeesCategoryModel> selectedCategories = new ArrayList<>();

    private String currentType = "";
    /**
     * Index chosen in the category dialog; it starts at 0, so a save without a pick takes the
     * first loaded category.
     */
    private int position;

    public ExpenseInvoiceAddActivity() {
        super(R.layout.activity_expense_invoice_add);
    }

    @Override
    public void getIntentData() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The extras must carry a serializable map under "data"; every value is cast to
            // `String`, so a non-string entry throws `ClassCastException` here.
            HashMap<String, Object> data = (HashMap<String, Object>) getIntent().getExtras().getSerializable("data");
            project_id = (String) data.get("project_id");
            list_id = (String) data.get("list_id");
            process_category = (String) data.get("process_category");
            name = (String) data.get("name");
            price = (String) data.get("price");
            quantity = (String) data.get("quantity");
            amount = (String) data.get("amount");

            type = (String) data.get("type");
        }
    }

    @Override
    public void findIds() {
        ll_fee_type = (LinearLayout) findViewById(R.id.ll_fee_type);
        tv_fee_type = (TextView) findViewById(R.id.tv_fee_type);
        tv_fee_type_select = (TextView) findViewById(R.id.tv_fee_type_select);
        et_fee_name = (EditText) findViewById(R.id.et_fee_name);
        et_fee_price = (EditText) findViewById(R.id.et_fee_price);
        et_fee_number = (EditText) findViewById(R.id.et_fee_number);
        et_fee_total = (TextView) findViewById(R.id.et_fee_total);
        tv_fee_save = (TextView) findViewById(R.id.tv_fee_save);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        ll_fee_type.setOnClickListener(this);
        tv_fee_save.setOnClickListener(this);
        feesCategories = new ArrayList<>();
        // Any `type` other than "1" or "2" (including null) leaves the default title and button
        // text and adds no delete action.
        if ("1".equals(type)) {
            mTitle.setTitle("新增");
            tv_fee_save.setText("添加");
        } else if ("2".equals(type)){
            mTitle.setTitle("编辑");
            mTitle.setRightText("删除");
            // Deletion sends only `project_id` and `list_id`; the reply comes back as
            // "rq_delete_fees_list".
            mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isControl.add(false);
                    showDialog();
                    // 调用接口删除
                    ProtocolBill.getInstance().deleteFeesList(ExpenseInvoiceAddActivity.this, project_id, list_id);
                }
            });
            tv_fee_save.setText("修改");
            et_fee_name.setText(name);
            et_fee_price.setText(price);
            et_fee_number.setText(quantity);
            et_fee_total.setText(amount);
        }
        // The category list is requested in both modes, because the picker dialog and the display
        // name for an existing `process_category` both depend on it.
        isControl.add(false);
        showDialog();
        //获取费用清单分类接口
        ProtocolBill.getInstance().queryFeesCategory(this);
        // The watchers are attached after the edit-mode `setText` calls, so the prefilled `amount`
        // is shown as given until the user edits price or quantity.
        et_fee_price.addTextChangedListener(watcher);
        et_fee_number.addTextChangedListener(watcher);
    }

    /**
     * 触摸界面时隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Only touches that no child view consumed reach the activity, so tapping empty space
        // closes the keyboard while tapping a field does not.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (ExpenseInvoiceAddActivity.this.getCurrentFocus() != null
                    && ExpenseInvoiceAddActivity.this.getCurrentFocus().getWindowToken() != null) {
                inputMethodManager.hideSoftInputFromWindow(ExpenseInvoiceAddActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    // 监听单价和数量变化，生成总价
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateTotal();
            // `s` is compared by identity with the quantity field's `Editable`; any other source
            // is treated as the price field.
            EditText target = s == et_fee_number.getText() ? et_fee_number : et_fee_price;

            // Keeps at most two decimals, e.g. "12.345": the dot is at 2, 6-1-2=3>2, so the text
            // becomes "12.34". The `setText` call runs this watcher again on the shortened text.
            if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                target.setText(s);
                target.setSelection(s.length());
            }
            // A lone "." becomes "0." with the caret after the dot, giving `BigDecimal` a parsable
            // prefix.
            if (s.toString().trim().equals(".")) {
                s = "0" + s;
                target.setText(s);
                target.setSelection(2);
            }

            // A leading zero not followed by a dot is cut to "0", e.g. "05" becomes "0", while
            // "0.5" stays.
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                target.setText(s.subSequence(0, 1));
                target.setSelection(1);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed again here because the `setText` calls in `onTextChanged` may have
            // changed the text after the first `updateTotal`.
            updateTotal();
        }
    };

    // 费用清单总价格
    private void updateTotal() {
        String price = et_fee_price.getText().toString();
        String num = et_fee_number.getText().toString();

        try {
            // `BigDecimal` keeps exact decimals; the product's scale is the sum of the inputs'
            // scales, e.g. "2.50" × "3" gives "7.50".
            BigDecimal bigDecimalPrice = new BigDecimal(price);
            BigDecimal bigDecimalNum = new BigDecimal(num);

            BigDecimal total = bigDecimalPrice.multiply(bigDecimalNum);
            et_fee_total.setText(total + "");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty field or an incomplete value such as "." makes parsing fail, and the total
            // is cleared instead.
            et_fee_total.setText("");
        }

    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_fees_list".equals(bm.getRequestcode())) {
            String msg = (String) bm.getResponse();
            showToast(msg);
            setResult(RESULT_OK);
            finish();
        } else if ("rq_fees_list_category".equals(bm.getRequestcode())) {
            // Replaces the empty list created in `initViews`; until this reply arrives, the picker
            // dialog has no items.
            feesCategories = (ArrayList<FeesCategoryModel>) bm.getResponse();
            selectedCategories.clear();
            selectedCategories.addAll(feesCategories);
            HashMap<String, String> selectedMap = new HashMap<>();
            for (FeesCategoryModel item : feesCategories) {
                selectedMap.put(item.getId(), item.getProcess());
            }
            // Maps the stored id to its display name; if no category has that id, `get` returns
            // null.
            tv_fee_type.setText(selectedMap.get(process_category));
        } else if ("rq_delete_fees_list".equals(bm.getRequestcode())) {
            String msg = (String) bm.getResponse();
            showToast(msg);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fee_type:
                // Dialog labels come from `feesCategories`, in list order, so `which` below is an
                // index into that list.
                String[] strings = new String[feesCategories.size()];
                for (int i = 0; i < feesCategories.size(); i++) {
                    strings[i] = feesCategories.get(i).getProcess();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择类别");
                builder.setItems(strings, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the index and the label are stored here; the id is looked up from
                        // `selectedCategories` when saving.
                        position = which;
                        currentType = feesCategories.get(which).getProcess();
                        tv_fee_type.setText(feesCategories.get(which).getProcess());
                    }
                });

                builder.show();
                break;
            case R.id.tv_fee_save:
                // 分类列表尚未加载时不取分类
                if (position < selectedCategories.size()) {
                    // Runs before validation, so the chosen id is taken even when a later check
                    // fails.
                    process_category=selectedCategories.get(position).getId();
                }
                if (tv_fee_type.getText().toString().isEmpty()) {
                    showToast("请选择类别");
                } else if (et_fee_name.getText().toString().isEmpty()) {
                    showToast("请输入清单名称");
                } else if (et_fee_price.getText().toString().isEmpty() || "0".equals(et_fee_price.getText().toString()) || "0.0".equals(et_fee_price.getText().toString()) || "0.00".equals(et_fee_price.getText().toString())) {
                    showToast("请输入单价并且单价大于0");
                } else if (et_fee_number.getText().toString().isEmpty() || et_fee_number.getText().toString().trim().indexOf('0') == 0) {
                    showToast("请输入数量并且数量大于0");
                } else {
                    // 校验通过后不发起请求
                    if ("1".equals(type)) {
                    } else if ("2".equals(type)) {
                    }
                }
                break;
        }
    }
}

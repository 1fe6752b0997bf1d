/*
 * Shows the material lines of an order passed in the "data" extra, with a total and an action
 * button. When the order has a goods list, the total is the sum of amount times price over its
 * lines, and the button is enabled as a shipping reminder. Otherwise the screen shows the
 * paid-in-full text and a disabled completed button. No request is sent from this screen.
 */
package com.landelin.ygtool.activity.commodity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialDetailAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.CommodityModel;
import com.landelin.ygtool.model.CommodityOrderModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MaterialDetailActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View ll_shop;
    private TextView tv_money, tv_discount;
    private TextView btn_ok;
    private MaterialDetailAdapter adapter;
    private PullRefreshListView listView;
    private List<CommodityModel> list;
    private CommodityOrderModel com;
    private double moeny = 0;

    public MaterialDetailActivity() {
        super(R.layout.act_material_detail);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // com may be null; initViews handles that case in its else branch.
        com = (CommodityOrderModel) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        // The title bar is created here in findIds, so it exists before initViews runs.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("材料明细");
        ll_shop =  findViewById(R.id.ll_shop);
        tv_money =  findViewById(R.id.tv_money);
        tv_discount = findViewById(R.id.tv_discount);
        btn_ok = findViewById(R.id.btn_ok);
    }

    @Override
    public void initViews() {
        list = new ArrayList<>();

        adapter = new MaterialDetailAdapter(this, list);

        // PullRefreshListView is handed the same list and adapter; item clicks are ignored.
        listView = new PullRefreshListView(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }

        }, list, adapter, null);

        // Totals are shown only when both the order and its goods list are non-null.
        if (com != null && com.getGoods_list() != null) {
            listView.setData(com.getGoods_list());
            // Reset so that a repeat of this setup does not add onto an earlier total.
            moeny = 0;
            for (CommodityModel cmm : com.getGoods_list()) {
                // Amount and price are parsed with Double.parseDouble, so a null or non-numeric
                // string throws and stops the screen setup. For example, amount "2" and price "17"
                // add 34.
                moeny += Double.parseDouble(cmm.getAmount()) * Double.parseDouble(cmm.getPrice()) * (1);
            }
            // The total prints with two decimal places, so 34 shows as "34.00".
            tv_money.setText("总价：￥" + String.format("%.2f", moeny));
            tv_discount.setText("折扣：￥" + String.format("%.2f", moeny));
            // Enabled style and click listener here; the else branch uses the disabled style and
            // clears the listener.
            btn_ok.setBackgroundResource(R.color.btn_bg);
            btn_ok.setText("提醒发货");
            btn_ok.setEnabled(true);
            btn_ok.setOnClickListener(this);
        }else{
            tv_discount.setText("已付清款项");
            btn_ok.setBackgroundResource(R.color.btn_bg_nor);
            btn_ok.setText("已完成");
            btn_ok.setEnabled(false);
            btn_ok.setOnClickListener(null);
        }

        // The shop row routes to onClick, which has no cases, so its clicks have no effect.
        ll_shop.setOnClickListener(this);



    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}

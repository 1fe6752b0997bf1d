/*
 * Shows the designer's basic information, loaded with getDesignerIndex when the screen opens, and
 * lets four of its rows be edited one at a time in DesignerInfoActivity. Each tap sends that
 * screen a type code, a title and every current value, so the editor can resend the untouched
 * fields. When an edit returns RESULT_OK, the list is fetched again and RESULT_OK is passed on to
 * this screen's own caller. The company row only displays data, as no click listener is set on it.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DesignerIndexModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 文件描述：设计师-个人资料-基本信息-列表
 */

public class DesignerInfoEditActivity extends BaseProtocolActivity implements View.OnClickListener {
    private LinearLayout ll_years;
    private LinearLayout ll_project;
    private LinearLayout ll_company;
    private LinearLayout ll_offer;
    private LinearLayout ll_style;
    private TextView tv_years;
    private TextView tv_project;
    private TextView tv_company;
    private TextView tv_offer;
    private TextView tv_style;
    private DesignerIndexModel dim;
    /**
     * Rebuilt on every row tap. It holds the extras passed to the editor.
     */
    private Map<String, String> map;

    public DesignerInfoEditActivity() {
        super(R.layout.activity_designer_info_edit);
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_years = (LinearLayout) findViewById(R.id.ll_years);
        ll_project = (LinearLayout) findViewById(R.id.ll_project);
        ll_company = (LinearLayout) findViewById(R.id.ll_company);
        ll_offer = (LinearLayout) findViewById(R.id.ll_offer);
        ll_style = (LinearLayout) findViewById(R.id.ll_style);
        tv_years = (TextView) findViewById(R.id.tv_years);
        tv_project = (TextView) findViewById(R.id.tv_project);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_offer = (TextView) findViewById(R.id.tv_offer);
        tv_style = (TextView) findViewById(R.id.tv_style);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("自我介绍");
        mTitle.getLeftText().setOnClickListener(this);
        ll_years.setOnClickListener(this);
        ll_offer.setOnClickListener(this);
        ll_style.setOnClickListener(this);
        ll_project.setOnClickListener(this);
        getData();
    }

    /**
     * 请求网络
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getDesignerIndex(this,getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel response) {
        if ("rq_designer_index".equals(response.getRequestcode())) {
            dim = (DesignerIndexModel) response.getResponse();
            if (dim != null) {
                // Unit suffixes are added only to non-null values: seniority "5" shows "5年", offer
                // "200" shows "200元/㎡", and null shows an empty row.
                tv_years.setText(dim.getInfo().getSeniority() == null ? "" : dim.getInfo().getSeniority() + "年");
                tv_project.setText(dim.getInfo().getProject() == null ? "" : dim.getInfo().getProject() + "个");
                tv_company.setText(dim.getInfo().getCompany() == null ? "" : dim.getInfo().getCompany());
                tv_offer.setText(dim.getInfo().getOffer() == null ? "" : dim.getInfo().getOffer() + "元/㎡");
                tv_style.setText(dim.getInfo().getStyle() == null ? "" : dim.getInfo().getStyle());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_years:
                // Codes must match DesignerInfoActivity: 1 years, 2 offer, 3 style. The editor
                // treats "4", like any unknown code, as the project count.
                IntentData("设计经验", "1");
                break;
            case R.id.ll_project:
                IntentData("完成项目", "4");
                break;
            case R.id.ll_offer:
                IntentData("设计报价", "2");
                break;
            case R.id.ll_style:
                IntentData("擅长风格", "3");
                break;
        }
    }

    /**
     * Reads from dim, so it relies on the rq_designer_index response having arrived. The keys here
     * are the ones DesignerInfoActivity.getIntentData reads back.
     */
    public void IntentData(String title, String type) {
        map = new HashMap<>();
        map.put("type", type);
        map.put("title", title);
        map.put("years", dim.getInfo().getSeniority());
        map.put("project", dim.getInfo().getProject());
        map.put("offer", dim.getInfo().getOffer());
        map.put("style", dim.getInfo().getStyle());
        map.put("name", dim.getInfo().getName());
        map.put("category", dim.getInfo().getCategory());
        startActivityForResult(DesignerInfoActivity.class, map, REQUEST_CODE_DESIGNER_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DESIGNER_INFO) {
            // Reloads from the server rather than using the returned text, so the suffixed display
            // matches what was stored.
            getData();
            setResult(RESULT_OK);
        }
    }
}

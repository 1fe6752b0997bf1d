/*
 * Shows a promotion menu with three entries and, once its views are set up, requests the company
 * home link so the first entry can pass it on. getIntentData reads the ids from a map extra,
 * initViews sends the link request, and onTaskSuccess stores the answer in webUrl for the first
 * entry to forward to OfficialWebActivity.
 */
package com.landelin.ygtool.activity.all.me;

import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.CompanyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;
import java.util.Map;

public class ExtensionActivity extends BaseProtocolActivity implements View.OnClickListener {


    private View ll_menu1;
    private View ll_menu2;
    private View ll_menu3;
    private String company_id;
    private String user_id;
    /**
     * Stays empty until the link response arrives; OfficialWebActivity fetches the link itself
     * when it receives an empty url.
     */
    private String webUrl = "";

    public ExtensionActivity() {
        super(R.layout.act_extension);
    }


    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("推广");
        ll_menu1 = findViewById(R.id.ll_menu1);
        ll_menu2 = findViewById(R.id.ll_menu2);
        ll_menu3 = findViewById(R.id.ll_menu3);


    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The caller must put a HashMap under "data"; without it map is null and the next line
        // throws.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        company_id = map.get("company_id");
        user_id = map.get("user_id");

    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_company_home_link" == model.getRequestcode()) {
            webUrl = (String) model.getResponse();


        }

    }

    public void getWebData() {
        // The link is requested for the current user's id with an empty company id.
        ProtocolBill.getInstance().loadCompanyHomeLink(this, getNowUser().getUserid(), "");

    }

    @Override
    public void initViews() {
        ll_menu1.setOnClickListener(this);
        ll_menu2.setOnClickListener(this);
        ll_menu3.setOnClickListener(this);
        getWebData();

    }


    @Override
    public void onClick(View v) {
        Map<String, String> data;
        switch (v.getId()) {
            case R.id.ll_menu1:   //企业微官网
                data = new HashMap<String, String>();
                data.put("company_id", company_id);
                data.put("user_id", user_id);
                data.put("url", webUrl);
                startActivity(OfficialWebActivity.class, data);

                break;
            case R.id.ll_menu2:
                data = new HashMap<String, String>();
                data.put("company_id", company_id);
                // Unlike the first entry, which forwards the ids from the intent, this one sends
                // the current user's id and nickname with type "4".
                data.put("user_id", getNowUser().getUserid());
                data.put("title", getNowUser().getNickname());
                data.put("type", "4");
                startActivity(CompanyWebActivity.class, data);
                break;
            case R.id.ll_menu3:

                // The third entry only shows a notice and opens nothing.
                showToast("敬请期待");


                break;

        }
    }
}

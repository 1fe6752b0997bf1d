/*
 * Opens a screen from an incoming link and then closes itself. The link's data string is checked
 * for one query parameter. When that parameter is missing or empty, the whole URL goes to
 * CodeUtil.openPage4Decode. Otherwise it is parsed as JSON, and its "type" chooses whether the
 * goods, shop, company or group-buy detail screen starts with the "id" from "data". finish is
 * reached in every case, including after a JSON error.
 */
package com.landelin.ygtool.activity.all;

import android.net.Uri;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.activity.commodity.CommodityMainActivity;
import com.landelin.ygtool.activity.company.home.CompanyDetailsActivity;
import com.landelin.ygtool.activity.groupbuy.GroupBuyDetailsActivity;
import com.landelin.ygtool.sdk.code.util.CodeUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpActivity extends BaseProtocolActivity {
    public JumpActivity() {
        super(R.layout.act_loading);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        String url = getIntent().getDataString();
        String jsonStr = Uri.parse(url).getQueryParameter("yigongjucommand6ZZCQUjV");
        if (jsonStr == null || jsonStr.isEmpty()) {
            if (CodeUtil.openPage4Decode(this, url)) {
            }
        } else
            try {
                Logger.logInfo("jsonStr", "" + jsonStr);


                // The expected shape is {"type":"shop","data":{"id":"42"}}, which starts
                // CommodityMainActivity with "42"; an unknown type, or a missing type, data or id,
                // starts nothing.
                if (jsonStr != null && !jsonStr.isEmpty()) {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.has("type") && json.has("data")) {
                        String type = json.getString("type");
                        JSONObject data = json.getJSONObject("data");
                        if (data.has("id")) {
                            String id = data.getString("id");
                            if ("goods".equals(type)) {
                                startActivity(CommodityInfoActivity.class, id);
                            } else if ("shop".equals(type)) {
                                startActivity(CommodityMainActivity.class, id);
                            } else if ("company".equals(type)) {
                                startActivity(CompanyDetailsActivity.class, id);
                            } else if ("group".equals(type)) {
                                startActivity(GroupBuyDetailsActivity.class, id);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed value is only printed, and the activity still finishes below.
                e.printStackTrace();
            }
        finish();
    }


    @Override
    public void findIds() {

    }

    /**
     * No views to set up: the loading layout only shows until the finish called in getIntentData
     * takes effect.
     */
    @Override
    public void initViews() {
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }
}

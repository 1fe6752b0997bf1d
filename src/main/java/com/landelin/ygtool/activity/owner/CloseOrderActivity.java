/*
 * Shows a completed-trade screen that reads order_id, buyer_id and photo from the "data" map extra
 * and offers two follow-up screens. The comment button opens OrderCommentActivity with the order
 * id and photo. The order-info button opens OwnerOrderInfoActivity with the enter flag, the order
 * id and the buyer id. When the extra is absent, all three strings stay null and are passed on as
 * null.
 */
package com.landelin.ygtool.activity.owner;

import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseOrderInfoActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

/**
 * 交易成功界面
 */

public class CloseOrderActivity extends BaseProtocolActivity implements
        View.OnClickListener {
    private HashMap<String, String> map;
    private String order_id, buyer_id, photo;

    public CloseOrderActivity() {
        super(R.layout.act_close_order);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if(map!=null){
            order_id=map.get("order_id");
            buyer_id=map.get("buyer_id");
            photo=map.get("photo");
        }
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("交易成功");
        $(R.id.tv_comment).setOnClickListener(this);
        $(R.id.tv_order_info).setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_comment:
                // Each click builds a new map and overwrites the field, so keys from the incoming
                // extra (such as buyer_id) reach only the screen that is explicitly given them.
                map = new HashMap<>();
                map.put("order_id", order_id);
                map.put("photo", photo);
                startActivity(OrderCommentActivity.class, map);
                break;
            case R.id.tv_order_info:
                map = new HashMap<>();
                map.put(BaseOrderInfoActivity.ACTION_ENTER, "1");
                map.put(BaseOrderInfoActivity.ACTION_DATAS, order_id);
                map.put("buyer_id", buyer_id);
                startActivity(OwnerOrderInfoActivity.class, map);
                break;
        }
    }
}

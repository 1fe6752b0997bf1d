/*
 * Shows the details of one style item and offers a buy action. The item id arrives as the intent
 * extra, initViews requests the description, and the reply fills the image, name, size and
 * description while keeping the model for the buy button. The buy button is shown only to owner
 * users. It opens either the in-app commodity page or the goods link, depending on goods_type.
 */
package com.landelin.ygtool.activity.decorate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

public class FurnitureInfoActivity extends BaseProtocolActivity implements View.OnClickListener {

    private String id;
    private ImageView iv_photo;
    private TextView tv_content, tv_content_title, tv_size;
    private View btn_buy;
    private DecorateStyleModel dsm;

    public FurnitureInfoActivity() {
        super(R.layout.act_furniture_info);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra is a plain id string, as FurnitureChooseActivity passes the item id.
        id = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        iv_photo = (ImageView) $(R.id.iv_photo);
        tv_content_title = (TextView) $(R.id.tv_content_title);
        tv_size = (TextView) $(R.id.tv_size);
        tv_content = (TextView) $(R.id.tv_content);
        btn_buy = $(R.id.btn_buy);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("风格详情");
        btn_buy.setOnClickListener(this);
        // Only owner-type users see the buy button.
        if (getNowType() == USER_TYPE_OWNER) {
            btn_buy.setVisibility(View.VISIBLE);
        } else {
            btn_buy.setVisibility(View.GONE);
        }
        isControl.add(false);
        showDialog();
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getStyleItemDescription(this, id);
    }

    @Override
    public void onTaskSuccess(BaseModel dataModel) {
        if ("rq_style_item_description".equals(dataModel.getRequestcode())) {
            dsm = (DecorateStyleModel) dataModel.getResponse();
            // A null response leaves the views empty, and buying then shows the no goods message.
            if (dsm != null) {
                ImageUtil.loadImage(this, dsm.getThumb(), iv_photo);
                tv_content_title.setText(dsm.getName());
                tv_size.setText("尺寸：" + dsm.getSize());
                tv_content.setText(dsm.getDescription());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_buy:
                // A missing item or a null, empty or "0" goods id means no goods are linked.
                if (dsm == null || dsm.getGoods_id() == null || dsm.getGoods_id().isEmpty() || "0".equals(dsm.getGoods_id())) {
                    showToast("暂无商品");
                } else if ("0".equals(dsm.getGoods_type())) {
                    startActivity(CommodityInfoActivity.class, dsm.getGoods_id());
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(dsm.getGoods_url());
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
        }
    }
}

/*
 * Refund form for an order that runs in one of two modes, chosen by the return_money_type extra.
 * In "1" (apply) mode the fields stay editable. In "2" (refunding) mode, initViews fetches the
 * existing refund, setDataValues fills the fields, and setUnFocus locks them, leaving only the
 * merchant-reply box editable. Submitting goes through onClick, then toDataValues validation, then
 * applyReturnMoney, and the result is handled in onTaskSuccess. Images are kept in two parallel
 * lists: the models feed the adapter, and the paths are sent to the server and to the big-picture
 * viewer.
 */
package com.landelin.ygtool.activity.owner;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityImageAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.ChargeBackMoneyModel;
import com.landelin.ygtool.model.CommodityImageModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 退款中界面
 */
public class OwnerChargeBackMoneyActivity extends BaseProtocolActivity implements View.OnClickListener, ItemClickListener {

    TextView mTvGetGoodsStatus;
    EditText mEtReturnMoney;
    EditText mEtReturnMoneyExplain;
    RecyclerView mRecyclerView;
    ImageView mIvImage;
    TextView mTvRefuse;
    LinearLayout mLlRefuseMsg;
    EditText mEtReturnMsg;
    /**
     * The position in this array equals the receiving status minus 1. Choosing index 0 stores "1",
     * and status "2" displays items[1].
     */
    final String items[] = {"未收到货", "已收到货"};
    //申请退款
    public static final String APPLY_RETURN_MONEY = "1";
    //退款中
    public static final String RETURNING_MONEY = "2";
    /**
     * Keys read from the "data" map extra in getIntentData.
     */
    public static String RETURN_MONEY_TYPE = "return_money_type";
    public static String ORDER_ID = "order_id";
    public static String COMPANY_ID = "company_id";
    private String mReturnMoneyType = "";
    private String mReceiveGoodsStatus = "";
    private String mReturnMoney = "";
    private String mReturnMoneyExplain = "";
    private String mFeedBack = "";
    private String mOrderId = "";
    private String mCompanyId = "";
    /**
     * Grows in step with mImages, so adapter position i matches path i in mImages when opening the
     * viewer.
     */
    private List<CommodityImageModel> mMaterialImageModels;
    private CommodityImageAdapter mImageAdapter;
    private List<String> mImages;
    private Dialog dialog;

    public OwnerChargeBackMoneyActivity() {
        super(R.layout.act_charge_back_money);
    }

    private ChargeBackMoneyModel mChargeBackInfo;

    @Override
    public void getIntentData() {
        // The data extra is read without a null check. A missing order id or company id becomes ""
        // so the request arguments are never null.
        Map<String, String> data = (Map<String, String>) this.getIntent().getSerializableExtra("data");
        mReturnMoneyType = data.get(RETURN_MONEY_TYPE);
        mOrderId = data.get(ORDER_ID) == null ? "" : data.get(ORDER_ID);
        mCompanyId = data.get(COMPANY_ID) == null ? "" : data.get(COMPANY_ID);
    }

    @Override
    public void findIds() {
        // The title's right text is routed to onClick, where the R.id.tv_right case is the submit
        // path.
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("退款中");
        mTitle.setRightText("提交");
        mTitle.getRightText().setOnClickListener(this);
        mTvGetGoodsStatus = (TextView) $(R.id.tv_get_goods_status);
        mEtReturnMoney = (EditText) $(R.id.et_return_money);
        mEtReturnMoneyExplain = (EditText) $(R.id.et_return_money_explain);
        mRecyclerView = (RecyclerView) $(R.id.recyclerView);
        mIvImage = (ImageView) $(R.id.iv_image);
        mTvRefuse = (TextView) $(R.id.tv_refuse);
        mEtReturnMsg = (EditText) $(R.id.et_return_msg);
        mLlRefuseMsg = (LinearLayout) $(R.id.ll_refuse_msg);
    }

    @Override
    public void initViews() {
        mImages = new ArrayList<>();
        mMaterialImageModels = new ArrayList<>();
        mImageAdapter = new CommodityImageAdapter(this, mMaterialImageModels, this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mImageAdapter);
        mIvImage.setOnClickListener(this);
        mTvGetGoodsStatus.setOnClickListener(this);
        // Any type other than "2" leaves the form empty and editable, exactly like apply mode.
        switch (mReturnMoneyType) {
            //申请退款
            case APPLY_RETURN_MONEY:
                break;
            //退款中
            case RETURNING_MONEY:
                refundDetails();
                setUnFocus();
                break;
        }
    }

    private void applyReturnMoney() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().applyRefund(this, "2", mOrderId, getNowUser().getUserid(), mCompanyId, mReceiveGoodsStatus, mReturnMoney, mReturnMoneyExplain, mImages, mFeedBack);
    }

    private void refundDetails() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getRefundDetails(this, mOrderId);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_get_goods_status:
                initAlertDialog();
                break;
            //选择照片
            case R.id.iv_image:
                showPhotoDialog();
                break;
            //申请退款
            case R.id.tv_right:
                if (toDataValues()) {
                    applyReturnMoney();
                }
                break;
        }
    }

    /**
     * Re-reads all three edit texts on each call, then shows a toast for the first failing check
     * only. The receiving status is checked through the label text, not mReceiveGoodsStatus. A
     * merchant reply is required only in refunding mode.
     */
    private boolean toDataValues() {
        boolean isAllowSend = false;
        mReturnMoney = mEtReturnMoney.getText().toString();
        mReturnMoneyExplain = mEtReturnMoneyExplain.getText().toString();
        mFeedBack = mEtReturnMsg.getText().toString();

        if (TextUtils.isEmpty(mTvGetGoodsStatus.getText().toString())) {
            showToast("请选择收货状态");
        } else if (TextUtils.isEmpty(mReturnMoney)) {
            showToast("请输入申请退款金额");
        } else if (TextUtils.isEmpty(mReturnMoneyExplain)) {
            showToast("请输入退款说明");
        } else if (RETURNING_MONEY.equals(mReturnMoneyType)) {
            if (TextUtils.isEmpty(mFeedBack)) {
                showToast("请回复商家");
            } else {
                isAllowSend = true;
            }
        } else {
            isAllowSend = true;
        }
        return isAllowSend;
    }

    /**
     * 设置控件不可编辑
     */
    private void setUnFocus() {
        // mEtReturnMsg is left editable so the user can still write a reply in refunding mode.
        mTvGetGoodsStatus.setClickable(false);
        mEtReturnMoney.setFocusable(false);
        mEtReturnMoneyExplain.setFocusable(false);
        mIvImage.setVisibility(View.GONE);
        mTitle.setRightText("");
    }

    private void setDataValues() {
        mReceiveGoodsStatus = mChargeBackInfo.getReceiving_status();
        mReturnMoney = mChargeBackInfo.getAmount();
        mReturnMoneyExplain = mChargeBackInfo.getDescription();
        // setItems runs once per photo inside the loop, each time with the whole accumulated list.
        for (ChargeBackMoneyModel.PhotosBean photosBean : mChargeBackInfo.getPhotos()) {
            mImages.add(photosBean.getImage());
            CommodityImageModel commodityImageModel = new CommodityImageModel();
            commodityImageModel.setImage_url(photosBean.getImage());
            mMaterialImageModels.add(commodityImageModel);
            mImageAdapter.setItems(mMaterialImageModels);
        }
        // Turns the stored status into a label: "1" becomes items[0] and "2" becomes items[1]. Any
        // other value falls outside the array.
        mTvGetGoodsStatus.setText(items[this.toInt(mChargeBackInfo.getReceiving_status()) - 1]);
        mEtReturnMoney.setText(mReturnMoney);
        mEtReturnMoneyExplain.setText(mReturnMoneyExplain);
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder holder, Object item, int position) {
        // Passes the whole path list and the tapped position as a string, so the viewer can open
        // at that image.
        Map maps = new HashMap<>();
        maps.put(ViewBigPicActivity.LIST, mImages);
        maps.put(ViewBigPicActivity.POSITION, position + "");
        startActivity(ViewBigPicActivity.class, maps);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        switch (model.getRequestcode()) {
            case "rq_refund_detials":
                mChargeBackInfo = (ChargeBackMoneyModel) model.getResponse();
                setDataValues();
                break;
            case "rq_return_front_money":
                // The submit reply is a message string, which is shown before the screen returns
                // RESULT_OK.
                showToast((String) model.getResponse());
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            ImageUtil.onActivityResult(this,
                    requestCode, resultCode, data,
                    new SelectImageListener() {

                        @Override
                        public void selectPic() {
                            CommodityImageModel commodityImageModel = new CommodityImageModel();
                            commodityImageModel.setImage_url(ImageUtil.getFileName());
                            mMaterialImageModels.add(commodityImageModel);
                            mImages.add(ImageUtil.getFileName());
                            mImageAdapter.setItems(mMaterialImageModels);
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
        }
    }

    private void initAlertDialog() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.create().setCanceledOnTouchOutside(true);

        ad.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Stores the 1-based status string sent in the refund request: "1" for not
                // received, "2" for received.
                mReceiveGoodsStatus = "" + (which + 1);
                mTvGetGoodsStatus.setText(items[which]);
            }
        }).show();
    }

    /**
     * 选择照片
     */
    private void showPhotoDialog() {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView takePhoto = (TextView) dialogLayout.findViewById(R.id.take_photo);
        TextView selectAlbum = (TextView) dialogLayout.findViewById(R.id.select_album);
        TextView tv_cancel = (TextView) dialogLayout.findViewById(R.id.tv_cancel);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera result comes back through onActivityResult, which hands it to
                // ImageUtil and then calls selectPic.
                ImageUtil.takePhoto(OwnerChargeBackMoneyActivity.this, "temp.jpg");
            }
        });
        selectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(OwnerChargeBackMoneyActivity.this);
            }
        });
        // Kept in a field so that selectPic can dismiss it once an image has been chosen.
        dialog = DialogUtil.createBottomDialog(this, dialogLayout, Gravity.BOTTOM, false);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }
}

/*
 * Lets a material supplier review a buyer's refund request for an order and then agree to it or
 * refuse it. The intent carries a map keyed by ORDER_ID and COMPANY_ID. initViews sets up a
 * horizontal image strip and requests the refund details, and onTaskSuccess fills the screen from
 * the returned model through setValues. The agree and refuse buttons send processRefund with
 * status "1" or "2", and a successful reply shows a toast, returns RESULT_OK and closes the
 * screen. Tapping an image opens the large-picture viewer at that position.
 */
package com.landelin.ygtool.activity.material;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.CommodityImageAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.ChargeBackMoneyModel;
import com.landelin.ygtool.model.CommodityImageModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MaterialChargeBackMoneyActivity extends BaseProtocolActivity implements View.OnClickListener, ItemClickListener {

    /**
     * These map keys are shared with the order screen that launches this one, and both values
     * arrive as strings.
     */
    public static String ORDER_ID = "order_id";
    public static String COMPANY_ID = "company_id";

    TextView mTvGetGoodsStatus;
    TextView mTvReturnMoney;
    TextView mTvReturnMoneyExplain;
    RecyclerView mRecyclerView;
    TextView mTvRefuse;
    EditText mTvRefuseReason;
    TextView mTtvRefuseReturnMoney;
    TextView mTtvAgreeReturnMoney;

    /**
     * Indexed by receiving_status minus one, so "1" shows items[0] and "2" shows items[1].
     */
    final String items[] = new String[]{"未收到货", "已收到货"};

    private String mReturnMoney = "";
    private String mReturnMoneyExplain = "";
    /**
     * The refusal reason sent with processRefund. Only toDataValues fills it, so an agree sends ""
     * unless an earlier refuse attempt read some text.
     */
    private String mFeedBack = "";
    private String mOrderId = "";
    private String mCompanyId = "";

    private List<CommodityImageModel> mMaterialImageModels;
    private CommodityImageAdapter mImageAdapter;
    /**
     * Image URLs in the same order as the adapter items, handed to the big-picture viewer.
     */
    private List<String> mImages;

    private ChargeBackMoneyModel mBackMoneyModel;

    public MaterialChargeBackMoneyActivity() {
        super(R.layout.act_material_charge_back_money);
    }

    @Override
    public void getIntentData() {
        Map<String, String> materialApplyModel = (Map<String, String>) getIntent().getSerializableExtra("data");

        // A missing key becomes "" rather than null.
        mOrderId = materialApplyModel.get(ORDER_ID) == null ? "" : materialApplyModel.get(ORDER_ID);
        mCompanyId = materialApplyModel.get(COMPANY_ID) == null ? "" : materialApplyModel.get(COMPANY_ID);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("退款中");
        mTitle.getRightText().setText("提交");
        mTitle.getRightText().setOnClickListener(this);
        mTvGetGoodsStatus = (TextView) $(R.id.tv_get_goods_status);
        mTvReturnMoney = (TextView) $(R.id.et_return_money);
        mTvReturnMoneyExplain = (TextView) $(R.id.et_return_money_explain);
        mRecyclerView = (RecyclerView) $(R.id.recyclerView);
        mTvRefuse = (TextView) $(R.id.tv_refuse);
        mTtvRefuseReturnMoney = (TextView) $(R.id.tv_refuse_return_money);
        mTtvAgreeReturnMoney = (TextView) $(R.id.tv_agree_return_money);
        mTvRefuseReason = (EditText) $(R.id.tv_refuse_reason);
    }

    @Override
    public void initViews() {
        mImages = new ArrayList<>();
        mMaterialImageModels = new ArrayList<>();
        mImageAdapter = new CommodityImageAdapter(this, mMaterialImageModels, this);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mImageAdapter);

        mTtvAgreeReturnMoney.setOnClickListener(this);
        mTtvRefuseReturnMoney.setOnClickListener(this);

        refundDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refuse_return_money:
                // Refusing needs a non-empty reason, while agreeing is sent at once.
                if (toDataValues()) {
                    refundProcessing("2");
                }
                break;
            case R.id.tv_agree_return_money:
                refundProcessing("1");
                break;
        }
    }

    /**
     * 处理退款
     *
     * @param status "1" 同意，"2" 拒绝
     */
    private void refundProcessing(String status) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance()
                .processRefund(this,
                        mCompanyId,
                        mOrderId,
                        status,
                        mFeedBack);
    }

    /**
     * 查看退款详情
     */
    private void refundDetails() {
        // Unlike the processing call, this request shows no dialog first.
        ProtocolBill.getInstance()
                .getRefundDetails(this,
                        mOrderId);
    }


    /**
     * Reads the reason box into mFeedBack. Returns false and shows a toast when the box is empty.
     */
    private boolean toDataValues() {
        mFeedBack = mTvRefuseReason.getText().toString();
        boolean flag = true;
        if (TextUtils.isEmpty(mFeedBack)) {
            flag = false;
            showToast("请输入拒绝理由");
        }
        return flag;
    }


    private void setValues() {
        // Ids from the server model replace the intent values, so later processing uses them.
        mOrderId = mBackMoneyModel.getOrder_id();
        mCompanyId = mBackMoneyModel.getCompany_id();
        mTvGetGoodsStatus.setText(items[toInt(mBackMoneyModel.getReceiving_status()) - 1]);
        mTvReturnMoney.setText(mBackMoneyModel.getAmount());
        mTvReturnMoneyExplain.setText(mBackMoneyModel.getDescription());

        List<ChargeBackMoneyModel.PhotosBean> imagesListHouse;
        imagesListHouse = mBackMoneyModel.getPhotos();
        mImages.clear();
        // A null photo list is treated as empty, which leaves no images.
        imagesListHouse = imagesListHouse == null ? new ArrayList<ChargeBackMoneyModel.PhotosBean>() : imagesListHouse;
        for (ChargeBackMoneyModel.PhotosBean pb : imagesListHouse) {
            CommodityImageModel mm_img = new CommodityImageModel();
            mm_img.setImage_url(pb.getImage());
            mMaterialImageModels.add(mm_img);
            mImages.add(pb.getImage());
        }
        mImageAdapter.setItems(mMaterialImageModels);
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object item, int pos) {
        Map<String, Object> data = new HashMap<>();
        data.put(ViewBigPicActivity.LIST, mImages);
        // The position is sent as a string, so tapping the third image sends "2".
        data.put(ViewBigPicActivity.POSITION, "" + pos);
        startActivity(ViewBigPicActivity.class, data);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        switch (result.getRequestcode()) {
            case "rq_refund_detials"://查看退款详情
                mBackMoneyModel = (ChargeBackMoneyModel) result.getResponse();
                setValues();
                break;
            case "rq_refund_processing"://处理退款
                showToast((String) result.getResponse());
                // RESULT_OK tells the launching screen that the refund was handled.
                setResult(RESULT_OK);
                finish();
                break;

        }
    }
}

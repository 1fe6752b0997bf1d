/*
 * Lists a company's partner material brands in a three-column grid. The company id arrives as the
 * "data" extra. getData asks ProtocolBill.queryCompanyInfo for that company, and onTaskSuccess
 * copies the brand list from the "rq_info_company" reply into mDatas in place. The adapter is
 * built with true only when the signed-in user's id equals the company id. A RESULT_OK return for
 * request code 1 runs getData again.
 */
package com.landelin.ygtool.activity.all;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.BrandAdapter2;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.BrandModel;
import com.landelin.ygtool.model.CompanyInfoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class BrandActivity extends BaseProtocolActivity {

    private RecyclerView rv_company_brand;
    private BrandAdapter2 mBrandAdapter;
    private ArrayList<BrandModel> mDatas;
    private String mCompanyId;

    public BrandActivity() {
        super(R.layout.act_brand);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        mCompanyId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        rv_company_brand = (RecyclerView) findViewById(R.id.rv_company_details_brand);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("合作材料品牌");

        mDatas = new ArrayList<>();
        rv_company_brand.setLayoutManager(new GridLayoutManager(this, 3));
        // The null check on getNowUser comes first, so with no signed-in user the false branch
        // runs instead of reading a user id.
        if (getNowUser() != null && getNowUser().getUserid().equals(mCompanyId)) {
            mBrandAdapter = new BrandAdapter2(this, mDatas, true);
            rv_company_brand.setAdapter(mBrandAdapter);
        } else {
            mBrandAdapter = new BrandAdapter2(this, mDatas, false);
            rv_company_brand.setAdapter(mBrandAdapter);
        }

        getData();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryCompanyInfo(this, mCompanyId, "1");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_info_company".equals(result.getRequestcode())) {
            CompanyInfoModel companyInfoModel = (CompanyInfoModel) result.getResponse();
            // Cleared and refilled rather than replaced, because the adapter was built with this
            // same list instance.
            mDatas.clear();
            mDatas.addAll(companyInfoModel.getBrand());
            mBrandAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            getData();
        }
    }
}

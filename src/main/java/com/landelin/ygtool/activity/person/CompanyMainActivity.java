/*
 * Shows one company's home page. On creation it requests the company info for the id from the
 * launching intent, and onTaskSuccess fills the header image, text rows and a three-column brand
 * grid from the reply, keeping the reply in cim. The name, address and profile rows open edit
 * screens with cim, and the head image opens a photo picker. onActivityResult uploads a picked
 * image and requests the info again when an edit screen or crop returns OK. The confirm button
 * resends every stored field through addCompany, and cim stays null until the first info reply
 * arrives.
 */
package com.landelin.ygtool.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.BrandListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.BrandModel;
import com.landelin.ygtool.model.CompanyInfoModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

/**
 * 公司首页
 *
 */
public class CompanyMainActivity extends BaseProtocolActivity implements View.OnClickListener {

    private RecyclerView rv_list;
    private BrandListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter; it is cleared and refilled in place so the adapter keeps
     * the same reference.
     */
    private ArrayList<BrandModel> mDatas;
    private TextView tv_company_name, tv_company_address, tv_apply_time, tv_product_categories, tv_company_profile, tv_main_brand;
    private View ll_sample_show, ll_apply_time, ll_product_categories, ll_company_profile, ll_company_name, ll_company_address;
    /**
     * Sent to queryCompanyInfo; getIntentData overwrites this empty default, with null if the
     * launch intent has no data extra.
     */
    private String company_id = "";
    /**
     * Bottom picker built by showSelectDialog, kept as a field so the cancel button and the image
     * callback can close it.
     */
    private Dialog dialog;
    private ImageView iv_head;
    /**
     * Last info reply: null until rq_info_company arrives, then passed to the edit screens and
     * read by the confirm button.
     */
    private CompanyInfoModel cim;

    public CompanyMainActivity() {
        super(R.layout.act_company_main);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        company_id = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        // Company users get an editing title and everyone else a viewing title; only the title
        // differs here.
        if(getNowType() == USER_TYPE_COMPANY){
            mTitle.setTitle("首页编辑");
        }else{
            mTitle.setTitle("公司首页");
        }
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        tv_company_name = (TextView) findViewById(R.id.et_company_name);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        tv_apply_time = (TextView) findViewById(R.id.tv_apply_time);
        tv_product_categories = (TextView) findViewById(R.id.tv_product_categories);
        tv_company_profile = (TextView) findViewById(R.id.tv_company_profile);
        tv_main_brand = (TextView) findViewById(R.id.tv_main_brand);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        ll_apply_time = findViewById(R.id.ll_apply_time);
        ll_product_categories = findViewById(R.id.ll_product_categories);
        ll_company_profile = findViewById(R.id.ll_company_profile);
        ll_company_name = findViewById(R.id.ll_company_name);
        ll_company_address = findViewById(R.id.ll_company_address);
        ll_sample_show = findViewById(R.id.ll_sample_show);
    }

    @Override
    public void initViews() {
        // Apply time is blanked, and its row and the category row are hidden, so the category text
        // set later in onTaskSuccess is not shown.
        tv_apply_time.setText("");
        ll_apply_time.setVisibility(View.GONE);
        ll_product_categories.setVisibility(View.GONE);

        mDatas = new ArrayList<>();
        rv_list.setLayoutManager(new GridLayoutManager(this, 3));
        rv_list.setAdapter(mAdapter = new BrandListAdapter(this, mDatas));
        findViewById(R.id.btn_ok).setOnClickListener(this);
        iv_head.setOnClickListener(this);
        ll_company_profile.setOnClickListener(this);
        ll_sample_show.setOnClickListener(this);
        ll_company_name.setOnClickListener(this);
        ll_company_address.setOnClickListener(this);
        // The request goes out last, after mDatas and the adapter exist, because the reply writes
        // into them.
        getData();
    }

    /**
     * Starts the info query with showDialog running, and the reply comes back to onTaskSuccess
     * under rq_info_company. onActivityResult calls this again to refresh after edits.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryCompanyInfo(this, company_id, "1");
    }

    @Override
    public void onTaskSuccess(BaseModel entity) {
        if ("rq_add_company".equals(entity.getRequestcode())) {
            showToast((String) entity.getResponse());
        } else if ("rq_info_company".equals(entity.getRequestcode())) {
            cim = (CompanyInfoModel) entity.getResponse();
            if (cim.getRow() != null) {
                ImageUtil.loadImage(this, cim.getRow().getImg_path(), iv_head);
                tv_company_name.setText(cim.getRow().getName());
                tv_company_address.setText(cim.getRow().getAddress());
                tv_product_categories.setText(cim.getRow().getGoods_type());
                tv_company_profile.setText(cim.getRow().getIntroduce());
            }
            mDatas.clear();
            mDatas.addAll(cim.getBrand());
            mAdapter.notifyDataSetChanged();
        } else if ("rq_updata_headimg".equals(entity.getRequestcode())) {
            // Shows the image path returned in the response into the same header view.
            ImageUtil.loadImage(this, (String) entity.getResponse(), iv_head);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_company_name:
            case R.id.ll_company_address:
                // Request code 1 triggers a reload in onActivityResult (ImageUtil takes 16 for a cropped photo).
                startActivityForResult(SetCompanyDataActivity.class, cim, 1);
                break;
            case R.id.btn_ok:
                if (cim == null || cim.getRow() == null) {
                    break;
                }
                isControl.add(false);
                showDialog();
                // This resends every field from cim. It is skipped until the info request has
                // filled cim with a non-null row.
                ProtocolBill.getInstance().addCompany(this, getNowUser().getUserid(), "1", cim.getRow().getName(), "",
                        cim.getRow().getAddress(), cim.getRow().getMobile(),
                        cim.getRow().getIntroduce(), "", cim.getRow().getCorporation(), cim.getRow().getProvince_id(), cim.getRow().getCity_id(), cim.getRow().getDistrict_id()
                        , cim.getRow().getZipcode(), cim.getRow().getCategory_id(), cim.getRow().getIs_softdecor(), cim.getTags(),cim.getType());
                break;
            case R.id.iv_head:
                showSelectDialog();
                break;
            case R.id.ll_company_profile:
                // After a save, the profile screen finishes with RESULT_OK, which reaches
                // onActivityResult and reloads this page.
                startActivityForResult(CompanyProfileActivity.class,cim,REQUEST_CODE_COMPANY_PROFILE);
                break;
            case R.id.ll_sample_show:
                // The sample screen gets the logged-in user's id, not company_id.
                startActivity(SampleDispayActivity.class, getNowUser().getUserid());
                break;
            default:
                break;
        }
    }


    /**
     * Builds a new bottom dialog on each call. Taking a photo writes to temp.jpg, choosing from
     * the album hands off to ImageUtil, and both results come back through onActivityResult.
     */
    public void showSelectDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView iv_take_photo = (TextView) contentView.findViewById(R.id.take_photo);
        TextView iv_from_album = (TextView) contentView.findViewById(R.id.select_album);
        TextView iv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        iv_take_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.takePhoto(CompanyMainActivity.this, "temp.jpg");
            }
        });
        iv_from_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(CompanyMainActivity.this);
            }
        });
        dialog = DialogUtil.createBottomDialog(this, contentView, Gravity.BOTTOM, false
        );
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(this, requestCode, resultCode, data, 720, 400, new SelectImageListener() {
                @Override
                public void selectPic() {
                    ImageUtil.loadImage(CompanyMainActivity.this, ImageUtil.getFileName(), iv_head);
                    // dialog is set only by showSelectDialog, so a recreated screen has none.
                    if (dialog != null)
                        dialog.dismiss();
                    isControl.add(false);
                    showDialog("上传中...");
                    ProtocolBill.getInstance().uploadCompanyImage(CompanyMainActivity.this, getNowUser().getUserid(), ImageUtil.getFileName());
                }
            });
            // For example, returning from the name editor with request code 1 runs getData again
            // and sets this screen's own result to OK, so its caller can refresh too.
            if(requestCode == 1 || requestCode == REQUEST_CODE_COMPANY_PROFILE || requestCode == ImageUtil.DATA_WITH_CAMERA_CROP){
                getData();
                setResult(RESULT_OK);
            }
        }
    }
}

/*
 * Form for creating or editing one cost entry: amount, category, item name, specification, count,
 * location, remarks and one photo. A CostAccountingModel arrives in the "data" extra; an empty id
 * means a new entry, otherwise the fields are prefilled from it. The category list is fetched on
 * open and again on demand, the chosen category id is kept in category_id, and a photo picked by
 * camera or album is stored as costImage. Save checks amount and name, sends everything to
 * saveCostAccount, and on the "rq_modify" response returns RESULT_OK and closes.
 */
package com.landelin.ygtool.activity.cost;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.cost.CostAccountingModel;
import com.landelin.ygtool.model.cost.CostCategoriesModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

/**添加成本
 */

public class CostAccountingAddActivity extends BaseProtocolActivity implements View.OnClickListener {
    private EditText et_money;
    private View ll_type;
    private TextView tv_type;
    private ImageView iv_add_cost_photo;
    private EditText et_name;
    private EditText et_specifications;
    private EditText et_count;
    private EditText et_position;
    private EditText et_remarks;
    private View iv_delete;

    /**
     * Entry passed in by the caller; supplies the user and project ids on save and the prefill
     * values when editing.
     */
    private CostAccountingModel cam;
    /**
     * Categories from the last rq_categories response; while it is empty the picker refetches
     * instead of opening.
     */
    private ArrayList<CostCategoriesModel> ccList;

    /**
     * File name of a photo chosen on this screen; it stays empty when no new photo is picked, also
     * when editing.
     */
    private String costImage = "";
    private String category_id="";

    /**
     * Bottom sheet for choosing the photo source; created in showSelectDialog and dismissed by its
     * buttons or after a picture returns.
     */
    private Dialog dialog;
    private boolean isNew=false;

    public CostAccountingAddActivity() {
        super(R.layout.act_cost_accounting_add);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The caller must pass a CostAccountingModel under "data"; a missing extra leaves cam null
        // and the id check below throws NullPointerException.
        cam= (CostAccountingModel) getIntent().getSerializableExtra("data");
        // A null or empty id marks a new entry; any other id puts the form in edit mode.
        if (cam.getId()==null||cam.getId().isEmpty()){
            isNew=true;
        }else {
            isNew=false;
        }

    }

    @Override
    public void findIds() {
        super.findIds();
        et_money= (EditText) $(R.id.et_money);
        ll_type=$(R.id.ll_type);
        tv_type= (TextView) $(R.id.tv_type);
        iv_add_cost_photo= (ImageView) $(R.id.iv_add_cost_photo);
        et_name= (EditText) $(R.id.et_name);
        et_specifications= (EditText) $(R.id.et_specifications);
        et_count= (EditText) $(R.id.et_count);
        et_position= (EditText) $(R.id.et_position);
        et_remarks= (EditText) $(R.id.et_remarks);
        iv_delete=$(R.id.iv_delete);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("新建记账");
        mTitle.setTitleBackground(R.color.btn_bg);
        mTitle.getTitleLine().setBackgroundResource(R.color.btn_bg);
        mTitle.setRightText("保存");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save runs only after check passes; new entries send mode "1" with an empty id,
                // edits send "2" with the existing id, followed by user, project, category and the
                // form fields.
                if (check()) {
                    isControl.add(false);
                    showDialog();
                    ProtocolBill.getInstance().saveCostAccount(CostAccountingAddActivity.this,
                            isNew?"1":"2", isNew?"":cam.getId(), cam.getUser_id(), cam.getProject_id(), category_id,
                            et_name.getText().toString(), et_specifications.getText().toString(),
                            et_count.getText().toString(), et_money.getText().toString(),
                            et_position.getText().toString(), et_remarks.getText().toString(), costImage);
                }
            }
        });
        iv_delete.setOnClickListener(this);
        ll_type.setOnClickListener(this);
        iv_add_cost_photo.setOnClickListener(this);

        ccList=new ArrayList<>();

        // Name and remarks are copied for both new and existing entries; the other fields only
        // when editing.
        et_name.setText(cam.getName());
        et_remarks.setText(cam.getDescription());

        if (!isNew){
            et_specifications.setText(cam.getModel());
            et_count.setText(cam.getNumber());
            et_money.setText(cam.getAmount());
            et_position.setText(cam.getAddress());
            category_id=cam.getCategory_id();
            // Only the first image of an existing entry is shown as the preview.
            if (cam.getImages()!=null&&cam.getImages().size()>0) {
                ImageUtil.loadImage(this, cam.getImages().get(0).getImage_path(), iv_add_cost_photo);
            }
        }

        isControl.add(false);
        showDialog();
        getData();
    }

    private boolean check(){
        // Only amount and name are required; the other fields may be empty, and the amount text is
        // sent without being parsed as a number.
        if (et_money.getText().toString().isEmpty()){
            showToast("请输入金额");
            return false;
        }
        if (et_name.getText().toString().isEmpty()){
            showToast("请输入物品名称");
            return false;
        }
        return true;
    }

    private void getData(){
        ProtocolBill.getInstance().getCostCategories(this);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        if ("rq_modify".equals(data.getRequestcode())){
            // A successful save reports RESULT_OK to the caller, which then reloads its list.
            setResult(RESULT_OK);
            finish();
        }else if ("rq_categories".equals(data.getRequestcode())){
            ccList.clear();
            ccList.addAll((ArrayList) data.getResponse());
            // New entries default to the first category; for an existing entry the saved
            // category_id is looked up to show its label, and the label stays unchanged if no id
            // matches.
            if (ccList.size()>0){
                //默认第一
                if (isNew) {
                    tv_type.setText(ccList.get(0).getProcess());
                    category_id=ccList.get(0).getId();
                }else {
                    // The scan does not stop at a match, so with duplicate ids the last matching
                    // label is shown.
                    for (int i=0;i<ccList.size();i++){
                        if (ccList.get(i).getId().equals(category_id)){
                            tv_type.setText(ccList.get(i).getProcess());
                        }
                    }
                }
            }

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_delete:
                et_money.setText("");
                break;
            case R.id.iv_add_cost_photo:
                showSelectDialog();
                break;
            case R.id.ll_type:
                // If the categories have not loaded yet, the tap starts another fetch instead of
                // showing an empty picker.
                if (ccList.size()==0){
                    isControl.add(false);
                    showDialog();
                    getData();
                    return;
                }
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                        CostAccountingAddActivity.this);
                alertDialog.setTitle("记账类目");
                // Labels are built in list order, so the picker's which index maps straight back
                // into ccList.
                String[] items=new String[ccList.size()];
                for (int i=0;i<ccList.size();i++){
                    items[i]=ccList.get(i).getProcess();
                }

                alertDialog.setItems(items,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A choice updates both the visible label and the category_id sent
                                // on save.
                                tv_type.setText(ccList.get(which).getProcess());
                                category_id=ccList.get(which)
                                        .getId();

                            }

                        });
                alertDialog.show();
                break;
        }
    }

    private void showSelectDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);

        TextView takePhotoView = (TextView) view.findViewById(R.id.take_photo);
        TextView albumView = (TextView) view.findViewById(R.id.select_album);
        TextView cancelView = (TextView) view
                .findViewById(R.id.tv_cancel);
        takePhotoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands off to ImageUtil's camera flow with the name temp.jpg and closes the
                // sheet; the picture returns through onActivityResult.
                ImageUtil.takePhoto(CostAccountingAddActivity.this,
                        "temp.jpg");
                dialog.dismiss();
            }
        });
        albumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(CostAccountingAddActivity.this);
                dialog.dismiss();
            }
        });
        // The dialog field is set here; the photo and album listeners above read it only when
        // clicked, by which time it is assigned.
        dialog = DialogUtil.createBottomDialog(
                CostAccountingAddActivity.this, view, Gravity.BOTTOM, false);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ImageUtil receives only successful results with their request code; in its selectPic
        // callback the preview and costImage both take ImageUtil.getFileName().
        if (resultCode == RESULT_OK) {
            ImageUtil.onActivityResult(CostAccountingAddActivity.this, requestCode,
                    resultCode, data, new SelectImageListener() {
                        @Override
                        public void selectPic() {
                            ImageUtil.loadImage(CostAccountingAddActivity.this,
                                    ImageUtil.getFileName(), iv_add_cost_photo);
                            costImage = ImageUtil.getFileName();
                            // The sheet may already be dismissed or never created, so it is
                            // checked for null first.
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    });
        }
    }
}

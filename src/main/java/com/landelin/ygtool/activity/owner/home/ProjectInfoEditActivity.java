/*
 * Edits an existing decoration project, or creates one when no project_id is passed. Name,
 * address, main image, area, type and price arrive in the "data" string map, and each is changed
 * through its own screen or dialog. Other screens return their values through onActivityResult
 * into the fields, and updateView repaints every label from those fields. The decoration types are
 * fetched on entry, so the type label and picker can turn decoration_type ids into names. Save
 * runs check() and then uploads all fields. A successful upload returns RESULT_OK and closes the
 * screen.
 */
package com.landelin.ygtool.activity.owner.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.fee.NumberEditActivity;
import com.landelin.ygtool.activity.person.MyAddressActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.DecorationTypeModel;
import com.landelin.ygtool.model.MyAddressModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class ProjectInfoEditActivity extends BaseProtocolActivity implements
        View.OnClickListener {

    private ImageView iv_photo;
    private TextView tv_project_name, tv_project_address, tv_save, tv_project_total_price,
            tv_project_area, tv_project_type;
    private Map<String, String> map;
    private Dialog dialog;
    /**
     * The fields start from the intent map and are replaced by the edits. image is the existing
     * picture source, and fileName is a newly picked local image.
     */
    private String address = "", image, projectName, addressId, fileName, decoration_area,
            decoration_type, decoration_price, unit_price, project_id, process_id;
    private LinearLayout ll_project_name, ll_project_address, ll_project_total_price,
            ll_project_area, ll_project_type;
    private ArrayList<DecorationTypeModel> typeList;
    /**
     * The last clicked view id. Both numeric edits share request code 85, so onActivityResult uses
     * this to tell area from price.
     */
    private int clickedId;

    public ProjectInfoEditActivity() {
        super(R.layout.activity_project_info_edit);
    }

    @Override
    public void getIntentData() {
        map = (Map<String, String>) getIntent().getSerializableExtra("data");
        if (map != null) {
            projectName = map.get("name");
            addressId = map.get("addressId");
            address = map.get("address");
            project_id = map.get("project_id");
            image = map.get("image");
            process_id = map.get("process_id");
            decoration_area = map.get("decoration_area");
            decoration_type = map.get("decoration_type");
            decoration_price = map.get("decoration_price");
            unit_price = map.get("unit_price");
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修项目");
        iv_photo = (ImageView) findViewById(R.id.iv_photo);
        tv_project_name = (TextView) findViewById(R.id.tv_project_name);
        tv_project_address = (TextView) findViewById(R.id.tv_project_address);
        tv_project_total_price = (TextView) findViewById(R.id.tv_project_total_price);
        tv_project_area = (TextView) findViewById(R.id.tv_project_area);
        tv_project_type = (TextView) findViewById(R.id.tv_project_type);
        ll_project_name = (LinearLayout) findViewById(R.id.ll_project_name);
        ll_project_address = (LinearLayout) findViewById(R.id.ll_project_address);
        ll_project_total_price = (LinearLayout) findViewById(R.id.ll_project_total_price);
        ll_project_area = (LinearLayout) findViewById(R.id.ll_project_area);
        ll_project_type = (LinearLayout) findViewById(R.id.ll_project_type);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    public void initViews() {
        // typeList starts empty, so the first updateView leaves the type label blank. The label is
        // filled once the rq_show_decoration_type reply repaints the view.
        typeList = new ArrayList<>();
        tv_project_address.setText(address == null ? "" : address);
        tv_project_name.setText(projectName == null ? "" : projectName);
        if (image != null) {
            ImageUtil.loadImage(this,
                    image, R.drawable.ic_add_pic, iv_photo);
        }
        iv_photo.setOnClickListener(this);
        ll_project_name.setOnClickListener(this);
        ll_project_address.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        ll_project_type.setOnClickListener(this);
        ll_project_total_price.setOnClickListener(this);
        ll_project_area.setOnClickListener(this);
        ll_project_total_price.setOnClickListener(this);
        getData();
        updateView();
    }

    private void updateView() {
        tv_project_address.setText(address == null ? "" : address);
        tv_project_name.setText(projectName == null ? "" : projectName);
        // A newly picked file takes precedence over the existing image. ic_add_pic is the
        // placeholder while the existing image loads.
        if (fileName != null) {
            ImageUtil.loadImage(this,
                    fileName, iv_photo);
        } else if (image != null) {
            ImageUtil.loadImage(this, image, R.drawable.ic_add_pic, iv_photo);
        }
        tv_project_name.setText(projectName == null ? "" : projectName);
        tv_project_address.setText(address == null ? "" : address);
        // A missing area or price shows as "0" followed by its unit.
        tv_project_area.setText((decoration_area == null ? "0" : decoration_area) + "平方米");
        if (typeList.size() == 0) {
            tv_project_type.setText("");
        } else {
            // The label shows the name whose id equals decoration_type. If nothing matches, the
            // label keeps the text it already had.
            for (DecorationTypeModel model : typeList) {
                if (model.getId().equals(decoration_type)) {
                    tv_project_type.setText(model.getName());
                }
            }
        }
        // The price row both shows and edits unit_price.
        tv_project_total_price.setText((unit_price == null ? "0" : unit_price) + "元");
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().showDecorationTypes(this);
    }

    @Override
    public void onTaskSuccess(BaseModel data) {
        // The type list is replaced on each reply, and the view is repainted so the type label can
        // resolve.
        if ("rq_show_decoration_type".equals(data.getRequestcode())) {
            typeList.clear();
            typeList.addAll((ArrayList<DecorationTypeModel>) data.getResponse());
            updateView();
        } else if ("rq_upload_project".equals(data.getRequestcode())) {
            showToast((String) data.getResponse());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // This is recorded before the switch so a later result with request code 85 knows which
        // row opened it.
        clickedId = v.getId();
        switch (v.getId()) {
            case R.id.tv_save:
                if (check()) {
                    isControl.add(false);
                    showDialog();
                    // With no project_id, an empty id and mode "1" are sent; otherwise the id and
                    // mode "2". fileName is null when no new picture was chosen.
                    ProtocolBill.getInstance().uploadProject(this,
                            projectName, addressId, process_id, getNowUser().getUserid(), project_id == null ? "" : project_id,
                            project_id == null ? "1" : "2", decoration_area, decoration_type, decoration_price, unit_price, fileName);
                }
                break;
            case R.id.iv_photo:
                showSelectDialog();
                break;
            case R.id.ll_project_name:
                // The rename screen returns the new name under "name", which onActivityResult
                // reads.
                startActivityForResult(ProjectRenameActivity.class, projectName, REQUEST_CODE_PROJECT_NAME);
                break;
            case R.id.ll_project_address:
                startActivityForResult(MyAddressActivity.class, true, REQUEST_CODE_MY_ADDRESS);
                break;
            case R.id.ll_project_type:
                // If the types have not loaded yet, a click only requests them again. The user has
                // to click once more after they arrive.
                if (typeList.size() == 0) {
                    getData();
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择装修类型");
                // The dialog items follow typeList order, so index which maps straight back to the
                // chosen type's id.
                String[] s = new String[typeList.size()];
                for (int i = 0; i < typeList.size(); i++) {
                    s[i] = typeList.get(i).getName();
                }
                builder.setItems(s, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        decoration_type = typeList.get(which).getId();
                        updateView();
                    }
                });
                builder.show();
                break;
            case R.id.ll_project_area:
                // Both numeric rows use request code 85, and the result is routed by clickedId.
                startActivityForResult(NumberEditActivity.class, decoration_area, 85);
                break;
            case R.id.ll_project_total_price:
                startActivityForResult(NumberEditActivity.class, unit_price, 85);
                break;
        }
    }

    private boolean check() {
        // A main image is required only when creating (no project_id). Name and address id must be
        // non-empty in every case.
        if (project_id == null && (fileName == null || fileName.isEmpty())) {
            showToast("请添加项目主图");
            return false;
        }
        if (projectName == null || projectName.isEmpty()) {
            showToast("请输入项目名称");
            return false;
        }
        if (addressId == null || addressId.isEmpty()) {
            showToast("请选择项目地址");
            return false;
        }
        return true;
    }

    public void showSelectDialog() {
        View viewAdd = LayoutInflater.from(this).inflate(
                R.layout.dialog_selecthead, null);
        // The camera option writes to "temp.jpg" and the album option opens the gallery. Both
        // results come back through ImageUtil in onActivityResult.
        TextView camera = (TextView) viewAdd.findViewById(R.id.take_photo);
        TextView album = (TextView) viewAdd.findViewById(R.id.select_album);
        TextView cancel = (TextView) viewAdd.findViewById(R.id.tv_cancel);
        // 设置监听器
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil
                        .takePhoto(ProjectInfoEditActivity.this, "temp.jpg");

            }
        });
        album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(ProjectInfoEditActivity.this);
            }
        });
        // The dialog is kept in a field so the cancel button and the image callback in
        // onActivityResult can close it.
        dialog = DialogUtil
                .createBottomDialog(this, viewAdd, Gravity.BOTTOM, false);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // Every OK result is offered to ImageUtil first. Its selectPic callback closes the
            // chooser, takes the new fileName and repaints. The request-code switch then handles
            // results from the other screens.
            ImageUtil.onActivityResult(this, requestCode, resultCode, data,
                    new SelectImageListener() {
                        @Override
                        public void selectPic() {
                            if (dialog != null)
                                dialog.dismiss();
                            fileName = ImageUtil.getFileName();
                            updateView();
                        }
                    });
            switch (requestCode) {
                case REQUEST_CODE_MY_ADDRESS:
                    // The address screen returns a MyAddressModel under "data". The address text
                    // joins province, city, district and street with no separator.
                    MyAddressModel model = (MyAddressModel) data.getSerializableExtra("data");
                    addressId = model.getId();
                    address = model.getProvince() + model.getCity() + model.getDistrict() + model.getAddress();
                    updateView();
                    break;
                case REQUEST_CODE_PROJECT_NAME:
                    projectName = data.getStringExtra("name");
                    // Only the name label is refreshed here, not the whole view.
                    tv_project_name.setText(projectName);
                    break;
                case 85:
                    // clickedId tells which row opened NumberEditActivity, whose value comes back
                    // under "data".
                    switch (clickedId) {
                        case R.id.ll_project_area:
                            decoration_area = data.getStringExtra("data");
                            updateView();
                            break;
                        case R.id.ll_project_total_price:
                            unit_price = data.getStringExtra("data");
                            updateView();
                            break;
                    }
                    break;
            }
        }

    }

    private void setTotalPrice() {
        if (decoration_price == null || decoration_area == null) {
            unit_price = "0.00";
        } else {
            Double price = Double.parseDouble(decoration_price);
            Double area = Double.parseDouble(decoration_area);
            DecimalFormat decimalFormat = new DecimalFormat("0.00");//格式化小数
            String p = decimalFormat.format(price * area);//返回的是String类型
            unit_price = p;
        }
    }

}

/*
 * A three-step wizard for creating a project or editing an existing one, then uploading it as a
 * multipart request. getIntentData copies the passed ProjectInfoModel into fields, and initViews
 * uses those fields to prefill the form and the member list when a project id is present.
 * changePage shows one step panel at a time, and the next, skip and back actions move currentPage
 * between 0 and 2. On the last step the form, the members as JSON and an optional picked image are
 * sent, and onTaskSuccess closes the screen with RESULT_OK.
 */
package com.landelin.ygtool.activity.project;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.person.ContactsDirectoryActivity;
import com.landelin.ygtool.adapter2.StaffAdapter;
import com.landelin.ygtool.model.ProjectInfoModel;
import com.landelin.ygtool.model.person.MemberModel;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.image.SelectImageListener;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * At submit time, edited values are read from the EditTexts, while process_id, user_id,
 * decoration_type and unit_price are sent exactly as copied from the intent model.
 */
public class AddProjectActivity extends BaseProtocolActivity implements View.OnClickListener {
    /**
     * Index of the visible step (0, 1 or 2); only changePage writes it.
     */
    private int currentPage = 0;
    private String TAG = getClass().getSimpleName();
    private View tv_process1, tv_process2, tv_process3;
    private View ll_process1, ll_process2, ll_process3;
    private EditText etProjectName, etProjectAddress, etRoomType, etArea, etPrice, etProjectStyle, etName, etPhone, etDescribe;
    private ImageView ivProjectImg;
    private RecyclerView rvList;
    private LinearLayoutManager mLayoutManager;
    private StaffAdapter adapter;
    private ArrayList<Object> mData;
    private TextView btnNext, btnJump, owner_phone;
    /**
     * These are filled only in edit mode, when the model has a project id; in create mode they
     * stay null.
     */
    private String style, decoration_area, house_type, decoration_type, decoration_price, unit_price, user_id, user_tel, user_name, user_note, address, project_id, name,image;
    /**
     * fileName is the path of the image chosen through ImageUtil; while it is null, no image part
     * is sent.
     */
    private String process_id, fileName;
    private View llAdd;
    private Dialog dialog;
    private Gson gson;
    private ProjectInfoModel pim;
    private ArrayList<MemberModel> members;

    public AddProjectActivity() {
        super(R.layout.act_add_project);
    }

    @Override
    public void getIntentData() {
        // The "data" extra is required: a missing model makes the getProcess_id call throw, and
        // process_id is read in both create and edit mode.
        pim = (ProjectInfoModel) getIntent().getSerializableExtra("data");
        process_id = pim.getProcess_id();
        // A non-null project id marks edit mode, and later code tests project_id for the same
        // decision.
        if (pim.getProject_id() != null) {
            user_name = pim.getUser_name();
            name = pim.getProject_name();
            address = pim.getAddress();
            project_id = pim.getProject_id();
            image = pim.getPhoto();
            decoration_area = pim.getDecoration_area();
            decoration_type = pim.getDecoration_type();
            decoration_price = pim.getDecoration_price();
            style = pim.getStyle();
            unit_price = pim.getUnit_price();
            house_type = pim.getHouse_type();
            user_tel = pim.getUser_tel();
            user_id = pim.getUser_id();
            user_note = pim.getUser_note();
            members = pim.getMembers();
        }
        // Only fields marked with @Expose are serialized, so the members JSON sent on submit
        // contains only those fields of each list item.
        GsonBuilder builder = new GsonBuilder();
        builder.excludeFieldsWithoutExposeAnnotation();
        gson = builder.create();
    }

    @Override
    public void findIds() {
        super.findIds();
        tv_process1 = $(R.id.tv_process1);
        tv_process2 = $(R.id.tv_process2);
        tv_process3 = $(R.id.tv_process3);
        ll_process1 = $(R.id.ll_process1);
        ll_process2 = $(R.id.ll_process2);
        ll_process3 = $(R.id.ll_process3);
        etProjectName = (EditText) $(R.id.et_project_name);
        etProjectAddress = (EditText) $(R.id.et_project_address);
        ivProjectImg = (ImageView) $(R.id.iv_project_img);
        etRoomType = (EditText) $(R.id.et_room_type);
        etArea = (EditText) $(R.id.et_area);
        etPrice = (EditText) $(R.id.et_price);
        etProjectStyle = (EditText) $(R.id.et_project_style);
        etName = (EditText) $(R.id.et_name);
        etPhone = (EditText) $(R.id.et_phone);
        etDescribe = (EditText) $(R.id.et_describe);
        rvList = (RecyclerView) $(R.id.rv_list);
        llAdd = $(R.id.ll_add);
        btnNext = (TextView) $(R.id.btn_next);
        btnJump = (TextView) $(R.id.btn_jump);
        owner_phone = (TextView) $(R.id.owner_phone);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        if(getNowType()==USER_TYPE_OWNER){
            mTitle.setTitle("设置项目");
        }else{
            mTitle.setTitle("新建项目");
        }
        btnNext.setOnClickListener(this);
        btnJump.setOnClickListener(this);
        ivProjectImg.setOnClickListener(this);
        llAdd.setOnClickListener(this);

        mData = new ArrayList<>();
        // Edit mode prefills the form; members must then be non-null, because addAll on a null
        // list throws.
        if (project_id != null) {
            etProjectName.setText(name);
            etProjectAddress.setText(address);
            ImageUtil.loadImage(this,image,ivProjectImg);
            etRoomType.setText(house_type);
            etArea.setText(decoration_area);
            etPrice.setText(decoration_price);
            etProjectStyle.setText(style);
            etName.setText(user_name);
            // For an owner with a known phone, the number is shown read-only and the EditText is
            // hidden, but it is still filled because submit reads the phone from etPhone.
            if(getNowType()==USER_TYPE_OWNER&&user_tel!=null&&!"".equals(user_tel)){
                owner_phone.setVisibility(View.VISIBLE);
                owner_phone.setText(user_tel);
                etPhone.setText(user_tel);
                etPhone.setVisibility(View.GONE);
            }else{
                etPhone.setText(user_tel);
            }

            etDescribe.setText(user_note);
            // mData is the list the adapter shows and the list serialized as members, so an edit
            // starts from the existing members.
            mData.addAll(members);
        }

        adapter = new StaffAdapter(this);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setAdapter(adapter);
        adapter.setItems(mData);
        // Always opens on the first step, even when editing.
        changePage(0);
    }


    /**
     * Resets all three steps and then selects one: 0 → 1 shows "下一步" with skip visible, and 2
     * shows "完成" with skip hidden; the default branch also catches any value other than 1 or 2.
     */
    private void changePage(int page) {
        tv_process1.setSelected(false);
        tv_process2.setSelected(false);
        tv_process3.setSelected(false);
        ll_process1.setVisibility(View.GONE);
        ll_process2.setVisibility(View.GONE);
        ll_process3.setVisibility(View.GONE);
        btnJump.setVisibility(View.GONE);
        currentPage = page;
        switch (page) {
            default:
                tv_process1.setSelected(true);
                ll_process1.setVisibility(View.VISIBLE);
                btnNext.setText("下一步");
                btnJump.setVisibility(View.VISIBLE);
                break;
            case 1:
                tv_process2.setSelected(true);
                ll_process2.setVisibility(View.VISIBLE);
                btnNext.setText("下一步");
                btnJump.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_process3.setSelected(true);
                ll_process3.setVisibility(View.VISIBLE);
                btnNext.setText("完成");
                break;
        }
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        // Only the upload response closes the screen, letting the caller see RESULT_OK and
        // refresh.
        if ("rq_upload_project".equals(baseModel.getRequestcode())) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_project_img:
                showSelectDialog();
                break;
            case R.id.ll_add:
                startActivityForResult(ContactsDirectoryActivity.class, null, REQUEST_CODE_ADD);
                break;
            case R.id.btn_next:
                // Only the last step submits; on steps 0 and 1, next falls through to the skip
                // case.
                if (currentPage == 2) {
                    isControl.add(false);
                    // Calling run() rather than start() executes this body on the calling thread;
                    // the request itself is moved off it by subscribeOn(Schedulers.io()).
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Map map = new HashMap<>();
                            map.put("request_code", toRequestBody("rq_upload_project"));
                            // type is "1" when there is no project id and "2" in edit mode.
                            map.put("type", toRequestBody(project_id == null ? "1" : "2"));
                            map.put("project_id", toRequestBody(project_id));
                            map.put("name", toRequestBody(etProjectName.getText().toString()));
                            map.put("address", toRequestBody(etProjectAddress.getText().toString()));
                            map.put("style", toRequestBody(etProjectStyle.getText().toString()));
                            map.put("process_id", toRequestBody(process_id));
                            map.put("user_id", toRequestBody(user_id));
                            map.put("user_name", toRequestBody(etName.getText().toString()));
                            map.put("user_tel", toRequestBody(etPhone.getText().toString()));
                            map.put("user_note", toRequestBody(etDescribe.getText().toString()));
                            map.put("house_type", toRequestBody(etRoomType.getText().toString()));
                            map.put("decoration_area", toRequestBody(etArea.getText().toString()));
                            map.put("decoration_type", toRequestBody(decoration_type));
                            map.put("decoration_price", toRequestBody(etPrice.getText().toString()));
                            map.put("unit_price", toRequestBody(unit_price));
                            // Members added from the contacts screen and prefilled ones are sent
                            // together as one JSON string.
                            map.put("members", toRequestBody(gson.toJson(mData)));
                            if (fileName != null) {
                                File file = new File(fileName);
                                // The key carries its own filename clause, so for /path/temp.jpg
                                // the part is named img";filename="temp.jpg and is sent as a file
                                // part. The content type is fixed to image/png whatever the file
                                // is.
                                map.put("img\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
                            }
                            // Results reach getObserver, which leads to onTaskSuccess carrying the
                            // request code set above.
                            getProtocolBillService().uploadProject(map)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(getObserver());
                        }
                    }).run();
                    // Stops the fall-through only after submitting, so the last step never calls
                    // changePage(3).
                    break;
                }
                // before the last page "next" behaves like "skip"
            case R.id.btn_jump:
                // Reached from steps 0 and 1 by either button, e.g. 1 → 2.
                changePage(currentPage + 1);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the steps in reverse (2 → 1 → 0) and leaves the screen only from step 0.
        if (currentPage != 0) {
            changePage(currentPage - 1);
        } else {
            super.onBackPressed();
        }
    }

    public void showSelectDialog() {
        // A bottom sheet offering camera, album or cancel; each choice returns through
        // onActivityResult.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_selecthead, null);
        TextView tvTakePhoto = (TextView) dialogView.findViewById(R.id.take_photo);
        TextView tvSelectAlbum = (TextView) dialogView.findViewById(R.id.select_album);
        TextView cancel = (TextView) dialogView.findViewById(R.id.tv_cancel);
        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera result is written under the name temp.jpg, and selectPic later reads
                // the path back through ImageUtil.getFileName.
                ImageUtil.takePhoto(AddProjectActivity.this,"temp.jpg");
            }
        });

        tvSelectAlbum.setOnClickListener(new View.OnClickListener() {
            // 手机相册
            @Override
            public void onClick(View v) {
                ImageUtil.selectFromAlbum(AddProjectActivity.this);
            }
        });

        // Kept in a field so the image callback can dismiss it after a picture is chosen.
        dialog = DialogUtil.createBottomDialog(this, dialogView, Gravity.BOTTOM, false);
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
        // Cancelled or failed results are ignored for both the image and the member requests.
        if (resultCode != RESULT_OK)
            return;
        // Image results are passed to ImageUtil, and the selectPic callback stores the chosen file
        // for upload and previews it. This callback dismisses the dialog when showSelectDialog has
        // set it.
        ImageUtil.onActivityResult(this, requestCode, resultCode, data, new SelectImageListener() {
            @Override
            public void selectPic() {
                if (dialog != null)
                    dialog.dismiss();
                fileName = ImageUtil.getFileName();
                ImageUtil.loadImage(AddProjectActivity.this,fileName,ivProjectImg);
            }
        });

        // Runs after the ImageUtil handling for every OK result; only the contacts request code
        // adds a member.
        switch (requestCode) {
            case REQUEST_CODE_ADD:
                // The contacts screen's "data" extra is appended, so duplicates are not filtered
                // and the same person can be added twice.
                mData.add((MemberModel) data.getSerializableExtra("data"));
                adapter.notifyDataSetChanged();
                break;
        }
    }
}

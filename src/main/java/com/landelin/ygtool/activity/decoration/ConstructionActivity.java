/*
 * Shows one construction-progress node of a project, loads its standards, check steps and photos
 * from the server, and lets each user role act on them. The ids come in through getIntentData, and
 * initViews requests the node through getData. The "rq_inspected_show" response fills the step
 * lists, sets the role-based button label in changeStatus and then calls getPhotoData. The
 * "rq_show_inspected_img" response from that call fills the photo grid and the description.
 * Choosing a node, or coming back from the photo picker with request code 24, reloads the node,
 * and a successful submit or acceptance closes the screen with RESULT_OK. An i_id of "-1" means no
 * node is chosen, and a status of "3" is treated as accepted, which stops photo picking from the
 * grid, photo toggling and submission.
 */
package com.landelin.ygtool.activity.decoration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.InspectedImageAdapter;
import com.landelin.ygtool.adapter.PhotoGridAdapter3;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.InspectedShowImgModel;
import com.landelin.ygtool.model.InspectedShowModel;
import com.landelin.ygtool.model.qualityline.NewInspectedShowImgModel;
import com.landelin.ygtool.model.qualityline.ProcessModel;
import com.landelin.ygtool.sdk.album.ViewBigPicActivity;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 施工进展
 */
public class ConstructionActivity extends BaseProtocolActivity implements View.OnClickListener,ItemClickListener{
    private View select_node,iv_camera,add_project;
    /**
     * i_id is the current node id, and the value "-1" means no node has been chosen yet. select_id
     * and json are rebuilt from scratch on each submit.
     */
    private String i_id,project_id,process_id,node,select_id,json;
    /**
     * Holds the last "rq_inspected_show" response and stays null until the first one arrives, so
     * changeStatus can only run after a load.
     */
    private InspectedShowModel data;
    private TextView tv_nodename,tv_standard,tv_status,tv_content,tv_project_show;
    private RecyclerView ll_standard_show;
    private ArrayList<InspectedShowModel.StandStepModel> mDatasStand = new ArrayList<>();
    /**
     * Holds the node's check steps. Its first element supplies the task ids used for photos and
     * submission, and it also backs the horizontal standard-photo strip.
     */
    private ArrayList<InspectedShowModel.CheckStepModel> mDatasCheck = new ArrayList<>();
    /**
     * Runs parallel to mDatasCheck: index i holds the photo record for check step i, or a default
     * record when none matched.
     */
    private ArrayList<InspectedShowModel.PhotoDataModel> mDatasPhoto = new ArrayList<>();
    /**
     * Holds the fallback steps whose first element supplies the task ids when mDatasCheck is
     * empty.
     */
    private ArrayList<InspectedShowModel.PhotoDataModel> locale_step = new ArrayList<>();
    private PhotoGridAdapter3 imageAdapter;
    private InspectedImageAdapter adapter;
    private EditText ed_content;
    private RecyclerView rcy_photo;
    /**
     * Holds the photo grid entries and is shared with InspectedImageAdapter. For some roles it
     * ends with a placeholder entry whose isCamera flag opens the photo picker.
     */
    private List<InspectedShowImgModel> list=new ArrayList<>();
    /**
     * Holds the entries picked for the last submit, and its size enforces the nine-photo limit.
     */
    private List<InspectedShowImgModel> tempList=new ArrayList<>();
    private NewInspectedShowImgModel photoModel;
    /**
     * Holds the node status from the last load. It is null before any load, so the "3".equals
     * checks are false until then.
     */
    private String status;
    /**
     * The role captured in changeStatus. It is read by the add_project branch, so that branch uses
     * the role from the last completed load.
     */
    private int nowType;
    public ConstructionActivity() {
        // The base activity inflates this layout.
        super(R.layout.act_construction);
    }

    @Override
    public void getIntentData() {
        if (getIntent()!=null&&getIntent().getExtras()!=null){
            // Any key missing from the map leaves its field null. When there is no map at all,
            // every id stays null and i_id is not "-1", so initViews still tries to load.
            HashMap<String, String> map = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            if (map != null) {
                i_id=map.get("i_id");
                project_id =map.get("project_id");
                process_id=map.get("process_id");
                node=map.get("node");
            }
        }
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("施工进展");
        select_node = findViewById(R.id.select_node);
        tv_nodename = (TextView) findViewById(R.id.tv_nodename);
        ed_content = (EditText) findViewById(R.id.ed_content);
        iv_camera = findViewById(R.id.iv_camera);
        rcy_photo= (RecyclerView) findViewById(R.id.rcy_photo);
        ll_standard_show= (RecyclerView) findViewById(R.id.ll_standard_show);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        add_project = findViewById(R.id.add_project);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_project_show= (TextView) findViewById(R.id.tv_project_show);
        tv_content= (TextView) findViewById(R.id.tv_content);
    }

    /**
     * 获取施工阶段信息
     */
    public void getData(){
        if (getNowUser()!=null){
            // Each request pushes an entry onto isControl, and submit refuses to run while
            // isControl is not empty.
            isControl.add(false);
            showDialog();
            // The result comes back through onTaskSuccess with request code "rq_inspected_show".
            // Nothing is requested when there is no logged-in user.
            ProtocolBill.getInstance().getInspectedShow(this,getNowUser().getOwner_id(),i_id,project_id);
        }
    }

    /**
     * 获取图片
     */
    public void getPhotoData() {
        isControl.add(false);
        showDialog();
        String task_id = "";
        String task_item_id = "";

        // Task ids come from the first check step, or else from the first location step. If both
        // lists are empty, they are sent as empty strings.
        if (mDatasCheck.size() != 0) {
            task_id = mDatasCheck.get(0).getTask_id();
            task_item_id = mDatasCheck.get(0).getId();
        } else if (locale_step.size() != 0) {
            task_id = locale_step.get(0).getTask_id();
            task_item_id = locale_step.get(0).getId();
        }
            // Owners pass a type of "1" and every other role passes null. Within this class the
            // method is only reached after a node response, and getData only requests one when a
            // user exists.
            if (getNowType() == USER_TYPE_OWNER) {
                ProtocolBill.getInstance().getInspectedImagesWithType(this, getNowUser().getOwner_id(), task_id, task_item_id, project_id, "1");
            } else {
                ProtocolBill.getInstance().getInspectedImagesWithType(this, getNowUser().getOwner_id(), task_id, task_item_id, project_id, null);
            }
    }



    @Override
    public void onTaskSuccess(BaseModel baseModel){
        if ("rq_inspected_show".equals(baseModel.getRequestcode())){
            data= (InspectedShowModel) baseModel.getResponse();
            tv_nodename.setText(data.getName());
            mDatasStand.clear();
            mDatasStand.addAll(data.getStand_step());
            // Joins the standard descriptions with a blank line between them. For example, "a" and
            // "b" become "a\n\nb\n\n", and the substring below cuts the last two characters to
            // give "a\n\nb".
            StringBuffer sb=new StringBuffer();
            for (InspectedShowModel.StandStepModel model : mDatasStand) {
                sb.append(model.getDescription()).append("\n\n");
            }
            String s = sb.toString();
            if (!s.isEmpty()) {
                s = s.substring(0, s.length() - 2);
            }
            tv_standard.setText(s);
            mDatasCheck.clear();
            mDatasCheck.addAll(data.getCheck_step());
            locale_step.clear();
            locale_step.addAll(data.getLocale_step());

            //图片处理
            mDatasPhoto.clear();
            for (int i=0;i<mDatasCheck.size();i++){
                InspectedShowModel.PhotoDataModel model=null;
                // Scans every photo record, so when several records share a task_item_id the last
                // one wins.
                for (int j=0;j<data.getPhoto_data().size();j++){
                    if (mDatasCheck.get(i).getId().equals(data.getPhoto_data().get(j).getTask_item_id())){
                        model=data.getPhoto_data().get(j);
                    }
                }
                // Adds a default record when nothing matched, which keeps mDatasPhoto the same
                // length as mDatasCheck and index-aligned with it.
                mDatasPhoto.add(model==null? InspectedShowModel.getPhotoDataModel():model);
            }

            if (mDatasCheck.size()!=0) {
                ll_standard_show.setVisibility(View.VISIBLE);
                // The strip adapter wraps mDatasCheck itself, so notifying it is enough after the
                // clear and addAll above.
                imageAdapter.notifyDataSetChanged();
            }else {
                ll_standard_show.setVisibility(View.GONE);
            }
            // Must run after data is set, because changeStatus reads data.getStatus().
            changeStatus();

            // The photo request depends on the check and location steps filled above, so it is
            // chained here rather than sent in parallel.
            getPhotoData();
        }else if ("rq_show_inspected_img".equals(baseModel.getRequestcode())){
            photoModel= (NewInspectedShowImgModel) baseModel.getResponse();
            if (!TextUtils.isEmpty(photoModel.description)){
                // Owners see the description as read-only text with the edit box hidden. Other
                // roles get it pre-filled in the edit box so they can change it before submitting.
                if (getNowType()==USER_TYPE_OWNER){
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(photoModel.description);
                    ed_content.setVisibility(View.GONE);
                }else {
                    ed_content.setText(photoModel.description);
                }
            }else {
                if (getNowType()==USER_TYPE_OWNER){
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText("暂无说明");
                    ed_content.setVisibility(View.GONE);
                }else {
                    ed_content.setText("");
                }
            }
            list.clear();
            if (photoModel.photos!=null){
                list.addAll(photoModel.photos);
                if (list.size()!=0){
                    iv_camera.setVisibility(View.GONE);
                    rcy_photo.setVisibility(View.VISIBLE);
                    // Only when getNowType() returns 2 or 4 is a camera placeholder appended after
                    // the real photos. For other roles the project caption is hidden.
                    if (2==getNowType()||4==getNowType()){
                        InspectedShowImgModel model=new InspectedShowImgModel();
                        model.isCamera = true;
                        list.add(model);
                    }else {
                        tv_project_show.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }else {
                    // With no photos, roles 2 and 4 see the standalone camera icon in place of the
                    // grid, and other roles see neither.
                    if (2==getNowType()||4==getNowType()) {
                        iv_camera.setVisibility(View.VISIBLE);
                        rcy_photo.setVisibility(View.GONE);
                    } else {
                        iv_camera.setVisibility(View.GONE);
                        rcy_photo.setVisibility(View.GONE);
                        tv_project_show.setVisibility(View.GONE);
                    }
                }
            }else {
                if (2==getNowType()||4==getNowType()) {
                    iv_camera.setVisibility(View.VISIBLE);
                    rcy_photo.setVisibility(View.GONE);
                } else {
                    iv_camera.setVisibility(View.GONE);
                    rcy_photo.setVisibility(View.GONE);
                    tv_project_show.setVisibility(View.GONE);
                }
            }
        }else if ("rq_select_inspected_img".equals(baseModel.getRequestcode())){
            showToast((String) baseModel.getResponse());
            // Both the photo submission and the acceptance end the screen and report RESULT_OK to
            // the caller.
            setResult(RESULT_OK);
            finish();
        }else if ("rq_acceptance_all".equals(baseModel.getRequestcode())){
            showToast((String) baseModel.getResponse());
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void initViews() {
        select_node.setOnClickListener(this);
        // A node passed in by the caller is loaded right away. With "-1", the user has to pick one
        // through select_node first.
        if (!"-1".equals(i_id)) {
            tv_nodename.setText(node);
            getData();
        }
        adapter = new InspectedImageAdapter(this, list, this);
        // Shows the photos as a three-column grid. The adapter calls back into onCyclerItem when
        // an item is tapped.
        rcy_photo.setLayoutManager(new GridLayoutManager(this, 3));
        rcy_photo.setAdapter(adapter);

        imageAdapter = new PhotoGridAdapter3(mDatasCheck,this);
        ll_standard_show.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        ll_standard_show.setAdapter(imageAdapter);
        iv_camera.setOnClickListener(this);
        add_project.setOnClickListener(this);
    }

    /**
     * 根据不同角色显示不同状态
     */
    private void changeStatus(){
        nowType=getNowType();
        // With no node chosen, the button only prompts for a node choice, and data is never read.
        if ("-1".equals(i_id)){
            tv_status.setText("请选择节点");
        }else {
            status = data.getStatus();
            switch (nowType) {
                case USER_TYPE_OWNER:
                    // For the owner, any status other than "3" offers acceptance, including null
                    // or unknown values.
                    if ("3".equals(status)) {
                        tv_status.setText("已验收");
                    }else {
                        tv_status.setText("确认验收");
                    }
                    break;
                case USER_TYPE_FOREMAN:
                    // For the other roles, statuses "0", "1", "" and "2" all show the
                    // save-and-submit label, and "3" shows accepted. Any other value leaves the
                    // previous label in place.
                    if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                        tv_status.setText("保存并提交");
                    }else if ("2".equals(status)){
                        tv_status.setText("保存并提交");
                    }else if ("3".equals(status)){
                        tv_status.setText("已验收");
                    }
                    break;
                case USER_TYPE_DESIGNER:
                    if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                        tv_status.setText("保存并提交");
                    }else if ("2".equals(status)){
                        tv_status.setText("保存并提交");
                    }else if ("3".equals(status)){
                        tv_status.setText("已验收");
                    }
                    break;
                case USER_TYPE_WORKERS:
                    if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                        tv_status.setText("保存并提交");
                    }else if ("2".equals(status)){
                        tv_status.setText("保存并提交");
                    }else if ("3".equals(status)){
                        tv_status.setText("已验收");
                    }
                    break;
                case USER_TYPE_MATERIAL:
                    if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                        tv_status.setText("保存并提交");
                    }else if ("2".equals(status)){
                        tv_status.setText("保存并提交");
                    }else if ("3".equals(status)){
                        tv_status.setText("已验收");
                    }
                    break;
                case USER_TYPE_COMPANY:
                    if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                        tv_status.setText("保存并提交");
                    }else if ("2".equals(status)){
                        tv_status.setText("保存并提交");
                    }else if ("3".equals(status)){
                        tv_status.setText("已验收");
                    }
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent (for example when the node picker is backed out of) skips the reload. The
        // chosen node replaces i_id before getData, so the new node is loaded.
        if (REQUEST_CODE_NODE_SELECT==requestCode&&intent!=null){
            Bundle bundle = intent.getBundleExtra("code");
            ProcessModel model= (ProcessModel) bundle.getSerializable("select");
            tv_nodename.setText(model.getName());
            i_id=model.getId();
            getData();
        }else if (24==requestCode){
            getData();
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCyclerItem(RecyclerView.ViewHolder viewHolder, Object object, int position) {
        InspectedShowImgModel model= (InspectedShowImgModel) object;
        InspectedImageAdapter.InspectedImageHolder holder= (InspectedImageAdapter.InspectedImageHolder) viewHolder;
        // Tapping the camera placeholder opens the photo picker for the first check step, or else
        // the first location step, unless the node is accepted.
        if (model.isCamera){
            if (!"3".equals(status)) {
                Map<String, String> map = new HashMap<>();
                if (mDatasCheck.size() != 0) {
                    map.put("task_id", mDatasCheck.get(0).getTask_id());
                    map.put("task_item_id", mDatasCheck.get(0).getId());
                    // mDatasPhoto lines up with mDatasCheck, so index 0 exists whenever
                    // mDatasCheck is not empty.
                    if (mDatasPhoto.get(0) != null) {
                        map.put("photo", mDatasPhoto.get(0).getPhoto());
                    }
                } else {
                    map.put("task_id", locale_step.get(0).getTask_id());
                    map.put("task_item_id", locale_step.get(0).getId());
                    map.put("photo", locale_step.get(0).getPhoto());
                }
                map.put("project_id", project_id);
                startActivityForResult(SelectPhotographActivity.class, map, 24);
            }else {
                showToast("已验收");
            }
        }else {
            // Owners who tap a real photo open the picker without waiting for a result, so
            // returning from it does not reload.
            if (getNowType()==USER_TYPE_OWNER){
                Map<String, String> map = new HashMap<>();
                if (mDatasCheck.size() != 0) {
                    map.put("task_id", mDatasCheck.get(0).getTask_id());
                    map.put("task_item_id", mDatasCheck.get(0).getId());
                    if (mDatasPhoto.get(0) != null) {
                        map.put("photo", mDatasPhoto.get(0).getPhoto());
                    }
                } else {
                    map.put("task_id", locale_step.get(0).getTask_id());
                    map.put("task_item_id", locale_step.get(0).getId());
                    map.put("photo", locale_step.get(0).getPhoto());
                }
                map.put("project_id", project_id);
                startActivity(SelectPhotographActivity.class, map);
            }else {
                // A foreman on an unaccepted node toggles the photo's status between "1" and "0".
                // submit later sends exactly the photos whose status is "1".
                if (getNowType()==USER_TYPE_FOREMAN&&!"3".equals(status)){
                    String statusPhoto = model.getStatus();
                    if (getNowType() == USER_TYPE_FOREMAN) {
                        if ("1".equals(statusPhoto)) {
                            model.setStatus("0");
                        } else {
                            model.setStatus("1");
                        }
                        adapter.notifyItemChanged(position);
                    }
                }else {
                    Map<String,Object> map=new HashMap<>();
                    List<String> list1=new ArrayList<>();
                    // Entries without an image path, such as the camera entry, are left out of the
                    // preview list, and the viewer opens at the tapped image's place among the rest.
                    int viewerPosition = 0;
                    // For example, with entries A, B and a camera placeholder and a tap on B at
                    // position 1: A adds its path, B sets viewerPosition to 1 and adds its path,
                    // and the placeholder is skipped. The viewer gets two paths and opens at index
                    // 1.
                    for (InspectedShowImgModel model1 :list) {
                        if (model1 == list.get(position)) viewerPosition = list1.size();
                        if (model1.getImg_path()!=null){
                            list1.add(model1.getImg_path());
                        }
                    }
                    map.put("list",list1);
                    map.put("position",viewerPosition);
                    startActivity(ViewBigPicActivity.class,map);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_camera:
                // The camera icon is checked for a chosen node and a foreman or workers role, but
                // not for status.
                if (!"-1".equals(i_id)) {
                    if (getNowType()==USER_TYPE_FOREMAN||getNowType()==USER_TYPE_WORKERS) {
                        Map<String, String> map = new HashMap<>();
                        if (mDatasCheck.size() != 0) {
                            map.put("task_id", mDatasCheck.get(0).getTask_id());
                            map.put("task_item_id", mDatasCheck.get(0).getId());
                            if (mDatasPhoto.get(0) != null) {
                                map.put("photo", mDatasPhoto.get(0).getPhoto());
                            }
                        }else {
                            map.put("task_id", locale_step.get(0).getTask_id());
                            map.put("task_item_id", locale_step.get(0).getId());
                            map.put("photo", locale_step.get(0).getPhoto());
                        }
                        map.put("project_id", project_id);
                        startActivityForResult(SelectPhotographActivity.class, map,24);
                    }else {
                        showToast("没有权限");
                    }
                }else {
                    ToastUtils.show(getApplicationContext(),"请先选择节点");
                }
                break;
            case R.id.select_node:
                // Only foremen and workers may pick a node. The picker gets the process id and a
                // fixed categoryId of "1", and answers through onActivityResult.
                if (getNowType()==USER_TYPE_FOREMAN||getNowType()==USER_TYPE_WORKERS) {
                    Map<String, String> map = new HashMap<>();
                    map.put("process_id", process_id);
                    map.put("categoryId", "1");
                    startActivityForResult(NodeSelectActivity.class, map, REQUEST_CODE_NODE_SELECT);
                }else {
                    ToastUtils.show(this,"不可选择");
                }
                break;
            case R.id.add_project:
                if (!"-1".equals(i_id)) {
                    // Uses the cached nowType, not getNowType(), so the role comes from the last
                    // changeStatus call.
                    switch (nowType) {
                        case USER_TYPE_OWNER:
                            if ("3".equals(status)) {
                                showToast("已验收");
                            }else {
                                verification();
                            }
                            break;
                        case USER_TYPE_FOREMAN:
                            if ("3".equals(status)) {
                                showToast("业主已验收");
                            }else {
                                // The foreman needs at least one grid entry before submit. Which
                                // photos are actually sent depends on their toggled status.
                                if (list.size()!=0) {
                                    submit();
                                }else {
                                    showToast("请提供照片再开始");
                                }
                            }
                            break;
                        case USER_TYPE_DESIGNER:
                            if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                                showToast("没有权限");
                            }else if ("2".equals(status)){
                                showToast("没有权限");
                            }else if ("3".equals(status)){
                                showToast("已验收");
                            }
                            break;
                        case USER_TYPE_WORKERS:
                            if ("3".equals(status)) {
                                showToast("业主已验收");
                            }else {
                                showToast("没有权限,不可提交");
                            }
                            break;
                        case USER_TYPE_MATERIAL:
                            if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                                showToast("没有权限");
                            }else if ("2".equals(status)){
                                showToast("没有权限");
                            }else if ("3".equals(status)){
                                showToast("已验收");
                            }
                            break;
                        case USER_TYPE_COMPANY:
                            if ("0".equals(status) || "1".equals(status) || "".equals(status)) {
                                showToast("没有权限");
                            }else if ("2".equals(status)){
                                showToast("没有权限");
                            }else if ("3".equals(status)){
                                showToast("已验收");
                            }
                            break;
                    }
                }else {
                    showToast("请选择节点");
                }
                break;
        }
    }

    /**
     * 确认验收对话框
     */
    private void verification() {
        // Returns at once. The acceptance request is sent only from the positive button, and the
        // negative button just lets the dialog close.
        new AlertDialog.Builder(this)
                .setTitle("确认验收")
                .setMessage("是否确认验收，验收后将不可更改")
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String info = "";
                        // Builds one object per grid entry. For ids 7 and 9 this gives
                        // {"task_item_id":"7"},{"task_item_id":"9"} once the trailing comma is
                        // cut, and checkOk wraps it in brackets.
                        for (int i = 0; i < list.size(); i++) {
                            info += "{\"task_item_id\":\"" + list.get(i).getId() + "\"},";
                        }
                        if (!info.isEmpty()) {
                            info = info.substring(0, info.length() - 1);
                        }
                        checkOk(info);
                    }
                })
                .show();
    }

    /**
     * 验收
     */
    private void checkOk(String info){
        isControl.add(false);
        showDialog();
        // An empty grid gives "[]". The response arrives as "rq_acceptance_all" and closes the
        // screen.
        ProtocolBill.getInstance().acceptAllInspections(ConstructionActivity.this,getNowUser().getOwner_id(),i_id,"["+info+"]",project_id);
    }

    /**
     * 提交
     */
    private void submit(){
        // Runs only when no request is pending in isControl, otherwise it shows the uploading
        // toast.
        if (isControl.size()==0) {
            isControl.add(false);
            dissDialog();
            tempList.clear();
            select_id = "";
            json = "";
            for (InspectedShowImgModel model : list) {
                String status = model.getStatus();
                // Only entries a foreman toggled to "1" are sent. For ids 5 and 6 select_id
                // becomes [{"id":"5"},{"id":"6"}].
                if ("1".equals(status)) {
                    if (model!=null){
                        json += "{\"id\":\"" + model.getId() + "\"},";
                        tempList.add(model);
                    }
                }
            }
            if (!json.isEmpty()) {
                json = json.substring(0, json.length() - 1);
            }
            select_id = "[" + json + "]";
            Editable text = ed_content.getEditableText();

            // Up to nine selected photos are allowed, and ten or more only shows a toast. Note
            // that isControl has already received an entry by this point.
            if (tempList.size() < 10) {
                if (mDatasCheck.size() != 0) {
                    // The description is sent as the edit box's current text, along with the first
                    // check step's id as the task item. The response arrives as
                    // "rq_select_inspected_img".
                    ProtocolBill.getInstance().selectInspectedImageWithDescription(ConstructionActivity.this, getNowUser().getOwner_id(), select_id, mDatasCheck.get(0).getId(), "1", project_id,""+text);
                } else {
                    // With no check steps, the first location step's id is used, so at least one
                    // of the two lists must be non-empty here.
                    ProtocolBill.getInstance().selectInspectedImageWithDescription(ConstructionActivity.this, getNowUser().getOwner_id(), select_id, locale_step.get(0).getId(), "1", project_id,""+text);
                }
            } else {
                showToast("最多选择9张哦");
            }
        }else {
            showToast("正在上传中");
        }
    }

}

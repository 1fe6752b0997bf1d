/*
 * Shows one project's fee items together with the default fee's quote and images, and lets foreman
 * or company users add fees, edit the default fee and change its images. A load sends
 * queryFeesList, and its reply fills feeDefault, imgList and data, then refreshes the header
 * through updateView. When the image editor returns, the code compares its list with imgList to
 * find images to drop and images to add. Deletions run one request at a time from the head of
 * deleteList, and a final saveFees call sends addList. Every reply is routed by its request code
 * in onTaskSuccess, which then sends the next request or reloads.
 */
package com.landelin.ygtool.activity.person;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FeeListAdapter;
import com.landelin.ygtool.adapter.ImageGridAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.fee.FeeEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.FeesModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;
import com.landelin.ygtool.widgets.TipsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目增项
 */
public class ProjectAddItemActivity extends BaseProtocolActivity implements View.OnClickListener {

    private PullToRefreshView pull_refresh_view;
    private TipsView tips;
    private ListView lv_list;
    private TextView tv_total;
    private ArrayList<FeesModel.FeesListBean> data;
    private FeesModel.FeesListBean feeDefault;
    private FeeListAdapter adapter;
    private View headView;
    private String project_id;
    private View tv_add_item;
    private TextView tv_add;
    private Map<String, Object> map;
    private FeesModel feesModel;
    private View ll_project_price;
    private TextView tv_project_price;
    private View ll_add_item;
    private View ll_empty;
    private View ll_empty_image;
    private ImageView iv_edit;


    private RecyclerView rv_material_recyclerView;
    private List<String> imgList;
    private ArrayList<String> deleteList;
    private ArrayList<String> addList;
    private ImageGridAdapter imageAdapter;
    private boolean needFinish;
    private ArrayList<String> newUrl;
    private Dialog dialog;

    public ProjectAddItemActivity() {
        super(R.layout.act_project_add_item);
    }

    @Override
    public void getIntentData() {
        // The launching intent must carry the project id as a String under "data"; an intent with
        // no extras makes getExtras return null and this line throw.
        project_id = (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void findIds() {
        // The header is inflated without a parent and its views are found through it; it is added
        // to lv_list here, before initViews sets the list adapter, which older platform versions
        // require.
        headView = LayoutInflater.from(ProjectAddItemActivity.this).inflate(R.layout.project_add_item_head_view, null);
        tips = $(R.id.tips);
        pull_refresh_view = $(R.id.pull_refresh_view);
        lv_list = $(R.id.lv_list);
        tv_total = $(R.id.tv_total);

        ll_project_price = $(headView, R.id.ll_project_price);
        iv_edit = $(headView, R.id.iv_edit);
        tv_project_price = $(headView, R.id.tv_project_price);

        rv_material_recyclerView = $(headView, R.id.rv_material_recyclerView);

        ll_add_item = $(headView, R.id.ll_add_item);
        tv_add = $(headView, R.id.tv_add);
        tv_add_item = $(headView, R.id.tv_add_item);

        ll_empty = $(headView, R.id.ll_empty);
        ll_empty_image = $(headView, R.id.ll_empty_image);

        lv_list.addHeaderView(headView);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("项目增项");
        data = new ArrayList<>();
        imgList = new ArrayList<>();
        deleteList = new ArrayList<>();
        addList = new ArrayList<>();
        imageAdapter = new ImageGridAdapter(ProjectAddItemActivity.this, imgList);
        LinearLayoutManager manager = new LinearLayoutManager(ProjectAddItemActivity.this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_material_recyclerView.setLayoutManager(manager);
        rv_material_recyclerView.setAdapter(imageAdapter);
        // Users who are neither foreman nor company get a read-only screen: add and edit controls
        // are hidden and get no click listener, so onClick fires only for the editing roles.
        if (getNowType() != USER_TYPE_FOREMAN && getNowType() != USER_TYPE_COMPANY) {
            ll_empty_image.setVisibility(View.VISIBLE);
            tv_add_item.setVisibility(View.GONE);
            tv_add.setVisibility(View.GONE);
            iv_edit.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        } else {
            ll_empty_image.setVisibility(View.GONE);
            tv_add_item.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
            tv_add_item.setOnClickListener(this);
            tv_add.setOnClickListener(this);
            iv_edit.setOnClickListener(this);
            tips.setVisibility(View.GONE);
        }
        adapter = new FeeListAdapter(ProjectAddItemActivity.this, data);
        lv_list.setAdapter(adapter);

        // The header spinner is stopped at once and a new load is started; the progress dialog
        // shown by getData covers the wait.
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                view.onHeaderRefreshComplete();
                getData();
            }
        });

        pull_refresh_view.onFooterRefreshComplete();

        getData();

    }

    @Override
    public void onClick(View v) {
        // Both paths open FeeEditActivity under the same request code, so any successful return
        // reloads the list; the edit path also passes feeDefault, which stays null until a load
        // has returned a default fee.
        switch (v.getId()) {
            case R.id.iv_edit:
                map = new HashMap<>();
                map.put("project_id", project_id);
                map.put("type", "2");
                map.put("fee", feeDefault);
                startActivityForResult(FeeEditActivity.class, map, REQUEST_CODE_EXPENSE_INVOICE_ADD);
                break;
            case R.id.tv_add:
            case R.id.tv_add_item:
                map = new HashMap<>();
                map.put("project_id", project_id);
                map.put("type", "1");
                startActivityForResult(FeeEditActivity.class, map, REQUEST_CODE_EXPENSE_INVOICE_ADD);
                break;
        }
    }

    public void getData() {
        // Each request on this screen pushes false onto isControl and shows the progress dialog
        // before sending; the reply comes back through onTaskSuccess.
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryFeesList(this, project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel bm) {
        if ("rq_select_fees_list".equals(bm.getRequestcode())) {
            feesModel = (FeesModel) bm.getResponse();
            feeDefault = feesModel.getFee_system_default();
            imgList.clear();
            if (feeDefault != null) {
                // imgList is built in the same order as feeDefault's image list, so index i in one
                // matches index i in the other; onActivityResult relies on this to map a removed
                // URL to its image id.
                for (FeesModel.FeesListBean.ImgListBean imgListBean : feeDefault.getImg_list()) {
                    imgList.add(imgListBean.getImage_url());
                }
            }
            imageAdapter.notifyDataSetChanged();
            // getColor returns an ARGB int, and substring(2) drops the two alpha digits of its hex
            // form, so 0xFFE6453C gives "ffe6453c" and then "e6453c" for the font tag.
            tv_total.setText(Html.fromHtml("<font color=\"#" + Integer.toHexString(ProjectAddItemActivity.this.getResources().getColor(R.color.price)).substring(2) + "\">合计：</font>" + feesModel.getAmount()));
            data.clear();
            data.addAll(feesModel.getFees_list());
            updateView();
            adapter.notifyDataSetChanged();
        } else if ("rq_set_fees_list_status".equals(bm.getRequestcode())) {
            // nothing to do for this request
        } else if ("rq_delete_fees_image".equals(bm.getRequestcode())) {
            // The head of deleteList is the id whose deletion just succeeded. The next id is sent
            // until the queue is empty; then pending additions go through editFee, or the screen
            // reloads if there are none.
            deleteList.remove(0);
            if (deleteList.size() > 0) {
                deleteImage(deleteList);
            } else {
                if (needFinish && addList.size() > 0) {
                    editFee();
                } else {
                    getData();
                }
            }
        } else if ("rq_fees_list".equals(bm.getRequestcode())) {
            // The additions have been saved, so they are cleared before reloading and a later
            // image edit starts with nothing pending.
            addList.clear();
            getData();
        }
    }

    private void updateView() {
        if (feeDefault != null) {
            tv_project_price.setText("报价：￥" + feeDefault.getAmount());
        }
        // For read-only users the empty-image placeholder follows imgList, and editors never see
        // it; the fee section and its empty placeholder switch in opposite directions depending on
        // whether data has rows.
        if (getNowType() != USER_TYPE_FOREMAN && getNowType() != USER_TYPE_COMPANY) {
            ll_empty_image.setVisibility(imgList.size() == 0 ? View.VISIBLE : View.GONE);
        } else {
            ll_empty_image.setVisibility(View.GONE);
        }
        ll_add_item.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        ll_empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The returned list is the full new set of image URLs. For example, imgList [a, b]
                // and newUrl [b, c] queue a's id in deleteList and c in addList. With no change,
                // the code falls back to the inherited back-press handling; otherwise deletions
                // run first and additions follow once the queue drains.
                case 24:
                    newUrl = (ArrayList<String>) data.getSerializableExtra("data");
                    if (newUrl != null) {
                        needFinish = true;
                        for (int i = 0; i < imgList.size(); i++) {
                            String img = imgList.get(i);
                            if (!newUrl.contains(img)) {
                                deleteList.add(feeDefault.getImg_list().get(i).getId());
                            }
                        }
                        for (int i = 0; i < newUrl.size(); i++) {
                            String img = newUrl.get(i);
                            if (!imgList.contains(img)) {
                                addList.add(newUrl.get(i));
                            }
                        }
                    }
                    if (deleteList.size() == 0 && addList.size() == 0) {
                        super.onBackPressed();
                    } else if (deleteList.size() > 0) //删除图片或新增图片
                    {
                        deleteImage(deleteList);
                    } else {
                        editFee();
                    }
                    break;
                case REQUEST_CODE_EXPENSE_INVOICE_ADD:
                    getData();
            }
        }
    }

    private void deleteImage(List<String> list) {
        isControl.add(false);
        showDialog();
        // Sends the id at the head of deleteList together with the default fee's id; the queue
        // advances in onTaskSuccess when the reply arrives.
        ProtocolBill.getInstance().deleteFeesImage(this, deleteList.get(0), feeDefault.getId());
    }

    public void editFee() {
        isControl.add(false);
        // needFinish is set once an image edit returns a list, and it switches the progress text
        // to the image-saving message.
        if (needFinish) {
            showDialog("正在保存图片");
        } else {
            showDialog();
        }
        // Sends the default fee's own name and amount back unchanged, with addList as the images
        // to add.
        ProtocolBill.getInstance().saveFees(this, "2", feeDefault.getId(), project_id, feeDefault.getName(), feeDefault.getAmount(), addList); //type是1代表新增 2代表修改
    }
}

/*
 * Shows the extra-cost items for the project whose id arrives as the "data" extra. Each load calls
 * queryFeesList. The response fills a header with the default fee's quoted amount and attachment
 * images, a list of fee rows, and a total line. Foremen and company users get add and edit buttons
 * that open FeeEditActivity; other users see a tips view instead. Both buttons share one request
 * code, so any RESULT_OK reloads the data.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.FeeListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.fee.FeeEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.FeesModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;
import com.landelin.ygtool.widgets.TipsView;
import com.landelin.ygtool.widgets.ImageListWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目增项
 */
public class ExpenseInvoiceActivity extends BaseProtocolActivity implements View.OnClickListener {
    private View headView;
    private TextView tv_add;
    private TextView tv_total;
    private ImageView iv_edit;
    private PullToRefreshView pull_refresh_view;
    private TextView tv_project_price;
    private ImageListWidget imageListView;
    private ListView lv_list;
    private FeeListAdapter adapter;
    private ArrayList<FeesModel.FeesListBean> data;
    private FeesModel.FeesListBean feeDefault;
    private FeesModel feesModel;
    //项目id
    private String project_id;
    private List<String> imgList;
    private TipsView tips;

    //跳转传递数据的Map
    private Map<String, Object> map;

    public ExpenseInvoiceActivity() {
        super(R.layout.activity_expense_invoice);
    }

    @Override
    public void getIntentData() {
        // The extras bundle and the "data" value are both required here.
        project_id = (String) getIntent().getExtras().getSerializable("data");
    }

    @Override
    public void findIds() {
        // The header is inflated without a parent and attached in findIds, before initViews sets
        // the adapter on lv_list.
        headView = LayoutInflater.from(this).inflate(R.layout.fee_list_head_view, null);
        tv_add = (TextView) headView.findViewById(R.id.tv_add);
        tv_total = (TextView) findViewById(R.id.tv_total);
        iv_edit = (ImageView) headView.findViewById(R.id.iv_edit);
        pull_refresh_view = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        tv_project_price = (TextView) headView.findViewById(R.id.tv_project_price);
        lv_list = (ListView) findViewById(R.id.lv_list);
        lv_list.addHeaderView(headView);
        tips = (TipsView) findViewById(R.id.tips);
    }

    @Override
    public void initViews() {
        data = new ArrayList<>();
        imgList = new ArrayList<>();

        //初始化附件列表的控件
        imageListView = new ImageListWidget(this, imgList, headView);
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("项目增项");

        // Only these two user types can add or edit fees; all others get read-only rows plus the
        // tips view.
        if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_COMPANY) {
            tv_add.setVisibility(View.VISIBLE);
            iv_edit.setVisibility(View.VISIBLE);
            tv_add.setOnClickListener(this);
            iv_edit.setOnClickListener(this);

            tips.setVisibility(View.GONE);

        } else {
            tv_add.setVisibility(View.GONE);
            iv_edit.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }

        new LinearLayoutManager(this);
        adapter = new FeeListAdapter(this, data);
        lv_list.setAdapter(adapter);
        pull_refresh_view.setVisibility(View.VISIBLE);
        pull_refresh_view.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // The pull gesture is completed at once, and progress is shown by the dialog in
                // getData.
                view.onHeaderRefreshComplete();

                getData();
            }
        });
        // Shows the refreshing header and loads the list at the same time.
        pull_refresh_view.headerRefreshing();
        getData();
    }

    private void updateView() {
        if (feeDefault != null) {
            // When there is no default fee, the header price keeps its previous text.
            tv_project_price.setText("报价：￥" + feeDefault.getAmount());
        }
    }

    /**
     * 获取数据
     */
    public void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().queryFeesList(this, project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_select_fees_list".equals(model.getRequestcode())) {//查询费用清单列表
            feesModel = (FeesModel) model.getResponse();
            // fee_system_default may be null; then the attachment list ends up empty and
            // updateView leaves the price unchanged.
            feeDefault = feesModel.getFee_system_default();

            //附件list
            imgList.clear();
            if (feeDefault != null) {
                for (FeesModel.FeesListBean.ImgListBean imgListBean : feeDefault.getImg_list()) {
                    imgList.add(imgListBean.getImage_url());
                }
            }
            imageListView.setImages(imgList);

            // toHexString of the ARGB color with its first two characters removed drops the alpha
            // byte. For example, 0xFFE64340 gives "ffe64340", which becomes "e64340" for the font
            // tag.
            tv_total.setText(Html.fromHtml("<font color=\"#" +
                    Integer.toHexString(getResources().getColor(R.color.price))
                            .substring(2) + "\">合计：" + "</font>" + feesModel.getAmount()));
            //fees_list
            data.clear();
            // The adapter holds data, so it is refilled in place before notifyDataSetChanged.
            data.addAll(feesModel.getFees_list());
            updateView();
            adapter.notifyDataSetChanged();
        } else if ("rq_set_fees_list_status".equals(model.getRequestcode())) {//费用清单列表提交变更状态

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add://添加
                map = new HashMap<>();
                map.put("project_id", project_id);
                // Type "1" with no fee opens the editor for adding.
                map.put("type", "1");
                startActivityForResult(FeeEditActivity.class, map, REQUEST_CODE_EXPENSE_INVOICE_ADD);
                break;
            case R.id.iv_edit:
                map = new HashMap<>();
                map.put("project_id", project_id);
                map.put("type", "2");
                // Type "2" passes the current default fee for editing; it may be null if nothing
                // has loaded yet.
                map.put("fee", feeDefault);
                startActivityForResult(FeeEditActivity.class, map, REQUEST_CODE_EXPENSE_INVOICE_ADD);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Adding and editing share this code, so both trigger a full reload.
                case REQUEST_CODE_EXPENSE_INVOICE_ADD://编辑/添加 费用
                    getData();
                    break;
                default:
                    break;
            }
        }
    }
}

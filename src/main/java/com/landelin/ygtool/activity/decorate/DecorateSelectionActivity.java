/*
 * Lists the decoration selections for the project named in the "data" extra, in one RecyclerView:
 * interesting styles first, then each room category with its items. initViews builds the adapter
 * over a placeholder header and sends getUserAllStyles. onTaskSuccess then rebuilds the shared
 * data list from the response and refreshes the adapter. Pull-to-refresh and any RESULT_OK from
 * screens opened with REQUEST_CODE_DESCORATE_SELECT repeat the same request. Logged-in owners can
 * open the chooser and edit screens; other user types only browse.
 */
package com.landelin.ygtool.activity.decorate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.DecorateProductAdapter;
import com.landelin.ygtool.adapter.DecorateSelectionAdapter;
import com.landelin.ygtool.adapter.DecorateStyleAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.commodity.CommodityInfoActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.listener.ItemClickListener;
import com.landelin.ygtool.model.decorate.DecorateRoomModel;
import com.landelin.ygtool.model.decorate.DecorateStyleModel;
import com.landelin.ygtool.model.decorate.UserDecorateStyleModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;

public class DecorateSelectionActivity extends BaseProtocolActivity implements View.OnClickListener {

    private LinearLayoutManager mLayoutManager;
    private TextView tv_message1, tv_message2;
    private View ll_add, btn_add, btn_add_more;
    private SwipeRefreshLayout mPullRefreshView;
    private RecyclerView rv_list;
    private DecorateSelectionAdapter adapter;
    /**
     * Mixed list the adapter renders. Each String is a section header, and the element after it is
     * that section's list. It is cleared and refilled in place, followed by notifyDataSetChanged.
     */
    private ArrayList<Object> data;
    private String process_id;
    private String project_id;

    public DecorateSelectionActivity() {
        super(R.layout.act_decorate_selection);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The launching screen must put a HashMap<String, String> under "data". process_id and
        // project_id are passed on to the screens opened from here, and project_id alone keys the
        // load request.
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        process_id = map.get("process_id");
        project_id = map.get("project_id");
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_add = $(R.id.ll_add);
        btn_add = $(R.id.btn_add);
        btn_add_more = $(R.id.btn_add_more);
        tv_message1 = (TextView) $(R.id.tv_message1);
        tv_message2 = (TextView) $(R.id.tv_message2);
        mPullRefreshView = (SwipeRefreshLayout) $(R.id.pull_refresh_view);
        rv_list = (RecyclerView) $(R.id.rv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修选型");

        btn_add.setOnClickListener(this);
        btn_add_more.setOnClickListener(this);

        // Owners get both add buttons; any other user type gets a read-only message and no
        // buttons.
        if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
            btn_add.setVisibility(View.VISIBLE);
            btn_add_more.setVisibility(View.VISIBLE);
        } else {
            tv_message1.setText("业主什么都还没有选");
            tv_message2.setVisibility(View.GONE);
            btn_add.setVisibility(View.GONE);
            btn_add_more.setVisibility(View.GONE);
        }

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_list.setLayoutManager(mLayoutManager);
        data = new ArrayList<>();
        // Placeholder header shown until the first response replaces the whole list.
        data.add("感兴趣的装修风格");
        adapter = new DecorateSelectionAdapter(this, data, new ItemClickListener() {
            @Override
            public void onCyclerItem(RecyclerView.ViewHolder holder, Object o, int layoutId) {
                // Clicks are split first by holder type, then by view id: style photos open the
                // chooser, product photos the item detail, and the shop label the goods page.
                if (holder instanceof DecorateStyleAdapter.DecorateStyleViewHolder) {
                    switch (layoutId) {
                        case R.id.iv_photo:
                        case R.id.iv_photo_select:
                            // Only a logged-in owner can open FurnitureChooseActivity from a
                            // style; otherwise this branch ignores the tap.
                            if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER && DecorateSelectionActivity.this.hasUserLogin()) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("process_id", process_id);
                                map.put("style_id", ((DecorateStyleModel) o).getId());
                                map.put("project_id", project_id);
                                DecorateSelectionActivity.this.startActivityForResult(FurnitureChooseActivity.class, map, REQUEST_CODE_DESCORATE_SELECT);
                            }
                            break;
                    }
                } else if (holder instanceof DecorateProductAdapter.DecorateProductViewHolder) {
                    switch (layoutId) {
                        case R.id.iv_photo:
                            DecorateSelectionActivity.this.startActivityForResult(FurnitureInfoActivity.class, ((DecorateStyleModel) o).getStyle_item_id(), REQUEST_CODE_DESCORATE_SELECT);
                            break;
                        case R.id.tv_shop:
                            // goods_type "0" opens the in-app product page by goods_id. Any other
                            // value hands goods_url to whatever app handles ACTION_VIEW.
                            if ("0".equals(((DecorateStyleModel) o).getGoods_type())) {
                                DecorateSelectionActivity.this.startActivity(CommodityInfoActivity.class, ((DecorateStyleModel) o).getGoods_id());
                            } else {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri content_url = Uri.parse(((DecorateStyleModel) o).getGoods_url());
                                intent.setData(content_url);
                                DecorateSelectionActivity.this.startActivity(intent);
                            }
                            break;
                    }
                }
            }
        });
        rv_list.setAdapter(adapter);
        mPullRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner stops at once, and the reload runs without the progress dialog the
                // other loads show.
                mPullRefreshView.setRefreshing(false);
                getData();
            }
        });

        isControl.add(false);
        showDialog();
        getData();
    }

    private void getData() {
        ProtocolBill.getInstance().getUserAllStyles(this, project_id);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_get_user_all_style".equals(model.getRequestcode())) {
            UserDecorateStyleModel userDecorateStyleModel = (UserDecorateStyleModel) model.getResponse();
            data.clear();
            // One style list and two rooms give six entries: header, styles, room 1 name, room 1
            // items, room 2 name, room 2 items. The styles section is skipped when empty, but a
            // room section is added even if its item list is empty.
            if (userDecorateStyleModel.getUser_styles().size() > 0) {
                data.add("感兴趣的装修风格");
                data.add(userDecorateStyleModel.getUser_styles());
            }
            for (DecorateRoomModel decorateRoomModel : userDecorateStyleModel.getUser_room_items()) {
                data.add(decorateRoomModel.getCategory_name());
                data.add(decorateRoomModel.getStyle_items());
            }
            // The list is empty only when there are no styles and no rooms. Then the add panel
            // shows, with btn_add_more only for owners, while btn_add keeps the visibility set in
            // initViews.
            if (data.size() > 0) {
                ll_add.setVisibility(View.GONE);
            } else {
                ll_add.setVisibility(View.VISIBLE);
                if (BaseActivity.getNowType() == BaseActivity.USER_TYPE_OWNER) {
                    btn_add_more.setVisibility(View.VISIBLE);
                } else {
                    btn_add_more.setVisibility(View.GONE);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
            case R.id.btn_add_more:
                // Both buttons open DecorateSelectionEditActivity with the same ids, and only for
                // a logged-in user.
                if (hasUserLogin()) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("process_id", process_id);
                    map.put("project_id", project_id);
                    startActivityForResult(DecorateSelectionEditActivity.class, map, REQUEST_CODE_DESCORATE_SELECT);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The chooser, item detail and edit screens all use REQUEST_CODE_DESCORATE_SELECT,
                // so RESULT_OK from any of them triggers a full reload. Other results change
                // nothing.
                case REQUEST_CODE_DESCORATE_SELECT:
                    isControl.add(false);
                    showDialog();
                    getData();
                    break;
            }
        }
    }

    /**
     * Returns true only when the named package is installed; null, empty or unknown names give
     * false.
     */
    public boolean checkPackage(String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            return getPackageManager().getApplicationInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 无论是否安装手机淘宝，都用 ACTION_VIEW 打开链接
     */
    private void openTaobaoShopping(String url) {
        if (checkPackage("com.taobao.taobao")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);

        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            startActivity(intent);
        }
    }
}

/*
 * Lists the logged-in user's decoration cases in a swipe-menu list and keeps that list in step
 * with the server. getData asks ProtocolBill.queryCases, and the reply comes back in onTaskSuccess
 * as "rq_cases_list". That handler refills the list and switches the empty-state layout. Swiping a
 * row shows edit and delete actions, and tapping a row opens the case in MyWebActivity. Both add
 * buttons and the edit action open DecorationCaseEditActivity for a result, and a RESULT_OK reply
 * reloads the list. A confirmed delete calls deleteArticle, and its "rq_del_article" reply shows a
 * toast and reloads.
 */
package com.landelin.ygtool.activity.designer;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ArticleListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.activity.casepackage.DecorationCaseEditActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.landelin.ygtool.widgets.PullToRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both refresh listeners so the pull view calls back into this activity: pulling down
 * reloads, and pulling up only ends the animation.
 */
public class DesignerCaseEditActivity extends BaseProtocolActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private TextView tv_add;
    private PullToRefreshView pull;
    private SwipeMenuListView lv_case;
    /**
     * Rows shown by the adapter. It is filled in place with clear and addAll, never reassigned,
     * and notifyDataSetChanged on the adapter built from it follows each refill.
     */
    private List<ArticleMoreModel> list;
    private ArticleListAdapter adapter;
    /**
     * Made visible after a load that leaves no rows, and hidden otherwise.
     */
    private LinearLayout ll_empty;

    public DesignerCaseEditActivity() {
        super(R.layout.activity_designer_case_edit);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("装修案例");
        mTitle.setRightText("新增");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with no extras for a new case, unlike the edit swipe action,
                // which passes type, mode and id.
                startActivityForResult(DecorationCaseEditActivity.class,
                        null, REQUEST_CODE_DECORATION_CASE_EDIT);
            }
        });
        lv_case = (SwipeMenuListView) findViewById(R.id.lv_case);
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    @Override
    public void initViews() {
        // The list is created before getData starts a request, so the reply handler has a list to
        // fill; the adapter is then built from this same list.
        list = new ArrayList<>();
        pull.setOnHeaderRefreshListener(this);
        pull.setOnFooterRefreshListener(this);
        getData();

        adapter = new ArticleListAdapter(this, list);
        lv_case.setAdapter(adapter);

        // 设置创建器
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // 一个菜单项
                SwipeMenuItem edit = new SwipeMenuItem(
                        getApplicationContext());
                edit.setBackground(new ColorDrawable(getResources().getColor(R.color.t426edc)));
                // Each item is converted from 90dp to pixels, so the two items reveal 180dp in
                // total.
                edit.setWidth(dp2px(90));
                edit.setTitle(R.string.ui_edit);
                edit.setTitleColor(getResources().getColor(R.color.tffffff));
                edit.setTitleSize(15);
                menu.addMenuItem(edit);

                SwipeMenuItem delete = new SwipeMenuItem(
                        getApplicationContext());
                delete.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                delete.setWidth(dp2px(90));
                delete.setTitle(R.string.ui_delete);
                delete.setTitleColor(getResources().getColor(R.color.tffffff));
                delete.setTitleSize(15);
                menu.addMenuItem(delete);
            }
        };
        // 设置创建器
        lv_case.setMenuCreator(creator);

        // 监听事件
        lv_case.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu,
                                           int index) {
                // index follows the order the creator added items: 0 is edit, 1 is delete.
                switch (index) {
                    case 0:
                        Map<String, Object> m = new HashMap<String, Object>();
                        m.put("type", 1);
                        m.put("mode", 2);
                        // position indexes list directly, which assumes the rows match list order
                        // one to one.
                        m.put("id", list.get(position).getId());
                        startActivityForResult(DecorationCaseEditActivity.class,
                                m, REQUEST_CODE_DECORATION_CASE_EDIT);
                        break;
                    case 1:
                        showDeleteDialog(position);
                        break;
                }
                return false;
            }
        });

        // 设置单击事件
        lv_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("uid", getNowUser().getUserid());
                map.put("id", list.get(position).getId());
                // The same category_id "2" is sent when a case cell is opened from the designer
                // detail page.
                map.put("category_id", "2");
                startActivity(MyWebActivity.class, map);
            }
        });

        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(DecorationCaseEditActivity.class,
                        null, REQUEST_CODE_DECORATION_CASE_EDIT);
            }
        });
    }

    //获取列表数据
    private void getData() {
        // With no logged-in user, no request is sent and no dialog is shown, so the list keeps
        // whatever it held.
        if (getNowUser() == null) return;
        isControl.add(false);
        showDialog();
        // The result is delivered later to onTaskSuccess with request code "rq_cases_list".
        ProtocolBill.getInstance().queryCases(this, getNowUser().getUserid());
    }

    //删除弹框
    public void showDeleteDialog(final int position) {
        // The listener passed here sends the delete request; the dialog is created and shown at
        // once.
        DialogUtil.createConfirmDialog(this, "删除", "确认删除", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isControl.add(false);
                showDialog("正在删除");
                // position was captured when the swipe menu was clicked, and the case id is read
                // from list only when the user confirms.
                ProtocolBill.getInstance().deleteArticle(DesignerCaseEditActivity.this, list.get(position).getId());
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * The add buttons and the edit action all use REQUEST_CODE_DECORATION_CASE_EDIT, so any of
     * them returning RESULT_OK causes one full reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled editor does not trigger a reload.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_DECORATION_CASE_EDIT:
                    getData();
                    break;
            }
        }
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_cases_list".equals(baseModel.getRequestcode())) {
            // If the response is null, the old rows stay, but the empty check below still runs on
            // them.
            List<ArticleMoreModel> caseList = (ArrayList<ArticleMoreModel>) baseModel.getResponse();
            if (caseList != null) {
                list.clear();
                list.addAll(caseList);
            }
            // For example, an empty reply list clears the rows, size becomes 0, and the empty
            // layout is shown.
            if (list.size() < 1) {//暂无数据
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_del_article".equals(baseModel.getRequestcode())) {
            showToast((String) baseModel.getResponse());
            // Reloads the whole list from the server instead of removing the row locally, so the
            // rows reflect the server after the delete.
            getData();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The header animation ends immediately; the progress dialog from getData covers the
        // actual load.
        view.onHeaderRefreshComplete();
        getData();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // No further page is requested, because one queryCases call returns the whole list; this
        // only stops the footer animation.
        view.onFooterRefreshComplete();
    }
}

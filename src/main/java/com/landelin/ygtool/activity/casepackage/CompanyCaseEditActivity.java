/*
 * Lists the current user's company articles of one kind, decoration cases or packages, chosen by
 * the int "data" extra, and lets the user add, edit, delete or view them. Every load goes through
 * getData, whose "rq_companymanage" reply is filtered by type into the shared list before the
 * adapter is notified. A successful delete ("rq_del_article") or an OK result from the edit screen
 * triggers getData again. Adding and editing both open DecorationCaseEditActivity with the same
 * request code, differing in mode and, for edits, the article id, while tapping a row opens
 * MyWebActivity for that article.
 */
package com.landelin.ygtool.activity.casepackage;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ArticleListAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.activity.all.MyWebActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.DialogUtil;
import com.landelin.ygtool.model.ArticleMoreModel;
import com.landelin.ygtool.model.CompanyArticleManage;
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

public class CompanyCaseEditActivity extends BaseProtocolActivity implements PullToRefreshView.OnHeaderRefreshListener {
    /**
     * Kind codes matched against type: 1 selects cases, 2 packages; type is also passed on to the
     * edit screen.
     */
    public static int TYPE_CASE = 1;
    public static int TYPE_COMBO = 2;
    private int type;
    private SwipeMenuListView lv_case;
    private PullToRefreshView pull;
    private LinearLayout ll_empty;
    private List<ArticleMoreModel> list;
    private ArticleListAdapter adapter;

    public CompanyCaseEditActivity() {
        super(R.layout.activity_case_edit);
    }

    @Override
    public void getIntentData() {
        // A missing extra gives 0, which matches neither code: the title below falls to the
        // package text and onTaskSuccess adds no rows.
        type = getIntent().getIntExtra("data", 0);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        if (type == TYPE_CASE) {
            mTitle.setTitle("装修案例");
        } else {
            mTitle.setTitle("装修套餐");
        }
        mTitle.setRightText("新增");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("type", type);
                map.put("mode", DecorationCaseEditActivity.MODE_NEW);// 1为新增
                startActivityForResult(DecorationCaseEditActivity.class, map, REQUEST_CODE_DECORATION_CASE_EDIT);
            }
        });
        lv_case = (SwipeMenuListView) findViewById(R.id.lv_case);
        pull = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
    }

    @Override
    public void initViews() {
        // The list is created once and only cleared and refilled later, so the adapter built below
        // keeps showing this same instance.
        list = new ArrayList<>();
        pull.setOnHeaderRefreshListener(this);
        getData();
        adapter = new ArticleListAdapter(this, list);
        lv_case.setAdapter(adapter);
        // Item order matters: edit is added first and delete second, which are the index values 0
        // and 1 the menu click listener switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                editItem.setBackground(new ColorDrawable(CompanyCaseEditActivity.this.getResources().getColor(R.color.t426edc)));
                // set item width
                editItem.setWidth(dp2px(90));
                // set item title
                editItem.setTitle(R.string.ui_edit);
                // set item title color and fontsize
                editItem.setTitleColor(getResources().getColor(R.color.tffffff));
                editItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(editItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.ui_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };

        lv_case.setMenuCreator(creator);
        lv_case.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("type", type);
                        map.put("mode", DecorationCaseEditActivity.MODE_MODIFICATION);// 2为编辑
                        // The row position indexes the list directly, matching the adapter's rows.
                        map.put("id", list.get(position).getId());
                        startActivityForResult(DecorationCaseEditActivity.class, map, REQUEST_CODE_DECORATION_CASE_EDIT);
                        break;
                    case 1:
                        showDeleteDialog(position);
                        break;
                }
                return false;
            }

        });
        lv_case.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArticleMoreModel model = list.get(position);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("uid", BaseActivity.getNowUser().getUserid());
                map.put("id", list.get(position).getId());
                // The web page category is "2" for cases and "4" for any other type, packages
                // included.
                if (type == TYPE_CASE) {
                    map.put("category_id", "2");
                } else {
                    map.put("category_id", "4");
                }
                startActivity(MyWebActivity.class, map);
            }
        });
    }

    public void showDeleteDialog(final int position) {
        DialogUtil.createConfirmDialog(this, "删除", "确认删除", "确定", "取消", new android.content.DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Same pattern as getData: a false flag is pushed onto isControl and the progress
                // dialog is shown before the request goes out.
                isControl.add(false);
                showDialog();
                // The row is not removed here; the list changes only after the server confirms,
                // through getData in onTaskSuccess.
                ProtocolBill.getInstance().deleteArticle(CompanyCaseEditActivity.this, list.get(position).getId());
                dialog.dismiss();
            }
        }).show();
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        // The reply arrives in onTaskSuccess under request code "rq_companymanage".
        ProtocolBill.getInstance().queryCompanyArticles(this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel response) {
        if ("rq_companymanage".equals(response.getRequestcode())) {
            CompanyArticleManage data = (CompanyArticleManage) response.getResponse();
            // Rows are replaced rather than appended, so repeated refreshes never duplicate
            // articles.
            list.clear();
            if (type == TYPE_CASE) {
                // A null case or package list is treated as empty.
                list.addAll(data.getCases() == null ? new ArrayList<ArticleMoreModel>() : data.getCases());
            } else if (type == TYPE_COMBO) {
                list.addAll(data.getPackages() == null ? new ArrayList<ArticleMoreModel>() : data.getPackages());
            }
            // The empty view shows whenever no rows remain, for example when type is neither code.
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_del_article".equals(response.getRequestcode())) {
            // The whole list is reloaded rather than the deleted row being removed locally.
            getData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled add or edit screens leave the list as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_DECORATION_CASE_EDIT) {
            getData();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The pull indicator is closed at once; loading progress is shown by getData's dialog
        // instead.
        view.onHeaderRefreshComplete();
        getData();
    }

}

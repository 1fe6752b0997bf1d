/*
 * Manages the current user's child accounts in a swipe-menu list, with an empty-state layout shown
 * when none exist. getData and a RESULT_OK return from AddChildAccountActivity both request the
 * list. The "rq_account_child_get" reply then replaces the list contents. Swiping a row and
 * choosing delete records its position and requests deletion; the "rq_account_child_del" reply
 * removes that row locally. Tapping a row opens AddChildAccountActivity with that row's model, and
 * the title's add button allows a new account only while fewer than 6 are listed.
 */
package com.landelin.ygtool.activity.person;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ChildAccountAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ChildUserModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 子账号管理
 */
public class ChildAccountManagerActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private SwipeMenuListView lv_list;
    private LinearLayout ll_empty;
    private TextView tv_add;
    private ChildAccountAdapter accountAdapter;
    /**
     * The adapter holds this same list object, so replies must mutate it rather than reassign it.
     */
    private List<ChildUserModel> list;
    /**
     * Holds the raw response of the last list request before it is copied into list.
     */
    private List<ChildUserModel> uList;
    private static final int REQUEST_CODE_ADD_CHILD_ACCOUNT = 1;
    /**
     * Row awaiting deletion; it stays -1 until a delete starts. Only one is tracked, so a second
     * delete before the first reply overwrites it.
     */
    private int currentPosition = -1;
    private int padding = 0;

    public ChildAccountManagerActivity() {
        super(R.layout.act_child_account_manager);
    }

    @Override
    public void findIds() {
        super.findIds();
        lv_list = (SwipeMenuListView) findViewById(R.id.lv_list);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("子帐号管理");
        mTitle.setRightButton(R.drawable.bg_add_auth, this);
        tv_add.setOnClickListener(this);
        padding = getResources().getDimensionPixelOffset(R.dimen.dim28);
        SwipeMenuCreator menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                // Gives each row's delete button a width of 90 dp.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setTitle(R.string.ui_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        lv_list.setMenuCreator(menuCreator);
        lv_list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                // The menu has a single item, so index 0 is always delete.
                switch (index) {
                    case 0://删除
                        currentPosition = position;
                        isControl.add(false);
                        showDialog();
                        // The request is sent with the id of the swiped row; that row is removed
                        // only when the reply arrives.
                        ProtocolBill.getInstance().deleteChildAccount(ChildAccountManagerActivity.this, list.get(position).getId());
                        break;
                }
                return false;
            }
        });

        lv_list.setOnItemClickListener(this);
        list = new ArrayList<>();
        accountAdapter = new ChildAccountAdapter(this, list);
        lv_list.setAdapter(accountAdapter);
        getData();
    }

    public void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().listChildAccounts(this, getNowUser().getUserid());
    }

    @Override
    public void onTaskSuccess(BaseModel baseModel) {
        if ("rq_account_child_get".equals(baseModel
                .getRequestcode())) {
            // Cleared and refilled rather than replaced, so the adapter bound to list sees the new
            // rows.
            uList = (ArrayList<ChildUserModel>) baseModel.getResponse();
            list.clear();
            list.addAll(uList);
            // An empty reply shows ll_empty; otherwise it is hidden.
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            accountAdapter.notifyDataSetChanged();
        } else if ("rq_account_child_del".equals(baseModel
                .getRequestcode())) {
            showToast((String) baseModel.getResponse());
            // Removes the row recorded when delete was chosen; for example, deleting position 1 of
            // 3 rows leaves 2.
            list.remove(currentPosition);
            if (list.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            accountAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                startActivityForResult(AddChildAccountActivity.class, null, REQUEST_CODE_ADD_CHILD_ACCOUNT);
                break;
            case R.id.im_right:
                // With 6 or more accounts listed, a toast is shown instead of opening the add
                // screen.
                if (list.size() < 6) {
                    startActivityForResult(AddChildAccountActivity.class, null, REQUEST_CODE_ADD_CHILD_ACCOUNT);
                } else
                    showToast("每个用户最多只能添加6个子账号");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return reloads the list; backing out leaves the current rows as they
        // are.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_CHILD_ACCOUNT:
                    isControl.add(false);
                    showDialog();
                    // Performs the same request as getData, so the whole list is refetched instead
                    // of patched.
                    ProtocolBill.getInstance().listChildAccounts(this, getNowUser().getUserid());
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Uses the same request code as adding, so a RESULT_OK return from this screen also
        // reloads the list.
        startActivityForResult(AddChildAccountActivity.class, list.get(position), REQUEST_CODE_ADD_CHILD_ACCOUNT);
    }
}

/*
 * Lists the current owner's memo categories in a swipeable list and keeps that list in sync with
 * the server. initViews attaches the adapter to a list that is only changed in place, then
 * requests the categories. Each swipe-delete or dialog-add request ends in onTaskSuccess, which
 * shows the server message and reloads the whole list through getData. Tapping a row opens
 * ProductMemoDetailsActivity with that row's model.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ProductMemoAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.ProductMemoModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

/**
 * Description : 产品备忘录
 */
public class ProductMemoListActivity extends BaseProtocolActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public ProductMemoListActivity() {
        super(R.layout.activity_product_memo);// 设置此类对应的activity_xxx.xml
    }

    private LinearLayout ll_add_memo;
    private SwipeMenuListView lv_memo;
    /**
     * Holds the raw category list from the last response; list below is the copy the adapter
     * displays.
     */
    private ArrayList<ProductMemoModel> models;
    private ProductMemoAdapter mAdapter;
    /**
     * The adapter keeps this exact list object, so reloads must clear and refill it rather than
     * assign a new list.
     */
    private ArrayList<ProductMemoModel> list;
    /**
     * Set only from the add button, where it is always null, so the dialog opens in create mode.
     */
    private ProductMemoModel pmm;

    @Override
    public void findIds() {
        // 先通过findViewById,得到每一个控件
        ll_add_memo = (LinearLayout) findViewById(R.id.ll_add_memo);
        lv_memo = (SwipeMenuListView) findViewById(R.id.lv_memo);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("产品备忘录");

        ll_add_memo.setOnClickListener(this);

        list = new ArrayList<ProductMemoModel>();
        mAdapter = new ProductMemoAdapter(this, list);
        lv_memo.setAdapter(mAdapter);
        getData();
        // create "delete" item
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.tff3b30)));
                // The delete button is 70dp wide, converted to pixels for the current screen
                // density.
                deleteItem.setWidth(dp2px(70));
                deleteItem.setTitle(R.string.ui_delete);
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                deleteItem.setTitleSize(15);
                menu.addMenuItem(deleteItem);
            }
        };
        lv_memo.setMenuCreator(creator);
        lv_memo.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The menu has a single item, so index 0 is always delete; position refers to the
                // same list the adapter shows.
                switch (index) {
                    case 0:
                        isControl.add(false);
                        showDialog();
                        // Deletes by the row's id under the owner id; the list refreshes only
                        // after the server confirms, via onTaskSuccess.
                        ProtocolBill.getInstance().deleteDesignerNotesCategory(ProductMemoListActivity.this, getNowUser().getOwner_id(), list.get(position).getId());
                        break;
                }
                return false;
            }
        });
        lv_memo.setOnItemClickListener(this);
    }

    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getDesignerNotesCategoryList(ProductMemoListActivity.this, getNowUser().getOwner_id());
    }

    @Override
    public void onTaskSuccess(BaseModel respose) {
        // A list reply replaces the displayed rows. Add and delete replies trigger a full reload
        // instead of editing list locally, so the rows always match the server.
        if ("red_designer_notes_category_list".equals(respose.getRequestcode())) {
            models = (ArrayList<ProductMemoModel>) respose.getResponse();
            list.clear();
            list.addAll(models);
            mAdapter.notifyDataSetChanged();
        } else if ("red_add_designer_notes_category".equals(respose.getRequestcode())) {
            showToast((String) respose.getResponse());
            getData();
        } else if ("red_del_designer_notes_category".equals(respose.getRequestcode())) {
            showToast((String) respose.getResponse());
            getData();
        }
    }

    /**
     * pm == null means create a new category; a non-null pm only pre-fills the name field.
     */
    private void ShowEditDialog(final ProductMemoModel pm) {

        LayoutInflater factory = getLayoutInflater();
        final View view_dialog = factory.inflate(R.layout.dialog_photo_category_edit, null);
        final EditText et_name = (EditText) view_dialog.findViewById(R.id.et_name);
        if (pm != null) {
            et_name.setText(pm.getName());
        }
        AlertDialog addDialog = new AlertDialog.Builder(this).setTitle("分类信息").setPositiveButton("确定",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                        // The name is trimmed, so a name of only spaces counts as empty and gives
                        // the toast; the dialog still closes because AlertDialog's positive button
                        // dismisses it.
                        String name = et_name.getText().toString().trim();
                        if (name.isEmpty()) {
                            showToast("请填写分类名！");
                        } else {
                            if (pm == null) {
                                isControl.add(false);
                                showDialog();
                                ProtocolBill.getInstance().addDesignerNotesCategory(ProductMemoListActivity.this, getNowUser().getOwner_id(), name);
                            }
                        }
                    }
                }).setNegativeButton("取消", null)
                .setView(view_dialog).create();
        Window dialogWindow = addDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // An alpha of 0.6 makes the whole dialog window partly see-through, text included.
        lp.alpha = 0.6f; // 设置透明度
        dialogWindow.setAttributes(lp);
        addDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_memo:
                pmm = null;
                ShowEditDialog(pmm);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        startActivity(ProductMemoDetailsActivity.class,list.get(position));
    }
}

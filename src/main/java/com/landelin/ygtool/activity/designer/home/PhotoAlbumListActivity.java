/*
 * Shows the current user's material categories in a swipe-menu list and lets the user add, rename,
 * delete or open one. initViews wires the add button, the swipe menu and the row clicks, then
 * loads the list. Each change is sent through ProtocolBill and answered in onTaskSuccess, where
 * the add, delete and edit branches all call getData so the list is re-read rather than patched
 * locally. The field pam tells the edit dialog which category it serves: null means a new one,
 * otherwise the row whose id is sent on rename. albumList is the one list shared with the adapter
 * and is refilled in place by updateListview.
 */
package com.landelin.ygtool.activity.designer.home;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.AlbumListAdapter;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.qualityline.PhotoAlbunModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.swipemenulistview.SwipeMenuListView;
import com.landelin.ygtool.swipemenulistview.SwipeMenu;
import com.landelin.ygtool.swipemenulistview.SwipeMenuCreator;
import com.landelin.ygtool.swipemenulistview.SwipeMenuItem;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;

public class PhotoAlbumListActivity extends BaseProtocolActivity implements AdapterView.OnItemClickListener {

    private LinearLayout ll_add_album;
    private ArrayList<PhotoAlbunModel> albumList;
    private AlbumListAdapter adapter;
    /**
     * Category the edit dialog was opened for; set just before ShowEditDialog and read by
     * materialCategoryEdit for the id, so it must still hold the swiped row when the dialog is
     * confirmed.
     */
    private PhotoAlbunModel pam;
    private LinearLayout ll_empty;
    private SwipeMenuListView lv_album;

    public PhotoAlbumListActivity() {
        super(R.layout.activity_photo_album);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);

        mTitle.setTitle("素材库");
        // albumList must exist before the adapter is built, because the adapter is handed this
        // same object and updateListview later clears and refills it instead of replacing it.
        albumList = new ArrayList<PhotoAlbunModel>();
        adapter = new AlbumListAdapter(this, albumList);
        ll_add_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing pam makes the dialog open with an empty name and send the confirm
                // through addMaterialCategory.
                pam = null;
                ShowEditDialog(pam);
            }
        });
        lv_album.setAdapter(adapter);
        // step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            // Menu items are indexed in the order they are added here: edit is 0 and delete is 1,
            // which is what the switch in onMenuItemClick relies on; reordering these blocks would
            // swap the actions.
            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getApplicationContext());
                openItem.setBackground(new ColorDrawable(getResources().getColor(
                        R.color.t426edc)));
                // set item width
                openItem.setWidth(dp2px(90));
                // set item title
                openItem.setTitle(R.string.ui_edit);
                // set item title font color
                openItem.setTitleColor(getResources().getColor(R.color.tffffff));
                // set item title fontsize
                openItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(openItem);

                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(
                        R.color.tff3b30)));
                // set item width
                deleteItem.setWidth(dp2px(90));
                // set item title
                deleteItem.setTitle(R.string.ui_delete);
                // set item title font color
                deleteItem.setTitleColor(getResources().getColor(R.color.tffffff));
                // set item title fontsize
                deleteItem.setTitleSize(15);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        // set creator
        lv_album.setMenuCreator(creator);
        // step 2. listener item click event
        lv_album
                .setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(int position, SwipeMenu menu,
                                                   int index) {
                        // index is the tapped button's place in the menu built by create(), and
                        // position is the swiped row in albumList.
                        switch (index) {
                            case 0:
                                // Remembering the row lets materialCategoryEdit send this
                                // category's id once the user confirms the new name.
                                pam = albumList.get(position);
                                ShowEditDialog(pam);
                                break;
                            case 1:
                                // Same busy-state setup as getData, with a deleting message; the
                                // reply lands in the del_material_category branch, which reloads
                                // the list.
                                isControl.add(false);
                                showDialog("正在删除...");
                                ProtocolBill.getInstance().deleteMaterialCategory(PhotoAlbumListActivity.this,
                                        BaseActivity.getNowUser().getUserid(), albumList.get(position).getId());
                                break;
                        }
                        return false;
                    }
                });
        lv_album.setOnItemClickListener(this);
        // First load; the list stays empty until the user_material_category reply arrives.
        getData();
    }

    /**
     * Every add, delete and edit reply calls this again, so the screen always reflects the server
     * list rather than local edits.
     */
    private void getData() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getUserMaterialCategories(this,
                getNowUser().getUserid());
    }

    /**
     * pmdm decides the mode: null opens a blank add dialog, otherwise the current name is
     * prefilled and confirming renames it.
     */
    private void ShowEditDialog(final PhotoAlbunModel pmdm) {
        View view = getLayoutInflater().inflate(R.layout.dialog_photo_category_edit, null);
        final EditText et_name = (EditText) view.findViewById(R.id.et_name);
        if (pmdm != null) {
            et_name.setText(pmdm.getName());
        }
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle("分类信息").setPositiveButton
                ("确定", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The name is trimmed, so input of only spaces counts as empty; in that
                        // case a toast is shown, nothing is sent, and the dialog still closes as
                        // AlertDialog buttons do by default.
                        String name = et_name.getText().toString().trim();
                        if (name.isEmpty()) {
                            ToastUtils.show(PhotoAlbumListActivity.this, "请填写分类名！");
                        } else {
                            if (pmdm == null) {
                                addMaterialCategory(name);
                            } else {
                                // The rename reads pam rather than pmdm; both callers pass pam, so
                                // they refer to the same category.
                                materialCategoryEdit(name);
                            }
                        }
                    }
                }).setNegativeButton("取消", null).setView(view).create();
        // The window attributes are changed before show(), making the dialog 90% opaque.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lps = window.getAttributes();
        lps.alpha = 0.9f;
        window.setAttributes(lps);
        dialog.show();
    }

    /**
     * Sends pam's id, the user id and the new name; pam must be non-null here, which holds because
     * this is reached only when pmdm was not null.
     */
    private void materialCategoryEdit(String name) {
        ProtocolBill.getInstance().editMaterialCategory(this,
                pam.getId(), getNowUser().getUserid(), name);
    }

    private void addMaterialCategory(String name) {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().addMaterialCategory(this,
                getNowUser().getUserid(), name);
    }

    @Override
    public void findIds() {
        super.findIds();
        ll_add_album = (LinearLayout) findViewById(R.id.ll_add_album);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        lv_album = (SwipeMenuListView) findViewById(R.id.lv_album);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("user_material_category".equals(model.getRequestcode())) {
            ArrayList<PhotoAlbunModel> datas = (ArrayList<PhotoAlbunModel>) model
                    .getResponse();
            // With zero items the empty placeholder is shown, but the list is still refreshed
            // below so rows from an earlier load disappear.
            if (datas.size() < 1) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
            updateListview(datas);
        } else if ("add_material_category".equals(model.getRequestcode())) {
            // A new category gets its id from the server, so the whole list is fetched again to
            // show it.
            getData();
        } else if ("del_material_category".equals(model.getRequestcode())) {
            getData();
            ToastUtils.show(this, "删除成功");
        } else if ("material_category_edit".equals(model.getRequestcode())) {
            getData();
            ToastUtils.show(this, "修改成功");
        }
    }

    @Override
    public void onTaskFail(BaseModel model) {
        super.onTaskFail(model);
        if ("user_material_category".equals(model.getRequestcode())) {
            // For a failed list request the response is pushed through updateListview too; a null
            // response leaves the list empty.
            updateListview((ArrayList<PhotoAlbunModel>) model.getResponse());
        }
    }

    /**
     * Clears first and then copies, so a null or empty result shows an empty list;
     * notifyDataSetChanged redraws because the adapter holds albumList itself.
     */
    private void updateListview(ArrayList<PhotoAlbunModel> datas) {
        albumList.clear();
        if (datas != null) {
            albumList.addAll(datas);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the category's detail screen, passing only the category id from the tapped row.
        startActivity(PhotoAlbumDetailsActivity.class, albumList.get(position).getId());
    }
}

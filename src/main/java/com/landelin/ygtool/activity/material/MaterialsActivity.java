/*
 * Lists the current user's material items in one category and lets them be opened, added or
 * deleted. The category id and title come from a string map in the intent. initViews binds the
 * list to the adapter and requests the items, and onTaskSuccess either refills the shared list or
 * drops a removed row. Tapping a row or the title-bar add button opens ReviseMaterialsActivity
 * with a model, and any return from it triggers a fresh request, so the list reloads after both
 * edits and additions.
 */
package com.landelin.ygtool.activity.material;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.MaterialsListAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.model.MaterialsListModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.UI.DeleteRecyclerView;
import com.landelin.ygtool.views.UI.ItemActionListener;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialsActivity extends BaseProtocolActivity implements
        ItemActionListener {
    private DeleteRecyclerView rcy;
    /**
     * The adapter holds this same list, so it is only cleared and refilled in place, never
     * reassigned after initViews.
     */
    private List<MaterialsListModel> mList;
    private MaterialsListAdapter adapter;
    private HashMap<String, String> map;
    private String title, category_id;
    private static final int REQUEST_CODE_ADD_DATA = 0;
    /**
     * Index of the row whose delete was last tapped; the removal reply removes this index, so it
     * must still point at the same row when that reply arrives.
     */
    private int position;

    public MaterialsActivity() {
        super(R.layout.act_materials_detail);
    }


    @Override
    public void getIntentData() {
        // When the extra is missing, category_id and title stay null: findIds then sets a null
        // title and the item request carries a null category.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        if (map != null) {
            category_id = map.get("category_id");
            title = map.get("title");
        }
        super.getIntentData();
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
        if ("rq_user_material_items" == model.getRequestcode()) {
            if (mList.size() != 0) {
                mList.clear();
            }
            // Each item gets the category title as classify, because the edit screen builds its
            // title bar and category row from model.classify.
            ArrayList<MaterialsListModel> list = (ArrayList<MaterialsListModel>) model.getResponse();
            for (MaterialsListModel materialsListModel : list) {
                materialsListModel.classify = title;
            }
            mList.addAll(list);
            adapter.notifyDataSetChanged();
        } else if ("rq_remove_user_material_item" == model.getRequestcode()) {
            ToastUtils.show(this, (String) model.getResponse());
            adapter.removeItem(position);
        }
    }

    private void getData() {
        isControl.add(false);
        this.showDialog();
        ProtocolBill.getInstance().getUserMaterialItems(this, getNowUser().getUserid(), category_id);
    }

    @Override
    public void onItemClick(View view, int id) {
        Intent intent = new Intent(MaterialsActivity.this,
                ReviseMaterialsActivity.class);
        Bundle bundle = new Bundle();
        // id is used as the list index, so the tapped row's own model is passed on to the edit
        // screen.
        bundle.putSerializable("model", mList.get(id));
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_ADD_DATA);
    }

    @Override
    public void findIds() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle(title);
        mTitle.setRightButton(R.drawable.ic_add_material, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new model carries only the category title and id, so the edit screen starts
                // with empty item fields and the save request gets the category id with them.
                MaterialsListModel model = new MaterialsListModel();
                model.classify = title;
                model.category_id = category_id;
                Bundle bundle = new Bundle();
                bundle.putSerializable("model", model);
                Intent intent = new Intent(MaterialsActivity.this, ReviseMaterialsActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_ADD_DATA);
            }
        });
        rcy = (DeleteRecyclerView) findViewById(R.id.rcy_show);
    }

    @Override
    public void initViews() {
        // rcy is set in findIds, so findIds has to run before this method.
        mList = new ArrayList<MaterialsListModel>();
        rcy.setLayoutManager(new LinearLayoutManager(MaterialsActivity.this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new MaterialsListAdapter(MaterialsActivity.this, mList);
        rcy.setAdapter(adapter);
        rcy.setOnItemClickListener(this);
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is not checked, so returning from the edit screen for any reason, back
        // included, reloads the list.
        if (requestCode == REQUEST_CODE_ADD_DATA) {
            getData();
        }
    }

    private void removeData() {
        isControl.add(false);
        this.showDialog();
        ProtocolBill.getInstance().removeUserMaterialItem(this, getNowUser().getUserid(), mList.get(position).id);
    }

    @Override
    public void onDeleteClick(int position) {
        this.position = position;
        removeData();
    }
}

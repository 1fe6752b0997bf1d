/*
 * Shows a list of furniture materials for the user to confirm and sends the chosen ones back to
 * the server. initViews builds the list and sends the catalog request, and onTaskSuccess then
 * handles three request codes in turn. The catalog reply ("rq_furniture_info") fills modelData and
 * the id lookup maps. The saved-selection reply ("rq_furniture_info_user") rebuilds adapterData as
 * copies of catalog items merged with saved choices, and the save reply ("rq_furniture_save")
 * marks the page saved and sets the result. Adapter callbacks add rooms, open attribute editing
 * and delete entries, changing adapterData in place before notifying. Items whose first type has
 * T_type "1" are one pick among groups; other items are a list of types, each with selectable
 * categories.
 */
package com.landelin.ygtool.activity.decoration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.adapter.MaterialConfirmAdapter;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.model.BaseMaterialCategory;
import com.landelin.ygtool.model.MaterialAttrsModel;
import com.landelin.ygtool.model.MaterialCategoryModel;
import com.landelin.ygtool.model.MaterialModel;
import com.landelin.ygtool.model.MaterialSaveModel;
import com.landelin.ygtool.model.MaterialTypeModel;
import com.landelin.ygtool.model.MaterialTypeSaveModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 确认商品
 */
public class ConfirmMaterialActivity extends BaseProtocolActivity {
    private ListView lv_list;
    private View btn_save,footerView;
    /**
     * Both are read from the "data" map extra in getIntentData; i_id goes with every furniture
     * request, and project_id goes with the saved-data and save requests.
     */
    private String i_id, project_id;
    //正常数据
    private ArrayList<MaterialModel> baseData;
    /**
     * Lookup tables keyed by f_id, t_id, category id and attr id, rebuilt from the catalog on each
     * "rq_furniture_info" reply; the saved-data merge reads modelMap and typeMap to find catalog
     * versions.
     */
    private HashMap<String, MaterialModel> modelMap;
    private HashMap<String, MaterialTypeModel> typeMap;
    private HashMap<String, MaterialCategoryModel> categoryMap;
    private HashMap<String, MaterialAttrsModel> attrsMap;
    //显示数据
    private ArrayList<MaterialModel> adapterData;
    //分类数据
    private ArrayList<MaterialModel> modelData;
    /**
     * Holds the adapterData list itself, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private MaterialConfirmAdapter adapter;

    /**
     * Set by edit and kept until the attribute result arrives, so the returned attrs land on the
     * same category object.
     */
    private BaseMaterialCategory currentCategory;
    /**
     * When true, back exits at once; set for foreman and company users, who get no save button,
     * and after a successful save.
     */
    private boolean isSave = false;

    public ConfirmMaterialActivity() {
        super(R.layout.act_confirm_material);
    }

    /**
     * With no extras, i_id and project_id stay null, and the catalog request in initViews is then
     * sent with a null id.
     */
    @Override
    public void getIntentData() {
        super.getIntentData();
        if (getIntent() != null && getIntent().getExtras() != null) {
            Map<String, String> dataMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("data");
            i_id = dataMap.get("i_id");
            project_id = dataMap.get("project_id");
        }
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("确认材料");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title bar's back goes through onBackPressed, so the unsaved-exit warning
                // applies here too.
                onBackPressed();
            }
        });
        lv_list = (ListView) findViewById(R.id.lv_list);
        btn_save = findViewById(R.id.btn_save);
    }

    @Override
    public void initViews() {
        // Foreman and company users get a read-only view: no save button, and isSave is set so
        // back needs no second press.
        if (getNowType() == USER_TYPE_FOREMAN || getNowType() == USER_TYPE_COMPANY) {
            btn_save.setVisibility(View.GONE);
            isSave = true;
        } else {
            btn_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving asks for confirmation first; only the positive button runs saveData.
                    new AlertDialog.Builder(ConfirmMaterialActivity.this)
                            .setTitle("是否保存！")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    saveData();
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                }
            });
            // Only owners get the footer row that adds another copy of a catalog item to the list.
            if (getNowType() == USER_TYPE_OWNER) {
                footerView = LayoutInflater.from(this).inflate(R.layout.footer_view_add_material, null);
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmMaterialActivity.this);
                        builder.setTitle("选择物件");
                        // Names are listed in modelData order, so the dialog index which maps
                        // straight back to modelData.
                        ArrayList<String> models = new ArrayList<>();
                        for (MaterialModel mm : modelData) {
                            models.add(mm.getF_name());
                        }
                        String[] strArray = new String[models.size()];
                        models.toArray(strArray);
                        builder.setItems(strArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The new entry gets its own item, type and category objects,
                                // built level by level below, so edits to it do not change those
                                // objects in modelData.
                                MaterialModel model = new MaterialModel(modelData.get(which));
                                // Catalog items with no types are not added at all.
                                if (modelData.get(which).getType().size() > 0) {
                                    // T_type "1" items keep every group of types, since the user
                                    // later picks one type from all groups; other items start with
                                    // only the first type of group 0, and more are added through
                                    // showAddRoom.
                                    if ("1".equals(modelData.get(which).getType().get(0).get(0).getT_type())) {
                                        for (int i = 0; i < modelData.get(which).getType().size(); i++) {
                                            model.getType().add(new ArrayList<MaterialTypeModel>());
                                            for (MaterialTypeModel mtm : modelData.get(which).getType().get(i)) {
                                                MaterialTypeModel type = new MaterialTypeModel(mtm);
                                                if (mtm.getCategory().size() > 0) {
                                                    for (int j = 0; j < mtm.getCategory().size(); j++) {
                                                        // A new row list at index j is added before its
                                                        // copies, so the copy keeps the catalog type's row
                                                        // layout.
                                                        type.getCategory().add(new ArrayList<MaterialCategoryModel>());
                                                        for (MaterialCategoryModel mcm : mtm.getCategory().get(j)) {
                                                            type.getCategory().get(j).add(new MaterialCategoryModel(mcm));
                                                        }
                                                    }
                                                }
                                                model.getType().get(i).add(type);
                                            }
                                        }
                                        adapterData.add(model);
                                    } else {
                                        model.getType().add(new ArrayList<MaterialTypeModel>());
                                        MaterialTypeModel type = new MaterialTypeModel(modelData.get(which).getType().get(0).get(0));
                                        if (modelData.get(which).getType().get(0).get(0).getCategory().size() > 0) {
                                            for (int i = 0; i < modelData.get(which).getType().get(0).get(0).getCategory().size(); i++) {
                                                type.getCategory().add(new ArrayList<MaterialCategoryModel>());
                                                for (MaterialCategoryModel mcm : modelData.get(which).getType().get(0).get(0).getCategory().get(i)) {
                                                    type.getCategory().get(i).add(new MaterialCategoryModel(mcm));
                                                }
                                            }
                                        }
                                        model.getType().get(0).add(type);
                                        adapterData.add(model);
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                        builder.show();
                    }
                });
                lv_list.addFooterView(footerView);
            }
        }
        // Created after the click listeners are attached, which works because those listeners read
        // these fields only when tapped.
        modelData = new ArrayList<>();
        adapterData = new ArrayList<>();
        adapter = new MaterialConfirmAdapter(this, adapterData);
        adapter.setListener(new MaterialConfirmAdapter.OnMaterialActionListener() {
            @Override
            public void showAddRoom(final MaterialModel bmm) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfirmMaterialActivity.this);
                builder.setTitle("选择房间类型");
                for (final MaterialModel mm : modelData) {
                    if (bmm.getF_id().equals(mm.getF_id())) {
                        ArrayList<String> strs = new ArrayList<String>();
                        for (MaterialTypeModel type : mm.getType().get(0)) {
                            strs.add(type.getT_name());
                        }
                        String[] strArray = new String[strs.size()];
                        strs.toArray(strArray);
                        builder.setItems(strArray, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MaterialTypeModel model = new MaterialTypeModel(mm.getType().get(0).get(which));
                                if (mm.getType().get(0).get(which).getCategory().size() > 0) {
                                    for (int j = 0; j < mm.getType().get(0).get(which).getCategory().size(); j++) {
                                        model.getCategory().add(new ArrayList<MaterialCategoryModel>());
                                        for (MaterialCategoryModel mcm : mm.getType().get(0).get(which).getCategory().get(j)) {
                                            model.getCategory().get(j).add(new MaterialCategoryModel(mcm));
                                        }
                                    }
                                }
                                bmm.getType().get(0).add(model);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
                builder.show();
            }

            @Override
            public void edit(BaseMaterialCategory category) {
                // Remembered so onActivityResult can write the edited attrs back into this exact
                // category.
                currentCategory = category;
                startActivityForResult(MaterialAttrsActivity.class, category, REQUEST_CODE_MATERIAL_ATTRS);
            }

            @Override
            public void delete(MaterialModel model) {
                // T_type "1" entries are removed whole. For other entries, the type at currentType
                // is removed from group 0 if more than one remains, and currentType is reset to
                // -1. Example: three types with currentType 1 leave the first and third. The last
                // remaining type is never removed alone; the whole entry goes instead.
                if ("1".equals(model.getType().get(0).get(0).getT_type())) {
                    adapterData.remove(model);
                } else {
                    if (model.getType().get(0).size() > 1) {
                        model.getType().get(0).remove(model.currentType);
                        model.currentType = -1;
                    } else {
                        adapterData.remove(model);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        lv_list.setAdapter(adapter);
        isControl.add(false);
        // The list stays empty until the catalog and saved-selection replies arrive; the loading
        // dialog covers that wait.
        showDialog();
        // Starts the chain: onTaskSuccess handles the reply and may in turn request the saved
        // selections.
        ProtocolBill.getInstance().queryFurnitureInfo(this, i_id);
    }

    /****************保存数据**************************************************************************/
    private void saveData() {
        // Builds one MaterialSaveModel per listed entry that has types, clears the copied type
        // list and refills it with only what was chosen. The list is then sent as JSON with the
        // owner id, i_id and project_id. Entries with no types are left out.
        ArrayList<MaterialSaveModel> types = new ArrayList<>();
        for (int i = 0; i < adapterData.size(); i++) {
            if (adapterData.get(i).getType().size() > 0) {
                MaterialSaveModel type = new MaterialSaveModel(adapterData.get(i));
                type.getType().clear();
                if ("1".equals(adapterData.get(i).getType().get(0).get(0).getT_type())) {
                    // For T_type "1" only the type at currentGroup/currentType is sent; example:
                    // currentGroup 2 and currentType 0 send the first type of group 2. If either
                    // is still -1, the entry is sent with no types.
                    if (adapterData.get(i).currentGroup!=-1&&adapterData.get(i).currentType != -1) {
                        type.getType().add(new MaterialTypeSaveModel(adapterData.get(i).getType().get(adapterData.get(i).currentGroup).get(adapterData.get(i).currentType)));
                    }
                } else {
                    // Other entries send every type in every group, and only that type's selected
                    // categories are added to it across all rows. Example: rows [[A selected, B],
                    // [C selected]] add A and C. A type with no selected category is still sent.
                    for (int j = 0; j < adapterData.get(i).getType().size(); j++) {
                        for (MaterialTypeModel typeModel : adapterData.get(i).getType().get(j)) {
                            MaterialTypeSaveModel tsm = new MaterialTypeSaveModel(typeModel);
                            if (typeModel.getCategory().size() > 0) {
                                for (int k = 0; k < typeModel.getCategory().size(); k++) {
                                    for (MaterialCategoryModel mcm : typeModel.getCategory().get(k)) {
                                        if (mcm.isSelect()) {
                                            tsm.getCategory().add(new MaterialCategoryModel(mcm));
                                        }
                                    }
                                }
                            }
                            type.getType().add(tsm);
                        }
                    }
                }
                types.add(type);
            }
        }
        isControl.add(false);
        showDialog();
        // Gson turns the whole list into the JSON string carried by the save request.
        String json = new Gson().toJson(types);
        ProtocolBill.getInstance().saveFurnitureInfo(this, getNowUser().getOwner_id(), i_id, project_id, json);
    }
    /****************保存数据**************************************************************************/

    @Override
    public void onTaskSuccess(BaseModel model) {
        // Catalog reply: replaces modelData and rebuilds the four lookup maps from scratch, so ids
        // from an earlier reply do not remain. When ids repeat, the last object seen wins.
        if ("rq_furniture_info".equals(model.getRequestcode())) {
            modelData.clear();
            modelData.addAll((ArrayList<MaterialModel>) model.getResponse());
            modelMap = new HashMap<>();
            typeMap = new HashMap<>();
            categoryMap = new HashMap<>();
            attrsMap = new HashMap<>();
            for (MaterialModel mm : modelData) {
                for (int i = 0; i < mm.getType().size(); i++) {
                    for (MaterialTypeModel mtm : mm.getType().get(i)) {
                        for (int j = 0; j < mtm.getCategory().size(); j++) {
                            for (MaterialCategoryModel mcm : mtm.getCategory().get(j)) {
                                for (int k = 0; k < mcm.getAttrs().size(); k++) {
                                    for (MaterialAttrsModel mam : mcm.getAttrs()) {
                                        attrsMap.put(mam.getId(), mam);
                                    }
                                }
                                categoryMap.put(mcm.getId(), mcm);
                            }
                        }
                        typeMap.put(mtm.getT_id(), mtm);
                    }
                }
                modelMap.put(mm.getF_id(), mm);
            }
            // The saved selections are fetched only after the catalog, because the merge needs
            // modelMap and typeMap. They are fetched for owners and for any user whose owner id
            // differs from their user id; for other users the list stays empty.
            if (getNowType() == USER_TYPE_OWNER || !getNowUser().getOwner_id().equals(getNowUser().getUserid())) {
                isControl.add(false);
                ProtocolBill.getInstance().querySavedFurnitureInfo(this, getNowUser().getOwner_id(), i_id, project_id);
            }
        } else if ("rq_furniture_info_user".equals(model.getRequestcode())) {
            // With no saved entries, the list shows one copy per catalog item, built as the footer
            // add does: all groups for T_type "1", otherwise just the first type of group 0. Items
            // without types are skipped.
            baseData = (ArrayList<MaterialModel>) model.getResponse();
            adapterData.clear();
            if (baseData.size() == 0) {
                for (MaterialModel mm : modelData) {
                    MaterialModel model1 = new MaterialModel(mm);
                    if (mm.getType().size() > 0) {
                        if ("1".equals(mm.getType().get(0).get(0).getT_type())) {
                            for (int i = 0; i < mm.getType().size(); i++) {
                                model1.getType().add(new ArrayList<MaterialTypeModel>());
                                for (MaterialTypeModel mtm : mm.getType().get(i)) {
                                    MaterialTypeModel type = new MaterialTypeModel(mtm);
                                    if (mtm.getCategory().size() > 0) {
                                        for (int j = 0; j < mtm.getCategory().size(); j++) {
                                            type.getCategory().add(new ArrayList<MaterialCategoryModel>());
                                            for (MaterialCategoryModel mcm : mtm.getCategory().get(j)) {
                                                type.getCategory().get(j).add(new MaterialCategoryModel(mcm));
                                            }
                                        }
                                    }
                                    model1.getType().get(i).add(type);
                                }
                            }
                        } else {
                            model1.getType().add(new ArrayList<MaterialTypeModel>());
                            MaterialTypeModel type = new MaterialTypeModel(mm.getType().get(0).get(0));
                            if (mm.getType().get(0).get(0).getCategory().size() > 0) {
                                for (int i = 0; i < mm.getType().get(0).get(0).getCategory().size(); i++) {
                                    type.getCategory().add(new ArrayList<MaterialCategoryModel>());
                                    for (MaterialCategoryModel mcm : mm.getType().get(0).get(0).getCategory().get(i)) {
                                        type.getCategory().get(i).add(new MaterialCategoryModel(mcm));
                                    }
                                }
                            }
                            model1.getType().get(0).add(type);
                        }
                        adapterData.add(model1);
                    }
                }
            } else {
                // Otherwise each saved entry is matched to its catalog item by f_id and rebuilt
                // from the catalog, with the saved choices marked.
                for (MaterialModel mm : baseData) {
                    MaterialModel mmm = new MaterialModel(modelMap.get(mm.getF_id()));
                    if ("1".equals(modelMap.get(mm.getF_id()).getType().get(0).get(0).getT_type())) {
                        if (modelMap.get(mm.getF_id()).getType().size() > 0) {
                            for (int i = 0; i < modelMap.get(mm.getF_id()).getType().size(); i++) {
                                mmm.getType().add(new ArrayList<MaterialTypeModel>());
                                for (MaterialTypeModel mtm : modelMap.get(mm.getF_id()).getType().get(i)) {
                                    // A catalog type found by equals in the saved group at the
                                    // same index is swapped for the saved instance, which is
                                    // flagged with T_value "1"; other catalog types are copied as
                                    // they are. Example: saved group 0 holds X and catalog group 0
                                    // holds [X, Y]; the entry gets [X flagged "1", Y].
                                    if (mm.getType().size() > 0 && i < mm.getType().size() && mm.getType().get(i).contains(mtm)) {
                                        for (int j = 0; j < mm.getType().size(); j++) {
                                            for (MaterialTypeModel mtypem : mm.getType().get(j)) {
                                                if (mtm.equals(mtypem)) {
                                                    mtypem.setT_value("1");
                                                    mtm = mtypem;
                                                }
                                            }
                                        }
                                    }
                                    // Built with the two-argument constructor from the chosen type
                                    // and its category lists.
                                    mmm.getType().get(i).add(new MaterialTypeModel(mtm, mtm.getCategory()));
                                }
                            }
                        }
                    } else {
                        // Only the saved types in group 0 are rebuilt, each through saveType, so
                        // its categories follow the catalog layout and the saved ones are marked.
                        mmm.getType().add(new ArrayList<MaterialTypeModel>());
                        if (mm.getType().size() > 0) {
                            for (MaterialTypeModel mtm : mm.getType().get(0)) {
                                MaterialTypeModel typeM = saveType(mtm);
                                mmm.getType().get(0).add(typeM);
                            }
                        }
                    }
                    adapterData.add(mmm);
                }
            }
            adapter.notifyDataSetChanged();
        } else if ("rq_furniture_save".equals(model.getRequestcode())) {
            // Marks the page saved so back exits at once, and returns RESULT_OK with "data" = "3"
            // to the calling screen; the activity itself stays open.
            showToast("保存成功");
            isSave = true;
            Intent intent1 = new Intent();
            intent1.putExtra("data", "3");
            setResult(RESULT_OK, intent1);
        }
    }

    /**
     * Copies the saved type, then rebuilds its category rows from the catalog type with the same
     * t_id, so categories never chosen still appear. Each catalog category goes through
     * saveCategory, which uses the saved copy when there is one. Example: catalog rows [[A, B]]
     * and a saved type holding B give [[A, B']], where B' is the saved B with value "1".
     */
    private MaterialTypeModel saveType(MaterialTypeModel mtm) {
        MaterialTypeModel typeM = new MaterialTypeModel(mtm);
        if (typeMap.get(mtm.getT_id()).getCategory().size() > 0) {
            for (int j = 0; j < typeMap.get(mtm.getT_id()).getCategory().size(); j++) {
                typeM.getCategory().add(new ArrayList<MaterialCategoryModel>());
                for (MaterialCategoryModel mcm : typeMap.get(mtm.getT_id()).getCategory().get(j)) {
                    mcm = saveCategory(mcm, mtm);
                    typeM.getCategory().get(j).add(new MaterialCategoryModel(mcm));
                }
            }
        }
        return typeM;
    }

    /**
     * Scans the saved type's category rows for one equal to the catalog category; the first match
     * is flagged with value "1" and returned, otherwise the catalog category comes back unchanged.
     * The saved object itself is changed in place.
     */
    private MaterialCategoryModel saveCategory(MaterialCategoryModel mcm, MaterialTypeModel mtm) {
        for (int k = 0; k < mtm.getCategory().size(); k++) {
            if (mtm.getCategory().get(k).contains(mcm)) {
                for (MaterialCategoryModel mcmm : mtm.getCategory().get(k)) {
                    if (mcmm.equals(mcm)) {
                        mcmm.setValue("1");
                        return mcmm;
                    }
                }
            }
        }

        return mcm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so a cancelled attribute edit leaves the category as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MATERIAL_ATTRS:
                    if (currentCategory != null) {
                        // Clearing and refilling keeps the list object the adapter reads and
                        // replaces its contents with the edited attrs from the "data" extra.
                        currentCategory.getAttrsList().clear();
                        currentCategory.getAttrsList().addAll((ArrayList<MaterialAttrsModel>) data.getSerializableExtra("data"));
                        // Cleared so a later result cannot be applied to an old category.
                        currentCategory = null;
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Without a save, exiting takes two back presses within TIME_TO_WAIT ms; the first shows a
        // warning and records the time, and a slower second press warns again and restarts the
        // timer.
        if (isSave) {
            finish();
        } else {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastEventTime > TIME_TO_WAIT) {
                ToastUtils.showText(this, "确认不保存就退出么，请再按一次Back键退出!", TIME_TO_WAIT);
                lastEventTime = currentTime;
            } else {
                finish();
            }
        }
    }
}

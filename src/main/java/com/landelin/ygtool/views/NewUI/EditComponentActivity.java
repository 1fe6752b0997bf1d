/*
 * Lets the user edit the numeric properties of a drawing component and then hands the component to
 * the shared idraw engine. getIntentData turns the "data" map into a list of editable rows,
 * leaving out fixed keys, rows without a display name and true/false flags. The confirm button
 * writes the edited values back into that map, serialises it to JSON with Gson, and then either
 * updates the selection (edit mode), inserts a block the engine already has, or first downloads
 * the plan and elevation drawings on a background thread. Every path ends by returning the map as
 * the "data" extra with RESULT_OK.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.ComponentEditAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.HttpUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.qualityline.DetailsTypeModel;
import com.landelin.ygtool.sdk.amountroom.idraw;
import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EditComponentActivity extends BaseProtocolActivity {

    private ImageView headImage;
    private TextView nameView;
    private ListView listView;
    private ComponentEditAdapter detailsAdapter;
    private List<DetailsTypeModel> details;
    /**
     * Maps property keys to display names; read from the cache under "key_translation" and may be
     * null.
     */
    private HashMap<String, String> translations;
    private final String className=getClass().getName();

    /**
     * The component's properties as received in the intent; the edited values are written back
     * into this same map.
     */
    private HashMap<String, Object> data = null;
    private String json = "";
    private String planResult = "";

    private String elevationResult = "";

    /**
     * Set only when the map holds "isEdit" whose string form is "true"; any other value leaves
     * insert mode.
     */
    private boolean isEdit = false;

    private String placeholder = "";

    public EditComponentActivity() {
        super(R.layout.activity_editcomponent);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        translations = (HashMap<String, String>) CacheUtil.get("key_translation");
        data = (HashMap<String, Object>) getIntent().getSerializableExtra("data");
        if (data.containsKey("isEdit")) {
            isEdit = "true".equals("" + data.get("isEdit"));
        }
        details = new ArrayList<DetailsTypeModel>();
        // These keys describe the component itself rather than its sizes, so none of them becomes
        // an editable row.
        for (String map_key : data.keySet()) {
            Logger.logErrorMessage("map_key", map_key);
            if ("id".equals(map_key) ||
                    "label".equals(map_key) ||
                    "type".equals(map_key) ||
                    "description".equals(map_key) ||
                    "photo".equals(map_key) ||
                    "plan".equals(map_key) ||
                    "elevation".equals(map_key) ||
                    "category_id".equals(map_key) ||
                    "insert_code".equals(map_key) ||
                    "lable-mode".equals(map_key) ||
                    "price".equals(map_key) ||
                    "price-mode".equals(map_key) ||
                    "remark".equals(map_key) ||
                    "name".equals(map_key) ||
                    "is-coolwaterpipe-top".equals(map_key) ||
                    "is-warmwaterpipe-top".equals(map_key)) {
                continue;
            }
            DetailsTypeModel e = new DetailsTypeModel();
            e.setId(map_key);
            if (translations == null) {
                e.setName(map_key);
            } else {
                // "length" and "width" get fixed labels here instead of their translations, but
                // only when a translation map exists.
                if (map_key.equals("length")) {
                    e.setName("宽度");
                } else if (map_key.equals("width")) {
                    e.setName("深度");
                } else {
                    e.setName(translations.get(map_key));
                }
            }
            // Keys with no translation, or whose value is the string "true" or "false", are left
            // out, so only named non-flag values are editable.
            if (e.getName() == null || e.getName().isEmpty() || "true".equals(data.get(map_key)) || "false".equals(data.get(map_key))) {
                continue;
            }
            String value = "" + data.get(map_key);

            // For example 120.75 becomes "120.75" and then "120"; a value without a dot stays as
            // it is.
            if (value.indexOf(".") != -1) {// keep only the integer part
                value = value.substring(0, value.indexOf("."));
            }
            e.setValue(value);
            details.add(e);
        }
    }

    @Override
    public void findIds() {
        headImage = (ImageView) findViewById(R.id.iv_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        listView = (ListView) findViewById(R.id.lv_list);
    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.hideLeftText();
        mTitle.setTitle("编辑");
        mTitle.setRightText("确定");
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normalises each edited value before it goes back into the map: an empty entry
                // becomes "0" and one typed as ".5" becomes "0.5".
                for (DetailsTypeModel detail : details) {
                    if (detail.getValue().isEmpty()) {
                        detail.setValue("0");
                    } else if (detail.getValue().indexOf(".") == 0) {
                        detail.setValue("0" + detail.getValue());
                    }
                    data.put(detail.getId(), detail.getValue());
                }
                json = new Gson().toJson(data);
                Logger.logErrorMessage("onActivityResult json", json);
                // In edit mode the "isEdit" flag is dropped and the map serialised again, so the
                // JSON given to the engine carries only component properties.
                if (isEdit) {
                    idraw.instance.command = "SetSelection";
                    data.remove("isEdit");
                    json = new Gson().toJson(data);
                    idraw.instance.json = json;
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                    finish();

                } else if (idraw.instance.ygCmd("BlockExists", json)) {
                    idraw.instance.command = "Insert";
                    idraw.instance.json = json;
                    Intent intent = new Intent();
                    intent.putExtra("data", data);
                    setResult(RESULT_OK, intent);
                    finish();

                } else {
                    saveComponent();
                }
            }
        });
        // A missing photo is turned into the text "null" by the string join; a missing label hides
        // the whole name row.
        if (data != null) {
            ImageUtil.loadImage(EditComponentActivity.this, data.get("photo") + "", headImage);
            if (data.get("label") == null) {
                ((View) nameView.getParent()).setVisibility(View.GONE);
            } else {
                ((View) nameView.getParent()).setVisibility(View.VISIBLE);
                nameView.setText(data.get("label") + "");
            }
        }
        detailsAdapter = new ComponentEditAdapter(this, details);
        listView.setAdapter(detailsAdapter);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
    }


    /**
     * Shows the progress dialog on the UI thread, then fetches the drawings on a new thread so the
     * network calls do not block the screen.
     */
    private void saveComponent() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                long startTime=System.currentTimeMillis();
                Logger.logErrorMessage(className,"http start time:"+System.currentTimeMillis());
                // The "plan" value is used as the URL; its response text is registered with the
                // engine under that same URL before the elevation step.
                planResult = HttpUtil.sendGetRequest(data.get("plan") + "", "");
                // Logs the milliseconds elapsed since startTime, so the elevation entry below
                // shows the total time of both requests.
                Logger.logErrorMessage(className,"http start time of plan:"+(System.currentTimeMillis()-startTime));

                idraw.instance.ygInsertBlock(data.get("plan") + "", planResult);
                // An elevation value of "ignore" skips the second download, leaving only the plan
                // block registered.
                if (!"ignore".equals(data.get("elevation"))) {
                    elevationResult = HttpUtil.sendGetRequest(data.get("elevation") + "", "");
                    Logger.logErrorMessage(className,"http start time of elevation:"+(System.currentTimeMillis()-startTime));

                    idraw.instance.ygInsertBlock(data.get("elevation") + "", elevationResult);
                }
                // The dialog, the engine command and finishing the activity run on the UI thread
                // only after both downloads have returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissDialog();
                        idraw.instance.command = "Insert";
                        idraw.instance.json = json;
                        Intent intent = new Intent();
                        intent.putExtra("data", data);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
            }
        }).start();
    }
}

/*
 * Shows one set of material statistics in an expandable list, parsed with Gson from a JSON string
 * passed as the "data" extra.
 */
package com.landelin.ygtool.activity.measure;

import android.widget.ExpandableListView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.adapter.StatisticsExpandableAdapter;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.model.StatisticsModel;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MaterialStatisticsActivity extends BaseProtocolActivity {
    private ExpandableListView elv_list;
    private StatisticsExpandableAdapter adapter;
    private ArrayList<StatisticsModel> list;
    private StatisticsModel statisticsModel;
    private String json;

    @Override
    public void getIntentData() {
        super.getIntentData();
        // The extra must be a String; when it is absent, statisticsModel stays null.
        json = (String) getIntent().getSerializableExtra("data");
        if (json != null) {
            statisticsModel = new Gson().fromJson(json, StatisticsModel.class);
        }
    }

    public MaterialStatisticsActivity() {
        super(R.layout.act_material_statistics);
    }

    /**
     * This screen sends no requests, so there are no replies to handle.
     */
    @Override
    public void onTaskSuccess(BaseModel model) {

    }

    @Override
    public void findIds() {
        super.findIds();
        elv_list = (ExpandableListView) findViewById(R.id.elv_list);

    }

    @Override
    public void initViews() {
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("材料统计");
        list = new ArrayList<StatisticsModel>();
        // The adapter gets a one-element list, so this statistics model becomes its single group.
        list.add(statisticsModel);
        adapter = new StatisticsExpandableAdapter(this, list);
        elv_list.setAdapter(adapter);
        // Passing null removes the list's default expand indicator.
        elv_list.setGroupIndicator(null);
    }
}

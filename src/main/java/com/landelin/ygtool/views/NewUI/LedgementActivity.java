/*
 * Screen for one room that switches between two tool panels and opens the pickers for components,
 * pipelines and materials. findIds looks up the views and registers this activity as click
 * listener; initViews then gives the switch button two listeners, each showing one panel and
 * hiding the other. The room name passed under the "data" extra is shown as the room type. findIds
 * must run before initViews, because the toggle listeners and the label use the fields it fills.
 */
package com.landelin.ygtool.views.NewUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.net.BaseModel;

public class LedgementActivity extends BaseProtocolActivity implements View.OnClickListener {

    private AutoButton switchButton;
    private LinearLayout layoutPrimary;
    private LinearLayout layoutSecondary;
    private TextView roomTypeView;
    private TextView finishView;
    private String roomName;
    private AutoButton.SoftFloorListener softFloorListener;
    private AutoButton.HydropowerListener hydropowerListener;

    public LedgementActivity() {
        super(R.layout.activity_ledgement);
    }

    @Override
    public void findIds() {
        findViewById(R.id.tv_addcomponent).setOnClickListener(this);
        findViewById(R.id.tv_addpipeline).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        roomTypeView=(TextView)findViewById(R.id.tv_roomtype);
        finishView=(TextView)findViewById(R.id.tv_finish);
        finishView.setOnClickListener(this);
        switchButton=(AutoButton)findViewById(R.id.btn_switchbutton);
        layoutPrimary=(LinearLayout)findViewById(R.id.ly1_ledgement);
        layoutSecondary=(LinearLayout)findViewById(R.id.ly2_ledgement);
        findViewById(R.id.tv_selectmateria).setOnClickListener(this);
    }

    @Override
    public void initViews() {
        // Shows the secondary panel and hides the primary one, so exactly one of the two is
        // visible after a toggle.
        softFloorListener = new AutoButton.SoftFloorListener() {
            @Override
            public void onToggle() {
                layoutSecondary.setVisibility(View.VISIBLE);
                layoutPrimary.setVisibility(View.GONE);
            }
        };
        // The reverse of the listener above: primary visible, secondary gone.
        hydropowerListener = new AutoButton.HydropowerListener() {
            @Override
            public void onToggle() {
                layoutPrimary.setVisibility(View.VISIBLE);
                layoutSecondary.setVisibility(View.GONE);
            }
        };

        // A missing extra gives null, which leaves the room type label without text.
        roomName= (String) getIntent().getSerializableExtra("data");

        roomTypeView.setText(roomName);
        switchButton.setHydropowerListener(hydropowerListener);
        switchButton.setSoftFloorListener(softFloorListener);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_finish:
                // Closing only finishes this screen; no result is sent back to the caller.
                finish();
                break;
            case R.id.tv_addcomponent:
                startActivity(SelectComponentActivity.class);
                break;
            case R.id.tv_addpipeline:
                startActivity(SelectPipeLineActivity.class);
                break;
            case R.id.tv_selectmateria:
                startActivity(SelectMaterialActivity.class);
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts a drawing view and routes the screen's buttons. The finish button closes the screen, and
 * three buttons open the component, pipeline and material pickers. Each toggle of the two-way
 * switch sends a drawing command to the view's renderer. findIds must run before initViews, which
 * attaches the toggle listeners to the switch found there.
 */
package com.landelin.ygtool.views.NewUI;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.sdk.amountroom.YgView;
import com.landelin.ygtool.sdk.amountroom.YgViewRender;
import com.landelin.ygtool.sdk.net.BaseModel;

public class MyLedgementActivity extends BaseProtocolActivity implements View.OnClickListener {

    private TextView roomTypeView, finishView;
    private AutoButton switchButton;
    private LinearLayout ledgementLayout1, ledgementLayout2;
    private YgView ygView;
    private AutoButton.SoftFloorListener softFloorListener;
    private AutoButton.HydropowerListener hydropowerListener;

    public MyLedgementActivity() {
        super(R.layout.act_ledgement);
    }

    @Override
    public void findIds() {
        findViewById(R.id.tv_addcomponent).setOnClickListener(this);
        findViewById(R.id.tv_addpipeline).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        roomTypeView = (TextView) findViewById(R.id.tv_roomtype);
        finishView = (TextView) findViewById(R.id.tv_finish);
        finishView.setOnClickListener(this);
        switchButton = (AutoButton) findViewById(R.id.btn_switchbutton);
        ledgementLayout1 = (LinearLayout) findViewById(R.id.ly1_ledgement);
        ledgementLayout2 = (LinearLayout) findViewById(R.id.ly2_ledgement);
        findViewById(R.id.tv_selectmateria).setOnClickListener(this);
        ygView = (YgView) findViewById(R.id.yv_view);
    }

    @Override
    public void initViews() {
        softFloorListener = new AutoButton.SoftFloorListener() {
            @Override
            public void onToggle() {
                // The command is passed to the renderer as the enum constant's name string.
                ygView.render.ygCmd(YgViewRender.YG_COMMAND.ENTER_EXPANSION_VIEW.name());
            }
        };

        hydropowerListener = new AutoButton.HydropowerListener() {
            @Override
            public void onToggle() {
                // The other toggle direction asks the renderer to build the hydropower view.
                ygView.render.ygCmd(YgViewRender.YG_COMMAND.BUILD_HYDROPOWER_VIEW.name());
            }
        };
        // Both listeners are registered on the same switch; which one fires on a toggle is decided
        // inside AutoButton.
        switchButton.setHydropowerListener(hydropowerListener);
        switchButton.setSoftFloorListener(softFloorListener);
    }

    @Override
    public void onTaskSuccess(BaseModel model) {
    }

    @Override
    public void onClick(View view) {
        // Views registered in findIds that have no case here are ignored by this handler.
        switch (view.getId()) {
            case R.id.tv_finish:
                finish();
                break;
            case R.id.tv_addcomponent:
                // Started without waiting for a result, so nothing chosen in the picker comes back
                // to this screen.
                startActivity(SelectComponentActivity.class);
                break;
            case R.id.tv_addpipeline:
                startActivity(SelectPipeLineActivity.class);
                break;
            case R.id.tv_selectmateria:
                startActivity(SelectMaterialActivity.class);
                break;
        }
    }
}

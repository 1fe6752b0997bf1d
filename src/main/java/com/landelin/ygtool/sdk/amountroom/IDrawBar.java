package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.view.View;

public class IDrawBar {

    BarButton action;                // 操作
    BarText label;                    // 说明
    BarButton enterView1;            // 定制功能
    BarButton enterView2;            // 定制功能
    BarHelp help;                    // 帮助

    /**
     * Both entry buttons start hidden. They appear only for a selected room.
     */
    void makeButtons(Context context) {
        action = new BarButton(context);
        label = new BarText(context);
        label.setText(idraw.instance.mFloor);
        enterView1 = new BarButton(context);
        enterView2 = new BarButton(context);
        help = new BarHelp(context);
        help.setText("？");
        enterView1.hide();
        enterView2.hide();
    }

    void UpdateBar(YG_VIEWMODE old_view, YG_TYPE old_type,
                   YG_VIEWMODE new_view, YG_TYPE new_type,
                   IDrawOrder order, IDrawInput input) {
        // Branches on the mode being left (old_view). new_view is only checked for the
        // observation-to-sketch case.
        if (old_view != new_view) {
            switch (old_view) {
                case OBSERVATION_VIEW:
                    // The order panel is shown only when going from observation to sketch, and it
                    // is hidden again when sketch is left.
                    if (new_view == YG_VIEWMODE.SKETCH_VIEW) {
                        order.setVisibility(View.VISIBLE);
                    }
                    action.doReturn();
                    label.setText(idraw.instance.mFloor);
                    // The room expansion and edit entries are offered only when the old selection
                    // type is ROOM.
                    if (old_type == YG_TYPE.ROOM) {
                        enterView1.doEnterRoomExpansionView();
                        enterView2.doEnterRoomEditView();
                    } else {
                        enterView1.hide();
                        enterView2.hide();
                    }
                    break;
                case SKETCH_VIEW:
                    action.doFinish();
                    label.setText(idraw.instance.mParams);
                    enterView1.hide();
                    enterView2.hide();
                    order.setVisibility(View.GONE);
                    break;

                case ROOM_EDIT_VIEW:
                    action.doFinish();
                    label.setText(idraw.instance.mParams);
                    enterView1.hide();
                    // Leaving room edit offers entry to expansion, and leaving expansion offers
                    // entry to edit.
                    enterView2.doEnterRoomExpansionView();
                    break;

                case ROOM_EXPANSION_VIEW:
                    action.doFinish();
                    label.setText(idraw.instance.mParams);
                    enterView1.hide();
                    enterView2.doEnterRoomEditView();
                    break;

                case ROTATION_VIEW:
                    action.doFinish();
                    label.setText(idraw.instance.mFloor);
                    enterView1.hide();
                    enterView2.hide();
                    break;
                case ROOM_PARTITION_VIEW:
                    action.doFinish();
                    label.setText(idraw.instance.mParams);
                    enterView1.hide();
                    enterView2.hide();
                    break;
                default:
                    break;
            }
        } else {
            // When the mode is unchanged, only observation refreshes its entry buttons for the
            // selection type.
            switch (old_view) {
                case OBSERVATION_VIEW:
                    if (old_type == YG_TYPE.ROOM) {
                        enterView1.doEnterRoomExpansionView();
                        enterView2.doEnterRoomEditView();
                    } else {
                        enterView1.hide();
                        enterView2.hide();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}

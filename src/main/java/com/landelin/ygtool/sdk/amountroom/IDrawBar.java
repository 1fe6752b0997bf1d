/*
 * Holds the drawing screen's toolbar: an action button, a text label, two entry buttons and a help
 * button. These are reconfigured whenever the view mode or selection type changes. makeButtons
 * must run before UpdateBar, which uses the fields it fills. UpdateBar compares the current mode
 * with the mode already shown; on a change it resets the action, label and entries for the new
 * mode, and within observation mode it only refreshes the room entries for the selection type.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.view.View;

public class IDrawBar {

    BarButton action;                // 操作
    BarText label;                    // 说明
    BarButton enterView1;            // 定制功能
    BarButton enterView2;            // 定制功能
    BarHelp help;                    // 帮助

    void makeButtons(Context context) {
        action = new BarButton(context);
        label = new BarText(context);
        // The label starts with the floor text, and both entry buttons start hidden until
        // UpdateBar shows them for a selected room.
        label.setText(idraw.instance.mFloor);
        enterView1 = new BarButton(context);
        enterView2 = new BarButton(context);
        help = new BarHelp(context);
        help.setText("？");
        enterView1.hide();
        enterView2.hide();
    }

    void UpdateBar(YG_VIEWMODE mode, YG_TYPE type,
                   YG_VIEWMODE shown_mode, YG_TYPE shown_type,
                   IDrawOrder order, IDrawInput input) {
        // Branches on the current mode. shown_mode, the mode the bar showed before, is only
        // checked for the return from sketch to observation.
        if (mode != shown_mode) {
            // Observation gets the back button and the floor text. Every other mode handled here
            // gets the finish button, with the engine's params text in all of them except
            // rotation.
            switch (mode) {
                case OBSERVATION_VIEW:
                    // The order panel, hidden in sketch, is shown again only on the return from
                    // sketch to observation.
                    if (shown_mode == YG_VIEWMODE.SKETCH_VIEW) {
                        order.setVisibility(View.VISIBLE);
                    }
                    action.doReturn();
                    label.setText(idraw.instance.mFloor);
                    // The room expansion and edit entries are offered only when the selection
                    // type is ROOM.
                    if (type == YG_TYPE.ROOM) {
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
                    // GONE rather than INVISIBLE, so the order panel takes no layout space while
                    // sketching.
                    order.setVisibility(View.GONE);
                    break;

                case ROOM_EDIT_VIEW:
                    action.doFinish();
                    label.setText(idraw.instance.mParams);
                    enterView1.hide();
                    // Room edit offers entry to expansion, and expansion offers entry to edit.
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
                // Modes not listed leave the bar unchanged.
                default:
                    break;
            }
        } else {
            // With the mode unchanged, only the observation entries can change, because the
            // selection type can change without a mode change; selecting a room while staying in
            // observation shows both entries.
            switch (mode) {
                case OBSERVATION_VIEW:
                    if (type == YG_TYPE.ROOM) {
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

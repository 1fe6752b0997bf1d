/*
 * Pairs each engine command with an icon as well as a label. The addCommand, doSwitchActivity and
 * doCallActivity overloads set the image first and then hand off to the superclass versions, which
 * set the text, the command and the click listener. Lock and unlock share the FixWall command, and
 * the cancel and finish buttons both send Quit and differ only in the payload "0" or "1".
 */
package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;

public class IDrawCommandButton extends ImageTextButton
{
    IDrawCommandButton(Context context)
    {
        super(context);
    }

    void addCommand(String text, Integer image, String command, String json)
    {
        setImage(image);
        super.addCommand(text, command, json);
    }

    void doRotateFloor(){addCommand("旋转地板", R.drawable.ic_room_rotating_floor, "EnterRotationView", "");}

    void doDelete(){addCommand("删除", R.drawable.ic_room_delete, "RemoveSelection", "");}

    void doInsertCorner(){addCommand("添加拐角", R.drawable.ic_room_add_corner, "InsertCorner", "");}

    void doPartitionRoom(){addCommand("分割房间", R.drawable.ic_room_partition_room, "PartitionRoom", "");}

    void doCombineRoom(){addCommand("合并房间", R.drawable.ic_room_combine_room, "CombineRoom", "");}

    void doCopy(){addCommand("复制", R.drawable.ic_room_copy, "CopySelection", "");}

    /**
     * The measure entries only hide the button and set no label, command or listener.
     */
    void doMeasureRoom(){hide();}

    void doMeasureBlock(){hide();}

    /**
     * Lock and unlock send the same command with no payload and differ only in label and icon.
     */
    void doLockRoom(){addCommand("锁定墙壁", R.drawable.ic_room_lock_wall, "FixWall", "");}

    void doUnlockRoom(){addCommand("解锁墙壁", R.drawable.ic_room_un_lock_wall, "FixWall", "");}

    /**
     * addCommand ends with show(), so hide() is called after it to keep the button hidden.
     */
    void doTypeDoor(){addCommand("门的类型", R.drawable.ic_room_door_type,"", "");hide();}

    void doRotateDoor(){addCommand("旋转门", R.drawable.ic_room_rotate_door,"RotateDoor", "");}

    void doTypeWindow(){addCommand("窗户的类型", R.drawable.ic_room_window_type,"", "");hide();}

    void doRenewEdge(){addCommand("恢复墙壁", R.drawable.ic_room_restore_walls, "RenewEdge", "");}

    void doInsertObject() {
        // Opens an IDrawActivity screen instead of sending an engine command. The command string
        // must match one of the names checked in the doCallActivity click handler.
        doCallActivity("插入对象", R.drawable.ic_room_add_components, "CallInsertObjectActivity");
    }

    void doInsertRoom() {
        doCallActivity("添加房间", R.drawable.ic_room_add_room, "CallInsertRoomActivity");
    }

    void doEdit() {
        doCallActivity("编辑", R.drawable.ic_room_edit, "CallEditSelectionActivity");
    }

    void doMakeStatistics() {
        doCallActivity("材料统计", R.drawable.ic_room_materia_count, "CallMakeStatisticsActivity");
    }

    void doSwitchActivity(String text, int image, Class<?> cls, int enter_anim, int leave_anim)
    {
        setImage(image);
        super.doSwitchActivity(text, cls, enter_anim, leave_anim);
    }

    void doCallActivity(String text,int image, String command)
    {
        setImage(image);
        super.doCallActivity(text, command);
    }
    @Override
    void doEnterRoomEditView(){addCommand("取消", R.drawable.ic_room_edit, "EnterRoomEditView", "0");}

    /**
     * The payload "0" here against "1" in doFinish is the only difference between the cancel and
     * finish buttons.
     */
    void doCancel(){addCommand("取消", R.drawable.ic_room_edit, "Quit", "0");}

    @Override
    void doFinish(){addCommand("完成", R.drawable.ic_room_edit, "Quit", "1");}

    void doInsertEndpoint(){addCommand("插入尾点", R.drawable.ic_room_edit, "StepForward", "");}
}

/*
 * Builds a six-slot bottom toolbar for the room measuring screen. Which slots show, and what they
 * show, depends on the renderer's view mode and the kind of item selected. The constructor looks
 * up the YgView and the six button views in the host activity's layout and registers itself as
 * their single click listener. Callers pass the current mode, selection type and two flags to
 * UpdateButtons, which gives each slot an icon, a label and a CLICK_TYPE tag, or hides it. onClick
 * reads that tag back and either opens another screen for a result or queues a text command to
 * yv_view's renderer followed by a redraw request.
 */
package com.landelin.ygtool.activity.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseActivity;
import com.landelin.ygtool.sdk.amountroom.YgView;
import com.landelin.ygtool.sdk.amountroom.YgViewRender;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.views.NewUI.AddComponentActivity;
import com.landelin.ygtool.views.NewUI.EditComponentActivity;
import com.landelin.ygtool.views.NewUI.SelectComponentActivity;
import com.landelin.ygtool.views.NewUI.SelectMaterialActivity;
import com.landelin.ygtool.views.NewUI.SelectPipeLineActivity;
import com.landelin.ygtool.views.NewUI.SelectRoomTypeActivity;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * Holds no selection state of its own: what a click does is decided only by the tag that the last
 * UpdateButtons call stored on the clicked view.
 */
public class MeasureRoomToolBottomBar implements View.OnClickListener {


    /**
     * Tag values stored on button views by showButton and matched in onClick; each must stay
     * distinct, or two actions would share a switch case.
     */
    private static final int CLICK_TYPE_ADD_COMPONENTS = 1;//添加组件
    private static final int CLICK_TYPE_SELECT_COMPONENT = 2;//选择组件
    private static final int CLICK_TYPE_ROTATING_FLOOR = 3;//旋转楼层
    private static final int CLICK_TYPE_ADD_ROOM = 4;//新增房间
    private static final int CLICK_TYPE_COPY = 5;  //复制
    private static final int CLICK_TYPE_EDIT = 6;   //编辑
    private static final int CLICK_TYPE_DELETE = 7;    //删除
    private static final int CLICK_TYPE_COMBINE_ROOM = 8;//合并房间
    private static final int CLICK_TYPE_ADD_CORNER = 9;   //添加拐角
    private static final int CLICK_TYPE_PARTITION_ROOM = 10;   //分割房间
    private static final int CLICK_TYPE_UN_LOCK_WALL = 11;   //解锁墙壁
    private static final int CLICK_TYPE_LOCK_WALL = 12;   //锁定墙壁
    private static final int CLICK_TYPE_RESTORE_WALLS = 13; //恢复墙壁
    private static final int CLICK_TYPE_WINDOW_TYPE = 14; //窗类型
    private static final int CLICK_TYPE_ROTATE_DOOR = 15;  //旋转门
    private static final int CLICK_TYPE_DOOR_TYPE = 16;  //门类型
    private static final int CLICK_TYPE_MATERIAL_SELECTION = 17;  //选择材料
    private static final int CLICK_TYPE_ADD_PIPELINE = 18;  //管线
    private static final int CLICK_TYPE_MATERIA_COUNT = 19;  //材料统计


    /**
     * Host screen; used both to find views in its layout and to start other screens and show
     * toasts.
     */
    private BaseActivity mActivity;
    /**
     * Measuring view; every command below is sent through its render object inside a runnable
     * passed to queueEvent.
     */
    private YgView yv_view;
    /**
     * Six slots, numbered left to right as in the layout ids iv_img1..6, tv_name1..6 and
     * ll_btn1..6.
     */
    private BottomButton mBtn1;
    private BottomButton mBtn2;
    private BottomButton mBtn3;
    private BottomButton mBtn4;
    private BottomButton mBtn5;
    private BottomButton mBtn6;

    /**
     * Views are looked up immediately, so the activity must already have its content view set when
     * this is constructed, or every lookup comes back empty.
     */
    public MeasureRoomToolBottomBar(BaseActivity mActivity) {
        this.mActivity = mActivity;
        findById();
        initView();
    }

    /**
     * Each slot pairs an icon, a label and the clickable container; the casts fail at runtime if
     * the layout ids refer to other view classes.
     */
    private void findById() {
        this.yv_view = findView(R.id.yv_view);
        mBtn1 = new BottomButton((ImageView) findView(R.id.iv_img1), (TextView) findView(R.id.tv_name1),
                findView(R.id.ll_btn1));
        mBtn2 = new BottomButton((ImageView) findView(R.id.iv_img2), (TextView) findView(R.id.tv_name2),
               findView(R.id.ll_btn2));
        mBtn3 = new BottomButton((ImageView) findView(R.id.iv_img3), (TextView) findView(R.id.tv_name3),
                findView(R.id.ll_btn3));
        mBtn4 = new BottomButton((ImageView) findView(R.id.iv_img4), (TextView) findView(R.id.tv_name4),
                findView(R.id.ll_btn4));
        mBtn5 = new BottomButton((ImageView) findView(R.id.iv_img5), (TextView) findView(R.id.tv_name5),
                findView(R.id.ll_btn5));
        mBtn6 = new BottomButton((ImageView) findView(R.id.iv_img6), (TextView) findView(R.id.tv_name6),
                findView(R.id.ll_btn6));
    }

    /**
     * Listeners go on the containers, not on the icon or text, so onClick receives the view that
     * showButton tagged.
     */
    private void initView() {
        mBtn1.mView.setOnClickListener(this);
        mBtn2.mView.setOnClickListener(this);
        mBtn3.mView.setOnClickListener(this);
        mBtn4.mView.setOnClickListener(this);
        mBtn5.mView.setOnClickListener(this);
        mBtn6.mView.setOnClickListener(this);
    }

    /**
     * Unchecked generic cast: the caller's target type decides T, so a wrong type shows up as a
     * ClassCastException at the assignment, not here.
     */
    protected <T extends View> T findView(int id) {
        return (T) mActivity.findViewById(id);
    }

    /**
     * Plain holder for one slot's three views; it has no behaviour beyond grouping them.
     */
    private class BottomButton {
        public BottomButton(ImageView mIvPhoto, TextView mTvName, View mView) {
            this.mIvPhoto = mIvPhoto;
            this.mTvName = mTvName;
            this.mView = mView;
        }

        private ImageView mIvPhoto;
        private TextView mTvName;
        private View mView;
    }

    /**
     * Fills and shows one slot. The tag written here is the only thing onClick uses to decide the
     * action.
     */
    private void showButton(BottomButton btnBottom, int resource, String name, int clickType) {
        // -1 means no icon: the image is made fully transparent instead of being replaced.
        if (resource == -1) {
            btnBottom.mIvPhoto.setImageAlpha(0);
        } else {
            btnBottom.mIvPhoto.setImageResource(resource);
        }
        btnBottom.mTvName.setText(name);
        // Visibility is set on every show, since an earlier hideButton may have made the slot
        // invisible.
        btnBottom.mView.setVisibility(View.VISIBLE);
        // clickType is boxed to an Integer here; onClick unboxes it with an int cast.
        btnBottom.mView.setTag(clickType);
    }

    /**
     * INVISIBLE keeps the slot's space in the layout, so the other buttons do not shift. The old
     * tag stays on the view, but an invisible view gets no clicks.
     */
    private void hideButton(BottomButton btnBottom) {
        btnBottom.mView.setVisibility(View.INVISIBLE);
    }

    /**
     * Overload for callers holding raw enum ordinals. For example, viewMode 1 selects the second
     * YG_VIEWMODE constant; an index outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    void UpdateButtons(int viewMode, int type, boolean hasYProfileAsDatum, boolean isUpperFloor) {
        UpdateButtons(YgViewRender.YG_VIEWMODE.values()[viewMode], YgViewRender.YG_TYPE.values()[type], hasYProfileAsDatum, isUpperFloor);
    }

    /**
     * Dispatches to one layout routine per view mode. Each routine sets or hides all six slots, so
     * a call fully replaces the previous bar.
     */
    void UpdateButtons(YgViewRender.YG_VIEWMODE mode, YgViewRender.YG_TYPE type, boolean hasYProfileAsDatum, boolean isUpperFloor) {
        // When this flag is set the bar is left exactly as the last call left it; no slot is shown
        // or hidden.
        if (hasYProfileAsDatum)
            return;
        // No default branch: a mode not listed here also leaves the buttons unchanged.
        switch (mode) {
            case OBSERVATION_VIEW:
                UpdateButtons_InObservationView(type);
                break;
            case ROOM_EDIT_VIEW:
                UpdateButtons_InRoomEditView(type, isUpperFloor);
                break;
            case ROOM_EXPANSION_VIEW:
                UpdateButtons_InRoomExpansionView(type);
                break;
            case ROTATION_VIEW:
                UpdateButtons_InRotationView(type);
                break;

        }
    }

    /**
     * Observation mode. Slot 1 always offers adding components, and slot 6 always offers adding a
     * room.
     */
    void UpdateButtons_InObservationView(YgViewRender.YG_TYPE type) {
        switch (type) {
            // Nothing selected: slots 2 to 4 are hidden and slot 5 offers rotation.
            case NONE:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                hideButton(mBtn2);
                hideButton(mBtn3);
                hideButton(mBtn4);
                showButton(mBtn5, R.drawable.ic_room_rotating_floor, "旋转房间",
                        CLICK_TYPE_ROTATING_FLOOR);
                showButton(mBtn6, R.drawable.ic_room_add_room, "新增房间",
                        CLICK_TYPE_ADD_ROOM); //新增房间
                break;
            case ROOM:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                showButton(mBtn2, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn3, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn4, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                showButton(mBtn5, R.drawable.ic_room_combine_room, "合并房间",
                        CLICK_TYPE_COMBINE_ROOM);
                showButton(mBtn6, R.drawable.ic_room_add_room, "新增房间",
                        CLICK_TYPE_ADD_ROOM);
                break;
            // Any other selection: copy, edit and delete are shown, and slot 5 is hidden.
            default:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                hideButton(mBtn5);
                showButton(mBtn2, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn3, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn4, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                showButton(mBtn6, R.drawable.ic_room_add_room, "新增房间",
                        CLICK_TYPE_ADD_ROOM);
                break;
        }
    }

    /**
     * Room edit mode. The selection type chooses between wall, corner and component actions, and a
     * dimension selection opens a length dialog.
     */
    void UpdateButtons_InRoomEditView(YgViewRender.YG_TYPE type, boolean isUpperFloor) {
        switch (type) {
            case NONE:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                showButton(mBtn2, R.drawable.ic_room_add_corner, "添加拐角",
                        CLICK_TYPE_ADD_CORNER);
                showButton(mBtn3, R.drawable.ic_room_partition_room, "分割房间",
                        CLICK_TYPE_PARTITION_ROOM);
                hideButton(mBtn4);
                hideButton(mBtn5);
                // isUpperFloor picks which label and icon slot 6 shows; both tags reach onClick.
                if (!isUpperFloor) {
                    showButton(mBtn6, R.drawable.ic_room_lock_wall, "锁定墙壁",
                            CLICK_TYPE_LOCK_WALL);
                } else {
                    showButton(mBtn6, R.drawable.ic_room_un_lock_wall, "解锁墙壁",
                            CLICK_TYPE_UN_LOCK_WALL);
                }
                break;
            case DOOR:
                showButton(mBtn1, R.drawable.ic_room_rotate_door, "旋转门",
                        CLICK_TYPE_ROTATE_DOOR);
                hideButton(mBtn2);
                hideButton(mBtn3);
                showButton(mBtn4, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn5, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
            case WINDOW:
                hideButton(mBtn1);
                hideButton(mBtn2);
                hideButton(mBtn3);
                showButton(mBtn4, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn5, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
            case VERTEX:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                hideButton(mBtn2);
                hideButton(mBtn3);
                hideButton(mBtn4);
                hideButton(mBtn5);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
            case EDGE:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                showButton(mBtn2, R.drawable.ic_room_add_corner, "添加拐角",
                        CLICK_TYPE_ADD_CORNER);
                showButton(mBtn3, R.drawable.ic_room_partition_room, "分割房间",
                        CLICK_TYPE_PARTITION_ROOM);
                hideButton(mBtn4);
                showButton(mBtn5, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
            case NULL_EDGE:
                showButton(mBtn1, R.drawable.ic_room_restore_walls, "恢复墙壁",
                        CLICK_TYPE_RESTORE_WALLS);
                hideButton(mBtn2);
                hideButton(mBtn3);
                hideButton(mBtn4);
                hideButton(mBtn5);
                hideButton(mBtn6);
                break;
            // A dimension selection hides the whole bar and asks for a new length in a dialog
            // instead.
            case DIMENSION:
                hideButton(mBtn1);
                hideButton(mBtn2);
                hideButton(mBtn3);
                hideButton(mBtn4);
                hideButton(mBtn5);
                hideButton(mBtn6);
                // A fresh input field and dialog are built on each such call, so repeated calls
                // open repeated dialogs.
                final EditText inputServer = new EditText(mActivity);
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                // Cancel sends Quit with an empty argument, which lets the renderer leave the
                // dimension editing it started.
                builder.setView(inputServer).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Commands go through queueEvent rather than being called from the
                        // dialog's click handler directly. requestRender follows each one so the
                        // result is drawn.
                        yv_view.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                yv_view.render.ygCmd("Quit", "");
                                yv_view.requestRender();
                            }
                        });

                    }
                });
                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Text is trimmed first, so " 2.5 " is accepted as 2.5.
                        final String length = inputServer.getText().toString().trim();
                        // Only a JSON-style number passes: "2.5", "-3e2" and "0.75" pass, while
                        // "007", ".5", "1,5" and "" fail. On failure the dialog closes and no
                        // command is sent, not even Quit.
                        if (!length.matches("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?")) {
                            return;
                        }
                        yv_view.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                // The validated text is placed unquoted, so "2.5" yields
                                // {"length":2.5}. The regex check above is what keeps this string
                                // valid JSON.
                                yv_view.render.ygCmd("SetSelection", "{\"length\":" + length + "}");
                                yv_view.requestRender();
                            }
                        });
                    }
                });

                // builder.show() returns at once. The bar stays hidden until a later UpdateButtons
                // call.
                builder.show();
                break;
            default:
                showButton(mBtn1, R.drawable.ic_room_add_components, "添加组件",
                        CLICK_TYPE_ADD_COMPONENTS);
                hideButton(mBtn2);
                hideButton(mBtn3);
                showButton(mBtn4, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn5, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
        }
    }

    /**
     * Expansion mode. With nothing selected, slots 1 and 2 open the component and material
     * pickers. A BOX selection and any other selection get the same copy, edit and delete slots.
     */
    void UpdateButtons_InRoomExpansionView(YgViewRender.YG_TYPE type) {
        switch (type) {
            case NONE:
                showButton(mBtn1, R.drawable.ic_room_select_component, "选择组件",
                        CLICK_TYPE_SELECT_COMPONENT);
                showButton(mBtn2, R.drawable.ic_room_material_selection, "选择材料",
                        CLICK_TYPE_MATERIAL_SELECTION);
                hideButton(mBtn3);
                hideButton(mBtn4);
                hideButton(mBtn5);
                hideButton(mBtn6);
                break;
            case BOX:
                hideButton(mBtn1);
                hideButton(mBtn2);
                hideButton(mBtn3);
                showButton(mBtn4, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn5, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
            default:
                hideButton(mBtn1);
                hideButton(mBtn2);
                hideButton(mBtn3);
                showButton(mBtn4, R.drawable.ic_room_copy, "复制",
                        CLICK_TYPE_COPY);
                showButton(mBtn5, R.drawable.ic_room_edit, "编辑",
                        CLICK_TYPE_EDIT);
                showButton(mBtn6, R.drawable.ic_room_delete, "删除",
                        CLICK_TYPE_DELETE);
                break;
        }
    }

    /**
     * Rotation mode ignores the selection type: it always shows material statistics and floor
     * rotation, and hides the rest.
     */
    void UpdateButtons_InRotationView(YgViewRender.YG_TYPE type) {
        showButton(mBtn1, R.drawable.ic_room_materia_count, "材料统计",
                CLICK_TYPE_MATERIA_COUNT);
        showButton(mBtn2, R.drawable.ic_room_rotating_floor, "旋转楼层",
                CLICK_TYPE_ROTATING_FLOOR);
        hideButton(mBtn3);
        hideButton(mBtn4);
        hideButton(mBtn5);
        hideButton(mBtn6);
    }

    //每个右下角按钮的功能都应该放在此处
    @Override
    public void onClick(View view) {
        // Slots that were never passed to showButton carry no tag, so a click on them does
        // nothing.
        if (view.getTag() == null) {
            return;
        }
        // Unboxes the Integer set by showButton. A tag not matched by any case below is ignored.
        int tag = (int) view.getTag();
        switch (tag) {
            case CLICK_TYPE_ADD_COMPONENTS:
                // Screens opened this way return through the activity's onActivityResult with the
                // given request code, so that code must match what the activity handles.
                mActivity.startActivityForResult(AddComponentActivity.class, null, BaseActivity.REQUEST_CODE_ADD_COMPONENT);
                break;
            case CLICK_TYPE_SELECT_COMPONENT:
                mActivity.startActivityForResult(SelectComponentActivity.class, null, BaseActivity.REQUEST_CODE_SELECT_COMPONENT);
                break;
            case CLICK_TYPE_ROTATING_FLOOR:
                // Shared by the observation and rotation layouts; in both it sends
                // EnterRotationView.
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("EnterRotationView");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_ADD_ROOM:
                mActivity.startActivityForResult(SelectRoomTypeActivity.class, null, BaseActivity.REQUEST_CODE_SELECT_ROOM_TYPE);
                break;
            case CLICK_TYPE_COPY:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("CopySelection");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_EDIT:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Read inside the queued runnable, so the selection is the one the
                        // renderer holds when the event runs. The same runnable then starts the
                        // edit screen.
                        String data = yv_view.render.ygGetSelected();
                        Logger.logErrorMessage("ygGetSelected", data);
                        // The renderer's JSON for the selection is parsed into an untyped HashMap.
                        // Gson turns JSON numbers into Double, and that map is the edit screen's
                        // input.
                        HashMap componentClass = new Gson().fromJson(data, HashMap.class);
                        mActivity.startActivityForResult(EditComponentActivity.class, componentClass, BaseActivity.REQUEST_CODE_EDIT_COMPONENT);
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_DELETE:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("RemoveSelection");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_COMBINE_ROOM:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("CombineRoom");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_ADD_CORNER:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("InsertCorner");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_PARTITION_ROOM:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("PartitionRoom");
                        yv_view.requestRender();
                    }
                });
                break;
            // Both wall-lock slots send the same FixWall command; only the label and icon shown in
            // slot 6 differ.
            case CLICK_TYPE_UN_LOCK_WALL:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("FixWall");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_LOCK_WALL:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("FixWall");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_RESTORE_WALLS:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("RenewEdge");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_ROTATE_DOOR:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("RotateDoor");
                        yv_view.requestRender();
                    }
                });
                break;
            case CLICK_TYPE_MATERIAL_SELECTION:
                mActivity.startActivityForResult(SelectMaterialActivity.class, null, BaseActivity.REQUEST_CODE_SELECT_MATERIAL);
                break;
            case CLICK_TYPE_ADD_PIPELINE:
                mActivity.startActivityForResult(SelectPipeLineActivity.class, null, BaseActivity.REQUEST_CODE_SELECT_PIPE_LINE);
                break;
            case CLICK_TYPE_MATERIA_COUNT:
                // The login check runs before anything is queued. With no user, only a toast is
                // shown and the renderer is not touched.
                if (BaseActivity.getNowUser() == null) {
                    mActivity.showToast("您还未登录，请先登录");
                } else {
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            // The statistics command fills the renderer's JSON buffer, so
                            // ygGetJsonBuffer must be read after it, inside the same runnable.
                            yv_view.render.ygCmd("GetAllRoomsStatistics");
                            String sendData = yv_view.render.ygGetJsonBuffer();
                            // Every "-" becomes "_", then an underscore right after a quote goes
                            // back to "-". For example, "a-b":"-5" becomes "a_b":"-5", because the
                            // value's leading "-" is restored by the second replace.
                            sendData = sendData.replace("-", "_").replace("\"_", "\"-");
                            Logger.logErrorMessage("材料统计", sendData);
                            // The rewritten JSON text is passed whole to the statistics screen.
                            // requestRender runs after the start request has been made.
                            mActivity.startActivity(MaterialStatisticsActivity.class, sendData);
                            yv_view.requestRender();
                        }
                    });
                }
                break;
        }
    }
}

/*
 * Hosts the room drawing fragment and turns toolbar taps and child-activity results into commands
 * for its render object. Each command is wrapped in a Runnable and passed to the view's
 * queueEvent, so the render call goes through the view's own queue instead of running directly in
 * the click handler. A mode field decides what the title bar's right button does: in mode 0 it
 * opens the expanded view for the room, in the other modes it sends FINISH and returns to mode 0.
 * updateFinishButton must follow every change of mode so the button text matches the action.
 */
package com.landelin.ygtool.views.NewUI;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.sdk.amountroom.YgViewRender;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.widgets.CommonTitleBar;

import java.util.HashMap;

public class EditRoomActivity extends BaseProtocolActivity implements View.OnClickListener {

    private String roomName;
    private com.landelin.ygtool.views.NewUI.YgViewFragment roomFragment;
    // 0 is the default mode; the other modes show "完成" on the title bar
    private int mode = 0;

    public EditRoomActivity() {
        super(R.layout.activity_editroom);
    }


    @Override
    public void getIntentData() {
        // The room name comes from the "data" extra and replaces the default title when present.
        roomName = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        super.findIds();
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("卧室");
        if (roomName != null) {
            mTitle.setTitle(roomName);
        }
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Modes 1 and 2 send the same FINISH command and both reset the mode to 0.
                switch (mode) {
                    case 0:
                        startActivity(LedgementActivity.class, roomName);
                        break;
                    case 1:
                        Logger.logErrorMessage("mTitle.getRightText()", "完成");
                        roomFragment.ygView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.FINISH.name());
                            }
                        });
                        mode = 0;
                        updateFinishButton();
                        break;
                    case 2:
                        Logger.logErrorMessage("mTitle.getRightText()", "完成");
                        roomFragment.ygView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.FINISH.name());
                            }
                        });
                        mode = 0;
                        updateFinishButton();
                        break;
                    default:
                        break;
                }
            }
        });
        updateFinishButton();
        // The fragment is created here, after the click listener is set up; the click handlers
        // read roomFragment.ygView, so they rely on the fragment's view existing by the time the
        // user taps.
        roomFragment = new com.landelin.ygtool.views.NewUI.YgViewFragment();
        showFragment(roomFragment);
    }

    /**
     * Keeps the right button text in step with mode: "展开图" for mode 0 and "完成" for modes 1 and 2;
     * any other value leaves the text unchanged.
     */
    private void updateFinishButton() {
        switch (mode) {
            case 0:
                mTitle.setRightText("展开图");
                break;
            case 1:
                mTitle.setRightText("完成");
                break;
            case 2:
                mTitle.setRightText("完成");
                break;
            default:
                break;
        }
    }

    @Override
    public void initViews() {
        // Every button in this screen shares the single onClick below, which switches on the view
        // id.
        findViewById(R.id.tv_addcomponent).setOnClickListener(this);
        findViewById(R.id.tv_addcorner).setOnClickListener(this);
        findViewById(R.id.tv_editor).setOnClickListener(this);
        findViewById(R.id.tv_delete).setOnClickListener(this);
        findViewById(R.id.mt_back).setOnClickListener(this);
    }

    @Override
    public void onTaskSuccess(BaseModel result) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addcomponent:
                // a room has to be selected before a component can be added
                if (roomFragment.ygView.currentMode == 0) {
                    showToast("请先双击选中一个房间");
                    return;
                }
                startActivityForResult(AddComponentActivity.class, null, REQUEST_CODE_ADD_COMPONENT);
                break;

            case R.id.tv_delete:
                roomFragment.ygView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // Removes whatever is currently selected in the drawing; no confirmation
                        // is asked.
                        roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.REMOVE_SELECTION.name());
                    }
                });
                break;
            case R.id.mt_back:
                // This button only shows a toast and sends no command to the drawing.
                Toast.makeText(this, "复原", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_addcorner:
                roomFragment.ygView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.INSERT_CORNER.name());
                    }
                });
                break;
            case R.id.tv_editor:
                // Room editing switches to mode 2 first, so the right button shows "完成" and a tap
                // on it sends FINISH.
                mode = 2;
                updateFinishButton();
                roomFragment.ygView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.INSERT_ROOM.name());
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fl_content, fragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled child screen, send no command.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_COMPONENT:
                    Logger.logErrorMessage("onActivityResult", "REQUEST_CODE_ADD_COMPONENT");
                    // The child returns its component map under "data"; its "type" picks the
                    // command, for example "门" gives INSERT_DOOR and "窗" gives INSERT_WINDOW.
                    HashMap<String, Object> res = (HashMap) data.getSerializableExtra("data");
                    if ("门".equals(res.get("type"))) {
                        roomFragment.ygView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.INSERT_DOOR.name());
                            }
                        });
                        return;
                    } else if ("窗".equals(res.get("type"))) {
                        roomFragment.ygView.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.INSERT_WINDOW.name());
                            }
                        });
                        return;
                    }
                    // Any other type, including a missing one, is inserted as a generic block.
                    roomFragment.ygView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            roomFragment.ygView.render.ygCmd(YgViewRender.YG_COMMAND.INSERT_BLOCK.name());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}

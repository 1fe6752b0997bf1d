/*
 * Hosts an interactive room-measurement editor: a YgView renderer draws and edits the room, this
 * activity sends it string commands and reacts to its YgCallback notifications. initViews starts
 * one of two paths: an existing record is fetched through ProtocolBill and passed to ygLoad in
 * onTaskSuccess, while a new record first opens SelectRoomTypeActivity and inserts a default room
 * once a name returns. Renderer callbacks store mode, type and pick flags in shared fields and
 * post message 1 to handler, whose changeButton refreshes the bottom bar, the title button and the
 * length editor. Saving calls ygSave and sets isTakePicture, then ygSaveImageCallback uploads the
 * saved string, and onTaskSuccess handles the "rq_set_room" reply.
 */
package com.landelin.ygtool.activity.measure;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.BaseProtocolActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.storage.StoragePaths;
import com.landelin.ygtool.util.HttpUtil;
import com.landelin.ygtool.util.KeyboardUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.ToastUtils;
import com.landelin.ygtool.sdk.amountroom.YgCallback;
import com.landelin.ygtool.sdk.amountroom.YgView;
import com.landelin.ygtool.sdk.amountroom.YgViewRender;
import com.landelin.ygtool.sdk.net.BaseModel;
import com.landelin.ygtool.views.Model.HistoryOfRoom;
import com.landelin.ygtool.views.NewUI.SelectRoomTypeActivity;
import com.landelin.ygtool.widgets.CommonTitleBar;
import com.google.gson.Gson;

import java.io.File;
import java.util.HashMap;

/**
 * Implements OnClickListener for the undo, redo and edit buttons, and YgCallback so the renderer
 * can report selection, block requests, images, counters, undo state and message boxes.
 */
public class MeasureRoomToolActivity extends BaseProtocolActivity implements View.OnClickListener, YgCallback {

    private final static String TAG = "MeasureRoomToolActivity";

    /**
     * Arguments of the latest ygStartCounterCallback; the repeating runnable decrements mCounts in
     * place, so a new callback overwrites the count a running one is using.
     */
    private String mCommand;
    private int mCounts;
    private int mFrequency;
    private Handler mHandler;
    /**
     * Lock flag from the last ygPickCallback, forwarded to bottomBar.UpdateButtons.
     */
    private boolean currentWallLocks;
    private MeasureRoomToolBottomBar bottomBar;
    private YgView yv_view;
    /**
     * Holds a YG_VIEWMODE ordinal; changeButton switches on the literals 0, 1 and 2, so those
     * cases depend on the enum keeping that order.
     */
    public volatile int currentMode = YgViewRender.YG_VIEWMODE.ROTATION_VIEW.ordinal();
    /**
     * A YG_TYPE ordinal of the current selection; it starts at 0, the same value changeButton
     * receives on its first run from initViews.
     */
    public volatile int currentType = 0;
    public volatile boolean currentPicks = false;
    /**
     * Serialized drawing from ygSave, kept until ygSaveImageCallback sends it to saveRoomRecord.
     */
    private String saveStr = "";
    /**
     * Selection JSON from ygGetSelected, overwritten by both changeButton and the btn_edit
     * handler.
     */
    private String componentStr = "";
    /**
     * Shared buffer for JSON handed to queued runnables; onTaskSuccess, onActivityResult and
     * loadBlock all write it, and each consumer sets it to null once the renderer has taken it.
     */
    private String json;
    /**
     * Name returned by SelectRoomTypeActivity; stays empty until that result arrives and is then
     * spliced into the default room JSON.
     */
    private String roomName = "";
    /**
     * Message 1 refreshes the controls through changeButton; message 2 inserts the default room
     * for a new record.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    changeButton();
                    break;
                case 2:
                    // The default room is 2500 long, wide and high with thickness 125; roomName is
                    // concatenated straight into the JSON text before the Insert command.
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logErrorMessage("roomName", roomName);
                            String dfJson = "{\"type\":\"room\",\"name\": \"" + roomName + "\",\"length\": 2500,\"width\": 2500,\"thick\":125,\"height\": 2500,\"wireline-top\":1,\"waterpipe-top\":1,\"min-socket-bottom-height\":0}";
                            YgViewRender.ygCmd("Insert", dfJson);
                            yv_view.requestRender();
                        }
                    });
                    break;
            }
        }
    };
    /**
     * Last component returned by a child activity; loadBlock reads its "plan" and "elevation"
     * entries as download addresses.
     */
    private HashMap<String, String> componentMap;
    private HistoryOfRoom hor;
    private TextView tv_undo;
    private TextView tv_redo;
    private View ll_edit;
    private View btn_edit;
    private TextView tv_edit_name;
    private EditText tv_edit;
    private HashMap<String, String> componentTypeMap;
    /**
     * Once true, backing out of the plain view finishes at once instead of asking for a second
     * press.
     */
    private boolean hasSave = false;

    public MeasureRoomToolActivity() {
        super(R.layout.act_mesure_room_tool);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        // hor carries the record being edited; whether its getData is null decides in initViews
        // between loading and creating.
        componentTypeMap = (HashMap<String, String>) CacheUtil.get("key_component_type");
        hor = (HistoryOfRoom) getIntent().getSerializableExtra("data");
    }

    @Override
    public void findIds() {
        YgViewRender.__NeeLoad = true;
        mTitle = new CommonTitleBar(this);
        mTitle.setTitle("量房工具");
        mTitle.setRightText("保存");
        mTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right title button changes role with state: in a ROOM selection or the edit view it
        // enters the expansion view, in the expansion view it leaves it, and otherwise it saves if
        // the user type permits, matching the labels changeButton sets.
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentType == YgViewRender.YG_TYPE.ROOM.ordinal()) {
                    yv_view.render.ygCmd("EnterExpansionView");
                } else if (currentMode == YgViewRender.YG_VIEWMODE.ROOM_EDIT_VIEW.ordinal()) {
                    yv_view.render.ygCmd("EnterExpansionView");
                } else if (currentMode == YgViewRender.YG_VIEWMODE.ROOM_EXPANSION_VIEW.ordinal()) {
                    yv_view.render.ygCmd("LeaveExpansionView");
                } else if (getNowType() == USER_TYPE_OWNER || getNowType() == USER_TYPE_DESIGNER) {
                    // The save work runs inside a queued event, so the progress dialog is posted
                    // back with runOnUiThread; ygSave fills saveStr and isTakePicture plus a
                    // render request lead to ygSaveImageCallback, which performs the upload.
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            isControl.add(false);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog();
                                }
                            });
                            Logger.logErrorMessage("量房工具.ygSave", "");
                            saveStr = yv_view.render.ygSave();
                            Logger.logErrorMessage("量房工具.ygSave", saveStr);
                            yv_view.render.isTakePicture = true;
                            yv_view.requestRender();
                            hasSave = true;
                        }
                    });
                } else if (getNowType() == USER_TYPE_FOREMAN) {
                    // Foremen may save only records whose isProject flag is false; project
                    // drawings get a toast instead.
                    if (hor.isProject) {
                        showToast("项目图纸不能保存");
                    } else {
                        yv_view.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                isControl.add(false);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialog();
                                    }
                                });
                                Logger.logErrorMessage("量房工具.ygSave", "");
                                saveStr = yv_view.render.ygSave();
                                Logger.logErrorMessage("量房工具.ygSave", saveStr);
                                yv_view.render.isTakePicture = true;
                                yv_view.requestRender();
                            }
                        });
                        hasSave = true;
                    }
                } else {
                    showToast("只有业主和设计师能保存数据");
                }
                // Requests a render after every branch, including the ones that only show a toast.
                yv_view.requestRender();
            }
        });
        bottomBar = new MeasureRoomToolBottomBar(this);
        yv_view = (YgView) findViewById(R.id.yv_view);
        ll_edit = findViewById(R.id.ll_edit);
        tv_edit_name = (TextView) findViewById(R.id.tv_edit_name);
        tv_edit = (EditText) findViewById(R.id.tv_edit);

        btn_edit = findViewById(R.id.btn_edit);
        tv_undo = (TextView) findViewById(R.id.tv_undo);
        tv_redo = (TextView) findViewById(R.id.tv_redo);
    }

    @Override
    public void initViews() {
        // The renderer gets a back reference here and the callback at setCallback below, both
        // before any record is loaded.
        yv_view.render.activity = this;
        tv_undo.setOnClickListener(this);
        tv_redo.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        tv_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence cs, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                // Empty text is replaced by "0", so the field is never blank; setText fires this
                // watcher again, e.g. "05" becomes "5" and the second pass leaves it, "00" becomes
                // "0" and stops at length one, while "0.5" is kept because '.' sits at index 1.
                if (cs.toString().isEmpty()) {
                    tv_edit.setText("0");
                } else {
                    // Strip a leading zero unless the text is a decimal like "0."
                    if (cs.length() > 1 && cs.toString().indexOf(".") != 1 && cs.charAt(0) == '0') {
                        tv_edit.setText(cs.toString().substring(1, cs.length()));
                    }
                }
                // setText puts the cursor back at the start, so it is moved to the end after every
                // change to keep typing natural.
                tv_edit.setSelection(tv_edit.length());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Runs once with the initial ROTATION_VIEW mode and type 0 so the controls match before
        // the renderer reports anything.
        changeButton();
        yv_view.render.setCallback(this);
        Logger.logErrorMessage("MeasureRoomToolActivity", "init_end");
        // An existing record is requested from the server and loaded when onTaskSuccess receives
        // it; otherwise isNew is set so that cancelling the room-type screen closes this activity.
        if (hor.getData() != null) {
            isControl.add(false);
            showDialog();
            ProtocolBill.getInstance().getRoomRecordDetail(this, hor.getData());
        } else {
            isNew = true;
            startActivityForResult(SelectRoomTypeActivity.class, null, REQUEST_CODE_SELECT_ROOM_TYPE);
        }
    }

    /**
     * True only between opening the first room-type picker and getting its result; it selects the
     * delayed insert path and makes a cancel finish the activity.
     */
    private boolean isNew = false;

    @Override
    public void onTaskSuccess(BaseModel _model) {
        // The save reply carries the record id; storing it in hor makes later saves pass the same
        // id to saveRoomRecord. Every other reply is treated as room details.
        if ("rq_set_room".equals(_model.getRequestcode())) {
            hor.setRecord_id((String) _model.getResponse());
            showToast("保存成功");
            setResult(RESULT_OK);
        } else {
            json = _model.getResponseData();
            Logger.logErrorMessage("RQ_GET_ROOM_INFO", json);
            if (json != null && !json.isEmpty()) {
                Logger.logErrorMessage("RQ_GET_ROOM_INFO&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& 111", json);
                Logger.logErrorMessage("RQ_GET_ROOM_INFO&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& 222 22", json);
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logErrorMessage("RQ_GET_ROOM_INFO&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&  3333", json);

                        // ygLoad runs in the queued event, and json is cleared afterwards to mark
                        // it consumed.
                        yv_view.render.ygLoad(json);
                        Logger.logErrorMessage("RQ_GET_ROOM_INFO&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&  4444", json);
                        yv_view.requestRender();
                        json = null;
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // tv_finish and ll_delete are handled here, but initViews registers only tv_undo, tv_redo
        // and btn_edit.
        Logger.logErrorMessage("MeasureRoomToolActivity onClick ygPickCallback", "mode:" + currentMode + ",type:" + currentType + ";picks:" + currentPicks);
        switch (v.getId()) {
            case R.id.tv_finish:
                yv_view.render.ygCmd("LeaveExpansionView");
                yv_view.requestRender();
                break;
            case R.id.tv_undo:
                // Undo is sent only if the last ygUndoRedoChangedCallabck reported it available,
                // and redo below follows the same rule.
                if (undoState) {
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            YgViewRender.ygCmd("Undo", "");
                            yv_view.requestRender();
                        }
                    });
                }
                break;
            case R.id.tv_redo:
                if (redoState) {
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            YgViewRender.ygCmd("Redo", "");
                            yv_view.requestRender();
                        }
                    });
                }
                break;
            case R.id.btn_edit:
                // Reads the selection JSON, replaces its "length" entry with the edited text as a
                // string, and writes the map back; e.g. typing 3000 sends {"length":"3000",...}
                // with the other keys unchanged.
                KeyboardUtil.hideKeyboard(this, tv_edit);
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        componentStr = yv_view.render.ygGetSelected();
                        Logger.logErrorMessage("ygGetSelected", componentStr);
                        Gson gson = new Gson();
                        HashMap<String, String> map = gson.fromJson(componentStr, HashMap.class);
                        map.put("length", tv_edit.getText().toString());
                        yv_view.render.ygSetSelected(gson.toJson(map));
                        yv_view.requestRender();
                    }
                });

                break;
            case R.id.ll_delete:
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        yv_view.render.ygCmd("RemoveSelection");
                        yv_view.requestRender();

                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the given fragment into fl_content, replacing whatever it held.
     */
    private void show(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_content, fragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // REQUEST_CODE_ADD_COMPONENT, REQUEST_CODE_SELECT_COMPONENT, REQUEST_CODE_SELECT_PIPE_LINE and
            // REQUEST_CODE_SELECT_MATERIAL add a component, REQUEST_CODE_SELECT_ROOM_TYPE returns a room
            // type, and REQUEST_CODE_EDIT_COMPONENT replaces the selected item's properties.
            switch (requestCode) {
                case REQUEST_CODE_ADD_COMPONENT:
                case REQUEST_CODE_SELECT_COMPONENT:
                case REQUEST_CODE_SELECT_PIPE_LINE:
                case REQUEST_CODE_SELECT_MATERIAL:
                    Logger.logErrorMessage("onActivityResult", "REQUEST_CODE_ADD_COMPONENT");
                    // The component's JSON goes into json; if the renderer already has its block
                    // it is inserted at once, otherwise loadBlock downloads the plan and elevation
                    // data first.
                    componentMap = (HashMap<String, String>) data.getSerializableExtra("data");
                    json = new Gson().toJson(componentMap);
                    Logger.logErrorMessage("onActivityResult json", json);
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logErrorMessage("BlockExists", "" + YgViewRender.ygCmd("BlockExists", json));
                            if (YgViewRender.ygCmd("BlockExists", json)) {
                                YgViewRender.ygCmd("Insert", json);
                                json = null;
                                yv_view.requestRender();
                            } else {
                                loadBlock();
                            }
                        }
                    });
                    break;
                case REQUEST_CODE_SELECT_ROOM_TYPE:
                    mTitle.setRightText("保存");
                    roomName = (String) data.getSerializableExtra("data");
                    // The first pick for a new record inserts the room through handler message 2
                    // after 1000 ms; later picks queue the insert immediately.
                    if (isNew) {
                        isNew = false;
                        handler.sendEmptyMessageDelayed(2, 1000);
                    } else {
                        yv_view.queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Logger.logErrorMessage("roomName", roomName);
                                String dfJson = "{\"type\":\"room\",\"name\": \"" + roomName + "\",\"length\": 2500,\"width\": 2500,\"thick\":125,\"height\": 2500,\"wireline-top\":1,\"waterpipe-top\":1,\"min-socket-bottom-height\":0}";
                                YgViewRender.ygCmd("Insert", dfJson);
                                yv_view.requestRender();
                            }
                        });
                    }
                    break;
                case REQUEST_CODE_EDIT_COMPONENT:
                    // Replaces the selected item's properties with the returned map, serialized to
                    // JSON and applied with ygSetSelected.
                    componentMap = (HashMap<String, String>) data.getSerializableExtra("data");
                    json = new Gson().toJson(componentMap);
                    Logger.logErrorMessage("onActivityResult json", json);
                    yv_view.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            yv_view.render.ygSetSelected(json);
                            json = null;
                            yv_view.requestRender();
                        }
                    });
                    break;
                default:
                    break;
            }
        } else if (isNew == true && REQUEST_CODE_SELECT_ROOM_TYPE == requestCode) {
            finish();
        }
    }

    private String elevation = "";
    private String plan = "";

    /**
     * Called from a queued event, so the dialog is posted to the UI thread; downloads run on a new
     * thread, and registration plus insertion are queued back to the view, with the dialog
     * dismissed last.
     */
    private void loadBlock() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Both downloads finish before anything is queued, and the component is inserted
                // only after its plan and elevation blocks are registered under their addresses.
                plan = HttpUtil.sendGetRequest(componentMap.get("plan"), "");
                elevation = HttpUtil.sendGetRequest(componentMap.get("elevation"), "");
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        YgViewRender.ygInsertBlock(componentMap.get("plan"), plan);
                        YgViewRender.ygInsertBlock(componentMap.get("elevation"), elevation);
                        YgViewRender.ygCmd("Insert", json);
                        json = null;
                        yv_view.requestRender();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dissDialog();
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Touches views, so it runs on the handler's thread through message 1. Mode 0 with a ROOM
     * selection and mode 1 label the title button for the expansion view, mode 2 labels it for
     * leaving, and every other state keeps the save label.
     */
    public void changeButton() {
        Logger.logErrorMessage(" changeButton", "mode:" + currentMode + ";type:" + currentType + ";picks:" + currentPicks + ";wallLocks:" + currentWallLocks + ";");
        bottomBar.UpdateButtons(currentMode, currentType, currentPicks, currentWallLocks);
        mTitle.getRightText().setVisibility(View.VISIBLE);
        mTitle.setRightText("保存");
        switch (currentMode) {
            case 0:
                if (currentType == YgViewRender.YG_TYPE.ROOM.ordinal()) {
                    mTitle.setRightText("展开图");
                }
                break;
            case 1:
                mTitle.setRightText("展开图");
                break;
            case 2:
                mTitle.setRightText("取消展开");
                break;
        }
        // The length editor opens for a DIMENSION selection or a picked WALL_LINE, and closes with
        // the keyboard for any other type; NULL_EDGE leaves its visibility unchanged.
        if (currentType == YgViewRender.YG_TYPE.DIMENSION.ordinal()) {
            ll_edit.setVisibility(View.VISIBLE);
            componentStr = yv_view.render.ygGetSelected();
            Logger.logErrorMessage("ygGetSelected", componentStr);
            Gson gson = new Gson();
            // Gson returns null for empty input and reads JSON numbers as Double, so a length of
            // 3000 shows as "3000.0", which the text watcher keeps because it starts with '3'.
            HashMap map = gson.fromJson(componentStr, HashMap.class);
            if (map != null) {
                tv_edit.setText(map.get("length") + "");
            }
        } else if (currentPicks && currentType == YgViewRender.YG_TYPE.WALL_LINE.ordinal()) {
            ll_edit.setVisibility(View.VISIBLE);
            componentStr = yv_view.render.ygGetSelected();
            Logger.logErrorMessage("ygGetSelected", componentStr);
            Gson gson = new Gson();
            HashMap map = gson.fromJson(componentStr, HashMap.class);
            if (map != null) {
                tv_edit.setText(map.get("length") + "");
            }
        } else if (currentType != YgViewRender.YG_TYPE.NULL_EDGE.ordinal()) {
            ll_edit.setVisibility(View.GONE);
            KeyboardUtil.hideKeyboard(this, tv_edit);
        }
    }

    @Override
    public void ygPickCallback(int _mode, int _type, boolean popups, boolean locks) {
        currentMode = _mode;
        currentType = _type;
        currentPicks = popups;
        currentWallLocks = locks;
        Logger.logErrorMessage("MeasureRoomToolActivity ygPickCallback", "mode:" + currentMode + ",type:" + currentType + ";picks:" + currentPicks);
        handler.sendEmptyMessage(1);
    }

    @Override
    public void ygReceiveCallback(final String __blockAddress) {
        Logger.logErrorMessage("MeasureRoomToolActivity ygReceiveCallback", "__blockAddress:" + __blockAddress);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String getJson = HttpUtil.sendGetRequest(__blockAddress, "");
                Logger.logErrorMessage("RQ_GET_ROOM_INFO", __blockAddress + ";" + getJson);
                yv_view.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (!YgViewRender.ygCmd("BlockExists", __blockAddress)) {
                            YgViewRender.ygInsertBlock(__blockAddress, getJson);
                            yv_view.requestRender();
                        }
                    }
                });
            }
        }).start();
    }

    private String bitmap;

    @Override
    public void ygSaveImageCallback(Bitmap img) {
        Logger.logErrorMessage("MeasureRoomToolActivity ygSaveImageCallback", "img:" + img);
        // The image bitmap passed in is not written here; the upload always uses the temp.jpg path
        // in imageDir along with saveStr and the record id from hor.
        bitmap = StoragePaths.imageDir + File.separator + "temp.jpg";
        ProtocolBill.getInstance().saveRoomRecord(this, getNowUser().getUserid(), hor.getName(), hor.getHouse_area(), hor.getAddress(), saveStr, StoragePaths.imageDir + File.separator + "temp.jpg", hor.getRecord_id());
        yv_view.requestRender();
    }

    @Override
    public void ygUnlockCallback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog = getDialog();
                dialog.show();
            }
        });
    }

    @Override
    public void ygStartCounterCallback(int counts, int frequency, String command) {
        // With counts 3 and frequency 200 the command runs at 200, 400 and 600 ms: mCounts drops
        // to 2 and 1, which repost, then to 0, which stops.
        this.mCounts = counts;
        this.mFrequency = frequency;
        this.mCommand = command;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily inside runOnUiThread, so it is bound to the main looper.
                if (mHandler == null) {
                    mHandler = new Handler();
                }
                // Repeats the command every mFrequency ms until mCounts runs out
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        YgViewRender.ygCmd(mCommand, "");
                        if (--mCounts > 0) {
                            mHandler.postDelayed(this, mFrequency);
                        } else {
                            mHandler.removeCallbacks(this);
                        }
                    }
                }, mFrequency);
            }
        });
    }

    private boolean undoState;
    private boolean redoState;
    /**
     * ARGB colors: a darker, mostly opaque black marks an available undo or redo, a faint one
     * marks it unavailable.
     */
    private int btnColor = 0xa0000000;
    private int defaultBtnColor = 0x30000000;

    @Override
    public void ygUndoRedoChangedCallabck(boolean __undoIsChanged, boolean __undoState, boolean __redoIsChanged,
                                          boolean __redoState) {
        // Stored before the UI update so the undo and redo handlers in onClick check the newest
        // state.
        undoState = __undoState;
        redoState = __redoState;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tv_undo.setBackgroundColor(undoState ? btnColor : defaultBtnColor);
                tv_redo.setBackgroundColor(redoState ? btnColor : defaultBtnColor);
            }
        });
        Logger.logErrorMessage("MeasureRoomToolActivity ygUndoRedoChangedCallabck",
                "__undoIsChanged:" + __undoIsChanged + ";" + "__undoState:" + __undoState + ";" + "__redoIsChanged:" + __redoIsChanged + ";" +
                        "__redoState:" + __redoState + ";");
    }

    @Override
    public void ygMessageBoxCallback(String message, final String __cmdOk, final String __cmdCancel) {
        // For example "Delete?;Confirm;Yes;No" gives four parts and sets every field, a text
        // without ';' sets only the message, and more than four parts match no case, so nothing is
        // set.
        String[] ss = message.split(";");
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Parts are "message;title;ok;cancel"; each case falls through to set the remaining parts
        switch (ss.length) {
            case 4:
                builder.setNegativeButton(ss[3], new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        yv_view.queueEvent(new Runnable() {
                            public void run() {
                                YgViewRender.ygCmd(__cmdCancel, "");
                                yv_view.requestRender();
                            }
                        });

                    }
                });
            case 3:
                builder.setPositiveButton(ss[2], new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                        yv_view.queueEvent(new Runnable() {
                            public void run() {
                                YgViewRender.ygCmd(__cmdOk, "");
                                yv_view.requestRender();
                            }
                        });
                    }
                });
            case 2:
                builder.setTitle(ss[1]);
            case 1:
                builder.setMessage(ss[0]).setCancelable(false);
        }
        // The dialog is built here but shown through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                builder.create().show();
            }
        });
    }

    /**
     * Builds the unlock confirmation once, caches it in dialog and returns the same instance on
     * later calls.
     */
    private AlertDialog getDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("你将修改已锁定尺寸。确定码?").setCancelable(false).setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            yv_view.queueEvent(new Runnable() {
                                public void run() {
                                    YgViewRender.ygCmd("UnlockLength", "");
                                    yv_view.requestRender();
                                }
                            });
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, final int id) {
                    dialog.dismiss();
                    yv_view.queueEvent(new Runnable() {
                        public void run() {
                            YgViewRender.ygCmd("CancelUnlockLength", "");
                            yv_view.requestRender();
                        }
                    });
                }
            });
            dialog = builder.create();
        }
        return dialog;
    }

    private AlertDialog dialog;

    @Override
    protected void onDestroy() {
        // Reset is queued to the view before super.onDestroy runs.
        yv_view.queueEvent(new Runnable() {
            @Override
            public void run() {
                yv_view.render.ygCmd("Reset");
                yv_view.requestRender();
            }
        });
        super.onDestroy();
    }

    private long lastEventTime;
    /**
     * Window in milliseconds for the second back press; it also serves as the toast duration.
     */
    private static int TIME_TO_WAIT = 3000;

    @Override
    public void onBackPressed() {
        // Back steps out one level at a time: expansion view to edit view (mode 1, ROOM type),
        // edit view to mode 0 with NONE, and only then out of the activity. The state is set
        // directly and message 1 posted instead of waiting for a pick callback.
        if (currentMode == YgViewRender.YG_VIEWMODE.ROOM_EXPANSION_VIEW.ordinal()) {
            yv_view.render.ygCmd("Quit");
            yv_view.requestRender();
            currentMode = 1;
            currentType = YgViewRender.YG_TYPE.ROOM.ordinal();
            handler.sendEmptyMessage(1);

        } else if (currentMode == YgViewRender.YG_VIEWMODE.ROOM_EDIT_VIEW.ordinal()) {
            yv_view.render.ygCmd("Quit");
            yv_view.requestRender();
            currentMode = 0;
            currentType = YgViewRender.YG_TYPE.NONE.ordinal();
            handler.sendEmptyMessage(1);
        } else {
            // Foremen and sessions that have saved leave at once; others must confirm with a
            // second press.
            if (getNowType() == USER_TYPE_FOREMAN || hasSave) {
                finish();
            } else {
                // Unsaved work: require a second back press within TIME_TO_WAIT to exit
                long currentTime = System.currentTimeMillis();
                // If the first press comes at time t, a press before t + 3000 finishes, while a
                // later one shows the toast again and restarts the window.
                if ((currentTime - lastEventTime) > TIME_TO_WAIT) {
                    ToastUtils.showText(this, "确认不需要保存的话，请再按一次Back键退出", TIME_TO_WAIT);
                    lastEventTime = currentTime;
                } else {
                    finish();
                }
            }
        }

    }
}

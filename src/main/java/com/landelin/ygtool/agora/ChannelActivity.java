/*
 * Runs a one-to-one video or voice call on the Agora RtcEngine, which the application object holds
 * and this activity registers itself with. getIntentData reads the numeric user id and the channel
 * name, findIds sets up the engine, and initViews asks the server for a dynamic key, wires the
 * call controls and starts a one-second timer. When the key arrives, onTaskSuccess sets the
 * call-type box, and its listener switches video on or off, joins the channel if no remote tile
 * exists yet and refreshes the remote tiles. Engine callbacks then add, update and remove remote
 * tiles in remoteViewsContainer, each tile's view id being the remote uid. callType is shared by
 * the controls and the callbacks, and swapping a remote stream into the main view is tracked by
 * switchedUid and switchedView.
 */
package com.landelin.ygtool.agora;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Menu;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;
import com.landelin.ygtool.activity.HomeActivity;
import com.landelin.ygtool.bill.ProtocolBill;
import com.landelin.ygtool.util.CacheUtil;
import com.landelin.ygtool.util.ConnectionUtil;
import com.landelin.ygtool.util.Logger;
import com.landelin.ygtool.model.DynamicKey;
import com.landelin.ygtool.model.UserModel;
import com.landelin.ygtool.sdk.net.BaseModel;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

import java.util.Timer;
import java.util.TimerTask;

public class ChannelActivity extends AgoraBaseActivity {
    /**agora sdk*/
    RtcEngine rtcEngine;
    /**
     * Parsed from the cached user's id string and used as the local uid in joinChannel.
     */
    private int userId;
    /**
     * At first holds only the channel name from the intent; onTaskSuccess replaces it with the
     * server's response, whose key is used for joining and renewing.
     */
    private DynamicKey dynamicKey;
    /**聊天时长相关*/
    private int callSeconds = 0;
    private int elapsedMinutes = 0;
    private TextView callTypeText;
    private TextView cameraTipText;

    private int retryCount = 0;
    private int pendingCount = 0;

    private LinearLayout remoteViewsContainer;
    private SurfaceView localView;
    /**
     * Side length in pixels of each square remote tile, equal to 80 dp; at a density of 3.0 that
     * is 240 px.
     */
    private int remoteViewSize = 0;
    // 256 = video call, 257 = voice call
    private int callType;

    private AlertDialog errorDialog;
    /**
     * -1 means no swap is active; otherwise it is the uid whose stream currently renders in
     * localView, while switchedView is that user's tile surface, which holds the local preview.
     */
    private int switchedUid = -1;
    private SurfaceView switchedView;

    private RelativeLayout operationLayout;
    private RelativeLayout roomLayout;
    private CheckBox muteBox;
    private CheckBox cameraBox;
    private CheckBox speakerBox;

    private CheckBox switchCameraBox;
    private CheckBox callTypeBox;
    private Button endCallButton;
    private Timer callTimer;

    public ChannelActivity() {
        super(R.layout.activity_channel_room);
    }

    @Override
    public void getIntentData() {
        super.getIntentData();
        UserModel userInfo = (UserModel) CacheUtil.getCache("key_userinfo");
        // Throws if no user info is cached or if the user id is not a decimal integer.
        userId=Integer.parseInt(userInfo.getUserid());
        dynamicKey = new DynamicKey();
        dynamicKey.setChannelName(getIntent().getStringExtra("EXTRA_CHANNEL_ID"));
        Logger.logErrorMessage("ChannelActivity","DynamicKey:"+dynamicKey.getDynamicKey()+";VendorKey:"+dynamicKey.getVendorKey()
                +";ChannelName:"+dynamicKey.getChannelName());
    }

    @Override
    public void findIds() {
        cameraTipText = (TextView) findViewById(R.id.tv_open_camera);
        callTypeText = (TextView) findViewById(R.id.tv_change_call_type);
        operationLayout = (RelativeLayout) findViewById(R.id.activity_room_op);
        roomLayout = (RelativeLayout) findViewById(R.id.activity_channel_room_rl);
        // Keep screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        remoteViewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                getResources().getDisplayMetrics());
        // A missing extra falls back to 257, the voice call.
        callType = getIntent().getIntExtra("EXTRA_CALLING_TYPE", 257);

        // The engine must exist before initViews attaches listeners that call rtcEngine.
        initEngine();
    }

    @Override
    public void initViews() {
        // The request is asynchronous, so the channel is joined only after its response reaches
        // onTaskSuccess.
        requestDynamicKey();
        // The controls hide 3 s after start and after each tap on the room. Earlier hides that are
        // still pending are not removed, so the bar can disappear less than 3 s after a later tap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                operationLayout.setVisibility(View.GONE);
            }
        },3000);
        roomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        operationLayout.setVisibility(View.GONE);
                    }
                },3000);
            }
        });
        remoteViewsContainer = (LinearLayout) findViewById(R.id.user_remote_views);

        // The remote strip starts at zero height and only grows once a remote user's tile is
        // added.
        setRemoteViewHeight(false);

        muteBox = (CheckBox) findViewById(R.id.action_muter);
        muteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means muted.
                rtcEngine.muteLocalAudioStream(isChecked);
                buttonView.setBackgroundResource(isChecked? R.drawable.mute : R.drawable.openvoice);
            }
        });
        speakerBox = (CheckBox) findViewById(R.id.action_speaker);
        speakerBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rtcEngine.setEnableSpeakerphone(isChecked);
                buttonView.setBackgroundResource(isChecked? R.drawable.ic_room_loudspeaker : R.drawable.ic_room_loudspeaker_pressed);
            }
        });
        cameraBox = (CheckBox) findViewById(R.id.action_camera_enabler);
        cameraBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked means the camera is off: the voice background is shown and the tip text
                // offers to turn the camera back on.
                rtcEngine.muteLocalVideoStream(isChecked);
                if (isChecked){
                    findViewById(R.id.user_local_voice_bg).setVisibility(View.VISIBLE);
                    cameraTipText.setText("打开摄像头");
                    rtcEngine.muteLocalVideoStream(true);
                }else{
                    findViewById(R.id.user_local_voice_bg).setVisibility(View.GONE);
                    cameraTipText.setText("关闭摄像头");
                    rtcEngine.muteLocalVideoStream(false);
                }
                buttonView.setBackgroundResource(isChecked? R.drawable.close_camera : R.drawable.openvedio);
            }
        });
        switchCameraBox = (CheckBox) findViewById(R.id.action_camera_switcher);
        switchCameraBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle switches the camera once; the checked state only chooses the icon,
                // not which camera is active.
                rtcEngine.switchCamera();
                buttonView.setBackgroundResource(isChecked? R.drawable.ic_room_button_change_pressed : R.drawable.ic_room_button_change);
            }
        });
        endCallButton = (Button) findViewById(R.id.action_end_up_call);
        endCallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        callTypeBox = (CheckBox) findViewById(R.id.action_change_call_type);
        callTypeBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logger.logErrorMessage("mRemoteUserContainer.getChildCount()",""+remoteViewsContainer.getChildCount()+isChecked);
                // Checked selects voice mode (257): the camera controls are disabled and all video
                // is muted.
                if (isChecked){
                    callTypeText.setText("切换至视频聊天");
                    callType=257;
                    cameraBox.setEnabled(false);
                    switchCameraBox.setEnabled(false);
                    cameraBox.setBackgroundResource(R.drawable.openvedio);
                    switchCameraBox.setBackgroundResource(R.drawable.ic_room_button_change);
                    findViewById(R.id.ll_change_call_type).setVisibility(View.VISIBLE);
                    findViewById(R.id.user_local_voice_bg).setVisibility(View.VISIBLE);
                    // The local surface is created even for voice so it already exists when the
                    // user switches to video.
                    setupLocalVideo();
                    rtcEngine.disableVideo();
                    rtcEngine.muteLocalVideoStream(true);
                    rtcEngine.muteAllRemoteVideoStreams(true);
                    // Joining is skipped while any remote tile exists; tiles are only added by
                    // engine callbacks that follow a join.
                    if(remoteViewsContainer.getChildCount() == 0){
                        joinChannel();
                    }
                    // The tile refresh waits 500 ms after the mode change before running.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateRemoteViews(257);
                        }
                    },500);
                } else {
                    callTypeText.setText("切换至语音聊天");
                    callType=256;
                    cameraBox.setEnabled(true);
                    switchCameraBox.setEnabled(true);
                    switchCameraBox.setBackgroundResource(switchCameraBox.isChecked()?R.drawable.ic_room_button_change_pressed:R.drawable.ic_room_button_change);
                    cameraBox.setBackgroundResource(cameraBox.isChecked()?R.drawable.close_camera:R.drawable.openvedio);
                    findViewById(R.id.user_local_voice_bg).setVisibility(View.GONE);
                    setupLocalVideo();
                    rtcEngine.enableVideo();

                    rtcEngine.muteLocalVideoStream(false);
                    rtcEngine.muteLocalAudioStream(false);
                    rtcEngine.muteAllRemoteVideoStreams(false);
                    if(remoteViewsContainer.getChildCount() == 0){
                        joinChannel();
                    }
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateRemoteViews(256);
                        }
                    },500);
                    buttonView.setBackgroundResource(isChecked? R.drawable.exchange_camera : R.drawable.switch_video);
                    // Resets the camera box to unchecked; if it was checked, its listener runs and
                    // unmutes local video.
                    cameraBox.setChecked(false);
                }
            }
        });
        // setChecked calls a listener only when it changes the box's state, so which engine calls
        // run here depends on each box's state in the layout.
        muteBox.setChecked(true);
        speakerBox.setChecked(false);
        cameraBox.setChecked(false);
        switchCameraBox.setChecked(false);

        startCallTimer();
        // With no network, code 104 is passed straight into the same handler the engine's error
        // callback uses.
        if (!ConnectionUtil.isNetworkConnected(getApplicationContext())) {
            onError2(104);
        }
    }

    private void requestDynamicKey() {
        isControl.add(false);
        showDialog();
        ProtocolBill.getInstance().getDynamicKey(this, getNowUser().getUserid(), this.dynamicKey.getChannelName());
    }

    /**加入频道*/
    void joinChannel(){
        // Joins with the server-issued key, the channel name, empty extra info and the numeric
        // user id, then renews with that same key.
        rtcEngine.joinChannel(dynamicKey.getDynamicKey(), dynamicKey.getChannelName(), "", userId);
        rtcEngine.renewDynamicKey(dynamicKey.getDynamicKey());

    }

    /**启动sdk*/
    void initEngine(){
        ApplicationEx application = (ApplicationEx) getApplication();
        application.initRtcEngine("YOUR_AGORA_APP_ID");
        rtcEngine = ((ApplicationEx) getApplication()).getRtcEngine();
        ((ApplicationEx)getApplication()).setAgoraActivity(this);
        // Video is enabled from the start; voice mode turns it off later through the call-type box
        // listener.
        rtcEngine.enableVideo();
    }

    /**本地视频窗口*/
    void setupLocalVideo() {
        // The local surface is created and bound only once; afterwards localView is reused,
        // including as the main view in switchVideoView.
        if (this.localView == null) {
            FrameLayout container = (FrameLayout) findViewById(R.id.user_local_view);
            SurfaceView surface = RtcEngine.CreateRendererView(getApplicationContext());
            this.localView = surface;
            container.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            rtcEngine.enableVideo();
            // Initialize local video view.
            rtcEngine.setupLocalVideo(new VideoCanvas(this.localView));
        }
    }

    /**设置container高度*/
    void setRemoteViewHeight(boolean isShow) {
        LinearLayout viewContainer = (LinearLayout) findViewById(R.id.user_remote_views);
        ViewGroup.LayoutParams params = viewContainer.getLayoutParams();
        // Either 80 dp in pixels when tiles are shown, or 0 to collapse the strip; only the layout
        // params object is changed here.
        int height = 0;
        if (isShow){
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                    getResources().getDisplayMetrics());
        }else{
            height = 0;
        }
        params.height = height;
    }

    /**开启定时器*/
    void startCallTimer(){
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(callSeconds>=3600){
                        }
                    }
                });
            }
        };
        callTimer = new Timer();
        // The task first runs after 1 s and then every second on a Timer thread, posting its work
        // to the UI thread; onDestroy cancels it.
        callTimer.schedule(task, 1000, 1000);
    }
    /**切换视频或者语音时候刷新container*/
    void updateRemoteViews(final int newCallType) {
        // 256 hides each tile's voice overlay and rebinds each tile's video surface; 257 shows the
        // overlay and leaves the surfaces as they are. Any other value leaves the overlays hidden
        // and skips the rebinding.
        boolean isVideoMode = 256 == newCallType;
        boolean isAudioMode = 257 == newCallType;
        int visibility = View.GONE;
        if (isVideoMode) {
            visibility = View.GONE;
        } else if (isAudioMode) {
            visibility = View.VISIBLE;
        }
        int remoteViewCount = remoteViewsContainer.getChildCount();
        for (int i = 0; i < remoteViewCount; i++) {
            /**
             * 刷新
             */
            View remoteView = remoteViewsContainer.getChildAt(i);
            remoteView.findViewById(R.id.remote_user_voice_container).setVisibility(visibility);

            if (!isVideoMode) {
                continue;
            }
            /**
             * If current is video mode
             */
            FrameLayout videoContainer = (FrameLayout) remoteView.findViewById(R.id.viewlet_remote_video_user);
            // Tiles added by onUserJoined have no surface until that user's first video frame is
            // decoded, so they are skipped.
            if (videoContainer.getChildCount() <= 0) {
                continue;
            }
            SurfaceView surface = (SurfaceView) videoContainer.getChildAt(0);
            if (surface == null) {
                continue;
            }

            surface.setZOrderOnTop(true);
            surface.setZOrderMediaOverlay(true);
            // The container's tag is the uid set in onFirstRemoteVideoDecoded.
            int remoteUid = (Integer) videoContainer.getTag();
            rtcEngine.setupRemoteVideo(new VideoCanvas(surface, 3, remoteUid));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // Leaves the channel; the activity finishes later in onLeaveChannel, and the default back
        // handling is not called here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                rtcEngine.leaveChannel();
            }
        }).run();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**agora sdk回调*/
    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public synchronized void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
        Logger.logErrorMessage("onFirstRemoteVideoDecoded","uid:"+uid+";");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tiles are found by id equal to the uid, so a tile already made by onUserJoined
                // is reused rather than duplicated.
                View remote = remoteViewsContainer.findViewById(uid);
                if (remote == null) {
                    remote = getLayoutInflater().inflate(R.layout.viewlet_remote_user, null);
                    remote.setId(uid);
                    TextView name = (TextView) remote.findViewById(R.id.remote_user_name);
                    name.setText(uid + "");

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(remoteViewSize, remoteViewSize);

                    remoteViewsContainer.addView(remote, lp);
                }

                final FrameLayout videoContainer = (FrameLayout) remote.findViewById(R.id.viewlet_remote_video_user);
                // Clears any earlier surface so each tile holds exactly one renderer, which
                // updateRemoteViews reads as child 0.
                videoContainer.removeAllViews();
                videoContainer.setTag(uid);
                final SurfaceView remoteVideo = RtcEngine.CreateRendererView(getApplicationContext());
                remoteVideo.setTag(uid);
                remoteVideo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The surface's tag carries the uid, so tapping it swaps that user with
                        // the main view.
                        switchVideoView((Integer) v.getTag(), (SurfaceView) v);
                    }
                });
                videoContainer.addView(remoteVideo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                remoteVideo.setZOrderOnTop(true);
                remoteVideo.setZOrderMediaOverlay(true);
                rtcEngine.enableVideo();
                int ret = rtcEngine.setupRemoteVideo(new VideoCanvas(remoteVideo, 3, uid));
                // A negative return from setupRemoteVideo is retried once after 500 ms.
                if (ret < 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rtcEngine.setupRemoteVideo(new VideoCanvas(remoteVideo, 3, uid));
                            remoteVideo.invalidate();
                        }
                    }, 500);
                }
                if (remote != null){
                    if ( callType == 256){
                        remote.findViewById(R.id.remote_user_voice_container).setVisibility(View.GONE);
                    }else {
                        remote.findViewById(R.id.remote_user_voice_container).setVisibility(View.VISIBLE);
                    }
                }
                // Makes the remote strip visible now that at least one tile exists.
                setRemoteViewHeight(true);
            }
        });
    }
    /**
     * First rebinds any user who is currently swapped back to their own tile surface. Tapping that
     * same user again returns the local preview to localView and clears the swap. Tapping another
     * user puts the local preview into the tapped tile and renders that user in localView. For
     * example, tapping uid 42 shows 42 in the main view; tapping 7 next rebinds 42 to its tile and
     * swaps 7 in; tapping 7 again restores the local preview.
     */
    private void switchVideoView(final int uid, SurfaceView clickView) {
        if (switchedUid != -1) {
            int ret = rtcEngine.setupRemoteVideo(new VideoCanvas(switchedView, 3, switchedUid));
            if (ret < 0 ) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rtcEngine.setupRemoteVideo(new VideoCanvas(switchedView, 3, switchedUid));
                        switchedView.invalidate();
                    }
                }, 500);
            }
        }
        if (uid == switchedUid) {
            rtcEngine.setupLocalVideo(new VideoCanvas(localView));
            switchedUid = -1;
        } else {
            rtcEngine.setupLocalVideo(new VideoCanvas(clickView));
            int ret = rtcEngine.setupRemoteVideo(new VideoCanvas(localView, 3, uid));
            if (ret < 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rtcEngine.setupRemoteVideo(new VideoCanvas(localView, 3, uid));
                        localView.invalidate();
                    }
                }, 500);
            }
            switchedUid = uid;
            switchedView = clickView;

        }
    }


    @Override
    public synchronized void onUserJoined(final int uid, int elapsed) {
        Logger.logErrorMessage("onUserJoined","uid:"+uid+";");
        // Checked once before posting and again on the UI thread, since onFirstRemoteVideoDecoded
        // may add the tile in between.
        if (remoteViewsContainer.findViewById(uid) != null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (remoteViewsContainer.findViewById(uid) != null) {
                    return;
                }
                View remote = getLayoutInflater().inflate(R.layout.viewlet_remote_user, null);
                remote.setId(uid);
                TextView name = (TextView) remote.findViewById(R.id.remote_user_name);
                name.setText(uid + "");

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(remoteViewSize, remoteViewSize);

                remoteViewsContainer.addView(remote, lp);

                setRemoteViewHeight(true);
            }
        });

    }

    @Override
    public void onUserOffline(final int uid) {
        // Ignored while finishing or before findIds has run.
        if (this.isFinishing() || remoteViewsContainer == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View remote = remoteViewsContainer.findViewById(uid);
                remoteViewsContainer.removeView(remote);
                // When the last remote user leaves, the strip collapses and the call ends through
                // onBackPressed.
                if (remoteViewsContainer.getChildCount() == 0) {
                    setRemoteViewHeight(false);
                    onBackPressed();
                }
            }
        });
    }
    @Override
    public void finish() {
        // Dismissing first keeps the dialog's window from outliving the activity.
        if (errorDialog != null) {
            errorDialog.dismiss();
        }
        super.finish();
    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {
        try {
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUserMuteVideo(final int uid, final boolean muted) {
        if (this.isFinishing() || remoteViewsContainer == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View remote = remoteViewsContainer.findViewById(uid);
                // The voice overlay is shown in voice mode, or in video mode when the remote user
                // has turned their video off; it is hidden only when the mode is video and that
                // user's video is on.
                remote.findViewById(R.id.remote_user_voice_container).setVisibility((callType == 257
                        || (callType == 256 && muted)) ? View.VISIBLE : View.GONE);
                remote.invalidate();
            }
        });
    }

    @Override
    public synchronized void onError2(final int err) {
        if (this.isFinishing()) {
            return;
        }
        // For code 101 a non-cancelable dialog is built and shown only once. Confirming brings
        // HomeActivity to the front and leaves the channel, which leads to finish through
        // onLeaveChannel.
        if(101==err){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (errorDialog == null) {
                        errorDialog = new AlertDialog.Builder(ChannelActivity.this).setCancelable(false)
                                .setMessage(getString(R.string.error_101))
                                .setPositiveButton(getString(R.string.error_confirm),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int i) {
                                                Intent intent = new Intent(ChannelActivity.this,HomeActivity.class);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                startActivity(intent);
                                                rtcEngine.leaveChannel();
                                            }
                                        })
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                })
                                .create();
                        errorDialog.show();
                    }
                }
            });
        }
        if(104==err){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

        }
        // For 109 the key is renewed with the intent's dynamic-key extra, not with the key fetched
        // from the server.
        String token = this.getIntent().getStringExtra("EXTRA_DYNAMIC_KEY");
        if (109 == err) {
            rtcEngine.renewDynamicKey(token);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is stopped, and the activity is unregistered from the application so it is no
        // longer held there.
        if (callTimer != null) {
            callTimer.cancel();
        }
        ((ApplicationEx) getApplication()).setAgoraActivity(null);
    }

    @Override
    public void onTaskSuccess(BaseModel mModel) {
        if ("rq_getdynamic".equals(mModel.getRequestcode())) {
            dynamicKey = (DynamicKey) mModel.getResponse();
            // Checks the box for voice (257). Because setChecked only calls the listener when the
            // state changes, the join and mode switch run here only if the box's state actually
            // flips.
            callTypeBox.setChecked(257 == callType);
        }
    }
}

/*
 * Sets up the main screen and hands it to the shared idraw engine. onCreate builds an action-bar
 * header from IDrawBar's views and loads sounds. It lays out the drawing view, a command strip, a
 * hidden input panel and overlaid undo/redo keys, then initializes the engine. The static idraw
 * fields are shared state: lifecycle callbacks forward to them and onDestroy clears them. The
 * Update methods route engine state into the child views.
 */
package com.landelin.ygtool.sdk.amountroom;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;

public class IDrawMainActivity extends AppCompatActivity
{
    public AlertDialog dialog;

    RelativeLayout mViewLayout;
    IDrawOrder mCommandLayout;
    IDrawInput mInputLayout;
    IDrawBar mIDrawBar;

    IDrawDoButton undo;
    IDrawDoButton redo;

    /**
     * mCommandLayout must already be in idraw_main, as onCreate does, for the LinearLayout cast to
     * hold.
     */
    void setCommandHeight(int height)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCommandLayout.getLayoutParams();
        params.height = height;
        mCommandLayout.setLayoutParams(params);
    }

    /**
     * The cast holds because LinearLayout turns the RelativeLayout params given in onCreate into
     * its own type when the view is added.
     */
    void setInputHeight(int height)
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mInputLayout.getLayoutParams();
        params.height = height;
        mInputLayout.setLayoutParams(params);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);
        Log.e("IDrawMainActivity", "**********************onCreate");

        // menu setup
        setContentView(R.layout.activity_main);

        LinearLayout idraw_main = (LinearLayout) findViewById(R.id.id_main);

        ActionBar bar = getSupportActionBar();

        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        bar.setBackgroundDrawable(colorDrawable);
        bar.setDisplayShowHomeEnabled(false);
        bar.setDisplayOptions(16); // show custom view
        bar.setDisplayShowCustomEnabled(true);


        LinearLayout idraw_header;

        idraw_header = new LinearLayout(this);
        idraw_header.setOrientation(LinearLayout.HORIZONTAL);
        idraw_header.setBackgroundColor(Color.parseColor("#ffffff"));

        mIDrawBar = new IDrawBar();
        mIDrawBar.makeButtons(this);

        // The header runs left to right: action key 56dp, label filling the remaining width with
        // weight 1, two enter views of 64dp each, then help at 36dp.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                idraw.dp2px(this, 56.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        mIDrawBar.enterView1.setPadding(idraw.dp2px(this, 0.0f), 0, idraw.dp2px(this, 0.0f), 0);
        idraw_header.addView(mIDrawBar.action, params2);

        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        mIDrawBar.label.setPadding(idraw.dp2px(this, 8.0f), 0, 0, 0);
        idraw_header.addView(mIDrawBar.label, params3);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                idraw.dp2px(this, 64.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        mIDrawBar.enterView1.setPadding(idraw.dp2px(this, 0.0f), 0, idraw.dp2px(this, 0.0f), 0);
        idraw_header.addView(mIDrawBar.enterView1, params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                idraw.dp2px(this, 64.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        mIDrawBar.enterView2.setPadding(idraw.dp2px(this, 0.0f), 0, idraw.dp2px(this, 0.0f), 0);
        idraw_header.addView(mIDrawBar.enterView2, params1);


        LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
                idraw.dp2px(this, 36.0f), LinearLayout.LayoutParams.MATCH_PARENT);
        mIDrawBar.enterView2.setPadding(idraw.dp2px(this, 0.0f), 0, idraw.dp2px(this, 0.0f), 0);
        idraw_header.addView(mIDrawBar.help, params4);
        bar.setDisplayShowTitleEnabled(false);
        ActionBar.LayoutParams alp = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        alp.gravity = Gravity.CENTER_HORIZONTAL;
        bar.setCustomView(idraw_header, alp);

        ((Toolbar) idraw_header.getParent()).setContentInsetsAbsolute(0, 0);


        // Sounds are registered on idraw.instance before the view exists, keyed by the names
        // passed here.
        idraw.instance.mSound = new IDrawSound();
        idraw.instance.mSound.addSound("hit", R.raw.hit, this);
        idraw.instance.mSound.addSound("unlock", R.raw.unlock, this);
        idraw.instance.mSound.addSound("partition", R.raw.partition, this);
        idraw.instance.mSound.addSound("combine", R.raw.combine, this);

        // The result is not kept; the next line reads the view back from idraw.mView.
        new IDrawView(this);

        // setup layout
        mViewLayout = new RelativeLayout(this);
        mViewLayout.addView(idraw.mView);

        // Zero height with weight 1 gives the drawing area all vertical space left by the 48dp
        // command strip and the input panel, which takes none while GONE.
        LinearLayout.LayoutParams vparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f);
        idraw_main.addView(mViewLayout, vparams);

        // tool box
        mCommandLayout = new IDrawOrder(this);
        LinearLayout.LayoutParams oparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                idraw.dp2px(this, 48.0f));
        idraw_main.addView(mCommandLayout, oparams);

        // input
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        RelativeLayout.LayoutParams rparams1 = new RelativeLayout.LayoutParams(
                displaymetrics.widthPixels,
                idraw.dp2px(this, 320.0f));

        mInputLayout = new IDrawInput(this, displaymetrics.widthPixels, idraw.dp2px(this, 320.0f));
        idraw_main.addView(mInputLayout, rparams1);
        mInputLayout.setVisibility(View.GONE);

        // Both undo and redo are 64x48dp and sit at the top of the drawing area.
        RelativeLayout.LayoutParams rparams3 = new RelativeLayout.LayoutParams(
                idraw.dp2px(idraw.mMainActivity, 64.0f), idraw.dp2px(idraw.mMainActivity, 48.0f));

        RelativeLayout.LayoutParams rparams2 = new RelativeLayout.LayoutParams(
                idraw.dp2px(idraw.mMainActivity, 64.0f), idraw.dp2px(idraw.mMainActivity, 48.0f));

        undo = new IDrawDoButton(this);
        redo = new IDrawDoButton(this);
        undo.setUndo();
        redo.setRedo();
        // Redo needs an id so undo can be placed START_OF it, side by side at the top end.
        redo.setId(View.generateViewId());
        rparams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rparams2.addRule(RelativeLayout.ALIGN_PARENT_END);
        rparams3.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rparams3.addRule(RelativeLayout.START_OF, redo.getId());

        mViewLayout.addView(redo, rparams2);
        mViewLayout.addView(undo, rparams3);

        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

        // Runs last, after every view it may update exists.
        initializeActivity();
    }

    /**
     * Only ROOM_EDIT_VIEW also passes the input panel and the adjust lock; modes not listed change
     * nothing.
     */
    void UpdateButtons(YG_VIEWMODE viewmode, YG_TYPE type, boolean hasTarget, boolean AdjustLock )
    {
        switch ( viewmode )
        {
            case OBSERVATION_VIEW:
                mCommandLayout.UpdateButtons_InObservationView(type);
                break;
            case ROOM_EXPANSION_VIEW:
                mCommandLayout.UpdateButtons_InRoomExpansionView(type);
                break;
            case ROOM_PARTITION_VIEW:
                mCommandLayout.UpdateButtons_InRoomPartitionView(type);
                break;
            case ROOM_EDIT_VIEW:
                mCommandLayout.UpdateButtons_InRoomEditView(mInputLayout, type, AdjustLock);
                break;
            case ROTATION_VIEW:
                mCommandLayout.UpdateButtons_InRotationView(type);
                break;
            default:
                break;
        }
    }

    void UpdateUndoRedo(boolean u, boolean r)
    {
        undo.setState(u);
        redo.setState(r);
    }

    /**
     * Both enter views are hidden before the insert text goes to the command strip.
     */
    void UpdateInsert( String text )
    {
        mIDrawBar.enterView1.hide();
        mIDrawBar.enterView2.hide();
        mCommandLayout.UpdateInsert(text);
    }

    void initializeActivity()
    {
        IDrawEnvironment.testInternal(this);

        idraw.instance.initialzeEnvironment();

        idraw.instance.setCurrentActivity(this);
        if ( !__ygglisloaded__ )
        {
            idraw.instance.ygOpenGraph("/data/data/" + IDrawEnvironment.bagname);
            __ygglisloaded__ = true;
        }

        DisplayMetrics displaymetrics = new DisplayMetrics();
        // Relies on idraw.mMainActivity being non-null by now; onCreate already uses it for dp2px.
        Context context = idraw.mMainActivity.getApplicationContext();
        displaymetrics = context.getResources().getDisplayMetrics();

        // The screen density in dpi goes to the engine before ygMain starts it.
        idraw.instance.ygGetPixelsPerInch(displaymetrics.densityDpi);
        idraw.instance.ygSetBackgroundColor(0xffffff);
        idraw.instance.ygMain();

        if ( IDrawEnvironment.intervaltest)
        {
            idraw.instance.ygCmd("LoadTestData", "");
        }
    }

    /**
     * Static, so ygOpenGraph runs at most once per process even when the activity is recreated;
     * onDestroy does not clear it.
     */
    static boolean __ygglisloaded__ = false;

    @Override
    protected void onResume()
    {
        super.onResume();

        // The engine is pointed back at this activity and the bar, buttons and undo/redo are
        // refreshed before the view resumes.
        idraw.instance.setCurrentActivity(this);
        idraw.instance.ygCmd("FlushTrackImmediately", "");
        idraw.instance.UpdateUndoRedo();
        idraw.instance.UpdatBar();
        idraw.instance.UpdateButtons();

        idraw.mView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        idraw.mView.onPause();
    }

    private boolean detectOpenGLES30()
    {
        ActivityManager am =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        return (info.reqGlEsVersion >= 0x30000);
    }

    @Override
    protected void onDestroy()
    {
        // The shared references are cleared before Reset is sent through idraw.instance.
        super.onDestroy();
        idraw.mMainActivity = null;
        idraw.mView = null;
        idraw.instance.ygCmd("Reset", "");
    }

    /**
     * Forwards both the current and shown mode/type to IDrawBar, with the command strip and input
     * panel it may change.
     */
    void UpdatBar( YG_VIEWMODE mode, YG_TYPE type, YG_VIEWMODE shown_mode, YG_TYPE shown_type )
    {
        Log.e("aaa", "BBB**************" + shown_type + "  " + type);
        mIDrawBar.UpdateBar(mode, type, shown_mode, shown_type, mCommandLayout, mInputLayout);
        Log.e("aaa", "BBB************** ENd");
    }

    public Action getIndexApiAction()
    {
        Thing object = new Thing.Builder()
                .setName("Main Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(Action.TYPE_VIEW)
                .setObject(object)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED)
                .build();
    }

    private GoogleApiClient client;

    @Override
    public void onStart()
    {
        super.onStart();

        // The client must connect before indexing starts; onStop ends indexing before it
        // disconnects.
        client.connect();
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop()
    {
        super.onStop();

        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean zhreturn=false;
        switch (keyCode)
        {
            // Back is handled only by idraw.mView.quit() and is not passed to the superclass;
            // false is returned.
            case KeyEvent.KEYCODE_BACK://返回键处理
                idraw.mView.quit();
                break;
            default:
                zhreturn=super.onKeyDown(keyCode, event);
                break;
        }
        return zhreturn;
    }
};

package com.landelin.ygtool.sdk.amountroom;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Controller of the room-measuring drawing tool, one per process ({@link #instance}). Screens that
 * open the tool leave the record being measured in {@link #hor} and a pending command with its
 * JSON in {@link #command} and {@link #json}; the drawing screen runs it once its view is ready
 * ({@link #doCommand()}). Every engine call goes through here; after each command the main
 * activity's bar, command row and undo/redo buttons are brought up to date on the UI thread. The
 * native engine is stood in for by {@link IDrawEngine}, which keeps the drawing as lists.
 */
public class idraw
{
    public static final idraw instance = new idraw();

    /** The drawing screen and its view while they exist; both are cleared in onDestroy. */
    static IDrawMainActivity mMainActivity;
    static IDrawView mView;
    static volatile YG_VIEWMODE mViewMode = YG_VIEWMODE.OBSERVATION_VIEW;
    /** Decoded button icons by drawable id; buttons decode on their own what is missing. */
    static final Map<Integer, Bitmap> mBitmapMap = new HashMap<Integer, Bitmap>();

    /** The measured record (a HistoryOfRoom) the drawing is saved to. */
    public Object hor;
    /** Command and JSON run by the next doCommand, then cleared. */
    public volatile String command = "";
    public volatile String json = "";
    /** The drawing as last saved by SaveToJson. */
    String saveJson = "";
    String mFloor = "第1层";
    /** Name of the room shown by the room views, for the bar's label. */
    String mParams = "";
    volatile boolean mEndpointInserts = false;
    int enterActivityId;
    int leaveActivityId;
    IDrawSound mSound;
    IDrawTrace trace = new IDrawTrace();

    final IDrawEngine engine = new IDrawEngine();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /** What the bar shows now; NONE makes the next update a full switch. */
    private YG_VIEWMODE mBarMode = YG_VIEWMODE.NONE;
    private YG_TYPE mBarType = YG_TYPE.NONE;

    static int dp2px(Context context, float dp)
    {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Runs once per drawing screen: its bar is new, and the icons are decoded once per process.
     */
    void initialzeEnvironment()
    {
        mBarMode = YG_VIEWMODE.NONE;
        mBarType = YG_TYPE.NONE;
        if (mBitmapMap.isEmpty() && mMainActivity != null)
        {
            Resources res = mMainActivity.getResources();
            for (Field field : R.drawable.class.getFields())
            {
                try
                {
                    int id = field.getInt(null);
                    Bitmap bitmap = BitmapFactory.decodeResource(res, id);
                    if (bitmap != null) mBitmapMap.put(id, bitmap);
                }
                catch (IllegalAccessException e)
                {
                    // public constants: not reached
                }
            }
        }
    }

    void setCurrentActivity(IDrawMainActivity activity)
    {
        mMainActivity = activity;
    }

    void ygOpenGraph(String path)
    {
        synchronized (engine) { engine.graphPath = path; }
    }

    void ygGetPixelsPerInch(int pixelsPerInch)
    {
        synchronized (engine) { engine.pixelsPerInch = pixelsPerInch; }
    }

    /** rgb as 0xRRGGBB. */
    void ygSetBackgroundColor(int rgb)
    {
        synchronized (engine) { engine.backgroundColor = rgb; }
    }

    /** Starts the engine: the screen shows the engine's current state. */
    void ygMain()
    {
        synchronized (engine)
        {
            mViewMode = engine.mode;
            mEndpointInserts = engine.endpointInserts;
        }
        refresh();
    }

    void ygSetDefaultFont(AssetManager assets, int size, String font, String fallbackFont)
    {
        synchronized (engine)
        {
            engine.fontSize = size;
            engine.fontPath = font;
            engine.fallbackFontPath = fallbackFont;
        }
    }

    /** On the GL thread, for each new GL context. */
    void ygInitializeEnvironment()
    {
        int c;
        synchronized (engine) { c = engine.backgroundColor; }
        GLES20.glClearColor(((c >> 16) & 0xff) / 255f, ((c >> 8) & 0xff) / 255f, (c & 0xff) / 255f, 1f);
    }

    /** eventType is a YG_EVENT ordinal. A paint clears the view to the background colour. */
    void ygEvent(int eventType, float x, float y, float x2, float y2)
    {
        synchronized (engine) { engine.event(eventType, x, y, x2, y2); }
        if (eventType == YG_EVENT.EVT_WINDOW_PAINT.ordinal())
        {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
    }

    /**
     * Runs an engine command from any thread. Queries (SystemIsEmpty, BlockExists) return their
     * answer, other commands whether they were carried out; results are read with
     * ygGetJsonBuffer.
     */
    public boolean ygCmd(String command, String json)
    {
        boolean done;
        String sound;
        synchronized (engine)
        {
            done = engine.command(command, json == null ? "" : json);
            if ("SaveToJson".equals(command)) saveJson = engine.jsonBuffer;
            sound = engine.sound;
            mViewMode = engine.mode;
            mEndpointInserts = engine.endpointInserts;
        }
        if (!done && "LoadFromJson".equals(command))
        {
            IDrawEnvironment.log.error("LoadFromJson: not a saved drawing");
        }
        if (sound != null && mSound != null)
        {
            mSound.play(sound);
        }
        refresh();
        return done;
    }

    String ygGetJsonBuffer()
    {
        synchronized (engine) { return engine.jsonBuffer; }
    }

    /** Keeps a downloaded plan or elevation block under its address. */
    public void ygInsertBlock(String address, String content)
    {
        synchronized (engine) { engine.insertBlock(address, content); }
    }

    /** Runs and clears the pending command, if any. */
    void doCommand()
    {
        String c = command;
        String j = json;
        command = "";
        json = "";
        if (c != null && !c.isEmpty()) ygCmd(c, j);
    }

    void ygShowTextCallback(final String text)
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                if (mMainActivity != null) Toast.makeText(mMainActivity, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** The three updates below run on the UI thread. */
    void UpdateUndoRedo()
    {
        IDrawMainActivity activity = mMainActivity;
        if (activity == null) return;
        boolean u, r;
        synchronized (engine)
        {
            u = engine.canUndo();
            r = engine.canRedo();
        }
        activity.UpdateUndoRedo(u, r);
    }

    /** The bar gets the current mode and type first, then those it showed before. */
    void UpdatBar()
    {
        IDrawMainActivity activity = mMainActivity;
        if (activity == null) return;
        YG_VIEWMODE mode;
        YG_TYPE type;
        synchronized (engine)
        {
            mode = engine.mode;
            type = engine.selectedType();
            mParams = engine.editRoomName();
        }
        activity.UpdatBar(mode, type, mBarMode, mBarType);
        mBarMode = mode;
        mBarType = type;
    }

    void UpdateButtons()
    {
        IDrawMainActivity activity = mMainActivity;
        if (activity == null) return;
        YG_VIEWMODE mode;
        YG_TYPE type;
        boolean hasTarget, locked;
        synchronized (engine)
        {
            mode = engine.mode;
            type = engine.selectedType();
            hasTarget = engine.selection != null;
            locked = engine.locked();
        }
        activity.UpdateButtons(mode, type, hasTarget, locked);
    }

    /** Posted, so a command run from a button's own click handler never rebuilds it mid-call. */
    private void refresh()
    {
        mHandler.post(new Runnable()
        {
            public void run()
            {
                UpdateUndoRedo();
                UpdatBar();
                UpdateButtons();
            }
        });
    }
}

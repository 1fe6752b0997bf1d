package com.landelin.ygtool.sdk.amountroom;

import android.app.Activity;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.landelin.ygtool.sdk.image.ImageUtil;
import com.landelin.ygtool.storage.StoragePaths;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer of YgView, the measuring tool's drawing. The drawing is kept by one engine per process
 * ({@link YgEngine}, standing in for the native engine), which screens drive through the static
 * {@link #ygCmd(String, String)} and {@link #ygInsertBlock} from any thread, and through the
 * instance calls of the view's renderer; every call holds the engine's lock. After each command
 * the screen whose renderer last got a callback ({@link #setCallback}) hears, on its UI thread,
 * what changed: mode and pick, undo and redo, and the engine's requests (blocks to download, a
 * size change to fixed walls to confirm, a message). The surface is only cleared to the
 * background colour; {@link #isTakePicture} makes the next frame save it as the record's picture.
 */
public class YgViewRender implements GLSurfaceView.Renderer
{
    /** The engine's view modes, in its order (the same as YG_VIEWMODE). */
    public enum YG_VIEWMODE
    {
        OBSERVATION_VIEW, ROOM_EDIT_VIEW, ROOM_EXPANSION_VIEW, ROTATION_VIEW, SKETCH_VIEW, ROOM_PARTITION_VIEW, NONE
    }

    /** The engine's object types: those of YG_TYPE in its order, then WALL_LINE. */
    public enum YG_TYPE
    {
        NONE, POINT, LINE, PLINE, SPLINE, CIRCLE, ARC, ELLIPSE, BOX, RESULT, BLOCK, LAYER, WALL, BLOCKREF, ROOM, HOLE,
        DOOR, WINDOW, DIMENSION, EDGE, VERTEX, FLOOR, CEIL, CEIL_LIGHT, SWITCH, SOCKET, LAND_SOCKET, ELV_BOX,
        AIRCONDITIONER_OUTLET, HEATRADIATOR_OUTLET, PILLAR, COOLWATER_OUTLET, COOLWATER_INLET, WARMWATER_OUTLET,
        WARMWATER_INLET, WALL_LIGHT, ELV_INLET, FURNITURE, APPLIANCE, TEXT, SPLITTER, LOCATOR, BLKREF_DIMENSION, ARROW,
        ROTATOR, RADAR, NULL_EDGE, FINGER, WALL_LINE, END
    }

    /** Touch and window events, in the engine's order (the same as YG_EVENT). */
    public enum EVENT
    {
        EVT_HAND_DOWN, EVT_HAND_UP, EVT_HAND_MOVE, EVT_HAND_DCLICK, EVT_HAND_ENTER, EVT_HAND_LEAVE, EVT_HAND_ZOOM,
        EVT_ZOOM_DOWN, EVT_ZOOM_UP, EVT_ZOOM_MOVE, EVT_HAND2_UP, EVT_HAND3_DOWN, EVT_HAND3_UP, EVT_HAND4_DOWN,
        EVT_HAND4_UP, EVT_WINDOW_PAINT, EVT_WINDOW_SIZE, EVT_WINDOW_ERASE, EVT_CONFIRM, EVT_QUIT, EVT_END
    }

    /** Commands sent by name ({@code ygCmd(YG_COMMAND.X.name())}). */
    public enum YG_COMMAND
    {
        FINISH, REMOVE_SELECTION, INSERT_CORNER, INSERT_ROOM, INSERT_DOOR, INSERT_WINDOW, INSERT_BLOCK,
        ENTER_EXPANSION_VIEW, BUILD_HYDROPOWER_VIEW
    }

    /**
     * Set by a screen that opens the tool: the next surface creation hands the engine the screen's
     * settings (pixels per inch, fonts) again, then clears it.
     */
    public static volatile boolean __NeeLoad = false;

    private static final YgEngine engine = new YgEngine();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    /** The renderer whose callback hears the engine; a screen going away does not stay held. */
    private static WeakReference<YgViewRender> sListener = new WeakReference<YgViewRender>(null);
    // What the callback was last told; guarded by the engine's lock.
    private static int sMode = -1, sType = -1;
    private static boolean sLocks, sUndo, sRedo;

    /** The screen this renderer draws for; callbacks run on its UI thread. */
    public Activity activity;
    /** Set to have the next frame saved as a picture (see YgCallback.ygSaveImageCallback). */
    public volatile boolean isTakePicture = false;

    private volatile YgCallback mCallback;
    private int mWidth, mHeight;

    public YgViewRender(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Runs an engine command, json being its argument ("" for none). Queries (BlockExists,
     * SystemIsEmpty) return their answer, other commands whether they were carried out; results
     * are read with ygGetJsonBuffer.
     */
    public static boolean ygCmd(String command, String json)
    {
        boolean done;
        synchronized (engine)
        {
            done = engine.command(command == null ? "" : command, json == null ? "" : json);
        }
        report(false);
        return done;
    }

    /** A command without argument, such as "Quit" or a YG_COMMAND name. */
    public boolean ygCmd(String command)
    {
        return ygCmd(command, "");
    }

    /** Hands the engine a downloaded plan or elevation block, kept under its address. */
    public static void ygInsertBlock(String address, String content)
    {
        synchronized (engine)
        {
            engine.insertBlock(address, content);
        }
    }

    /** The result of the last command that gives one (statistics, selection, saved drawing). */
    public String ygGetJsonBuffer()
    {
        synchronized (engine)
        {
            return engine.jsonBuffer;
        }
    }

    /** The drawing as JSON, for ygLoad. */
    public String ygSave()
    {
        synchronized (engine)
        {
            engine.command("SaveToJson", "");
            return engine.jsonBuffer;
        }
    }

    /** Replaces the drawing with one from ygSave; blocks it lacks are asked for. */
    public boolean ygLoad(String json)
    {
        return ygCmd("LoadFromJson", json);
    }

    /** The picked object as JSON, "{}" when nothing is picked. */
    public String ygGetSelected()
    {
        synchronized (engine)
        {
            engine.command("GetSelection", "");
            return engine.jsonBuffer;
        }
    }

    /** Merges the keys of json into the picked object. */
    public boolean ygSetSelected(String json)
    {
        return ygCmd("SetSelection", json);
    }

    /**
     * The engine reports to this callback from now on, starting with the current state.
     */
    public void setCallback(YgCallback callback)
    {
        mCallback = callback;
        sListener = new WeakReference<YgViewRender>(this);
        report(true);
    }

    /** type is an EVENT ordinal; the engine keeps only the window size (it hit-tests nothing). */
    public void ygEvent(int type, float x, float y, float x2, float y2)
    {
        int code = YG_EVENT.valueOf(EVENT.values()[type].name()).ordinal();
        synchronized (engine)
        {
            engine.event(code, x, y, x2, y2);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        int c;
        synchronized (engine)
        {
            if (__NeeLoad && activity != null)
            {
                __NeeLoad = false;
                engine.pixelsPerInch = (int) activity.getResources().getDisplayMetrics().xdpi;
                engine.fontSize = 28;
                engine.fontPath = "font/DroidSansMono.ttf";
                engine.fallbackFontPath = "font/DroidSansFallback.ttf";
            }
            c = engine.backgroundColor;
        }
        GLES20.glClearColor(((c >> 16) & 0xff) / 255f, ((c >> 8) & 0xff) / 255f, (c & 0xff) / 255f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        GLES20.glViewport(0, 0, width, height);
        mWidth = width;
        mHeight = height;
        ygEvent(EVENT.EVT_WINDOW_SIZE.ordinal(), width, height, 0, 0);
    }

    @Override
    public void onDrawFrame(GL10 gl)
    {
        ygEvent(EVENT.EVT_WINDOW_PAINT.ordinal(), mWidth, mHeight, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (isTakePicture)
        {
            isTakePicture = false;
            takePicture();
        }
    }

    /** Saves the frame as StoragePaths.imageDir/temp.jpg and hands it to the callback. */
    private void takePicture()
    {
        final int w = mWidth, h = mHeight;
        if (w <= 0 || h <= 0) return;
        IntBuffer buffer = IntBuffer.allocate(w * h);
        GLES20.glReadPixels(0, 0, w, h, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        int[] rgba = buffer.array();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++)
        {
            for (int x = 0; x < w; x++)
            {
                // bytes R, G, B, A read as a little-endian int; GL rows run bottom to top
                int p = rgba[y * w + x];
                argb[(h - 1 - y) * w + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
            }
        }
        final Bitmap picture = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        new File(StoragePaths.imageDir).mkdirs();
        ImageUtil.save(StoragePaths.imageDir + File.separator + "temp.jpg", picture);
        final YgCallback callback = mCallback;
        if (callback == null) return;
        post(new Runnable()
        {
            public void run()
            {
                callback.ygSaveImageCallback(picture);
            }
        });
    }

    /** To the screen's UI thread. */
    private void post(Runnable r)
    {
        Activity a = activity;
        if (a != null) a.runOnUiThread(r);
        else sMainHandler.post(r);
    }

    /**
     * Tells the listening renderer's callback what changed since it was last told (everything when
     * all), and hands over the engine's requests.
     */
    private static void report(boolean all)
    {
        final int mode, type;
        final boolean locks, undo, redo, pickChanged, undoChanged, redoChanged, unlock;
        final String[] blocks;
        final String message;
        synchronized (engine)
        {
            mode = YG_VIEWMODE.valueOf(engine.mode.name()).ordinal();
            type = YG_TYPE.valueOf(engine.selectedType().name()).ordinal();
            locks = engine.locked();
            undo = engine.canUndo();
            redo = engine.canRedo();
            pickChanged = all || mode != sMode || type != sType || locks != sLocks;
            undoChanged = all || undo != sUndo;
            redoChanged = all || redo != sRedo;
            sMode = mode;
            sType = type;
            sLocks = locks;
            sUndo = undo;
            sRedo = redo;
            unlock = engine.unlockAsked;
            engine.unlockAsked = false;
            blocks = engine.missingBlocks.toArray(new String[0]);
            engine.missingBlocks.clear();
            message = engine.message;
            engine.message = null;
        }
        YgViewRender listener = sListener.get();
        final YgCallback callback = listener == null ? null : listener.mCallback;
        if (callback == null) return;
        if (!pickChanged && !undoChanged && !redoChanged && !unlock && blocks.length == 0 && message == null) return;
        listener.post(new Runnable()
        {
            public void run()
            {
                if (pickChanged) callback.ygPickCallback(mode, type, false, locks);
                if (undoChanged || redoChanged) callback.ygUndoRedoChangedCallabck(undoChanged, undo, redoChanged, redo);
                for (String address : blocks) callback.ygReceiveCallback(address);
                if (unlock) callback.ygUnlockCallback();
                if (message != null) callback.ygMessageBoxCallback(message, "", "");
            }
        });
    }
}

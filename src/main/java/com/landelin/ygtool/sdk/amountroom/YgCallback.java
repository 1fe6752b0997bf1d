package com.landelin.ygtool.sdk.amountroom;

import android.graphics.Bitmap;

/**
 * What the measuring tool's engine tells the screen that set it with
 * {@link YgViewRender#setCallback}. Calls come on the UI thread.
 */
public interface YgCallback {

    /**
     * The view mode or the picked object changed. mode and type are ordinals of
     * YgViewRender.YG_VIEWMODE and YgViewRender.YG_TYPE; picks is true while a wall line is being
     * picked for its length; locks is true when the walls of the room in view (or of the picked
     * object's room) are fixed.
     */
    void ygPickCallback(int mode, int type, boolean picks, boolean locks);

    /**
     * The drawing uses a block (a plan or elevation address) the engine does not have: the screen
     * downloads it and hands it over with YgViewRender.ygInsertBlock.
     */
    void ygReceiveCallback(String blockAddress);

    /**
     * The picture asked for with YgViewRender.isTakePicture, already saved as temp.jpg in
     * StoragePaths.imageDir.
     */
    void ygSaveImageCallback(Bitmap img);

    /**
     * A size change touches a room whose walls are fixed: the screen answers with the command
     * UnlockLength (make the change) or CancelUnlockLength (drop it).
     */
    void ygUnlockCallback();

    /**
     * Asks the screen to run command counts times, frequency milliseconds apart.
     */
    void ygStartCounterCallback(int counts, int frequency, String command);

    /**
     * Whether undo and redo are possible, each with whether that changed since the last call.
     */
    void ygUndoRedoChangedCallabck(boolean undoIsChanged, boolean undoState, boolean redoIsChanged,
                                   boolean redoState);

    /**
     * A message for the user as "message;title;ok;cancel" (trailing parts may be missing), with the
     * commands to run for OK and for cancel.
     */
    void ygMessageBoxCallback(String message, String cmdOk, String cmdCancel);
}

// Stand-in for the Agora video surface binding, which no registry serves: a view, how to fit video in it, and whose video (uid 0 is the local camera).
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public final View view;
    public final int renderMode;
    public final int uid;

    public VideoCanvas(View view) {
        this(view, 1, 0);
    }

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}

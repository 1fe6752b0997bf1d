// Stand-in for the Umeng share service, which no registry serves: it keeps the share text and opens the system's own share chooser with it; no share result ever comes back.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;

public class UMSocialService {

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent = "";

    UMSocialService() {
    }

    public void setShareContent(String content) {
        shareContent = content == null ? "" : content;
    }

    /** No share result is ever reported, so the listener is not kept. */
    public void registerListener(SocializeListeners.SnsPostListener listener) {
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
    }

    public SocializeConfig getConfig() {
        return config;
    }

    /** Tells the listener the share started, then hands the text to the system share chooser. */
    public void openShare(Activity activity, SocializeListeners.SnsPostListener listener) {
        if (listener != null) {
            listener.onStart();
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, shareContent);
        try {
            activity.startActivity(Intent.createChooser(send, null));
        } catch (ActivityNotFoundException e) {
            // Nothing on the device takes the text; the share does not happen.
        }
    }
}

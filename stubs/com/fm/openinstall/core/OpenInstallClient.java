// Stand-in for the install-attribution service client, which no registry serves: there is no server, so every install or wake-up query succeeds (error null) with empty AppData, delivered on the main thread.
package com.fm.openinstall.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.fm.openinstall.listener.InstallListener;
import com.fm.openinstall.listener.WakeUpListener;
import com.fm.openinstall.log.OpenInstallLog;
import com.fm.openinstall.model.AppData;

public class OpenInstallClient {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OpenInstallClient(Context context, String appKey) {
    }

    public void getInstall(final InstallListener listener) {
        OpenInstallLog.logInfo("getInstall : no server, answering with empty data");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInstallFinish(new AppData("", ""), null);
                }
            }
        });
    }

    public void getWakeUp(Uri uri, final WakeUpListener listener) {
        OpenInstallLog.logInfo("getWakeUp : no server, answering with empty data");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onWakeUpFinish(new AppData("", ""), null);
                }
            }
        });
    }
}

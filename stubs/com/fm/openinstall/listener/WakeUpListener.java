// Stand-in for the wake-up (deep link) result callback of the install-attribution service, which no registry serves: error is null when the query went through.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallResult;

public interface WakeUpListener {
    void onWakeUpFinish(AppData appData, OpenInstallResult error);
}

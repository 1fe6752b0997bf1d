// Stand-in for the install-attribution result callback, which no registry serves: error is null when the query went through.
package com.fm.openinstall.listener;

import com.fm.openinstall.model.AppData;
import com.fm.openinstall.model.OpenInstallResult;

public interface InstallListener {
    void onInstallFinish(AppData appData, OpenInstallResult error);
}

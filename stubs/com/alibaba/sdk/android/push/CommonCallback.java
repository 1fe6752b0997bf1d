// Stand-in for the Alibaba cloud push result callback, which no registry serves.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess();

    void onFailed(String errorCode, String errorMessage);
}

// Stand-in for the Alibaba cloud SDK init callback, which no registry serves.
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}

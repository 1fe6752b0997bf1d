package com.landelin.ygtool.sdk.net;

/**
 * Receives the outcome of one BaseAsyncTask: onTaskSuccess or onTaskFail with the parsed answer,
 * then onTaskFinished with the request code.
 */
public interface ProcotolCallBack {
    void onTaskSuccess(BaseModel model);

    void onTaskFail(BaseModel model);

    void onTaskFinished(String taskName);
}

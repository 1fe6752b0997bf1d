package com.landelin.ygtool.sdk.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer: {"request_code": ..., "success": true|false, "msg": ..., "error": ...,
 * "response": ...}. response is read into the class that the request names.
 */
public class BaseModel<T> implements Serializable {
    @SerializedName("request_code")
    private String requestcode;
    private boolean success;
    private String msg;
    private String error;
    private T response;

    public String getRequestcode() {
        return requestcode;
    }

    public void setRequestcode(String requestcode) {
        this.requestcode = requestcode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }
}

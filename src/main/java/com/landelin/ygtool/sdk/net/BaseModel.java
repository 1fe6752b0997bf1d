package com.landelin.ygtool.sdk.net;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's answer: {"request_code": ..., "success": "t"|"f", "result": "ok"|"fail",
 * "msg": ..., "error": ..., "error_msg": ..., "response": ...}. An answer with an error is a failed
 * request (onTaskFail); success and result tell the screens how a served one came out; response is read into the class that the request names, and responseData keeps
 * its raw text.
 */
public class BaseModel<T> implements Serializable {
    @SerializedName("request_code")
    private String requestcode;
    private String success;
    private String result;
    private String msg;
    private String error;
    private String error_msg;
    private T response;
    private transient String responseData;

    public String getRequestcode() {
        return requestcode;
    }

    public void setRequestcode(String requestcode) {
        this.requestcode = requestcode;
    }

    public boolean isSuccess() {
        return error == null || error.isEmpty();
    }

    public String getSuccess() {
        return success;
    }

    public String getResult() {
        return result;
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

    public String getError_msg() {
        return error_msg;
    }

    public T getResponse() {
        return response;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}

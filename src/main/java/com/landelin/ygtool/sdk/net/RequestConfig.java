package com.landelin.ygtool.sdk.net;

import java.util.Map;

/**
 * One request: its code, method, address, form fields, files to upload (field name to local
 * paths joined by commas) and the class the answer's response is read into (cls), or the class of
 * each element when the response is a list (element).
 */
public class RequestConfig {
    private String requestCode;
    private String method = "post";
    private String webAddress;
    private Map<String, String> data;
    private Map<String, String> files;
    private Class<?> cls;
    private Class<?> element;
    private boolean needParse = true;

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getWebAddress() {
        return webAddress;
    }

    public void setWebAddress(String webAddress) {
        this.webAddress = webAddress;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getFiles() {
        return files;
    }

    public void setFiles(Map<String, String> files) {
        this.files = files;
    }

    public Class<?> getCls() {
        return cls;
    }

    public void setCls(Class<?> cls) {
        this.cls = cls;
    }

    public Class<?> getElement() {
        return element;
    }

    public void setElement(Class<?> element) {
        this.element = element;
    }

    public boolean isNeedParse() {
        return needParse;
    }

    public void setNeedParse(boolean needParse) {
        this.needParse = needParse;
    }
}

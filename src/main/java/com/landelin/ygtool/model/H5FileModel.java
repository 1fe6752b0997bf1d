package com.landelin.ygtool.model;

import java.io.Serializable;

/**
 * An uploaded file: the local file name and the URL it was given.
 */
public class H5FileModel implements Serializable {
    private String file_name;
    private String url;

    public String getFile_name() {
        return file_name;
    }

    public String getUrl() {
        return url;
    }
}

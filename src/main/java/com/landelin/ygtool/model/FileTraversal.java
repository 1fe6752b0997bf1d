package com.landelin.ygtool.model;

import java.io.Serializable;
import java.util.List;

/**
 * A local photo folder with its file paths.
 */
public class FileTraversal implements Serializable {
    private List<String> filecontent;

    public List<String> getFilecontent() {
        return filecontent;
    }

    public void setFilecontent(List<String> filecontent) {
        this.filecontent = filecontent;
    }
}

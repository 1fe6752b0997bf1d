/*
 * Serializable pair of plain strings, a process category and a process, read and written through
 * accessors that store and return values unchanged, with no checks or defaults.
 */
package com.landelin.ygtool.model;

import java.io.Serializable;

public class ProcessCategory implements Serializable{
    private String process_category;//工序类别
    private String process;//工序

    public String getProcess_category() {
        return process_category;
    }

    public void setProcess_category(String process_category) {
        this.process_category = process_category;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }
}

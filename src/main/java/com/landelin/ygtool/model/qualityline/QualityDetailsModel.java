/*
 * Holds one quality-line group with its title, photo, time span and two lists of entries: process
 * (ProcessModel) and newProcess (NodeProjectModel). Times are stored as the strings given to the
 * setters and converted on every read. A bad value therefore fails only when a getter runs, not
 * when it is set.
 */
package com.landelin.ygtool.model.qualityline;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One quality-line category (group) with its processes. Times arrive as strings of seconds and
 * are returned as epoch milliseconds, 0 when unset.
 */
public class QualityDetailsModel implements Serializable {
    /** Expanded state of the group row, kept on the client only. */
    public boolean isExpanded = false;

    /**
     * A flag the client sets, false until setNews is called.
     */
    private boolean news = false;

    private String id;
    private String title;
    private String photo;
    private String start_time;
    private String end_time;
    private ArrayList<ProcessModel> process;
    private ArrayList<NodeProjectModel> newProcess;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoto() {
        return photo;
    }

    public long getStart_time() {
        // Null or empty gives 0. Otherwise the seconds are parsed and multiplied by 1000, so
        // "1500000000" yields 1500000000000. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        return start_time != null && !start_time.isEmpty() ? Long.parseLong(start_time) * 1000 : 0;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time != null && !end_time.isEmpty() ? Long.parseLong(end_time) * 1000 : 0;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public ArrayList<ProcessModel> getProcess() {
        return process;
    }

    public void setProcess(ArrayList<ProcessModel> process) {
        this.process = process;
    }

    public ArrayList<NodeProjectModel> getNewProcess() {
        return newProcess;
    }

    public void setNewProcess(ArrayList<NodeProjectModel> newProcess) {
        this.newProcess = newProcess;
    }

    public boolean isNews() {
        return news;
    }

    public void setNews(boolean news) {
        this.news = news;
    }
}

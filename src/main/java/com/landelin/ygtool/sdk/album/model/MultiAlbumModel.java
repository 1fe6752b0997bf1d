package com.landelin.ygtool.sdk.album.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A multi-selection passed between a screen and the album: the folder to show, how many images may
 * still be picked (9 unless set), and the picked paths, to which the album appends.
 */
public class MultiAlbumModel implements Serializable {

    private String filepath;
    private int maxCount = 9;
    private ArrayList<String> photoList = new ArrayList<String>();

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public ArrayList<String> getPhotoList() {
        return photoList;
    }
}

package com.landelin.ygtool.sdk.album.model;

/**
 * A row of the album folder list: the folder path, its image count and the path of the image shown
 * as its cover.
 */
public class PhotoAlbumLVModel {

    private final String pathName;
    private final int fileCount;
    private final String firstImagePath;

    public PhotoAlbumLVModel(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}

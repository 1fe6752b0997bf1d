package com.landelin.ygtool.sdk.image;

/**
 * Called by ImageUtil.onActivityResult once a picked or taken photo is ready; the path is then in
 * ImageUtil.getFileName().
 */
public interface SelectImageListener {

    void selectPic();
}

package com.landelin.ygtool.util;

import android.os.Environment;

import java.util.Locale;

/**
 * File checks of the album screens.
 */
public class MediaUtil {

    /**
     * True for a name ending in .jpg, .jpeg or .png, in any letter case.
     */
    public static boolean isImageFile(String fileName) {
        if (fileName == null) {
            return false;
        }
        String name = fileName.toLowerCase(Locale.US);
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png");
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

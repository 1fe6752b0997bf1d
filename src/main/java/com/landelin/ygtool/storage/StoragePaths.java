/*
 * Defines the app's folder layout on external storage: a root named after the app_name string,
 * with cache, update, image (which holds cpimg), video, audio and Log folders beneath it. The
 * values are computed once, when the interface is first used, which requires
 * ApplicationEx.getInstance() to be ready; nothing here creates the folders.
 */
package com.landelin.ygtool.storage;

import android.os.Environment;

import com.landelin.ygtool.ApplicationEx;
import com.landelin.ygtool.R;

import java.io.File;

public interface StoragePaths {
	public static final String rootDir = Environment.getExternalStorageDirectory()
			.getPath() + File.separator + ApplicationEx.getInstance().getApplicationContext().getResources().getString(R.string.app_name);
	String cacheDir = rootDir + File.separator + "cache";
	public static final String updateDir = rootDir + File.separator
			+ "update";

	public static final String imageDir = rootDir + File.separator + "image";

	public static final String cpImageDir = imageDir + File.separator + "cpimg";

	public static final String videoDir = rootDir + File.separator + "video";

	public static final String audioDir = rootDir + File.separator + "audio";

	public static final String logDir = rootDir + File.separator + "Log";

}

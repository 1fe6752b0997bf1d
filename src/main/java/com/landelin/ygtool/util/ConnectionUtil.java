/*
 * Reports whether the device has a connected active network by asking the system connectivity
 * service, and logs the result through LogUtil.
 */
package com.landelin.ygtool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 检查网络连接.
 * 
 */
public class ConnectionUtil
{
	private static final String TAG = ConnectionUtil.class.getSimpleName();

	private ConnectionUtil()
	{

	}

	/**
	 * Check if the device is connected to a network.
	 * 
	 * @param ctx
	 *            context.
	 */
	public static boolean isNetworkConnected(Context ctx)
	{
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		// A null active network info means there is no default network, so the result is false
		// instead of a NullPointerException.
		boolean connected = (info != null && info.isConnected());
		LogUtil.logDebug(TAG, "device is connected to network :  " + connected);
		return connected;
	}

}

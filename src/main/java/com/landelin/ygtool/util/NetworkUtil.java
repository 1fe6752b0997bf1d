/*
 * Queries the system connectivity service in two ways: whether any network it reports is connected
 * or connecting, and whether the active network is available.
 */
package com.landelin.ygtool.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
    private static final String TAG = NetworkUtil.class.getSimpleName();

    public static ConnectivityManager getConnectivityManager(Context ctx) {
        return (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isAnyNetworkConnected(Context ctx) {
        // Returns on the first network that is connected or still connecting, and returns false
        // when the array is null or empty.
        NetworkInfo[] connectionInfos = getConnectivityManager(ctx).getAllNetworkInfo();

        if (connectionInfos != null) {
            for (NetworkInfo info : connectionInfos) {
                if (info.isConnectedOrConnecting()) {
                    return true;
                }
            }
        }

        return false;
    }
    
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        if (context != null) {
            try {
                ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo namInfo = connMgr.getActiveNetworkInfo();
                // A null context, a missing active network or any exception all give false;
                // isAvailable does not require the network to be connected.
                if (namInfo != null && namInfo.isAvailable()) {
                    isAvailable = true;
                } else {
                    isAvailable = false;
                }
            } catch (Exception ex) {

            }
        }
        return isAvailable;
    }
}

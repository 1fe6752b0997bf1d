// Stand-in for the instant-messaging SDK, which no registry serves: which server environment is in use.
package com.alibaba.tcms.env;

import android.content.Context;

/** ONLINE unless setEnv chose another; the context is not needed in memory. */
public class YWEnvManager {
    private static YWEnvType sEnv = YWEnvType.ONLINE;

    public static YWEnvType getEnv(Context context) {
        return sEnv;
    }

    public static void setEnv(YWEnvType env) {
        sEnv = env == null ? YWEnvType.ONLINE : env;
    }
}

// Stand-in for the instant-messaging SDK, which no registry serves: which push-channel environment is in use.
package com.alibaba.tcms.env;

import android.content.Context;

/** ONLINE unless setCurrentEnvType chose another. */
public class EnvManager {
    private static final EnvManager sInstance = new EnvManager();
    private TcmsEnvType mEnvType = TcmsEnvType.ONLINE;

    public static EnvManager getInstance() {
        return sInstance;
    }

    public TcmsEnvType getCurrentEnvType(Context context) {
        return mEnvType;
    }

    public void setCurrentEnvType(TcmsEnvType envType) {
        mEnvType = envType == null ? TcmsEnvType.ONLINE : envType;
    }
}

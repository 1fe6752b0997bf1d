// Stand-in for the Testin crash-report agent, which no registry serves: it accepts the calls and reports nothing.
package com.testin.agent;

import android.content.Context;

public final class TestinAgent {

    private TestinAgent() {
    }

    public static void init(Context context, String appKey, String channel) {
    }

    public static void setUserInfo(String userInfo) {
    }
}

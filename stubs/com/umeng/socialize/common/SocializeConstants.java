// Stand-in for the Umeng share constants, which no registry serves: the switch the app sets.
package com.umeng.socialize.common;

public final class SocializeConstants {

    public static boolean SHOW_ERROR_CODE = false;

    private SocializeConstants() {
    }
}

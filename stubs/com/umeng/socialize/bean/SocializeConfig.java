// Stand-in for the Umeng share configuration, which no registry serves: the system chooser that replaces the share panel lists no platforms, so removing one changes nothing.
package com.umeng.socialize.bean;

public class SocializeConfig {

    public void removePlatform(SHARE_MEDIA... platforms) {
    }
}

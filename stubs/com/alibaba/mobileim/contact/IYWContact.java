// Stand-in for the instant-messaging SDK, which no registry serves: a contact (an account seen from the logged-in one).
package com.alibaba.mobileim.contact;

public interface IYWContact {

    String getUserId();

    String getAppKey();

    /** Nickname if one is known, else the user id. */
    String getShowName();

    /** Avatar URL or path, "" when none is known. */
    String getAvatarPath();
}

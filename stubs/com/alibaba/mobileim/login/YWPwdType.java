// Stand-in for the instant-messaging SDK, which no registry serves: how a login password is to be read.
package com.alibaba.mobileim.login;

public enum YWPwdType {
    /** A plain password. */
    pwd,
    /** A token handed out by the app's own server. */
    token
}

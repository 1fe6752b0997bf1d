// Stand-in for the instant-messaging SDK, which no registry serves: login states.
package com.alibaba.mobileim.login;

public enum YWLoginState {
    idle(0),
    logining(1),
    success(2),
    fail(3);

    private final int mValue;

    YWLoginState(int value) {
        mValue = value;
    }

    /** The number sent in broadcasts; fromValue turns it back. */
    public int getValue() {
        return mValue;
    }

    public static YWLoginState fromValue(int value) {
        for (YWLoginState state : values()) {
            if (state.mValue == value) {
                return state;
            }
        }
        return idle;
    }
}

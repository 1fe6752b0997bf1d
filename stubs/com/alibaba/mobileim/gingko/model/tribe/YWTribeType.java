// Stand-in for the instant-messaging SDK, which no registry serves: kinds of tribe.
package com.alibaba.mobileim.gingko.model.tribe;

public enum YWTribeType {
    /** A small group anyone in it may invite to. */
    CHATTING_GROUP,
    /** A larger group run by its owner. */
    CHATTING_TRIBE
}

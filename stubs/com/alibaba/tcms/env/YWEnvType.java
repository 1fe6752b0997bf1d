// Stand-in for the instant-messaging SDK, which no registry serves: server environments.
package com.alibaba.tcms.env;

public enum YWEnvType {
    ONLINE,
    PRE,
    TEST
}

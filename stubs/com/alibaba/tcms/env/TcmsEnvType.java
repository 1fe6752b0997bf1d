// Stand-in for the instant-messaging SDK, which no registry serves: server environments of the push channel.
package com.alibaba.tcms.env;

public enum TcmsEnvType {
    ONLINE,
    PRE,
    TEST
}

// Stand-in for a WeChat request, which no registry serves under this package.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** True when every field the request needs is filled in. */
    public abstract boolean checkArgs();
}

// Stand-in for the Sophix hot-fix patch status callback, which no registry serves.
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}

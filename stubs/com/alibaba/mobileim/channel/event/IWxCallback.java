// Stand-in for the instant-messaging SDK, which no registry serves: the callback every asynchronous call reports to.
package com.alibaba.mobileim.channel.event;

/**
 * Result of an asynchronous call. The stand-in always calls it later on the main thread, never
 * from inside the call that was given it.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}

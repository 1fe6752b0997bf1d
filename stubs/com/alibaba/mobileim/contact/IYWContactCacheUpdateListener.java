// Stand-in for the instant-messaging SDK, which no registry serves: listener for the cached contact list.
package com.alibaba.mobileim.contact;

import java.util.List;

/**
 * Called on the main thread after the contact list of the account changed, with a copy of the
 * whole list as it is now.
 */
public interface IYWContactCacheUpdateListener {

    void onContactCacheUpdate(List<IYWDBContact> contacts);
}

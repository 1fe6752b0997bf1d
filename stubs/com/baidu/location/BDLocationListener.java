// Stand-in for the Baidu location callback (a device), which no registry serves.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}

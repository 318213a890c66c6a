// Stand-in for the Baidu location SDK (com.baidu.location.BDAbstractLocationListener), which no
// registry here serves: gets location fixes (none come here: positioning is a device/network
// service this plain stand-in does not reach).
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}

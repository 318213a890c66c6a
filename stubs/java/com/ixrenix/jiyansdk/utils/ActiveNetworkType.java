// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.ActiveNetworkType), which no
// registry here serves: the kind of network in use.
package com.ixrenix.jiyansdk.utils;

public enum ActiveNetworkType {
    WIFI, CELLULAR, UNKNOW
}

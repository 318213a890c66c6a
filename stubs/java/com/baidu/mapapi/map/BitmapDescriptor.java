// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptor), which no registry here
// serves: a marker image.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

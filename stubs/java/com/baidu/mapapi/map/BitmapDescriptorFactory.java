// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.BitmapDescriptorFactory), which no registry
// here serves: makes marker images.
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}

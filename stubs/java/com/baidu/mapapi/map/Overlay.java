// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.Overlay), which no registry here serves: an
// overlay added to the map; remove() takes it off.
package com.baidu.mapapi.map;

public class Overlay {

    private final BaiduMap map;
    final OverlayOptions options;

    Overlay(BaiduMap map, OverlayOptions options) {
        this.map = map;
        this.options = options;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}

// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.MapView), which no registry here serves: the
// map view. The map is drawn by a native renderer this plain stand-in lacks: an empty view that
// holds a BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
    }
}

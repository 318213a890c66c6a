// Stand-in for the Baidu map SDK (com.baidu.mapapi.map.OverlayOptions), which no registry here
// serves: what an overlay to add looks like.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

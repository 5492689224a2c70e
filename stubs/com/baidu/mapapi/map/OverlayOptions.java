// Stand-in for the Baidu map SDK (not served by any registry): base of things added with BaiduMap.addOverlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}

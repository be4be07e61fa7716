package com.amap.api.maps2d.model;

/**
 * Stand-in for AMap's MyLocationStyle: the stand-in map draws the location as a blue dot.
 */
public class MyLocationStyle {
}

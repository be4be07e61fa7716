package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's GeocodeAddress: a() format address, b() province, c() city, d() district,
 * e() township, f() building, g() area code, h() the point.
 */
public class GeocodeAddress {
    private final String name;
    private final String city;
    private final LatLonPoint point;

    GeocodeAddress(String name, String city, LatLonPoint point) {
        this.name = name;
        this.city = city;
        this.point = point;
    }

    public String a() {
        return name;
    }

    public String b() {
        return "";
    }

    public String c() {
        return city;
    }

    public String d() {
        return "";
    }

    public String e() {
        return "";
    }

    public String f() {
        return name;
    }

    public String g() {
        return "";
    }

    public LatLonPoint h() {
        return point;
    }
}

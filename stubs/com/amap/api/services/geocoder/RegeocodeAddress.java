package com.amap.api.services.geocoder;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's RegeocodeAddress: a() format address, b() province, c() city, d() district,
 * e() township, f() neighbourhood, g() building, h() roads, i() street. The stand-in fills the
 * city and the building (the place's name, also the format address) and leaves the rest empty.
 */
public class RegeocodeAddress {
    private final String city;
    private final String building;

    RegeocodeAddress(String city, String building) {
        this.city = city;
        this.building = building;
    }

    public String a() {
        return building;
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
        return "";
    }

    public String g() {
        return building;
    }

    public List<RegeocodeRoad> h() {
        return Collections.singletonList(new RegeocodeRoad(building));
    }

    public String i() {
        return "";
    }
}

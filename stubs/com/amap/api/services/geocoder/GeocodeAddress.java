package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's GeocodeAddress: the stand-in fills the format address and the building (the
 * place's name), the city and the point, and leaves the rest empty.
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

    public String getFormatAddress() {
        return name;
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return "";
    }

    public String getTownship() {
        return "";
    }

    public String getBuilding() {
        return name;
    }

    public String getAdcode() {
        return "";
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }
}

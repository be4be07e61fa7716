package com.amap.api.services.geocoder;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for AMap's RegeocodeAddress. i() (read as the street) keeps its shrunk name: which of
 * the real getters it is isn't known. The stand-in fills the city and the building (the place's
 * name, also the format address) and leaves the rest empty.
 */
public class RegeocodeAddress {
    private final String city;
    private final String building;

    RegeocodeAddress(String city, String building) {
        this.city = city;
        this.building = building;
    }

    public String getFormatAddress() {
        return building;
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

    public String getNeighborhood() {
        return "";
    }

    public String getBuilding() {
        return building;
    }

    public List<RegeocodeRoad> getRoads() {
        return Collections.singletonList(new RegeocodeRoad(building));
    }

    public String i() {
        return "";
    }
}

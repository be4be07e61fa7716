package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeQuery (a place name in a city): a() the name, b() the city.
 */
public class a {
    private final String locationName;
    private final String city;

    public a(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String a() {
        return locationName;
    }

    public String b() {
        return city;
    }
}

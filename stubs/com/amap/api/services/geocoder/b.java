package com.amap.api.services.geocoder;

import java.util.List;

/**
 * Stand-in for AMap's GeocodeResult: a() the query, b() the addresses found.
 */
public class b {
    private final a query;
    private final List<GeocodeAddress> addresses;

    b(a query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public a a() {
        return query;
    }

    public List<GeocodeAddress> b() {
        return addresses;
    }
}

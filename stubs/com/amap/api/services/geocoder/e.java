package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeResult: a() the query, b() the address found.
 */
public class e {
    private final d query;
    private final RegeocodeAddress address;

    e(d query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public d a() {
        return query;
    }

    public RegeocodeAddress b() {
        return address;
    }
}

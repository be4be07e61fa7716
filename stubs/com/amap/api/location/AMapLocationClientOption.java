package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: setLocationMode sets the location mode, which the
 * stand-in client doesn't need (it reads the last known location of every provider).
 */
public class AMapLocationClientOption {
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}

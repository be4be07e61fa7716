package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationClientOption: a(mode) sets the location mode, which the
 * stand-in client keeps but doesn't need (it reads the last known location of every provider).
 */
public class AMapLocationClientOption {
    private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

    public AMapLocationClientOption a(AMapLocationMode mode) {
        this.mode = mode;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy
    }
}

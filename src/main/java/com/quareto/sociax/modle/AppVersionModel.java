/*
 * Holds the app version string read from the version data.
 */
package com.quareto.sociax.modle;

/**
 * 版本信息（data.android）
 */
public class AppVersionModel {
    private String version;

    public String getVersion() {
        return version;
    }
}

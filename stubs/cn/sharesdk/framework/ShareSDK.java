package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

/**
 * Plain stand-in for ShareSDK (sharing to outside apps that can't be had here): one Platform per
 * name, each answering every share "cancelled".
 */
public class ShareSDK {
    private static final Map<String, Platform> PLATFORMS = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform();
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}

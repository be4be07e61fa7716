package com.danikula.videocache;

import android.content.Context;

/**
 * Plain stand-in for AndroidVideoCache's HttpProxyCacheServer (a local caching proxy for the
 * video renderer, which is itself a stand-in here): it caches nothing, so getProxyUrl hands back
 * the URL it is given and no listener is ever told of cached parts.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /**
     * AndroidVideoCache's server returns a local proxy URL instead, or the cached file's URI once
     * the whole video is stored.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
    }

    public void unregisterCacheListener(CacheListener listener) {
    }

    public void shutdown() {
    }
}

/*
 * Contract for an API object that starts a request and reports its outcome to a given
 * HttpCallback.
 */
package com.quareto.sociax.api;

import com.quareto.sociax.thinksnsbase.net.callback.HttpCallback;

public interface ApiCallback {

    void load(HttpCallback callback);
}

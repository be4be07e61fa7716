/*
 * Base for synchronous HTTP calls. Subclasses collect parameters through addParam and turn them
 * into an Apache HttpClient request in buildRequest. run then executes that request on the calling
 * thread and returns the body of a 200 response as text. The default constructor roots the URI
 * builder at the API address from ApiCallbacks. A missing request, a non-200 status and an I/O
 * failure all surface as ApiException.
 */
package com.quareto.sociax.net;

import android.net.Uri;

import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * 同步请求：参数加在 uriBuilder 上，或直接给出 url
 */
public abstract class Request {
    protected Uri.Builder uriBuilder;
    protected String url;
    /**
     * Each Request owns its own DefaultHttpClient, so no connection state is shared between
     * instances.
     */
    protected HttpClient httpClient = new DefaultHttpClient();

    public Request() {
        this(ApiCallbacks.getApiUrl());
    }

    public Request(String root) {
        uriBuilder = Uri.parse(root).buildUpon();
    }

    public Request setUrl(String url) {
        this.url = url;
        return this;
    }

    public abstract Request addParam(String key, Object value);

    protected abstract HttpRequestBase buildRequest();

    /**
     * 发出请求，返回 200 时的响应文本
     */
    public Object run() throws ApiException {
        // A subclass that cannot build a request returns null, and the url is put into the
        // exception message.
        HttpRequestBase request = buildRequest();
        if (request == null) {
            throw new ApiException("request not built: " + url);
        }
        try {
            HttpResponse response = httpClient.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != HttpStatus.SC_OK) {
                throw new ApiException("HTTP " + statusCode);
            }
            // UTF-8 is the fallback used only when the response entity declares no charset of its
            // own.
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } catch (IOException e) {
            throw new ApiException(e.getMessage());
        }
    }
}

/*
 * Builds and sends GET requests with Apache HttpClient on top of the shared Request base. addParam
 * turns each value into text and appends it to the inherited uriBuilder. buildRequest turns the
 * result into an HttpGet that asks for gzip. fetchBitmap runs that request on the inherited
 * httpClient and decodes the body as an image.
 */
package com.quareto.sociax.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.exception.HostNotFindException;
import com.quareto.sociax.thinksnsbase.utils.JSONHelper;
import com.quareto.sociax.unit.FlushedInputStream;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class GetRequest extends Request {

    public GetRequest() {
        super();
    }

    public GetRequest(String root) {
        super(root);
    }

    @Override
    public Request addParam(String key, Object value) {
        // Arrays and collections are sent as JSON text and numbers through string concatenation.
        // Any other value is cast to String, so other types throw ClassCastException. A null value
        // throws NullPointerException at getClass().
        if (JSONHelper.isArray(value.getClass())
                || JSONHelper.isCollection(value.getClass())) {
            uriBuilder.appendQueryParameter(key, JSONHelper.toJSON(value));
        } else if (JSONHelper.isNumber(value.getClass())) {
            uriBuilder.appendQueryParameter(key, value + "");
        } else {
            uriBuilder.appendQueryParameter(key, (String) value);
        }
        return this;
    }

    @Override
    protected HttpRequestBase buildRequest() {
        String url;
        // A non-empty explicit url wins, and the parameters gathered in uriBuilder are then not
        // used.
        if (this.url != null && !this.url.equals(""))
            url = this.url;
        else
            url = uriBuilder.build().toString();
        Log.d("HttpRequest", "Request with GET to" + url);
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Accept-Encoding", "gzip");
        return httpGet;
    }

    /**
     * Gives the decoded bitmap on HTTP 200. On 404 it aborts the request and throws
     * HostNotFindException with the localized host_not_find text. Any other status, a missing
     * entity or an undecodable body returns null.
     */
    public Bitmap fetchBitmap() throws HostNotFindException,
            ClientProtocolException, IOException {
        Bitmap bitmap = null;

        HttpRequestBase request = buildRequest();
        HttpResponse response = httpClient.execute(request);

        int statusCode = response.getStatusLine().getStatusCode();
        if (HttpStatus.SC_OK == statusCode) {
            HttpEntity entity = response.getEntity();
            if (entity != null) {
                InputStream stream = null;
                FlushedInputStream flushedInputStream = null;
                try {
                    stream = entity.getContent();
                    flushedInputStream = new FlushedInputStream(stream);
                    bitmap = BitmapFactory.decodeStream(flushedInputStream);
                } finally {
                    // The raw stream is closed and the entity consumed only if getContent()
                    // succeeded. The wrapper is closed after that.
                    if (stream != null) {
                        stream.close();
                        entity.consumeContent();
                    }
                    if (flushedInputStream != null) {
                        flushedInputStream.close();
                    }
                }
            }
        } else if (HttpStatus.SC_NOT_FOUND == statusCode) {
            request.abort();
            throw new HostNotFindException(Quareto.getContext().getString(R.string.host_not_find));
        }

        return bitmap;
    }

}

/*
 * Builds form-encoded POST requests with Apache HttpClient. addParam collects name/value pairs and
 * a queryString text. buildRequest takes the explicit url or the built URI and sends the collected
 * pairs as a UTF-8 form body. It only builds the request if the URL contains the first site_url
 * resource; otherwise it returns null.
 */
package com.quareto.sociax.net;

import android.util.Log;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.thinksnsbase.utils.JSONHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class PostRequest extends Request {
    /**
     * Grows as key=value& for each added parameter; for arrays and collections it holds the
     * value's own string form, not JSON.
     */
    String queryString = "";
    private List<NameValuePair> nameValuePairs;

    public PostRequest() {
        super();
        nameValuePairs = new ArrayList<NameValuePair>();
    }

    @Override
    public Request addParam(String key, Object value) {
        if (JSONHelper.isArray(value.getClass())
                || JSONHelper.isCollection(value.getClass())) {
            // Arrays and collections become JSON text in the form body.
            nameValuePairs.add(new BasicNameValuePair(key, JSONHelper
                    .toJSON(value)));
            queryString += key + "=" + value + "&";
        } else {
            // Other values are turned into text by concatenation, so 5 becomes "5".
            nameValuePairs.add(new BasicNameValuePair(key, value + ""));
            queryString += key + "=" + value + "&";
        }
        return this;
    }

    @Override
    protected HttpRequestBase buildRequest() {
        HttpPost httpPost = null;
        String url;
        if (this.url != null && !this.url.equals(""))
            url = this.url;
        else
            url = uriBuilder.build().toString();

        // A URL that does not contain the site root gets no request, and null is returned.
        if (isSiteUrl(url)) {
            httpPost = new HttpPost(url);
            httpPost.addHeader("Accept-Encoding", "gzip");
            try {
                if (nameValuePairs != null) {
                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                            HTTP.UTF_8));
                    // The pairs are cleared once they are in the entity, so building again sends
                    // an empty form.
                    nameValuePairs.clear();
                }
            } catch (UnsupportedEncodingException e) {
                Log.e("HttpRequest", "error,unsupported encoding");
            }
        }
        return httpPost;
    }


    /**
     * A plain substring test against the first entry of R.array.site_url, so the root may appear
     * anywhere in the URL.
     */
    private boolean isSiteUrl(String url) {
        String root = Quareto.getContext().getResources().
                getStringArray(R.array.site_url)[0];
        return url.contains(root);
    }
}

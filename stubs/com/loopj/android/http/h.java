package com.loopj.android.http;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Stand-in for android-async-http's JsonHttpResponseHandler under the shrunk name the code calls
 * (no served jar has it): hands on to the real JsonHttpResponseHandler, whose JSON-object answer
 * and failure arrive as a(int, Header[], JSONObject) and a(int, Header[], Throwable, JSONObject).
 */
public class h extends JsonHttpResponseHandler {

    @Override
    public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        a(statusCode, headers, response);
    }

    @Override
    public final void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        a(statusCode, headers, throwable, errorResponse);
    }

    public void a(int statusCode, Header[] headers, JSONObject response) {
    }

    public void a(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
    }
}

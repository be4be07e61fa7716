package com.quareto.sociax.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.exception.HostNotFindException;
import com.quareto.sociax.thinksnsbase.exception.ApiException;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private static String site() {
        // Uses the first site_url entry, the same one SignedInQuareto takes the server's port
        // from.
        return Quareto.getContext().getResources().getStringArray(R.array.site_url)[0];
    }

    @Test
    public void getSendsItsParamsAsAQuery() throws Exception {
        // No URL is set here, so the request goes to whatever default GetRequest carries.
        Request request = new GetRequest().addParam("mod", "Public").addParam("act", "getAppVersions")
                .addParam("api_type", "android");
        // run() returns Object; for these calls it is the response body as a String.
        JSONObject answer = new JSONObject((String) request.run());
        assertEquals(1, answer.getInt("status"));
        assertEquals("4.1.0", answer.getJSONObject("data").getJSONObject("android").getString("version"));
    }

    @Test
    public void postSendsAForm() throws Exception {
        Request request = new PostRequest().setUrl(ApiCallbacks.getApiUrl())
                .addParam("mod", "Application").addParam("act", "getAppConfig");
        JSONObject answer = new JSONObject((String) request.run());
        assertEquals("200", answer.getJSONObject("data").getJSONObject("wordLimit").getString("informationComment"));
    }

    @Test
    public void paramsOfEachKindBecomeText() {
        GetRequest request = new GetRequest(ApiCallbacks.getApiUrl());
        // Each kind becomes text before encoding: the list becomes "[1,2]", which is encoded as
        // %5B1%2C2%5D; 20 becomes "20"; and the space in "a b" is encoded as %20, not '+'.
        request.addParam("ids", Arrays.asList(1, 2)).addParam("count", 20).addParam("key", "a b");
        String url = request.buildRequest().getURI().toString();
        // The URL is passed as the assertion message so that a failure shows it.
        assertTrue(url, url.contains("ids=%5B1%2C2%5D") && url.contains("count=20") && url.contains("key=a%20b"));
    }

    @Test
    public void aPostOutsideTheSiteIsNotBuilt() {
        PostRequest request = new PostRequest();
        request.setUrl("http://example.org/api/");
        // For a host outside the site, buildRequest returns null and run() throws ApiException, so
        // no request is sent.
        assertNull(request.buildRequest());
        try {
            request.run();
            fail();
        } catch (ApiException expected) {
        }
    }

    @Test
    public void fetchBitmapDecodesAnImage() throws Exception {
        GetRequest request = new GetRequest();
        request.setUrl(site() + "files/face1.png");
        Bitmap bitmap = request.fetchBitmap();
        assertNotNull(bitmap);
        assertEquals(64, bitmap.getWidth());
    }

    @Test
    public void fetchBitmapOfAMissingFileThrows() throws Exception {
        GetRequest request = new GetRequest();
        request.setUrl(site() + "files/none.png");
        try {
            request.fetchBitmap();
            fail();
        } catch (HostNotFindException e) {
            assertEquals("找不到服务器", e.getMessage());
        }
    }
}

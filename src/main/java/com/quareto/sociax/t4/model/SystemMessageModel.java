/*
 * System message built from a JSON object with an id, a body and a creation time. All three are
 * read with opt methods, so missing keys give 0 or a blank body instead of throwing.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONObject;

/**
 * 系统消息，body 可能含 html
 */
public class SystemMessageModel extends SociaxItem {
    private long id;
    private String body;
    private long ctime;

    public SystemMessageModel(JSONObject json) {
        id = json.optLong("id");
        // May contain markup, so pass it through UnitSociax.filterHtml before showing it as plain
        // text.
        body = json.optString("body");
        ctime = json.optLong("ctime");
    }

    public long getId() {
        return id;
    }

    public String getBody() {
        return body;
    }

    public long getCtime() {
        return ctime;
    }
}

/*
 * A verification category tree parsed recursively. Each constructor call reads verify_id and
 * title, then builds a VerifyModel for every entry in child. The depth of the tree follows the
 * JSON nesting.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 认证分类，child 为其下的子分类
 */
public class VerifyModel implements Serializable {
    private String verify_id;
    private String title;
    /**
     * Starts empty, so a leaf category returns an empty list rather than null.
     */
    private List<VerifyModel> child = new ArrayList<>();

    public VerifyModel(JSONObject json) {
        verify_id = json.optString("verify_id");
        title = json.optString("title");
        JSONArray children = json.optJSONArray("child");
        // A missing child array skips the loop and ends the recursion at this node.
        for (int i = 0; children != null && i < children.length(); i++) {
            child.add(new VerifyModel(children.optJSONObject(i)));
        }
    }

    public String getVerify_id() {
        return verify_id;
    }

    public String getTitle() {
        return title;
    }

    public List<VerifyModel> getChild() {
        return child;
    }
}

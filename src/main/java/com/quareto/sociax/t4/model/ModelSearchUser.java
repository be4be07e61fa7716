/*
 * A user in search results and on profile pages, built from a JSON object. uid is read with
 * getInt, so a missing or non-numeric uid throws JSONException and the whole item is rejected.
 * Every other field falls back to a default. following is the only mutable field, so a follow or
 * unfollow action can update the shown state.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找人列表中的用户，也是用户主页的资料
 */
public class ModelSearchUser extends SociaxItem {
    private int uid;
    private String uname;
    private String userface;
    private String intro;
    /**
     * 1：主页仅自己可见
     */
    private int space_privacy;
    /**
     * 当前用户是否已关注他，"1" 为已关注
     */
    private String following;

    public ModelSearchUser(JSONObject json) throws JSONException {
        uid = json.getInt("uid");
        uname = json.optString("uname");
        userface = json.optString("userface");
        intro = json.optString("intro");
        // Reads 0 when the key is absent, so only an explicit 1 makes the profile owner-only.
        space_privacy = json.optInt("space_privacy");
        // Falls back to the string 0 when the key is missing, so the value is never null and reads
        // as not following.
        following = json.optString("following", "0");
    }

    public int getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getUserface() {
        return userface;
    }

    public String getIntro() {
        return intro;
    }

    public int getSpace_privacy() {
        return space_privacy;
    }

    public String getFollowing() {
        return following;
    }

    public void setFollowing(String following) {
        this.following = following;
    }
}

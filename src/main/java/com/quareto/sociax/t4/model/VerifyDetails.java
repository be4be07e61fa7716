/*
 * Verification details a user submitted. The object is either parsed from JSON or created empty
 * and filled through setters. The category is a nested VerifyModel and the attachments are
 * ModelAttach items, each parsed by its own constructor. VerifyModel and ModelAttach are also
 * Serializable, so the whole object can be put in an Intent or Bundle.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户提交的认证信息
 */
public class VerifyDetails implements Serializable {
    private int usergroup_id;
    private VerifyModel user_verified_category;
    private String company;
    private String realname;
    private String idcard;
    private String phone;
    private String reason;
    private String info;
    /**
     * Initialized to an empty list, so getAttach_id never returns null. The getter returns this
     * same list, so callers can add attachments to it directly.
     */
    private List<ModelAttach> attach_id = new ArrayList<>();

    /**
     * Leaves every field except the attachment list at its default. info has no setter, so it
     * stays null on this path.
     */
    public VerifyDetails() {
    }

    public VerifyDetails(JSONObject json) {
        usergroup_id = json.optInt("usergroup_id");
        // Only an object value is used. A missing key or a non-object value leaves the category
        // null.
        JSONObject category = json.optJSONObject("user_verified_category");
        if (category != null) {
            user_verified_category = new VerifyModel(category);
        }
        company = json.optString("company");
        realname = json.optString("realname");
        idcard = json.optString("idcard");
        phone = json.optString("phone");
        reason = json.optString("reason");
        info = json.optString("info");
        // Despite the key name, each entry is an object holding attach_id and image_url, which
        // ModelAttach reads.
        JSONArray attaches = json.optJSONArray("attach_id");
        // The null check sits inside the loop condition, so a missing array leaves the list empty
        // instead of throwing.
        for (int i = 0; attaches != null && i < attaches.length(); i++) {
            attach_id.add(new ModelAttach(attaches.optJSONObject(i)));
        }
    }

    public int getUsergroup_id() {
        return usergroup_id;
    }

    public void setUsergroup_id(int usergroup_id) {
        this.usergroup_id = usergroup_id;
    }

    public VerifyModel getUser_verified_category() {
        return user_verified_category;
    }

    public void setUser_verified_category(VerifyModel user_verified_category) {
        this.user_verified_category = user_verified_category;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getInfo() {
        return info;
    }

    public List<ModelAttach> getAttach_id() {
        return attach_id;
    }
}

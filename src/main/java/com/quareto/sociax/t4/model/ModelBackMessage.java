/*
 * Parses an operation result string into a status, a message and the id of any newly created item.
 * isSuccess reduces the result to a check that status equals 1.
 */
package com.quareto.sociax.t4.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 操作结果 {"status":1,"msg":".."}，status 为 1 时成功
 */
public class ModelBackMessage {
    private int status;
    private String msg;
    /**
     * 新建内容的 id，如评论的 cid
     */
    private String cid;

    public ModelBackMessage(String json) {
        // On null input every field keeps its default: status is 0, so isSuccess is false, and msg
        // and cid are null.
        if (json == null) {
            // 请求失败，没有返回内容
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            status = object.optInt("status");
            msg = object.optString("msg");
            cid = object.optString("cid");
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so malformed text leaves all fields
            // at their defaults and the result reads as a failure.
            e.printStackTrace();
        }
    }

    /**
     * 403 表示登录已失效
     */
    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getCid() {
        return cid;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}

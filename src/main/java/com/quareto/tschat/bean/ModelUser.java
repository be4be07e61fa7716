/*
 * Chat friend model whose Entity id is the uid, so lists compare users by uid. UserApi fills it
 * through Gson, matching JSON keys to the field names. The constructor sets only uid, uname and
 * userface, leaving remark, intro and user_group null.
 */
package com.quareto.tschat.bean;

import java.util.List;

/**
 * 聊天用户（好友）
 */
public class ModelUser extends Entity {
    private int uid;
    private String uname;
    private String userface;
    private String remark;
    private String intro;
    /**
     * 用户组图标地址
     */
    private List<String> user_group;

    public ModelUser(int uid, String uname, String userface) {
        this.uid = uid;
        this.uname = uname;
        this.userface = userface;
    }

    @Override
    public int getId() {
        return uid;
    }

    public int getUid() {
        return uid;
    }

    public String getUserName() {
        return uname;
    }

    public String getUserface() {
        return userface;
    }

    public String getRemark() {
        return remark;
    }

    public String getIntro() {
        return intro;
    }

    public List<String> getUser_group() {
        return user_group;
    }
}

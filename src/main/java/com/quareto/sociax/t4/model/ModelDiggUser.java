/*
 * A user who liked a post. equals and hashCode depend only on uid, so two entries for one person
 * match in lists and sets.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 赞过帖子的人；同一 uid 即同一人
 */
public class ModelDiggUser extends SociaxItem {
    private int uid;
    private String avatar;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public boolean equals(Object o) {
        // The avatar is ignored, so two objects with the same uid are equal even with different
        // avatars. Subclass instances also match.
        return o instanceof ModelDiggUser && ((ModelDiggUser) o).uid == uid;
    }

    @Override
    public int hashCode() {
        // Returning uid as the hash keeps hashCode consistent with equals.
        return uid;
    }
}

/*
 * A circle with an id, a name and an intro. follow is the only mutable field, so joining or
 * leaving can flip it locally without reloading the circle.
 */
package com.quareto.sociax.t4.model;

import com.quareto.sociax.thinksnsbase.bean.SociaxItem;

/**
 * 圈子；follow 为当前用户是否已关注
 */
public class ModelWeiba extends SociaxItem {
    private int weiba_id;
    private String weiba_name;
    private String intro;
    /**
     * Reads false when the key is absent.
     */
    private boolean follow;

    public int getWeiba_id() {
        return weiba_id;
    }

    public String getWeiba_name() {
        return weiba_name;
    }

    public String getIntro() {
        return intro;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }
}

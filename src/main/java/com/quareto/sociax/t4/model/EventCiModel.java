/*
 * Read-only serializable event category holding an id and a name, with no setter or constructor to
 * fill them.
 */
package com.quareto.sociax.t4.model;

import java.io.Serializable;

/**
 * 活动分类
 */
public class EventCiModel implements Serializable {
    private int cid;
    private String name;

    public int getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }
}

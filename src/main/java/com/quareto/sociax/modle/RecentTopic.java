/*
 * Carries the id and name of a chosen topic, filled through setters only.
 */
package com.quareto.sociax.modle;

/**
 * 刚选中的话题，经 EventBus 发给发布页
 */
public class RecentTopic {
    private int topic_id;
    private String name;

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

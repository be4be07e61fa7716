/*
 * Plain mutable topic holding an integer id and a name, with a getter and a setter for each.
 */
package com.quareto.sociax.t4.model;

/**
 * 话题
 */
public class ModelTopic {
    private int topic_id;
    private String topic_name;

    public int getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(int topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }
}

/*
 * Immutable event-bus message with an integer type and a string payload. Both are set once in the
 * constructor and are only read afterwards.
 */
package com.quareto.sociax.t4.model;

/**
 * EventBus 消息，type 1：删除了图片，data 为图片地址
 */
public class EventBusModel {
    private int type;
    private String data;

    public EventBusModel(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}

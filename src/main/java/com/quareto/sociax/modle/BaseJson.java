/*
 * Generic read-only response envelope: a numeric status, a message and a payload of type T.
 */
package com.quareto.sociax.modle;

public class BaseJson<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}

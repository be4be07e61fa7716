/*
 * Serializable list item whose identity is the integer returned by getId.
 */
package com.quareto.tschat.bean;

import java.io.Serializable;

/**
 * 列表实体基类，列表按 getId() 去重
 */
public abstract class Entity implements Serializable {

    public abstract int getId();
}

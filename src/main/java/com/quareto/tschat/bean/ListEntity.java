/*
 * Serializable page of list data that exposes its items as a List of Entity subtypes.
 */
package com.quareto.tschat.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页列表数据
 */
public interface ListEntity<T extends Entity> extends Serializable {

    List<T> getList();
}

/*
 * News category holding an integer id and a name, exposed only through getters.
 */
package com.quareto.sociax.t4.model;

/**
 * 资讯分类
 */
public class ModelInformationCate {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * Read-only event region holding an area id and a title, exposed only through getters.
 */
package com.quareto.sociax.t4.model;

/**
 * 活动地区
 */
public class EventCityModel {
    private int area_id;
    private String title;

    public int getArea_id() {
        return area_id;
    }

    public String getTitle() {
        return title;
    }
}

/*
 * Holds one page of events: paging counters plus a list of DataBean items. There is no constructor
 * or setter, and the field names mirror the JSON keys listed in the class comment. Only DataBean
 * is Serializable, so a single event can be put in an Intent or Bundle, but the page wrapper
 * cannot.
 */
package com.quareto.sociax.t4.model;

import java.io.Serializable;
import java.util.List;

/**
 * 分页的活动列表：{"count":..,"totalRows":..,"totalPages":..,"nowPage":..,"data":[..]}
 */
public class EventListModel {
    private int count;
    private int totalRows;
    private int totalPages;
    private int nowPage;
    /**
     * Never initialized here, so it stays null unless something fills it when the page is built.
     * Check it before iterating.
     */
    private List<DataBean> data;

    public int getCount() {
        return count;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public int getNowPage() {
        return nowPage;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一个活动，时间为秒
     */
    public static class DataBean implements Serializable {
        private int eid;
        private String title;
        private String cover;
        private String cate_name;
        private String city;
        private String place;
        /**
         * Both times are in seconds. Multiply by 1000 before building a Date or comparing with
         * System.currentTimeMillis, which use milliseconds.
         */
        private long stime;
        private long etime;
        private String uname;
        private int join_count;
        private String content;

        public int getEid() {
            return eid;
        }

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getCate_name() {
            return cate_name;
        }

        public String getCity() {
            return city;
        }

        public String getPlace() {
            return place;
        }

        public long getStime() {
            return stime;
        }

        public long getEtime() {
            return etime;
        }

        public String getUname() {
            return uname;
        }

        public int getJoin_count() {
            return join_count;
        }

        public String getContent() {
            return content;
        }
    }
}

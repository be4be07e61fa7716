/*
 * Formats Unix timestamps given in seconds as relative text from string resources, falling back to
 * a date.
 */
package com.quareto.sociax.thinksnsbase.utils;

import com.caa.vocaa.R;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.quareto.sociax.thinksnsbase.exception.TimeIsOutFriendly;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间显示
 */
public class TimeHelper {

    /**
     * 一分钟内为“刚刚”，一小时内为“n分钟前”，一天内为“n小时前”，更早的显示日期
     *
     * @param time 秒
     */
    public static String friendlyTime(int time) throws TimeIsOutFriendly {
        // Seconds elapsed since time; e.g. 90 gives 1 minute ago through 90 / 60, and 7200 gives 2
        // hours ago.
        long seconds = System.currentTimeMillis() / 1000 - time;
        // Zero or negative inputs and times in the future throw instead of returning text.
        if (time <= 0 || seconds < 0) {
            throw new TimeIsOutFriendly("time out of range: " + time);
        }
        if (seconds < 60) {
            return BaseApplication.getAppContext().getString(R.string.time_just_now);
        }
        if (seconds < 3600) {
            return BaseApplication.getAppContext().getString(R.string.time_minutes_ago, seconds / 60);
        }
        if (seconds < 86400) {
            return BaseApplication.getAppContext().getString(R.string.time_hours_ago, seconds / 3600);
        }
        // time * 1000L is computed as a long because the int product would overflow, and the date
        // is formatted in the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000L));
    }
}

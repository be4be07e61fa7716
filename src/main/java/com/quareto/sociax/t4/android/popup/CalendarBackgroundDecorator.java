/*
 * Gives every calendar day the same selection background, built from drawableRes when the calendar
 * decorates its days.
 */
package com.quareto.sociax.t4.android.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 日历中每一天的背景：选中（有活动）时显示 drawableRes 的选中状态
 */
public class CalendarBackgroundDecorator implements DayViewDecorator {
    private Activity activity;
    private int drawableRes;

    public CalendarBackgroundDecorator(Activity activity, int drawableRes) {
        this.activity = activity;
        this.drawableRes = drawableRes;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Applies to all days, so which days show it depends only on which are selected.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        // Loaded from the resource on every decorate call.
        view.setSelectionDrawable(ContextCompat.getDrawable(activity, drawableRes));
    }
}

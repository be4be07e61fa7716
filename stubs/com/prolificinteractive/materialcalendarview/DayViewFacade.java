package com.prolificinteractive.materialcalendarview;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for material-calendarview's DayViewFacade: what a decorator sets on a day.
 */
public class DayViewFacade {
    Drawable selectionDrawable;

    /**
     * The day's background; its selected state shows when the day is selected.
     */
    public void setSelectionDrawable(Drawable drawable) {
        selectionDrawable = drawable;
    }
}

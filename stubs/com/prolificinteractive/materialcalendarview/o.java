package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for material-calendarview's OnMonthChangedListener: a(..) is onMonthChanged, with the
 * first day of the month now shown.
 */
public interface o {
    void a(MaterialCalendarView widget, CalendarDay date);
}

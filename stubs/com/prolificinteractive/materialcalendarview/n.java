package com.prolificinteractive.materialcalendarview;

/**
 * Stand-in for material-calendarview's OnDateSelectedListener: a(..) is onDateSelected.
 */
public interface n {
    void a(MaterialCalendarView widget, CalendarDay date, boolean selected);
}

package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for material-calendarview's MaterialCalendarView: a small month grid (six weeks from
 * Sunday) with "<" and ">" to change the month. A tap on a day selects only that day and reports
 * it to the date listener; a month change reports the month's first day to the month listener.
 * Each day cell is a TextView tagged with its CalendarDay.
 */
public class MaterialCalendarView extends LinearLayout {
    private final Calendar month = Calendar.getInstance();
    private final Set<CalendarDay> selected = new HashSet<>();
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private final List<TextView> cells = new ArrayList<>();
    private final TextView title;
    private boolean allowClickOutside = true;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LinearLayout header = row();
        header.addView(button("<", -1), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        title = text("");
        header.addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 3));
        header.addView(button(">", 1), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        LinearLayout week = row();
        for (String name : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            week.addView(text(name), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        for (int i = 0; i < 6; i++) {
            LinearLayout line = row();
            for (int j = 0; j < 7; j++) {
                final TextView cell = text("");
                cell.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CalendarDay day = (CalendarDay) cell.getTag();
                        if (allowClickOutside || day.getMonth() == month.get(Calendar.MONTH)) {
                            selected.clear();
                            selected.add(day);
                            render();
                            if (dateListener != null) {
                                dateListener.onDateSelected(MaterialCalendarView.this, day, true);
                            }
                        }
                    }
                });
                cells.add(cell);
                line.addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            }
        }
        setCurrentDate(Calendar.getInstance());
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * getResources().getDisplayMetrics().density)));
        return row;
    }

    private TextView text(String text) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        return view;
    }

    private TextView button(String text, final int step) {
        TextView button = text(text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                month.add(Calendar.MONTH, step);
                render();
                if (monthListener != null) {
                    monthListener.onMonthChanged(MaterialCalendarView.this, CalendarDay.from(month));
                }
            }
        });
        return button;
    }

    private void render() {
        title.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
        Calendar day = (Calendar) month.clone();
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        for (TextView cell : cells) {
            CalendarDay date = CalendarDay.from(day);
            cell.setTag(date);
            cell.setText(String.valueOf(date.getDay()));
            cell.setTextColor(date.getMonth() == month.get(Calendar.MONTH) ? Color.DKGRAY : Color.LTGRAY);
            cell.setSelected(selected.contains(date));
            cell.setBackgroundColor(Color.TRANSPARENT);
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(date)) {
                    DayViewFacade facade = new DayViewFacade();
                    decorator.decorate(facade);
                    if (facade.selectionDrawable != null) {
                        cell.setBackground(facade.selectionDrawable);
                    }
                }
            }
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public void setAllowClickDaysOutsideCurrentMonth(boolean allow) {
        allowClickOutside = allow;
    }

    /**
     * Shows the month of the given date.
     */
    public void setCurrentDate(Calendar date) {
        // A null date throws NullPointerException here, unlike the library, whose
        // setCurrentDate(Calendar) returns without change when the date is null.
        month.clear();
        month.set(date.get(Calendar.YEAR), date.get(Calendar.MONTH), 1);
        render();
    }

    public void addDecorator(DayViewDecorator decorator) {
        // A null decorator is added here and makes the next render throw, unlike the library,
        // whose addDecorator ignores null.
        decorators.add(decorator);
        render();
    }

    public void setDateSelected(CalendarDay day, boolean select) {
        if (select) {
            selected.add(day);
        } else {
            selected.remove(day);
        }
        render();
    }

    public void clearSelection() {
        // Unlike the library, whose clearSelection reports each cleared day to the date listener
        // as unselected, this stub tells no listener.
        selected.clear();
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }
}

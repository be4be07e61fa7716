/*
 * Shows a month calendar in a popup anchored below a view, marks the days the event API reports
 * for the month on screen, and reports the tapped day to a listener when the popup closes. The
 * builder collects settings, and the constructor copies them into initView, which inflates the
 * layout, wires the listeners and sends the first event-day request. Paging the calendar or
 * calling show() sends another request, and each reply marks days by selecting them in the widget.
 * Each close, whether from Cancel, a date tap or the window itself, runs one dismiss listener,
 * which passes selectedDate (seconds, or 0) on and restores the window's alpha.
 */
package com.quareto.sociax.t4.android.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.util.DebugLog;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDatePopup {

	private TextView cancelView;
	private MaterialCalendarView calendarView;

	private String cid, areaId, keyword;
	
	private int width, height;
	private int animStyle;
	private EventDateListener listener;
	/**
	 * Scratch list of day-of-month numbers parsed from the latest reply; it is used only inside
	 * onSuccess.
	 */
	private List<Integer> eventDays = new ArrayList<>();
	private Activity activity;
	/**
	 * One-based month (January is 1) and full year of the calendar page on screen. loadEventDays
	 * copies them so each reply marks days in the month it was asked for.
	 */
	private int month, year;
	private PopupWindow popupWindow;
	
	/**
	 * Milliseconds of the page on screen. loadEventDays sends it as whole seconds, so 90,500 ms is
	 * sent as "90".
	 */
	private long currentMillis;
	/**
	 * 选中的日期对应的时间
	 */
	private long selectedDate = 0;
	
	
	/**
	 * Because initView runs here, the popup window exists and the first event-day request has been
	 * sent by the time build() returns.
	 */
	private EventDatePopup(EventDatePopupBuilder builder) {
		this.activity = builder.activity;
		this.listener = builder.listener;
		this.animStyle = builder.animStyle;
		this.width = builder.width;
		this.height = builder.height;
		this.cid = builder.cid;
		this.areaId = builder.areaId;
		this.keyword = builder.keyword;
		initView();
	}

	private void initView() {
		// 用于PopupWindow的View
		View view = LayoutInflater.from(activity).inflate(
				R.layout.event_date_pop, null);
		calendarView = (MaterialCalendarView) view.findViewById(R.id.calendarView);
		cancelView = (TextView) view.findViewById(R.id.tv_date_pop_cancel);
		// 设置日历显示时是否可选择上一月末和下一月初存在的日期,false不可选择，true为可选择
		calendarView.setAllowClickDaysOutsideCurrentMonth(false);

		//获取当前日期
		Date date = new Date();
		currentMillis = date.getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentMillis);
		calendarView.setCurrentDate(calendar);
		calendarView.addDecorator(new CalendarBackgroundDecorator(activity, R.drawable.calendar_background_selector));

		// Calendar.MONTH counts from 0, so a stored value of 3 comes from 2. The CalendarDay built
		// in onSuccess subtracts the 1 again.
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);

		// Sends the first request at construction; show() sends another each time the popup opens.
		loadEventDays();

		//点击取消
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedDate = 0;
				dismiss();
			}
		});

		//选中日期
		calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
			@Override
			public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
				// Divides by 1000, so the listener gets the tapped day's calendar time in seconds.
				// The selected flag is not checked, so the day is reported whether the tap
				// selected or deselected it.
				selectedDate = date.getCalendar().getTime().getTime()/1000;
				dismiss();
			}
		});

		//翻页
		calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
			@Override
			public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
				DebugLog.logError("setOnMonthChangedListener"+date.getYear()+date.getMonth()+date.getDay());
				// CalendarDay months count from 0 here, so the +1 keeps month one-based to match
				// initView. Moving currentMillis makes the new request carry the time of the
				// reported day.
				month = date.getMonth() + 1;
				year = date.getYear();
				currentMillis = date.getCalendar().getTime().getTime();
				loadEventDays();
			}
		});

		// Width and height come from the builder and are WRAP_CONTENT unless set.
		popupWindow = new PopupWindow(view, width, height);

		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		//禁止点击外部
		popupWindow.setOutsideTouchable(false);
		if (animStyle != 0) {
			popupWindow.setAnimationStyle(animStyle);
		}
		// Each close of the window runs this listener, so the listener gets one value per close,
		// and the window brightness returns to full even when the popup was not closed through
		// dismiss().
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				//点击取消selectedDate 为0
				if(listener!=null){
					listener.onDateSelected(selectedDate);//回调
				}
				restoreAlpha();
			}
		});
	}

	/**
	 * 加载有事件的日期
	 */
	private void loadEventDays() {
		// Event days are shown as selected dates, so the marks from the page shown before are
		// cleared first. Without this they would stay selected after paging.
		calendarView.clearSelection();
		// The month asked for, kept for the reply, which may arrive after the user has paged on.
		final int replyYear = year, replyMonth = month;

		// The reply's JSON keys are read as day numbers of that month. eventDays is emptied
		// after marking, so each reply starts from an empty list.
		Quareto.getInstance().getEventApi().getEventDays(cid, areaId,Long.toString(currentMillis/1000), keyword, new ApiCallbacks.ApiCallback() {

			@Override
			public void onSuccess(Object obj) {
				// The reply is parsed as a JSON object whose keys are day numbers. For example,
				// with replyMonth 3 the key "17" becomes CalendarDay.from(replyYear, 2, 17).
				String str = (String) obj;
				DebugLog.logError("getEventDays success "+str);
				try {
					JSONObject jsonObject = new JSONObject(str);
					Iterator it = jsonObject.keys();
					while (it.hasNext()) {
						eventDays.add(Integer.valueOf((String)it.next()));
					}
				} catch (JSONException e) {
					// If the JSON fails partway, the days parsed before the failure are still
					// marked by the loop below.
					e.printStackTrace();
				}
				for(int i=0; i<eventDays.size(); i++){
					calendarView.setDateSelected(CalendarDay.from(replyYear,replyMonth-1,eventDays.get(i)), true);
				}
				eventDays.clear();
			}

			@Override
			public void onError(Object msg) {
				DebugLog.logError("getEventDays " + msg);
			}
		});
	}

	/**
	 * 背景恢复
	 */
	protected void restoreAlpha() {
		setWindowAlpha(1.0f);
	}

	/**
	 * 设置透明度
	 */
	private void setWindowAlpha(float alpha) {
		// Changes the activity's own window, not the popup. Both dimming and restoring also set
		// verticalMargin to 100.
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha=alpha;
		layoutParams.verticalMargin=100;

		activity.getWindow().setAttributes(layoutParams);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public void show(View view, int offsetX, int offsetY, int gravity) {

		// 没有选日期就关闭时回调 0
		selectedDate = 0;
		// Uses the stored month, year and currentMillis, which still hold the last page viewed, so
		// reopening refreshes the marks for that page.
		loadEventDays();

		dimWindow();
		try{
			// An empty BitmapDrawable gives the window a background that draws nothing.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAsDropDown(view, offsetX, offsetY, gravity);
		}catch (Throwable e){
			popupWindow.showAsDropDown(view, offsetX, offsetY);
		}
		// Skips update() on API 24 only; every other level calls it.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.N) {
			popupWindow.update();
		}
	}

	/**
	 * 窗口透明度改变
	 */
	protected void dimWindow() {
		setWindowAlpha(0.8f);
	}

	/**
	 * Dismissing runs the OnDismissListener set in initView, which reports selectedDate and
	 * restores alpha.
	 */
	public void dismiss() {
		popupWindow.dismiss();
	}


	/**
	 * Width, height and listener can be set; animStyle 0 keeps the default animation.
	 */
	public static class EventDatePopupBuilder{

		private String cid, areaId, keyword;
		/**
		 * A no-op default, so onDismiss finds a listener unless setListener(null) is called.
		 */
		private EventDateListener listener = new EventDateListener() {
			@Override
			public void onDateSelected(long date) {

			}
		};
		private int animStyle = 0;
		private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
		private Activity activity;
		/**
		 * Holds the instance most recently returned by build().
		 */
		private EventDatePopup popup;

		public EventDatePopupBuilder(Activity activity) {
			this.activity = activity;
		}

		public EventDatePopupBuilder setWidth(int width){
			this.width = width;
			return this;
		}

		public EventDatePopupBuilder setHeight(int height){
			this.height = height;
			return this;
		}


		public EventDatePopupBuilder setListener(EventDateListener listener) {
			this.listener = listener;
			return this;
		}

		/**
		 * Each call makes a new popup, which inflates its own view and sends its own event-day
		 * request.
		 */
		public EventDatePopup build(){
			popup = new EventDatePopup(this);
			return popup;
		}
	}
	/**
	 * 监听接口
	 */
	public interface EventDateListener {
		/**
		 * date is in seconds, or 0 when the popup closed without a day being picked.
		 */
		void onDateSelected(long date);
	}
}

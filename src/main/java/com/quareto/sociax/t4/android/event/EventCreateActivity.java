/*
 * Collects the fields of a new event and submits them. The title is typed in. The category comes
 * from a popup over the list passed in "category" or loaded from the API, and the start and end
 * days come from a date picker. Location and detail come back from two child screens through
 * onActivityResult. The right title button checks that every field is set, builds the request map,
 * and finishes with RESULT_OK when the reply succeeds. category, startTime, endTime, location and
 * detail stay null or 0 until chosen, and the submit check tests exactly that.
 */
package com.quareto.sociax.t4.android.event;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.popup.OptionPopup;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.EventCiModel;
import com.quareto.sociax.t4.model.ModelBackMessage;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 发起活动："category" 为可选的分类。地点由 EventLocationActivity 返回（结果码 1201），
 * 详情由 EventDetailCreateActivity 返回（"detail_bean"）
 */
public class EventCreateActivity extends QuaretoAbscractActivity implements View.OnClickListener {
    /**
     * The two request codes tell the child results apart in onActivityResult.
     */
    private static final int REQUEST_LOCATION = 1201;
    private static final int REQUEST_DETAIL = 1202;

    private EditText titleEdit;
    private TextView categoryView, startView, endView, placeView, detailView;
    /**
     * Filled either from the intent or later by loadCategories; the popup reads it at click time,
     * so it lists whatever has arrived by then.
     */
    private List<EventCiModel> categories;
    private EventCiModel category;
    /**
     * 开始日的零点和结束日的最后一秒（秒）
     */
    private long startTime, endTime;
    /**
     * The whole result Intent from the location screen is kept; its extras are copied into the
     * request on submit.
     */
    private Intent location;
    private EventDetailBean detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the serializable extra; the sender must pass a List of EventCiModel.
        categories = (List<EventCiModel>) getIntent().getSerializableExtra("category");
        if (categories == null || categories.isEmpty()) {
            // 列表页的分类还没加载完，或从别处打开
            categories = new ArrayList<>();
            // The empty list must exist before loading starts, because the callback adds into this
            // same object.
            loadCategories();
        }
        titleEdit = (EditText) findViewById(R.id.et_event_title);
        categoryView = (TextView) findViewById(R.id.tv_event_category);
        startView = (TextView) findViewById(R.id.tv_event_start);
        endView = (TextView) findViewById(R.id.tv_event_end);
        placeView = (TextView) findViewById(R.id.tv_event_place);
        detailView = (TextView) findViewById(R.id.tv_event_detail);
        categoryView.setOnClickListener(this);
        startView.setOnClickListener(this);
        endView.setOnClickListener(this);
        placeView.setOnClickListener(this);
        detailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_event_category:
                chooseCategory();
                break;
            case R.id.tv_event_start:
            case R.id.tv_event_end:
                chooseDate((TextView) v);
                break;
            case R.id.tv_event_place:
                startActivityForResult(new Intent(this, EventLocationActivity.class), REQUEST_LOCATION);
                break;
            case R.id.tv_event_detail:
                startActivityForResult(new Intent(this, EventDetailCreateActivity.class)
                        .putExtra("detail_bean", detail == null ? "" : detail.getContent()), REQUEST_DETAIL);
                break;
        }
    }

    private void loadCategories() {
        Quareto.getInstance().getEventApi().getCateAll(new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                // The reply is parsed as a bare JSON array of categories.
                List<EventCiModel> loaded = new Gson().fromJson((String) object, new TypeToken<List<EventCiModel>>() {
                }.getType());
                // addAll keeps the list object the popup reads, instead of replacing it.
                categories.addAll(loaded);
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(R.string.net_fail);
            }
        });
    }

    private void chooseCategory() {
        List<String> names = new ArrayList<>();
        for (EventCiModel model : categories) {
            names.add(model.getName());
        }
        // Names are built in the same order as categories, so the selected position indexes both.
        OptionPopup popup = new OptionPopup(this, names, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOnOptionListener(new OptionPopup.OptionListener() {
            @Override
            public void onOptionSelected(int position) {
                category = categories.get(position);
                categoryView.setText(category.getName());
            }
        });
        popup.show(categoryView, 0, 0, Gravity.START);
    }

    private void chooseDate(final TextView view) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                Calendar date = Calendar.getInstance();
                // clear() drops the current time of day, so the date is set to local midnight of
                // the chosen day.
                date.clear();
                date.set(year, month, day);
                if (view == startView) {
                    // The start is the chosen day's midnight in seconds; for example, a day
                    // beginning at 1700000000 stores 1700000000.
                    startTime = date.getTimeInMillis() / 1000;
                } else {
                    // The end is the last second of the chosen day: midnight plus 86400 minus 1;
                    // for example, 1700000000 becomes 1700086399.
                    endTime = date.getTimeInMillis() / 1000 + 24 * 3600 - 1;
                }
                // The picker's month is zero-based, hence month + 1; month 0 shows as 01.
                view.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, day));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The location screen is recognised by result code 1201, not by RESULT_OK.
        if (requestCode == REQUEST_LOCATION && resultCode == 1201) {
            location = data;
            // The label joins city and place with no separator.
            placeView.setText(data.getStringExtra("city") + data.getStringExtra("place"));
        } else if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK) {
            // The detail screen must return "detail_bean" as an EventDetailBean.
            detail = (EventDetailBean) data.getSerializableExtra("detail_bean");
            detailView.setText(detail.getContent());
        }
    }

    /**
     * 发布：信息填全后提交，成功后关闭
     */
    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleEdit.getText().toString().trim();
                // A time of 0 means that day was never picked, since both fields start at 0.
                if (TextUtils.isEmpty(title) || category == null || startTime == 0 || endTime == 0
                        || location == null || detail == null) {
                    ToastUtil.showToast(R.string.event_form_incomplete);
                    return;
                }
                Map<String, String> event = new HashMap<>();
                event.put("title", title);
                // All values are sent as strings, and both times are in seconds.
                event.put("cid", String.valueOf(category.getCid()));
                event.put("stime", String.valueOf(startTime));
                event.put("etime", String.valueOf(endTime));
                // These keys are copied from the location result as they stand; an absent extra is
                // put as null.
                for (String key : new String[]{"address", "area", "city", "place", "longtitude", "latitude"}) {
                    event.put(key, location.getStringExtra(key));
                }
                event.put("content", detail.getContent());
                event.put("photo_ids", detail.getPhoto_ids());
                event.put("video_id", detail.getVideo_id());
                Quareto.getInstance().getEventApi().createEvent(event, new ApiCallbacks.ApiCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        ModelBackMessage message = new ModelBackMessage((String) object);
                        if (message.isSuccess()) {
                            ToastUtil.showToast(R.string.event_create_success);
                            // RESULT_OK tells the opener that an event was created.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // A reply that is not a success shows the server's own message.
                            ToastUtil.showToast(message.getMsg());
                        }
                    }

                    @Override
                    public void onError(Object object) {
                        ToastUtil.showToast(R.string.net_fail);
                    }
                });
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_create_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.event_create);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, getString(R.string.event_publish));
    }
}

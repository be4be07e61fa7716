/*
 * Shows one event, requested with the "eid" extra. The reply is a JSON object with a status. On
 * status 1, Gson parses its "data" into EventListModel.DataBean and show writes it into the views;
 * any other status toasts the server's "msg". A network or parse failure shows net_fail and leaves
 * the views empty.
 */
package com.quareto.sociax.t4.android.event;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.video.ToastUtil;
import com.quareto.sociax.t4.model.EventListModel;
import com.quareto.sociax.thinksnsbase.net.ApiCallbacks;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个活动的详情，"eid" 为活动 id
 */
public class EventDetailActivity extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing eid requests id 0.
        Quareto.getInstance().getEventApi().getEventDetail(getIntent().getIntExtra("eid", 0), new ApiCallbacks.ApiCallback() {
            @Override
            public void onSuccess(Object object) {
                try {
                    JSONObject result = new JSONObject((String) object);
                    // optInt gives 0 when "status" is absent, so such a reply takes the msg
                    // branch.
                    if (result.optInt("status") == 1) {
                        // getString hands the data object to Gson as text; a missing "data" throws
                        // and ends in the net_fail toast.
                        show(new Gson().fromJson(result.getString("data"), EventListModel.DataBean.class));
                    } else {
                        ToastUtil.showToast(result.optString("msg"));
                    }
                } catch (JSONException e) {
                    ToastUtil.showToast(R.string.net_fail);
                }
            }

            @Override
            public void onError(Object object) {
                ToastUtil.showToast(R.string.net_fail);
            }
        });
    }

    private void show(EventListModel.DataBean event) {
        // One formatter serves both times, at minute precision in the device's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // After Glide loads the cover, the fields below are filled. Start and end times arrive in
        // seconds and are multiplied by 1000 for Date. City and place are joined with a space.
        Glide.with(this).load(event.getCover()).into((ImageView) findViewById(R.id.iv_event_cover));
        ((TextView) findViewById(R.id.tv_event_title)).setText(event.getTitle());
        ((TextView) findViewById(R.id.tv_event_category)).setText(getString(R.string.event_category_label, event.getCate_name()));
        ((TextView) findViewById(R.id.tv_event_time)).setText(getString(R.string.event_time_label,
                format.format(new Date(event.getStime() * 1000)), format.format(new Date(event.getEtime() * 1000))));
        ((TextView) findViewById(R.id.tv_event_place)).setText(getString(R.string.event_place_label, event.getCity() + " " + event.getPlace()));
        ((TextView) findViewById(R.id.tv_event_organizer)).setText(getString(R.string.event_organizer_label, event.getUname(), event.getJoin_count()));
        ((TextView) findViewById(R.id.tv_event_content)).setText(event.getContent());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_info_activity;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.event_detail_title);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }
}

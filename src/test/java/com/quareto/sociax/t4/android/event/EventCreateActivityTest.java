/*
 * Drives EventCreateActivity from an empty form to a published event. It fills the title, category
 * popup, start and end dates, the place returned by EventLocationActivity, and the detail returned
 * from the detail screen. The test then submits and checks the toast and the last event in the
 * server store. Finally, it opens the 1002 list of EventCategoryActivity to see the new event at
 * the top. The category list handed to the form comes from the store's event_categories, so the
 * popup offers exactly those entries.
 */
package com.quareto.sociax.t4.android.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.model.EventCiModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class EventCreateActivityTest {

    /**
     * Opens the date dialog from the view with that id and sets a date in 2025. It confirms the
     * date and runs the main looper so the view's text is updated before returning. The month
     * argument 7 is zero-based, so day 3 appears as 2025-08-03.
     */
    private static void pickDate(Activity activity, int id, int day) {
        activity.findViewById(id).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(2025, 7, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theFilledFormCreatesTheEventWhichThenShowsAmongMine() {
        // Reads the categories straight from the store and passes them as a serializable list in
        // the category extra, as the form expects them.
        ArrayList<EventCiModel> categories = new Gson().fromJson(SignedInQuareto.server.store().get("event_categories"),
                new TypeToken<ArrayList<EventCiModel>>() {
                }.getType());
        EventCreateActivity activity = Robolectric.buildActivity(EventCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCreateActivity.class).putExtra("category", categories)).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.tv_title_right).performClick();
        // Submitting with nothing filled must not send anything and only shows this toast.
        assertEquals("请填写完整的活动信息", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_event_title)).setText("植树节");
        activity.findViewById(R.id.tv_event_category).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 3, 3);
        pickDate(activity, R.id.tv_event_start, 2);
        pickDate(activity, R.id.tv_event_end, 3);
        assertEquals("2025-08-03", ((TextView) activity.findViewById(R.id.tv_event_end)).getText().toString());

        activity.findViewById(R.id.tv_event_place).performClick();
        ShadowActivity.IntentForResult place = shadow.getNextStartedActivityForResult();
        assertEquals(EventLocationActivity.class.getName(), place.intent.getComponent().getClassName());
        // Hands back a location result with result code 1201. The extra key longtitude carries
        // 121.45, which the check after submitting finds under longitude in the stored event.
        shadow.receiveResult(place.intent, 1201, new Intent().putExtra("address", "上海市").putExtra("area", "")
                .putExtra("city", "上海市").putExtra("place", "徐汇区植物园").putExtra("longtitude", "121.45").putExtra("latitude", "31.15"));
        // The place view shows the returned parts joined into one string, here 上海市 followed by
        // 徐汇区植物园.
        assertEquals("上海市徐汇区植物园", ((TextView) activity.findViewById(R.id.tv_event_place)).getText().toString());

        activity.findViewById(R.id.tv_event_detail).performClick();
        ShadowActivity.IntentForResult detail = shadow.getNextStartedActivityForResult();
        // The detail screen is first opened with an empty detail_bean string. After the result,
        // reopening it passes the saved content 一起种树, so the form keeps the returned
        // EventDetailBean's content.
        assertEquals("", detail.intent.getStringExtra("detail_bean"));
        shadow.receiveResult(detail.intent, Activity.RESULT_OK, new Intent().putExtra("detail_bean", new EventDetailBean("一起种树", "", "")));
        activity.findViewById(R.id.tv_event_detail).performClick();
        assertEquals("一起种树", shadow.getNextStartedActivityForResult().intent.getStringExtra("detail_bean"));

        activity.findViewById(R.id.tv_title_right).performClick();
        // The form finishes itself once the server accepts the event, so finishing is the signal
        // that publishing completed.
        Net.until(activity::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonArray events = SignedInQuareto.server.store().getAsJsonArray("events");
        // A new event is appended to the end of the store's events array, so the last element is
        // the one just created.
        JsonObject created = events.get(events.size() - 1).getAsJsonObject();
        assertEquals("121.45", created.get("longitude").getAsString());

        EventCategoryActivity mine = Robolectric.buildActivity(EventCategoryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventCategoryActivity.class).putExtra("eCase", 1002)).setup().get();
        ListView list = (ListView) mine.findViewById(R.id.pull_refresh_list);
        // The 1002 list had 3 rows before, so 4 means the new event was added, and it comes first.
        Net.until(() -> list.getCount() == 4);
        assertEquals("植树节", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_event_title)).getText().toString());
    }
}

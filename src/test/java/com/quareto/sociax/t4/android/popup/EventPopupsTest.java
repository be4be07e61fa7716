/*
 * Checks two small popups: FilterWindow.create shows at once at its anchor after running the given
 * callback on its content view, and closes on dismiss; LocationPopupWindow passes its relocate and
 * delete items to its LocationActionListener and closes on every item, cancel included.
 */
package com.quareto.sociax.t4.android.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.caa.vocaa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventPopupsTest {

    @Test
    public void theFilterWindowShowsItsPreparedContentAtItsAnchor() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView content = new TextView(activity);
        // The callback receives the content view before the window shows; the last argument is
        // passed as null.
        FilterWindow window = FilterWindow.create(content, activity.getWindow().getDecorView(),
                view -> ((TextView) view).setText("只看本周"), null);
        assertTrue(window.isShowing());
        assertEquals("只看本周", content.getText().toString());
        window.dismiss();
        assertFalse(window.isShowing());
    }

    @Test
    public void theLocationSheetReportsRelocateAndDelete() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LocationPopupWindow popup = new LocationPopupWindow(activity, activity.getWindow().getDecorView());
        final List<String> actions = new ArrayList<>();
        popup.setActionListener(new LocationPopupWindow.LocationActionListener() {
            @Override
            public void onRelocate() {
                actions.add("relocate");
            }

            @Override
            public void onDelete() {
                actions.add("delete");
            }
        });
        View sheet = popup.getContentView();
        // Each click closes the sheet, so it is shown again on every pass; cancel closes it
        // without calling the listener.
        for (int item : new int[]{R.id.item_relocation, R.id.item_del_location, R.id.item_cancel}) {
            popup.show();
            assertTrue(popup.isShowing());
            sheet.findViewById(item).performClick();
            assertFalse(popup.isShowing());
        }
        // Only two actions are recorded, in click order, because cancel reports nothing.
        assertEquals("[relocate, delete]", actions.toString());
    }
}

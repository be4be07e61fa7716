/*
 * ListDialog.Builder.create shows a PopupListDialog of the given strings in R.id.listView; tapping
 * a row reports its position to the listener set on the builder and closes the dialog.
 */
package com.quareto.sociax.t4.android.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.caa.vocaa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    @Test
    public void showsTheStringsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListDialog.Builder builder = new ListDialog.Builder(activity);
        final List<Integer> tapped = new ArrayList<>();
        builder.setOnItemClickListener((parent, view, position, id) -> tapped.add(position));
        PopupListDialog dialog = builder.create(Arrays.asList("从相册选择", "拍照", "取消"));
        assertTrue(dialog.isShowing());

        ListView list = (ListView) dialog.findViewById(R.id.listView);
        assertEquals(3, list.getCount());
        assertEquals("拍照", list.getItemAtPosition(1));
        // Builds a fresh row for position 1 and clicks it with id 1, as a tap on the second string
        // would.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Arrays.asList(1), tapped);
        // The dialog closes itself after reporting the tap.
        assertFalse(dialog.isShowing());
    }
}

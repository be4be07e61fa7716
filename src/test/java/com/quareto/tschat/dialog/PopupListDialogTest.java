/*
 * A Robolectric test checks two things about PopupListDialog.Builder.create. It must show a
 * CustomDialog at once, with the given strings listed in R.id.listView. Tapping a row must then
 * hand the tapped string to the listener and dismiss the dialog.
 */
package com.quareto.tschat.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quareto.tschat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PopupListDialogTest {

    @Test
    public void showsTheStringsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] tapped = new String[1];
        PopupListDialog.Builder builder = new PopupListDialog.Builder(activity);
        builder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tapped[0] = (String) parent.getItemAtPosition(position);
            }
        });
        CustomDialog dialog = builder.create(Arrays.asList("复制", "删除"));
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.listView);
        // The row is built straight from the adapter, so the check does not need the ListView to
        // have laid out its children; each row is a bare TextView.
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("删除", ((TextView) second).getText().toString());

        // The listener reads the string through getItemAtPosition, so only position 1 matters
        // here, not the id.
        list.performItemClick(second, 1, 1);
        assertEquals("删除", tapped[0]);
        assertFalse(dialog.isShowing());
    }
}

/*
 * Checks GiftPopupWindow's two radio buttons: each click calls the listener that the popup got
 * from GiftClickListener, and the chosen button shows a right-hand compound drawable while the
 * other loses it. Index 2 of getCompoundDrawables() is the right-hand drawable, in left, top,
 * right, bottom order. The send button starts out marked.
 */
package com.quareto.sociax.t4.android.popup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;

import com.caa.vocaa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GiftPopupWindowTest {

    @Test
    public void theChoiceIsReportedAndMarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        GiftPopupWindow popup = new GiftPopupWindow(activity);
        // The popup asks this object for one click listener per button; each appends a name so the
        // order of clicks can be checked.
        popup.setClickListeners(new GiftPopupWindow.GiftClickListener() {
            @Override
            public View.OnClickListener getSendClickListener() {
                return v -> chosen.add("send");
            }

            @Override
            public View.OnClickListener getReceivedClickListener() {
                return v -> chosen.add("received");
            }
        });
        popup.showAtView(activity.getWindow().getDecorView());
        assertTrue(popup.isShowing());
        RadioButton send = (RadioButton) popup.getContentView().findViewById(R.id.tv_send_gift);
        RadioButton received = (RadioButton) popup.getContentView().findViewById(R.id.tv_received_gift);
        assertNotNull(send.getCompoundDrawables()[2]);

        received.performClick();
        assertEquals("[received]", chosen.toString());
        // Choosing received moves the mark: received gains the right-hand drawable and send loses
        // it.
        assertNotNull(received.getCompoundDrawables()[2]);
        assertNull(send.getCompoundDrawables()[2]);
        // Clicking send after received still reports, so a switch back is passed on as well.
        send.performClick();
        assertEquals("[received, send]", chosen.toString());
    }
}

/*
 * Robolectric tests of MessageNotifier, which turns batches of incoming chat messages into
 * status-bar notifications while the app is in the background. It posts one notification per room,
 * keyed by the room id, and removes it once that room is read. The shadow NotificationManager
 * counts and returns what was posted.
 */
package com.quareto.tschat.notify;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.gson.Gson;
import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.quareto.tschat.bean.ModelChatUserList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MessageNotifierTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final MessageNotifier notifier = new MessageNotifier().init(context);
    private final ShadowNotificationManager manager =
            shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * Gson fills only room_id, content and the sender's from_uname and remark; the values go into
     * the JSON unescaped, so they must hold no quotes or backslashes.
     */
    private static ModelChatUserList message(int room, String from, String remark, String content) {
        return new Gson().fromJson("{\"room_id\":" + room + ",\"content\":\"" + content + "\",\"last_message\":"
                + "{\"from_uname\":\"" + from + "\",\"remark\":\"" + remark + "\"}}", ModelChatUserList.class);
    }

    @Test
    public void inTheBackgroundEachRoomGetsOneNotificationUntilItIsRead() {
        // inForeground is a static flag, so it is set here rather than left to whatever an earlier
        // test did.
        BaseApplication.inForeground = false;
        notifier.notifyNewMessages(Arrays.asList(message(5, "周以安", "", "在吗")));
        notifier.notifyNewMessages(Arrays.asList(message(5, "周以安", "阿安", "晚上一起吃饭？"),
                message(6, "陈沐", "", "收到")));
        notifier.notifyNewMessages(Arrays.asList(message(5, "周以安", "阿安", "七点见")));
        assertEquals(2, manager.size());
        Notification room5 = manager.getNotification(5);
        // Room 5 got one message per call, three in all, and the ticker shows the newest with the
        // remark set by the later calls. number counts that room's 3 messages, and the text sums
        // every unread room: 2 rooms, 3 + 1 = 4 messages.
        assertEquals("阿安:七点见", room5.tickerText.toString());
        assertEquals(3, room5.number);
        assertEquals("2 contacts sent 4 messages", room5.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("陈沐:收到", manager.getNotification(6).tickerText.toString());

        notifier.onMessagesRead(5, 3);
        assertEquals(1, manager.size());
        assertEquals(null, manager.getNotification(5));
        notifier.notifyNewMessages(Arrays.asList(message(6, "陈沐", "", "好的")));
        // With room 5 read, only room 6 is counted: one contact and its 2 messages.
        assertEquals("1 contacts sent 2 messages",
                manager.getNotification(6).extras.getString(Notification.EXTRA_TEXT));

        // Room 0 with a count of 2 removes room 6's notification too, leaving none.
        notifier.onMessagesRead(0, 2);
        assertEquals(0, manager.size());
    }

    @Test
    public void inTheForegroundNothingIsPosted() {
        // Setting up an Activity is what puts the app in the foreground here, so nothing is
        // posted.
        Robolectric.buildActivity(Activity.class).setup();
        notifier.notifyNewMessages(Arrays.asList(message(5, "周以安", "", "在吗")));
        assertEquals(0, manager.size());
    }
}

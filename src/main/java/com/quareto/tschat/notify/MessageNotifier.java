/*
 * Posts status-bar notifications for incoming chat messages while the app runs in the background.
 * It keeps a running total of unread messages and a per-room count keyed by room id.
 * notifyNewMessages raises those counts for each conversation it receives, then builds a single
 * notification from the last one; onMessagesRead lowers the totals and cancels that room's
 * notification. init must run before any other call, because it sets the context, the system
 * services and the language-dependent text table. An optional text provider can replace the
 * ticker, title, summary text, launch intent and small icon.
 */
package com.quareto.tschat.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.quareto.sociax.thinksnsbase.base.BaseApplication;
import com.quareto.tschat.bean.ModelChatMessage;
import com.quareto.tschat.bean.ModelChatUserList;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MessageNotifier {
	/**
	 * Both arrays use the same indexes; index 6 is the summary template, whose %1 and %2
	 * showNotification fills with the room count and the message count.
	 */
	protected static final String[] englishTexts = { "sent a message",
			"sent a picture", "sent a voice", "sent location message",
			"sent a video", "sent a file", "%1 contacts sent %2 messages" };
	protected static final String[] chineseTexts = { "发来一条消息", "发来一张图片",
			"发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息" };

	public static interface NotificationTextProvider {
		/**
		 * 用于notify bar上显示的string，当有新消息进来时，系统会调用这个方法
		 *
		 * @param message 收到消息的会话
		 * @return
		 */
		public String getDisplayedText(ModelChatUserList message);

		/**
		 * 通知内容的文字，显示通知时系统会调用这个方法
		 *
		 * @param message      收到消息的会话
		 * @param roomCount    当前有多少个房间中有新消息到来
		 * @param messageCount 当前有多少条消息到来
		 * @return
		 */
		public String getLatestText(ModelChatUserList message, int roomCount, int messageCount);

		/**
		 * 点击notify后引导到的页面，用户可以根据需要作修改
		 *
		 * @param message
		 * @return
		 */

		public Intent getLaunchIntent(ModelChatUserList message);

		/**
		 * 标题
		 *
		 * @param message
		 * @return
		 */

		public String getTitle(ModelChatUserList message);

		/**
		 * 小图标
		 *
		 * @param message
		 * @return
		 */
		public int getSmallIcon(ModelChatUserList message);
	}

	private Ringtone ringtone = null;
	protected NotificationManager notificationManager = null;
	/**
	 * 手机震动
	 */
	protected Vibrator vibrator;

	protected Context context;
	protected String packageName;
	/**
	 * Maps a room id to the unread messages counted for that room, so the map's size is the number
	 * of rooms with pending messages.
	 */
	protected Map<Integer, Integer> roomCounts = new HashMap<Integer, Integer>();
	protected int messageCount = 0;
	protected int extraCount = 0;
	protected String[] texts;
	protected NotificationTextProvider textProvider;
	protected AudioManager audioManager;

	public MessageNotifier init(Context context) {
		this.context = context;

		notificationManager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		packageName = this.context.getApplicationInfo().packageName;
		String language = Locale.getDefault().getLanguage();
		// Every language other than "zh" falls back to the English texts.
		if (language.equals("zh")) {
			texts = chineseTexts;
		} else {
			texts = englishTexts;
		}

		audioManager = (AudioManager) this.context
				.getSystemService(Context.AUDIO_SERVICE);
		vibrator = (Vibrator) this.context
				.getSystemService(Context.VIBRATOR_SERVICE);
		return this;
	}

	// 删除当前该条记录的Notification
	void cancelNotification(int room_id) {
		if (notificationManager != null) {
			// A room id of 0 clears every notification this app posted, not just one room's.
			if (room_id == 0) {
				notificationManager.cancelAll();
			} else {
				notificationManager.cancel(room_id);
			}
		}
	}

	/**
	 * 当聊天内容被阅读,需要调用这个方法来清空状态
	 */
	public synchronized void onMessagesRead(int room_id, int read_count) {
		// Clamped at zero so reading more messages than were counted cannot make the total
		// negative: a total of 3 with read_count 5 gives 0.
		if (messageCount >= read_count) {
			messageCount -= read_count;
		} else {
			messageCount = 0;
		}

		// The room's whole count is dropped, whatever read_count is.
		roomCounts.remove(room_id);

		cancelNotification(room_id);
	}

	/**
	 * 用于收到一个新消息
	 */
	public synchronized void notifyNewMessages(List<ModelChatUserList> userLists) {

        if (!(userLists == null || userLists.isEmpty())) {

			// While the app is in the foreground nothing is posted and the counts are not updated
			// either.
			if (!BaseApplication.inForeground) {

                Log.d("notify","app is running in backgroud");
				postNotifications(userLists, false);
			}
		}
	}

	protected void postNotifications(List<ModelChatUserList> userList, boolean available) {
		int count = userList.size();
		for (int i = 0; i < count; i++) {
			ModelChatUserList item = userList.get(i);
			// notifyNewMessages always passes false, so each item counts as one new message: two
			// items for room 7 and one for room 9 raise messageCount by 3 and leave {7:2, 9:1}.
			if (!available) {
				messageCount++;
				int roomMessageCount = roomCounts.containsKey(item.getRoom_id()) ? roomCounts.get(item.getRoom_id()) : 0;
				roomCounts.put(item.getRoom_id(), ++roomMessageCount);
			}

			// Set ticket
			if (i == count - 1) {
                showNotification(item, available, false);
			}

		}

	}

	/**
	 * @param item
	 * @param available
	 * @param check_from_group_message
	 *            is need check from group message
	 */
	protected void showNotification(ModelChatUserList item, boolean available,
									boolean check_from_group_message) {
		ModelChatMessage lastMessage = item.getLastMessage();

		String userName;
		// A remark, when present, is shown instead of the sender's name.
		if (TextUtils.isEmpty(lastMessage.getRemark())) {
			userName = lastMessage.getFrom_uname();
		} else {
			userName = lastMessage.getRemark();
		}
		try {
			String notifyText = userName == null ? "未知" : userName;
			notifyText += ":" + item.getContent();

			String title = (String) context.getPackageManager()
					.getApplicationLabel(context.getApplicationInfo());
			if (textProvider != null) {
				String displayedText = textProvider.getDisplayedText(item);
				String providedTitle = textProvider.getTitle(item);
				if (displayedText != null)
					notifyText = displayedText;
				if (providedTitle != null)
					title = providedTitle;

			}

			NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
					.setSmallIcon(context.getApplicationInfo().icon)
					.setWhen(System.currentTimeMillis()).setAutoCancel(true);// 先设置小图标，如果不设置会报错
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			if (textProvider != null) {
				intent = textProvider.getLaunchIntent(item);
			}

			PendingIntent pendingIntent = null;
			if (intent != null) {
				// The room id serves as the request code, so each room keeps its own
				// PendingIntent, and FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
				pendingIntent = PendingIntent.getActivity(context,
                        item.getRoom_id(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
			}
			// postNotifications passes false here, so this extra increment runs only for other
			// callers.
			if (check_from_group_message && !available) {
				messageCount++;
			}

			int roomCount = roomCounts.size();
			String latestText = texts[6].replaceFirst("%1",
					Integer.toString(roomCounts.size()));
			latestText = latestText.replaceFirst("%2",
					Integer.toString(messageCount));

			if (textProvider != null) {
				String providedLatestText = textProvider.getLatestText(item, roomCount,
						messageCount);
				if (providedLatestText != null) {
					latestText = providedLatestText;
				}

				int smallIcon = textProvider.getSmallIcon(item);
				if (smallIcon != 0)
					builder.setSmallIcon(smallIcon);

			}

			builder.setContentTitle(title);
			builder.setTicker(notifyText);
			builder.setContentText(latestText);
			if (pendingIntent != null) {
				builder.setContentIntent(pendingIntent);
			}

			// The badge shows this room's own count, which postNotifications has already stored
			// when available is false.
			builder.setNumber(roomCounts.get(item.getRoom_id()));

			Notification notification = builder.build();
            notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			// The room id is also the notification id, so each room has at most one notification,
			// re-posted with the new counts.
			notificationManager.cancel(item.getRoom_id());// 删除当前该条记录的Notification
			notificationManager.notify(item.getRoom_id(), notification);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setTextProvider(NotificationTextProvider textProvider) {
		this.textProvider = textProvider;
	}
}

/*
 * Robolectric tests for the post detail screen, run against the signed-in server's JSON store.
 * They cover showing a post with its likes and comments, paging and pull-to-refresh, liking and
 * taking the like back, commenting and replying through ActivityCommentInput, copying and deleting
 * comments under the permission rules, following the circle, and falling back to the cache. Tests
 * change the store directly to set up a case, then check both the screen and the store. The list's
 * header sits at row 0, so every helper shifts comment rows down by one.
 */
package com.quareto.sociax.t4.android.weiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonObject;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.android.Quareto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityPostDetailTest {
    /**
     * The activity and the list are assigned by open and used by every helper that follows.
     */
    private ActivityPostDetail activity;
    private ListView list;

    /** Opens a post and waits for its comments (the header is row 0), playing the WebView's renderer. */
    private void open(int postId, int comments) {
        activity = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("post_id", postId)).setup().get();
        list = (ListView) activity.findViewById(R.id.pull_refresh_list);
        // The count includes the header row, so a post with two comments is ready at three rows.
        Net.until(() -> list.getCount() == comments + 1);
        WebView web = (WebView) activity.findViewById(R.id.wv_content);
        // Robolectric never finishes loading a WebView by itself, so the test calls the activity's
        // own WebViewClient.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
    }

    /**
     * The returned object is the store's live entry, so changing it changes what the server
     * answers from then on.
     */
    private static JsonObject stored(String key, int index) {
        return SignedInQuareto.server.store().getAsJsonArray(key).get(index).getAsJsonObject();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private View row(int row) {
        // Comment n sits at adapter position n + 1. Passing a null convertView builds a fresh view
        // from the adapter's data rather than reading one already on screen.
        return list.getAdapter().getView(row + 1, null, list);
    }

    /** Taps a comment and the item of the menu that opens. */
    private void choose(int row, int item, String label) {
        // The adapter position and the id are both row + 1, to match the header offset.
        list.performItemClick(row(row), row + 1, row + 1);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Checking the label first means the test fails if the menu's item order changes, instead
        // of tapping the wrong action.
        assertEquals(label, ((TextView) menu.getAdapter().getView(item, null, menu)).getText());
        menu.performItemClick(menu.getAdapter().getView(item, null, menu), item, item);
    }

    /**
     * Each added comment is a deep copy of stored comment 0, given ids from 10 upward, with
     * content built from its id. A count of 12 adds ids 10 through 21.
     */
    private static void addComments(int count) {
        for (int id = 10; id < 10 + count; id++) {
            JsonObject comment = stored("post_comments", 0).deepCopy();
            comment.addProperty("comment_id", id);
            comment.addProperty("content", "评论" + id);
            SignedInQuareto.server.store().getAsJsonArray("post_comments").add(comment);
        }
    }

    /**
     * The flags are set on the store's signed-in user and also written into the app's user
     * preferences, so the server and the app's local copy of the user agree.
     */
    private void setPermission(String isAdmin, String delReply) {
        JsonObject user = SignedInQuareto.server.signedInUser();
        user.addProperty("is_admin", isAdmin);
        user.getAsJsonObject("user_permissions").getAsJsonObject("weiba").getAsJsonObject("normal").addProperty("weiba_del_reply", delReply);
        Quareto.getContext().getSharedPreferences(Quareto.PREFS_USER, Context.MODE_PRIVATE).edit()
                .putString(Quareto.KEY_CURRENT_USER, user.toString()).commit();
    }

    @Test
    public void showsThePostItsLikesAndCommentsAndPullingDownReloads() {
        // Post 1 starts with two comments, which gives three rows with the header.
        open(1, 2);
        assertEquals("摄影爱好者", text(R.id.tv_title_center));
        assertEquals("春天的第一张樱花照", text(R.id.tv_post_title));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data.contains("樱花"));
        assertEquals("1", text(R.id.tv_zan_count));
        assertEquals("2", text(R.id.tv_comment_count));
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_digglist)).getChildCount());
        assertEquals("回复@林小夏：谢谢，用的是50mm镜头。", ((TextView) row(0).findViewById(R.id.tv_content)).getText());
        assertFalse(activity.findViewById(R.id.empty_layout).isShown());

        // Adding comment 10 and pulling down shows it in row 0, so newly added comments come first
        // after a reload.
        addComments(1);
        // A drag downward from y 100 to 500 is the pull-to-refresh gesture. The count of 4 is the
        // header plus three comments.
        Gestures.drag(activity.findViewById(R.id.smart_refresh_layout), 100, 500);
        Net.until(() -> list.getCount() == 4);
        assertEquals("评论10", ((TextView) row(0).findViewById(R.id.tv_content)).getText());
    }

    @Test
    public void commentsComeInPagesOfTen() {
        // The twelve added comments plus the post's two make 14. Only the first page of ten is
        // loaded at open.
        addComments(12);
        open(1, 10);
        list.setSelection(list.getCount() - 1);
        Net.settle();
        // The drag goes upward from the bottom of the list to load the next page. The count of 15
        // is the header plus all 14 comments, and row 13 is the last of them, an original comment.
        Gestures.drag(activity.findViewById(R.id.smart_refresh_layout), 500, 100);
        Net.until(() -> list.getCount() == 15);
        assertEquals("构图很棒！", ((TextView) row(13).findViewById(R.id.tv_content)).getText());
    }

    @Test
    public void aLikeAndItsTakingBackReachTheServerAndTheScreen() {
        open(1, 2);
        Net.settle();
        // The first click adds a like and the second removes it. The count, the avatar row and the
        // stored diggs all move from 1 to 2 and back to 1.
        activity.findViewById(R.id.iv_zan).performClick();
        Net.until(() -> text(R.id.tv_zan_count).equals("2"));
        assertEquals(2, stored("posts", 0).getAsJsonArray("diggs").size());
        assertEquals(2, ((ViewGroup) activity.findViewById(R.id.ll_digglist)).getChildCount());

        Net.settle();
        activity.findViewById(R.id.iv_zan).performClick();
        Net.until(() -> text(R.id.tv_zan_count).equals("1"));
        assertEquals(1, stored("posts", 0).getAsJsonArray("diggs").size());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_digglist)).getChildCount());
    }

    @Test
    public void aLikeTheServerRefusesShowsItsMessageAndChangesNothing() {
        open(1, 2);
        Net.settle();
        // Uid 1 is added to the stored diggs while the screen still shows the post as not liked,
        // so the server refuses the like. Its message appears as a toast and the count stays at 1.
        stored("posts", 0).getAsJsonArray("diggs").add(1);
        activity.findViewById(R.id.iv_zan).performClick();
        Net.until(() -> "你已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(R.id.tv_zan_count));
    }

    @Test
    public void aCommentAndAReplyGoThroughTheCommentInput() {
        open(1, 2);
        activity.findViewById(R.id.iv_comment).performClick();
        // A null reply target expects the input's default hint.
        comment(null, "拍得真好");
        Net.until(() -> list.getCount() == 4);
        assertEquals("拍得真好", ((TextView) row(0).findViewById(R.id.tv_content)).getText());
        assertEquals("3", text(R.id.tv_comment_count));

        // Menu item 0 on row 1 replies to that comment, so the hint names the comment's author.
        choose(1, 0, "评论");
        comment("周以安", "在哪个公园？");
        Net.until(() -> list.getCount() == 5);
        assertEquals("回复@周以安：在哪个公园？", ((TextView) row(0).findViewById(R.id.tv_content)).getText());
        // The store began with three comments and the new top-level comment took index 3, so the
        // reply sits at index 4. It points to comment 2, the comment shown in row 1.
        assertEquals(2, stored("post_comments", 4).get("to_comment_id").getAsInt());
    }

    /** Fills in the comment input the post opened and hands its result back. */
    private void comment(String replyTo, String text) {
        // Robolectric only records the activity the post started. The test builds
        // ActivityCommentInput from that same intent, then hands the result back to the post
        // itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("post_comment", started.getStringExtra("type"));
        assertEquals(1, started.getIntExtra("id", 0));
        Activity input = Robolectric.buildActivity(ActivityCommentInput.class, started).setup().get();
        assertEquals(replyTo == null ? "说点什么吧" : "回复@" + replyTo, ((EditText) input.findViewById(R.id.et_comment)).getHint().toString());
        ((EditText) input.findViewById(R.id.et_comment)).setText(text);
        input.findViewById(R.id.btn_send_comment).performClick();
        Net.until(input::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        // Delivering RESULT_OK to the post is what makes it reload its comments.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
    }

    @Test
    public void oneDeletesOnesOwnCommentAndCopiesAnyOther() {
        open(1, 2);
        // On row 0 the menu's item 1 copies the comment, and on row 1 item 0 deletes it. After the
        // delete there are two rows, the header plus one comment, and the store drops from three
        // comments to two.
        choose(0, 1, "复制");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("回复@林小夏：谢谢，用的是50mm镜头。", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        choose(1, 0, "删除");
        Net.until(() -> list.getCount() == 2);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(R.id.tv_comment_count));
        assertEquals(2, SignedInQuareto.server.store().getAsJsonArray("post_comments").size());
    }

    @Test
    public void withoutTheRightOnlyAnAdminDeletesItsOwnComment() {
        // The permission is read when the delete is tapped and not when the post opens. Without
        // the right the delete is refused, while an admin can still delete their own comment
        // without reopening the post.
        setPermission("0", "0");
        open(1, 2);
        choose(1, 0, "删除");
        assertEquals("你没有删除回复的权限", ShadowToast.getTextOfLatestToast());
        assertEquals(3, SignedInQuareto.server.store().getAsJsonArray("post_comments").size());

        setPermission("1", "0");
        choose(1, 0, "删除");
        Net.until(() -> list.getCount() == 2);
    }

    @Test
    public void theCircleIsFollowedAndUnfollowedFromThePost() {
        // The circle of post 1 starts out followed, so the first click unfollows it (0 followers)
        // and the second follows it again (1 follower).
        open(1, 2);
        TextView follow = (TextView) activity.findViewById(R.id.tv_weiba_follow);
        follow.performClick();
        Net.until(() -> "+关注".contentEquals(follow.getText()));
        assertEquals(0, stored("weibas", 0).getAsJsonArray("followers").size());
        Net.settle();
        follow.performClick();
        Net.until(() -> "已关注".contentEquals(follow.getText()));
        assertEquals(1, stored("weibas", 0).getAsJsonArray("followers").size());

        // Once the follower is removed from the store, the next unfollow is refused. The toast
        // shows and the label stays as followed.
        stored("weibas", 0).getAsJsonArray("followers").remove(0);
        follow.performClick();
        Net.until(() -> "你还没有关注该圈子".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", follow.getText().toString());
    }

    @Test
    public void aPostSeenOnceShowsFromTheCacheWhenTheServerFails() {
        // Opening post 2 once stores it in the cache. Removing it from the store then makes the
        // server fail when the post is opened again.
        open(2, 1);
        SignedInQuareto.server.store().getAsJsonArray("posts").remove(1);
        activity = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("post_id", 2)).setup().get();
        Net.settle();
        WebView web = (WebView) activity.findViewById(R.id.wv_content);
        // The cached page is shown once loading starts, so the test signals the start itself. The
        // count of 2 is the header plus the post's one comment.
        shadowOf(web).getWebViewClient().onPageStarted(web, null, null);
        assertEquals("《小王子》读后感", text(R.id.tv_post_title));
        assertEquals(2, ((ListView) activity.findViewById(R.id.pull_refresh_list)).getCount());

        // Post 9 is neither in the store nor in the cache, so the empty layout becomes clickable
        // once loading fails.
        activity = Robolectric.buildActivity(ActivityPostDetail.class, new Intent().putExtra("post_id", 9)).setup().get();
        View empty = activity.findViewById(R.id.empty_layout);
        Net.until(empty::isClickable);
        // With no post there is nothing to comment on.
        activity.findViewById(R.id.iv_comment).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

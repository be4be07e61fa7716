package com.quareto.sociax.t4.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quareto.sociax.Gestures;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.modle.AppConfigModel;
import com.quareto.sociax.t4.android.Quareto;
import com.quareto.sociax.t4.android.fragment.InformationDetailsFragment;
import com.quareto.sociax.unit.AppConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.weibo.TencentWeibo;

@RunWith(RobolectricTestRunner.class)
public class InformationDetailsActivityTest {

    private InformationDetailsActivity activity;
    private ListView list;

    /** Opens an article and waits for its comments, playing the WebView's renderer. */
    private void open(int id, int comments) {
        // The id extra picks the article from the store's information array.
        activity = Robolectric.buildActivity(InformationDetailsActivity.class, new Intent().putExtra("id", id)).setup().get();
        list = (ListView) activity.findViewById(R.id.pull_refresh_list);
        // The count includes the article at position 0: open(1, 3) waits for 4 rows.
        Net.until(() -> list.getCount() == comments + 1);
        WebView web = (WebView) activity.findViewById(R.id.wv_content);
        // A WebView never renders under Robolectric, so the finished callback is fired by hand
        // with a null URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
    }

    private static JsonArray comments() {
        // This is the live array in the store, so edits to it change what the server returns next.
        return SignedInQuareto.server.store().getAsJsonArray("information_comments");
    }

    private static void addComments(int fromId, int count) {
        // Adds comments with ids fromId to fromId + count - 1, all on article 1 by uid 2 with the
        // same ctime; addComments(100, 12) adds ids 100 to 111.
        for (int id = fromId; id < fromId + count; id++) {
            JsonObject comment = new JsonObject();
            comment.addProperty("comment_id", id);
            comment.addProperty("info_id", 1);
            comment.addProperty("uid", 2);
            comment.addProperty("content", "评论" + id);
            comment.addProperty("ctime", 1717500000);
            comments().add(comment);
        }
    }

    /** The content of the comment in a row (row 0 is the first comment, below the article). */
    private String content(int row) {
        return ((TextView) row(row).findViewById(R.id.tv_content)).getText().toString();
    }

    private View row(int row) {
        // Builds a fresh row view for the comment at list position row + 1.
        return list.getAdapter().getView(row + 1, null, list);
    }

    private void tapComment(int row) {
        // Clicks through the ListView's item-click path with the shifted position and its id, as a
        // tap on the row would.
        list.performItemClick(row(row), row + 1, list.getItemIdAtPosition(row + 1));
    }

    private void send(String text) {
        ((EditText) activity.findViewById(R.id.et_comment)).setText(text);
        activity.findViewById(R.id.btn_send_comment).performClick();
    }

    private InformationDetailsFragment fragment() {
        // The article's details fragment sits in ll_content; tests read its model to check the
        // comment count.
        return (InformationDetailsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.ll_content);
    }

    private void drag(float fromY, float toY) {
        // Dragging down on the refresh layout (100 to 500) pulls to reload, and dragging up (500
        // to 100) loads the next page.
        Gestures.drag(activity.findViewById(R.id.smart_refresh_layout), fromY, toY);
    }

    @Test
    public void showsTheArticleItsContentAndCommentsAndPullingDownReloads() {
        open(1, 3);
        assertEquals("社区春季活动月正式开始", ((TextView) activity.findViewById(R.id.tv_title_center)).getText());
        String html = shadowOf((WebView) activity.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("<p>四月是社区的活动月，每个周末都有线下聚会。</p>"));
        // Row 0 is the reply at the top of the seeded comments, and its author is read from the
        // same row.
        assertEquals("回复@林小夏：在市图书馆一楼。", content(0));
        assertEquals("周以安", ((TextView) row(0).findViewById(R.id.tv_name)).getText());
        assertFalse(activity.findViewById(R.id.empty_layout).isShown());

        addComments(10, 1);
        drag(100, 500);
        // After the reload the list holds 5 rows, the article plus 4 comments, with the new
        // comment 10 first.
        Net.until(() -> list.getCount() == 5);
        assertEquals("评论10", content(0));
    }

    @Test
    public void aFailedLoadShowsTheErrorStateAndATapRetries() {
        // No article has id 9, so the load fails and the error state appears; the empty layout
        // becomes clickable once it is ready to retry.
        activity = Robolectric.buildActivity(InformationDetailsActivity.class, new Intent().putExtra("id", 9)).setup().get();
        View empty = activity.findViewById(R.id.empty_layout);
        Net.until(() -> empty.isClickable());
        EditText field = (EditText) activity.findViewById(R.id.et_comment);
        long time = SystemClock.uptimeMillis();
        // Raw DOWN and UP events make the focus come from a touch, as it would from a finger, even
        // while the page is in its error state.
        field.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(field.isFocused());
        // Before any content has loaded, the more button only gives a toast.
        activity.findViewById(R.id.iv_title_right).performClick();
        assertEquals("内容还在加载，请稍候", ShadowToast.getTextOfLatestToast());

        // A deep copy of the second article is given id 9 and appended, so the retry finds an
        // article without the original entry being changed.
        JsonObject article = SignedInQuareto.server.store().getAsJsonArray("information").get(1).getAsJsonObject().deepCopy();
        article.addProperty("id", 9);
        SignedInQuareto.server.store().getAsJsonArray("information").add(article);
        // Tapping the error view retries the load, which now gets the copied article's title.
        empty.performClick();
        Net.until(() -> "社区公约更新说明".equals(((TextView) activity.findViewById(R.id.tv_title_center)).getText()));
    }

    @Test
    public void aCommentWithAFaceAppearsAtTheTopAndOnTheServer() {
        open(1, 3);
        // The face button shows the grid, and item 0 puts the first face's text into the field.
        activity.findViewById(R.id.img_face).performClick();
        GridView faces = (GridView) activity.findViewById(R.id.face_view);
        assertTrue(faces.isShown());
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        ((EditText) activity.findViewById(R.id.et_comment)).append("我也去  ");
        activity.findViewById(R.id.btn_send_comment).performClick();
        Net.until(() -> list.getCount() == 5);
        assertEquals("\uD83D\uDE00我也去", content(0));
        // A new comment is shown under the signed-in user's name and stored with uid 1.
        assertEquals("林小夏", ((TextView) row(0).findViewById(R.id.tv_name)).getText());
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JsonObject stored = comments().get(comments().size() - 1).getAsJsonObject();
        assertEquals("\uD83D\uDE00我也去", stored.get("content").getAsString());
        assertEquals(1, stored.get("uid").getAsInt());
        // The input is cleared after a successful send.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_comment)).getText().toString());
    }

    @Test
    public void aReplyToAnotherUserIsSentInTheReplyForm() {
        open(1, 3);
        // Tapping a comment by another user (uid 2, comment id 3) enters reply mode and shows the
        // target in the hint.
        tapComment(0);
        assertEquals("回复 周以安:", ((EditText) activity.findViewById(R.id.et_comment)).getHint().toString());
        send("谢谢");
        Net.until(() -> list.getCount() == 5);
        // The reply prefix is added both on screen and in the stored text, and the target's uid
        // and comment id are sent with it.
        assertEquals("回复@周以安：谢谢", content(0));
        JsonObject stored = comments().get(comments().size() - 1).getAsJsonObject();
        assertEquals("回复@周以安：谢谢", stored.get("content").getAsString());
        assertEquals(2, stored.get("to_uid").getAsInt());
        assertEquals(3, stored.get("to_comment_id").getAsInt());
    }

    @Test
    public void aCommentOverTheWordLimitOrEmptyIsRefused() {
        // The limit of 5 is saved before the activity opens, so the page reads it; six characters
        // are refused with a toast and nothing is sent.
        AppConfigManager.saveAppConfig(Quareto.getContext(), new Gson().fromJson(
                "{\"wordLimit\":{\"informationComment\":\"5\"}}", AppConfigModel.class));
        open(1, 3);
        send("一二三四五六");
        assertEquals("内容不能超过5字", ShadowToast.getTextOfLatestToast());
        send("");
        // After the empty send, the settle gives a wrongly sent request time to arrive before the
        // whitespace-only case is tried.
        Net.settle();
        send("   ");
        Net.until(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.findViewById(R.id.btn_send_comment).isEnabled());
        // The store still has the seed's 4 comments, the list still shows the article plus 3
        // comments, and the send button stays enabled.
        assertEquals(4, comments().size());
        assertEquals(4, list.getCount());
    }

    @Test
    public void deletingOwnCommentFromTheListDialogDropsTheCount() {
        open(1, 3);
        // Row 1 is the signed-in user's own comment, so a tap opens the list dialog whose first
        // entry is delete.
        tapComment(1);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("删除", menu.getItemAtPosition(0));
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // After the delete the list drops to 3 rows, the next comment moves up to row 1, and both
        // the article's comment count and the store shrink.
        Net.until(() -> list.getCount() == 3);
        assertEquals("已经报名了，期待！", content(1));
        assertEquals(2, fragment().getDetailsModel().getComment_count());
        assertEquals(3, comments().size());
    }

    @Test
    public void onlyOwnCommentsCanBeDeleted() {
        open(1, 3);
        // A tap on another user's comment opens no dialog; since none was shown earlier in the
        // test, getLatestDialog stays null.
        tapComment(0);
        assertEquals(null, ShadowDialog.getLatestDialog());
        // the server refuses another's comment too
        comments().get(1).getAsJsonObject().addProperty("uid", 2);
        tapComment(1);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        Net.until(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, list.getCount());
    }

    @Test
    public void theMorePopupSharesRefreshesAndCopies() {
        open(1, 3);
        activity.findViewById(R.id.iv_title_right).performClick();
        // The more popup is reached through the application's shadow, which keeps the last
        // PopupWindow shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View menu = popup.getContentView();

        menu.findViewById(R.id.tv_share_to_qqweibo).performClick();
        // Sharing to this platform ends in the cancelled toast; lastShared holds the params the
        // activity passed.
        Net.until(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
        Platform.ShareParams shared = ShareSDK.getPlatform(TencentWeibo.NAME).lastShared;
        assertEquals("社区春季活动月正式开始", shared.get("title"));
        // The shared URL is the url field of the store's first information entry, the article with
        // id 1.
        assertEquals(SignedInQuareto.server.store().getAsJsonArray("information").get(0).getAsJsonObject()
                .get("url").getAsString(), shared.get("url"));

        menu.findViewById(R.id.tv_more_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copying puts the same URL on the clipboard as the share used.
        assertEquals(shared.get("url"), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", ShadowToast.getTextOfLatestToast());

        // Changing the subject on the server and choosing refresh reloads the article, which
        // updates the title.
        SignedInQuareto.server.store().getAsJsonArray("information").get(0).getAsJsonObject().addProperty("subject", "活动月改期");
        menu.findViewById(R.id.tv_more_refresh).performClick();
        Net.until(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("活动月改期", ((TextView) activity.findViewById(R.id.tv_title_center)).getText());
    }

    @Test
    public void pullingUpPagesTheCommentsUntilAShortPage() {
        // With 12 more comments, article 1 has 15; the first page shows 10 of them, so open waits
        // for 11 rows.
        addComments(100, 12);
        open(1, 10);
        // Scrolling to the last row and settling lets the list lay out at the bottom before the
        // pull-up.
        list.setSelection(10);
        Net.settle();
        drag(500, 100);
        // The second page brings the remaining 5 comments, so there are 16 rows, and the oldest
        // seeded comment is the last one.
        Net.until(() -> list.getCount() == 16);
        assertEquals("已经报名了，期待！", content(14));

        // The second page was short (5 < 10), so even with a new comment on the server a further
        // pull-up loads nothing and the count stays at 16.
        addComments(0, 1);
        list.setSelection(15);
        Net.settle();
        drag(500, 100);
        Net.settle();
        assertEquals(16, list.getCount());
    }
}

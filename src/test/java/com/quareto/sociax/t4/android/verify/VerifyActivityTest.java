/*
 * Drives VerifyActivity against the test server, whose "user_verify" array holds the user's
 * application as its first entry and whose "verify_types" holds the types with their child
 * categories. Tests check the loaded fields, change type and category through popups, attach
 * pictures from the album picker or the camera, submit, and read back what the server stored.
 * choose() opens the attachment dialog and returns the intent started for a result;
 * pickFirstImage() runs MultiImageSelectorActivity on that intent and hands its result back to the
 * activity. MediaStoreProvider, registered only in the camera test, records the path the activity
 * asks the media store about.
 */
package com.quareto.sociax.t4.android.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caa.vocaa.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quareto.sociax.Net;
import com.quareto.sociax.SignedInQuareto;
import com.quareto.sociax.t4.android.img.PhotoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {

    /**
     * Set by open(); all view helpers read from it.
     */
    private VerifyActivity activity;

    /** The device's media store, which Android asks to index the camera's file before it starts. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the test can read the path from the last call once the activity has made it.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returns true so the provider counts as created.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The remaining operations answer null or 0; the tests use only call().
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private void open() {
        activity = Robolectric.buildActivity(VerifyActivity.class).setup().get();
        // Waits until the submit button can be found, so tests start only once the activity's form
        // is there.
        Net.until(() -> activity.findViewById(R.id.btn_action) != null);
    }

    private TextView view(int id) {
        return (TextView) activity.findViewById(id);
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gv_attach);
    }

    /**
     * The live first application in the store; tests read it again after a submit to see what the
     * server saved.
     */
    private static JsonObject application() {
        return SignedInQuareto.server.store().getAsJsonArray("user_verify").get(0).getAsJsonObject();
    }

    /**
     * The popup window opened most recently, as Robolectric tracks it.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the attachment chooser: 0 album, 1 camera. */
    private Intent choose(int row) {
        // Tapping the attachment description opens the chooser dialog; the row index is passed as
        // both position and id.
        view(R.id.tv_verify_attach_dec).performClick();
        ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    private static File image(String name) throws Exception {
        // Creates the file under the public DCIM directory, making parent folders first, and
        // writes a few fixed bytes so it is not empty.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), name);
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        return file;
    }

    /** Picks the first image in the picker, as the user would. */
    private void pickFirstImage() {
        Intent request = choose(0);
        MultiImageSelectorActivity picker = Robolectric.buildActivity(MultiImageSelectorActivity.class, request).setup().get();
        // The picker's image list is the first child of the first child of its content view; the
        // sibling after it is clicked to confirm the pick.
        ListView images = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        images.performItemClick(images.getChildAt(0), 0, 0);
        ((ViewGroup) images.getParent()).getChildAt(1).performClick();
        // Hands the picker's result back to the activity as its activity result for the original
        // request.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void showsTheUsersApplicationAndTheTypes() {
        open();
        // These values come from the seeded application and its type and category.
        assertEquals("个人认证", view(R.id.tv_verify_type).getText().toString());
        assertEquals("行业专家", view(R.id.tv_verify_classify).getText().toString());
        assertEquals("林小夏", view(R.id.et_manager_name).getText().toString());
        assertEquals("13800000000", view(R.id.et_contact).getText().toString());
        // The organisation name row stays hidden for a personal application.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_organization_name).getVisibility());
        assertEquals(2, grid().getCount());
    }

    @Test
    public void appliesAsAnOrganisationWithAPickedPicture() throws Exception {
        // Created before open() so the album picker lists it.
        image("Camera/licence.png");
        open();
        view(R.id.tv_verify_type).performClick();
        ViewGroup types = (ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0);
        // The second type is the organisation one, which shows the organisation name row.
        types.getChildAt(1).performClick();
        assertEquals("机构认证", view(R.id.tv_verify_type).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_organization_name).getVisibility());

        view(R.id.tv_verify_classify).performClick();
        ListView wheel = (ListView) latestPopup().getContentView().findViewById(R.id.wheel_view);
        // Picks the second category on the wheel; it only takes effect on confirm.
        wheel.performItemClick(null, 1, 1);
        latestPopup().getContentView().findViewById(R.id.tv_confirm).performClick();
        assertEquals("媒体", view(R.id.tv_verify_classify).getText().toString());

        view(R.id.et_organization_name).setText("云杉传媒");
        view(R.id.et_manager_name).setText("周以安");
        view(R.id.et_identify_id).setText("110101198802024321");
        view(R.id.et_contact).setText("13900000000");
        pickFirstImage();
        // The grid still holds two cells after the pick.
        assertEquals(2, grid().getCount());

        view(R.id.btn_action).performClick();
        // The activity finishes after a successful submit.
        Net.until(() -> activity.isFinishing());
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // The stored usergroup_id is the chosen type's verify_id, and the category is stored by
        // its own verify_id.
        assertEquals(6, application().get("usergroup_id").getAsInt());
        assertEquals("62", application().getAsJsonObject("user_verified_category").get("verify_id").getAsString());
        assertEquals("云杉传媒", application().get("company").getAsString());
        String url = application().getAsJsonArray("attach_id").get(0).getAsJsonObject().get("image_url").getAsString();
        // The attachment's image_url ends with the picked file's name, so the picture was uploaded
        // before the form was sent.
        assertTrue(url, url.endsWith("licence.png"));
    }

    @Test
    public void aTypeWithoutCategoriesIsSubmittedWithNone() {
        // Adds a third type whose child array is empty.
        SignedInQuareto.server.store().getAsJsonArray("verify_types").add(
                new JsonParser().parse("{verify_id:'3',title:'其他认证',child:[]}"));
        open();
        view(R.id.tv_verify_type).performClick();
        ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildAt(2).performClick();
        // A type without categories hides the category row.
        assertEquals(View.GONE, activity.findViewById(R.id.ll_verify_classify).getVisibility());
        view(R.id.btn_action).performClick();
        // Waits for any toast, then checks it is the success message.
        Net.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(3, application().get("usergroup_id").getAsInt());
        // A type without categories is stored with usergroup_id 3 and a JSON null category.
        assertTrue(application().get("user_verified_category").isJsonNull());
    }

    @Test
    public void resubmitsTheKeptPicturesByTheirIds() {
        open();
        view(R.id.et_contact).setText("13700000000");
        // Submits with only the phone changed.
        view(R.id.btn_action).performClick();
        Net.until(() -> activity.isFinishing());
        assertEquals("13700000000", application().get("phone").getAsString());
        // The kept picture is sent back by its attachment id, "1", without being uploaded again.
        assertEquals("1", application().getAsJsonArray("attach_id").get(0).getAsJsonObject().get("attach_id").getAsString());
    }

    @Test
    public void submitsOnlyAfterThePicturesUploaded() throws Exception {
        File file = image("gone.png");
        open();
        pickFirstImage();
        // The picked file is deleted before submit, so its upload cannot succeed.
        file.delete();
        view(R.id.et_contact).setText("13700000000");
        view(R.id.btn_action).performClick();
        // The failed upload ends in the "请选择图片" toast instead of a submit.
        Net.until(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));
        Net.settle();
        assertFalse(activity.isFinishing());
        // Nothing was sent: the activity stays open and the stored phone keeps its seeded value.
        assertEquals("13800000000", application().get("phone").getAsString());
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() {
        open();
        view(R.id.et_identify_id).setText("");
        view(R.id.btn_action).performClick();
        // An empty identity number is refused at once with a toast, before any request.
        assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.tv_verify_type).performClick();
        ((ViewGroup) ((ViewGroup) latestPopup().getContentView()).getChildAt(0)).getChildAt(1).performClick();
        view(R.id.btn_action).performClick();
        // The identity number is still empty, yet after switching to the organisation type the
        // missing organisation name is reported, so that field is checked first.
        assertEquals("请输入机构名称", ShadowToast.getTextOfLatestToast());
        Net.settle();
        assertFalse(activity.isFinishing());
        // No submit reached the server: usergroup_id keeps its seeded value of 1.
        assertEquals(1, application().get("usergroup_id").getAsInt());
    }

    @Test
    public void aCameraPictureIsViewedAndDeleted() throws Exception {
        // External storage is marked mounted so the camera file can be created there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaStoreProvider under MediaStore.AUTHORITY so the activity's call to the
        // media store reaches it.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        open();
        // The album picker is asked for at most three pictures.
        assertEquals(3, choose(0).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));

        Intent camera = choose(1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The activity has named its camera file to the media store, and the file already exists
        // before the capture result comes back.
        String path = MediaStoreProvider.scanned;
        assertTrue(new File(path).exists());
        // The capture result carries no data, so the activity must use the path it chose itself.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        // The camera picture adds a third cell to the grid.
        assertEquals(3, grid().getCount());

        grid().performItemClick(null, 1, 1);
        Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Tapping the second cell opens the viewer with the list of pictures, where the camera
        // file is at index 1.
        assertEquals(path, viewer.getStringArrayListExtra("data").get(1));
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, viewer).setup().get();
        // The viewer title shows position over total; deleting from it leaves "1/1".
        assertEquals("2/2", ((TextView) photo.findViewById(R.id.tv_title_center)).getText().toString());
        photo.findViewById(R.id.tv_title_right).performClick();
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.tv_title_center)).getText().toString());
        // The delete in the viewer also removes the cell from the activity's grid.
        assertEquals(2, grid().getCount());
    }
}

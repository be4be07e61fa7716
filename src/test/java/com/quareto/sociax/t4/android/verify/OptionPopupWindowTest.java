/*
 * Tests two verification popups: OptionPopupWindow lists VerifyModel titles as CheckedTextViews,
 * checks the clicked one, reports its index, and closes, while setSelectedIndex(-1) clears the
 * check; VerifyTypePopupWindow with an empty list of types still closes on confirm. The option
 * popup has no selection until a row is clicked.
 */
package com.quareto.sociax.t4.android.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.caa.vocaa.R;
import com.quareto.sociax.t4.model.VerifyModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptionPopupWindowTest {

    @Test
    public void listsTheTitlesMarksTheChosenOneAndReportsItsIndex() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // org.json's parser accepts unquoted keys and single-quoted values, so these short
        // literals build VerifyModels with a verify_id and a title.
        List<VerifyModel> models = Arrays.asList(new VerifyModel(new JSONObject("{verify_id:'1',title:'个人认证'}")),
                new VerifyModel(new JSONObject("{verify_id:'6',title:'机构认证'}")));
        OptionPopupWindow popup = new OptionPopupWindow(activity, models);
        final List<Integer> reported = new ArrayList<>();
        popup.setOnItemClickListener((parent, view, position, id) -> reported.add(position));
        assertFalse(popup.hasSelection());
        popup.showBelow(activity.getWindow().getDecorView());

        // The rows are the children, in list order, of the content view's first child.
        ViewGroup items = (ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(0);
        CheckedTextView first = (CheckedTextView) items.getChildAt(0);
        CheckedTextView second = (CheckedTextView) items.getChildAt(1);
        assertEquals("个人认证", first.getText().toString());
        second.performClick();
        assertEquals(Arrays.asList(1), reported);
        assertTrue(second.isChecked());
        assertFalse(first.isChecked());
        assertTrue(popup.hasSelection());
        // A pick closes the popup and leaves the picked row checked.
        assertFalse(popup.isShowing());

        // -1 clears the check and hasSelection() turns false again.
        popup.setSelectedIndex(-1);
        assertFalse(second.isChecked());
        assertFalse(popup.hasSelection());
    }

    @Test
    public void theCategoryWheelWithNoCategoriesClosesOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerifyTypePopupWindow wheel = new VerifyTypePopupWindow(activity, new ArrayList<VerifyModel>());
        wheel.showAtGravity(activity.getWindow().getDecorView(), Gravity.BOTTOM);
        // onClick is called directly with the confirm view; with no types there is nothing to
        // pick, and the wheel still closes.
        wheel.onClick(wheel.getContentView().findViewById(R.id.tv_confirm));
        assertFalse(wheel.isShowing());
    }
}

/*
 * Fixed four-item menu on top of OptionPopup: texts builds the labels from MENU_TEXTS, and
 * setOnMenuListener turns the clicked position into the matching entry of MENU_IDS.
 */
package com.quareto.sociax.t4.android.popup;

import android.app.Activity;

import com.caa.vocaa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动的“更多”菜单：1001 发起活动，1002 我发起的，1003 我报名的，1004 我收藏的
 */
public class MenuPopup extends OptionPopup {
    /**
     * Parallel to MENU_TEXTS: index i of both arrays is the same menu item, so the two must stay
     * in step.
     */
    private static final int[] MENU_IDS = {1001, 1002, 1003, 1004};
    private static final int[] MENU_TEXTS = {R.string.event_create, R.string.event_my_post,
            R.string.event_my_enrollment, R.string.event_my_star};

    public MenuPopup(Activity activity, int animStyle, int width, int height) {
        super(activity, texts(activity), animStyle, width, height);
    }

    /**
     * Static because it runs as an argument to super, before the instance exists.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        for (int text : MENU_TEXTS) {
            texts.add(activity.getString(text));
        }
        return texts;
    }

    public void setOnMenuListener(final MenuListener listener) {
        setOnOptionListener(new OptionListener() {
            @Override
            public void onOptionSelected(int position) {
                // Position 2, the third row, reports id 1003.
                listener.onMenuClick(MENU_IDS[position]);
            }
        });
    }

    public interface MenuListener {
        void onMenuClick(int id);
    }
}

/*
 * Pairs pages with the radio buttons of a group by index. Call addFragments before addButtons,
 * because addButtons hides each button whose index has no page. setButtonOnClickListener and
 * setDefaultUI then act on the collected buttons. A click listener reads the button's tag to get
 * its page index.
 */
package com.quareto.sociax.t4.unit;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caa.vocaa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单选按钮做的页签：第 i 个按钮的 tag 为 i，对应第 i 页；没有对应页的按钮隐藏
 */
public class TabUtils {
    private List<Fragment> fragments = new ArrayList<>();
    private List<RadioButton> buttons = new ArrayList<>();

    public void addFragments(Fragment... fragments) {
        // Appends to the existing pages, so several calls build the list in call order.
        this.fragments.addAll(Arrays.asList(fragments));
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void addButtons(RadioGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            // Every child of the group must be a RadioButton, or the cast throws
            // ClassCastException.
            RadioButton button = (RadioButton) group.getChildAt(i);
            // The tag is a boxed Integer, so read it back with (Integer) view.getTag().
            button.setTag(i);
            // With three pages and five buttons, buttons 0 to 2 show and buttons 3 and 4 are
            // hidden.
            button.setVisibility(i < fragments.size() ? View.VISIBLE : View.GONE);
            // Calling addButtons again adds the buttons a second time, and later loops then touch
            // each one twice.
            buttons.add(button);
        }
    }

    public void setButtonOnClickListener(View.OnClickListener listener) {
        for (RadioButton button : buttons) {
            button.setOnClickListener(listener);
        }
    }

    /**
     * 选中第 position 个按钮并着色
     */
    public void setDefaultUI(Context context, int position) {
        for (int i = 0; i < buttons.size(); i++) {
            // A position outside the list unchecks every button and colors every label black.
            buttons.get(i).setChecked(i == position);
            buttons.get(i).setTextColor(context.getResources().getColor(i == position ? R.color.themeColor : R.color.black));
        }
    }
}

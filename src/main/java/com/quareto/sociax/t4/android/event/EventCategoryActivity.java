/*
 * Shows one list of the user's own events. The "eCase" extra chooses both the EventFragment placed
 * in fl_content and the title text.
 */
package com.quareto.sociax.t4.android.event;

import android.os.Bundle;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 我的活动："eCase" 为 1002 我发起的、1003 我报名的、1004 我收藏的
 */
public class EventCategoryActivity extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment gets the same eCase value; a missing extra passes 0.
        fragmentTransaction.add(R.id.fl_content, EventFragment.newInstance(getIntent().getIntExtra("eCase", 0)));
        fragmentTransaction.commit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.event_category_activity;
    }

    @Override
    public String getTitleText() {
        // The extra is read again here rather than stored, so the title always matches the intent.
        // Any value other than 1002, 1003 or 1004, including the default 0, gives a null title.
        switch (getIntent().getIntExtra("eCase", 0)) {
            case 1002:
                return getString(R.string.event_my_post);
            case 1003:
                return getString(R.string.event_my_enrollment);
            case 1004:
                return getString(R.string.event_my_star);
            default:
                return null;
        }
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }
}

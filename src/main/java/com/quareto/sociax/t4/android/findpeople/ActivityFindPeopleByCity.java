/*
 * Hosts FragmentFindPeopleByCity in ll_content under a title bar built by LeftAndRightTitle.
 */
package com.quareto.sociax.t4.android.findpeople;

import android.os.Bundle;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentFindPeopleByCity;

/**
 * 同城的人：FragmentFindPeopleByCity 的宿主，Intent 带 city_id（必需）和 uid
 */
public class ActivityFindPeopleByCity extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No arguments are set on the fragment; the city_id and uid extras stay on this activity's
        // intent.
        fragmentTransaction.add(R.id.ll_content, new FragmentFindPeopleByCity());
        fragmentTransaction.commit();
    }

    @Override
    public String getTitleText() {
        return getString(R.string.find_people_city);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }

    @Override
    protected int getLayoutId() {
        // A shared layout without a loading view; it must contain ll_content for the fragment.
        return R.layout.activity_common_noloadingview;
    }
}

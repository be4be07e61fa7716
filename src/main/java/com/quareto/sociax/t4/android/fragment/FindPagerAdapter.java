/*
 * Pager adapter that keeps a page title beside each fragment.
 */
package com.quareto.sociax.t4.android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.quareto.sociax.t4.adapter.AdapterViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题的页面，按 addFragment 的顺序排列
 */
public class FindPagerAdapter extends AdapterViewPager {
    private List<String> titles = new ArrayList<>();

    public FindPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(String title, Fragment fragment) {
        // Titles and fragments are appended together, so position i indexes both lists; adding to
        // fragments any other way would misalign the titles.
        titles.add(title);
        fragments.add(fragment);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}

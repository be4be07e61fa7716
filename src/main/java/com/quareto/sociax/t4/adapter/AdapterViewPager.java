/*
 * Feeds a ViewPager from a list of Fragments, one page per entry, in list order. The page count
 * always equals the list size, and setFragments swaps in a new list and tells the pager to update.
 */
package com.quareto.sociax.t4.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面，依次为 setFragments 给出的 Fragment
 */
public class AdapterViewPager extends FragmentPagerAdapter {
    protected List<Fragment> fragments = new ArrayList<>();

    public AdapterViewPager(FragmentManager fm) {
        super(fm);
    }

    /**
     * Stores the caller's list itself rather than a copy, so later edits to it change the pages;
     * it must not be null, since getCount and getItem read it directly.
     */
    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

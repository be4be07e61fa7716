/*
 * Turns a list of news categories into pager pages, one FragmentInformationList per category keyed
 * by the category id.
 */
package com.quareto.sociax.t4.android.info;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quareto.sociax.t4.model.ModelInformationCate;

import java.util.ArrayList;

/**
 * 每个资讯分类一页，页面为该分类的资讯列表
 */
public class InformationPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<ModelInformationCate> cates;

    public InformationPagerAdapter(FragmentManager fm, ArrayList<ModelInformationCate> cates) {
        super(fm);
        this.cates = cates;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when no fragment exists for the position yet, so
        // later changes to cates do not replace pages already built.
        return FragmentInformationList.newInstance(cates.get(position).getId());
    }

    @Override
    public int getCount() {
        return cates.size();
    }
}

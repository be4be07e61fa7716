/*
 * Shows one image per ViewPager page, loading each URL into a new ImageView with Glide using the
 * given scale type. The ImageView itself serves as the page key. Every item reports POSITION_NONE,
 * so after notifyDataSetChanged the pager discards and rebuilds all pages from the current list.
 */
package com.quareto.sociax.t4.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * 每页一张图；列表改变后 notifyDataSetChanged 重建各页
 */
public class ImagePagerAdapter extends PagerAdapter {
    private final List<String> images;
    private final ImageView.ScaleType scaleType;

    public ImagePagerAdapter(List<String> images, ImageView.ScaleType scaleType) {
        // The list is kept by reference, so callers who change it must call notifyDataSetChanged
        // to refresh the pages.
        this.images = images;
        this.scaleType = scaleType;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the key, so identity comparison is
        // enough here.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh ImageView is made for each page and is never reused; destroyItem only removes it
        // from the container.
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(scaleType);
        Glide.with(container.getContext()).load(images.get(position)).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE for every page makes each redraw rebuild all pages rather than
        // keep stale images.
        return POSITION_NONE;
    }
}

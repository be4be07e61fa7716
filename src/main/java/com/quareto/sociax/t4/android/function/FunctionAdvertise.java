/*
 * Ad banner pager: setAdsData refills the image list handed to the pager's adapter, and the view
 * itself is the Runnable that advances pages. startAutoPlay and stopAutoPlay post and cancel that
 * Runnable on the view's message queue.
 */
package com.quareto.sociax.t4.android.function;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quareto.sociax.t4.adapter.ImagePagerAdapter;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.thinksnsbase.bean.ListData;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播广告：每页一张广告图，自动播放时依次翻页，到最后一张后回到第一张
 */
public class FunctionAdvertise extends ViewPager implements Runnable {
    /**
     * 自动翻页的间隔，毫秒
     */
    private static final int PLAY_INTERVAL = 4000;
    private final List<String> images = new ArrayList<>();
    private boolean autoPlaying;

    public FunctionAdvertise(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ImagePagerAdapter(images, ImageView.ScaleType.CENTER_CROP));
    }

    public void setAdsData(ListData<ModelAds> ads) {
        images.clear();
        for (ModelAds ad : ads) {
            images.add(ad.getImage());
        }
        getAdapter().notifyDataSetChanged();
    }

    public void startAutoPlay() {
        autoPlaying = true;
        // Removing first keeps repeated starts from queuing a second timer.
        removeCallbacks(this);
        postDelayed(this, PLAY_INTERVAL);
    }

    public void stopAutoPlay() {
        autoPlaying = false;
        removeCallbacks(this);
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    /**
     * 翻到下一张
     */
    @Override
    public void run() {
        if (images.size() > 1) {
            // Wraps around: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
            setCurrentItem((getCurrentItem() + 1) % images.size());
        }
        // Reschedules even with fewer than two images, so ads set later start moving.
        postDelayed(this, PLAY_INTERVAL);
    }
}

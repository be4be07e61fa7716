package com.quareto.sociax.t4.android.function;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quareto.sociax.t4.model.ModelAds;
import com.quareto.sociax.thinksnsbase.bean.ListData;

/**
 * 轮播广告：每页一张广告图，自动播放时依次翻页，到最后一张后回到第一张
 */
public class FunctionAdvertise extends ViewPager implements Runnable {
    /**
     * 自动翻页的间隔，毫秒
     */
    private static final int PLAY_INTERVAL = 4000;
    private ListData<ModelAds> ads = new ListData<>();
    private boolean autoPlaying;

    public FunctionAdvertise(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return ads.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(container.getContext()).load(ads.get(position).getImage()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
    }

    public void setAdsData(ListData<ModelAds> ads) {
        this.ads = ads;
        getAdapter().notifyDataSetChanged();
    }

    public void startAutoPlay() {
        autoPlaying = true;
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
        if (ads.size() > 1) {
            setCurrentItem((getCurrentItem() + 1) % ads.size());
        }
        postDelayed(this, PLAY_INTERVAL);
    }
}

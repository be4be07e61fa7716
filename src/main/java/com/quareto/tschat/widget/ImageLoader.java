/*
 * A single shared loader that hands each image to Glide, bound to the ImageView's own context so
 * the request follows that screen's lifecycle; the context passed to getInstance is ignored.
 */
package com.quareto.tschat.widget;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 加载网络图片，跟随图片所在页面的生命周期
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance(Context context) {
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        // dontAnimate shows the image without Glide's fade-in.
        Glide.with(imageView.getContext()).load(url).dontAnimate().into(imageView);
    }
}

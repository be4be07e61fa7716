/*
 * Full-screen pager over a list of image paths with a delete button in the title bar. onCreate
 * picks the list, builds the pager on it and keeps the title showing position over count; the
 * right title button removes the current image, posts its path on EventBus and either refreshes
 * the pager or closes when none remain.
 */
package com.quareto.sociax.t4.android.img;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.adapter.ImagePagerAdapter;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.model.EventBusModel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 查看大图，可删除。图片来自 "data"，没有时为已选择的图片；"ID" 为开始的位置。
 * 删除时发出 EventBusModel(1, 图片地址)
 */
public class PhotoActivity extends QuaretoAbscractActivity {
    private List<String> paths;
    private ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, which may already ask for the title; getTitleText returns
        // null until the pager exists.
        paths = getIntent().getStringArrayListExtra("data");
        if (paths == null) {
            // Without a data extra the shared selectedPaths list itself is used, so deletions here
            // also remove paths from the selection.
            paths = ImageUtils.selectedPaths;
        }
        super.onCreate(savedInstanceState);
        viewPager = (ViewPager) findViewById(R.id.vp_photo);
        viewPager.setAdapter(new ImagePagerAdapter(paths, ImageView.ScaleType.FIT_CENTER));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                titleView.setCenterText(getTitleText());
            }
        });
        viewPager.setCurrentItem(getIntent().getIntExtra("ID", 0));
        titleView.setCenterText(getTitleText());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo;
    }

    @Override
    public String getTitleText() {
        // One-based: the first of 5 images shows 1/5.
        return viewPager == null ? null : (viewPager.getCurrentItem() + 1) + "/" + paths.size();
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this, R.drawable.img_back, getString(R.string.delete));
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The removed path is the one sent with event code 1, so listeners can drop it by
                // value.
                String path = paths.remove(viewPager.getCurrentItem());
                EventBus.getDefault().post(new EventBusModel(1, path));
                if (paths.isEmpty()) {
                    finish();
                } else {
                    viewPager.getAdapter().notifyDataSetChanged();
                    titleView.setCenterText(getTitleText());
                }
            }
        };
    }
}

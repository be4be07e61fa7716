/*
 * Hosts FragmentInfo as the whole content view.
 */
package com.quareto.sociax.t4.android.info;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 显示带轮播广告的资讯页 FragmentInfo
 */
public class ActivityInfo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the existing FragmentInfo, so adding again
        // would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FragmentInfo()).commit();
        }
    }
}

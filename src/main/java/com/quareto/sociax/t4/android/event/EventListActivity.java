/*
 * Hosts EventListFragment in the window's content view.
 */
package com.quareto.sociax.t4.android.event;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 显示活动列表 EventListFragment
 */
public class EventListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EventListFragment()).commit();
        }
    }
}

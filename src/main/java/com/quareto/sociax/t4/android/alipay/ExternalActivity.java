/*
 * Hosts ExternalFragment as the whole content of the activity.
 */
package com.quareto.sociax.t4.android.alipay;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 显示外部支付页 ExternalFragment
 */
public class ExternalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment, so a fragment is
        // added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ExternalFragment()).commit();
        }
    }
}

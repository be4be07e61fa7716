/*
 * Shows one of two circle fragments in the shared common layout, chosen by the intent's "type"
 * extra, under a title taken from its "name" extra.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.text.TextUtils;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaAll;

/**
 * 圈子 相关
 */

public class ActivityWeibaCommon extends QuaretoAbscractActivity {
    private String title = "圈子";
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so that title and type are already set for
        // anything the base onCreate calls, and the fragment is added only afterwards.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        loadFragment();
    }

    private void loadFragment(){
        // Type 0, which is also the default when the extra is missing, adds FragmentWeibaWalk for
        // the weiba_id extra (0 when absent); type 1 adds FragmentWeibaAll with down_to_refresh
        // on; any other type leaves the content area empty.
        switch (type){
            case 0:
                Bundle bundle = new Bundle();
                bundle.putInt("weiba_id", getIntent().getIntExtra("weiba_id",0));
                FragmentWeibaWalk fragment = FragmentWeibaWalk.newInstance(bundle);
                fragmentTransaction.add(R.id.ll_content, fragment).commit();
                break;
            case 1:
                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("down_to_refresh", true);
                FragmentWeibaAll fragment1 = FragmentWeibaAll.newInstance(bundle1);
                fragmentTransaction.add(R.id.ll_content, fragment1).commit();
                break;
        }
    }

    private void readIntentExtras(){
        title = getIntent().getStringExtra("name");
        // A missing or empty "name" extra falls back to the default title.
        if (TextUtils.isEmpty(title)) {
            title = "圈子";
        }
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    public String getTitleText() {
        return title;
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(R.drawable.img_back, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }
}

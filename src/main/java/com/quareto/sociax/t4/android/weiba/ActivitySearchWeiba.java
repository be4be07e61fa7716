/*
 * Search screen for weiba: a FragmentWeibaAll created with null arguments fills ll_content, the
 * search bar is made visible, and every edit passes the full current query to the fragment's
 * search.
 */
package com.quareto.sociax.t4.android.weiba;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.caa.vocaa.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;
import com.quareto.sociax.t4.android.fragment.FragmentWeibaAll;

/**
 * 搜索圈子：输入时列出名称中含有输入文字的圈子
 */
public class ActivitySearchWeiba extends QuaretoAbscractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is kept in a final local so the text watcher can reach the same instance
        // that was added.
        final FragmentWeibaAll weibaList = FragmentWeibaAll.newInstance(null);
        fragmentTransaction.add(R.id.ll_content, weibaList).commit();
        findViewById(R.id.searchBarContainer).setVisibility(View.VISIBLE);
        ((EditText) findViewById(R.id.input_search_query)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, deletions included, so clearing the field calls search
                // with an empty string.
                weibaList.search(s.toString());
            }
        });
    }

    @Override
    public String getTitleText() {
        return getString(R.string.weiba_search);
    }

    @Override
    protected CustomTitle createTitle() {
        return new LeftAndRightTitle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common;
    }
}

/*
 * Shows the small-window apps screen in the xpapps_main layout, with a LeftAndRightTitle bar and a
 * title from the xp_apps_title string. The activity hands these values to its base class through
 * overrides. It has no menu id and no right-button listener.
 */
package com.quareto.sociax.android.xpapps;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quareto.sociax.android.R;
import com.quareto.sociax.component.CustomTitle;
import com.quareto.sociax.component.LeftAndRightTitle;
import com.quareto.sociax.t4.android.QuaretoAbscractActivity;

/**
 * 小窗应用列表
 */
public class XpappsListActivity extends QuaretoAbscractActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewGroup rootId = (ViewGroup) findViewById(R.id.rootId);
        ListView list = (ListView) findViewById(R.id.list);
    }

    @Override
    public int getMenuId() {
        // Zero stands for no menu.
        return 0;
    }

    @Override
    public View.OnClickListener getRightClickListener() {
        // Null means the right title button gets no click handler here.
        return null;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.xp_apps_title);
    }

    @Override
    protected CustomTitle createTitleBar() {
        return new LeftAndRightTitle(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xpapps_main;
    }

}

/*
 * Base fragment that inflates getLayoutId, binds ButterKnife views on the root, and then runs
 * initData, initViews, loadData and initOther in that order. Later hooks can therefore rely on
 * earlier ones and on bound fields. Subclasses opt into EventBus through isEventBusEnabled, which
 * is checked in both onCreate and onDestroy and must return the same value both times.
 */
package com.quareto.sociax.thinksnsbase.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：创建界面后依次调用 initData → initViews → loadData → initOther
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context hostContext;
    /**
     * 0 空闲，1 下拉刷新中
     */
    protected int refreshState;
    private View rootView;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 在 onDestroy 才注销，界面不可见时也能收到事件
        if (isEventBusEnabled()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The unbinder is released in onDestroyView, so bound view fields belong to one view
        // lifetime.
        unbinder = ButterKnife.bind(this, rootView);
        initData();
        initViews(rootView);
        loadData();
        initOther();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isEventBusEnabled()) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected abstract int getLayoutId();

    protected void initData() {
    }

    public void initViews(View view) {
    }

    protected void loadData() {
    }

    protected void initOther() {
    }

    protected boolean isEventBusEnabled() {
        return false;
    }

    /**
     * Call only after onCreateView has set rootView.
     */
    protected View findView(int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onClick(View v) {
    }
}

package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.a.h;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.b.c;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener under its real name; the same listener as
 * the shrunk b.c, so SmartRefreshLayout.a(..) takes either.
 */
public interface OnRefreshListener extends c {
    void onRefresh(RefreshLayout refreshLayout);

    @Override
    default void a_(h refreshLayout) {
        onRefresh(refreshLayout);
    }
}

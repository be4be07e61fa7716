package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;

/**
 * Stand-in for SmartRefreshLayout's OnLoadmoreListener: a(h) is onLoadmore.
 */
public interface a {
    void a(h refreshLayout);
}

package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.h;

/**
 * Stand-in for SmartRefreshLayout's OnRefreshListener under its shrunk name: a_(h) is onRefresh.
 */
public interface c {
    void a_(h refreshLayout);
}

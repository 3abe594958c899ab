// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: see README.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends loading and takes no more load-more until the next refresh ends. */
    RefreshLayout finishLoadMoreWithNoMoreData();
}

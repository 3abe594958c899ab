// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), which no registry serves: see README.
// A small working layout around one scrolling child: pulled down at the top it calls onRefresh,
// pulled up at the end it calls onLoadMore; the child stays moved aside until the finish call.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    private final int touchSlop;
    private final int triggerPx;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private int state = IDLE;
    private boolean noMoreData;
    private float downY;

    /**
     * Only this XML constructor exists here, and the attributes go no further than FrameLayout,
     * whereas the library also reads its own srl attributes from them.
     */
    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerPx = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            noMoreData = false;
            // The content jumps back at once, where the library animates it back.
            moveContent(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            moveContent(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        noMoreData = true;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == IDLE) {
            float dy = ev.getY() - downY;
            return (dy > touchSlop && canRefresh()) || (-dy > touchSlop && canLoadMore());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE) {
            return true;
        }
        float pull = (ev.getY() - downY) / 2;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if ((pull > 0 && canRefresh()) || (pull < 0 && canLoadMore())) {
                    moveContent(Math.max(-2 * triggerPx, Math.min(2 * triggerPx, pull)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull >= triggerPx && canRefresh()) {
                    state = REFRESHING;
                    moveContent(triggerPx);
                    refreshListener.onRefresh(this);
                } else if (-pull >= triggerPx && canLoadMore()) {
                    state = LOADING;
                    moveContent(-triggerPx);
                    loadMoreListener.onLoadMore(this);
                } else {
                    moveContent(0);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moveContent(0);
                break;
        }
        return true;
    }

    private boolean canRefresh() {
        return refreshListener != null && !content().canScrollVertically(-1);
    }

    private boolean canLoadMore() {
        return loadMoreListener != null && !noMoreData && !content().canScrollVertically(1);
    }

    private View content() {
        return getChildAt(0);
    }

    /**
     * Only the child is shifted and nothing fills the gap it leaves, unlike the library, which
     * shows its header or footer view there.
     */
    private void moveContent(float y) {
        content().setTranslationY(y);
    }
}

/*
 * Stand-in for XRefreshView, which no package registry serves: a plain working pull-down /
 * pull-up layout with only the members this app calls. A drag down while its content is at the
 * top calls onRefresh; a drag up while it is at the bottom calls onLoadMore(false). Each waits for
 * stopRefresh / stopLoadMore before it can start again.
 */
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class XRefreshView extends FrameLayout {
    private static final int NONE = 0;
    private static final int PULL_DOWN = 1;
    private static final int PULL_UP = 2;

    private final int touchSlop;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable;
    private boolean autoRefresh;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    private int pull = NONE;
    private XRefreshViewListener listener;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** When set, a refresh starts as soon as the view is attached. */
    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loading = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoRefresh && pullRefreshEnable && listener != null && !refreshing) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return track(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        track(event);
        return true;
    }

    /** Follows one gesture; true once it has become a pull that this layout handles. */
    private boolean track(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pull = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                View content = getChildAt(0);
                if (pull == NONE && dy > touchSlop && pullRefreshEnable && !refreshing
                        && (content == null || !content.canScrollVertically(-1))) {
                    pull = PULL_DOWN;
                } else if (pull == NONE && dy < -touchSlop && pullLoadEnable && !loading
                        && (content == null || !content.canScrollVertically(1))) {
                    pull = PULL_UP;
                }
                break;
            case MotionEvent.ACTION_UP:
                int finished = pull;
                pull = NONE;
                if (finished == PULL_DOWN && listener != null) {
                    refreshing = true;
                    listener.onRefresh();
                } else if (finished == PULL_UP && listener != null) {
                    loading = true;
                    listener.onLoadMore(false);
                }
                return finished != NONE;
            case MotionEvent.ACTION_CANCEL:
                pull = NONE;
                break;
        }
        return pull != NONE;
    }

    public interface XRefreshViewListener {
        void onRefresh();

        void onLoadMore(boolean isSilence);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }
}

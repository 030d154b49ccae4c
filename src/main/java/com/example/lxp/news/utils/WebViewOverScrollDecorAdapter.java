/*
 * Tells the over-scroll decorator when the WebView is at either end, so pulling past the top or
 * the bottom gives the elastic effect.
 */
package com.example.lxp.news.utils;

import android.view.View;
import android.webkit.WebView;

import me.everything.android.ui.overscroll.adapters.IOverScrollDecoratorAdapter;

/**
 * 让 WebView 在顶端和底端都有弹性滑动
 */
public class WebViewOverScrollDecorAdapter implements IOverScrollDecoratorAdapter {
    protected final WebView mView;

    public WebViewOverScrollDecorAdapter(WebView view) {
        mView = view;
    }

    @Override
    public View getView() {
        return mView;
    }

    @Override
    public boolean isInAbsoluteStart() {
        // canScrollVertically(-1) is false when no content lies above, which means the top is
        // reached.
        return !mView.canScrollVertically(-1);
    }

    @Override
    public boolean isInAbsoluteEnd() {
        return !mView.canScrollVertically(1);
    }
}

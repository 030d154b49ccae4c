/*
 * Turns a fast rightward fling into Back. The gesture detector sees every touch before the views
 * do. A fling counts only when it moves right by more than a quarter of SuperNewsWidth and further
 * sideways than vertically. Back then ends the page as usual, with a slide to the right as the
 * exit animation.
 */
package com.example.lxp.news.activity;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.example.lxp.news.R;

/**
 * A rightward swipe across the page closes it as Back does, sliding it out to the right.
 */
public class SwipeBackActivity extends BaseActivity {
    private GestureDetector swipeBackDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The threshold is fixed once at creation: a SuperNewsWidth of 1080 needs more than 270
        // pixels.
        final int minDistance = SuperNewsWidth / 4;
        swipeBackDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                if (dx > minDistance && dx > Math.abs(e2.getY() - e1.getY())) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the detector reports an event as handled, the views never receive it.
        return swipeBackDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.base_slide_right_out);
    }
}

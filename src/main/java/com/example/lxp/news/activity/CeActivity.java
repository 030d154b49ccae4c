/*
 * Plain activity that shows the activity_ce layout and, when back is pressed, leaves with a
 * left-in, right-out slide instead of the default transition.
 */
package com.example.lxp.news.activity;

import android.app.Activity;
import android.os.Bundle;

import com.example.lxp.news.R;

public class CeActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ce);

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.base_slide_left_in,
                R.anim.base_slide_right_out);

    }
}

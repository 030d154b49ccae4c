package com.example.lxp.news.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * Last step of the first run: it marks the first run as done and leads on to the news list.
 */
public class LoadingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor.putBoolean("FirstLogin", false);
        editor.commit();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

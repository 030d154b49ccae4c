/*
 * Base activity that records the screen width in pixels before subclasses set their content. It
 * also opens the private info preferences with one shared editor, so subclasses such as
 * InitActivity can read and write their flags through preferences and editor.
 */
package com.example.lxp.news.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import com.example.lxp.news.model.sUrl_allLanguage_serverNews_cn;

import java.util.HashMap;

public class BaseActivity extends Activity {
    HashMap<String, Object> parser = null;
    sUrl_allLanguage_serverNews_cn url;
    String SDCard = Environment.getExternalStorageDirectory() + "";
    int SuperNewsWidth;
    protected SharedPreferences preferences;
    SharedPreferences.Editor editor;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        SuperNewsWidth = metric.widthPixels;
        // This "info" file holds the FirstLogin, IsChinese, IsLocal and Score keys used by
        // InitActivity.
        preferences = getSharedPreferences("info", MODE_PRIVATE);
        // One editor is kept for the activity's whole life. Subclasses queue puts on it, and those
        // are saved only when commit is called.
        editor = preferences.edit();
    }

    @Override
    public void setContentView(int layoutResID) {

        super.setContentView(layoutResID);
    }
}

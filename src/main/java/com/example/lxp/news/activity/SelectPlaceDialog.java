package com.example.lxp.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.example.lxp.news.R;

/**
 * Place chooser. It returns place 1 for local (the primary server) and 2 for abroad (the mirror),
 * and blocks Back so a choice must be made.
 */
public class SelectPlaceDialog extends Activity implements View.OnClickListener {
    Intent intent = new Intent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_place);
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        findViewById(R.id.Local).setOnClickListener(this);
        findViewById(R.id.Abroad).setOnClickListener(this);
        findViewById(R.id.select_Place).setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);// hide status bar
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        intent.putExtra("place", v.getId() == R.id.Local ? 1 : 2);
        setResult(RESULT_OK, intent);
        finish();
    }
}

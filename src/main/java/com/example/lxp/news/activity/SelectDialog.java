/*
 * Language chooser that InitActivity starts with request code 0. Chinese and English each put an
 * extra named value, 1 or 2, into one reused intent, set it as the result and finish. The back key
 * is swallowed, so it cannot close this screen.
 */
package com.example.lxp.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.lxp.news.R;

public class SelectDialog extends Activity implements View.OnClickListener{
    TextView Chinese,English;
    Intent intent = new Intent();
    LinearLayout sildingFinishLayout;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_language);
        // A bitmap drawable with no bitmap draws nothing, so the window background is transparent
        // and only the dialog layout shows over the dimmed splash.
        getWindow().setBackgroundDrawable(new BitmapDrawable());
        Chinese = findViewById(R.id.Chinese);
        Chinese.setOnClickListener(this);
        English = findViewById(R.id.English);
        English.setOnClickListener(this);
        sildingFinishLayout = findViewById(R.id.select_Language);
        sildingFinishLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);// hide status bar
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Chinese:
                intent.putExtra("value", 1);
                setResult(0, intent);
                finish();
                break;
            case R.id.English:
                intent.putExtra("value", 2);
                // The result code differs per button, but InitActivity reads only the value extra.
                setResult(1, intent);
                finish();
                break;
        }
    }
}

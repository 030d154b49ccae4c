/*
 * Splash screen that trims stored cover stories on a background thread while a background image
 * fades in, then routes the user once the fade ends. On a first launch it clears the old file
 * folder and chains two result dialogs, language then place, saving each answer to the info
 * preferences before going to LoadingActivity. On later launches it applies the saved language and
 * goes straight to MainActivity.
 */
package com.example.lxp.news.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.example.lxp.news.R;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class InitActivity extends BaseActivity implements Runnable {

    /**
     * 设置背景图片的ImageView
     */
    public ImageView ivSplashBg;
    File file;

    @Bind(R.id.init_view)
    RelativeLayout sildingFinishLayout;
    public static InitActivity instance = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
        ButterKnife.bind(this);
        sildingFinishLayout.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);// hide status bar
        // Must be set before vInitUI, because the thread started there reaches this folder through
        // delete2.
        file = new File(SDCard + "/file");
        vInitUI();
        instance = this;
    }


    /**
     * Runs on the thread started by vInitUI. Example: with 45 stored rows, Score becomes 5, and
     * rows 0 to 4 in query order first lose their files through delete2 and then their table rows.
     * With 40 or fewer rows nothing changes and Score keeps its old value.
     */
    @Override
    public void run() {
        // 只保留最近的40条封面故事，删除更早的记录及其文件
        List<DownCoverStory_zh_Hans_DataBase_160419_Destin> list = new Select().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class).execute();
        int num = list.size();
        if (num-40>0) {
            // Score holds how many rows this pass removes, and it is committed before any deletion
            // starts.
            editor.putInt("Score", num - 40);
            editor.commit();
            for (int k = 0; k < num - 40; k++) {
                String name = list.get(k).getCoverStoryId();
                delete2(name);
                // Files are removed before the row, using the same cover story id as the path
                // pattern.
                new Delete().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class).
                        where("DownCoverStoryId = ?", list.get(k).getCoverStoryId()).execute();
            }
        }

    }

    /**
     * Starts the trimming thread first so it runs while the one-second fade plays. Routing happens
     * only in the animation listener; nothing waits for the thread to end.
     */
    public void vInitUI() {
        Thread thread = new Thread(this);
        thread.start();
        ivSplashBg = findViewById(R.id.iv_splash_bg);
        // Fades from 10% to full opacity over the duration set below.
        Animation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        ivSplashBg.setAnimation(alphaAnimation);//使背景图片有了淡入的效果
        alphaAnimation.setDuration(1000);
        alphaAnimation.setFillAfter(true);//图片将停留在动画结束时候的状态
        alphaAnimation.setRepeatCount(0);//不重复播放动画
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // FirstLogin defaults to true, so a missing key counts as a first launch.
                if (preferences.getBoolean("FirstLogin", true)) {
                    if (file.exists()) {
                        // Removes the whole file folder tree through the recursive delete below.
                        InitActivity.delete(file);
                    }
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // Dims this window behind the language dialog. Request code 0 is handled in
                    // onActivityResult.
                    lp.alpha = 0.5f;
                    getWindow().setAttributes(lp);
                    startActivityForResult(new Intent(InitActivity.this, SelectDialog.class), 0);
                } else {
                    // IsChinese defaults to true, so with no saved choice the app switches to
                    // simplified Chinese.
                    switchLanguage(preferences.getBoolean("IsChinese", true) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
                    Intent intent = new Intent(InitActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
    /**
     * Sets the locale on the resources configuration in place and pushes it back with
     * updateConfiguration. Strings looked up through these resources afterwards use the new
     * language, but views already showing text are not refreshed by this call.
     */
    public void switchLanguage(Locale locale){
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = locale;
        resources.updateConfiguration(config, dm);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 0 is the language step and chains into the place step with code 1. resultCode is
        // ignored. A value of 1, a missing extra, or no result intent at all means Chinese.
        switch (requestCode) {
            case 0:
                // Example: the English button in SelectDialog returns value 2, which stores
                // IsChinese false; the Chinese button returns 1.
                int value = data == null ? 1 : data.getIntExtra("value", 1);
                if (value==1){
                    editor.putBoolean("IsChinese", true);
                }else{
                    editor.putBoolean("IsChinese", false);
                }
                editor.commit();
                switchLanguage(preferences.getBoolean("IsChinese", true) ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH);
                startActivityForResult(new Intent(InitActivity.this, SelectPlaceDialog.class), 1);

                break;
            case 1:
                // A place of 1, a missing extra, or no result intent at all means local.
                int place = data == null ? 1 : data.getIntExtra("place", 1);
                if (place==1){
                    editor.putBoolean("IsLocal", true);
                }else{
                    editor.putBoolean("IsLocal", false);
                }
                editor.commit();
                // Case 1 is reached only from the first-launch path, so while FirstLogin is still
                // unset this branch goes to LoadingActivity.
                if(preferences.getBoolean("FirstLogin",true)){
                    finish();
                    startActivity(new Intent(InitActivity.this, LoadingActivity.class));
                }else {
                    finish();
                    startActivity(new Intent(InitActivity.this, MainActivity.class));
                }
                break;
        }
    }
    /**
     * Matching is by substring of the full path, so every file in file, file/image or file/info
     * whose path contains name is removed. A folder that does not exist is skipped.
     */
    public void delete2(String name) {

        File[] f = file.listFiles();
        File[] f1 = new File(SDCard+"/file/image").listFiles();
        File[] f2 = new File(SDCard+"/file/info").listFiles();
        for(int i = 0;f != null && i<f.length;i++ ){
            if (f[i].toString().contains(name)) {
                f[i].delete();
                Log.d("delete2", f[i].toString() );
            }
        }

        for(int i = 0;f1 != null && i<f1.length;i++ ){
            if (f1[i].toString().contains(name)) {
                f1[i].delete();
                Log.d("delete2", f1[i].toString() );
            }
        }

        for(int i = 0;f2 != null && i<f2.length;i++ ){
            if (f2[i].toString().contains(name)) {
                f2[i].delete();
                Log.d("delete2", f2[i].toString() );
            }
        }
    }

    /**
     * Works depth first. A file is removed directly, and a folder has each child removed
     * recursively before the folder itself. A path that is neither, such as one that does not
     * exist, is left alone. Delete results are not checked, so a child that cannot be removed
     * leaves its folder in place.
     */
    public static void delete (File file){
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFiles = file.listFiles();
            // listFiles returns null when the folder cannot be read, and both null and empty go
            // straight to deleting the folder.
            if (childFiles == null || childFiles.length == 0) {
                file.delete();
                return;
            }
            for (int i = 0; i < childFiles.length; i++) {
                delete(childFiles[i]);
            }
            file.delete();
        }
    }
}

/*
 * Application subclass that, when the process starts, initialises the ActiveAndroid database and
 * publishes itself through a static accessor. It also caches the NetUtil network state in a static
 * field, so other code can read it without a Context.
 */
package com.example.lxp.news;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.app.Application;
import com.example.lxp.news.utils.NetUtil;

import java.io.File;

public class MyApplication extends Application {
    Context context;
    File fileDir;
    private static Application mApplication;
    /**
     * 设置网络的状态，根据getNetworkState(Context context)发回的状态值来设置
     */
    public static int mNetWorkState;

    /**
     * Returns null until onCreate has run, because mApplication is assigned only there.
     */
    public static synchronized Application getInstance() {
        return mApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);//创建ActiveAndroid数据库，所有的表在此时创建
        mApplication = this;
        fileDir = new File(
                getExternalFilesDir(null),
                "SuperNews");//创建有关文件的File来存放新闻
        context = this;
        //储存当前网络状态
        mNetWorkState = NetUtil.getNetworkState(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}

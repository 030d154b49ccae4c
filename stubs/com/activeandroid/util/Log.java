/*
 * Part of the ActiveAndroid stand-in (see com/activeandroid/ActiveAndroid.java): its logger,
 * handing on to android.util.Log.
 */
package com.activeandroid.util;

public final class Log {
    private Log() {
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, msg);
    }
}

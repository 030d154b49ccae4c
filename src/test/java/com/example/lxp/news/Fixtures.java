/*
 * Static helpers shared by the Robolectric tests. They build MainActivity through its lifecycle,
 * read the ids its list holds, and save cover and child rows for either language. They also write
 * blank JPEG files and feed synthetic drags, clicks and looper time. The tests save rows and files
 * before calling main(), so the new activity finds them when it is created.
 */
package com.example.lxp.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.example.lxp.news.activity.MainActivity;

import com.example.lxp.news.model.NewsContent.DownCoverStory_en_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_en_Database_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_zh_Hans_Database_160419_Destin;
import com.example.lxp.news.model.NewsContent.ShowNewsContentDatabase_160419_Destin;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/** Rows, files and gestures that the tests hand to the app. */
final class Fixtures {
    private Fixtures() {
    }

    static MainActivity main() {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // resumed and its views are attached.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The ids of the rows the news list has been told of. */
    static List<String> ids(MainActivity main) {
        ListView lv = main.findViewById(R.id.lv);
        List<String> ids = new ArrayList<>();
        // Counting starts after the header views, so a refresh or offline header is not taken as a
        // row. Every remaining item must be a ShowNewsContentDatabase row, or the cast fails.
        for (int i = lv.getHeaderViewsCount(); i < lv.getCount(); i++) {
            ids.add(((ShowNewsContentDatabase_160419_Destin) lv.getItemAtPosition(i)).getsId());
        }
        return ids;
    }

    /**
     * Genres form one string; the tests write them with a leading space, such as " science
     * technology" for two genres.
     */
    static void cover(boolean chinese, String id, String genres) {
        if (chinese) {
            DownCoverStory_zh_Hans_DataBase_160419_Destin row = new DownCoverStory_zh_Hans_DataBase_160419_Destin();
            row.setCoverStoryId(id);
            row.setArNewsBox(genres);
            row.save();
        } else {
            DownCoverStory_en_DataBase_160419_Destin row = new DownCoverStory_en_DataBase_160419_Destin();
            row.setCoverStoryId(id);
            row.setArNewsBox(genres);
            row.save();
        }
    }

    static void child(boolean chinese, String id, String genres) throws Exception {
        ShowNewsContentDatabase_160419_Destin row;
        if (chinese) {
            NewsContent_zh_Hans_Database_160419_Destin zh = new NewsContent_zh_Hans_Database_160419_Destin();
            zh.setArNewsbox(genres);
            row = zh;
        } else {
            NewsContent_en_Database_160419_Destin en = new NewsContent_en_Database_160419_Destin();
            en.setArNewsbox(genres);
            row = en;
        }
        row.setsId(id);
        row.setsTitle((chinese ? "标题 " : "Title ") + id);
        row.setsAuthor(chinese ? "作者" : "Author");
        // Every child row gets the same fixed time, parsed in the default time zone.
        row.setsTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2016-04-19 08:30:00"));
        row.setsBodyText((chinese ? "正文 " : "Body ") + id);
        row.save();
    }

    static void jpeg(File file, int width, int height) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A blank bitmap compressed at quality 90 gives a decodable image of exactly the given
            // size.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** A vertical drag across the activity's window: down when dy is positive, up when negative. */
    static void drag(Activity activity, float fromY, float dy) {
        // All events share one downTime. The four moves come 20 ms apart, each a quarter of dy
        // further, and UP comes at 100 ms. pullDown therefore goes 300, 400, 500, 600, 700.
        long start = SystemClock.uptimeMillis();
        float x = 100;
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 20 * step, MotionEvent.ACTION_MOVE,
                    x, fromY + dy * step / 4, 0));
        }
        // With dy of 0, down and up fall on the same spot, which NewsListTest.tap uses as a tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(start, start + 100, MotionEvent.ACTION_UP, x, fromY + dy, 0));
    }

    static void pullDown(Activity activity) {
        // Starts 300 px down the window and drags 400 px downward.
        drag(activity, 300, 400);
    }

    static void pullUp(Activity activity) {
        // Starts at 700 px and drags 400 px upward, ending at 300.
        drag(activity, 700, -400);
    }

    /** A click on a view that ButterKnife binds; its listener takes clicks again once the looper runs. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task due by then, so the app's
        // delays pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}

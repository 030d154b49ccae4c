/*
 * Checks how the app starts under Robolectric: the launcher activity's fade, the first run with
 * its two choice dialogs, a later start, and the trimming of stored cover stories. The tests read
 * the outcome from the "info" preferences, the locale in the resource configuration, files under
 * external storage, and the intents recorded by the shadows. startAndFadeIn() starts InitActivity
 * and runs the main looper past the fade, after which InitActivity has started its next activity.
 * answer() then plays one dialog and hands its result back, which Robolectric does not do by
 * itself between activities built separately.
 */
package com.example.lxp.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.example.lxp.news.activity.InitActivity;
import com.example.lxp.news.activity.LoadingActivity;
import com.example.lxp.news.activity.MainActivity;
import com.example.lxp.news.activity.SelectDialog;
import com.example.lxp.news.activity.SelectPlaceDialog;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Start, first run, later start, and pruning of old cover stories. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Mode 0 is MODE_PRIVATE. FirstLogin, IsChinese, IsLocal and Score are all read from this one
     * file.
     */
    private final SharedPreferences info = app.getSharedPreferences("info", 0);
    private final File sdcard = Environment.getExternalStorageDirectory();

    private InitActivity startAndFadeIn() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        // 1100 ms covers the 1000 ms fade that the first test checks, plus a margin, so the step
        // InitActivity takes after the animation has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        return init;
    }

    /** Back is blocked, then the choice is clicked and its result handed back to InitActivity. */
    private void answer(InitActivity init, IntentForResult asked, int choice) throws Exception {
        // The dialog is built from the same intent InitActivity sent, so it gets whatever extras
        // that intent carries.
        Activity dialog = Robolectric.buildActivity(Class.forName(asked.intent.getComponent().getClassName())
                .asSubclass(Activity.class), asked.intent).setup().get();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());
        dialog.findViewById(choice).performClick();
        assertTrue(dialog.isFinishing());
        // receiveResult calls InitActivity's onActivityResult with the dialog's result code and
        // data, and matches them to the request through the intent.
        shadowOf(init).receiveResult(asked.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    @Test
    public void launcherStartsInitActivityWithFadingSplash() {
        // Robolectric builds the application class named in the manifest, so this checks the
        // manifest's choice.
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(InitActivity.class.getName(), launch.getComponent().getClassName());

        InitActivity init = Robolectric.buildActivity(InitActivity.class, launch).setup().get();
        ImageView splash = init.findViewById(R.id.iv_splash_bg);
        assertTrue(splash.getAnimation() instanceof AlphaAnimation);
        assertEquals(1000, splash.getAnimation().getDuration());
    }

    @Test
    public void firstRunClearsCacheAsksLanguageAndPlaceThenReachesMainActivity() throws Exception {
        File cached = new File(sdcard, "file/image/old.jpg");
        cached.getParentFile().mkdirs();
        // A cached image has to exist before the start so the test can see the first run remove
        // it.
        assertTrue(cached.createNewFile());

        InitActivity init = startAndFadeIn();
        // The whole file directory is gone, not just the image inside it.
        assertFalse(new File(sdcard, "file").exists());
        IntentForResult language = shadowOf(init).getNextStartedActivityForResult();
        assertEquals(SelectDialog.class.getName(), language.intent.getComponent().getClassName());
        // The request codes are 0 and then 1. The place dialog is only requested after the
        // language result arrives, so the answers must come in this order.
        assertEquals(0, language.requestCode);
        answer(init, language, R.id.English);

        IntentForResult place = shadowOf(init).getNextStartedActivityForResult();
        assertEquals(SelectPlaceDialog.class.getName(), place.intent.getComponent().getClassName());
        assertEquals(1, place.requestCode);
        answer(init, place, R.id.Abroad);

        // Each default is the opposite of the expected value, so a key that was never written
        // fails. For example, getBoolean("IsChinese", true) returns false only if false was
        // stored.
        assertFalse(info.getBoolean("IsChinese", true));
        assertFalse(info.getBoolean("IsLocal", true));
        // Choosing English changes the locale in the app's configuration at once.
        assertEquals(Locale.ENGLISH, app.getResources().getConfiguration().locale);
        Intent loading = shadowOf(init).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity loadingActivity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(loadingActivity).getNextStartedActivity().getComponent().getClassName());
        // FirstLogin is false by the time MainActivity is requested, so the next start takes the
        // later-start path.
        assertFalse(info.getBoolean("FirstLogin", true));
    }

    @Test
    public void dialogsClosedWithoutAChoiceLeaveChineseAndLocal() {
        InitActivity init = startAndFadeIn();
        // RESULT_CANCELED with no data is what a dialog closed without a choice returns. The
        // second result answers the place request, which is started after the first result.
        shadowOf(init).receiveResult(shadowOf(init).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        shadowOf(init).receiveResult(shadowOf(init).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The default here is false, so the check proves that true was written: cancelling picks
        // Chinese and local.
        assertTrue(info.getBoolean("IsChinese", false));
        assertTrue(info.getBoolean("IsLocal", false));
        assertEquals(LoadingActivity.class.getName(), shadowOf(init).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterStartAppliesStoredLanguageAndOpensMainActivity() {
        // commit() writes synchronously, so InitActivity sees these values when it starts.
        info.edit().putBoolean("FirstLogin", false).putBoolean("IsChinese", true).commit();
        File cached = new File(sdcard, "file/image");
        cached.mkdirs();

        InitActivity init = startAndFadeIn();
        // Unlike the first run, a later start keeps the cache directory.
        assertTrue(cached.exists());
        assertEquals(Locale.SIMPLIFIED_CHINESE, app.getResources().getConfiguration().locale);
        Intent main = shadowOf(init).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The Chinese tab text shows that the stored language reached MainActivity's resources.
        assertEquals("全部", ((TextView) mainActivity.findViewById(R.id.supernews)).getText().toString());
    }

    @Test
    public void startKeepsNewestFortyCoverStoriesAndDeletesTheOthersFiles() throws Exception {
        info.edit().putBoolean("FirstLogin", false).commit();
        for (int i = 0; i < 45; i++) {
            // %02d gives p00 to p44, in the order the rows are saved, and each id also names one
            // .plist under file/ and one .jpg under file/image.
            String id = String.format("p%02d", i);
            DownCoverStory_zh_Hans_DataBase_160419_Destin story = new DownCoverStory_zh_Hans_DataBase_160419_Destin();
            story.setCoverStoryId(id);
            story.save();
            for (String name : new String[]{"file/" + id + "_dictNewsSpecs.plist", "file/image/" + id + ".jpg"}) {
                new File(sdcard, name).getParentFile().mkdirs();
                assertTrue(new File(sdcard, name).createNewFile());
            }
        }

        startAndFadeIn();
        List<DownCoverStory_zh_Hans_DataBase_160419_Destin> rows = null;
        // The rows can still number more than 40 when startAndFadeIn() returns. The test therefore
        // polls from its own thread every 100 ms, for about ten seconds at most, until no more
        // than 40 remain. rows is null only before the first read.
        for (int wait = 0; wait < 100 && (rows == null || rows.size() > 40); wait++) {
            Thread.sleep(100);
            rows = new Select().from(DownCoverStory_zh_Hans_DataBase_160419_Destin.class).execute();
        }
        assertEquals(40, rows.size());
        // 45 − 40 = 5 stories go, p00 to p04, so the first row left is p05.
        assertEquals("p05", rows.get(0).getCoverStoryId());
        // Score ends at 5, the same as the number of stories removed.
        assertEquals(5, info.getInt("Score", 0));
        // Both files of a removed story are deleted, while the image of a kept story stays.
        assertFalse(new File(sdcard, "file/image/p04.jpg").exists());
        assertFalse(new File(sdcard, "file/p02_dictNewsSpecs.plist").exists());
        assertTrue(new File(sdcard, "file/image/p05.jpg").exists());
    }
}

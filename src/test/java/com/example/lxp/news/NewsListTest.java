/*
 * Builds the list's data directly in the database and external storage, then opens MainActivity
 * and checks what the list shows. It covers cover-plus-children groups, language and tab
 * filtering, and the saved group index in preferences such as all_Top. It also covers pull up for
 * older groups, the offline header and taps. Helpers read rows through the list's own adapter,
 * switch the shadow network state and broadcast the change, and turn taps into zero-length drags.
 */
package com.example.lxp.news;

import static com.example.lxp.news.Fixtures.child;
import static com.example.lxp.news.Fixtures.cover;
import static com.example.lxp.news.Fixtures.ids;
import static com.example.lxp.news.Fixtures.idle;
import static com.example.lxp.news.Fixtures.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.lxp.news.activity.MainActivity;
import com.example.lxp.news.activity.NewsContentActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The news list: groups, category tabs, pull up, offline header, and a tap on a row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NewsListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences info = app.getSharedPreferences("info", 0);
    private final File sdcard = Environment.getExternalStorageDirectory();

    private static ListView list(MainActivity main) {
        return main.findViewById(R.id.lv);
    }

    private static View row(MainActivity main, int position) {
        // Asks the adapter for a new view with no recycled one, so the row is built even when it
        // is off screen.
        return list(main).getAdapter().getView(position, null, list(main));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsCoverImageAndChildNewsOfTheChosenLanguageOrTheTips() throws Exception {
        // With nothing stored, the tips view is shown.
        assertEquals(View.VISIBLE, main().findViewById(R.id.tips).getVisibility());

        cover(true, "c0", " technology");
        Fixtures.jpeg(new File(sdcard, "file/image/c0.jpg"), 200, 100);
        // Only cover c0 and the first five children appear, so n5 and n6 stay off the first group.
        for (int i = 0; i < 7; i++) {
            child(true, "n" + i, " technology");
        }
        // Only n0 has a thumbnail file, so row 2 (n1) falls back to the sp drawable.
        Fixtures.jpeg(new File(sdcard, "file/n0_coverImage_thumbnail.jpg"), 40, 40);
        MainActivity main = main();
        assertEquals(View.GONE, main.findViewById(R.id.tips).getVisibility());
        assertEquals(Arrays.asList("c0", "n0", "n1", "n2", "n3", "n4"), ids(main));

        ImageView coverImage = row(main, 0).findViewById(R.id.newImage);
        int width = main.getResources().getDisplayMetrics().widthPixels;
        // The cover image is scaled to the screen width and half that height: 720 by 360 pixels on
        // a 720-pixel-wide screen.
        assertEquals(width, ((BitmapDrawable) coverImage.getDrawable()).getBitmap().getWidth());
        assertEquals(width / 2, ((BitmapDrawable) coverImage.getDrawable()).getBitmap().getHeight());
        View first = row(main, 1);
        assertEquals("标题 n0", text(first, R.id.title));
        assertEquals("作者, 04月19日", text(first, R.id.time));
        assertEquals("正文 n0", text(first, R.id.content));
        assertTrue(((ImageView) first.findViewById(R.id.smallImg)).getDrawable() instanceof BitmapDrawable);
        ImageView noThumbnail = row(main, 2).findViewById(R.id.smallImg);
        assertEquals(R.drawable.sp, shadowOf(noThumbnail.getDrawable()).getCreatedFromResId());

        // With IsChinese false, a new activity shows only the English rows, e0 and m0.
        info.edit().putBoolean("IsChinese", false).commit();
        cover(false, "e0", " politics");
        child(false, "m0", " politics");
        MainActivity english = main();
        assertEquals(Arrays.asList("e0", "m0"), ids(english));
        assertEquals("Author, Apr 19", text(row(english, 1), R.id.time));
    }

    @Test
    public void tabsShowTheirOwnGenreFromTheirOwnSavedPosition() throws Exception {
        cover(true, "c0", " technology");
        cover(true, "c1", " politics");
        cover(true, "c2", " science technology");
        child(true, "t0", " technology");
        child(true, "p0", " politics");
        // Only technology's saved group is set, to 1. The technology tab therefore opens on c2,
        // its second technology-tagged cover, while the politics tab, left unset, opens on c1.
        info.edit().putInt("technology_Top", 1).commit();
        MainActivity main = main();

        // A tab click sets the title, highlights its own label and resets the others, as the
        // colour checks confirm.
        Fixtures.click(main.findViewById(R.id.technology));
        assertEquals(main.getString(R.string.text_technology), ((TextView) main.findViewById(R.id.supernews)).getText().toString());
        int highlight = main.getResources().getColor(R.color.colorHighLight);
        int normal = main.getResources().getColor(R.color.textColor);
        assertEquals(highlight, ((TextView) main.findViewById(R.id.textTechnology)).getCurrentTextColor());
        assertEquals(normal, ((TextView) main.findViewById(R.id.textAll)).getCurrentTextColor());
        assertEquals(Arrays.asList("c2", "t0"), ids(main));

        Fixtures.click(main.findViewById(R.id.political));
        assertEquals(highlight, ((TextView) main.findViewById(R.id.textPolitical)).getCurrentTextColor());
        assertEquals(normal, ((TextView) main.findViewById(R.id.textTechnology)).getCurrentTextColor());
        assertEquals(Arrays.asList("c1", "p0"), ids(main));
    }

    private static void pullUpAtTheEnd(MainActivity main) {
        // Selecting the last item puts the list at its end, which pull up needs. The load then
        // gets 400 ms of looper time.
        list(main).setSelection(list(main).getCount() - 1);
        idle(10);
        Fixtures.pullUp(main);
        idle(400);
    }

    @Test
    public void pullUpAppendsOlderGroupsUntilGroupZeroThenSaysSo() throws Exception {
        cover(true, "c0", " technology");
        cover(true, "c1", " technology");
        for (int i = 0; i < 11; i++) {
            child(true, String.format("n%02d", i), " technology");
        }
        // all_Top 1 opens on group 1, c1 with n05 to n09. Pull up then appends group 0.
        info.edit().putInt("all_Top", 1).commit();
        MainActivity main = main();
        assertEquals(Arrays.asList("c1", "n05", "n06", "n07", "n08", "n09"), ids(main));

        pullUpAtTheEnd(main);
        assertEquals(Arrays.asList("c1", "n05", "n06", "n07", "n08", "n09", "c0", "n00", "n01", "n02", "n03", "n04"),
                ids(main));

        pullUpAtTheEnd(main);
        // At group 0 nothing older remains: a news_init toast appears and the 12 rows stay.
        assertEquals(main.getString(R.string.news_init), ShadowToast.getTextOfLatestToast());
        assertEquals(12, ids(main).size());
    }

    @Test
    public void pullUpAfterAnEmptyPullAppendsTheNextOlderGroupOnce() throws Exception {
        for (int i = 0; i < 4; i++) {
            cover(true, "c" + i, " technology");
        }
        for (int i = 0; i < 21; i++) {
            child(true, String.format("n%02d", i), " technology");
        }
        // Starting at group 2, two pull-downs leave groups 3 and 2 on the list. Pull up must then
        // add group 1 exactly once, neither skipping it nor repeating group 2.
        info.edit().putInt("all_Top", 2).commit();
        MainActivity main = main();
        Fixtures.pullDown(main);
        idle(2500);
        Fixtures.pullDown(main);
        idle(2500);
        assertEquals(Arrays.asList("c3", "n15", "n16", "n17", "n18", "n19", "c2", "n10", "n11", "n12", "n13", "n14"),
                ids(main));

        pullUpAtTheEnd(main);
        assertEquals(Arrays.asList("c1", "n05", "n06", "n07", "n08", "n09"), ids(main).subList(12, ids(main).size()));
    }

    private void network(boolean connected) {
        // Marks WiFi as connected, or every type as disconnected; mobile is never up. It then
        // broadcasts CONNECTIVITY_ACTION so registered receivers see the change.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            boolean up = connected && type == ConnectivityManager.TYPE_WIFI;
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true,
                    up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(10);
    }

    /** Covers c0 and c1 with children n0 to n5; the list opens on group 0. */
    private static MainActivity twoGroups() throws Exception {
        cover(true, "c0", " technology");
        cover(true, "c1", " technology");
        for (int i = 0; i < 6; i++) {
            child(true, "n" + i, " technology");
        }
        return main();
    }

    @Test
    public void offlineShowsHeaderAndStopsPullRefreshUntilBackOnline() throws Exception {
        MainActivity main = twoGroups();

        network(false);
        ListView lv = list(main);
        // Offline adds one header showing the offline string. A pull-down then changes no rows and
        // leaves all_Top unset, which reads as the default of -1.
        assertEquals(1, lv.getHeaderViewsCount());
        assertEquals(main.getString(R.string.offline), ((TextView) lv.getChildAt(0)).getText().toString());
        Fixtures.pullDown(main);
        idle(100);
        assertEquals(Arrays.asList("c0", "n0", "n1", "n2", "n3", "n4"), ids(main));
        assertEquals(-1, info.getInt("all_Top", -1));

        network(true);
        // Back online the header goes, and a pull moves to group 1 (c1 with n5) and saves all_Top
        // as 1.
        assertEquals(0, lv.getHeaderViewsCount());
        Fixtures.pullDown(main);
        idle(2500);
        assertEquals(Arrays.asList("c1", "n5"), ids(main));
        assertEquals(1, info.getInt("all_Top", 0));
    }

    private static void tap(MainActivity main, View view) {
        // A tap is a zero-length drag at the view's vertical centre in window coordinates,
        // followed by 500 ms of looper time.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Fixtures.drag(main, at[1] + view.getHeight() / 2f, 0);
        idle(500);
    }

    @Test
    public void tapOpensNewsPageWithTheRowsIdAndATapOnTheRefreshHeaderOpensNothing() throws Exception {
        MainActivity main = twoGroups();
        Fixtures.pullDown(main);
        idle(1010);
        ListView lv = list(main);
        // After a pull the refresh header is in the list, and tapping it (child 0) starts no
        // activity.
        assertEquals(1, lv.getHeaderViewsCount());
        tap(main, lv.getChildAt(0));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // Child 2 comes after the header and cover c1, so it is n5, and its id is passed as the
        // extra named "extra".
        tap(main, lv.getChildAt(2));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("n5", opened.getStringExtra("extra"));
    }
}

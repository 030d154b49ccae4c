/*
 * Drives NewsContentActivity and CeActivity under Robolectric and checks each screen through its
 * views and Robolectric shadows. Each news test first calls open(), which saves a server base URL
 * as a model row and starts the page with the extra "zh001". The page then loads a URL built from
 * both, and the PAGE prefix holds that URL up to its last part. The helpers read state back from
 * shadows: the WebView's last loaded URL, the resource a drawable was made from, and the latest
 * popup window. Because the popup is taken as the application's latest one, share() must be the
 * call that opens it.
 */
package com.example.lxp.news;

import static com.example.lxp.news.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.example.lxp.news.activity.CeActivity;
import com.example.lxp.news.activity.NewsContentActivity;
import com.example.lxp.news.model.sUrl_allLanguage_serverNews_cn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The news page: summary / full, share, swipe back, and CeActivity. */
@RunWith(RobolectricTestRunner.class)
public class NewsPageTest {
    /**
     * This is the base saved in open() plus "/zh001/zh001_app_". For example, the summary page is
     * PAGE + "summary_upyun.html", so this constant has to change along with open() and its extra.
     */
    private static final String PAGE = "http://feed-primary.example/news/zh001/zh001_app_";
    private final Application app = RuntimeEnvironment.getApplication();

    private NewsContentActivity open() {
        sUrl_allLanguage_serverNews_cn server = new sUrl_allLanguage_serverNews_cn();
        server.setsUrl_allLanguage_serverNews_cn("http://feed-primary.example/news");
        // The row is saved before the activity is built because the page has already loaded its
        // URL when setup() returns. Without the row, the loaded URL would not start with PAGE.
        server.save();
        Intent intent = new Intent(app, NewsContentActivity.class).putExtra("extra", "zh001");
        // setup() runs create, start and resume and makes the views visible, so the WebView has
        // loaded a URL by the time open() returns.
        return Robolectric.buildActivity(NewsContentActivity.class, intent).setup().get();
    }

    private static String loaded(NewsContentActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static int icon(NewsContentActivity page) {
        // getCreatedFromResId compares icons by the drawable resource they were made from, so no
        // bitmap comparison is needed.
        return shadowOf(((ImageView) page.findViewById(R.id.cutover_view)).getDrawable()).getCreatedFromResId();
    }

    private static PopupWindow share(NewsContentActivity page) {
        Fixtures.click(page.findViewById(R.id.share));
        // The popup is whichever one the application showed last, not one looked up from this
        // page.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void tap(PopupWindow popup, int position) {
        GridView grid = popup.getContentView().findViewById(R.id.sharetable);
        // The item view is built from the adapter and clicked with the position also passed as the
        // id, so the grid need not be laid out or touched.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void pageLoadsTheSummaryFromTheStoredServerAndBouncesAtItsTop() {
        NewsContentActivity page = open();
        assertEquals(PAGE + "summary_upyun.html", loaded(page));

        WebView web = page.findViewById(R.id.webview);
        long start = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int step = 1; step <= 4; step++) {
            // Each move carries two samples through addBatch: the first becomes history and the
            // second the current point. For example, step 1 goes from y=100 to 140 and step 4 from
            // 220 to 260, a 160 px pull downward from where the finger went down.
            MotionEvent move = MotionEvent.obtain(start, start + 10 * step - 5, MotionEvent.ACTION_MOVE, 100, 60 + 40 * step, 0);
            move.addBatch(start + 10 * step, 100, 100 + 40 * step, 1, 1, 0);
            web.dispatchTouchEvent(move);
        }
        // A positive translation means the WebView followed the downward pull at the top of its
        // content.
        assertTrue(web.getTranslationY() > 0);
    }

    @Test
    public void cutoverLoadsTheOtherVersionAndSwitchesItsIcon() {
        NewsContentActivity page = open();
        assertEquals(R.drawable.stack1, icon(page));
        Fixtures.click(page.findViewById(R.id.cutover));
        assertEquals(PAGE + "full_upyun.html", loaded(page));
        assertEquals(R.drawable.stack, icon(page));

        // A second click returns the summary and the first icon, so cutover toggles between two
        // states.
        Fixtures.click(page.findViewById(R.id.cutover));
        assertEquals(PAGE + "summary_upyun.html", loaded(page));
        assertEquals(R.drawable.stack1, icon(page));
    }

    @Test
    public void sharePopupSavesToTheAlbumOrHandsThePageToWeChatAndClosesOnATapOutside() {
        NewsContentActivity page = open();
        Fixtures.click(page.findViewById(R.id.hidden));
        PopupWindow popup = share(page);
        assertTrue(popup.isShowing());
        // Opening the popup dims the page window to alpha 0.4, and the tap outside at the end must
        // restore it to 1.
        assertEquals(0.4f, page.getWindow().getAttributes().alpha, 0.001f);
        GridView grid = popup.getContentView().findViewById(R.id.sharetable);
        assertEquals(R.drawable.photo, shadowOf(((ImageView) grid.getAdapter().getView(0, null, grid)).getDrawable()).getCreatedFromResId());

        tap(popup, 0);
        // Position 0 saves the page as an image, and exactly one non-empty .jpg must land in
        // DCIM/Camera.
        File[] album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera").listFiles();
        assertEquals(1, album.length);
        assertTrue(album[0].getName().endsWith(".jpg") && album[0].length() > 0);
        // The media-scanner broadcast makes the new file visible to the gallery, and it has to be
        // the first broadcast the app sent.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, shadowOf(app).getBroadcastIntents().get(0).getAction());
        Dialog saved = ShadowDialog.getLatestDialog();
        assertTrue(saved.isShowing());
        saved.findViewById(R.id.tv_dialog_share_to_camera_success_ok).performClick();
        assertFalse(saved.isShowing());

        tap(popup, 1);
        tap(popup, 2);
        List<String> sent = new ArrayList<>();
        // The WeChat requests are counted from log lines under the tag WXAPI that start with
        // "sendReq", one per request. Scene 0 and scene 1 are the WeChat SDK's session and
        // timeline scenes, so position 1 shares to a chat and position 2 to the timeline.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WXAPI")) {
            if (item.msg.startsWith("sendReq")) {
                sent.add(item.msg);
            }
        }
        assertEquals(2, sent.size());
        assertTrue(sent.get(0).startsWith("sendReq scene=0 url=" + PAGE + "summary_upyun.html title=超级新闻"));
        assertTrue(sent.get(1).startsWith("sendReq scene=1 url=" + PAGE + "summary_upyun.html"));
        // The timeline request must carry a thumbnail, so its logged size must not be zero bytes.
        assertFalse(sent.get(1).endsWith("thumb=0 bytes"));

        // ACTION_OUTSIDE at (-10,-10) is a touch outside the popup's bounds, and dispatching it to
        // the popup's root view is what dismisses it.
        popup.getContentView().getRootView().dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, -10, -10, 0));
        assertFalse(popup.isShowing());
        assertEquals(1f, page.getWindow().getAttributes().alpha, 0.001f);
    }

    @Test
    public void albumShareThatCannotSaveShowsAFailureToast() throws Exception {
        // The DCIM folder is made first so that a plain file named Camera can take the album's
        // path, which leaves no directory to save the image into.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        album.getParentFile().mkdirs();
        assertTrue(album.createNewFile());
        tap(share(open()), 0);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rightwardSwipeClosesThePage() {
        NewsContentActivity page = open();
        long start = SystemClock.uptimeMillis();
        // The finger starts at x=10 and moves 290 px right and 10 px down over 30 ms, a mostly
        // horizontal drag that the page must treat as swipe-back.
        page.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 300, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, 150, 305, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 300, 310, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(start, start + 30, MotionEvent.ACTION_UP, 300, 310, 0));
        assertTrue(page.isFinishing());
        assertEquals(R.anim.base_slide_right_out, shadowOf(page).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void ceActivityOpensAndBackLeavesWithTheSlidePair() {
        CeActivity ce = Robolectric.buildActivity(CeActivity.class).setup().get();
        assertFalse(ce.isFinishing());
        ce.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ce.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(ce.isFinishing());
        // Both animations are checked, so leaving must set the slide-in and slide-out pair, not
        // just finish.
        assertEquals(R.anim.base_slide_left_in, shadowOf(ce).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.base_slide_right_out, shadowOf(ce).getPendingTransitionExitAnimationResourceId());
    }
}

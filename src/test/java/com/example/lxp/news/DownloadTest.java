/*
 * Drives pull-to-refresh in MainActivity against a local news server serving stubs/news. It checks
 * which download intents start, which server URL is stored, and what the download service writes
 * to external storage and the database. It also checks what the next pull shows. The index is
 * fetched over HTTPS through a loopback proxy, with the default HTTPS socket factory built from
 * the same key store. Item downloads go through an HTTP proxy only in tests that call
 * itemsOverHttp. Proxy properties and the socket factory are JVM-wide, so each test sets them in
 * @Before and undoes them in @After.
 */
package com.example.lxp.news;

import static com.example.lxp.news.Fixtures.ids;
import static com.example.lxp.news.Fixtures.idle;
import static com.example.lxp.news.Fixtures.main;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.activeandroid.query.Select;
import com.example.lxp.news.activity.MainActivity;
import com.example.lxp.news.model.NewsContent.DownCoverStory_en_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.DownCoverStory_zh_Hans_DataBase_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_en_Database_160419_Destin;
import com.example.lxp.news.model.NewsContent.NewsContent_zh_Hans_Database_160419_Destin;
import com.example.lxp.news.model.help.hmAllPullParsePlist_160419_Destin;
import com.example.lxp.news.model.help.vDownloadService_160419_Destin;
import com.example.lxp.news.model.sUrl_allLanguage_serverNews_cn;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Pull down to refresh and the download service, with the news server stand-in serving
 * stubs/news: the index through the JVM's HTTPS proxy, and the items, once a test lets them,
 * through its HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class DownloadTest {
    /**
     * Static, so the key store for the two host names is made once per JVM and reused by every
     * test.
     */
    private static File keys;
    private final Application app = RuntimeEnvironment.getApplication();
    private final File sdcard = Environment.getExternalStorageDirectory();
    private final SSLSocketFactory defaultTls = HttpsURLConnection.getDefaultSSLSocketFactory();
    private HttpServer server;
    private ServerSocket https;

    @Before
    public void startNewsServer() throws Exception {
        if (keys == null) {
            keys = NewsServer.keyStore(File.createTempFile("news", ".p12"), "feed-primary.example", "feed-mirror.example");
        }
        // Port 0 lets the system pick a free port; the real ports are read back from server and
        // https.
        server = NewsServer.start(new File("stubs/news"), 0);
        https = NewsServer.startHttps(server, keys, 0);
        // These properties send every HTTPS request made through URLConnection to the local
        // server, whatever host the URL names.
        System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(https.getLocalPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(NewsServer.tls(keys, false).getSocketFactory());
    }

    /**
     * Routes plain HTTP item downloads to the given port. Without this, item URLs are requested
     * from their hosts directly.
     */
    private void itemsOverHttp(int port) {
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    @After
    public void stopNewsServer() throws Exception {
        for (String property : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(property);
        }
        // Restores the factory saved at construction, so later tests use normal TLS.
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultTls);
        https.close();
        server.stop(0);
    }

    /** Pulls down and waits for the download intents that the app hands to Android. */
    private List<Intent> pullForDownloads(MainActivity main, int expected) throws Exception {
        Fixtures.pullDown(main);
        List<Intent> started = new ArrayList<>();
        // Polls at most 100 times, each time sleeping 50 ms of real time and running 50 ms of
        // looper time. That is about 5 real seconds at most. The loop stops once the expected
        // count is reached and otherwise returns fewer intents.
        for (int wait = 0; wait < 100 && started.size() < expected; wait++) {
            Thread.sleep(50);
            idle(50);
            // getNextStartedService removes each intent it returns, so this loop drains everything
            // started since the last poll.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                started.add(next);
            }
        }
        return started;
    }

    /** What Android does with each started intent: the service runs it. */
    private static void runService(List<Intent> intents) {
        // Each intent gets its own service instance, with start ids 1, 2, 3 and so on in list
        // order.
        for (int i = 0; i < intents.size(); i++) {
            Robolectric.buildService(vDownloadService_160419_Destin.class, intents.get(i)).create()
                    .startCommand(0, i + 1);
        }
    }

    private static int rows(Class<? extends com.activeandroid.Model> table) {
        // Counts a table's rows by loading all of them.
        return new Select().from(table).execute().size();
    }

    @Test
    public void pullOnEmptyListAsksTheLocalServerAndStartsOneDownloadPerItem() throws Exception {
        // With an empty list and default preferences, six items are expected: three Chinese and
        // three English.
        List<Intent> downloads = pullForDownloads(main(), 6);
        Map<String, Integer> species = new TreeMap<>();
        for (Intent intent : downloads) {
            assertEquals(vDownloadService_160419_Destin.class.getName(), intent.getComponent().getClassName());
            // The TreeMap sorts by id, so the string check below does not depend on start order.
            // Species 1 goes with a cover image URL (see coverZh001) and species 2 with zh002's
            // plist-and-thumbnail zip.
            species.put(intent.getStringExtra("id"), intent.getIntExtra("species", 0));
        }
        assertEquals("{en001=1, en002=2, en003=1, zh001=1, zh002=2, zh003=1}", species.toString());
        List<sUrl_allLanguage_serverNews_cn> servers = new Select().from(sUrl_allLanguage_serverNews_cn.class).execute();
        // The first server row holds the base URL chosen for the local place.
        assertEquals("http://feed-primary.example/news", servers.get(0).getsUrl_allLanguage_serverNews_cn());
        // Index 1 depends on the order the app starts downloads in, with zh002 second.
        Intent zip = downloads.get(1);
        assertEquals("http://feed-primary.example/news/zh002/zh002_plistAndThumbnail.zip", zip.getStringExtra("url"));
        assertTrue(zip.getBooleanExtra("IsChinese", false));
    }

    @Test
    public void abroadAsksTheMirrorServer() throws Exception {
        // IsLocal false selects the mirror host. It is written before MainActivity is built, so
        // the pull reads it.
        app.getSharedPreferences("info", 0).edit().putBoolean("IsLocal", false).commit();
        assertEquals(6, pullForDownloads(main(), 6).size());
        List<sUrl_allLanguage_serverNews_cn> servers = new Select().from(sUrl_allLanguage_serverNews_cn.class).execute();
        assertEquals("http://feed-mirror.example/news", servers.get(0).getsUrl_allLanguage_serverNews_cn());
    }

    @Test
    public void downloadServiceStoresCoversAndChildNewsAndTheNextPullShowsThem() throws Exception {
        // Items come from the same HttpServer, reached through the HTTP proxy.
        itemsOverHttp(server.getAddress().getPort());
        MainActivity main = main();
        runService(pullForDownloads(main, 6));
        // The service stores rows in the background, so the test polls for up to 10 seconds. It
        // waits for two covers and one child per language, and the asserts below catch any
        // shortfall.
        for (int wait = 0; wait < 100 && (rows(DownCoverStory_zh_Hans_DataBase_160419_Destin.class) < 2
                || rows(DownCoverStory_en_DataBase_160419_Destin.class) < 2
                || rows(NewsContent_zh_Hans_Database_160419_Destin.class) < 1
                || rows(NewsContent_en_Database_160419_Destin.class) < 1); wait++) {
            Thread.sleep(100);
        }
        // Cover images are stored under file/image by id, and child thumbnails under file with the
        // _coverImage_thumbnail suffix.
        assertTrue(new File(sdcard, "file/image/zh001.jpg").length() > 0);
        assertTrue(new File(sdcard, "file/image/en003.jpg").length() > 0);
        assertTrue(new File(sdcard, "file/zh002_coverImage_thumbnail.jpg").exists());
        NewsContent_zh_Hans_Database_160419_Destin child =
                new Select().from(NewsContent_zh_Hans_Database_160419_Destin.class).<NewsContent_zh_Hans_Database_160419_Destin>execute().get(0);
        assertEquals("春季电影票房创新高", child.getsTitle());
        assertEquals("王芳", child.getsAuthor());
        // Exactly one Chinese child row shows that the child was stored once.
        assertEquals(1, rows(NewsContent_zh_Hans_Database_160419_Destin.class));

        // Looper time moves past three seconds so the next pull is not refused as too soon; the
        // last test checks that refusal.
        idle(3000);
        Fixtures.pullDown(main);
        idle(2500);
        List<String> ids = ids(main);
        assertEquals(2, ids.size());
        // Either Chinese cover may head the list, so zh001 and zh003 are both accepted, followed
        // by child zh002.
        assertTrue(ids.get(0).equals("zh001") || ids.get(0).equals("zh003"));
        assertEquals("zh002", ids.get(1));

        // The entertainment tab narrows the list to zh002 alone.
        Fixtures.click(main.findViewById(R.id.entertainment));
        assertEquals(Arrays.asList("zh002"), ids(main));
    }

    @Test
    public void plistParserBuildsNestedDictsAndArrays() throws Exception {
        // The plist covers each element kind: a nested dict and array, a bare string inside an
        // array, integer, true, false, real and data.
        String plist = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><plist version=\"1.0\"><dict>"
                + "<key>items</key><array><dict><key>sId</key><string>a1</string>"
                + "<key>arNewsbox</key><array><string>technology</string><string>politics</string></array></dict>"
                + "<string>loose</string></array><key>count</key><integer>2</integer><key>on</key><true/>"
                + "<key>off</key><false/><key>ratio</key><real>1.5</real><key>blob</key><data>AQI=</data></dict></plist>";
        HashMap<?, ?> root = (HashMap<?, ?>) new hmAllPullParsePlist_160419_Destin()
                .hashMapFromPullPareser(new ByteArrayInputStream(plist.getBytes(StandardCharsets.UTF_8)));
        List<?> items = (List<?>) root.get("items");
        assertEquals(2, items.size());
        assertEquals("a1", ((Map<?, ?>) items.get(0)).get("sId"));
        assertEquals(Arrays.asList("technology", "politics"), ((Map<?, ?>) items.get(0)).get("arNewsbox"));
        assertEquals("loose", items.get(1));
        // Scalars come back as their text, so integers, booleans, reals and data are all strings.
        assertEquals("2", root.get("count"));
        assertEquals("true", root.get("on"));
        assertEquals("false", root.get("off"));
        assertEquals("1.5", root.get("ratio"));
        assertEquals("AQI=", root.get("blob"));
    }

    @Test
    public void zipEntriesUnpackInsideTheFolderButAbsoluteOrParentNamesAreSkipped() throws Exception {
        File zip = new File(sdcard, "file/info/x1.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Two names try to leave the target folder. The others are the plist name, a folder
            // entry and a nested file.
            for (String name : new String[]{"../escaped.txt", "/absolute.txt", "x1_dictNewsSpecs.plist", "sub/", "a/b.txt"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        File unpacked = new File(sdcard, "file/out");
        unpacked.mkdirs();
        // Unpacking into file/out means ../escaped.txt would land in file/ if it were not skipped.
        new vDownloadService_160419_Destin().upZipFile(zip, unpacked.getPath());
        assertTrue(new File(unpacked, "x1_dictNewsSpecs.plist").exists());
        assertTrue(new File(unpacked, "sub").isDirectory());
        assertTrue(new File(unpacked, "a/b.txt").exists());
        assertFalse(new File(sdcard, "file/escaped.txt").exists());
        // The absolute name is not written under the folder either.
        assertFalse(new File(unpacked, "absolute.txt").exists());
    }

    /**
     * Builds the intent for cover zh001: species 1, Chinese, a specs map with id, genres and
     * published time, and the cover image URL.
     */
    private Intent coverZh001() {
        HashMap<String, Object> specs = new HashMap<>();
        specs.put("sId", "zh001");
        specs.put("arNewsbox", new ArrayList<>(Arrays.asList("technology")));
        specs.put("sPublishedTime", "2016-04-19 08:30:00");
        return new Intent(app, vDownloadService_160419_Destin.class).putExtra("id", "zh001")
                .putExtra("species", 1).putExtra("IsChinese", true).putExtra("HashMap", specs)
                .putExtra("url", "http://feed-primary.example/news/zh001/zh001_coverImage_hd.jpg");
    }

    @Test
    public void fileAlreadyThereIsNotDownloadedAgain() throws Exception {
        File image = new File(sdcard, "file/image/zh001.jpg");
        image.getParentFile().mkdirs();
        Files.write(image.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // A file already at the target path makes the service skip the download, and the row count
        // of zero shows that no row is stored either.
        runService(Arrays.asList(coverZh001()));
        // Something that must not happen cannot be polled for, so the test waits a fixed second.
        Thread.sleep(1000);
        assertEquals("old", new String(Files.readAllBytes(image.toPath()), StandardCharsets.UTF_8));
        assertEquals(0, rows(DownCoverStory_zh_Hans_DataBase_160419_Destin.class));
    }

    @Test
    public void downloadCutShortLeavesNoFileSoTheRetryStoresTheStory() throws Exception {
        // This one-connection socket answers with the start of a chunked body, one 1024-byte chunk
        // (hex 400) with no closing zero chunk, then closes. That cuts the download short.
        ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket client = cut.accept()) {
                // Reads the request once before answering; its content is not checked.
                client.getInputStream().read(new byte[8192]);
                client.getOutputStream().write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\n"
                        + "x".repeat(1024) + "\r\n").getBytes(StandardCharsets.US_ASCII));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        itemsOverHttp(cut.getLocalPort());
        runService(Arrays.asList(coverZh001()));
        Thread.sleep(1000);
        File image = new File(sdcard, "file/image/zh001.jpg");
        // A cut download must leave no partial file, or the skip-if-present rule in the test above
        // would block the retry.
        assertFalse(image.exists());

        itemsOverHttp(server.getAddress().getPort());
        runService(Arrays.asList(coverZh001()));
        for (int wait = 0; wait < 100 && rows(DownCoverStory_zh_Hans_DataBase_160419_Destin.class) < 1; wait++) {
            Thread.sleep(50);
        }
        // A length equal to the stub file's shows that the whole image was written.
        assertEquals(new File("stubs/news/zh-Hans/zh001/zh001_coverImage_hd.jpg").length(), image.length());
        cut.close();
    }

    @Test
    public void indexThatCannotBeFetchedLeavesTheOldOneAndStartsNoDownload() throws Exception {
        File index = new File(sdcard, "file/dictCnewsServer.plist");
        index.getParentFile().mkdirs();
        Files.write(index.toPath(), "old".getBytes(StandardCharsets.UTF_8));
        // Closing the HTTPS port makes the index fetch fail.
        https.close();
        Fixtures.pullDown(main());
        Thread.sleep(1000);
        idle(200);
        // No started service and an unchanged index file show that a failed fetch keeps the old
        // index.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("old", new String(Files.readAllBytes(index.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void secondPullWithinThreeSecondsDownloadsNothingAndShowsTheTips() throws Exception {
        MainActivity main = main();
        assertEquals(6, pullForDownloads(main, 6).size());
        File index = new File(sdcard, "file/dictCnewsServer.plist");
        // Deleting the index shows whether the second pull fetches it again.
        assertTrue(index.delete());

        // Only one second of looper time passes, which is under the three-second gap the app
        // requires.
        idle(1000);
        Fixtures.pullDown(main);
        Thread.sleep(500);
        // Gives the refused pull time to end and show the tips.
        idle(2100);
        assertFalse(index.exists());
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tips).getVisibility());
    }
}

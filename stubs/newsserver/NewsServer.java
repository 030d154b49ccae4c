/*
 * Stand-in for the news servers, which can't be reached here: a small HTTP server that serves a
 * folder of news items, whatever host a request names. Point the app's hosts at it with the JVM's
 * http.proxyHost / http.proxyPort.
 *
 * The folder holds zh-Hans/<id>/ and en/<id>/, one folder an item, with its files under their
 * served names: <id>_dictNewsSpecs.plist (sId, sTitle, sAuthor, sPublishedTime, sSummary10,
 * arNewsbox), <id>_coverImage_hd.jpg for a cover story, <id>_coverImage_thumbnail.jpg where the
 * item has one, <id>_app_summary_upyun.html and <id>_app_full_upyun.html.
 *
 * It serves /v2/uni/dictCnewsServer.plist (the news index built from the folder) and, under its
 * news base address http://<host>/news, <id>/<file> from the item's folder and
 * <id>/<id>_plistAndThumbnail.zip (the plist and thumbnail, zipped).
 *
 * The index is fetched over HTTPS. For that, an HTTPS front takes the JVM's HTTPS proxy tunnels
 * (https.proxyHost / https.proxyPort), ends their TLS with a self-signed certificate that keytool
 * makes for the hosts given, and hands the requests inside on to the same server. A client trusts
 * that certificate through its key store, read as a trust store (password "newsserver").
 *
 * Usage: java -cp target/classes newsserver.NewsServer <folder> <port> <host>...
 * (HTTP on port, the HTTPS front on port + 1, the key store at newsserver.p12 in the temp folder)
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;
import javax.xml.parsers.DocumentBuilderFactory;

public final class NewsServer {
    private static final String[] LANGUAGES = {"zh-Hans", "en"};
    /** Password of the key stores that keyStore makes. */
    private static final String PASSWORD = "newsserver";
    private final File folder;

    private NewsServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[1]);
        HttpServer server = start(new File(args[0]), port);
        File keys = keyStore(new File(System.getProperty("java.io.tmpdir"), "newsserver.p12"),
                Arrays.copyOfRange(args, 2, args.length));
        startHttps(server, keys, port + 1);
        System.out.println("serving " + args[0] + " on port " + port + ", HTTPS proxy on port " + (port + 1)
                + ", key store " + keys);
    }

    /** Makes a PKCS12 key store at file with a new key and a self-signed certificate for hosts. */
    public static File keyStore(File file, String... hosts) throws IOException, InterruptedException {
        file.delete();
        List<String> keytool = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12", "-storepass", PASSWORD,
                "-alias", "news", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30", "-dname", "CN=" + hosts[0]));
        keytool.add("-ext");
        keytool.add("SAN=dns:" + String.join(",dns:", hosts));
        if (new ProcessBuilder(keytool).inheritIO().start().waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        return file;
    }

    /** TLS that serves the key store's certificate (serve), or that trusts it. */
    public static SSLContext tls(File keyStore, boolean serve) throws GeneralSecurityException, IOException {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, PASSWORD.toCharArray());
        }
        SSLContext tls = SSLContext.getInstance("TLS");
        if (serve) {
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            tls.init(keys.getKeyManagers(), null, null);
        } else {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            tls.init(null, trust.getTrustManagers(), null);
        }
        return tls;
    }

    /** Starts the HTTPS front for news on this machine's loopback address; port 0 takes a free port. */
    public static ServerSocket startHttps(HttpServer news, File keyStore, int port) throws Exception {
        SSLContext tls = tls(keyStore, true);
        ServerSocket front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    daemon(() -> tunnel(client, tls, news.getAddress()));
                } catch (IOException closed) {
                    // the front was stopped
                }
            }
        });
        return front;
    }

    private static void daemon(Runnable work) {
        Thread thread = new Thread(work);
        thread.setDaemon(true);
        thread.start();
    }

    /** Answers one CONNECT, then relays the TLS-decrypted bytes to news and its answers back. */
    private static void tunnel(Socket client, SSLContext tls, InetSocketAddress news) {
        try (Socket raw = client; Socket plain = new Socket(news.getAddress(), news.getPort())) {
            StringBuilder head = new StringBuilder();
            for (int b; head.indexOf("\r\n\r\n") < 0 && (b = raw.getInputStream().read()) != -1; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                return;
            }
            raw.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(raw, null, raw.getPort(), false);
            secure.setUseClientMode(false);
            daemon(() -> relay(secure, plain));
            relay(plain, secure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Copies until either side ends, then closes both, which ends the other direction too. */
    private static void relay(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
        } catch (IOException ended) {
            // the other side closed first
        } finally {
            try {
                from.close();
                to.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Starts serving folder on this machine's loopback address; port 0 takes a free port. */
    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        NewsServer news = new NewsServer(folder);
        server.createContext("/", news::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestURI().getHost() != null
                ? exchange.getRequestURI().getHost() : exchange.getRequestHeaders().getFirst("Host");
        String path = exchange.getRequestURI().getPath();
        byte[] body = null;
        try {
            if (path.equals("/v2/uni/dictCnewsServer.plist")) {
                body = index("http://" + host + "/news").getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/news/")) {
                String[] parts = path.substring("/news/".length()).split("/");
                File item = parts.length == 2 ? item(parts[0]) : null;
                if (item != null && parts[1].equals(parts[0] + "_plistAndThumbnail.zip")) {
                    body = zip(item, parts[0]);
                } else if (item != null && new File(item, parts[1]).isFile()) {
                    body = Files.readAllBytes(new File(item, parts[1]).toPath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("news server: " + exchange.getRequestMethod() + " " + host + path
                + " -> " + (body == null ? 404 : 200));
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    private File item(String id) {
        for (String language : LANGUAGES) {
            File item = new File(folder, language + "/" + id);
            if (!id.isEmpty() && !id.startsWith(".") && item.isDirectory()) {
                return item;
            }
        }
        return null;
    }

    /** The news index: the news base address and, per language, one dict per item. */
    private String index(String newsBase) throws Exception {
        StringBuilder plist = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<plist version=\"1.0\">\n<dict>\n")
                .append(" <key>sUrl_allLanguage_serverNews_cn</key><string>").append(escape(newsBase)).append("</string>\n");
        for (String language : LANGUAGES) {
            plist.append(" <key>arNewsSpecs_").append(language).append("</key>\n <array>\n");
            File[] items = new File(folder, language).listFiles(File::isDirectory);
            if (items == null) {
                items = new File[0];
            }
            Arrays.sort(items);
            for (File item : items) {
                String id = item.getName();
                Element specs = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new File(item, id + "_dictNewsSpecs.plist")).getElementsByTagName("dict").item(0);
                plist.append("  <dict>\n   <key>sId</key><string>").append(escape(id)).append("</string>\n")
                        .append("   <key>sIsCoverStory</key><string>")
                        .append(new File(item, id + "_coverImage_hd.jpg").isFile() ? "yes" : "no").append("</string>\n")
                        .append("   <key>arNewsbox</key>").append(value(specs, "arNewsbox", "<array/>")).append("\n")
                        .append("   <key>sPublishedTime</key>").append(value(specs, "sPublishedTime", "<string/>"))
                        .append("\n  </dict>\n");
            }
            plist.append(" </array>\n");
        }
        return plist.append("</dict>\n</plist>\n").toString();
    }

    /** The value element that follows the given key in a plist dict, written back as XML. */
    private static String value(Element dict, String key, String missing) {
        for (Node node = dict.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && ((Element) node).getTagName().equals("key")
                    && node.getTextContent().equals(key)) {
                Node value = node.getNextSibling();
                while (value != null && !(value instanceof Element)) {
                    value = value.getNextSibling();
                }
                return value == null ? missing : xml((Element) value);
            }
        }
        return missing;
    }

    private static String xml(Element element) {
        StringBuilder out = new StringBuilder("<" + element.getTagName() + ">");
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            out.append(node instanceof Element ? xml((Element) node) : escape(node.getTextContent().trim()));
        }
        return out.append("</").append(element.getTagName()).append(">").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A flat zip of the item's plist and, where it has one, its thumbnail. */
    private static byte[] zip(File item, String id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : new String[]{id + "_dictNewsSpecs.plist", id + "_coverImage_thumbnail.jpg"}) {
                File file = new File(item, name);
                if (file.isFile()) {
                    zip.putNextEntry(new ZipEntry(name));
                    zip.write(Files.readAllBytes(file.toPath()));
                    zip.closeEntry();
                }
            }
        }
        return bytes.toByteArray();
    }
}

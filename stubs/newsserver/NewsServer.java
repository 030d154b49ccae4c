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
 * Usage: java -cp target/classes newsserver.NewsServer <folder> [port]
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

public final class NewsServer {
    private static final String[] LANGUAGES = {"zh-Hans", "en"};
    private final File folder;

    private NewsServer(File folder) {
        this.folder = folder;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("serving " + args[0] + " on port " + server.getAddress().getPort());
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

/*
 * Stand-in (stubs/): one small HTTP server in place of every server the app calls, for tests.
 * It listens on port 80 of the address the hosts file (-Djdk.net.hosts.file) gives its first host,
 * answers by Host header and path, and works on the data files in stubs/data (-Dstubs.data).
 * State that tests check is also written to files in -Dstubs.state (target/stubs).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

public class StubServer {

    static final Charset GBK = Charset.forName("GBK");
    static final String CHART_PATH = "/3g/static/images/finance/stock/";

    private static HttpServer server;
    private static ExecutorService pool;
    static File data;
    static File state;

    private static Tzkb tzkb;
    private static List<String[]> stocks, rss, ads;
    private static String[] version;
    /** Set by GET /stub/down?on=1 (tests): every other request is answered 503, as by a server out of service. */
    private static volatile boolean down;

    /** A reply: status, content type and body. */
    static class Reply {
        final int status;
        final String type;
        final byte[] body;
        String contentRange;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(String s, String type, Charset cs) {
            return new Reply(200, type + "; charset=" + cs.name(), s.getBytes(cs));
        }

        static Reply xml(String s) {
            return text(s, "text/xml", StandardCharsets.UTF_8);
        }

        static Reply raw(String s) {
            return text(s, "text/plain", StandardCharsets.UTF_8);
        }
    }

    static final Reply NOT_FOUND = new Reply(404, "text/plain", new byte[0]);

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = new File(System.getProperty("stubs.data", "stubs/data"));
        state = new File(System.getProperty("stubs.state", "target/stubs"));
        state.mkdirs();
        for (File f : state.listFiles()) {
            f.delete();
        }
        tzkb = new Tzkb();
        stocks = rows("stocks.txt");
        rss = rows("rss.txt");
        ads = rows("ads.txt");
        version = rows("version.txt").get(0);

        String hosts = System.getProperty("jdk.net.hosts.file", "stubs/hosts");
        String ip = null;
        for (String line : Files.readAllLines(new File(hosts).toPath())) {
            line = line.replaceAll("#.*", "").trim();
            if (!line.isEmpty()) {
                ip = line.split("\\s+")[0];
                break;
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(ip), 80), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", StubServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            Map<String, String> p = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            if ("POST".equals(ex.getRequestMethod())) {
                parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1), p);
            }
            if (path.equals("/stub/down")) {
                down = "1".equals(p.get("on"));
                reply = Reply.raw("0");
            } else {
                reply = down ? new Reply(503, "text/plain", new byte[0]) : route(host, path, p, ex.getRequestHeaders().getFirst("Range"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        if (reply.contentRange != null) {
            ex.getResponseHeaders().set("Content-Range", reply.contentRange);
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Reply route(String host, String path, Map<String, String> p, String range) throws Exception {
        switch (host) {
            case "api.example":
            case "soft.vendor.example":
                if (path.startsWith("/tzkb/")) {
                    return tzkb.page(path.substring("/tzkb/".length()), p);
                }
                return host.equals("soft.vendor.example") ? softManage(path, p, range) : NOT_FOUND;
            case "updates.example":
                return softManage(path, p, range);
            case "3g.sina.com.cn":
                if (path.equals("/interface/f/stock/common/stock_info.php")) {
                    return quotes(p.get("s"));
                }
                if (path.equals("/stub/trade") && stock(p.get("code")) != null) {
                    stock(p.get("code"))[4] = p.get("zuixin"); // a trade: tests move a stock's latest price
                    return Reply.raw("0");
                }
                return path.startsWith(CHART_PATH) ? chart(path.substring(CHART_PATH.length())) : NOT_FOUND;
            case "suggest3.sinajs.cn":
                return suggest(path);
            case "finance.qq.com":
            case "rss.cnfol.com":
                return feed(host, path);
            case "images.example":
                return picture(path, "/news/", tzkb.newsImages(), 120, 90);
            case "media.example":
                return picture(path, "/images/", tzkb.analystImages(), 96, 96);
            case "portal.example":
                return picture(path, "/files/", tzkb.analystImages(), 96, 96);
            case "adserver.example":
                return adPlat(path, p);
            default:
                return NOT_FOUND;
        }
    }

    // ---------------------------------------------------------------- quotes, charts, suggest

    private static String[] stock(String code) {
        for (String[] s : stocks) {
            if (s[0].equals(code)) {
                return s;
            }
        }
        return null;
    }

    /** One stock record per requested code ("sh600000-1,..."), in request order. */
    private static Reply quotes(String s) {
        StringBuilder sb = new StringBuilder("<root>");
        for (String req : (s == null ? "" : s).split(",")) {
            String[] st = stock(req.replaceAll("-\\d+$", ""));
            if (st == null) {
                continue;
            }
            double last = Double.parseDouble(st[4]), prev = Double.parseDouble(st[5]);
            String img = "http://3g.sina.com.cn" + CHART_PATH;
            sb.append("<stock>").append(el("code", st[0])).append(el("name", st[1])).append(el("city", st[2]))
                    .append(el("stype", st[3])).append(el("zuixin", st[4])).append(el("zuoshou", st[5]))
                    .append(el("jinkai", st[6])).append(el("zuidi", st[7])).append(el("zuigao", st[8]))
                    .append(el("zhangdiee", String.format(Locale.US, "%.2f", last - prev)))
                    .append(el("zhangdiefu", String.format(Locale.US, "%.2f%%", (last - prev) * 100 / prev)))
                    .append(el("mairujia", st[9])).append(el("maichujia", st[10]))
                    .append(el("chengjiaoliang", st[11])).append(el("chengjiaoe", st[12]))
                    .append(el("time_image", img + "min/huge/" + st[0] + ".png"))
                    .append(el("day_k_image", img + "daily/huge/" + st[0] + ".png"))
                    .append(el("week_k_image", img + "weekly/huge/" + st[0] + ".png"))
                    .append(el("month_k_image", img + "monthly/huge/" + st[0] + ".png"))
                    .append(el("updatetime", st[13])).append(el("open", st[14])).append("</stock>");
        }
        return Reply.xml(sb.append("</root>").toString());
    }

    /** Chart "KIND/huge/CODE.png": a line through open, high, low and last, red up, green down. */
    private static Reply chart(String rest) throws IOException {
        Matcher m = Pattern.compile("(min|daily|weekly|monthly)/huge/(\\w+)\\.png").matcher(rest);
        String[] st = m.matches() ? stock(m.group(2)) : null;
        if (st == null) {
            return NOT_FOUND;
        }
        double low = Double.parseDouble(st[7]), high = Double.parseDouble(st[8]);
        double[] v = {Double.parseDouble(st[5]), Double.parseDouble(st[6]), high, low, Double.parseDouble(st[4])};
        BufferedImage img = new BufferedImage(240, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 240, 120);
        g.setColor(v[4] >= v[0] ? Color.RED : new Color(0, 150, 0));
        for (int i = 1; i < v.length; i++) {
            g.drawLine((i - 1) * 60, y(v[i - 1], low, high), i * 60 - 1, y(v[i], low, high));
        }
        g.dispose();
        return image(img, "png");
    }

    private static int y(double v, double low, double high) {
        return high > low ? (int) (110 - (v - low) * 100 / (high - low)) : 60;
    }

    /** Path "/suggest/type=11,12&key=KW": stocks of those types whose code or name holds KW (GBK). */
    private static Reply suggest(String path) {
        Matcher m = Pattern.compile("/suggest/type=([\\d,]*)&key=(.*)").matcher(path);
        if (!m.matches()) {
            return NOT_FOUND;
        }
        List<String> types = Arrays.asList(m.group(1).split(","));
        String key = m.group(2).toLowerCase();
        StringBuilder sb = new StringBuilder();
        for (String[] s : stocks) {
            if (types.contains(s[3]) && (s[0].contains(key) || s[1].toLowerCase().contains(key))) {
                sb.append(s[1]).append(',').append(s[3]).append(',').append(s[0].substring(2)).append(',')
                        .append(s[0]).append(',').append(s[1]).append(';');
            }
        }
        return Reply.text("var suggestvalue=\"" + sb + "\";", "application/x-javascript", GBK);
    }

    // ---------------------------------------------------------------- RSS feeds and their articles

    /** The feed HOST/PATH (rss.txt) as RSS 2.0, newest first, or an item's page "/a/ID.htm". */
    private static Reply feed(String host, String path) throws Exception {
        Charset cs = host.equals("rss.cnfol.com") ? GBK : StandardCharsets.UTF_8;
        SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat rfc = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        rfc.setTimeZone(java.util.TimeZone.getTimeZone("GMT+08:00"));
        in.setTimeZone(rfc.getTimeZone());
        List<String[]> items = new ArrayList<>();
        for (String[] r : rss) {
            if (r[0].equals(host + path)) {
                items.add(r);
            } else if (r[0].startsWith(host + "/") && path.equals("/a/" + r[1] + ".htm")) {
                return Reply.text(page(r[3], r[2], r[5], cs), "text/html", cs);
            }
        }
        if (items.isEmpty()) {
            return NOT_FOUND;
        }
        items.sort((a, b) -> b[2].compareTo(a[2]));
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"" + cs.name() + "\"?><rss version=\"2.0\"><channel>")
                .append(el("title", host)).append(el("link", "http://" + host + "/")).append(el("description", host + path));
        for (String[] r : items) {
            sb.append("<item>").append(el("title", r[3])).append(el("link", "http://" + host + "/a/" + r[1] + ".htm"))
                    .append(el("description", r[4])).append(el("pubDate", rfc.format(in.parse(r[2])))).append("</item>");
        }
        return Reply.text(sb.append("</channel></rss>").toString(), "text/xml", cs);
    }

    /** An article page. */
    static String page(String title, String date, String body, Charset cs) {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=" + cs.name() + "\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1><p>" + date + "</p>" + body + "</body></html>";
    }

    // ---------------------------------------------------------------- updates

    /** getVersion.aspx: the version record as the update parsers read it; the download path: the APK. */
    private static Reply softManage(String path, Map<String, String> p, String range) throws Exception {
        File apk = new File(data, version[3].substring(version[3].lastIndexOf('/') + 1));
        if (path.equals("/softManage/getVersion.aspx")) {
            String md5 = String.format("%032X", new java.math.BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(Files.readAllBytes(apk.toPath()))));
            return Reply.text("[{" + json("id", version[0]) + "," + json("SOFT_VER_NUMBER", version[1]) + ","
                    + json("FORCE_UPDATE", version[2]) + "," + json("SOFT_MD5", md5) + ","
                    + json("SOFT_Download_PATH", version[3]) + "," + json("SOFT_VER_INTRO", version[4]) + "}]",
                    "application/json", StandardCharsets.UTF_8);
        }
        if (!path.equals("/softManage" + version[3])) {
            return NOT_FOUND;
        }
        byte[] all = Files.readAllBytes(apk.toPath());
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
        if (m.matches() && Integer.parseInt(m.group(1)) < all.length) {
            int from = Integer.parseInt(m.group(1));
            Reply part = new Reply(206, "application/vnd.android.package-archive", Arrays.copyOfRange(all, from, all.length));
            part.contentRange = "bytes " + from + "-" + (all.length - 1) + "/" + all.length;
            return part;
        }
        return new Reply(200, "application/vnd.android.package-archive", all);
    }

    // ---------------------------------------------------------------- ads

    /** GetAd: the ad of the requested slot (ads.txt); ShowRecord / ClickRecord: one line each in state/. */
    private static Reply adPlat(String path, Map<String, String> p) throws IOException {
        switch (path) {
            case "/AdPlat/Interface/GetAd.aspx": {
                String slot = String.valueOf(p.get("ADVERTISINGID"));
                String[] first = null;
                StringBuilder info = new StringBuilder();
                for (String[] a : ads) {
                    if (a[0].equals(slot)) {
                        first = first == null ? a : first;
                        info.append(info.length() == 0 ? "{" : ",{").append(json("CLICKEVENT", a[4])).append(',')
                                .append(json("IMAGEURL", a[5])).append(',').append(json("JUMPURL", a[6])).append(',')
                                .append(json("WORD", a[7])).append('}');
                    }
                }
                String[] ad = first != null ? first : new String[] {slot, "", "", "1"};
                return Reply.text("{" + json("ADVERTISINGID", ad[0]) + "," + json("ADVERTISERSID", ad[1]) + ","
                        + json("ADID", ad[2]) + "," + json("CLOSEFLAG", ad[3]) + ",\"adInfo\":[" + info + "]}",
                        "application/json", StandardCharsets.UTF_8);
            }
            case "/AdPlat/Interface/ShowRecord.aspx": {
                Matcher m = Pattern.compile("\"ADID\":\"([^\"]*)\"").matcher(String.valueOf(p.get("showMsg")));
                record("ShowRecord.txt", p.get("ADVERTISINGID") + "\t" + (m.find() ? m.group(1) : ""));
                return Reply.raw("0");
            }
            case "/AdPlat/Interface/ClickRecord.aspx":
                record("ClickRecord.txt", p.getOrDefault("ADVERTISINGID", "") + "\t" + p.getOrDefault("ADID", ""));
                return Reply.raw("0");
            default:
                List<String> images = new ArrayList<>();
                for (String[] a : ads) {
                    images.add(a[5]);
                }
                return picture(path, "/AdPlat/", images, 480, 64);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** PREFIX + NAME where NAME is one of the known image names: a small placeholder picture. */
    private static Reply picture(String path, String prefix, List<String> names, int w, int h) throws IOException {
        String name = path.startsWith(prefix) ? path.substring(prefix.length()) : "";
        if (!names.contains(name)) {
            return NOT_FOUND;
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.4f, 0.9f)));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.DARK_GRAY);
        g.drawRect(0, 0, w - 1, h - 1);
        g.dispose();
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return image(img, ext.equals("jpg") ? "jpeg" : ext);
    }

    private static Reply image(BufferedImage img, String format) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return new Reply(200, "image/" + format, out.toByteArray());
    }

    /** The rows of a tab-separated data file, without '#' comment lines. */
    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(data, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t", -1));
            }
        }
        return rows;
    }

    /** Appends one line to a state file. */
    static synchronized void record(String file, String line) throws IOException {
        Files.write(new File(state, file).toPath(), (line + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String el(String name, Object value) {
        return "<" + name + ">" + esc(String.valueOf(value)) + "</" + name + ">";
    }

    private static String json(String key, String value) {
        StringBuilder sb = new StringBuilder("\"" + key + "\":\"");
        for (char c : value.toCharArray()) {
            sb.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return sb.append('"').toString();
    }
}

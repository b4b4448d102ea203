// Stand-in for the app's servers (api, forum, image, danmu, task, H5, avatar hosts) on one local port, reached through the JVM's HTTP proxy setting.
package com.evmeria.raymanga.stubserver;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StubServer {
    private static final Logger LOG = Logger.getLogger("StubServer");

    /** Shared with src/main/c/request-lib.c: AES/ECB/PKCS5Padding on the raw body bytes. */
    static final String KEY = "RayMangaStubKey1";
    /** Shared with request-lib.c: X-API-ID = deviceId "." time "." 16 hex of FNV-1a 64 over ID_SALT+deviceId+"."+time. */
    static final String ID_SALT = "rm-request-id";

    static {
        System.setProperty("java.awt.headless", "true");
        // without it every reply waits ~40 ms (Nagle + delayed ACK between header and body writes)
        System.setProperty("sun.net.httpserver.nodelay", "true");
    }

    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Store mStore = new Store();
    private final Map<String, byte[]> mImages = new ConcurrentHashMap<>();
    private final Map<String, Boolean> mDownHosts = new ConcurrentHashMap<>();

    private StubServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mExecutor = Executors.newFixedThreadPool(8);
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    public Store getStore() {
        return mStore;
    }

    /** While down, every request to this host is answered with 503 (an unreachable server). */
    public void setHostDown(String host, boolean down) {
        if (down) {
            mDownHosts.put(host, true);
        } else {
            mDownHosts.remove(host);
        }
    }

    /** The last code sent by "e-mail" or "SMS" to this account (also written to the log). */
    public String lastCode(String account) {
        return mStore.lastCode(account);
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stub server listening on 127.0.0.1:" + server.getPort());
        System.out.println("run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + server.getPort());
    }

    // ---- routing ----

    /** Host types of BaseUrl's production hosts; hosts not listed (test/debug IPs, localhost) are routed by path alone. */
    private static String hostType(String host) {
        if (host.matches("api\\d\\.comicsite\\.example")) {
            return "api";
        } else if (host.matches("forum\\d\\.comicsite\\.example")) {
            return "forum";
        } else if (host.matches("danmaku\\d\\.comicsite\\.example")) {
            return "danmu";
        } else if (host.matches("task\\d\\.comicsite\\.example")) {
            return "task";
        } else if (host.matches("img\\d?\\.comicsite\\.example|img\\d?\\.toonhost\\.example")) {
            return "image";
        } else if (host.equals("h5.comicsite.example")) {
            return "h5";
        } else if (host.equals("headicon.comicsite.example")) {
            return "avatar";
        }
        return null;
    }

    /** The host type a path belongs to. */
    private static String pathType(String path) {
        if (path.startsWith("api/v3/")) {
            return "api";
        } else if (path.startsWith("forum/v4/")) {
            return "forum";
        } else if (path.startsWith("danmu/v1/")) {
            return "danmu";
        } else if (path.startsWith("task/v1/")) {
            return "task";
        } else if (path.startsWith("invitation/") || path.startsWith("lottery/") || path.equals("download")) {
            return "h5";
        }
        return "image";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            URI uri = exchange.getRequestURI();
            String host = uri.getHost();
            if (host == null) {
                host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
            }
            if (mDownHosts.containsKey(host)) {
                send(exchange, 503, "text/plain", "unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = uri.getPath().replaceFirst("^/+", "");
            String type = hostType(host);
            if (!"avatar".equals(type)) {
                String byPath = pathType(path);
                if (type != null && !type.equals(byPath)) {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                type = byPath;
            }
            Map<String, String> query = query(uri.getRawQuery());
            if (type.equals("api") && path.equals("api/v3/common/verifyEmail")) {
                boolean ok = mStore.verifyEmail(query.getOrDefault("code", ""));
                html(exchange, ok ? "Your e-mail address is verified." : "This link is not valid any more.", false);
            } else if (type.equals("api") || type.equals("forum") || type.equals("danmu") || type.equals("task")) {
                api(exchange, path);
            } else if (type.equals("h5")) {
                h5(exchange, path, query);
            } else if (type.equals("avatar")) {
                byte[] avatar = mStore.avatar(path);
                if (avatar != null) {
                    send(exchange, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", avatar);
                } else {
                    image(exchange, path);
                }
            } else {
                image(exchange, path);
            }
        } catch (RuntimeException e) {
            LOG.log(Level.WARNING, "request failed", e);
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    // ---- API ----

    private void api(HttpExchange exchange, String path) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, Object> reply;
        byte[] plain = aes(body, Cipher.DECRYPT_MODE);
        JsonObject request = null;
        if (plain != null && checkRequestId(exchange.getRequestHeaders().getFirst("X-API-ID"))) {
            try {
                request = Store.GSON.fromJson(new String(plain, StandardCharsets.UTF_8), JsonObject.class);
            } catch (RuntimeException ignored) {
                // answered with -21 below
            }
        }
        if (request == null) {
            reply = Store.map("code", -21, "timestamp", Store.now());
        } else {
            reply = mStore.call(path, request, exchange.getRequestHeaders().getFirst("token"));
            if (reply == null) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
        }
        LOG.info(path + " -> " + reply.get("code"));
        byte[] json = Store.GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        send(exchange, 200, "application/json; charset=UTF-8", aes(json, Cipher.ENCRYPT_MODE));
    }

    /** The same AES as request-lib's messageAes; null when the bytes do not decrypt. */
    static byte[] aes(byte[] data, int mode) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** The same id as request-lib's getRequestId. */
    static String requestId(String deviceId, long time) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : (ID_SALT + deviceId + "." + time).getBytes(StandardCharsets.UTF_8)) {
            hash ^= b & 0xff;
            hash *= 0x100000001b3L;
        }
        return deviceId + "." + time + "." + String.format("%016x", hash);
    }

    private static boolean checkRequestId(String id) {
        if (id == null) {
            return false;
        }
        int hashDot = id.lastIndexOf('.');
        int timeDot = hashDot > 0 ? id.lastIndexOf('.', hashDot - 1) : -1;
        if (timeDot < 0) {
            return false;
        }
        try {
            return id.equals(requestId(id.substring(0, timeDot), Long.parseLong(id.substring(timeDot + 1, hashDot))));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // ---- images ----

    private void image(HttpExchange exchange, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.matches("(10|50|100)K\\.jpg")) {
            byte[] data = mImages.computeIfAbsent(name, n -> sizedJpeg(Integer.parseInt(n.replace("K.jpg", "")) * 1024));
            send(exchange, 200, "image/jpeg", data);
        } else if (name.matches(".+\\.(png|jpg|jpeg)")) {
            boolean png = name.endsWith(".png");
            byte[] data = mImages.computeIfAbsent(path, p -> placeholder(p, png));
            send(exchange, 200, png ? "image/png" : "image/jpeg", data);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A solid rectangle whose colour comes from the path; pages are 720x1024, covers 300x400. */
    private static byte[] placeholder(String path, boolean png) {
        int width = 400;
        int height = 300;
        if (path.startsWith("page/")) {
            width = 720;
            height = 1024;
        } else if (path.startsWith("cover/")) {
            width = 300;
            height = 400;
        } else if (path.startsWith("avatar/") || path.startsWith("task/")) {
            width = 128;
            height = 128;
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f));
        g.fillRect(0, 0, width, height);
        g.dispose();
        return encode(image, png ? "png" : "jpg");
    }

    /** A JPEG of exactly size bytes (a small picture followed by filler after its end marker). */
    private static byte[] sizedJpeg(int size) {
        byte[] jpeg = placeholder("speed-test", false);
        byte[] data = new byte[Math.max(size, jpeg.length)];
        System.arraycopy(jpeg, 0, data, 0, jpeg.length);
        return data;
    }

    private static byte[] encode(BufferedImage image, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- H5 pages (invite code and lucky draw) ----

    private void h5(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
        String token = query.getOrDefault("token", "");
        Store.User user = mStore.userOfToken(token);
        if (path.equals("download")) {
            html(exchange, "Download the latest version from the store.", false);
        } else if (user == null) {
            html(exchange, "Please log in first.", false);
        } else if (path.equals("invitation/showcode")) {
            html(exchange, "Your invite code: <b id=\"code\">" + Store.inviteCode(user) + "</b>", false);
        } else if (path.equals("invitation/usecode") && query.containsKey("code")) {
            String error = mStore.useInviteCode(user, query.get("code"));
            html(exchange, error == null ? "Invite code accepted: you got 10 tickets." : error, error == null);
        } else if (path.equals("invitation/usecode")) {
            html(exchange, "<form action=\"usecode\"><input type=\"hidden\" name=\"token\" value=\""
                    + escape(token) + "\">Invite code: <input name=\"code\"><button type=\"submit\">OK</button></form>",
                    false);
        } else if (path.equals("lottery/index") && "1".equals(query.get("draw"))) {
            String prize = mStore.luckyDraw(user);
            html(exchange, prize != null ? "You won " + prize + "!" : "You have already drawn today.", prize != null);
        } else if (path.equals("lottery/index")) {
            html(exchange, "<a id=\"draw\" href=\"index?draw=1&token=" + encode(token) + "\">Draw</a>", false);
        } else {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A page; when changed, it tells the app (JS interface "raymangaapp") to reload the user info. */
    private static void html(HttpExchange exchange, String body, boolean changed) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>" + body + "</p>"
                + (changed ? "<script>if (window.raymangaapp) { raymangaapp.activityComplete(true); }</script>" : "")
                + "</body></html>";
        send(exchange, 200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers ----

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static String encode(String text) throws UnsupportedEncodingException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }
}

// Stand-in for the app's HTTP API server: core (routing on /m/<module>/<action>/<sign>/, query decoding, sign check, JSON and file answers, data files).
package stubserver;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import javax.imageio.ImageIO;

/** The app's API on 127.0.0.1:{stub.port, default 80}; areas add endpoints with {@link #route}. */
public final class StubServer {
    public interface Handler { Object handle(Req r) throws Exception; }

    /** One API request: the path's module and action, the HTTP method, the decoded query and the Host it was sent to. */
    public static final class Req {
        public final String module, action, method;
        public final Map<String, String> q;
        public String host = "";

        Req(String module, String action, String method, Map<String, String> q) {
            this.module = module; this.action = action; this.method = method; this.q = q;
        }

        public String p(String name) { return q.get(name); }

        public int i(String name, int def) {
            try { return Integer.parseInt(q.get(name).trim()); } catch (RuntimeException e) { return def; }
        }
    }

    private static final class Route {
        final String signed; final Handler h;
        Route(String signed, Handler h) { this.signed = signed; this.h = h; }
    }

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> DATA = new ConcurrentHashMap<>();
    /** module/action keys a test holds: their requests wait unanswered until the key is removed, as on a slow network. */
    public static final java.util.Set<String> HELD = ConcurrentHashMap.newKeySet();
    /** How many posts main/get_hot_tiezi lists at most: a test can lower it. */
    public static volatile int hotPosts = 10;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final ThreadFactory DAEMON = r -> { Thread t = new Thread(r, "stub"); t.setDaemon(true); return t; };
    private static boolean started;
    private static volatile HttpServer http; // this copy's server while it answers
    /** module/action keys a test takes down: their requests are dropped unanswered, as on a network error. */
    public static final java.util.Set<String> DOWN = ConcurrentHashMap.newKeySet();
    /** module/action keys a test cuts short: their file answer stops halfway and the connection closes, as when it drops mid-download. */
    public static final java.util.Set<String> CUT = ConcurrentHashMap.newKeySet();

    private StubServer() {}

    static void areas() {
        // each area's routes register here
        VideoRoutes.register();
        LessonRoutes.register();
        HomeRoutes.register();
        MusicRoutes.register();
        BookRoutes.register();
        AccountRoutes.register();
        ForumRoutes.register();
        RxRoutes.register();
        DiscoverRoutes.register();
        CastleRoutes.register();
    }

    /** Starts this copy of the server. Each Robolectric sandbox loads its own copy: one that another copy started gives way. */
    public static synchronized void start() {
        if (http != null) return;
        if (!started) {
            started = true;
            areas();
        }
        int port = Integer.getInteger("stub.port", 80);
        try {
            // bound where the hosts setting sends the app's host names
            InetSocketAddress at = new InetSocketAddress(InetAddress.getByName("api.service.example"), port);
            HttpServer h = null;
            for (int tries = 0; h == null; tries++) {
                try {
                    h = HttpServer.create(at, 50);
                } catch (BindException e) {
                    if (tries == 100) {
                        log("port " + port + " is taken; not starting");
                        return;
                    }
                    if (tries == 0) leave(port);
                    Thread.sleep(50);
                }
            }
            h.createContext("/", StubServer::exchange);
            h.setExecutor(Executors.newFixedThreadPool(8, DAEMON));
            Thread t = DAEMON.newThread(h::start); // the dispatcher thread inherits daemon status
            t.start();
            t.join();
            http = h;
            log("listening on " + h.getAddress());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Asks the copy that holds the port to stop. */
    private static void leave(int port) {
        try {
            new java.net.URL("http://api.service.example:" + port + "/stub/leave").openStream().close();
        } catch (IOException e) {
            // it stopped before it answered
        }
    }

    public static void route(String module, String action, String signed, Handler h) {
        ROUTES.put(module + "/" + action, new Route(signed, h));
    }

    /** The handler registered so far for module/action, or null: an area sharing a path passes on what is not its own. */
    static Handler handler(String module, String action) {
        Route rt = ROUTES.get(module + "/" + action);
        return rt == null ? null : rt.h;
    }

    // ---- helpers for handlers

    public static Map<String, Object> ok(Object data) { return obj("status", "200", "data", data); }

    public static Map<String, Object> status(String code) { return obj("status", code); }

    /** Key/value pairs as a JSON object; values become strings except lists, maps and JSON objects/arrays; null values are left out. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int k = 0; k + 1 < kv.length; k += 2) {
            Object v = kv[k + 1];
            if (v == null) continue;
            if (v instanceof JsonPrimitive) v = ((JsonPrimitive) v).getAsString();
            else if (!(v instanceof List || v instanceof Map || v instanceof JsonElement)) v = String.valueOf(v);
            m.put(String.valueOf(kv[k]), v);
        }
        return m;
    }

    /** Rows at offset page*size, at most size of them; pages count from 0. */
    public static <T> List<T> page(List<T> all, int page, int size) {
        long from = (long) page * size;
        if (page < 0 || size <= 0 || from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    public static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Absolute URL of a file this server serves, e.g. url("img/book1.png"). */
    public static String url(String path) {
        int port = Integer.getInteger("stub.port", 80);
        return "http://media.example" + (port == 80 ? "" : ":" + port) + "/files/" + path.replaceFirst("^/+", "");
    }

    /** stubs/server/data/<name>.json (directory: property stub.data), parsed once. */
    public static JsonObject data(String name) {
        return DATA.computeIfAbsent(name, n -> {
            Path f = Paths.get(System.getProperty("stub.data", "stubs/server/data"), n + ".json");
            try (Reader r = Files.newBufferedReader(f, UTF_8)) {
                return GSON.fromJson(r, JsonObject.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    static void log(String s) { System.out.println("[stub] " + s); }

    // ---- HTTP

    private static void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/stub/leave")) {
                HttpServer h = http;
                http = null;
                send(ex, "text/plain", new byte[0]);
                DAEMON.newThread(() -> h.stop(0)).start();
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            log(ex.getRequestMethod() + " " + path + (q.isEmpty() ? "" : " " + q));
            List<String> parts = new ArrayList<>();
            for (String s : path.split("/")) if (!s.isEmpty()) parts.add(s);
            if (!parts.isEmpty() && parts.get(0).equals("m")) {
                Object out = api(ex.getRequestMethod(), parts, q, String.valueOf(ex.getRequestHeaders().getFirst("Host")));
                if (out instanceof byte[]) send(ex, "application/octet-stream", (byte[]) out, parts.size() > 2 && CUT.contains(parts.get(1) + "/" + parts.get(2)));
                else send(ex, "application/json; charset=utf-8", GSON.toJson(out).getBytes(UTF_8));
            } else {
                file(ex, path.startsWith("/files/") ? path.substring(7) : path.substring(1));
            }
        } catch (Exception e) {
            log("failed " + ex.getRequestURI() + ": " + e);
        } finally {
            ex.close();
        }
    }

    private static Object api(String method, List<String> parts, Map<String, String> q, String host) {
        Req r = new Req(parts.size() > 1 ? parts.get(1) : "", parts.size() > 2 ? parts.get(2) : "", method, q);
        r.host = host;
        String key = r.module + "/" + r.action;
        while (HELD.contains(key)) java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
        if (DOWN.contains(key)) throw new IllegalStateException("taken down: " + key);
        Route rt = ROUTES.get(key);
        if (rt == null) {
            log("no route for " + key);
            return status("404");
        }
        if (rt.signed != null) {
            String x = rt.signed.startsWith("=") ? rt.signed.substring(1) : String.valueOf(r.p(rt.signed));
            String want = md5(r.module + r.action + md5("test" + x)), got = parts.size() > 3 ? parts.get(3) : null;
            if (!want.equals(got)) log("sign mismatch for " + key + ": got " + got + ", expected " + want + " (X=" + x + ")");
        }
        try {
            Object out = rt.h.handle(r);
            if (out != null) return out;
            log("handler for " + key + " returned null");
        } catch (Exception e) {
            log("handler for " + key + " failed: " + e);
            e.printStackTrace(System.out);
        }
        return status("500");
    }

    private static void file(HttpExchange ex, String rel) throws IOException {
        Path root = Paths.get(System.getProperty("stub.files", "stubs/server/files")).toAbsolutePath().normalize();
        Path f = root.resolve(rel).normalize();
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        byte[] b = f.startsWith(root) && Files.isRegularFile(f) ? Files.readAllBytes(f) : placeholder(rel, ext);
        send(ex, TYPES.getOrDefault(ext, "application/octet-stream"), b);
    }

    private static final Map<String, String> TYPES = new LinkedHashMap<>();
    static {
        String[] t = {"png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "mp3", "audio/mpeg", "wav", "audio/wav",
                "mp4", "video/mp4", "apk", "application/vnd.android.package-archive"};
        for (int k = 0; k < t.length; k += 2) TYPES.put(t[k], t[k + 1]);
    }

    /** A 64x64 image of one colour for png/jpg/jpeg, else 32 KiB of bytes; both follow from the path. */
    private static byte[] placeholder(String path, String ext) throws IOException {
        int h = path.hashCode();
        if (ext.equals("png") || ext.equals("jpg") || ext.equals("jpeg")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, h & 0xffffff);
            ByteArrayOutputStream o = new ByteArrayOutputStream();
            ImageIO.write(img, ext.equals("png") ? "png" : "jpeg", o);
            return o.toByteArray();
        }
        byte[] b = new byte[32 * 1024];
        for (int i = 0; i < b.length; i++) b[i] = (byte) (h + i * 31);
        return b;
    }

    private static void send(HttpExchange ex, String type, byte[] b) throws IOException {
        send(ex, type, b, false);
    }

    /** cut: the full length is announced but only half the bytes are sent; closing the exchange then drops the connection. */
    private static void send(HttpExchange ex, String type, byte[] b, boolean cut) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(200, head || b.length == 0 ? -1 : b.length);
        if (!head) ex.getResponseBody().write(b, 0, cut ? b.length / 2 : b.length);
        if (cut) ex.getResponseBody().flush();
    }

    // ---- query decoding

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int e = kv.indexOf('=');
            if (!kv.isEmpty()) q.put(decode(e < 0 ? kv : kv.substring(0, e)), e < 0 ? "" : decode(kv.substring(e + 1)));
        }
        return Collections.unmodifiableMap(q);
    }

    /** Percent-decodes as UTF-8 with '+' as a space; a stray '%' and raw text stay as they are. */
    static String decode(String s) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '+') {
                o.write(' ');
            } else if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                o.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else {
                int n = Character.isHighSurrogate(c) && i + 1 < s.length() ? 2 : 1;
                byte[] b = s.substring(i, i + n).getBytes(UTF_8);
                o.write(b, 0, b.length);
                i += n - 1;
            }
        }
        return new String(o.toByteArray(), UTF_8);
    }

    private static int hex(int c) { return c < 128 ? Character.digit(c, 16) : -1; }
}

// Stand-in for the shop's HTTP API (not a real service): one local server answering every path the app
// calls, http on <shop.ip>:80 and https on <shop.ip>:443, from the in-memory state of ShopState.
package shopapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {

    static final Gson GSON = new Gson();

    /** 一个接口处理：返回整个回复 {"code","msg","data"} */
    interface Api {
        JsonObject call(Req r) throws Exception;
    }

    /** 上传的文件 */
    static class Part {
        String name, filename;
        byte[] bytes;
    }

    /** 一次请求：表单参数（urlencoded 或 multipart）与文件 */
    static class Req {
        String scheme, host, path;
        final Map<String, String> params = new HashMap<>();
        final List<Part> files = new ArrayList<>();

        String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        boolean has(String name) {
            return !p(name).isEmpty();
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    private static volatile Map<String, Api> ROUTES = new HashMap<>();
    private static boolean started;

    public static synchronized void ensureStarted() {
        if (started) {
            return;
        }
        started = true;
        ROUTES = routes();
        final String ip = System.getProperty("shop.ip", "127.0.0.1");
        final RuntimeException[] failure = new RuntimeException[1];
        // 在守护线程里启动：JDK 的 HTTP-Dispatcher 线程继承守护属性，不会拖住 JVM 退出
        Thread starter = new Thread(() -> {
            try {
                bind(ip);
            } catch (RuntimeException e) {
                failure[0] = e;
            }
        }, "shopapi-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw failure[0];
        }
    }

    private static Map<String, Api> routes() {
        Map<String, Api> m = new HashMap<>();
        FirstApi.register(m);
        GoodsApi.register(m);
        OrderApi.register(m);
        UserApi.register(m);
        DingweiApi.register(m);
        return m;
    }

    /**
     * 测试用：丢掉全部状态，重新从 seed.json 载入。由正在服务的那个类加载器来做（Robolectric 的每个沙箱
     * 各有一份本类；服务绑定端口时把自己的重置动作放进系统属性表）
     */
    public static void resetForTests() {
        Object serving = System.getProperties().get("shopapi.reset");
        if (serving instanceof Runnable) {
            ((Runnable) serving).run();
        }
    }

    private static void bind(String ip) {
        ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "shopapi");
            t.setDaemon(true);
            return t;
        });
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(ip, 80), 0);
            http.createContext("/", handler("http"));
            http.setExecutor(pool);
            http.start();
            System.getProperties().put("shopapi.reset", (Runnable) () -> {
                synchronized (ShopState.class) {
                    ShopState.reset();
                    ROUTES = routes();
                }
            });
        } catch (BindException e) {
            // 端口已被占用：另一个类加载器或进程已在运行本服务
        } catch (IOException e) {
            throw new IllegalStateException("shop api http: " + e, e);
        }
        String ks = System.getProperty("test.tls.keystore");
        if (ks == null) {
            return;
        }
        try {
            char[] pw = System.getProperty("test.tls.password", "").toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(ks)) {
                keyStore.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(ip, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler("https"));
            https.setExecutor(pool);
            https.start();
        } catch (BindException e) {
            // 同上：已在运行
        } catch (Exception e) {
            throw new IllegalStateException("shop api https: " + e, e);
        }
    }

    private static HttpHandler handler(final String scheme) {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                long[] a = activity();
                synchronized (a) {
                    a[0]++;
                }
                try {
                    serve(scheme, ex);
                } catch (Exception e) {
                    send(ex, 500, "application/json; charset=utf-8",
                            err("500", "服务器错误: " + e).toString().getBytes(StandardCharsets.UTF_8));
                } finally {
                    ex.close();
                    synchronized (a) {
                        a[0]--;
                        a[1] = System.currentTimeMillis();
                    }
                }
            }
        };
    }

    /**
     * {正在处理的请求数, 最近一次结束的时刻}：放在系统属性表里，不同类加载器（Robolectric 的多个沙箱）
     * 里的等待方看到的是同一份
     */
    private static long[] activity() {
        synchronized (System.getProperties()) {
            Object o = System.getProperties().get("shopapi.activity");
            if (!(o instanceof long[])) {
                o = new long[2];
                System.getProperties().put("shopapi.activity", o);
            }
            return (long[]) o;
        }
    }

    /** 距最近一次请求结束的毫秒数；有请求正在处理时为 0 */
    public static long quietFor() {
        long[] a = activity();
        synchronized (a) {
            return a[0] > 0 ? 0 : System.currentTimeMillis() - a[1];
        }
    }

    private static void serve(String scheme, HttpExchange ex) throws Exception {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        String lower = path.toLowerCase();
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            byte[] up = ShopState.get().upload(path);
            send(ex, 200, up != null ? "image/jpeg" : "image/png", up != null ? up : placeholderPng(path));
            return;
        }
        if (lower.endsWith(".html")) {
            String html = "<html><head><meta charset=\"utf-8\"><title>淘乐送</title></head><body><h3>淘乐送</h3><p>"
                    + path.replace("<", "") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        Req r = new Req();
        r.scheme = scheme;
        r.host = ex.getRequestHeaders().getFirst("Host");
        r.path = path;
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, r.params);
        }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, ct, r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        String key = null;
        int i = path.indexOf("/index.php/");
        if (i >= 0) {
            key = path.substring(i + "/index.php/".length());
        } else if ((i = path.indexOf("/api_nl/")) >= 0) {
            key = "api_nl/" + path.substring(i + "/api_nl/".length());
        }
        if (key != null && key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        Api api = key == null ? null : ROUTES.get(key);
        JsonObject reply;
        if (api == null) {
            reply = err("404", "接口不存在: " + path);
        } else {
            synchronized (ShopState.class) {
                ShopState.get().tick(ShopState.now());
                reply = api.call(r);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** multipart/form-data：文字段进 params，带 filename 的进 files */
    static void parseMultipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // 去掉 CRLF
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(body, headEnd + 4, data, 0, data.length);
            String name = headerAttr(head, "name");
            String filename = headerAttr(head, "filename");
            if (filename != null) {
                Part part = new Part();
                part.name = name;
                part.filename = filename;
                part.bytes = data;
                r.files.add(part);
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerAttr(String head, String attr) {
        int i = head.indexOf(" " + attr + "=\"");
        if (i < 0) {
            i = head.indexOf(";" + attr + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int s = i + attr.length() + 3;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- JSON 回复

    static JsonObject ok(Object data) {
        return ok("ok", data);
    }

    static JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "0");
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", json(data));
        }
        return o;
    }

    static JsonObject err(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** 键值对建对象：obj("a", "1", "b", 2) */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonElement json(Object v) {
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof BigDecimal) {
            return new JsonPrimitive(ShopState.money((BigDecimal) v));
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) {
                a.add(json(x));
            }
            return a;
        }
        if (v == null) {
            return new JsonPrimitive("");
        }
        return GSON.toJsonTree(v);
    }

    /** 分页：page 从 0 开始 */
    static <T> List<T> page(List<T> all, Req r, int defLimit) {
        int limit = Math.max(1, r.i("limit", defLimit));
        int from = Math.max(0, r.i("page", 0)) * limit;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    // ---------------------------------------------------------------- 占位图

    private static final Map<String, byte[]> PNG_CACHE = new LinkedHashMap<>();

    /** 单色 PNG，颜色由路径算出，不同商品颜色不同 */
    static synchronized byte[] placeholderPng(String path) throws IOException {
        byte[] cached = PNG_CACHE.get(path);
        if (cached != null) {
            return cached;
        }
        int h = path.hashCode();
        int rr = 90 + ((h >> 16) & 0x7f), gg = 90 + ((h >> 8) & 0x7f), bb = 90 + (h & 0x7f);
        int w = 160, hgt = 160;
        byte[] raw = new byte[(w * 3 + 1) * hgt];
        for (int y = 0; y < hgt; y++) {
            int o = y * (w * 3 + 1);
            for (int x = 0; x < w; x++) {
                raw[o + 1 + x * 3] = (byte) rr;
                raw[o + 2 + x * 3] = (byte) gg;
                raw[o + 3 + x * 3] = (byte) bb;
            }
        }
        Deflater def = new Deflater();
        def.setInput(raw);
        def.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!def.finished()) {
            z.write(buf, 0, def.deflate(buf));
        }
        def.end();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        byte[] ihdr = {0, 0, 0, (byte) w, 0, 0, 0, (byte) hgt, 8, 2, 0, 0, 0};
        chunk(png, "IHDR", ihdr);
        chunk(png, "IDAT", z.toByteArray());
        chunk(png, "IEND", new byte[0]);
        byte[] out = png.toByteArray();
        if (PNG_CACHE.size() > 500) {
            PNG_CACHE.clear();
        }
        PNG_CACHE.put(path, out);
        return out;
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        writeInt(out, data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}

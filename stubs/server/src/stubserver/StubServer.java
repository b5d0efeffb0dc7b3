// Stand-in for the app's backend server: the HTTP side (JDK server, request forms, uploads, placeholder images and pages).
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves the app's API on 127.0.0.1: JSON posts {"parameter":..}, the DES-wrapped login family, multipart uploads,
 * uploaded files under /files/, placeholder PNGs under /img/ and a placeholder HTML page for any other GET.
 */
public final class StubServer {
    /** Paths whose body is "<DES cipher>" and whose reply is cipher text. */
    static final List<String> ENC = Arrays.asList("/User/Login", "/User/AddUser", "/User/ForgetPassWord", "/Myself/UpdatePwd", "/api/User/Login");
    static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final Path files;
    private final AtomicInteger uploads = new AtomicInteger();
    final Store store;
    /** Base URL, e.g. http://127.0.0.1:8090 (no trailing slash): the app's hnc.server. */
    public final String base;

    private StubServer(int port, Path seed) throws Exception {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(base, seed);
        files = Files.createTempDirectory("hnc-uploads");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** The server last started in this process. */
    public static StubServer running;

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data of the seed file. */
    public static StubServer start(int port, Path seed) throws Exception {
        running = new StubServer(port, seed);
        return running;
    }

    /** The SMS code last sent to the phone for the function (Add, Forget, Update), as a person reads it; null if none. */
    public String code(String phone, String functionName) {
        synchronized (store) {
            String[] c = store.codes.get(phone + "|" + functionName);
            return c == null ? null : c[0];
        }
    }

    /** Sets one value of the seed data by its dotted path (list items by index), e.g. seed("version.systemVersion", "2")
     *  or seed("alerts.0.shown", "false"); returns the value it had (as text), so a test can put it back. */
    public String seed(String dottedPath, String value) {
        synchronized (store) {
            String[] keys = dottedPath.split("\\.");
            Object at = store.seed;
            for (int i = 0; i < keys.length - 1; i++)
                at = at instanceof JSONObject ? ((JSONObject) at).get(keys[i]) : ((com.alibaba.fastjson.JSONArray) at).get(Integer.parseInt(keys[i]));
            Object old = ((JSONObject) at).put(keys[keys.length - 1], value);
            return old == null ? null : String.valueOf(old);
        }
    }

    /** Usage: StubServer [port (8090)] [seed (stubs/server/seed.json)] */
    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090, Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json"));
        System.out.println("[stub server] listening on " + s.base + " (run the app with -Dhnc.server=" + s.base + ")");
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = read(x.getRequestBody());
            if (x.getRequestMethod().equals("GET")) {
                get(x, path);
                return;
            }
            String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
            JSONObject reply;
            if (type.startsWith("multipart/form-data")) {
                Map<String, String> fields = new HashMap<>();
                List<String> saved = new ArrayList<>();
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), fields, saved);
                reply = store.upload(path, fields, saved);
            } else if (ENC.contains(path)) {
                // The Retrofit login carries LoginPresenter's key and is read back by gson, so its reply is plain JSON.
                boolean api = path.startsWith("/api/");
                String key = api ? Des.API_KEY : Des.KEY;
                String plain = Des.decrypt(new String(body, StandardCharsets.UTF_8).replace("\"", "").trim(), key);
                reply = store.call(api ? path.substring(4) : path, param(JSON.parseObject(plain)));
                if (!api) {
                    send(x, 200, "text/plain; charset=utf-8", Des.encrypt(reply.toJSONString(), key).getBytes(StandardCharsets.UTF_8));
                    return;
                }
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                reply = store.call(path, param(text.isEmpty() ? null : JSON.parseObject(text)));
            }
            if (reply == null) send(x, 404, "text/plain; charset=utf-8", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
            else send(x, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The "parameter" object of a request; the deviceInfo beside it is not read. */
    private static JSONObject param(JSONObject request) {
        JSONObject p = request == null ? null : request.getJSONObject("parameter");
        return p == null ? new JSONObject() : p;
    }

    private void get(HttpExchange x, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (path.startsWith("/files/") && Files.isRegularFile(files.resolve(name))) {
            String type = Files.probeContentType(files.resolve(name));
            send(x, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(files.resolve(name)));
        } else if (path.startsWith("/img/")) {
            send(x, 200, "image/png", png(0x808080 | name.hashCode() & 0x7f7f7f));
        } else {
            String title = name.isEmpty() ? "首页" : name.replaceAll("\\.[a-z]+$", "");
            send(x, 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3><p>示例页面</p></body></html>").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Splits a multipart body: text fields into fields, files stored under the temp dir, their paths ("files/u1.jpg") into saved. */
    private void multipart(byte[] body, String boundary, Map<String, String> fields, List<String> saved) throws IOException {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head < 0 || !name.find() || name.start() > head) continue;
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher file = FILE.matcher(part.substring(0, head));
            if (file.find()) {
                String ext = file.group(1).matches(".*\\.[A-Za-z0-9]{1,5}") ? file.group(1).substring(file.group(1).lastIndexOf('.')) : ".jpg";
                String stored = "u" + uploads.incrementAndGet() + ext.toLowerCase();
                Files.write(files.resolve(stored), content.getBytes(StandardCharsets.ISO_8859_1));
                saved.add("files/" + stored);
            } else {
                fields.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.getResponseHeaders().set("Cache-Control", "no-store");
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream o = x.getResponseBody()) {
            o.write(b);
        }
    }

    /** A 16x16 PNG of one colour. */
    static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int i = 0; i < 16; i++) raw.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb}, 0, 3);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            raw.writeTo(d);
        }
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(16).putInt(16).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}

// Stand-in for the game's union servers (version check, login checks, orders, data breakpoint log)
// and the testin crash server (not rebuilt): one small HTTP server on 127.0.0.1:18931, the address
// the SDK config and the manifest name. Answers are computed from each request; every request is
// recorded in `requests` and printed with the prefix "[server] " together with its answer.
package stubs.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class StandInServer {

    public static final String HOST = "127.0.0.1";
    public static final int PORT = 18931;
    public static final String BASE_URL = "http://" + HOST + ":" + PORT;

    /** Every request, in order: "PATH key=value&..." or, for crash posts, "PATH action=... <body>". */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Stand-in control: the newest game version /update offers. */
    public static volatile String latestVersion = "1.0.0";

    /** Stand-in control: true makes /update answer fail. */
    public static volatile boolean refuseUpdate = false;

    /** Stand-in control: true makes /order answer code 999 (top-up closed). */
    public static volatile boolean payBan = false;

    /** Stand-in control: true makes /cpi/crash refuse every report (en 1). */
    public static volatile boolean refuseCrash = false;

    /** Stand-in control: true answers every request with HTTP 503, as a server that is down. */
    public static volatile boolean unavailable = false;

    private static HttpServer server;

    /**
     * Entries are keyed by "accessToken:…" or "userid:…", so the same token or user id gets the
     * same uid for the life of the JVM, counting up from 10001. Nothing checks a token against an
     * earlier login.
     */
    private static final Map<String, String> uids = new HashMap<String, String>();
    private static final AtomicInteger nextUid = new AtomicInteger(10001);
    private static final AtomicInteger tokenCounter = new AtomicInteger();
    private static final AtomicInteger billCounter = new AtomicInteger();

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. Its threads are daemon threads. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        final HttpServer created;
        try {
            created = HttpServer.create(new InetSocketAddress(HOST, PORT), 0);
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server cannot listen on " + BASE_URL, e);
        }
        created.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        created.setExecutor(Executors.newFixedThreadPool(4, new ThreadFactory() {
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable work) {
                Thread thread = new Thread(work, "stand-in-server-" + count.incrementAndGet());
                thread.setDaemon(true);
                return thread;
            }
        }));
        // The server's dispatcher thread takes its daemon flag from the thread that starts it, so
        // it is started from a daemon thread: the server never keeps a JVM alive.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                created.start();
            }
        }, "stand-in-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        server = created;
        System.out.println("[server] listening on " + BASE_URL);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (unavailable) {
                System.out.println("[server] " + path + " -> 503");
                exchange.sendResponseHeaders(503, -1);
                return;
            }
            byte[] raw = readBody(exchange);
            String body = new String(raw, "UTF-8");
            boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
            String line;
            String answer;
            if (post && "/cpi/crash".equals(path)) {
                Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
                String action = query.containsKey("action") ? query.get("action") : "";
                line = path + " action=" + action + " " + body;
                answer = crash(body);
            } else {
                Map<String, String> form = parseForm(body);
                line = path + " " + join(form);
                // Only POST reaches route; any other method gets 404, even on a known path such as
                // /update.
                answer = post ? route(path, form) : null;
            }
            requests.add(line);
            System.out.println("[server] " + line + " -> " + (answer == null ? "404" : answer));
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] bytes = answer.getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        } finally {
            exchange.close();
        }
    }

    /** The answer for a form route, or null for an unknown path. */
    private static String route(String path, Map<String, String> form) {
        if ("/update".equals(path)) {
            if (refuseUpdate || empty(form.get("gameid")) || empty(form.get("channelid"))) {
                return fail();
            }
            return "{\"code\":100,\"msg\":\"success\",\"update\":{\"url\":" + quote(BASE_URL + "/download")
                    + ",\"version\":" + quote(latestVersion) + "}}";
        }
        if ("/LoginAuthentication".equals(path)) {
            String accessToken = form.get("accessToken");
            if (empty(accessToken)) {
                return fail();
            }
            return loginSuccess(uidFor("accessToken:" + accessToken), form.get("channelid"));
        }
        if ("/Login".equals(path)) {
            String userid = form.get("userid");
            if (empty(userid) || empty(form.get("token"))) {
                return fail();
            }
            return loginSuccess(uidFor("userid:" + userid), form.get("channelid"));
        }
        if ("/order".equals(path)) {
            if (payBan) {
                return "{\"code\":999,\"msg\":\"充值暂时关闭,请稍后再试\"}";
            }
            if (empty(form.get("uid")) || empty(form.get("goodsid"))) {
                return fail();
            }
            // The bill number is the local time to the second followed by the counter padded to
            // four digits, so the seventh order ends in 0007.
            String billno = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())
                    + String.format("%04d", billCounter.incrementAndGet());
            return "{\"code\":100,\"msg\":\"success\",\"billno\":" + quote(billno) + ",\"webextension\":\"\"}";
        }
        if ("/Index/zhl".equals(path)) {
            return "{\"code\":100,\"msg\":\"success\"}";
        }
        return null;
    }

    private static String crash(String body) {
        if (refuseCrash) {
            return "{\"en\":1}";
        }
        try {
            JSONTokener tokener = new JSONTokener(body);
            Object value = tokener.nextValue();
            // nextClean gives '\0' only at the end of the body, so any text after the JSON value
            // makes the report refused.
            boolean whole = tokener.nextClean() == '\0';
            if (whole && (value instanceof JSONObject || value instanceof JSONArray)) {
                return "{\"en\":0}";
            }
        } catch (Exception e) {
            // not JSON: refused below
        }
        return "{\"en\":1}";
    }

    private static String loginSuccess(String uid, String channelid) {
        String token = "ST" + uid + "_" + tokenCounter.incrementAndGet() + "_" + Long.toHexString(System.nanoTime());
        return "{\"code\":100,\"msg\":\"success\",\"uid\":" + quote(uid) + ",\"token\":" + quote(token)
                + ",\"channelid\":" + quote(channelid == null ? "" : channelid) + ",\"ext\":\"\"}";
    }

    private static String uidFor(String key) {
        synchronized (uids) {
            String uid = uids.get(key);
            if (uid == null) {
                uid = String.valueOf(nextUid.getAndIncrement());
                uids.put(key, uid);
            }
            return uid;
        }
    }

    private static String fail() {
        return "{\"code\":101,\"msg\":\"fail\"}";
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(decode(key), decode(value));
        }
        return form;
    }

    /** Decodes one form field; a malformed escape is kept as sent. */
    private static String decode(String text) throws UnsupportedEncodingException {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private static String join(Map<String, String> form) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : form.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return text.toString();
    }

    private static String quote(String value) {
        return JSONObject.quote(value);
    }
}

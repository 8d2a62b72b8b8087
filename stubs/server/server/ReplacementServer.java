package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's backend: a small in-memory server on loopback. Every call is a POST of a
 * JSON body; every answer is HTTP 200 with {"code", "msg", "data"} (code 0 is success). The state
 * lives in {@link Store}; each area of the app registers its calls in a Routes class of its own.
 * The app reaches it through the setting "hzzt.api.url", which {@link #start()} sets.
 */
public final class ReplacementServer {
    private static ReplacementServer sRunning;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final HttpServer http;
    public final Store store = new Store();

    /**
     * One call of the app: the member it comes from and its body.
     */
    public interface Route {
        Reply handle(Member member, Body body);
    }

    private ReplacementServer(int port) throws IOException {
        BaseRoutes.register(this);
        AdRoutes.register(this);
        TaskRoutes.register(this);
        SignRoutes.register(this);
        WelfareRoutes.register(this);
        WithdrawRoutes.register(this);
        InviteRoutes.register(this);
        MineRoutes.register(this);
        EarnRoutes.register(this);
        YiLanRoutes.register(this);
        HomeRoutes.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newSingleThreadExecutor());
        http.start();
    }

    /**
     * Starts the server once (on the port of the setting "hzzt.server.port", or a free one) and
     * points the app at it.
     */
    public static synchronized ReplacementServer start() {
        if (sRunning == null) {
            try {
                sRunning = new ReplacementServer(Integer.getInteger("hzzt.server.port", 0));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("hzzt.api.url", sRunning.url());
        }
        return sRunning;
    }

    public static ReplacementServer get() {
        return start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * A file to download (a game's package): its bytes as they are, at this path.
     */
    void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().trim();
        byte[] file = files.get(path);
        if (file != null) {
            sendFile(exchange, file);
            return;
        }
        Reply reply;
        try {
            Body body = new Body(parse(exchange.getRequestBody()));
            Route route = routes.get(path);
            if (route == null) {
                reply = Reply.fail(404, "接口不存在：" + path);
            } else {
                synchronized (store) {
                    Member member = store.member(exchange.getRequestHeaders().getFirst("appUserId"),
                            exchange.getRequestHeaders().getFirst("uid"));
                    reply = route.handle(member, body);
                }
            }
        } catch (RuntimeException e) {
            reply = Reply.fail(500, "服务器错误：" + e);
        }
        byte[] bytes = gson.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A file's bytes, or the part a "Range: bytes=a-b" header asks for (206 with its
     * Content-Range), as a downloader resuming or sizing a file asks.
     */
    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        int from = 0;
        int to = file.length - 1;
        String range = exchange.getRequestHeaders().getFirst("Range");
        boolean partial = range != null && range.matches("bytes=\\d+-\\d*");
        if (partial) {
            String[] bounds = range.substring(6).split("-", -1);
            from = Math.min(Integer.parseInt(bounds[0]), file.length);
            to = bounds[1].isEmpty() ? to : Math.min(Integer.parseInt(bounds[1]), to);
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + file.length);
        }
        int length = Math.max(0, to - from + 1);
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
        }
        exchange.sendResponseHeaders(partial ? 206 : 200, head ? -1 : length);
        try (OutputStream out = exchange.getResponseBody()) {
            // sent in pieces, as a network would, so that a download shows its progress
            for (int at = from; !head && at <= to; at += 32768) {
                out.write(file, at, Math.min(32768, to - at + 1));
                out.flush();
                pause(40);
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static JsonObject parse(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        String text = bytes.toString("UTF-8").trim();
        return text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
    }
}

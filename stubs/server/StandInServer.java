package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's server (it can't be had here). A small HTTP server on this machine that
 * answers each mod/act the app's API classes send to {site}api/, and a few plain paths, from an
 * in-memory store seeded from seed.json beside this file. What a call creates or deletes changes
 * the store, so a later call sees it; reset() starts again from the seed. Files under files/ and
 * uploaded files are served from {site}files/. Calls that need a user check oauth_token and
 * oauth_token_secret and answer {"status":403} when they don't match one.
 * Runs in-process for the tests and the start, or alone: java server.StandInServer [port].
 */
public class StandInServer {
    public static final int DEFAULT_PORT = 18765;

    /**
     * One answer per call: a JsonElement, or a String sent as it is.
     */
    public interface Call {
        Object answer(Req request) throws Exception;
    }

    /**
     * Thrown by Req.user() when the request carries no valid token.
     */
    static class AuthFailure extends RuntimeException {
    }

    private static StandInServer shared;

    final Gson gson = new GsonBuilder().serializeNulls().create();
    final String site;
    final File uploadDir;
    private final HttpServer http;
    private final Map<String, Call> calls = new HashMap<>();
    private JsonObject store;

    private StandInServer(int port) throws IOException, InterruptedException {
        site = "http://127.0.0.1:" + port + "/";
        uploadDir = Files.createTempDirectory("standin-upload").toFile();
        http = bind(port);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        ConfigCalls.register(this);
        MessageVerifyCalls.register(this);
        EventCalls.register(this);
        InfoCalls.register(this);
        ChatCalls.register(this);
        WeibaCalls.register(this);
        PeopleCalls.register(this);
        reset();
        http.start();
    }

    /**
     * Another run on this machine may hold the port for a while: wait for it.
     */
    private static HttpServer bind(int port) throws IOException, InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (i > 600) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /**
     * The one server of this process, started on first use.
     */
    public static synchronized StandInServer shared(int port) throws Exception {
        if (shared == null) {
            shared = new StandInServer(port);
        }
        return shared;
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = shared(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stand-in server at " + server.site);
    }

    void register(String modAct, Call call) {
        calls.put(modAct, call);
    }

    /**
     * Back to the seed.
     */
    public synchronized void reset() {
        InputStream in = StandInServer.class.getResourceAsStream("/server/seed.json");
        JsonElement seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        store = new JsonParser().parse(seed.toString().replace("{site}", site)).getAsJsonObject();
    }

    /**
     * The store; tests may read and change it to set up a case.
     */
    public synchronized JsonObject store() {
        return store;
    }

    /**
     * The seeded user the app signs in as, in the form the sign-in keeps it.
     */
    public JsonObject signedInUser() {
        int uid = store().get("signed_in").getAsInt();
        return find(store().getAsJsonArray("users"), "uid", uid);
    }

    static JsonObject find(JsonArray list, String key, Object value) {
        for (JsonElement item : list) {
            JsonElement field = item.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(String.valueOf(value))) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Paging by the last id the app has: the items whose idField is below maxId (all when 0),
     * largest id first, count of them.
     */
    static JsonArray newestPage(List<JsonObject> items, final String idField, int maxId, int count) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : items) {
            if (maxId <= 0 || item.get(idField).getAsInt() < maxId) {
                found.add(item);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get(idField).getAsInt() - a.get(idField).getAsInt();
            }
        });
        JsonArray page = new JsonArray();
        for (int i = 0; i < found.size() && i < count; i++) {
            page.add(found.get(i));
        }
        return page;
    }

    static JsonObject ok(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 1);
        answer.addProperty("msg", "操作成功");
        answer.add("data", data);
        return answer;
    }

    /**
     * A success with no data and its own message.
     */
    static JsonObject message(String msg) {
        JsonObject answer = ok(JsonNull.INSTANCE);
        answer.addProperty("msg", msg);
        return answer;
    }

    /**
     * One more than the largest idField in the list.
     */
    static int nextId(JsonArray list, String idField) {
        int id = 0;
        for (JsonElement item : list) {
            id = Math.max(id, item.getAsJsonObject().get(idField).getAsInt());
        }
        return id + 1;
    }

    static JsonObject fail(String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("msg", msg);
        return answer;
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] body;
        String type = "application/json; charset=utf-8";
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                body = readFile(path.substring("/files/".length()));
                if (body == null) {
                    code = 404;
                    body = new byte[0];
                }
                type = path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else {
                Req request = new Req(this, exchange);
                String key = request.param("mod") != null
                        ? request.param("mod") + "/" + request.param("act") : path;
                Call call = calls.get(key);
                Object answer;
                if (call == null) {
                    code = 404;
                    answer = fail("no such call: " + key);
                } else {
                    try {
                        synchronized (this) {
                            answer = call.answer(request);
                        }
                    } catch (AuthFailure e) {
                        JsonObject denied = new JsonObject();
                        denied.addProperty("status", 403);
                        denied.addProperty("msg", "登录已失效，请重新登录");
                        answer = denied;
                    }
                }
                body = (answer instanceof String ? (String) answer : gson.toJson((JsonElement) answer))
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private byte[] readFile(String name) throws IOException {
        File uploaded = new File(uploadDir, name);
        if (!name.contains("..") && uploaded.isFile()) {
            return Files.readAllBytes(uploaded.toPath());
        }
        InputStream in = StandInServer.class.getResourceAsStream("/server/files/" + name);
        if (in == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}

// Stand-in for the push SDK's gateway server, which is not served here.
package livesoccer.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1, base path /gateway, answers as the SDK's GatewayClient reads them (RESTAnswer
 * JSON on one line). Devices register, get a 32-char uuid (one per deviceMAC, kept while the
 * gateway runs), post their logged users and location, and fetch the notifications queued for them
 * by queue()/queueMessage() or the control path POST /gateway/control/{uuid}/notify (GET
 * /gateway/control/devices lists uuids and users).
 */
public class PushGateway {

    public static final String APP_ID = "livesoccer-android-dev";
    private static final String KEYSTORE = "stubs/data/pushgateway.p12";
    private static final char[] KEYSTORE_PASSWORD = "pushgateway".toCharArray();
    // the SDK is version 200 and warns for higher values
    private static final String SDK_VERSION = "200";

    private final Gson gson = new Gson();
    private final HttpsServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final AtomicLong nextId = new AtomicLong(1);
    private final Map<String, String> uuidByMac = new ConcurrentHashMap<>();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();

    private static class Device {
        List<String> users = new ArrayList<>();
        final Map<String, Map<String, String>> pending = new LinkedHashMap<>();
        final Map<String, Map<String, String>> delivered = new HashMap<>();
    }

    private PushGateway(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, KEYSTORE_PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/gateway", this::handle);
        server.setExecutor(executor);
    }

    public static PushGateway start(int port) {
        try {
            PushGateway gateway = new PushGateway(port);
            gateway.server.start();
            return gateway;
        } catch (Exception e) {
            throw new IllegalStateException("push gateway did not start on port " + port, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Queues a notification (attribute map, api.md §5.4) for a device; sets "id" if absent and returns it. */
    public String queue(String uuid, Map<String, String> attributes) {
        Device device = devices.get(uuid);
        if (device == null) {
            throw new IllegalArgumentException("unknown device " + uuid);
        }
        Map<String, String> atts = new LinkedHashMap<>(attributes);
        atts.putIfAbsent("id", String.valueOf(nextId.getAndIncrement()));
        synchronized (device) {
            device.pending.put(atts.get("id"), atts);
        }
        return atts.get("id");
    }

    /**
     * Queues a SIMPLE, GUARANTEED notification whose msg is the app message
     * {"type": pushType, "content": content, "extraContent": extraContent} (JSON texts; null content = {}).
     */
    public String queueMessage(String uuid, String pushType, String content, String extraContent) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", pushType);
        msg.add("content", JsonParser.parseString(content == null ? "{}" : content));
        if (extraContent != null) {
            msg.add("extraContent", JsonParser.parseString(extraContent));
        }
        Map<String, String> atts = new LinkedHashMap<>();
        atts.put("type", "SIMPLE");
        atts.put("delivery", "GUARANTEED");
        atts.put("msg", msg.toString());
        return queue(uuid, atts);
    }

    /** Registered uuids with their logged users. */
    public Map<String, List<String>> devices() {
        Map<String, List<String>> res = new LinkedHashMap<>();
        for (Map.Entry<String, Device> en : devices.entrySet()) {
            synchronized (en.getValue()) {
                res.put(en.getKey(), new ArrayList<>(en.getValue().users));
            }
        }
        return res;
    }

    /** Notifications queued for a device and not fetched yet. */
    public List<Map<String, String>> pending(String uuid) {
        Device device = devices.get(uuid);
        if (device == null) {
            return Collections.emptyList();
        }
        synchronized (device) {
            return new ArrayList<>(device.pending.values());
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring("/gateway".length());
            String[] p = path.replaceAll("^/+|/+$", "").split("/");
            String method = ex.getRequestMethod();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            Object answer;
            if (p.length == 2 && p[0].equals("registration") && p[1].equals("simple") && method.equals("POST")) {
                answer = register(ex, query);
            } else if (p.length == 2 && p[0].equals("control") && p[1].equals("devices") && method.equals("GET")) {
                answer = devices();
            } else if (p.length == 3 && p[0].equals("control") && p[2].equals("notify") && method.equals("POST")) {
                answer = controlNotify(p[1], body(ex));
            } else if (p.length >= 2 && devices.get(p[0]) == null) {
                answer = error("VALIDATION_FAILED", "INVALID_DEVICE_ID", "unknown device " + p[0]);
            } else if (p.length == 2 && p[1].equals("token") && method.equals("POST")) {
                answer = registered(p[0]);
            } else if (p.length == 2 && p[1].equals("users") && method.equals("POST")) {
                List<String> users = gson.fromJson(body(ex), new TypeToken<List<String>>() { }.getType());
                Device device = devices.get(p[0]);
                synchronized (device) {
                    device.users = users == null ? new ArrayList<String>() : users;
                }
                answer = success(null);
            } else if (p.length == 2 && p[1].equals("location") && method.equals("POST")) {
                // no geofenced sending here: the position is only acknowledged
                answer = success(null);
            } else if (p.length == 2 && p[1].equals("notifications") && method.equals("GET")) {
                answer = fetch(devices.get(p[0]));
            } else if (p.length == 4 && p[1].equals("notifications") && p[3].equals("readed") && method.equals("POST")) {
                answer = markRead(devices.get(p[0]), p[2]);
            } else {
                send(ex, 404, "");
                return;
            }
            send(ex, 200, gson.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, 200, gson.toJson(error("VALIDATION_FAILED", "INVALID_PAYLOAD", String.valueOf(e.getMessage()))));
        }
    }

    private Object register(HttpExchange ex, Map<String, String> query) throws IOException {
        String mac = ex.getRequestHeaders().getFirst("deviceMAC");
        String token = ex.getRequestHeaders().getFirst("platformToken");
        body(ex);
        if (!APP_ID.equals(query.get("appUUID"))) {
            return error("VALIDATION_FAILED", "INVALID_APP_KEY", "unknown application " + query.get("appUUID"));
        }
        if (!"FCM".equals(query.get("platformType"))) {
            return error("VALIDATION_FAILED", "INVALID_PLATFORM_TYPE", "platform type must be FCM");
        }
        if (mac == null || mac.isEmpty() || token == null || token.isEmpty()) {
            return error("VALIDATION_FAILED", mac == null || mac.isEmpty() ? "INVALID_DEVICE_ID" : "INVALID_PLATFORM_TOKEN", "deviceMAC and platformToken are required");
        }
        String uuid = uuidByMac.computeIfAbsent(mac, m -> UUID.randomUUID().toString().replace("-", ""));
        devices.computeIfAbsent(uuid, u -> new Device());
        return registered(uuid);
    }

    private Object registered(String uuid) {
        Map<String, String> extras = new LinkedHashMap<>();
        extras.put("uuid", uuid);
        extras.put("MOST_RECENT_SDK_VERSION", SDK_VERSION);
        extras.put("SUPPORTED_SDK_VERSION", SDK_VERSION);
        return success(extras);
    }

    // extras: notification id -> JSON text of its attribute map; fetched ones are not sent again
    private Object fetch(Device device) {
        Map<String, String> extras = new LinkedHashMap<>();
        synchronized (device) {
            for (Map.Entry<String, Map<String, String>> en : device.pending.entrySet()) {
                extras.put(en.getKey(), gson.toJson(en.getValue()));
            }
            device.delivered.putAll(device.pending);
            device.pending.clear();
        }
        return success(extras);
    }

    private Object markRead(Device device, String id) {
        synchronized (device) {
            if (device.pending.remove(id) == null && device.delivered.remove(id) == null) {
                return error("VALIDATION_FAILED", "INVALID_NOTIFICATION_ID", "unknown notification " + id);
            }
        }
        return success(null);
    }

    // body: the attribute map; a non-text value (e.g. msg as an object) is queued as its JSON text
    private Object controlNotify(String uuid, String body) {
        if (devices.get(uuid) == null) {
            return error("VALIDATION_FAILED", "INVALID_DEVICE_ID", "unknown device " + uuid);
        }
        Map<String, String> atts = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> en : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            JsonElement v = en.getValue();
            atts.put(en.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return success(Collections.singletonMap("id", queue(uuid, atts)));
    }

    private static Map<String, Object> success(Map<String, String> extras) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("statusCode", "SUCCESS");
        answer.put("errors", Collections.emptyList());
        answer.put("extras", extras == null ? Collections.emptyMap() : extras);
        return answer;
    }

    // no extras: NotificationFetchTask reads any extras as notifications
    private static Map<String, Object> error(String status, String violation, String description) {
        Map<String, Object> err = new LinkedHashMap<>();
        err.put("description", description);
        err.put("violationType", violation);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("statusCode", status);
        answer.put("errors", Collections.singletonList(err));
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> res = new HashMap<>();
        if (raw != null) {
            for (String part : raw.split("&")) {
                int i = part.indexOf('=');
                res.put(i < 0 ? part : part.substring(0, i), i < 0 ? "" : part.substring(i + 1));
            }
        }
        return res;
    }

    private static String body(HttpExchange ex) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (InputStreamReader in = new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8)) {
            char[] buf = new char[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
        }
        return sb.toString();
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = (json + "\n").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

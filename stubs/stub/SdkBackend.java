/*
 * Stand-in for the SDK's backend server (sign-in, reports, payment orders): a game's server that can't be had
 * here. It listens on this machine, on the port of the shipped config's logUrl, checks each request's sign with
 * the config's keys, records what arrives, and answers unpaid: it creates orders and never marks one paid.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class SdkBackend {

    private static SdkBackend running;

    private final Properties config = new Properties();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Map<String, BlockingQueue<Map<String, String>>> received = new ConcurrentHashMap<>();

    /** Starts the backend once, on the shipped logUrl's port, and forgets what arrived before. */
    public static synchronized SdkBackend start() throws IOException {
        if (running == null) {
            SdkBackend backend = new SdkBackend();
            try (InputStream in = new FileInputStream("src/main/assets/zy_config.properties")) {
                backend.config.load(in);
            }
            int port = URI.create(backend.config.getProperty("logUrl")).getPort();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", backend::handle);
            server.start();
            running = backend;
        }
        running.received.clear();
        return running;
    }

    /**
     * The next request answered with code 200 at the path (as "api/login"), waiting up to five seconds; null
     * if none.
     */
    public Map<String, String> take(String path) throws InterruptedException {
        return queue(path).poll(5, TimeUnit.SECONDS);
    }

    private BlockingQueue<Map<String, String>> queue(String path) {
        return received.computeIfAbsent(path, k -> new LinkedBlockingQueue<>());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> params = new ConcurrentHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
        }
        JSONObject reply;
        try {
            reply = answer(path, params);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (reply.optInt("code") == 200) {
            queue(path).add(params);
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(String path, Map<String, String> p) throws JSONException {
        String logKey = config.getProperty("logKey");
        String secret = config.getProperty("logSecret");
        String transactionId = p.getOrDefault("transactionId", "");
        JSONObject data = new JSONObject();
        switch (path) {
            case "api/login":
                if (!signed(p, p.get("token"), p.get("advChannel"), logKey)) {
                    return code(403);
                }
                data.put("userId", userIds.computeIfAbsent(String.valueOf(p.get("deviceNo")),
                        k -> String.valueOf(10001 + userIds.size())));
                data.put("token", UUID.randomUUID().toString());
                data.put("thirdId", p.get("token"));
                break;
            case "api/submitInit":
            case "api/submitLogin":
            case "api/submitEntergame":
            case "api/submitGameUserInfo":
            case "client/log/payment":
            case "api/payment":
                if (!signed(p, config.getProperty("appId"), p.get("source"), p.get("advChannel"), logKey)) {
                    return code(403);
                }
                return code(200);
            case "api/payway":
                if (!signed(p, p.get("userId"), p.get("appKey"), secret)) {
                    return code(403);
                }
                if (transactionId.isEmpty()) {
                    return code(400);
                }
                JSONArray ways = new JSONArray();
                ways.put(new JSONObject().put("payType", "1").put("name", "Alipay"));
                ways.put(new JSONObject().put("payType", "2").put("name", "WeChat"));
                return code(200).put("data", ways);
            case "api/wapOrder":
            case "api/wapPayOrder":
                if (!signed(p, transactionId, p.get("appKey"), secret)) {
                    return code(403);
                }
                if (transactionId.isEmpty()) {
                    return code(400);
                }
                data.put("transactionId", transactionId).put("payType", p.get("payType")).put("paid", false);
                if (path.equals("api/wapPayOrder")) {
                    data.put("oExInfo", "weixin://wap/pay?prepayid=" + UUID.randomUUID());
                }
                break;
            default:
                return null;
        }
        return code(200).put("data", data);
    }

    private static JSONObject code(int code) throws JSONException {
        return new JSONObject().put("code", code);
    }

    /** Whether the request's sign is the MD5 of the parts joined with no separator. */
    private static boolean signed(Map<String, String> p, String... parts) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest(String.join("", parts).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).equals(p.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            into.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}

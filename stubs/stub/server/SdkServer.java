package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the SDK's game server (not part of this project): a small HTTP server on this
 * machine that answers every path the SDK posts to with a reply built from the request. It takes
 * requests for any host, as a proxy does, so the app's own server address (FN_CGI_PREFIX) reaches
 * it through the JVM's proxy setting. It prints each request it receives, path and fields.
 */
public class SdkServer {
    /** One received request. */
    public static class Request {
        public final String path;
        public final Map<String, String> fields;

        Request(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return path + " " + fields;
        }
    }

    private static final String ICON = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAYAAADED76LAAAAEklEQVR42mMQqrj2Hx9mGBkKAN/rl8F+/gutAAAAAElFTkSuQmCC";

    public final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
    /** Paths answered with ret -1. */
    public final Set<String> failing = Collections.synchronizedSet(new HashSet<>());
    private final Set<String> users = Collections.synchronizedSet(new HashSet<>());
    private final AtomicInteger ids = new AtomicInteger(1000);
    private final HttpServer server;
    private final PrintStream log;

    public SdkServer(PrintStream log) throws IOException {
        this.log = log;
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /**
     * Sends the JVM's HTTP through this server; HTTPS tunnels (the libraries' own servers) are
     * refused here, so nothing leaves this machine.
     */
    public void useAsProxy() {
        for (String scheme : new String[]{"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "localhost");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
    }

    public void stop() {
        server.stop(0);
    }

    /** The requests received on a path, oldest first. */
    public List<Request> received(String path) {
        List<Request> list = new ArrayList<>();
        synchronized (requests) {
            for (Request r : requests) {
                if (r.path.equals(path)) {
                    list.add(r);
                }
            }
        }
        return list;
    }

    private void handle(HttpExchange exchange) throws IOException {
        // HTTPS tunnels are always refused, so a client that goes through this proxy reaches no
        // HTTPS host.
        if ("CONNECT".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(403, -1);
            exchange.close();
            return;
        }
        URI uri = exchange.getRequestURI().normalize();
        String path = uri.getPath().replaceFirst("^/box/\\.\\./", "/");
        Map<String, String> fields = parse(uri.getRawQuery());
        fields.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
        Request request = new Request(path, fields);
        requests.add(request);
        if (log != null) {
            log.println("[server] " + exchange.getRequestMethod() + " " + request);
        }
        if (path.startsWith("/icon/")) {
            // a payment method's icon: a small solid square
            byte[] png = Base64.getDecoder().decode(ICON);
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
            return;
        }
        String body;
        String type = "application/json";
        try {
            // HTML pay pages, and icons above, are answered before the failing check, so those
            // paths never get ret -1.
            if (path.equals("/pay/pp/index") || path.equals("/pay/web")) {
                type = "text/html";
                body = "<html><body>pay " + fields.get("pid") + "</body></html>";
            } else if (failing.contains(path)) {
                body = new JSONObject().put("ret", -1).put("msg", "failed").toString();
            } else {
                body = new JSONObject().put("ret", 0).put("msg", "ok").put("data", reply(path, fields)).toString();
            }
        } catch (JSONException e) {
            body = "{\"ret\":-1,\"msg\":\"" + e.getMessage() + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Object reply(String path, Map<String, String> f) throws JSONException {
        switch (path) {
            case "/box/app/account":
                // Apart from the device id and tokens, this reply is fixed: every account is
                // real-named, may log in and needs no update.
                return new JSONObject().put("is_new", !f.containsKey("fn_deviceid") || f.get("fn_deviceid").isEmpty())
                        .put("fn_device_id", nonEmpty(f.get("fn_deviceid"), "d" + ids.incrementAndGet()))
                        .put("account_token", "t" + ids.incrementAndGet()).put("is_reported_openid", false)
                        .put("privacy_checked", true).put("cs_gh_id", "").put("forum_gh_id", "")
                        .put("qq_group_num", "").put("qq_group_url", "").put("mandatory_update_version", "")
                        .put("update_url", "").put("release_note", "").put("is_real_named", true)
                        .put("need_real_name", false).put("can_login", true).put("cutdown", -1).put("fcm", 0)
                        .put("minor_level", 0).put("push_title", "").put("push_text", "")
                        .put("app_forum_switch", false).put("adjust_info", new JSONObject())
                        .put("fb", new JSONObject().put("page", "100064123456789").put("group", "812345678901234"))
                        .put("twitter", "https://twitter.com/th_game").put("discord", "https://discord.gg/thgame");
            case "/box/app/login": {
                String type = nonEmpty(f.get("login_type"), "1");
                String who = nonEmpty(f.get("fbid"), nonEmpty(f.get("userid"), f.get("fn_deviceid")));
                // The uid is a hash of login type and who, so the same pair gives the same uid in
                // every run; users only records which uids this server instance has seen, to set
                // is_new_user.
                String uid = "u" + Math.abs((type + ":" + who).hashCode() % 1000000);
                boolean newUser = users.add(uid);
                return new JSONObject().put("login_type", Integer.parseInt(type)).put("fn_uid", uid)
                        .put("fn_deviceid", nonEmpty(f.get("fn_deviceid"), "")).put("openid", "o" + uid)
                        .put("nickname", "player " + uid).put("mt_key", "k" + uid).put("plat_id", "p" + uid)
                        .put("is_real_named", true).put("register_ttl", 0).put("delay_pay_list", new JSONArray())
                        .put("needBind", false).put("is_new_user", newUser).put("zoneRegion", 1).put("home", "http://api.studio-global.example/home")
                        .put("ad_channel", "").put("ad_account_id", "").put("ad_id", "").put("creative_id", "")
                        .put("ad_material_id", "");
            }
            case "/box/adjust/evt/map":
                return new JSONObject().put("progressEvts", new JSONArray()).put("evts", new JSONArray())
                        .put("dayEvents", new JSONArray()).put("day", 1).put("onlineTime", 0)
                        .put("firebaseEvts", new JSONArray());
            case "/box/app/share/cnf":
                return new JSONObject().put("default", new JSONArray().put(new JSONObject()
                        .put("text", "Come and play").put("img", "http://api.studio-global.example/share.png")));
            case "/box/fb/uids": {
                JSONObject map = new JSONObject();
                for (String openid : nonEmpty(f.get("openids"), "").split(",")) {
                    if (!openid.isEmpty()) {
                        map.put(openid, "u" + Math.abs(("6:" + openid).hashCode() % 1000000));
                    }
                }
                return map;
            }
            case "/pay/google/order":
                return new JSONObject().put("FPBOrderID", "o" + ids.incrementAndGet())
                        .put("storePid", nonEmpty(f.get("store_pid"), "sku_" + f.get("pid")));
            case "/pay/pid/normalize": {
                JSONObject map = new JSONObject();
                for (String pid : nonEmpty(f.get("pids"), "").split(",")) {
                    if (!pid.isEmpty()) {
                        map.put(pid, "sku_" + pid);
                    }
                }
                return map;
            }
            case "/pay/pid/price_normalize": {
                JSONArray list = new JSONArray();
                // Prices are fixed and ignore the request: three products, sku_1 to sku_3.
                String[] prices = {"0.99", "4.99", "9.99"};
                for (int i = 0; i < prices.length; i++) {
                    list.put(new JSONObject().put("productId", "sku_" + (i + 1)).put("price", prices[i])
                            .put("formattedPrice", "$" + prices[i]).put("currency", "USD"));
                }
                return list;
            }
            case "/pay/info/detail":
                // The payment methods are fixed, and method sends each name Base64-encoded.
                return new JSONArray()
                        .put(method(11, "Google Play", 0))
                        .put(method(20, "Web pay", 5))
                        .put(method(14, "Card", 10));
            case "/pay/pay/order":
                return new JSONObject().put("fntype14", "http://api.studio-global.example/pay/web?order=o"
                        + ids.incrementAndGet() + "&pid=" + f.get("pid"));
            case "/box/rfm/list":
                return new JSONArray();
            default:
                // Any path not listed gets ret 0 with an empty data object.
                return new JSONObject();
        }
    }

    private static JSONObject method(int pm, String name, int bonus) throws JSONException {
        return new JSONObject().put("pm", pm)
                .put("pmName", Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8)))
                .put("icon", "http://api.studio-global.example/icon/" + pm + ".png").put("num", bonus);
    }

    private static String nonEmpty(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new LinkedHashMap<>();
        if (form == null) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

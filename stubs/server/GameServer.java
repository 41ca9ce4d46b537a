/*
 * Stand-in for the game's backend (the server the SDK's api_url, report_url and taptap_server_url
 * settings name). JDK only; run it with
 *     java stubs/server/GameServer.java [port] [app_id] [app_key] [sdk_ver] [force_update]
 * or in-process with GameServer.start(port, app_id, app_key, sdk_ver, force_update) ... stop().
 * It listens on 127.0.0.1 and answers:
 *   POST /v2/config/game          app settings, after checking app_id and the sign (ApiHelper.packParams rule)
 *   POST /v2/user/taptap/login    openid (stable per TapTap account), token, account_name, user_st, home
 *   POST /v2/report               records the event ("ename"); rolelogin → fresh token, levelup → pop_info
 *   POST /v2/trade/order          order id and cashier URL for a known token
 *   GET  pages it hands out: /agreement /privacy /notice /review /pregame /game /home /cashier
 * The cashier page stands in for the billing service: it always answers unpaid.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class GameServer {

    public static final int DEFAULT_PORT = 18765;
    /** Defaults match src/main/assets/gsdk_config.json. */
    public static final String DEFAULT_APP_ID = "1001";
    public static final String DEFAULT_APP_KEY = "5f0c2e8a9b7d4c31a6e8f2d4b9c07a15";
    public static final String DEFAULT_SDK_VER = "1.0.0";
    /** Level from which the review popup is asked for (comment_info.level). */
    static final int COMMENT_LEVEL = 10;

    private final HttpServer server;
    private final String appId;
    private final String appKey;
    private final String sdkVer;
    private final boolean forceUpdate;
    /** token → openid */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** order id → order fields */
    private final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private final List<Map<String, String>> events = Collections.synchronizedList(new ArrayList<>());
    private final AtomicLong orderSeq = new AtomicLong();

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        start(port, args.length > 1 ? args[1] : DEFAULT_APP_ID, args.length > 2 ? args[2] : DEFAULT_APP_KEY,
                args.length > 3 ? args[3] : DEFAULT_SDK_VER, args.length > 4 && Boolean.parseBoolean(args[4]));
        System.out.println("game server stand-in on http://127.0.0.1:" + port);
    }

    public static GameServer start(int port, String appId, String appKey, String sdkVer, boolean forceUpdate) throws IOException {
        return new GameServer(port, appId, appKey, sdkVer, forceUpdate);
    }

    private GameServer(int port, String appId, String appKey, String sdkVer, boolean forceUpdate) throws IOException {
        this.appId = appId;
        this.appKey = appKey;
        this.sdkVer = sdkVer;
        this.forceUpdate = forceUpdate;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** Reports received so far, each the posted fields (event name under "ename"). */
    public List<Map<String, String>> events() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            Map<String, String> params = parse(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                params.putAll(parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            }
            System.out.println(ex.getRequestMethod() + " " + path + " " + params.keySet());
            switch (path) {
                case "/v2/config/game": send(ex, "application/json", configGame(params, base)); break;
                case "/v2/user/taptap/login": send(ex, "application/json", taptapLogin(params, base)); break;
                case "/v2/report": send(ex, "application/json", report(params, base)); break;
                case "/v2/trade/order": send(ex, "application/json", order(params, base)); break;
                default:
                    String page = page(path, params, base);
                    if (page == null) {
                        ex.sendResponseHeaders(404, -1);
                    } else {
                        send(ex, "text/html; charset=utf-8", page);
                    }
            }
        } finally {
            ex.close();
        }
    }

    private String configGame(Map<String, String> params, String base) {
        if (!appId.equals(params.get("app_id"))) {
            return reply(403, "app_id 不存在", null);
        }
        if (!sign(params).equals(params.get("sign"))) {
            return reply(401, "签名错误", null);
        }
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("is_pop", 1);
        comment.put("level", COMMENT_LEVEL);
        comment.put("url", base + "/review");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("need_privacy_agreement", true);
        data.put("user_agreement", base + "/agreement");
        data.put("privacy_agreement", base + "/privacy");
        data.put("notice", base + "/notice");
        data.put("before_game_url", base + "/pregame");
        data.put("comment_info", comment);
        data.put("login_mode_list", List.of("taptap"));
        data.put("sdk_ver", sdkVer);
        data.put("sdk_ver_info", "版本 " + sdkVer);
        data.put("force_update", forceUpdate);
        data.put("download_url", base + "/game");
        data.put("game_url", base + "/game");
        data.put("vm_intercept", false);
        return reply(200, "ok", data);
    }

    private String taptapLogin(Map<String, String> params, String base) {
        String openId = params.getOrDefault("game_open_id", "");
        if (openId.isEmpty() || params.getOrDefault("access_token", "").isEmpty() || params.getOrDefault("mac_key", "").isEmpty()) {
            return reply(400, "TapTap 账号校验失败", null);
        }
        // The same TapTap account always gets the same openid.
        String openid = "gs" + md5(appId + ":" + openId).substring(0, 16);
        String token = newToken(openid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("openid", openid);
        data.put("token", token);
        data.put("account_name", "tap_" + openid.substring(2, 8));
        data.put("user_st", "0");
        data.put("home", base + "/home?openid=" + openid);
        return reply(200, "ok", data);
    }

    private String report(Map<String, String> params, String base) {
        events.add(params);
        String ename = params.getOrDefault("ename", "");
        if (ename.equals("rolelogin")) {
            String openid = tokens.get(params.getOrDefault("token", ""));
            if (openid == null) {
                return reply(401, "token 无效", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("openid", openid);
            data.put("token", newToken(openid));
            data.put("server_id", params.getOrDefault("server_id", ""));
            data.put("role_id", params.getOrDefault("role_id", ""));
            return reply(200, "ok", data);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        if (ename.equals("levelup")) {
            int level;
            try {
                level = Integer.parseInt(params.getOrDefault("level", "0"));
            } catch (NumberFormatException e) {
                level = 0;
            }
            Map<String, Object> pop = new LinkedHashMap<>();
            pop.put("is_pop", level >= COMMENT_LEVEL ? 1 : 0);
            pop.put("url", level >= COMMENT_LEVEL ? base + "/review" : "");
            data.put("pop_info", pop);
        }
        return reply(200, "ok", data);
    }

    private String order(Map<String, String> params, String base) {
        String openid = tokens.get(params.getOrDefault("token", ""));
        if (openid == null) {
            return reply(401, "token 无效，请重新登录", null);
        }
        String orderId = "GS" + System.currentTimeMillis() + orderSeq.incrementAndGet();
        Map<String, String> order = new LinkedHashMap<>(params);
        order.put("openid", openid);
        order.put("state", "unpaid");
        orders.put(orderId, order);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("orderid", orderId);
        data.put("payurl", base + "/cashier");
        data.put("order_heart", false);
        data.put("order_heart_msg", "");
        return reply(200, "ok", data);
    }

    private String page(String path, Map<String, String> params, String base) {
        switch (path) {
            case "/agreement": return html("用户协议", "<p>本协议约定游戏与玩家之间的权利与义务。</p>");
            case "/privacy": return html("隐私政策", "<p>我们仅收集提供游戏服务所需的设备与账号信息。</p>");
            case "/pregame": return html("游戏须知", "<p>请合理安排游戏时间，关闭本页进入游戏。</p>");
            case "/game": return html("游戏官网", "<p>最新版本：" + esc(sdkVer) + "</p>");
            case "/notice":
                String link = "android.callOpenUrl(JSON.stringify({url:'" + esc(base) + "/game'}))";
                return html("公告", "<p>欢迎来到游戏！</p><a href=\"#\" onclick=\"" + link + "\">前往官网</a>");
            case "/review":
                return html("给我们评分", "<button onclick=\"android.onConfirm()\">去评价</button>"
                        + "<button onclick=\"android.onCancel()\">以后再说</button>");
            case "/home":
                return html("玩家中心", "<p>账号：" + esc(params.getOrDefault("openid", "")) + "</p>");
            case "/cashier":
                Map<String, String> order = orders.get(params.getOrDefault("orderId", ""));
                if (order == null) {
                    return html("收银台", "<p>订单不存在</p><script>android.payResult(404);android.callExitWeb();</script>");
                }
                // Billing stand-in: shows the order, reads the SDK's parameters, then reports unpaid.
                return html("收银台", "<p>" + esc(order.getOrDefault("product_name", "")) + " ￥" + esc(order.getOrDefault("amount", ""))
                        + "</p><p id=\"s\"></p><script>function getParams(s){var q=JSON.parse(s);"
                        + "document.getElementById('s').innerText='订单 '+q.orderId+' 未支付';"
                        + "android.payResult(0);android.callExitWeb();}android.callGetAppkey();</script>");
            default: return null;
        }
    }

    /** MD5 of app_id, os, pf, sdk_ver, timestamp (non-empty, key order) as k=v&... plus &key=app_key. */
    private String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (String k : Arrays.asList("app_id", "os", "pf", "sdk_ver", "timestamp")) {
            String v = params.get(k);
            if (v != null && !v.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(k, StandardCharsets.UTF_8)).append("=").append(URLEncoder.encode(v, StandardCharsets.UTF_8));
            }
        }
        return md5(sb.append("&key=").append(appKey).toString());
    }

    private String newToken(String openid) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, openid);
        return token;
    }

    private static String reply(int status, String msg, Map<String, Object> data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", status);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return json(body);
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder sb = new StringBuilder("{");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                sb.append(sb.length() > 1 ? "," : "").append(json(e.getKey())).append(":").append(json(e.getValue()));
            }
            return sb.append("}").toString();
        }
        if (value instanceof List) {
            StringBuilder sb = new StringBuilder("[");
            for (Object v : (List<?>) value) {
                sb.append(sb.length() > 1 ? "," : "").append(json(v));
            }
            return sb.append("]").toString();
        }
        if (value instanceof String) {
            StringBuilder sb = new StringBuilder("\"");
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            return sb.append("\"").toString();
        }
        return String.valueOf(value);
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        if (form == null || form.isEmpty()) {
            return fields;
        }
        for (String pair : form.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            fields.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void send(HttpExchange ex, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}

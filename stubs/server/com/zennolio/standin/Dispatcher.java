/*
 * Stand-in for the SDK's servers: routes each request by host, path and its "do"/"op" field,
 * checks the request signature and writes the JSON answer.
 */
package com.zennolio.standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Dispatcher implements HttpHandler {

    /** The SDK's domain and its backup domain (BaseService). */
    private static final Set<String> DOMAINS = new HashSet<>(Arrays.asList("service.example", "backup.example"));

    /** face. paths whose action is chosen by the "do" field (account, pay, data). */
    private static final Set<String> ACTION_PATHS = new HashSet<>(Arrays.asList(
            "/mpsw/index.php", "/mpsw/pm.php", "/mpsw/datas.php"));

    /** face. paths that only record what they are sent. */
    private static final Set<String> FACE_LOG_PATHS = new HashSet<>(Arrays.asList(
            "/mpsw/sdkErrorLog.php", "/mpsw/log.php", "/mpsw/tou_tiao_activation.php", "/mpsw/payCloseLog.php"));

    private static final Set<String> BDLOGS_PATHS = new HashSet<>(Arrays.asList(
            "/sdk/heart", "/sdk/event_trace", "/sdk/up_log"));

    /** path → how many requests the report and log endpoints recorded */
    private static final Map<String, Integer> recorded = new ConcurrentHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.toLowerCase();
            if (host.indexOf(':') >= 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(readBody(exchange.getRequestBody()), params);

            String action = params.containsKey("do") ? "do=" + params.get("do")
                    : params.containsKey("op") ? "op=" + params.get("op") : "";
            System.out.println("[stand-in] " + exchange.getRequestMethod() + " " + host + path + " " + action);

            if ("pv.sohu.com".equals(host)) {
                if ("/cityjson".equals(path)) {
                    String ip = exchange.getRemoteAddress().getAddress().getHostAddress();
                    send(exchange, 200, "application/javascript; charset=utf-8",
                            "var returnCitySN = {\"cip\": \"" + ip + "\", \"cid\": \"00\", \"cname\": \"\"};");
                } else {
                    notFound(exchange);
                }
                return;
            }
            if (QiyuHandler.HOSTS.contains(host)) {
                JsonObject qiyu = QiyuHandler.answer(path, params);
                if (qiyu == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, "application/json; charset=utf-8", qiyu.toString());
                }
                return;
            }

            int dot = host.indexOf('.');
            if (dot < 0 || !DOMAINS.contains(host.substring(dot + 1))) {
                notFound(exchange);
                return;
            }
            String prefix = host.substring(0, dot);
            JsonObject answer;
            switch (prefix) {
                case "face":
                    if ("/mpsw/lyZt.php".equals(path)) {
                        answer = signed(params, true) ? AccountHandler.loginPayType(params) : badSign();
                    } else if ("/mpsw/order.php".equals(path)) {
                        answer = signed(params, false) ? AccountHandler.order(params) : badSign();
                    } else if (PayHandler.serves(path, params)) {
                        answer = signed(params, false) ? PayHandler.handle(path, params) : badSign();
                    } else if (ACTION_PATHS.contains(path) && UcenterHandler.ACTIONS.contains(params.get("do"))) {
                        answer = signed(params, false) ? UcenterHandler.handle(params) : badSign();
                    } else if (ACTION_PATHS.contains(path) && ServiceHandler.ACTIONS.contains(params.get("do"))) {
                        answer = signed(params, false) ? ServiceHandler.handle(params) : badSign();
                    } else if (ACTION_PATHS.contains(path)) {
                        answer = signed(params, false) ? AccountHandler.handle(params) : badSign();
                    } else if (FACE_LOG_PATHS.contains(path)) {
                        answer = signed(params, false) ? logged(path, params) : badSign();
                    } else if ("/api/index.php".equals(path) && "Pop".equals(params.get("c"))
                            && "getPopEventData".equals(params.get("a"))) {
                        // 没有进行中的活动
                        JsonObject data = new JsonObject();
                        data.addProperty("status", false);
                        data.addProperty("imageUrl", "");
                        data.addProperty("url", "");
                        answer = ok();
                        answer.add("data", data);
                    } else if ("/api/index.php".equals(path) && "touTiao".equals(params.get("c"))
                            && "collect".equals(params.get("a"))) {
                        answer = logged(path, params);
                    } else {
                        answer = null;
                    }
                    break;
                case "poster":
                    if ("/face/andUserInfo.php".equals(path)) {
                        answer = signed(params, false) ? AccountHandler.roleData(params) : badSign();
                    } else if ("/face/tj.php".equals(path)) {
                        answer = signed(params, false) ? logged(path, params) : badSign();
                    } else {
                        answer = null;
                    }
                    break;
                case "bdlogs":
                    // 日志服务: a signature is checked only when one is sent
                    answer = BDLOGS_PATHS.contains(path)
                            ? (!params.containsKey("sign") || signed(params, false) ? logged(path, params) : badSign())
                            : null;
                    break;
                case "adnotify":
                    answer = "/mvc/web/index.php".equals(path) && params.containsKey("r")
                            ? (!params.containsKey("sign") || signed(params, false) ? logged(path, params) : badSign())
                            : null;
                    break;
                default:
                    // image.: the pages and pictures are not served
                    answer = null;
                    break;
            }
            answer = RedPacketHandler.answer(prefix, path, params, answer);
            if (answer == null) {
                notFound(exchange);
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString());
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=utf-8", "server error");
        }
    }

    /**
     * sign = md5(appkey + time); for lyZt.php (login / pay platform) md5(appid + time + mtype).
     * The appid sent must be this game's.
     */
    private static boolean signed(Map<String, String> params, boolean loginPayType) {
        String time = params.get("time");
        String sign = params.get("sign");
        if (time == null || sign == null || !StandInServer.appId.equals(params.get("appid"))) {
            return false;
        }
        String expected = loginPayType
                ? md5(StandInServer.appId + time + params.get("mtype"))
                : md5(StandInServer.appKey + time);
        return expected.equals(sign);
    }

    private static JsonObject badSign() {
        return AccountHandler.fail(0, "签名错误");
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("msg", "ok");
        return o;
    }

    /** Report and log endpoints: the server only records what arrives. */
    private static JsonObject logged(String path, Map<String, String> params) {
        String what = params.containsKey("msg") ? " msg=" + params.get("msg")
                : params.containsKey("events") ? " events=" + params.get("events")
                : params.containsKey("r") ? " r=" + params.get("r") : "";
        System.out.println("[stand-in]   recorded " + path + what);
        recorded.merge(path, 1, Integer::sum);
        return ok();
    }

    static int recorded(String path) {
        return recorded.getOrDefault(path, 0);
    }

    static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** k=v&k=v, decoded as a PHP server decodes a form (a later key wins). */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // Keys are stored exactly as decoded, so a key like "a.b" or "a b" stays as it is and
            // "a[]" is one plain key whose last value wins; PHP instead turns dots and spaces in a
            // key into underscores and builds an array from bracketed keys.
            into.put(decode(key), decode(value));
        }
    }

    /** '+' is a space and %XX a byte; a '%' without two hex digits stays as it is. */
    private static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            if (b == '+') {
                out.write(' ');
            } else if (b == '%' && i + 2 < bytes.length && hex(bytes[i + 1]) >= 0 && hex(bytes[i + 2]) >= 0) {
                out.write(hex(bytes[i + 1]) * 16 + hex(bytes[i + 2]));
                i += 2;
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain; charset=utf-8", "not found");
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

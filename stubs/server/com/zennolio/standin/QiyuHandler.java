/*
 * Stand-in for the Qiyu SDK's servers (the sdk-* and sms hosts in com.quatetra): game init,
 * orders, role data, accounts with their tokens and SMS codes, the user centre, notices, single
 * sign-on and the agreement texts, kept in memory. Requests are checked as the SDK signs them
 * (SdkUtils.signParams, md5Sign) against the game's settings in assets/qy2_config.json. Orders
 * stay unpaid unless a test sets them paid.
 */
package com.zennolio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class QiyuHandler {

    /** The Qiyu hosts; each serves the paths below (the SDK names some servers by several hosts). */
    static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "sdk-game-android.api.example", "sdk-game-android.example", "sdk-game-android.qiyuyouxi.com",
            "sdk-pay-android.api.example", "sdk-pay-android.qiyuyouxi.com",
            "sdk-user-android.example", "sdk-user-android.gamesdk.example", "sdk-user.example",
            "sms.example"));

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final long TOKEN_LIFETIME_MS = 7 * 24 * 60 * 60 * 1000L;
    private static final Set<String> SMS_TYPES = new HashSet<>(Arrays.asList(
            "sdk_quickLogin", "app_bindPhone", "sdk_forgetPassword"));

    private static class Account {
        int userMiniId;
        String username;
        String password;
        String phone;
        // 实名年龄，"0" 为未实名
        String age = "0";
        // 单点登录：只有最新的 token 有效
        String token;
    }

    private static class SentCode {
        String code;
        long expires;
    }

    private static final SecureRandom random = new SecureRandom();
    private static final List<Account> accounts = new ArrayList<>();
    /** channel symbol + ":" + open id → account */
    private static final Map<String, Account> channelAccounts = new HashMap<>();
    /** token → expiry time */
    private static final Map<String, Long> tokens = new HashMap<>();
    /** sms type + ":" + phone → the code sent */
    private static final Map<String, SentCode> codes = new HashMap<>();
    private static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private static final Map<Integer, Map<String, String>> roles = new HashMap<>();
    private static final List<String> notices = new ArrayList<>();
    private static int nextUserMiniId = 10000001;
    private static int nextOrder = 1;
    private static String lastOrderId;
    private static long waitMillis = 60000;
    private static int latestVersionCode;
    private static String agreementRefusal;
    private static JsonObject latestVersion;
    private static String appId;
    private static String appKey;
    private static String serverKey;

    // ---- for tests ----

    /** Adds an account as if registered earlier; returns its user_id_mini. */
    public static synchronized int addAccount(String username, String password, String phone, int age) {
        Account a = newAccount();
        a.username = username;
        a.password = password;
        a.phone = phone;
        a.age = String.valueOf(age);
        return a.userMiniId;
    }

    /** Logs the account in as an earlier run on this device did; returns its new token. */
    public static synchronized String logIn(int userMiniId) {
        for (Account a : accounts) {
            if (a.userMiniId == userMiniId) {
                loggedIn(a);
                return a.token;
            }
        }
        return null;
    }

    /** Makes the token expire now. */
    public static synchronized void expireToken(String token) {
        if (tokens.containsKey(token)) {
            tokens.put(token, System.currentTimeMillis() - 1);
        }
    }

    /** A notice every account gets, unread (reading happens on the user-centre page). */
    public static synchronized void addNotice(String title) {
        notices.add(title);
    }

    /** The single sign-on check interval game/init answers (waitMillis). */
    public static synchronized void setWaitMillis(long millis) {
        waitMillis = millis;
    }

    /** A newer version of the game: game/init offers it (versionInfo) to SDKs sending a lower sdk_version_code. */
    public static synchronized void setLatestVersion(int versionCode, String versionName, String description, String size,
                                                     String url, boolean forced) {
        JsonObject v = new JsonObject();
        v.addProperty("versionName", versionName);
        v.addProperty("description", description);
        v.addProperty("size", size);
        v.addProperty("url", url);
        v.addProperty("forcedUpdate", forced);
        latestVersionCode = versionCode;
        latestVersion = v;
    }

    /** The agreement texts are refused with code 500 and this message while it is not null. */
    public static synchronized void setAgreementRefusal(String msg) {
        agreementRefusal = msg;
    }

    /** The fields of the last order created (order_id, order_number, status, the request's fields), or null. */
    public static synchronized Map<String, String> lastOrder() {
        return lastOrderId == null ? null : new LinkedHashMap<>(orders.get(lastOrderId));
    }

    /** Marks an order paid (the pay page is not served). */
    public static synchronized void setPaid(String orderId) {
        orders.get(orderId).put("status", "paid");
    }

    /** The phone bound to this account, or null. */
    public static synchronized String phoneOf(int userMiniId) {
        for (Account a : accounts) {
            if (a.userMiniId == userMiniId) {
                return a.phone;
            }
        }
        return null;
    }

    /** The fields of the last role data (roleSubmit) of this user, or null. */
    public static synchronized Map<String, String> lastRole(int userMiniId) {
        return roles.get(userMiniId);
    }

    // ---- requests ----

    /** The answer to a request on a Qiyu host, or null for an unknown path. */
    static synchronized JsonObject answer(String path, Map<String, String> p) {
        loadConfig();
        String refused = checkSigned(p);
        if (refused != null) {
            return fail(403, refused);
        }
        switch (path) {
            case "/v1/game/game/init":
                return init(p);
            case "/v1/order/game_recharge_info/gameInit":
                return order(p, true);
            case "/v1/order/game_recharge_info/gameCreateOrder":
                return order(p, false);
            case "/v1/game/game_user_role/roleSubmit":
                return roleSubmit(p);
            case "/sms/phone_send_info/sendSms":
                return sendSms(p);
            case "/v1/user/user/sdkUsernameRegister":
                return register(p);
            case "/v1/user/user/sdkAccountLogin":
                return accountLogin(p);
            case "/v1/user/user/sdkQuickLogin":
                return quickLogin(p);
            case "/v1/user/user/sdkAutoLogin":
                return autoLogin(p);
            case "/v1/user/user/sdkChannelLogin":
                return channelLogin(p);
            case "/v1/user/user/sdkForgetPassword":
                return forgetPassword(p);
            case "/v1/user/user/sdkBindPhone":
                return bindPhone(p);
            case "/v1/user/user/sdkUserCenter":
                return userCenter(p);
            case "/v1/user/user/singleSignOn":
                return sessionAccount(p) == null ? fail(401, tokenRefusal(p)) : ok("ok");
            case "/v1/game/game_notice/gameNoticeList":
                return noticeList(p);
            case "/v1/user/user/agreement":
                return agreement(p);
            default:
                return null;
        }
    }

    private static void loadConfig() {
        if (appId != null) {
            return;
        }
        String path = System.getProperty("standin.qiyu.config", "src/main/assets/qy2_config.json");
        try (Reader in = new FileReader(path, StandardCharsets.UTF_8)) {
            JsonObject config = JsonParser.parseReader(in).getAsJsonObject();
            appKey = config.get("app_key").getAsString();
            serverKey = config.get("server_key").getAsString();
            appId = config.get("app_id").getAsString();
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Qiyu settings not readable: " + path, e);
        }
    }

    /**
     * signParams: ext_info names this game, request_time is set, and sign is the RSA encryption
     * (512-bit key, PKCS#1, 53-byte blocks) of the url-encoded "k=v&…" of the other fields in key
     * order. Without the private key the blocks can't be opened, so their count is checked.
     */
    private static String checkSigned(Map<String, String> p) {
        String appIdSent;
        try {
            appIdSent = JsonParser.parseString(p.get("ext_info")).getAsJsonObject().get("app_id").getAsString();
        } catch (RuntimeException e) {
            return "参数错误：ext_info";
        }
        if (!appId.equals(appIdSent)) {
            return "应用不存在";
        }
        if (p.get("request_time") == null || !p.get("request_time").matches("\\d+")) {
            return "参数错误：request_time";
        }
        TreeMap<String, String> signed = new TreeMap<>(p);
        signed.remove("sign");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
        }
        int plainLength;
        byte[] sign;
        try {
            plainLength = URLEncoder.encode(sb.toString(), "UTF-8").getBytes(StandardCharsets.UTF_8).length;
            sign = Base64.getMimeDecoder().decode(p.get("sign") == null ? "" : p.get("sign"));
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return "签名错误";
        }
        if (sign.length == 0 || sign.length != 64 * ((plainLength + 52) / 53)) {
            return "签名错误";
        }
        return null;
    }

    /** qyhj_sign = md5(the values in key order + server_key), over the fields sent before signParams. */
    private static boolean qyhjSigned(Map<String, String> p) {
        TreeMap<String, String> fields = new TreeMap<>(p);
        for (String k : new String[]{"qyhj_sign", "sign", "ext_info", "request_time"}) {
            fields.remove(k);
        }
        StringBuilder sb = new StringBuilder();
        for (String v : fields.values()) {
            sb.append(v);
        }
        return Dispatcher.md5(sb.append(serverKey).toString()).equalsIgnoreCase(String.valueOf(p.get("qyhj_sign")));
    }

    // game/init: the game's settings; channel login/pay for a channel build (sdk_platform not qyhj)
    private static JsonObject init(Map<String, String> p) {
        if (!appId.equals(p.get("app_id")) || !appKey.equals(p.get("app_key"))) {
            return fail(400, "app_id 或 app_key 错误");
        }
        boolean channel = !"qyhj".equals(extInfo(p, "sdk_platform"));
        JsonObject data = new JsonObject();
        data.addProperty("channelLoginMode", channel);
        data.addProperty("channelPayMode", channel);
        data.addProperty("waitMillis", waitMillis);
        // 没有新版本时不下发 versionInfo
        String sent = extInfo(p, "sdk_version_code");
        if (latestVersion != null && sent != null && latestVersionCode > Integer.parseInt(sent)) {
            data.add("versionInfo", latestVersion);
        }
        return ok("ok", data);
    }

    // gameInit (channel pay: pay_mode 2) / gameCreateOrder (own pay page): a new order, unpaid
    private static JsonObject order(Map<String, String> p, boolean channelPay) {
        Account a = sessionAccount(p);
        if (a == null) {
            return fail(401, tokenRefusal(p));
        }
        if (!appId.equals(p.get("app_id")) || !qyhjSigned(p)) {
            return fail(403, "签名错误");
        }
        String money = p.get("order_money");
        if (money == null || !money.matches("[1-9]\\d*")) {
            return fail(400, "订单金额错误");
        }
        String orderId = String.format("QY%08d", nextOrder++);
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("order_id", orderId);
        order.put("order_number", String.valueOf(System.currentTimeMillis()) + String.format("%06d", random.nextInt(1000000)));
        order.put("status", "unpaid");
        orders.put(orderId, order);
        lastOrderId = orderId;
        System.out.println("[stand-in]   Qiyu order " + orderId + " " + money + " fen, " + p.get("cp_goods_name") + ", unpaid");
        JsonObject data = new JsonObject();
        data.addProperty("orderId", orderId);
        data.addProperty("orderNumber", order.get("order_number"));
        if (channelPay) {
            data.addProperty("payMode", 2);
        } else {
            data.addProperty("gs", false);
        }
        return ok("下单成功", data);
    }

    private static JsonObject roleSubmit(Map<String, String> p) {
        Account a = sessionAccount(p);
        if (a == null) {
            return fail(401, tokenRefusal(p));
        }
        if (!appId.equals(p.get("app_id")) || !qyhjSigned(p)) {
            return fail(403, "签名错误");
        }
        roles.put(a.userMiniId, new LinkedHashMap<>(p));
        System.out.println("[stand-in]   Qiyu role of " + a.userMiniId + ": server=" + p.get("cp_server_id")
                + " role=" + p.get("cp_role_id") + "/" + p.get("cp_role_name") + " level=" + p.get("cp_role_level"));
        return ok("ok");
    }

    private static JsonObject sendSms(Map<String, String> p) {
        String type = p.get("type");
        String phone = p.get("phone") == null ? "" : p.get("phone");
        if (!SMS_TYPES.contains(type)) {
            return fail(400, "短信类型错误");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "请输入正确的手机号");
        }
        if ("sdk_forgetPassword".equals(type) && byPhone(phone) == null) {
            return fail(400, "该手机号未绑定账号");
        }
        if ("app_bindPhone".equals(type) && byPhone(phone) != null) {
            return fail(400, "该手机号已绑定其他账号");
        }
        SentCode c = new SentCode();
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        codes.put(type + ":" + phone, c);
        synchronized (AccountHandler.class) {
            AccountHandler.lastCodes.put(phone, c.code);
        }
        System.out.println("[stand-in] SMS code for " + phone + " (" + type + "): " + c.code);
        return ok("发送成功");
    }

    /** null when the code is the one last sent to the phone for this use and still valid (it is used up), else the refusal */
    private static String useCode(String type, String phone, String code) {
        SentCode sent = codes.get(type + ":" + phone);
        if (sent == null) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() > sent.expires) {
            return "验证码已过期，请重新获取";
        }
        if (!sent.code.equals(code)) {
            return "验证码错误";
        }
        codes.remove(type + ":" + phone);
        return null;
    }

    // the client's rules: name 6-16 with a letter and a digit, password 6-16, confirmed
    private static JsonObject register(Map<String, String> p) {
        String username = p.get("username") == null ? "" : p.get("username");
        String password = p.get("password") == null ? "" : p.get("password");
        if (!username.matches("[A-Za-z0-9_]{6,16}") || !username.matches(".*[0-9].*") || !username.matches(".*[A-Za-z].*")) {
            return fail(400, "用户名须为6-16位，包含字母和数字");
        }
        String refused = checkNewPassword(p);
        if (refused != null) {
            return fail(400, refused);
        }
        if (byUsername(username) != null) {
            return fail(400, "用户名已被注册");
        }
        Account a = newAccount();
        a.username = username;
        a.password = password;
        return ok("注册成功");
    }

    // username: the account name or its bound phone
    private static JsonObject accountLogin(Map<String, String> p) {
        String name = p.get("username") == null ? "" : p.get("username");
        Account a = byUsername(name);
        if (a == null) {
            a = byPhone(name);
        }
        if (a == null) {
            return fail(400, "账号不存在");
        }
        if (a.password == null || !a.password.equals(p.get("password"))) {
            return fail(400, "密码错误");
        }
        return loggedIn(a);
    }

    // phone + code: logs in the phone's account, or opens one for a new phone
    private static JsonObject quickLogin(Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone");
        String refused = useCode("sdk_quickLogin", phone, p.get("code"));
        if (refused != null) {
            return fail(400, refused);
        }
        Account a = byPhone(phone);
        if (a == null) {
            a = newAccount();
            a.phone = phone;
        }
        return loggedIn(a);
    }

    private static JsonObject autoLogin(Map<String, String> p) {
        Account a = tokenAccount(p.get("token"));
        if (a == null) {
            return fail(401, tokenRefusal(p));
        }
        return ok("登录成功", user(a));
    }

    // an external channel's user (platform_open_id) on this game's channel build
    private static JsonObject channelLogin(Map<String, String> p) {
        String openId = p.get("platform_open_id");
        if (openId == null || openId.isEmpty()) {
            return fail(400, "参数错误：platform_open_id");
        }
        String key = extInfo(p, "sdk_platform") + ":" + openId;
        Account a = channelAccounts.get(key);
        if (a == null) {
            a = newAccount();
            channelAccounts.put(key, a);
        }
        return loggedIn(a);
    }

    // a new password for the phone's account; its session ends
    private static JsonObject forgetPassword(Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone");
        Account a = byPhone(phone);
        if (a == null) {
            return fail(400, "该手机号未绑定账号");
        }
        String refused = checkNewPassword(p);
        if (refused == null) {
            refused = useCode("sdk_forgetPassword", phone, p.get("code"));
        }
        if (refused != null) {
            return fail(400, refused);
        }
        a.password = p.get("password");
        a.token = null;
        return ok("密码修改成功");
    }

    private static JsonObject bindPhone(Map<String, String> p) {
        Account a = sessionAccount(p);
        if (a == null) {
            return fail(401, tokenRefusal(p));
        }
        String phone = p.get("phone") == null ? "" : p.get("phone");
        if (a.phone != null) {
            return fail(400, "账号已绑定手机");
        }
        if (byPhone(phone) != null) {
            return fail(400, "该手机号已绑定其他账号");
        }
        String refused = useCode("app_bindPhone", phone, p.get("code"));
        if (refused != null) {
            return fail(400, refused);
        }
        a.phone = phone;
        return ok("绑定成功");
    }

    private static JsonObject userCenter(Map<String, String> p) {
        Account a = sessionAccount(p);
        if (a == null) {
            return fail(401, tokenRefusal(p));
        }
        JsonObject data = new JsonObject();
        data.addProperty("phone", a.phone == null ? "" : a.phone);
        data.addProperty("age", a.age);
        data.addProperty("setPassword", a.password != null);
        return ok("ok", data);
    }

    private static JsonObject noticeList(Map<String, String> p) {
        if (sessionAccount(p) == null) {
            return fail(401, tokenRefusal(p));
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < notices.size(); i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", i + 1);
            n.addProperty("title", notices.get(i));
            n.addProperty("read", false);
            list.add(n);
        }
        JsonObject o = ok("ok");
        o.add("data", list);
        return o;
    }

    private static JsonObject agreement(Map<String, String> p) {
        if (agreementRefusal != null) {
            return fail(500, agreementRefusal);
        }
        String type = p.get("type");
        JsonObject data = new JsonObject();
        if ("service".equals(type)) {
            data.addProperty("datevalue", "<h3>用户协议</h3><p>欢迎使用本游戏服务。</p>" + clauses("用户服务"));
        } else if ("privacy".equals(type)) {
            data.addProperty("datevalue", "<h3>隐私政策</h3><p>我们仅在提供服务所需的范围内收集您的信息。</p>" + clauses("个人信息"));
        } else {
            return fail(400, "参数错误：type");
        }
        return ok("ok", data);
    }

    /** Numbered clauses: the texts are longer than the consent screen, as real ones are. */
    private static String clauses(String subject) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 12; i++) {
            sb.append("<p>第").append(i).append("条 关于").append(subject).append("的约定，请您仔细阅读。</p>");
        }
        return sb.toString();
    }

    // ---- accounts and tokens ----

    private static Account newAccount() {
        Account a = new Account();
        a.userMiniId = nextUserMiniId++;
        accounts.add(a);
        return a;
    }

    private static Account byUsername(String username) {
        for (Account a : accounts) {
            if (username.equals(a.username)) {
                return a;
            }
        }
        return null;
    }

    private static Account byPhone(String phone) {
        for (Account a : accounts) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    private static String checkNewPassword(Map<String, String> p) {
        String password = p.get("password") == null ? "" : p.get("password");
        if (password.length() < 6 || password.length() > 16) {
            return "密码须为6-16位";
        }
        if (!password.equals(p.get("confirm_password"))) {
            return "两次输入的密码不一致";
        }
        return null;
    }

    /** A new token for the account; its earlier token stops working (single sign-on). */
    private static JsonObject loggedIn(Account a) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b & 0xff));
        }
        a.token = token.toString();
        tokens.put(a.token, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
        return ok("登录成功", user(a));
    }

    private static JsonObject user(Account a) {
        JsonObject u = new JsonObject();
        u.addProperty("userMiniId", a.userMiniId);
        u.addProperty("token", a.token);
        return u;
    }

    /** The account whose current, unexpired token this is. */
    private static Account tokenAccount(String token) {
        Long expires = tokens.get(token);
        if (token == null || expires == null || System.currentTimeMillis() > expires) {
            return null;
        }
        for (Account a : accounts) {
            if (token.equals(a.token)) {
                return a;
            }
        }
        return null;
    }

    /** The account of user_id_mini + token. */
    private static Account sessionAccount(Map<String, String> p) {
        Account a = tokenAccount(p.get("token"));
        return a != null && String.valueOf(a.userMiniId).equals(p.get("user_id_mini")) ? a : null;
    }

    /** Whether the token is the user's current one (the XX server's check of a Qiyu channel login). */
    static synchronized boolean validToken(String userMiniId, String token) {
        Map<String, String> p = new HashMap<>();
        p.put("user_id_mini", userMiniId);
        p.put("token", token);
        return sessionAccount(p) != null;
    }

    private static String tokenRefusal(Map<String, String> p) {
        Long expires = tokens.get(p.get("token"));
        if (expires == null || tokenAccount(p.get("token")) != null) {
            // 未知的 token，或 token 与 user_id_mini 不符
            return "登录信息无效，请重新登录";
        }
        if (System.currentTimeMillis() > expires) {
            return "登录已过期，请重新登录";
        }
        return "账号已在其他设备登录，请重新登录";
    }

    private static String extInfo(Map<String, String> p, String key) {
        JsonObject ext = JsonParser.parseString(p.get("ext_info")).getAsJsonObject();
        return ext.has(key) ? ext.get(key).getAsString() : null;
    }

    private static JsonObject ok(String msg) {
        return fail(200, msg);
    }

    private static JsonObject ok(String msg, JsonObject data) {
        JsonObject o = ok(msg);
        o.add("data", data);
        return o;
    }

    /** Result {code, msg}: code 200 is success. */
    private static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }
}

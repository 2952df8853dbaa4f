/*
 * Stand-in for the SDK's servers: the account side (config, accounts, sessions, phone codes,
 * quick register, login exchange, login/pay platform, role data, orders), kept in memory.
 */
package com.zennolio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class AccountHandler {

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final String AGREEMENT_URL = "https://image.service.example/html/user_agreement.html";
    private static final String PRIVACY_URL = "https://image.service.example/html/privacy.html";
    private static final String OFFICIAL_URL = "https://www.service.example/";

    static class Account {
        int uid;
        String uname;
        String pwd;
        String phone;
        // 快速注册的游客账号，升级（account_up）前为 true
        boolean guest;
        // 实名信息（setFcm 写入），注销账号时核对
        String trueName;
        String idCard;
        final Set<String> devices = new HashSet<>();
    }

    private static class PhoneCode {
        String phone;
        String code;
        long expires;
    }

    private static final SecureRandom random = new SecureRandom();
    static final Map<String, Account> accounts = new LinkedHashMap<>();
    /** session id / token → account name */
    static final Map<String, String> sessions = new HashMap<>();
    /** code session id → the code sent */
    private static final Map<String, PhoneCode> phoneCodes = new HashMap<>();
    static final Map<String, String> lastCodes = new HashMap<>();
    private static final Map<String, Map<String, String>> roles = new HashMap<>();
    /** order id → the order's fields */
    static final Map<String, Map<String, String>> orders = new LinkedHashMap<>();
    private static int nextUid = 100001;
    // the game's settings, as its operator sets them: forced phone binding, the notice popup's
    // url (none while null), and use_heart (1 turns the SDK's session heartbeat off)
    static boolean forcePhoneBinding;
    static String noticeUrl;
    static int useHeart = 1;
    static String agreementText = "欢迎来到游戏！请您阅读《用户协议》和《隐私政策》，了解我们如何收集、使用您的信息。点击同意即表示您已阅读并同意以上协议。";

    static synchronized JsonObject handle(Map<String, String> p) {
        String action = p.get("do");
        if (action == null) {
            return fail(0, "未知操作");
        }
        switch (action) {
            case "update":
                return config();
            case "login":
                return login(p);
            case "get_login_phone_code":
                return sendPhoneCode(p);
            case "check_login_phone_code":
                return phoneLogin(p);
            case "get_reg_user":
                return proposeAccount();
            case "reg":
                return register(p);
            case "getuuid":
                return deviceAccounts(p);
            case "extLogin":
                return extLogin(p);
            case "loginInitConfig":
                return loginConfig(p);
            case "news":
                return news();
            case "getLoginStatus":
                return loginStatus(p);
            case "logout":
                return logout(p);
            default:
                return fail(0, "未知操作");
        }
    }

    static JsonObject fail(int ret, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", 1);
        o.addProperty("msg", msg);
        return o;
    }

    /** An unknown or ended session: error -7 makes the SDK log in again. */
    static JsonObject noSession() {
        JsonObject o = fail(0, "登录已失效，请重新登录");
        o.addProperty("error", -7);
        return o;
    }

    static Account sessionAccount(Map<String, String> p) {
        String uname = sessions.get(p.get("phpsessid"));
        return uname == null ? null : accounts.get(uname);
    }

    private static String newId() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    private static String randomText(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }

    private static Account createAccount(String uname, String pwd) {
        Account a = new Account();
        a.uid = nextUid++;
        a.uname = uname;
        a.pwd = pwd;
        accounts.put(uname, a);
        return a;
    }

    private static String newSession(Account a, Map<String, String> p) {
        String id = newId();
        sessions.put(id, a.uname);
        if (p.get("uuid") != null && !p.get("uuid").isEmpty()) {
            a.devices.add(p.get("uuid"));
        }
        return id;
    }

    /** The LoginReturn of a successful login. */
    private static JsonObject loginReturn(Account a, String sessionid) {
        JsonObject o = ok("登录成功");
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("uname", a.uname);
        o.addProperty("sessionid", sessionid);
        o.addProperty("next_step", "");
        o.addProperty("is_sm_pop", 0);
        o.addProperty("sm_message", "");
        JsonObject sm = new JsonObject();
        sm.addProperty("login", 0);
        o.add("sm_s", sm);
        o.addProperty("bps", bps(a));
        o.addProperty("bindPhone", a.phone == null ? "0" : "1");
        o.addProperty("mobile", a.phone == null ? "" : a.phone);
        o.addProperty("is_account_up", a.guest ? 0 : 1);
        o.addProperty("nickName", a.uname);
        o.addProperty("headimgurl", "");
        o.addProperty("gender", "0");
        o.addProperty("adult", ServiceHandler.adult(a));
        o.addProperty("fcm", a.idCard == null ? "0" : "1");
        ServiceHandler.loginNotice(a, o);
        return o;
    }

    /** bps 1 asks the player to bind a phone: the game forces it and the account has none. */
    static int bps(Account a) {
        return forcePhoneBinding && a.phone == null ? 1 : 0;
    }

    // do=update
    private static JsonObject config() {
        JsonObject o = ok("ok");
        o.addProperty("gamenotice", 1);
        JsonObject dict = new JsonObject();
        dict.addProperty("gametitle", "用户协议及隐私政策");
        dict.addProperty("gametext", agreementText);
        dict.addProperty("gametextment", "《用户协议》");
        dict.addProperty("gameage", AGREEMENT_URL);
        dict.addProperty("gamepriv", PRIVACY_URL);
        dict.addProperty("gametextpriv", "《隐私政策》");
        o.add("gamedict", dict);
        JsonArray domains = new JsonArray();
        domains.add("service.example");
        domains.add("backup.example");
        o.add("domain_list", domains);
        o.addProperty("domain_status", 1);
        o.addProperty("mixed_sdk_url", "");
        o.addProperty("agreement_checked", 1);
        o.addProperty("agreement_url", AGREEMENT_URL);
        o.addProperty("use_heart", useHeart);
        o.addProperty("heart_time", 60);
        return o;
    }

    // do=login: type 1 sends the password, type 2 its md5
    private static JsonObject login(Map<String, String> p) {
        String uname = p.get("uname");
        String pwd = p.get("pwd");
        if (uname == null || uname.isEmpty() || pwd == null || pwd.isEmpty()) {
            return fail(0, "请输入账号和密码");
        }
        Account a = accounts.get(uname);
        if (a == null) {
            return fail(0, "账号不存在");
        }
        boolean match = "2".equals(p.get("type")) ? Dispatcher.md5(a.pwd).equalsIgnoreCase(pwd) : a.pwd.equals(pwd);
        if (!match) {
            return fail(0, "密码错误");
        }
        return loginReturn(a, newSession(a, p));
    }

    // do=get_login_phone_code
    private static JsonObject sendPhoneCode(Map<String, String> p) {
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return fail(0, "请输入正确的手机号");
        }
        PhoneCode c = new PhoneCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        String sessionid = newId();
        phoneCodes.put(sessionid, c);
        lastCodes.put(phone, c.code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + c.code);
        JsonObject o = ok("发送成功");
        o.addProperty("sessionid", sessionid);
        return o;
    }

    // do=check_login_phone_code: a phone without an account gets one
    private static JsonObject phoneLogin(Map<String, String> p) {
        PhoneCode c = phoneCodes.get(p.get("phpsessid"));
        if (c == null) {
            return fail(0, "请先获取验证码");
        }
        if (System.currentTimeMillis() > c.expires) {
            phoneCodes.remove(p.get("phpsessid"));
            return fail(0, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(p.get("code") == null ? "" : p.get("code").trim())) {
            return fail(0, "验证码错误");
        }
        phoneCodes.remove(p.get("phpsessid"));
        Account a = null;
        for (Account each : accounts.values()) {
            if (c.phone.equals(each.phone)) {
                a = each;
                break;
            }
        }
        if (a == null) {
            String uname = accounts.containsKey(c.phone) ? freshName() : c.phone;
            a = createAccount(uname, randomText("abcdefghijkmnpqrstuvwxyz23456789", 8));
            a.phone = c.phone;
        }
        JsonObject o = loginReturn(a, newSession(a, p));
        o.addProperty("p", Dispatcher.md5(a.pwd));
        return o;
    }

    private static String freshName() {
        String uname;
        do {
            uname = "xx" + randomText("0123456789", 7);
        } while (accounts.containsKey(uname));
        return uname;
    }

    // do=get_reg_user
    private static JsonObject proposeAccount() {
        JsonObject o = ok("ok");
        o.addProperty("uname", freshName());
        o.addProperty("pwd", randomText("abcdefghijkmnpqrstuvwxyz23456789", 8));
        return o;
    }

    // do=reg
    private static JsonObject register(Map<String, String> p) {
        String uname = p.get("uname") == null ? "" : p.get("uname");
        String pwd = p.get("pwd") == null ? "" : p.get("pwd");
        if (!uname.matches("[A-Za-z0-9_]{6,20}")) {
            return fail(0, "账号须为6-20位字母、数字或下划线");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            return fail(0, "密码须为6-20位");
        }
        if (accounts.containsKey(uname)) {
            return fail(-100, "账号已被注册");
        }
        Account a = createAccount(uname, pwd);
        a.guest = true;
        JsonObject o = ok("注册成功");
        o.addProperty("uid", String.valueOf(a.uid));
        o.addProperty("uname", a.uname);
        o.addProperty("sessionid", newSession(a, p));
        return o;
    }

    // do=getuuid: the accounts used on this device
    private static JsonObject deviceAccounts(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (Account a : accounts.values()) {
            if (p.get("uuid") != null && a.devices.contains(p.get("uuid"))) {
                JsonObject info = new JsonObject();
                info.addProperty("u", a.uname);
                info.addProperty("p", Dispatcher.md5(a.pwd));
                info.addProperty("s", true);
                info.addProperty("is_yyb", 0);
                data.add(info);
            }
        }
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    // do=extLogin: exchanges the login (extension {openid, sessionid, …}) for the game's token
    private static JsonObject extLogin(Map<String, String> p) {
        if (p.get("extension") != null && p.get("extension").contains("\"accessToken\"")) {
            return channelExtLogin(p);
        }
        String openid;
        String sessionid;
        try {
            JsonObject extension = JsonParser.parseString(p.get("extension")).getAsJsonObject();
            openid = extension.get("openid").getAsString();
            sessionid = extension.get("sessionid").getAsString();
        } catch (RuntimeException e) {
            return fail(0, "登录参数错误");
        }
        if (!openid.equals(sessions.get(sessionid))) {
            return noSession();
        }
        Account a = accounts.get(openid);
        JsonObject o = ok("登录成功");
        o.addProperty("userID", String.valueOf(a.uid));
        o.addProperty("thirdUserID", String.valueOf(a.uid));
        o.addProperty("username", a.uname);
        o.addProperty("thirdUsername", a.uname);
        o.addProperty("token", newSession(a, p));
        o.addProperty("extension", p.get("extension"));
        o.addProperty("bindPhone", a.phone == null ? 0 : 1);
        o.addProperty("adult", ServiceHandler.adult(a));
        return o;
    }

    // do=extLogin of a channel login (mtype = channel id, extension {userId, accessToken, …}): the
    // Qiyu token is checked with the Qiyu server; the channel user gets an account of its own here
    private static JsonObject channelExtLogin(Map<String, String> p) {
        String userId;
        String accessToken;
        try {
            JsonObject extension = JsonParser.parseString(p.get("extension")).getAsJsonObject();
            userId = extension.get("userId").getAsString();
            accessToken = extension.get("accessToken").getAsString();
        } catch (RuntimeException e) {
            return fail(0, "登录参数错误");
        }
        if (!QiyuHandler.validToken(userId, accessToken)) {
            return fail(0, "渠道登录已失效，请重新登录");
        }
        String uname = "ch" + p.get("mtype") + "_" + userId;
        Account a = accounts.containsKey(uname) ? accounts.get(uname)
                : createAccount(uname, randomText("abcdefghijkmnpqrstuvwxyz23456789", 8));
        JsonObject o = ok("登录成功");
        o.addProperty("userID", String.valueOf(a.uid));
        o.addProperty("thirdUserID", userId);
        o.addProperty("username", a.uname);
        o.addProperty("thirdUsername", userId);
        o.addProperty("token", newSession(a, p));
        o.addProperty("extension", p.get("extension"));
        o.addProperty("bindPhone", a.phone == null ? 0 : 1);
        o.addProperty("adult", ServiceHandler.adult(a));
        return o;
    }

    // do=loginInitConfig
    private static JsonObject loginConfig(Map<String, String> p) {
        JsonObject data = new JsonObject();
        data.addProperty("float_window", 1);
        data.addProperty("couponHdState", false);
        data.addProperty("couponHdUrl", "");
        data.addProperty("switch_official", 1);
        data.addProperty("official_url", OFFICIAL_URL);
        data.addProperty("coupon_open", PayHandler.couponOpen(p.get("uname")));
        data.addProperty("hide_switch", 1);
        data.addProperty("del_account_switch", 1);
        JsonObject o = ok("ok");
        o.add("data", data);
        return o;
    }

    // do=news: the notice popup, when the game has one
    private static JsonObject news() {
        JsonObject o = ok("ok");
        o.addProperty("show", noticeUrl == null ? 0 : 1);
        o.addProperty("url", noticeUrl == null ? "" : noticeUrl);
        return o;
    }

    // do=getLoginStatus: session = the account name
    private static JsonObject loginStatus(Map<String, String> p) {
        Account a = sessionAccount(p);
        if (a == null || !a.uname.equals(p.get("session"))) {
            return noSession();
        }
        JsonObject o = ok("ok");
        o.addProperty("uname", a.uname);
        o.addProperty("adult", ServiceHandler.adult(a));
        o.addProperty("fcm", a.idCard == null ? "0" : "1");
        return o;
    }

    // do=logout
    private static JsonObject logout(Map<String, String> p) {
        if (sessions.remove(p.get("phpsessid")) == null) {
            return noSession();
        }
        return ok("退出成功");
    }

    // lyZt.php do=login / do=pay: which side handles login and pay for this channel
    static synchronized JsonObject loginPayType(Map<String, String> p) {
        String action = p.get("do");
        if (!"login".equals(action) && !"pay".equals(action)) {
            return fail(0, "未知操作");
        }
        if ("pay".equals(action)) {
            Account a = sessionAccount(p);
            if (a == null || !a.uname.equals(p.get("uname"))) {
                return noSession();
            }
        }
        String platform = p.get("platform");
        JsonObject o = ok("ok");
        // 1 = the SDK's own login/pay; other channels keep their own
        o.addProperty("platform", "1".equals(platform) || "67".equals(platform) ? "1" : platform);
        return o;
    }

    // order.php op=get_oi: a new order, unpaid
    static synchronized JsonObject order(Map<String, String> p) {
        if (!"get_oi".equals(p.get("op"))) {
            return fail(0, "未知操作");
        }
        Account a = sessionAccount(p);
        if (a == null || !a.uname.equals(p.get("urN"))) {
            return noSession();
        }
        String amount = p.get("oiM");
        try {
            if (amount == null || Double.parseDouble(amount) <= 0) {
                return fail(0, "金额错误");
            }
        } catch (NumberFormatException e) {
            return fail(0, "金额错误");
        }
        JsonObject limited = ServiceHandler.payLimit(a, amount);
        if (limited != null) {
            return limited;
        }
        String orderId = "XX" + System.currentTimeMillis() + randomText("0123456789", 4);
        Map<String, String> order = new LinkedHashMap<>(p);
        order.put("status", "unpaid");
        orders.put(orderId, order);
        JsonObject data = new JsonObject();
        data.addProperty("oi", orderId);
        data.addProperty("ntfUrl", "");
        JsonObject discount = new JsonObject();
        discount.addProperty("has_discount", 0);
        data.add("discount", discount);
        data.addProperty("is_sm_pop", 0);
        data.addProperty("sm_message", "");
        JsonObject o = ok("下单成功");
        o.add("data", data);
        return o;
    }

    // andUserInfo.php: role data of the logged-in account
    static synchronized JsonObject roleData(Map<String, String> p) {
        Account a = sessionAccount(p);
        if (a == null) {
            return noSession();
        }
        roles.put(a.uname, new LinkedHashMap<>(p));
        System.out.println("[stand-in]   role of " + a.uname + ": dataType=" + p.get("dataType") + " server="
                + p.get("serverID") + " role=" + p.get("roleID") + "/" + p.get("roleName") + " level=" + p.get("roleLevel"));
        return ok("ok");
    }

    static synchronized String lastSmsCode(String phone) {
        return lastCodes.get(phone);
    }

    static synchronized Map<String, String> lastRoleData(String uname) {
        Map<String, String> role = roles.get(uname);
        return role == null ? null : new LinkedHashMap<>(role);
    }
}

/*
 * Stand-in for the SDK's servers: the player services (real-name verification and the
 * anti-addiction limits that follow from the age on the ID card, gift codes, the customer-service
 * contacts, resetting a forgotten password), on the accounts and sessions AccountHandler keeps.
 */
package com.zennolio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

class ServiceHandler {

    /** The "do" actions answered here. */
    static final Set<String> ACTIONS = new HashSet<>(Arrays.asList(
            "setFcm", "setFcmAndPhone", "gamecode", "get_gamecode", "kf", "forget_pwd_code", "forget_pwd"));

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final DateTimeFormatter BIRTH_DATE = DateTimeFormatter.ofPattern("uuuuMMdd")
            .withResolverStyle(ResolverStyle.STRICT);

    /** A gift of this game: what it needs before it can be claimed. */
    private static class Gift {
        final String hd;
        final String name;
        final String content;
        final boolean needIdCard;
        final boolean needPhone;
        int left;

        Gift(String hd, String name, String content, int left, boolean needIdCard, boolean needPhone) {
            this.hd = hd;
            this.name = name;
            this.content = content;
            this.left = left;
            this.needIdCard = needIdCard;
            this.needPhone = needPhone;
        }
    }

    private static class SentCode {
        String phone;
        String code;
        long expires;
    }

    private static final SecureRandom random = new SecureRandom();
    private static final Map<String, Gift> gifts = new LinkedHashMap<>();
    /** uid → gift id → the code claimed */
    private static final Map<Integer, Map<String, String>> claims = new HashMap<>();
    /** account name → the code sent for resetting its password */
    private static final Map<String, SentCode> resetCodes = new HashMap<>();

    static {
        for (Gift g : new Gift[]{
                new Gift("1001", "新手礼包", "金币x1000，体力x50", 500, false, false),
                new Gift("1002", "实名礼包", "钻石x100", 500, true, false),
                new Gift("1003", "绑定手机礼包", "钻石x50，经验药水x5", 500, false, true),
                new Gift("1004", "开服限量礼包", "坐骑碎片x10", 0, false, false)}) {
            gifts.put(g.hd, g);
        }
    }

    static JsonObject handle(Map<String, String> p) {
        synchronized (AccountHandler.class) {
            switch (p.get("do")) {
                case "kf":
                    return contacts(p);
                case "forget_pwd_code":
                    return sendResetCode(p);
                case "forget_pwd":
                    return resetPassword(p);
                default:
                    break;
            }
            AccountHandler.Account a = AccountHandler.sessionAccount(p);
            if (a == null) {
                return AccountHandler.noSession();
            }
            switch (p.get("do")) {
                case "setFcm":
                    return verify(a, p, false);
                case "setFcmAndPhone":
                    return verify(a, p, true);
                case "gamecode":
                    return giftList(a);
                case "get_gamecode":
                    return claim(a, p.get("hd"));
                default:
                    return AccountHandler.fail(0, "未知操作");
            }
        }
    }

    /** 0 not verified, 1 adult, 2 minor (by the birth date on the ID card). */
    static int adult(AccountHandler.Account a) {
        return a.idCard == null ? 0 : age(a.idCard) >= 18 ? 1 : 2;
    }

    /** A minor's login: the login stands, with the anti-addiction notice to show. */
    static void loginNotice(AccountHandler.Account a, JsonObject loginReturn) {
        if (adult(a) != 2) {
            return;
        }
        loginReturn.addProperty("is_sm_pop", 1);
        loginReturn.addProperty("sm_message", "您已被识别为未成年人，根据国家新闻出版署相关规定，您的游戏时长和充值金额将受到限制。");
        JsonArray buttons = new JsonArray();
        buttons.add("btn_submit_close_dialog");
        loginReturn.add("sm_buttons", buttons);
        loginReturn.getAsJsonObject("sm_s").addProperty("login", 1);
    }

    /**
     * A minor's order above the single-payment limit for the age (none under 8, 50 yuan from 8,
     * 100 from 16) is refused (ret 100002) with the notice to show; null when it may go ahead.
     */
    static JsonObject payLimit(AccountHandler.Account a, String amount) {
        if (adult(a) != 2) {
            return null;
        }
        int age = age(a.idCard);
        int limit = age < 8 ? 0 : age < 16 ? 50 : 100;
        if (Double.parseDouble(amount) <= limit) {
            return null;
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_sm_pop", 1);
        data.addProperty("sm_message", limit == 0 ? "根据国家相关规定，未满8周岁的用户不能充值。"
                : "根据国家相关规定，您的单笔充值不能超过" + limit + "元。");
        JsonArray buttons = new JsonArray();
        buttons.add("btn_submit_close_dialog");
        data.add("sm_buttons", buttons);
        JsonObject o = AccountHandler.fail(100002, "充值受限");
        o.add("data", data);
        return o;
    }

    // do=setFcm / do=setFcmAndPhone (with the code bind_phone_code sent)
    private static JsonObject verify(AccountHandler.Account a, Map<String, String> p, boolean withPhone) {
        if (!a.uname.equals(p.get("uname"))) {
            return AccountHandler.fail(0, "账号与登录信息不符");
        }
        if (a.idCard != null) {
            return AccountHandler.fail(0, "账号已实名认证");
        }
        String name = p.get("truename") == null ? "" : p.get("truename").trim();
        String idCard = p.get("idcard") == null ? "" : p.get("idcard").trim().toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            return AccountHandler.fail(0, "请输入正确的真实姓名");
        }
        if (!validIdCard(idCard)) {
            return AccountHandler.fail(0, "身份证号码有误，请核对后重新输入");
        }
        if (withPhone) {
            JsonObject bound = UcenterHandler.bindPhone(a, p.get("code"));
            if (bound.get("ret").getAsInt() != 1) {
                return bound;
            }
        }
        a.trueName = name;
        a.idCard = idCard;
        JsonObject data = new JsonObject();
        data.addProperty("adult", adult(a));
        data.addProperty("mobile", a.phone == null ? "" : a.phone);
        JsonObject o = AccountHandler.ok("认证成功");
        o.add("data", data);
        return o;
    }

    /** 18 characters: area, a real birth date not in the future, sequence, ISO 7064 check. */
    private static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) {
            return false;
        }
        try {
            if (LocalDate.parse(id.substring(6, 14), BIRTH_DATE).isAfter(LocalDate.now())) {
                return false;
            }
        } catch (DateTimeParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static int age(String idCard) {
        return Period.between(LocalDate.parse(idCard.substring(6, 14), BIRTH_DATE), LocalDate.now()).getYears();
    }

    // do=gamecode: every gift, with what this account has claimed (the SDK keeps had == 1 for "my codes")
    private static JsonObject giftList(AccountHandler.Account a) {
        Map<String, String> mine = claims.getOrDefault(a.uid, new HashMap<>());
        JsonArray data = new JsonArray();
        for (Gift g : gifts.values()) {
            JsonObject item = new JsonObject();
            item.addProperty("hd", g.hd);
            item.addProperty("name", g.name);
            item.addProperty("content", g.content);
            item.addProperty("usage", "进入游戏后，在“设置-兑换码”中输入礼包码领取");
            item.addProperty("img", "https://image.service.example/gift/" + g.hd + ".png");
            item.addProperty("num", String.valueOf(g.left));
            item.addProperty("e_date", "2099-12-31");
            item.addProperty("had", mine.containsKey(g.hd) ? 1 : 0);
            item.addProperty("code", mine.getOrDefault(g.hd, ""));
            data.add(item);
        }
        JsonObject o = AccountHandler.ok("ok");
        o.add("data", data);
        return o;
    }

    // do=get_gamecode: once per account; a refusal says what is missing
    private static JsonObject claim(AccountHandler.Account a, String hd) {
        Gift g = gifts.get(hd);
        if (g == null) {
            return AccountHandler.fail(0, "礼包不存在");
        }
        Map<String, String> mine = claims.computeIfAbsent(a.uid, k -> new HashMap<>());
        if (mine.containsKey(hd)) {
            return AccountHandler.fail(0, "您已领取过该礼包");
        }
        if (g.left <= 0) {
            return AccountHandler.fail(0, "礼包已领完");
        }
        if ((g.needIdCard && a.idCard == null) || (g.needPhone && a.phone == null)) {
            JsonObject data = new JsonObject();
            data.addProperty("needPayMore", false);
            data.addProperty("needBindPhone", g.needPhone && a.phone == null);
            data.addProperty("needBindIdCard", g.needIdCard && a.idCard == null);
            JsonObject o = AccountHandler.fail(0, g.needIdCard ? "完成实名认证后即可领取该礼包" : "绑定手机后即可领取该礼包");
            o.add("data", data);
            return o;
        }
        StringBuilder code = new StringBuilder("XX");
        for (int i = 0; i < 10; i++) {
            code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
        }
        g.left--;
        mine.put(hd, code.toString());
        JsonObject o = AccountHandler.ok("领取成功");
        o.addProperty("code", code.toString());
        return o;
    }

    // do=kf: the game's customer-service contacts; the online chat knows the player when logged in
    private static JsonObject contacts(Map<String, String> p) {
        String uid = p.get("uid") == null ? "" : p.get("uid");
        JsonObject data = new JsonObject();
        data.addProperty("kft", "4000000000");
        data.addProperty("kfq_url", "mqqwpa://im/chat?chat_type=wpa&uin=800000000&version=1");
        data.addProperty("pyq_url", "mqqapi://card/show_pslcard?src_type=internal&version=1&uin=100000000&card_type=group&source=qrcode");
        data.addProperty("contactURL", "https://image.service.example/kf/chat.html" + (uid.isEmpty() ? "" : "?uid=" + uid));
        data.addProperty("gamePlayer", "XX游戏服务号");
        JsonObject o = AccountHandler.ok("ok");
        o.add("data", data);
        return o;
    }

    // do=forget_pwd_code: to the phone bound to the account
    private static JsonObject sendResetCode(Map<String, String> p) {
        AccountHandler.Account a = AccountHandler.accounts.get(p.get("uname"));
        if (a == null) {
            return AccountHandler.fail(0, "账号不存在");
        }
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (a.phone == null) {
            return AccountHandler.fail(0, "该账号未绑定手机，请联系客服找回密码");
        }
        if (!a.phone.equals(phone)) {
            return AccountHandler.fail(0, "手机号与账号绑定的手机号不符");
        }
        SentCode c = new SentCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        resetCodes.put(a.uname, c);
        AccountHandler.lastCodes.put(phone, c.code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + c.code);
        return AccountHandler.ok("发送成功");
    }

    // do=forget_pwd
    private static JsonObject resetPassword(Map<String, String> p) {
        AccountHandler.Account a = AccountHandler.accounts.get(p.get("uname"));
        if (a == null) {
            return AccountHandler.fail(0, "账号不存在");
        }
        SentCode c = resetCodes.get(a.uname);
        if (c == null || !c.phone.equals(p.get("phone") == null ? "" : p.get("phone").trim())) {
            return AccountHandler.fail(0, "请先获取验证码");
        }
        if (System.currentTimeMillis() > c.expires) {
            return AccountHandler.fail(0, "验证码已过期，请重新获取");
        }
        if (!c.code.equals(p.get("code") == null ? "" : p.get("code").trim())) {
            return AccountHandler.fail(0, "验证码错误");
        }
        String pwd = p.get("pwd") == null ? "" : p.get("pwd");
        if (pwd.length() < 6 || pwd.length() > 20) {
            return AccountHandler.fail(0, "密码须为6-20位");
        }
        resetCodes.remove(a.uname);
        a.pwd = pwd;
        return AccountHandler.ok("密码已重置");
    }
}

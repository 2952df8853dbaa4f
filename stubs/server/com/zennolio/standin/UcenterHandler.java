/*
 * Stand-in for the SDK's servers: the account centre (is a phone bound, change password, guest
 * account upgrade, bind phone and its SMS code, delete the account and its SMS code), on the
 * accounts and sessions AccountHandler keeps.
 */
package com.zennolio.standin;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class UcenterHandler {

    /** The "do" actions answered here. */
    static final Set<String> ACTIONS = new HashSet<>(Arrays.asList(
            "checkBindPhones", "change_pwd", "account_up", "bind_phone_code", "bind_phone",
            "get_self_phone_code", "destroySelf"));

    private static final long CODE_LIFETIME_MS = 5 * 60 * 1000L;

    private static class SentCode {
        String phone;
        String code;
        long expires;
    }

    private static final SecureRandom random = new SecureRandom();
    /** uid → the code sent for binding a phone */
    private static final Map<Integer, SentCode> bindCodes = new HashMap<>();
    /** uid → the code sent to the bound phone for deleting the account */
    private static final Map<Integer, SentCode> deleteCodes = new HashMap<>();

    static JsonObject handle(Map<String, String> p) {
        synchronized (AccountHandler.class) {
            AccountHandler.Account a = AccountHandler.sessionAccount(p);
            if (a == null) {
                return AccountHandler.noSession();
            }
            switch (p.get("do")) {
                case "checkBindPhones":
                    return checkBindPhones(a);
                case "change_pwd":
                    return changePassword(a, p);
                case "account_up":
                    return upgrade(a, p);
                case "bind_phone_code":
                    return sendBindCode(a, p);
                case "bind_phone":
                    return bindPhone(a, p.get("code"));
                case "get_self_phone_code":
                    return sendDeleteCode(a);
                case "destroySelf":
                    return destroySelf(a, p);
                default:
                    return AccountHandler.fail(0, "未知操作");
            }
        }
    }

    // do=checkBindPhones: code 1 bound, -16 not bound
    private static JsonObject checkBindPhones(AccountHandler.Account a) {
        JsonObject o = AccountHandler.ok(a.phone == null ? "未绑定手机" : "已绑定手机");
        o.addProperty("code", a.phone == null ? -16 : 1);
        return o;
    }

    // do=change_pwd
    private static JsonObject changePassword(AccountHandler.Account a, Map<String, String> p) {
        if (!a.uname.equals(p.get("uname"))) {
            return AccountHandler.fail(0, "账号与登录信息不符");
        }
        if (!a.pwd.equals(p.get("old_pwd"))) {
            return AccountHandler.fail(0, "原密码错误");
        }
        String pwd = p.get("new_pwd") == null ? "" : p.get("new_pwd");
        if (pwd.length() < 6 || pwd.length() > 20) {
            return AccountHandler.fail(0, "密码须为6-20位");
        }
        a.pwd = pwd;
        return AccountHandler.ok("密码修改成功");
    }

    // do=account_up: a guest account with a bound phone takes a name and password of its own
    private static JsonObject upgrade(AccountHandler.Account a, Map<String, String> p) {
        if (!a.uname.equals(p.get("uname"))) {
            return AccountHandler.fail(0, "账号与登录信息不符");
        }
        if (!a.guest) {
            return AccountHandler.fail(0, "账号已升级");
        }
        if (a.phone == null) {
            return AccountHandler.fail(-16, "请先绑定手机");
        }
        String uname = p.get("new_uname") == null ? "" : p.get("new_uname");
        String pwd = p.get("pwd") == null ? "" : p.get("pwd");
        if (!uname.matches("[A-Za-z0-9_]{6,20}")) {
            return AccountHandler.fail(0, "账号须为6-20位字母、数字或下划线");
        }
        if (pwd.length() < 6 || pwd.length() > 20) {
            return AccountHandler.fail(0, "密码须为6-20位");
        }
        if (AccountHandler.accounts.containsKey(uname)) {
            return AccountHandler.fail(0, "账号已被注册");
        }
        String old = a.uname;
        AccountHandler.accounts.remove(old);
        a.uname = uname;
        a.pwd = pwd;
        a.guest = false;
        AccountHandler.accounts.put(uname, a);
        for (Map.Entry<String, String> session : AccountHandler.sessions.entrySet()) {
            if (old.equals(session.getValue())) {
                session.setValue(uname);
            }
        }
        return AccountHandler.ok("账号升级成功");
    }

    // do=bind_phone_code
    private static JsonObject sendBindCode(AccountHandler.Account a, Map<String, String> p) {
        if (!a.uname.equals(p.get("uname"))) {
            return AccountHandler.fail(0, "账号与登录信息不符");
        }
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            return AccountHandler.fail(0, "请输入正确的手机号");
        }
        if (a.phone != null) {
            return AccountHandler.fail(0, "账号已绑定手机");
        }
        for (AccountHandler.Account each : AccountHandler.accounts.values()) {
            if (phone.equals(each.phone)) {
                return AccountHandler.fail(0, "该手机号已绑定其他账号");
            }
        }
        bindCodes.put(a.uid, send(phone));
        return AccountHandler.ok("发送成功");
    }

    /**
     * do=bind_phone (also for other calls that bind with the code bind_phone_code sent): the code
     * must be the last one sent for this account, within its lifetime.
     */
    static JsonObject bindPhone(AccountHandler.Account a, String code) {
        SentCode sent = bindCodes.get(a.uid);
        JsonObject refused = check(sent, code);
        if (refused != null) {
            return refused;
        }
        bindCodes.remove(a.uid);
        a.phone = sent.phone;
        JsonObject o = AccountHandler.ok("绑定成功");
        o.addProperty("mobile", a.phone);
        return o;
    }

    // do=get_self_phone_code: to the bound phone
    private static JsonObject sendDeleteCode(AccountHandler.Account a) {
        if (a.phone == null) {
            return AccountHandler.fail(0, "账号未绑定手机");
        }
        deleteCodes.put(a.uid, send(a.phone));
        return AccountHandler.ok("发送成功");
    }

    /**
     * do=destroySelf: a bound phone is proved by its SMS code, a real name by name and ID number;
     * an account with neither can't be deleted. The account is gone at once; its sessions end at
     * logout.
     */
    private static JsonObject destroySelf(AccountHandler.Account a, Map<String, String> p) {
        if (!String.valueOf(a.uid).equals(p.get("uid"))) {
            return AccountHandler.fail(0, "账号与登录信息不符");
        }
        if (a.phone == null && a.idCard == null) {
            return AccountHandler.fail(0, "请先绑定手机");
        }
        if (a.phone != null) {
            JsonObject refused = check(deleteCodes.get(a.uid), p.get("code"));
            if (refused != null) {
                return refused;
            }
            deleteCodes.remove(a.uid);
        }
        if (a.idCard != null && (!a.trueName.equals(p.get("true_name")) || !a.idCard.equalsIgnoreCase(p.get("id_card")))) {
            return AccountHandler.fail(0, "实名信息不符");
        }
        AccountHandler.accounts.remove(a.uname);
        System.out.println("[stand-in]   account " + a.uname + " deleted");
        return AccountHandler.ok("账号已注销");
    }

    private static SentCode send(String phone) {
        SentCode c = new SentCode();
        c.phone = phone;
        c.code = String.format("%06d", random.nextInt(1000000));
        c.expires = System.currentTimeMillis() + CODE_LIFETIME_MS;
        AccountHandler.lastCodes.put(phone, c.code);
        System.out.println("[stand-in] SMS code for " + phone + ": " + c.code);
        return c;
    }

    /** null when the code is the one sent and still valid, else the refusal */
    private static JsonObject check(SentCode sent, String code) {
        if (sent == null) {
            return AccountHandler.fail(0, "请先获取验证码");
        }
        if (System.currentTimeMillis() > sent.expires) {
            return AccountHandler.fail(0, "验证码已过期，请重新获取");
        }
        if (!sent.code.equals(code == null ? "" : code.trim())) {
            return AccountHandler.fail(0, "验证码错误");
        }
        return null;
    }
}

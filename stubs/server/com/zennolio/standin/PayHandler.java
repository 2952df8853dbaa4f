/*
 * Stand-in for the SDK's servers: the pay side (face. pm.php: the pay pages' addresses, the QR
 * codes, the Alipay app order string and the pay query; p_change.php: the Alipay switch; the pay
 * page notice and the coupons on index.php), on the orders AccountHandler keeps. An order stays
 * unpaid unless a test marks it paid; a coupon is a test's gift to an account.
 */
package com.zennolio.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class PayHandler {

    /** index.php actions answered here. */
    private static final Set<String> ACTIONS = new HashSet<>(Arrays.asList("pmd", "coupon_list"));

    /** The pay pages and QR codes lead here (the pages are not served). */
    private static final String PAY_PAGE = "https://face.service.example/mpsw/pay_page.php";

    private static class Coupon {
        String code;
        String uname;
        float money;
        float fullMoney;
        boolean used;
    }

    /** coupon code → coupon */
    private static final Map<String, Coupon> coupons = new LinkedHashMap<>();
    private static int nextCoupon = 1;

    static boolean serves(String path, Map<String, String> p) {
        return "/mpsw/pm.php".equals(path) || "/mpsw/p_change.php".equals(path)
                || "/mpsw/index.php".equals(path) && ACTIONS.contains(p.get("do"));
    }

    static JsonObject handle(String path, Map<String, String> p) {
        synchronized (AccountHandler.class) {
            String action = p.containsKey("do") ? p.get("do") : p.get("op");
            if ("/mpsw/p_change.php".equals(path)) {
                return "ali_switch".equals(action) ? aliSwitch() : AccountHandler.fail(0, "未知操作");
            }
            AccountHandler.Account a = AccountHandler.sessionAccount(p);
            if (a == null) {
                return AccountHandler.noSession();
            }
            if (action == null) {
                return AccountHandler.fail(0, "未知操作");
            }
            switch (action) {
                case "pmd":
                    return notice(a, p);
                case "coupon_list":
                    return couponList(a, p);
                case "Payquery":
                    return query(a, p);
                case "w_htm":
                case "w_ym":
                case "qr_htm":
                case "qr_ym":
                case "alipay_aop":
                    return payRequest(a, action, p);
                default:
                    return AccountHandler.fail(0, "未知操作");
            }
        }
    }

    // p_change.php do=ali_switch: Alipay through its app (alipay_aop), not its wap page
    private static JsonObject aliSwitch() {
        JsonObject o = AccountHandler.ok("ok");
        o.addProperty("pay_do", "alipay_aop");
        return o;
    }

    // index.php do=pmd: the pay page's running notice, for the account named
    private static JsonObject notice(AccountHandler.Account a, Map<String, String> p) {
        if (!a.uname.equals(p.get("uname"))) {
            return AccountHandler.fail(0, "账号信息错误");
        }
        JsonObject item = new JsonObject();
        item.addProperty("title", "充值未到账请联系客服，订单号见充值记录");
        JsonArray data = new JsonArray();
        data.add(item);
        JsonObject o = AccountHandler.ok("ok");
        o.add("data", data);
        return o;
    }

    // index.php do=coupon_list: the account's unused coupons
    private static JsonObject couponList(AccountHandler.Account a, Map<String, String> p) {
        if (!a.uname.equals(p.get("uname"))) {
            return AccountHandler.fail(0, "账号信息错误");
        }
        JsonArray data = new JsonArray();
        for (Coupon c : coupons.values()) {
            if (c.uname.equals(a.uname) && !c.used) {
                JsonObject item = new JsonObject();
                item.addProperty("code", c.code);
                item.addProperty("name", "满" + c.fullMoney + "减" + c.money);
                item.addProperty("money", c.money);
                item.addProperty("full_money", c.fullMoney);
                item.addProperty("e_date", "2099-12-31");
                data.add(item);
            }
        }
        JsonObject o = AccountHandler.ok("ok");
        o.add("data", data);
        return o;
    }

    /** The account's order named by oi, or null. */
    private static Map<String, String> order(AccountHandler.Account a, Map<String, String> p) {
        Map<String, String> order = AccountHandler.orders.get(p.get("oi"));
        return order == null || !a.uname.equals(order.get("urN")) ? null : order;
    }

    // pm.php w_htm / w_ym (the WeChat / Alipay pay page), qr_htm / qr_ym (its QR code), alipay_aop
    // (the signed order string for the Alipay app); a coupon code (cpc) lowers the amount due
    private static JsonObject payRequest(AccountHandler.Account a, String action, Map<String, String> p) {
        Map<String, String> order = order(a, p);
        if (order == null) {
            return AccountHandler.fail(0, "订单不存在");
        }
        if ("paid".equals(order.get("status"))) {
            return AccountHandler.fail(0, "订单已支付");
        }
        float amount;
        try {
            amount = Float.parseFloat(p.get("oiM"));
        } catch (RuntimeException e) {
            return AccountHandler.fail(0, "金额错误");
        }
        if (amount != Float.parseFloat(order.get("oiM"))) {
            return AccountHandler.fail(0, "金额与订单不符");
        }
        String code = p.get("cpc") == null ? "" : p.get("cpc");
        if (!code.isEmpty()) {
            Coupon c = coupons.get(code);
            if (c == null || c.used || !c.uname.equals(a.uname)) {
                return AccountHandler.fail(0, "优惠券不可用");
            }
            if (amount < c.fullMoney) {
                return AccountHandler.fail(0, "订单金额未满足该优惠券的使用条件");
            }
            amount -= c.money;
        }
        order.put("cpc", code);
        order.put("amount", String.valueOf(amount));
        String oi = p.get("oi");
        String data;
        switch (action) {
            case "w_htm":
                data = PAY_PAGE + "?pay=wx&oi=" + oi;
                break;
            case "w_ym":
                data = PAY_PAGE + "?pay=alipay&oi=" + oi;
                break;
            case "qr_htm":
                data = PAY_PAGE + "?pay=wx_qr&oi=" + oi;
                break;
            case "qr_ym":
                data = PAY_PAGE + "?pay=alipay_qr&oi=" + oi;
                break;
            default:
                String content = "out_trade_no=" + oi + "&total_amount=" + amount + "&subject=" + order.get("prdtN");
                data = content + "&sign=" + Dispatcher.md5(StandInServer.appKey + content);
                break;
        }
        JsonObject o = AccountHandler.ok("ok");
        o.addProperty("data", data);
        return o;
    }

    // pm.php Payquery: ret 1 once the order is paid
    private static JsonObject query(AccountHandler.Account a, Map<String, String> p) {
        Map<String, String> order = order(a, p);
        if (order == null) {
            return AccountHandler.fail(0, "订单不存在");
        }
        if (!"paid".equals(order.get("status"))) {
            return AccountHandler.fail(0, "订单未支付");
        }
        JsonObject o = AccountHandler.ok("支付成功");
        o.addProperty("bps", AccountHandler.bps(a));
        return o;
    }

    /** loginInitConfig's coupon_open: the pay page shows the coupon entry to accounts holding one. */
    static int couponOpen(String uname) {
        for (Coupon c : coupons.values()) {
            if (c.uname.equals(uname) && !c.used) {
                return 1;
            }
        }
        return 0;
    }

    static void markPaid(String orderId) {
        synchronized (AccountHandler.class) {
            Map<String, String> order = AccountHandler.orders.get(orderId);
            if (order == null) {
                throw new IllegalArgumentException("no order " + orderId);
            }
            order.put("status", "paid");
            Coupon c = coupons.get(order.get("cpc") == null ? "" : order.get("cpc"));
            if (c != null) {
                c.used = true;
            }
            System.out.println("[stand-in]   order " + orderId + " paid");
        }
    }

    static List<Map<String, String>> orders(String uname) {
        synchronized (AccountHandler.class) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> e : AccountHandler.orders.entrySet()) {
                if (uname.equals(e.getValue().get("urN"))) {
                    Map<String, String> copy = new LinkedHashMap<>(e.getValue());
                    copy.put("oi", e.getKey());
                    list.add(copy);
                }
            }
            return list;
        }
    }

    static String giveCoupon(String uname, float money, float fullMoney) {
        synchronized (AccountHandler.class) {
            Coupon c = new Coupon();
            c.code = "CP" + nextCoupon++;
            c.uname = uname;
            c.money = money;
            c.fullMoney = fullMoney;
            coupons.put(c.code, c);
            return c.code;
        }
    }
}

/*
 * Builds the SDK's endpoint URLs by joining a fixed https subdomain prefix, the current DOMAIN
 * value and a fixed path, and hands out one shared instance through getInstance. Each URL method
 * reads DOMAIN when it is called, so assigning a new value to the public DOMAIN field on the
 * shared instance changes every URL built after that. getDOMAINS keeps a separate host list that
 * is seeded from the private domain field, not from DOMAIN, so changing DOMAIN does not change
 * that list.
 */
package com.zennolio.gamesdk.net.service;

import java.util.ArrayList;

public class BaseService {
    public static final String COMMON_DOMAIN_BDLOGS = "https://bdlogs.";
    public static final String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.";
    public static final String COMMON_DOMAIN_FACE = "https://face.";
    /**
     * Holds the same prefix as COMMON_DOMAIN_FACE, so URLs built from either constant point at the
     * same host.
     */
    public static final String COMMON_DOMAIN_FACES = "https://face.";
    public static final String COMMON_DOMAIN_IMAGE = "https://image.";
    public static final String COMMON_DOMAIN_POSTER = "https://poster.";

    /**
     * 密钥
     */
    public static final String KEY = "YOUR_KEY_PART_1#%s#YOUR_KEY_PART_2";

    /**
     * When DOMAINS is null or empty it is replaced by a two-entry list: the private domain field,
     * then "backup.example". A non-empty list is returned as it is, and it is the same public
     * mutable list, so changes a caller makes to it remain for later calls.
     */
    public ArrayList<String> getDOMAINS() {
        if (DOMAINS == null || DOMAINS.size() == 0) {
            DOMAINS = new ArrayList<>();
            DOMAINS.add(domain);
            DOMAINS.add("backup.example");
        }
        return DOMAINS;
    }

    /**
     * This static value is a fixed string and does not follow DOMAIN, unlike the
     * USER_AGREEMENTURL() method, which builds the same path from the current DOMAIN.
     */
    public static String USER_AGREEMENTURL = "https://image.service.example/html/user_agreement.html";

    public ArrayList<String> DOMAINS = new ArrayList<>();
    private String domain = "service.example";
    public String DOMAIN = "service.example";

    public String BASE_ACCOUNT_URL() {
        return COMMON_DOMAIN_FACES + DOMAIN + "/mpsw/index.php";
    }

    public String BASE_PAY_URL() {
        return COMMON_DOMAIN_FACES + DOMAIN + "/mpsw/pm.php";
    }

    // 切换账号的地址
    public String BASE_P_CHANGE() {
        // Returns the same URL as P_CHANGE().
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    public String EVENT_HEART() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/heart";
    }

    public String EVENT_TRACE() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/event_trace";
    }

    public String EVENT_UP_LOG() {
        return COMMON_DOMAIN_BDLOGS + DOMAIN + "/sdk/up_log";
    }

    // 切换账号的地址
    public String P_CHANGE() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/p_change.php";
    }

    // 日志地址
    public String LOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/log.php";
    }

    // 异常日志地址
    public String SDK_ERRORLOG_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/sdkErrorLog.php";
    }

    public String Login_Pay_Type() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/lyZt.php";
    }

    //QQ,微信登录回调地址
    public String TENCENT_WX_AUTHOR() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Third&a=partnerAuthorizeCallback";
    }

    //QQ登录回调地址
    public String AUTH_CALLBACK_QQ() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/index.php?c=Third&a=qqAppCallback";
    }

    //广告相关
    public String GDT_SUCCESS_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/success-report";
    }

    public String GDT_PAY_REPORT() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN + "/mvc/web/index.php?r=gdt/pay";
    }

    public String MEDIA_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN +
                "/mvc/web/index.php?r=Sdk/report-rule";
    }

    public String MEDIA_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN +
                "/mvc/web/index.php?r=Sdk/success-log";
    }

    public String POINT_ACTIVATION() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/tou_tiao_activation.php";
    }

    public String TT_REPORT_COLLECT() {
        return COMMON_DOMAIN_FACE + DOMAIN +
                "/api/index.php?c=touTiao&a=collect";
    }

    public String TT_REPORT_RULE() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN +
                "/mvc/web/index.php?r=TouTiao/report-rule";
    }

    public String TT_REPORT_SUCCESS() {
        return COMMON_DOMAIN_ADNOTIFY + DOMAIN +
                "/mvc/web/index.php?r=TouTiao/success-log";
    }

    public String GET_ACT_EVENT() {
        return COMMON_DOMAIN_FACE + DOMAIN +
                "/api/index.php?c=Pop&a=getPopEventData";
    }

    public String USER_AGREEMENTURL() {
        return COMMON_DOMAIN_IMAGE + DOMAIN + "/html/user_agreement.html";
    }

    public String PAY_CLOSE_LOG() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/mpsw/payCloseLog.php";
    }

    public String BASE_ACTIVATE_URL() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/tj.php";
    }

    //上传用户数据-- 角色 区服
    public String SUBMIT_DATA() {
        return COMMON_DOMAIN_POSTER + DOMAIN + "/face/andUserInfo.php";
    }

    public String YSDK_PAY_URL() {
        return COMMON_DOMAIN_FACE + DOMAIN + "/api/ysdk/callback.php";
    }

    //腾讯支付查询接口
    public String YSDK_QUERY_URL() {
        // The literal prefix equals COMMON_DOMAIN_FACE, so this query URL is on the same host as
        // the other face endpoints.
        return "https://face." + DOMAIN + "/api/ysdk/query_new.php";
    }

    /**
     * Private, so the only instance is the one created by the holder class below.
     */
    private BaseService() {
    }

    /**
     * The holder class is initialized on the first call here, and JVM class initialization creates
     * the instance exactly once without explicit locking.
     */
    public static BaseService getInstance() {
        return BaseUrlInner.singletonStaticInner;
    }

    // 静态内部类实现
    private static class BaseUrlInner {
        private static BaseService singletonStaticInner = new BaseService();
    }
}

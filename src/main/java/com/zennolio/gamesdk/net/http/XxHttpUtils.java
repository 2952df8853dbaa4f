/*
 * Entry point that returns a new form POST builder on every call, each aimed at one backend path,
 * so no two requests share builder state.
 */
package com.zennolio.gamesdk.net.http;

import com.zennolio.gamesdk.net.service.BaseService;

/**
 * 请求入口：按 BaseService 的地址（随当前 DOMAIN 变化）创建表单 POST 构建器。
 */
public class XxHttpUtils
{
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile XxHttpUtils instance;

    private XxHttpUtils()
    {
    }

    public static XxHttpUtils getInstance()
    {
        if (instance == null) {
            synchronized (XxHttpUtils.class) {
                if (instance == null) {
                    instance = new XxHttpUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 地址由调用方用 url() 设置
     */
    public PostFormBuilder post()
    {
        return new PostFormBuilder();
    }

    /**
     * 账号接口 /mpsw/index.php
     */
    public PostFormBuilder postBASE_URL()
    {
        return new PostFormBuilder(BaseService.getInstance().BASE_ACCOUNT_URL());
    }

    /**
     * 支付接口 /mpsw/pm.php
     */
    public PostFormBuilder postBASE_PAY_URL()
    {
        return new PostFormBuilder(BaseService.getInstance().BASE_PAY_URL());
    }

    /**
     * 数据接口 /mpsw/datas.php（礼包、公告弹窗、登录配置、实名信息）
     */
    public PostFormBuilder postDATAS_URL()
    {
        // The URL is built on each call, so a change of DOMAIN applies to the next request built
        // and not to those already built.
        return new PostFormBuilder(BaseService.COMMON_DOMAIN_FACES + BaseService.getInstance().DOMAIN + "/mpsw/datas.php");
    }

    /**
     * 下单接口 /mpsw/order.php（op=get_oi）
     */
    public PostFormBuilder postURL_ORDER_URL()
    {
        return new PostFormBuilder(BaseService.COMMON_DOMAIN_FACES + BaseService.getInstance().DOMAIN + "/mpsw/order.php");
    }
}

/*
 * Holds hash-route fragments, each starting with "#/", that are appended to the web base URL to
 * reach one page. isEnabled exposes the URL-entry flag without caching it.
 */
package mixed.sdk.core.redpacket.config;

import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 红包/混合模式网页的开关和各页面路径。
 * 路径接在 XxBaseInfo.MIXED_SDK_URL 后面，由 XxWebActivity_redpacket 打开。
 * 调用方写成 "redpacket".equals(XxBaseInfo.gXinxinLogo) || isEnabled()，
 * isEnabled() 只回答其他皮肤是否也走网页（混合模式，SDK 入口为网页：XxBaseInfo.SDK_ENTER_BY_URL）。
 */
public class RedPacketConfig {
    // 登录返回的 next_step：red_packet / announcement / gift_bag
    public static final String redPacketPath = "#/red_packet";
    /**
     * Together with redPacketPath, these routes match the three next_step values a login can
     * return.
     */
    public static final String announcementPath = "#/announcement";
    public static final String giftBagPath = "#/gift_bag";
    // 初始化时 do=news 返回 show=1 时打开的活动页
    public static final String newsPage = "#/news";
    // 支付时选择优惠券
    public static final String couponPage = "#/coupon";
    /**
     * Routes for the phone-binding page and the customer-service page.
     */
    public static final String bindPhonePage = "#/bind_phone";
    public static final String customerServicePage = "#/customer_service";
    // 实名认证
    public static final String realNamePage = "#/real_name";

    /**
     * Reads the static flag on every call, so a value set on XxBaseInfo after this class loads is
     * still seen.
     */
    public static boolean isEnabled() {
        return XxBaseInfo.SDK_ENTER_BY_URL;
    }
}

/*
 * H5 payment response; data is either a page address or QR code content, depending on the action.
 */
package com.zennolio.gamesdk.net.model;

/**
 * H5 支付地址或二维码内容（w_ym / w_htm / qr_htm / qr_ym）
 */
public class WebPayUrlBean extends BaseData {
    private String data;

    public String getData() {
        return data;
    }
}

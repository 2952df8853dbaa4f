/*
 * One gift pack from the gift list, also posted as an EventBus event after a claim. It implements
 * Serializable, so any field added later must be serializable too.
 */
package com.zennolio.gamesdk.net.model;

import java.io.Serializable;

/**
 * 一个礼包（gamecode 列表的一项）；领取成功后也作为 EventBus 事件发出
 */
public class GiftDatas implements Serializable {
    private String hd;// 礼包 id
    private String name;
    private String content;
    private String usage;
    private String img;
    private String num;// 剩余数量
    private String e_date;// 截止日期
    /**
     * Any value other than 1 means not yet claimed, including 0 when the key is absent.
     */
    private int had;// 1 已领取
    private String code;// 已领取的礼包码

    public String getHd() {
        return hd;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public String getUsage() {
        return usage;
    }

    public String getImg() {
        return img;
    }

    public String getNum() {
        return num;
    }

    public String getE_date() {
        return e_date;
    }

    public int getHad() {
        return had;
    }

    public String getCode() {
        return code;
    }
}

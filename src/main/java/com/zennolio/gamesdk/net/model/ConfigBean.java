/*
 * Startup configuration parsed from the update response: the agreement popup flags and texts, a
 * domain list with the current domain's status, a mixed SDK address, and the use_heart flag with
 * its heart_time interval. The nested Gamedict holds only the popup's title, body, and two link
 * texts with their addresses. When a key is missing, ints stay 0 and objects stay null.
 */
package com.zennolio.gamesdk.net.model;

import java.util.List;

/**
 * 初始化配置（update）
 */
public class ConfigBean extends BaseData {
    private int gamenotice;// 1 需要先同意协议
    /**
     * Null when the response has no gamedict object, so popup code must check it first.
     */
    private Gamedict gamedict;
    /**
     * Null, not an empty list, when the key is missing.
     */
    private List<String> domain_list;
    private int domain_status;// 1 当前域名可用
    private String mixed_sdk_url;
    private int agreement_checked;
    private String agreement_url;
    private int use_heart;
    /**
     * A value of 30 is 30 000 milliseconds.
     */
    private int heart_time;// 秒

    public int getGamenotice() {
        return gamenotice;
    }

    public Gamedict getGamedict() {
        return gamedict;
    }

    public List<String> getDomain_list() {
        return domain_list;
    }

    public int getDomain_status() {
        return domain_status;
    }

    public String getMixed_sdk_url() {
        return mixed_sdk_url;
    }

    public int getAgreement_checked() {
        return agreement_checked;
    }

    public String getAgreement_url() {
        return agreement_url;
    }

    public int getUse_heart() {
        return use_heart;
    }

    public int getHeart_time() {
        return heart_time;
    }

    /**
     * 协议弹窗的标题、正文和两个链接
     */
    public static class Gamedict {
        private String gametitle;
        private String gametext;
        private String gametextment;// 链接一的文字
        private String gameage;// 链接一的地址
        private String gamepriv;// 链接二的地址
        private String gametextpriv;// 链接二的文字

        public String getGametitle() {
            return gametitle;
        }

        public String getGametext() {
            return gametext;
        }

        public String getGametextment() {
            return gametextment;
        }

        public String getGameage() {
            return gameage;
        }

        public String getGamepriv() {
            return gamepriv;
        }

        public String getGametextpriv() {
            return gametextpriv;
        }
    }
}

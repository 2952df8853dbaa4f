/*
 * One saved login account; the setters let code build or edit an entry, while is_yyb can only be
 * read.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 一个登录账号：u 账号，p 密码，s 是否保存密码，is_yyb 是否应用宝账号
 */
public class LoginInfo {
    private String u;
    private String p;
    /**
     * False by default, so a new entry does not keep its password until setS(true) is called.
     */
    private boolean s;
    private int is_yyb;

    public String getU() {
        return u;
    }

    public void setU(String u) {
        this.u = u;
    }

    public String getP() {
        return p;
    }

    public void setP(String p) {
        this.p = p;
    }

    public boolean isS() {
        return s;
    }

    public void setS(boolean s) {
        this.s = s;
    }

    public int getIs_yyb() {
        return is_yyb;
    }
}

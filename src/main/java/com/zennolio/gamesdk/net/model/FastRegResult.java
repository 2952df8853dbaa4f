/*
 * Response of quick registration; uname and pwd are the account name and password that the server
 * generated.
 */
package com.zennolio.gamesdk.net.model;

/**
 * 服务器生成的快速注册账号（get_reg_user）
 */
public class FastRegResult extends BaseData {
    private String uname;
    private String pwd;

    public String getUname() {
        return uname;
    }

    public String getPwd() {
        return pwd;
    }
}

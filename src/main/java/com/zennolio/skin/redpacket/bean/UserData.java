/*
 * Holds the role last reported by the game as five strings. Only role_id has a getter here; the
 * other four fields have setters only.
 */
package com.zennolio.skin.redpacket.bean;

import java.io.Serializable;

/**
 * 最近一次上报的角色（XxAPI.submitExtendData 存到 SP "XINXIN_REDPACKET_USERDATA"）。
 * 活动/红包入口用 role_id 判断是否已进入游戏，"0" 表示还没有角色。
 */
public class UserData implements Serializable {
    private String role_id;
    private String role_name;
    private String role_level;
    private String server_id;
    private String server_name;

    /**
     * Returns null until setRole_id has been called, since the field has no initial value.
     */
    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }
}

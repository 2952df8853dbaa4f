/*
 * A plain mutable bean with no validation. ChannelUser.submitExtraData passes it unchanged to the
 * channel plugin, and TsdkPlugin hands it on to Tsdk. Fields that are never set reach the plugin
 * as Java defaults: 0 for numbers and null for strings. Unlike XXPayParams it is not Serializable,
 * so it cannot go into a Bundle through putSerializable.
 */
package com.zennolio.game.sdk;

/**
 * 游戏方上报的角色信息，dataType：2 选择服务器，3 创建角色，4 进入游戏，5 等级提升
 */
public class XXUserExtraData {

    /**
     * Nothing checks that this holds one of the listed values; any int is stored.
     */
    private int dataType;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleName;
    /**
     * Role level and money amount are strings here, while vip, gender and userId are ints, so
     * callers must turn numbers into text themselves.
     */
    private String roleLevel;
    private String moneyNum;
    /**
     * Stored as raw text; nothing here parses or checks the JSON.
     */
    private String additionalParameters; // JSON对象字符串
    private int vip;
    private int eventType;
    private String profession;
    private int gender;
    /**
     * A long, like power, so values beyond the int range fit.
     */
    private long roleCreateTime;
    private long power;
    /**
     * An int, whereas roleID and serverID are strings.
     */
    private int userId;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public void setMoneyNum(String moneyNum) {
        this.moneyNum = moneyNum;
    }

    public String getAdditionalParameters() {
        return additionalParameters;
    }

    public void setAdditionalParameters(String additionalParameters) {
        this.additionalParameters = additionalParameters;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public long getPower() {
        return power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

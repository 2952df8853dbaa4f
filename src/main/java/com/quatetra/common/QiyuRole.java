/*
 * Carries the role data the game uploads at each stage, as mutable fields with getters and
 * setters. set copies every field from another instance, so a held object can be refreshed in
 * place without a new reference. equals and hashCode cover all thirteen fields, so two uploads
 * that differ in any one field, uploadType included, are unequal. getUploadTypeString turns the
 * numeric stage into a label.
 */
package com.quatetra.common;

import java.util.Objects;

/**
 * 游戏方上传的角色信息。uploadType：1 选择服务器，2 创建角色，3 进入游戏，4 等级提升。
 */
public class QiyuRole {
    /**
     * Any int is accepted here, and a value outside 1 to 4 is kept as it is.
     */
    private int uploadType;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level, balance, VIP and the other fields below are stored as the strings the game passes,
     * with no parsing, so "10" and "010" are different values for equals.
     */
    private String roleLevel;
    private String roleBalance;
    private String roleVip;
    private String roleParty;
    private String reincarnation;
    private String fightingCapacity;
    private String profession;
    private String sex;

    /**
     * 复制另一个角色的全部字段
     */
    public void set(QiyuRole role) {
        // This is a field-by-field copy. The fields are immutable strings and an int, so later
        // changes to either object do not affect the other. A null role throws
        // NullPointerException on this first read.
        uploadType = role.uploadType;
        serverId = role.serverId;
        serverName = role.serverName;
        roleId = role.roleId;
        roleName = role.roleName;
        roleLevel = role.roleLevel;
        roleBalance = role.roleBalance;
        roleVip = role.roleVip;
        roleParty = role.roleParty;
        reincarnation = role.reincarnation;
        fightingCapacity = role.fightingCapacity;
        profession = role.profession;
        sex = role.sex;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    /**
     * Maps a stage code to its label; for example, 3 gives the enter-game label. An unknown code
     * such as 7 gives the unknown label followed by the number in parentheses.
     */
    public String getUploadTypeString() {
        switch (uploadType) {
            case 1:
                return "选择服务器";
            case 2:
                return "创建角色";
            case 3:
                return "进入游戏";
            case 4:
                return "等级提升";
            default:
                return "未知(" + uploadType + ")";
        }
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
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

    public String getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(String roleBalance) {
        this.roleBalance = roleBalance;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public String getRoleParty() {
        return roleParty;
    }

    public void setRoleParty(String roleParty) {
        this.roleParty = roleParty;
    }

    public String getReincarnation() {
        return reincarnation;
    }

    public void setReincarnation(String reincarnation) {
        this.reincarnation = reincarnation;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    public void setFightingCapacity(String fightingCapacity) {
        this.fightingCapacity = fightingCapacity;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass is used instead of instanceof, so an instance of a subclass never equals a
        // plain QiyuRole, even when all fields match.
        if (o == null || getClass() != o.getClass()) return false;
        QiyuRole role = (QiyuRole) o;
        // Objects.equals treats two nulls as equal, so two roles with the same fields unset still
        // compare equal.
        return uploadType == role.uploadType
                && Objects.equals(serverId, role.serverId)
                && Objects.equals(serverName, role.serverName)
                && Objects.equals(roleId, role.roleId)
                && Objects.equals(roleName, role.roleName)
                && Objects.equals(roleLevel, role.roleLevel)
                && Objects.equals(roleBalance, role.roleBalance)
                && Objects.equals(roleVip, role.roleVip)
                && Objects.equals(roleParty, role.roleParty)
                && Objects.equals(reincarnation, role.reincarnation)
                && Objects.equals(fightingCapacity, role.fightingCapacity)
                && Objects.equals(profession, role.profession)
                && Objects.equals(sex, role.sex);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, so equal roles have equal hashes.
        // Changing a role after it is used as a HashMap key or HashSet element changes its hash
        // and makes it unfindable.
        return Objects.hash(uploadType, serverId, serverName, roleId, roleName, roleLevel, roleBalance,
                roleVip, roleParty, reincarnation, fightingCapacity, profession, sex);
    }

    @Override
    public String toString() {
        return "QiyuRole{" +
                "uploadType=" + uploadType +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleBalance='" + roleBalance + '\'' +
                ", roleVip='" + roleVip + '\'' +
                ", roleParty='" + roleParty + '\'' +
                ", reincarnation='" + reincarnation + '\'' +
                ", fightingCapacity='" + fightingCapacity + '\'' +
                ", profession='" + profession + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}

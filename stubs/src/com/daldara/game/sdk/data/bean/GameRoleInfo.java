/*
 * Stand-in for the aggregator framework's role data (com.daldara.game.sdk.data.bean), a host program
 * that is not in the project: the game's role as the framework passes it to a channel plug-in.
 */
package com.daldara.game.sdk.data.bean;

public class GameRoleInfo {

    private final String serverId;
    private final String serverName;
    private final String roleName;
    private final String roleLevel;
    private final String fightingCapacity;

    public GameRoleInfo(String serverId, String serverName, String roleName, String roleLevel,
                        String fightingCapacity) {
        this.serverId = serverId;
        this.serverName = serverName;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.fightingCapacity = fightingCapacity;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getFightingCapacity() {
        return fightingCapacity;
    }

    @Override
    public String toString() {
        return "GameRoleInfo{" + serverId + ", " + serverName + ", " + roleName + ", level " + roleLevel + "}";
    }
}

/*
 * Stand-in for the SoulPermission runtime-permission library (repackaged into
 * com.zennolio.gamesdk.utils.permissions), which no package registry serves.
 * The permission names of one request.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

public class Permissions {

    private final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions == null ? new String[0] : permissions.clone());
    }

    public String[] getNames() {
        return names.clone();
    }
}

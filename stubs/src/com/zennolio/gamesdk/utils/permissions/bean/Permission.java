/*
 * Stand-in for the SoulPermission runtime-permission library (repackaged into
 * com.zennolio.gamesdk.utils.permissions), which no package registry serves.
 * One permission of a request, after the answer.
 */
package com.zennolio.gamesdk.utils.permissions.bean;

public class Permission {

    private final String permissionName;
    private final boolean rationale;

    public Permission(String permissionName, boolean rationale) {
        this.permissionName = permissionName;
        this.rationale = rationale;
    }

    /**
     * true when the system would show a rationale for asking again, i.e. the user refused
     * without "don't ask again".
     */
    public boolean shouldRationale() {
        return rationale;
    }
}

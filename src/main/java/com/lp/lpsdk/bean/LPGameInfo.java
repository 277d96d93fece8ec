/*
 * Process-wide static store of the player's current server code, role id and level, set by the
 * host game. All three start null.
 */
package com.lp.lpsdk.bean;

public class LPGameInfo {
    private static String serverCode;
    private static String roleId;
    private static String level;

    public static String getServerCode() { return serverCode; }
    public static void setServerCode(String serverCode) { LPGameInfo.serverCode = serverCode; }
    public static String getRoleId() { return roleId; }
    public static void setRoleId(String roleId) { LPGameInfo.roleId = roleId; }
    public static String getLevel() { return level; }
    public static void setLevel(String level) { LPGameInfo.level = level; }
}

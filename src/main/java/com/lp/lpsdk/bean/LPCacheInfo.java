package com.lp.lpsdk.bean;

/** The signed-in player's passport, set by the login. */
public class LPCacheInfo {
    private static String passport;

    public static String getPassport() { return passport; }
    public static void setPassport(String passport) { LPCacheInfo.passport = passport; }
}

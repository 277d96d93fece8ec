/*
 * Holds the app's identity as one shared instance. init, called from LPApplication.onCreate, reads
 * the package name, its version name and the LP_SITE_CODE and LP_GAME_CODE manifest meta-data.
 * Those getters return null until then.
 */
package com.lp.lpsdk.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Locale;

public class LPAppInfo {
    private static final LPAppInfo instance = new LPAppInfo();
    private String siteCode;
    private String gameCode;
    private String packageName;
    private String appVersion;

    public static LPAppInfo getInstance() { return instance; }

    public void init(Context context) {
        packageName = context.getPackageName();
        try {
            PackageManager manager = context.getPackageManager();
            appVersion = manager.getPackageInfo(packageName, 0).versionName;
            Bundle metaData = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
            siteCode = metaData.getString("LP_SITE_CODE");
            gameCode = metaData.getString("LP_GAME_CODE");
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getSiteCode() { return siteCode; }
    public String getGameCode() { return gameCode; }
    public String getPackageName() { return packageName; }
    public String getOs() { return "android"; }
    /**
     * Read on each call, so it follows later changes to the default locale, unlike the fields read
     * once in init.
     */
    public String getLanguage() { return Locale.getDefault().getLanguage(); }
    public String getAppVersion() { return appVersion; }
}

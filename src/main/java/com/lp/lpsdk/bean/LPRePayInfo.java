/*
 * Groups one Google Play purchase, its purchase data and signature, with the site, game, package,
 * language, OS, server, passport and game param it was made under. Fields are private with getters
 * only, so values are set through the nested Builder, whose build returns the instance it filled.
 */
package com.lp.lpsdk.bean;

public class LPRePayInfo {
    private String dataSignature;
    private String purchaseData;
    private String gameCode;
    private String language;
    private String os;
    private String packageName;
    private String param;
    private String passport;
    private String serverCode;
    private String siteCode;

    public String getDataSignature() { return dataSignature; }
    public String getPurchaseData() { return purchaseData; }
    public String getGameCode() { return gameCode; }
    public String getLanguage() { return language; }
    public String getOs() { return os; }
    public String getPackageName() { return packageName; }
    public String getParam() { return param; }
    public String getPassport() { return passport; }
    public String getServerCode() { return serverCode; }
    public String getSiteCode() { return siteCode; }

    /**
     * Each setter writes straight into the instance and returns the builder, so calls chain in any
     * order. A field never set stays null, and build makes no checks.
     */
    public static class Builder {
        private final LPRePayInfo info = new LPRePayInfo();

        public Builder setDataSignature(String dataSignature) { info.dataSignature = dataSignature; return this; }
        public Builder setPurchaseData(String purchaseData) { info.purchaseData = purchaseData; return this; }
        public Builder setGameCode(String gameCode) { info.gameCode = gameCode; return this; }
        public Builder setLanguage(String language) { info.language = language; return this; }
        public Builder setOs(String os) { info.os = os; return this; }
        public Builder setPackageName(String packageName) { info.packageName = packageName; return this; }
        public Builder setParam(String param) { info.param = param; return this; }
        public Builder setPassport(String passport) { info.passport = passport; return this; }
        public Builder setServerCode(String serverCode) { info.serverCode = serverCode; return this; }
        public Builder setSiteCode(String siteCode) { info.siteCode = siteCode; return this; }

        public LPRePayInfo build() {
            return info;
        }
    }
}

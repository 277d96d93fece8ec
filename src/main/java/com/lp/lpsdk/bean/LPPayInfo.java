/*
 * Single shared holder of the item being bought and the game's own param. The item code is what
 * the Google Play flow matches against owned purchases and then buys.
 */
package com.lp.lpsdk.bean;

public class LPPayInfo {
    private static final LPPayInfo instance = new LPPayInfo();
    private String itemCode;
    private String param;

    public static LPPayInfo getInstance() { return instance; }
    public String getItemCode() { return itemCode; }
    public void setItemCode(String itemCode) { this.itemCode = itemCode; }
    public String getParam() { return param; }
    public void setParam(String param) { this.param = param; }

    @Override
    public String toString() {
        return "LPPayInfo{itemCode=" + itemCode + ", param=" + param + "}";
    }
}

/*
 * Pay server endpoints, each built from HOST, so changing HOST moves every endpoint at once. The
 * tests check that built pay URLs begin with the two page addresses.
 */
package com.lp.lpsdk.net;

public class ApiUrls {
    public static final String HOST = "http://localhost:8765/";
    public static final String LPOINT_PAY_PAGE_URL = HOST + "pay/lpointPage";
    public static final String CASHFLOW_PAY_PAGE_URL = HOST + "pay/cashFlowPage";
    public static final String JIUGONGGE_INFO_URL = HOST + "pay/jiuGongGe";
    public static final String CASHFLOW_PAY_TYPE_URL = HOST + "pay/payType";
    public static final String LPOINT_PAY_URL = HOST + "pay/lpointExchange";
    public static final String GOOGLE_DOWNLOAD_INFO_URL = HOST + "pay/googleDownloadInfo";
    public static final String CALLBACK_PARAM_URL = HOST + "pay/callbackParam";
    public static final String CHECK_ORDER_URL = HOST + "pay/checkOrder";
}

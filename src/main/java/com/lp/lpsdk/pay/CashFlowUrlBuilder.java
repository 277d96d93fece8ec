/*
 * Builds query-string URLs for two payment web pages. Each builder fills a map with the cached
 * passport, app and game codes, server and role, a device description and fixed pay flags, then
 * passes it to appendQuery with the page's base URL. buildLpointUrl also sends the item's lpoint
 * amount, while buildPayUrl does not. No request is sent and onResult is empty, so the class only
 * reads cached state and the inherited context.
 */
package com.lp.lpsdk.pay;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.handler.base.BaseHandler;
import com.lp.lpsdk.net.ApiUrls;
import com.lp.lpsdk.utils.DeviceInfo;
import com.lp.lpsdk.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CashFlowUrlBuilder extends BaseHandler {


    public CashFlowUrlBuilder(Context context) {
        super(context);
    }

    private static String appendQuery(String url, Map<String,String> map) {
        StringBuilder builder = new StringBuilder(url);

        if(!(url.contains("?"))) {
            builder.append("?");
        }

        int index = 0;
        if(map != null&&map.size() > 0) {
            Iterator<String> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                // The index counts pairs already written, so "&" goes only between pairs and never
                // before the first.
                if(index != 0) {
                    builder.append("&");
                }
                String key = iterator.next();

                builder.append(key);
                builder.append("=");
                builder.append(map.get(key));
                index++;
            }
        }
        return builder.toString();
    }

    @Override
    public void onResult(int type, String code, String obj, @Nullable Map<String, Object> params) {

    }

    public String buildLpointUrl(LPChannelItemBean.CashFlowItemArrayEntity cashFlow) {
        Map<String, String> params = new HashMap<>();
        params.put("passport",LPCacheInfo.getPassport());
        // The item's lpoint count is converted to a string; this is the one parameter that
        // buildPayUrl lacks.
        params.put("lpoint",String.valueOf(cashFlow.getLpoint()));
        params.put("siteCode",LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode",LPAppInfo.getInstance().getGameCode());
        params.put("serverCode",LPGameInfo.getServerCode());
        params.put("roleid", LPGameInfo.getRoleId());
        // Five comma-joined fields: device id, model, network type, OS release and the literal
        // "android".
        params.put("device_information",DeviceInfo.getInstance().getDeviceId(context)+","+ Build.MODEL +","+ NetworkUtils.getNetworkType(context) +","+ Build.VERSION.RELEASE + ",android");
        // Fixed tags sent unchanged on every call.
        params.put("payTag","payGpointAndLpoint");
        params.put("payGameLpoint","0");

        params.put("packageName",LPAppInfo.getInstance().getPackageName());
        params.put("os",LPAppInfo.getInstance().getOs());
        params.put("language",LPAppInfo.getInstance().getLanguage());

        return CashFlowUrlBuilder.appendQuery(ApiUrls.LPOINT_PAY_PAGE_URL,params);
    }


    /**
     * Sends the same parameters as buildLpointUrl minus "lpoint", against the cash-flow pay page
     * URL.
     */
    public String buildPayUrl(LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem) {
        Map<String, String> params = new HashMap<>();
        params.put("passport",LPCacheInfo.getPassport());

        params.put("siteCode",LPAppInfo.getInstance().getSiteCode());
        params.put("gameCode",LPAppInfo.getInstance().getGameCode());
        params.put("serverCode",LPGameInfo.getServerCode());
        params.put("roleid", LPGameInfo.getRoleId());
        params.put("device_information",DeviceInfo.getInstance().getDeviceId(context)+","+ Build.MODEL +","+ NetworkUtils.getNetworkType(context) +","+ Build.VERSION.RELEASE + ",android");
        params.put("payTag","payGpointAndLpoint");
        params.put("payGameLpoint","0");

        params.put("packageName",LPAppInfo.getInstance().getPackageName());
        params.put("os",LPAppInfo.getInstance().getOs());
        params.put("language",LPAppInfo.getInstance().getLanguage());

        return CashFlowUrlBuilder.appendQuery(ApiUrls.CASHFLOW_PAY_PAGE_URL,params);

    }


}

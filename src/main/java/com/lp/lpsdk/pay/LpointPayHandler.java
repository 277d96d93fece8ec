/*
 * Runs a two-step lpoint payment. startPayment stores the chosen item and sends its lpoint amount
 * and currency under 875. That response's amount, siteCode, passport, t and ck go unchanged into
 * requestLpointExchange, which adds the item's payment type, item code and currency and sends 874.
 * The 874 response's "url" is passed to notifyResult. startPayment must run first because the
 * exchange step reads the stored item.
 */
package com.lp.lpsdk.pay;

import android.content.Context;
import android.support.annotation.Nullable;

import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPChannelItemBean;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.handler.base.BaseHandler;
import com.lp.lpsdk.net.ApiUrls;
import com.lp.lpsdk.net.request.RequestBuilder;
import com.lp.lpsdk.utils.ParamUtils;

import java.util.HashMap;
import java.util.Map;

public class LpointPayHandler extends BaseHandler {
    /**
     * Set by startPayment and read by requestLpointExchange to fill payment type, item code and
     * currency.
     */
    private LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem;

    public LpointPayHandler(Context context) {
        super(context);
    }

    @Override
    public void onResult(int type, String code, String obj, @Nullable Map<String, Object> params) {

        // Values come from the first response, not from local state, and are forwarded as they
        // are.
        if(type == 875) {
            String amount = ParamUtils.getString(obj,"amount");
            String siteCode = ParamUtils.getString(obj,"siteCode");
            String passport = ParamUtils.getString(obj,"passport");
            String t = ParamUtils.getString(obj,"t");
            String ck = ParamUtils.getString(obj,"ck");

            requestLpointExchange(amount,siteCode,passport,t,ck);
        }else if(type == 874) {
            Map<String,Object> tag = newResultMap();
            tag.put("url",ParamUtils.getString(obj,"url"));

            notifyResult(tag,type,true);
        }
    }

    /**
     * Sends the 874 request with "payType" fixed to "paytolpoint" and "payGameLpoint" fixed to
     * "0". Needs cashFlowItem to be set.
     */
    private void requestLpointExchange(String amount, String siteCode, String passport,String t,String ck) {
        Map<String, String> params = new HashMap<>();
        params.put("amount",amount);
        params.put("t",t);
        params.put("ck",ck);
        params.put("siteCode",siteCode);
        params.put("passport",passport);
        params.put("paymentType",cashFlowItem.getPaymentType());
        params.put("itemCode",cashFlowItem.getItemCode());
        params.put("payType","paytolpoint");
        params.put("serverCode",LPGameInfo.getServerCode());
        params.put("payGameLpoint","0");
        params.put("gameCode",LPAppInfo.getInstance().getGameCode());
        params.put("packageName",LPAppInfo.getInstance().getPackageName());
        params.put("os",LPAppInfo.getInstance().getOs());
        params.put("language",LPAppInfo.getInstance().getLanguage());
        params.put("currency",cashFlowItem.getCurrency());

        sendRequest(new RequestBuilder().setParams(params)
                .setUrl(ApiUrls.LPOINT_PAY_URL)
                .setRequestCode(874)
                .setShowLoading(true)
                .build(), "011");
    }

    /**
     * The item is stored before the request so that the 875 response can use it.
     */
    public void startPayment(LPChannelItemBean.CashFlowItemArrayEntity cashFlowItem) {
        this.cashFlowItem = cashFlowItem;
        Map<String,String> params = new HashMap<>();
        params.put("amount",String.valueOf(cashFlowItem.getLpoint()));
        params.put("siteCode",LPAppInfo.getInstance().getSiteCode());
        params.put("passport",LPCacheInfo.getPassport());
        params.put("gameCode",LPAppInfo.getInstance().getGameCode());
        params.put("packageName",LPAppInfo.getInstance().getPackageName());
        params.put("os",LPAppInfo.getInstance().getOs());
        params.put("language",LPAppInfo.getInstance().getLanguage());
        params.put("currency",cashFlowItem.getCurrency());

        sendRequest(new RequestBuilder()
                .setParams(params)
                .setUrl(ApiUrls.CASHFLOW_PAY_TYPE_URL)
                .setRequestCode(875)
                .setShowLoading(true)
                .build(), "004");
    }
}

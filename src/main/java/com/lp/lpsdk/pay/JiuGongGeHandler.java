/*
 * Fetches one info payload for the current account and game level, then passes it on.
 * requestJiuGongGeInfo sends passport, level, app version, game, package, os, language and server
 * code under request code 878. onResult parses the 878 response with fastjson into LPJiuGongGeInfo
 * and hands it to notifyResult under "beanList". Responses of any other type are ignored.
 */
package com.lp.lpsdk.pay;

import android.content.Context;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPJiuGongGeInfo;
import com.lp.lpsdk.handler.base.BaseHandler;
import com.lp.lpsdk.net.ApiUrls;
import com.lp.lpsdk.net.request.RequestBuilder;
import com.lp.lpsdk.utils.Logger;

import java.util.HashMap;
import java.util.Map;

public class JiuGongGeHandler extends BaseHandler {

    public JiuGongGeHandler(Context context) {
        super(context);
    }

    @Override
    public void onResult(int type,String code, String obj, @Nullable Map<String, Object> params) {
        // Only 878 is handled. The body and its byte length in the default charset are logged
        // before parsing.
        if(type == 878) {
            Logger.debug(" "+obj);
            Logger.debug(" "+obj.getBytes().length);
            LPJiuGongGeInfo jiuGongGeInfo = JSON.parseObject(obj,LPJiuGongGeInfo.class);
            Logger.debug(" "+jiuGongGeInfo.toString());
            Map<String,Object> tag = newResultMap();
            tag.put("beanList",jiuGongGeInfo);
            notifyResult(tag,type,true);
        }
    }

    /**
     * The result arrives in onResult under 878.
     */
    public void requestJiuGongGeInfo(){
        Map<String, String> map = new HashMap<>();
        map.put("passport",LPCacheInfo.getPassport());
        map.put("glevel",LPGameInfo.getLevel());
        map.put("version",LPAppInfo.getInstance().getAppVersion());
        map.put("gameCode",LPAppInfo.getInstance().getGameCode());
        map.put("packageName",LPAppInfo.getInstance().getPackageName());
        map.put("os",LPAppInfo.getInstance().getOs());
        map.put("language",LPAppInfo.getInstance().getLanguage());
        map.put("serverCode",LPGameInfo.getServerCode());

        sendRequest(new RequestBuilder().setParams(map)
                .setUrl(ApiUrls.JIUGONGGE_INFO_URL)
                .setRequestCode(878)
                .setShowLoading(true)
                .build(), "003");
    }

}

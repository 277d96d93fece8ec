package com.lp.lpsdk.server;

import com.alibaba.fastjson.*;
import com.lp.lpsdk.net.ApiUrls;
import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.*;
import java.util.*;

/**
 * Stand-in for the SDK's pay server, on localhost:8765 (ApiUrls.HOST): answers each request from
 * the form it is sent.
 */
public class PayServer {
    private static final JSONArray CATALOGUE = JSON.parseArray("[{itemCode:'gem_60',lpoint:60,paymentType:'lpoint',currency:'TWD'},"
            + "{itemCode:'gem_300',lpoint:300,paymentType:'google',currency:'TWD'}]");
    private final String secret = UUID.randomUUID().toString();
    private final Map<String, String[]> downloads = new HashMap<>();
    private final Set<String> checkedTokens = new HashSet<>();
    private int orders;
    private HttpServer server;

    public static PayServer start() throws IOException {
        PayServer payServer = new PayServer();
        payServer.server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        payServer.server.createContext("/", payServer::handle);
        payServer.server.start();
        return payServer;
    }

    public void stop() {
        server.stop(0);
    }

    /** From now on 873 for packageName answers "1": download the app at url instead of paying. */
    public synchronized void registerDownload(String packageName, String url, String dialogContent) {
        downloads.put(packageName, new String[]{url, dialogContent});
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").findWithinHorizon("(?s).*", 0).split("&")) {
            String[] keyValue = (pair + "=").split("=", -1);
            params.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
        }
        byte[] reply = answer(exchange.getRequestURI().getPath(), params).toJSONString().getBytes("UTF-8");
        exchange.sendResponseHeaders(200, reply.length);
        exchange.getResponseBody().write(reply);
        exchange.close();
    }

    private synchronized JSONObject answer(String path, Map<String, String> params) {
        String passport = params.get("passport");
        if ("".equals(passport)) {
            return reply("101").fluentPut("message", "Please sign in first");
        }
        String amount = params.get("amount");
        String siteCode = params.get("siteCode");
        switch (path) {
            case "/pay/jiuGongGe":
                return reply("003").fluentPut("cashFlow", new JSONArray().fluentAdd(new JSONObject().fluentPut("cashFlowItemArray", CATALOGUE)));
            case "/pay/payType":
                String t = String.valueOf(System.currentTimeMillis());
                return reply("004").fluentPut("amount", amount).fluentPut("siteCode", siteCode).fluentPut("passport", passport)
                        .fluentPut("t", t).fluentPut("ck", check(amount, siteCode, passport, t));
            case "/pay/lpointExchange":
                if (!check(amount, siteCode, passport, params.get("t")).equals(params.get("ck"))) {
                    return reply("102").fluentPut("message", "Check failed");
                }
                return reply("011").fluentPut("url", ApiUrls.LPOINT_PAY_PAGE_URL + "?orderId=LP" + (++orders));
            case "/pay/googleDownloadInfo":
                String[] download = downloads.get(params.get("packageName"));
                return download == null ? reply("0") : reply("1").fluentPut("packageName", params.get("packageName"))
                        .fluentPut("url", download[0]).fluentPut("dialogContent", download[1].replace("\n", "\\n"));
            case "/pay/callbackParam":
                orders++;
                return reply("3");
            case "/pay/checkOrder":
                JSONObject purchase = JSON.parseObject(params.get("purchaseData"));
                if (!checkedTokens.add(purchase.getString("purchaseToken"))) {
                    return reply("7");
                }
                JSONObject credited = reply("1").fluentPut("passport", passport).fluentPut("lunplayOrderId", "LP" + orders);
                for (Object item : CATALOGUE) {
                    if (((JSONObject) item).getString("itemCode").equals(purchase.getString("productId"))) {
                        credited.put("lpoint", ((JSONObject) item).getString("lpoint"));
                    }
                }
                return credited;
            default:
                return reply("404").fluentPut("message", path);
        }
    }

    private String check(String amount, String siteCode, String passport, String t) {
        return Integer.toHexString((amount + siteCode + passport + t + secret).hashCode());
    }

    private static JSONObject reply(String code) {
        return new JSONObject().fluentPut("code", code);
    }
}

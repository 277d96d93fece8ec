/*
 * Runs the SDK end to end as a game would: it starts a local pay server, sets the player, server,
 * role, level and the item to buy, then fetches the pay menu and starts an Lpoint payment for the
 * menu's first item. It prints each result, both pay URLs for that item, and the product the
 * Google Play pay screen opens its buy screen for.
 */
package com.lp.lpsdk;

import android.content.Context;

import com.lp.lpsdk.bean.*;
import com.lp.lpsdk.pay.*;
import com.lp.lpsdk.server.PayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static com.lp.lpsdk.pay.PaySdkTest.*;

/** The SDK in its host: Robolectric plays Android, this class the game. mvn -q test -Dtest=PayExample */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

    @Test
    public void run() throws Exception {
        PayServer server = PayServer.start();
        Context app = RuntimeEnvironment.getApplication();
        LPCacheInfo.setPassport("player1");
        LPGameInfo.setServerCode("s1");
        LPGameInfo.setRoleId("role1");
        LPGameInfo.setLevel("10");
        LPPayInfo.getInstance().setItemCode("gem_300");
        LPPayInfo.getInstance().setParam("game-order-1");
        // One map gathers every listener result, and each await polls it for the key that step
        // produces.
        Map<String, Object> result = new HashMap<>();

        JiuGongGeHandler menu = new JiuGongGeHandler(app);
        menu.setOnResultListener((map, type, success) -> result.putAll(map));
        menu.requestJiuGongGeInfo();
        await(() -> result.containsKey("beanList"));
        System.out.println("Pay menu: " + result.get("beanList"));
        // First item of the first channel; the run throws if the menu has none.
        List<LPChannelItemBean.CashFlowItemArrayEntity> items = ((LPJiuGongGeInfo) result.get("beanList")).getCashFlow().get(0).getCashFlowItemArray();

        LpointPayHandler lpoint = new LpointPayHandler(app);
        lpoint.setOnResultListener((map, type, success) -> result.putAll(map));
        lpoint.startPayment(items.get(0));
        await(() -> result.containsKey("url"));
        System.out.println("Lpoint payment page: " + result.get("url"));
        System.out.println("Lpoint pay url: " + new CashFlowUrlBuilder(app).buildLpointUrl(items.get(0)));
        System.out.println("Cash flow pay url: " + new CashFlowUrlBuilder(app).buildPayUrl(items.get(0)));
        System.out.println("Google Play: buy screen opened for " + awaitBuyScreen(payScreen()).getStringExtra("productId") + " (the billing stand-in answers unpaid)");
        server.stop();
    }
}

/*
 * Tests the pay SDK under Robolectric against a local pay server that is started before each test
 * and stopped after it. Handlers report into the result map, and the exchange-success listener
 * sets exchanged. await drives the main looper so posted replies arrive. The static helpers open
 * the pay screen and wait for its buy screen, and PayExample reuses them.
 */
package com.lp.lpsdk.pay;

import android.app.*;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.lp.lpsdk.activity.pay.LPGooglePlayActivity;
import com.lp.lpsdk.bean.*;
import com.lp.lpsdk.googleHelper.GooglePurchase;
import com.lp.lpsdk.handler.base.BaseHandler;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.net.ApiUrls;
import com.lp.lpsdk.net.callback.ResponseCallback;
import com.lp.lpsdk.server.PayServer;
import com.lp.lpsdk.utils.RePayStorage;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaySdkTest {
    private final Map<String, Object> result = new HashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private final LPChannelItemBean.CashFlowItemArrayEntity gem60 = new LPChannelItemBean.CashFlowItemArrayEntity();
    private PayServer server;
    private boolean exchanged;

    @Before
    public void setUp() throws Exception {
        server = PayServer.start();
        // The static holders keep their values across tests in one process, so each test starts
        // from these.
        LPCacheInfo.setPassport("player1");
        LPGameInfo.setServerCode("s1");
        LPPayInfo.getInstance().setItemCode("gem_300");
        LPSDKListenerManager.getInstance().setOnExchangeSuccessListener(() -> exchanged = true);
        gem60.setLpoint(60);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Each round runs what is queued on the main looper, where BaseHandler posts replies, then
        // sleeps 10 ms for the request thread. The assert fails the test after 1000 rounds.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private <T extends BaseHandler> T listened(T handler) {
        // Stores the entries plus the success flag, so a test can wait on success even when the
        // map is empty.
        handler.setOnResultListener((map, type, success) -> {
            result.putAll(map);
            result.put("success", success);
        });
        return handler;
    }

    private boolean recordStored() {
        // A record is recognised by the text purchaseData in the map's string form. A missing file
        // reads as null, which becomes "null", so the check gives false.
        return String.valueOf(RePayStorage.readMap(app.getFilesDir() + "/LPGAME")).contains("purchaseData");
    }

    public static LPGooglePlayActivity payScreen() {
        // setup runs create, start and resume, so the activity has already sent its download-info
        // request.
        return Robolectric.buildActivity(LPGooglePlayActivity.class).setup().get();
    }

    public static Intent awaitBuyScreen(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult[] started = {null};
        // getNextStartedActivityForResult removes the entry it returns, so each buy screen is seen
        // once.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0].intent;
    }

    private static void pay(Activity screen) throws InterruptedException {
        Intent buy = awaitBuyScreen(screen);
        // Answers the buy screen with RESULT_OK and a purchase for that intent, delivered through
        // onActivityResult.
        shadowOf(screen).receiveResult(buy, Activity.RESULT_OK, InAppBillingService.purchase(buy));
    }

    private static String clickOkOnDialog() throws InterruptedException {
        // ProgressDialog is an AlertDialog, so the loop waits until the latest dialog is a
        // non-progress one.
        await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog || ShadowAlertDialog.getLatestAlertDialog() == null));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so that work posted by the click, such as a finish or a started activity, has run
        // before the test checks.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dialog).getMessage().toString();
    }

    @Test
    public void payUrlsCarryPlayerGameAndItem() {
        String lpointUrl = new CashFlowUrlBuilder(app).buildLpointUrl(gem60);
        assertTrue(lpointUrl.startsWith(ApiUrls.LPOINT_PAY_PAGE_URL + "?"));
        // The lpoint amount, the site code LPSITE and the server code from setUp all appear in the
        // query.
        assertTrue(lpointUrl.contains("lpoint=60") && lpointUrl.contains("siteCode=LPSITE") && lpointUrl.contains("serverCode=s1"));
        String payUrl = new CashFlowUrlBuilder(app).buildPayUrl(gem60);
        assertTrue(payUrl.startsWith(ApiUrls.CASHFLOW_PAY_PAGE_URL + "?") && !payUrl.contains("lpoint="));
    }

    @Test
    public void payMenuReachesListenerAsBeans() throws Exception {
        listened(new JiuGongGeHandler(app)).requestJiuGongGeInfo();
        await(() -> result.containsKey("beanList"));
        LPJiuGongGeInfo info = (LPJiuGongGeInfo) result.get("beanList");
        assertEquals(60, info.getCashFlow().get(0).getCashFlowItemArray().get(0).getLpoint());
    }

    @Test
    public void lpointPaymentEndsWithPageUrl() throws Exception {
        listened(new LpointPayHandler(app)).startPayment(gem60);
        await(() -> result.containsKey("url"));
        assertTrue(((String) result.get("url")).startsWith(ApiUrls.LPOINT_PAY_PAGE_URL + "?orderId="));
    }

    @Test
    public void googlePlayPurchaseIsCreditedAndClosesThePayScreen() throws Exception {
        LPGooglePlayActivity activity = payScreen();
        // exchanged turning true shows that the purchase reached the exchange-success listener.
        pay(activity);
        await(() -> exchanged);
        assertEquals("Payment complete", ShadowToast.getTextOfLatestToast());
        // A credited purchase closes the screen and leaves no owned purchase and no retry record.
        assertTrue(activity.isFinishing() && InAppBillingService.getPurchases().isEmpty());
        assertFalse(recordStored());
    }

    @Test
    public void ownedPurchaseShowsMissedOrderThenCheckedStoredOneGoesOnToPurchase() throws Exception {
        // Makes gem_300 owned before the screen opens, so the inventory check finds the chosen
        // item.
        Intent paid = InAppBillingService.purchase(InAppBillingService.getBuyIntent("", "gem_300"));
        LPGooglePlayActivity first = payScreen();
        // The owned purchase is reported as missed, and OK closes the screen with nothing owned
        // left.
        assertTrue(clickOkOnDialog().startsWith("A missed purchase"));
        assertTrue(first.isFinishing() && InAppBillingService.getPurchases().isEmpty());

        // Stored again, it goes through 867 and 866, which now answers "7", for another item than the chosen one.
        new GooglePayHandler(app).saveRePayInfo(new GooglePurchase("inapp", paid.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA), ""));
        LPPayInfo.getInstance().setItemCode("gem_60");
        awaitBuyScreen(payScreen());
        // Once the stored record is handled, none is left.
        assertFalse(recordStored());
    }

    @Test
    public void requestWithCallbackHandsTheRawReplyToTheCaller() throws Exception {
        new GooglePayHandler(app).requestWithCallback(ApiUrls.JIUGONGGE_INFO_URL, "passport=p", new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                result.put("body", body);
            }

            @Override
            public void onFailure(String message) {
            }
        });
        await(() -> result.containsKey("body"));
        assertTrue(((String) result.get("body")).contains("\"code\":\"003\""));
    }

    @Test
    public void closedPayScreenStillCreditsThePurchase() throws Exception {
        // The controller lets the screen be destroyed right after paying, before the reply comes
        // back.
        ActivityController<LPGooglePlayActivity> screen = Robolectric.buildActivity(LPGooglePlayActivity.class).setup();
        pay(screen.get());
        screen.destroy();
        await(() -> exchanged);
        // A new screen reaches its buy screen, so nothing owned blocks the item.
        awaitBuyScreen(payScreen());
        assertTrue(InAppBillingService.getPurchases().isEmpty());
    }

    @Test
    public void requestErrorsReachListenerAndUser() throws Exception {
        // With an empty passport, the error message reaches the listener, with success false, and
        // a toast.
        LPCacheInfo.setPassport("");
        listened(new JiuGongGeHandler(app)).requestJiuGongGeInfo();
        await(() -> result.containsKey("success"));
        assertEquals(false, result.get("success"));
        assertEquals("Please sign in first", result.get("message"));
        assertEquals("Please sign in first", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the pay screen's request fails, and OK on the dialog closes the
        // screen.
        server.stop();
        LPGooglePlayActivity activity = payScreen();
        clickOkOnDialog();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payScreenBranches() throws Exception {
        // A cancelled purchase closes the pay screen and stores nothing.
        LPGooglePlayActivity cancelled = payScreen();
        shadowOf(cancelled).receiveResult(awaitBuyScreen(cancelled), Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        assertFalse(recordStored());

        // A stored purchase of another server is skipped and kept, also when the item is bought again.
        LPGameInfo.setServerCode("s2");
        // The record is saved while s2 is the server code; s1 is restored before paying.
        new GooglePayHandler(app).saveRePayInfo(new GooglePurchase("inapp", "{productId:gem_300,purchaseToken:t2}", ""));
        LPGameInfo.setServerCode("s1");
        pay(payScreen());
        await(() -> exchanged);
        assertTrue(recordStored());
    }

    @Test
    public void downloadInfoIsOfferedAndNoBillingStarts() throws Exception {
        // Registers a download offer for this package; the pay screen shows its text and opens its
        // URL on OK.
        server.registerDownload(app.getPackageName(), "http://localhost/app", "New version.\nPlease update.");
        LPGooglePlayActivity download = payScreen();
        assertEquals("New version.\nPlease update.", clickOkOnDialog());
        assertEquals("http://localhost/app", shadowOf(download).getNextStartedActivity().getDataString());
        // No further activity, such as a buy screen, is started.
        assertNull(shadowOf(download).getNextStartedActivity());
    }
}

/*
 * Runs Google Play in-app billing and the server steps that follow each purchase. A new purchase
 * goes through callbackParam (code 886), then callbackPay (885); onResult then deletes the stored
 * retry record, reports success and closes the activities. startBilling first replays a saved
 * retry record through retryCallbackParam (867) and checkOrder (866), and otherwise starts an
 * inventory query. Billing tasks pass through runWhenReady, which waits on the helper's setup
 * state. The handler shares pendingPurchase, whose token picks the record to delete, and the
 * activity set by requestDownloadInfo, which owns the dialogs.
 */
package com.lp.lpsdk.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.lp.lpsdk.activity.pay.LPGooglePlayActivity;
import com.lp.lpsdk.ad.AdManager;
import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.bean.LPAppInfo;
import com.lp.lpsdk.bean.LPCacheInfo;
import com.lp.lpsdk.bean.LPGameInfo;
import com.lp.lpsdk.bean.LPPayInfo;
import com.lp.lpsdk.bean.LPRePayInfo;
import com.lp.lpsdk.googleHelper.GooglePurchase;
import com.lp.lpsdk.googleHelper.IabHelper;
import com.lp.lpsdk.googleHelper.PayResultListener;
import com.lp.lpsdk.handler.base.BaseHandler;
import com.lp.lpsdk.listener.LPSDKListenerManager;
import com.lp.lpsdk.net.ApiUrls;
import com.lp.lpsdk.net.callback.ResponseCallback;
import com.lp.lpsdk.net.request.RequestBuilder;
import com.lp.lpsdk.utils.Logger;
import com.lp.lpsdk.utils.ParamUtils;
import com.lp.lpsdk.utils.RePayStorage;
import com.lp.lpsdk.utils.ResUtils;
import com.lp.lpsdk.view.AlertDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class GooglePayHandler extends BaseHandler implements PayResultListener {
	/**
	 * Set by checkOrder, callbackPay and queryFailureOrder, and read by deleteRePayInfo. The 866
	 * and 885 results therefore need one of those calls to come first, or the token lookup
	 * dereferences null.
	 */
	private GooglePurchase pendingPurchase = null;
	/**
	 * The helper's purchase and inventory listener types, each built around this handler.
	 */
	IabHelper.OnPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);
	IabHelper.OnQueryInventoryFinishedListener inventoryFinishedListener = new InventoryFinishedListener(this);
	private Context context;
	/**
	 * runWhenReady runs a task at once when this is true, and otherwise starts setup again with
	 * the task.
	 */
	boolean setupFinished;

	/**
	 * Set to null by dispose. After that, runWhenReady drops tasks and handleActivityResult can no
	 * longer be used.
	 */
	IabHelper billingHelper;
	/**
	 * Owner of every dialog this handler shows. It is assigned only in requestDownloadInfo, so the
	 * 866 dialog and error dialogs use the activity last passed there.
	 */
	Activity activity;

	public GooglePayHandler(Context context) {
		super(context);
		this.context = context;
		initIabHelper(context);

	}




	private void initIabHelper(Context context) {
		// Debug logging is off, and setup starts with no pending task.
		billingHelper = new IabHelper(context, "");
		billingHelper.enableDebugLogging(false);
		startSetup(null);
	}


	/**
	 * The result comes back in onResult under 866, where the stored record is deleted. The payload
	 * is the same as in callbackPay; only the request code differs, and that selects a different
	 * branch.
	 */
	private void checkOrder(GooglePurchase purchase) {
		Logger.debug(purchase.toString());
		pendingPurchase = purchase;

		Map<String, String> map = new HashMap<>();
		map.put("purchaseData", purchase.getPurchaseData());
		map.put("dataSignature", purchase.getDataSignature());
		map.put("passport", LPCacheInfo.getPassport());
		map.put("gameCode", LPAppInfo.getInstance().getGameCode());
		map.put("packageName", LPAppInfo.getInstance().getPackageName());
		map.put("os", LPAppInfo.getInstance().getOs());
		map.put("language", LPAppInfo.getInstance().getLanguage());

		sendRequest(new RequestBuilder().setParams(map)
				.setUrl(ApiUrls.CHECK_ORDER_URL)
				.setRequestCode(866)
				.setShowLoading(true)
				.build(),"1","7");
	}


	private void deleteRePayInfo() {
		Logger.debug(" deleteRePayInfo");
		// Retry records live in one file per game code under the app files dir, keyed by purchase
		// token. Deletion uses the token of the purchase last sent for verification.
		String fileName = LPAppInfo.getInstance().getGameCode();
		String filePath = LPApplication.getApplicationInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + fileName;
		String token = pendingPurchase.getToken();
		RePayStorage.deleteKey(filePath, token);
	}


	/**
	 * Returns the token-to-JSON map from the game's retry file, or null, and logs each entry.
	 */
	private HashMap<String, String> loadRePayInfo() {
		Logger.debug(" loadRePayInfo");
		String fileName = LPAppInfo.getInstance().getGameCode();
		String filePath = LPApplication.getApplicationInstance().getContext().getFilesDir().getAbsolutePath() + File.separator + fileName;
		HashMap<String, String> map = RePayStorage.readMap(filePath);
		if(map!=null) {
			for(String key : map.keySet()) {
				Logger.debug("key :" + key + "    v :" + map.get(key));
			}
		}
		return map;
	}

	/**
	 * 启动订单查询订单
	 */
	final void startInventoryQuery() {
		runWhenReady(new QueryFailureOrderTask(this));
	}

	/**
	 * Replays at most one saved record per call. It picks the first non-empty record for the
	 * current game and server code, and HashMap order decides which comes first. If no record
	 * matches, or the purchase JSON fails to parse, it falls back to the inventory query.
	 */
	private void queryFailureOrder() {
		Logger.debug(" queryFailureOrder");
		HashMap<String, String> map = loadRePayInfo();
		if (map == null || map.size() <= 0) {
			startInventoryQuery();
			return;
		}
		for (String key : map.keySet()) {
			if (map.get(key) == null || TextUtils.isEmpty(map.get(key))) {
				continue;
			}
			LPRePayInfo info = ParamUtils.parseObject(map.get(key), LPRePayInfo.Builder.class)
					.build();
			// Records from another game or server stay in the file untouched.
			if (info == null || !info.getGameCode().equals(LPAppInfo.getInstance().getGameCode()) || !info.getServerCode().equals(LPGameInfo.getServerCode())) {
				continue;
			}
			if (info != null) {
				try {
					// The record is rebuilt as an "inapp" purchase. A JSONException skips to the
					// next record.
					pendingPurchase = new GooglePurchase("inapp", info.getPurchaseData(), info.getDataSignature());
					retryCallbackParam(pendingPurchase);
					return;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		startInventoryQuery();
	}

	/**
	 * Entry point: pending retries are handled before any new inventory work.
	 */
	public void startBilling() {
		Logger.debug("startBilling");
		queryFailureOrder();
		Logger.info(" " + LPPayInfo.getInstance().toString());

	}



	/**
	 * A null runnable only runs setup; otherwise the listener receives the task to run after
	 * setup.
	 */
	private void startSetup(final Runnable runnable) {
		billingHelper.startSetup(new SetupFinishedListener(this,runnable));
	}

	/**
	 * 验证订单对比
	 */
	private void callbackPay(GooglePurchase purchase) {
		// Its result, 885, completes the payment in onResult.
		Logger.debug("callbackPay");
		pendingPurchase = purchase;
		Map<String, String> map = new HashMap<>();
		map.put("purchaseData", purchase.getPurchaseData());
		map.put("dataSignature", purchase.getDataSignature());
		map.put("passport", LPCacheInfo.getPassport());
		map.put("gameCode", LPAppInfo.getInstance().getGameCode());
		map.put("packageName", LPAppInfo.getInstance().getPackageName());
		map.put("os", LPAppInfo.getInstance().getOs());
		map.put("language", LPAppInfo.getInstance().getLanguage());
		sendRequest(new RequestBuilder().setParams(map)
				.setUrl(ApiUrls.CHECK_ORDER_URL)
				.setRequestCode(885)
				.setShowLoading(true)
				.build(),"1");
	}

	public void saveRePayInfo(GooglePurchase purchase) {
		Logger.debug("saveRePayInfo");
		// Snapshots the account, game, server and pay param at save time, so a later retry in
		// queryFailureOrder can match by game and server code.
		LPRePayInfo info = new LPRePayInfo.Builder().setDataSignature(purchase.getDataSignature())
				.setPurchaseData(purchase.getPurchaseData())
				.setGameCode(LPAppInfo.getInstance().getGameCode())
				.setLanguage(LPAppInfo.getInstance().getLanguage())
				.setOs(LPAppInfo.getInstance().getOs())
				.setPackageName(LPAppInfo.getInstance().getPackageName())
				.setParam(LPPayInfo.getInstance().getParam())
				.setPassport(LPCacheInfo.getPassport())
				.setServerCode(LPGameInfo.getServerCode())
				.setSiteCode(LPAppInfo.getInstance().getSiteCode())
				.build();

		try {
			// Writes only when the purchase token has no record yet, so each purchase keeps its own
			// record. An IOException is logged and dropped, leaving nothing to retry.
			if (!RePayStorage.hasKey(context.getFilesDir()
					.getAbsolutePath() + File.separator + LPAppInfo.getInstance().getGameCode(), purchase.getToken())) {
				RePayStorage.writeValue(context.getFilesDir()
						.getAbsolutePath() + File.separator + LPAppInfo.getInstance().getGameCode(), purchase.getToken(), ParamUtils.toJson(info));
				Logger.debug(" " + ParamUtils.toJson(info));
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * A null purchase is ignored. Consumption runs as a task through runWhenReady.
	 */
	public void consumePurchase(GooglePurchase purchase) {
		Logger.debug("consumeAsync ");
		if (purchase == null) {
			Logger.debug("purchase is null  ");
			return;
		}
		// A null helper is only logged. The task is still handed to runWhenReady, which drops it.
		if (billingHelper == null) {
			Logger.debug("billingHelper is null  ");
		}
		runWhenReady(new ConsumePurchaseTask(this,purchase));
	}

	/**
	 * 重新询问callback
	 */
	final void retryCallbackParam(GooglePurchase purchase) {
		Logger.debug(" retryCallbackParam");
		// Unlike callbackParam, this sends no "param" value. The purchase travels in the request
		// tag, so onResult for 867 gets it back in params.
		Map<String, String> upOrderData = new HashMap<>();
		upOrderData.put("passport", LPCacheInfo.getPassport());
		upOrderData.put("gameCode", LPAppInfo.getInstance().getGameCode());
		upOrderData.put("packageName", LPAppInfo.getInstance().getPackageName());
		upOrderData.put("os", LPAppInfo.getInstance().getOs());
		upOrderData.put("language", LPAppInfo.getInstance().getLanguage());
		upOrderData.put("siteCode",LPAppInfo.getInstance().getSiteCode());
		upOrderData.put("serverCode",LPGameInfo.getServerCode());
		upOrderData.put("tag","mobile");

		Map<String, Object> tag = new HashMap<>();
		tag.put("purchase", purchase);

		sendRequest(new RequestBuilder().setParams(upOrderData)
				.setUrl(ApiUrls.CALLBACK_PARAM_URL)
				.setTag(tag)
				.setRequestCode(867)
				.setShowLoading(true)
				.build(),"3");
	}

	@Override
	public void onResult(int type, String code, String obj, Map<String, Object> params) {
		Logger.debug(" "+obj);
		// Consumption is requested right after verification is sent, without waiting for its
		// result.
		if (type == 886) {
			if(params!=null) {
				Logger.debug(" "+obj);
				GooglePurchase purchase = (GooglePurchase) params.get("purchase");
				Logger.debug(" "+purchase.toString());
				callbackPay(purchase);
				consumePurchase(purchase);
			}
		}else if(type == 867) {
			Logger.debug(" "+obj);
			if(params!=null) {
				GooglePurchase purchase = (GooglePurchase)params.get("purchase");
				checkOrder(purchase);
				consumePurchase(purchase);
			}
		}else if(type == 885) {
			Logger.debug(" "+obj);
			deleteRePayInfo();
			String lpoint = ParamUtils.getString(obj, "lpoint");

			AdManager.getInstance().trackPayment(context,lpoint);
			Toast.makeText(context, ResUtils.getString(context, "lp_pay_complete"), Toast.LENGTH_SHORT).show();
			LPSDKListenerManager.getInstance().handlerLPExchangeSuccess();
			LPApplication.getApplicationInstance().finishAllActivity();
		}else if(type == 866) {
			Logger.debug(" "+obj);
			deleteRePayInfo();
			if(code.equals("1")) {

				String lpoint = ParamUtils.getString(obj, "lpoint");

				AdManager.getInstance().trackPayment(context,lpoint);

				AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity)
						.setMessage(ResUtils.getString(context, "lp_pay_miss_order"))
						.setListener(new MissOrderDialogListener(this));
				dialogBuilder.show();
				return;
			}

			startInventoryQuery();
		}else if(type == 873) {
        	Logger.debug(" " + obj);
            Map<String,Object> map = newResultMap();
            if(code.equals("1")) {
                String packageName = ParamUtils.getString(obj,"packageName");
                String url = ParamUtils.getString(obj,"url");
                String dialogContent = ParamUtils.formatContent(ParamUtils.getString(obj,"dialogContent"));
                map.put("packageName",packageName);
                map.put("downloadUrl",url);
                map.put("dialogContent",dialogContent);
                notifyResult(map,type,true);

            }else {
                startBilling();
            }
        }
	}

	/**
	 * Deferred through runWhenReady, like every other helper task.
	 */
	public void queryInventory() {
		Logger.debug("queryInventory ");
		runWhenReady(new QueryInventoryTask(this));
	}

	public void dispose() {
		if (billingHelper != null) {
			billingHelper.dispose();
			billingHelper = null;
		}
	}

	@Override
	protected void onRequestError(int type, String message) {
		super.onRequestError(type, message);
		showMessageDialog(message);
	}

	private void showMessageDialog(String message) {
		AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(activity)
				.setMessage(message)
				.setListener(new ErrorDialogListener(this));
		dialogBuilder.show();
	}

	/**
	 * Runs the task directly once billing setup has finished, otherwise starts setup with it.
	 */
	private void runWhenReady(Runnable runnable) {
		if (billingHelper == null) {
			return;
		}
		if (setupFinished) {
			runnable.run();
		} else {
			startSetup(runnable);
		}
	}

	/**
	 * First server step for a new purchase: it sends the pay param with account and server codes
	 * under 886, and the purchase rides in the tag.
	 */
	public void callbackParam(GooglePurchase purchase) {
		Logger.debug("callbackParam");
		Map<String, String> map = new HashMap<>();
		map.put("passport", LPCacheInfo.getPassport());
		map.put("param", LPPayInfo.getInstance().getParam());
		map.put("gameCode", LPAppInfo.getInstance().getGameCode());
		map.put("packageName", LPAppInfo.getInstance().getPackageName());
		map.put("os", LPAppInfo.getInstance().getOs());
		map.put("language", LPAppInfo.getInstance().getLanguage());
		map.put("siteCode",LPAppInfo.getInstance().getSiteCode());
		map.put("serverCode",LPGameInfo.getServerCode());
		map.put("tag","mobile");

		Map<String, Object> tag = new HashMap<>();
		tag.put("purchase", purchase);

		sendRequest(new RequestBuilder().setParams(map)
				.setUrl(ApiUrls.CALLBACK_PARAM_URL)
				.setTag(tag)
				.setRequestCode(886)
				.setShowLoading(true)
				.build(),"3");
	}

	/**
	 * Forwards the purchase activity result to the helper; billingHelper must not be null here.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return billingHelper.handleActivityResult(requestCode, resultCode, data);
	}

    public void requestDownloadInfo(LPGooglePlayActivity activity) {
        // Stored for later dialogs before the 873 request is sent.
        this.activity = activity;
        Map<String, String> map = new HashMap<>();
        map.put("downloadTag","2");
		map.put("siteCode", LPAppInfo.getInstance().getSiteCode());
        map.put("gameCode", LPAppInfo.getInstance().getGameCode());
        map.put("packageName", LPAppInfo.getInstance().getPackageName());
        map.put("os", LPAppInfo.getInstance().getOs());
        map.put("language", LPAppInfo.getInstance().getLanguage());

        sendRequest(new RequestBuilder().setParams(map)
                .setUrl(ApiUrls.GOOGLE_DOWNLOAD_INFO_URL)
                .setRequestCode(873)
                .setShowLoading(true)
                .build(),"1","0");
    }

    /**
     * Forwards to the base request with its flag set to true.
     */
    public void requestWithCallback(String key,String value,ResponseCallback callback) {
		request(key,value,callback,true);
	}
}

/*
 * Base for the server handlers: a subclass builds a Request and calls sendRequest with the reply
 * codes it accepts. The form-encoded POST runs on its own thread, and its reply is posted to the
 * main thread, where the reply's code picks onResult or onRequestError. onRequestError toasts and
 * reports failure to the listener given to setOnResultListener. Subclasses report their own
 * results through notifyResult.
 */
package com.lp.lpsdk.handler.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.lp.lpsdk.net.callback.ResponseCallback;
import com.lp.lpsdk.net.request.Request;
import com.lp.lpsdk.utils.ParamUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

/** Sends requests: a reply with an expected code goes to onResult, anything else to onRequestError. */
public abstract class BaseHandler {
    protected Context context;
    private OnResultListener onResultListener;

    public interface OnResultListener {
        void onResult(Map<String, Object> result, int type, boolean success);
    }

    public BaseHandler(Context context) {
        this.context = context;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * type is the request code, code the reply's code field, obj the whole reply body and params
     * the request's tag, which may be null.
     */
    public abstract void onResult(int type, String code, String obj, @Nullable Map<String, Object> params);

    protected void sendRequest(final Request request, final String... codes) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : request.getParams().entrySet()) {
            // Joins key=value pairs with & in the map's iteration order, and a null value is sent
            // empty. Example: a="x y" and b=null give a=x+y&b=, encoded with the platform's
            // default charset.
            form.append(form.length() == 0 ? "" : "&").append(param.getKey()).append("=")
                    .append(URLEncoder.encode(param.getValue() == null ? "" : param.getValue()));
        }
        request(request.getUrl(), form.toString(), new ResponseCallback() {
            @Override
            public void onSuccess(String body) {
                String code = ParamUtils.getString(body, "code");
                // A code outside codes, a missing one included, is an error whose text is the
                // reply's message field.
                if (Arrays.asList(codes).contains(code)) {
                    onResult(request.getRequestCode(), code, body, request.getTag());
                } else {
                    onRequestError(request.getRequestCode(), ParamUtils.getString(body, "message"));
                }
            }

            @Override
            public void onFailure(String message) {
                onRequestError(request.getRequestCode(), message);
            }
        }, request.isShowLoading());
    }

    /** POSTs body to url on a background thread; the reply reaches callback on the main thread. */
    protected void request(final String url, final String body, final ResponseCallback callback, boolean showLoading) {
        // ProgressDialog needs an Activity, so with an application context no loading dialog
        // appears even when one is asked for.
        final ProgressDialog loading = showLoading && context instanceof Activity ? ProgressDialog.show(context, null, null) : null;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Runnable reply;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(body.getBytes("UTF-8"));
                // The \A delimiter makes next() return the whole stream as one token.
                String text = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
                reply = () -> callback.onSuccess(text);
            } catch (IOException e) {
                reply = () -> callback.onFailure(e.toString());
            }
            // Both posts go to the main-thread queue in order, so the dialog is dismissed before
            // the callback runs.
            if (loading != null) {
                mainHandler.post(loading::dismiss);
            }
            mainHandler.post(reply);
        }).start();
    }

    /**
     * Called from sendRequest's posted replies, so it runs on the main thread, where the toast
     * must be shown.
     */
    protected void onRequestError(int type, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        Map<String, Object> result = newResultMap();
        result.put("message", message);
        notifyResult(result, type, false);
    }

    protected Map<String, Object> newResultMap() {
        return new HashMap<>();
    }

    protected void notifyResult(Map<String, Object> result, int type, boolean success) {
        if (onResultListener != null) {
            onResultListener.onResult(result, type, success);
        }
    }
}

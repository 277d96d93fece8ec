/*
 * Gets a request's raw reply body, or an error text on failure.
 */
package com.lp.lpsdk.net.callback;

public interface ResponseCallback {
    void onSuccess(String body);

    void onFailure(String message);
}

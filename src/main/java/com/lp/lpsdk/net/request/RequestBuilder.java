/*
 * Fluent builder for Request: each setter writes into one Request and returns this, and build
 * returns that same object. Unset fields keep Java defaults (null, 0, false), so loading stays off
 * unless asked for.
 */
package com.lp.lpsdk.net.request;

import java.util.Map;

public class RequestBuilder {
    private final Request request = new Request();

    public RequestBuilder setParams(Map<String, String> params) { request.params = params; return this; }
    public RequestBuilder setUrl(String url) { request.url = url; return this; }
    public RequestBuilder setRequestCode(int requestCode) { request.requestCode = requestCode; return this; }
    public RequestBuilder setShowLoading(boolean showLoading) { request.showLoading = showLoading; return this; }
    public RequestBuilder setTag(Map<String, Object> tag) { request.tag = tag; return this; }

    public Request build() {
        return request;
    }
}

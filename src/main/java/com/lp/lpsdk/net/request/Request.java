/*
 * Plain holder of one server call. Its package-private fields are set through RequestBuilder, and
 * tag is handed back to onResult unchanged.
 */
package com.lp.lpsdk.net.request;

import java.util.Map;

public class Request {
    String url;
    Map<String, String> params;
    int requestCode;
    boolean showLoading;
    Map<String, Object> tag;

    public String getUrl() { return url; }
    public Map<String, String> getParams() { return params; }
    public int getRequestCode() { return requestCode; }
    public boolean isShowLoading() { return showLoading; }
    public Map<String, Object> getTag() { return tag; }
}

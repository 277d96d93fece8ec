/*
 * Single shared instance whose getDeviceId reads the device's ANDROID_ID setting through the given
 * context on each call.
 */
package com.lp.lpsdk.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

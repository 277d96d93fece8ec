/*
 * Looks up a string resource by its name in the app's own package.
 */
package com.lp.lpsdk.utils;

import android.content.Context;

public class ResUtils {

    public static String getString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}

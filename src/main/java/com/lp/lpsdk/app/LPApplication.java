/*
 * Keeps the running application as a static instance, set in onCreate, where it also fills
 * LPAppInfo from this context; until then getApplicationInstance returns null. It also tracks open
 * activities so finishAllActivity can finish them together.
 */
package com.lp.lpsdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.lp.lpsdk.bean.LPAppInfo;

import java.util.ArrayList;
import java.util.List;

public class LPApplication extends Application {
    private static LPApplication instance;
    private final List<Activity> activities = new ArrayList<>();

    public static LPApplication getApplicationInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        LPAppInfo.getInstance().init(this);
    }

    public Context getContext() {
        return this;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivity() {
        // Loops over a copy, so an activity leaving the list during the loop cannot break the
        // iteration.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}

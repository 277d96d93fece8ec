/*
 * Shows the Google Play pay screen: it joins LPApplication's activity list, builds a
 * GooglePayHandler bound to itself and asks it for download info. The buy screen's result is
 * forwarded to that handler. On destruction the handler is disposed before the activity leaves the
 * list.
 */
package com.lp.lpsdk.activity.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.pay.GooglePayHandler;
import com.lp.lpsdk.view.AlertDialogBuilder;

/** Buys LPPayInfo's item on Google Play, or offers the app's download when the server asks. */
public class LPGooglePlayActivity extends Activity {
    private GooglePayHandler payHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LPApplication.getApplicationInstance().addActivity(this);
        payHandler = new GooglePayHandler(this);
        payHandler.setOnResultListener((result, type, success) -> {
            if (success) {
                // A success result carries dialogContent and downloadUrl. The dialog can't be
                // cancelled, so OK, which opens the URL, is its only exit. Failed results are not
                // handled here.
                new AlertDialogBuilder(this).setMessage((String) result.get("dialogContent")).setListener((dialog, which) ->
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) result.get("downloadUrl"))))).show();
            }
        });
        payHandler.requestDownloadInfo(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        payHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        payHandler.dispose();
        LPApplication.getApplicationInstance().removeActivity(this);
        super.onDestroy();
    }
}

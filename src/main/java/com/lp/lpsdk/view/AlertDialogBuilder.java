/*
 * Thin wrapper over AlertDialog.Builder for non-cancelable message dialogs: back and outside taps
 * don't dismiss them. setListener supplies the only button, so it should be called before show.
 */
package com.lp.lpsdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class AlertDialogBuilder {
    private final AlertDialog.Builder builder;

    public AlertDialogBuilder(Activity activity) {
        builder = new AlertDialog.Builder(activity).setCancelable(false);
    }

    public AlertDialogBuilder setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public AlertDialogBuilder setListener(DialogInterface.OnClickListener listener) {
        builder.setPositiveButton(android.R.string.ok, listener);
        return this;
    }

    public void show() {
        builder.show();
    }
}

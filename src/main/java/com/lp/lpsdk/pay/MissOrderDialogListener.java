/*
 * Dialog OK handler that closes the handler's pay activity; which button was pressed is not
 * checked.
 */
package com.lp.lpsdk.pay;

import android.content.DialogInterface;

class MissOrderDialogListener implements DialogInterface.OnClickListener {
    private final GooglePayHandler handler;

    MissOrderDialogListener(GooglePayHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}

/*
 * Dialog click listener with its parent's behaviour: OK finishes the pay activity.
 */
package com.lp.lpsdk.pay;

class ErrorDialogListener extends MissOrderDialogListener {

    ErrorDialogListener(GooglePayHandler handler) {
        super(handler);
    }
}

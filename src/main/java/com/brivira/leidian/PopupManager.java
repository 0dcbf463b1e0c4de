package com.brivira.leidian;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Holds at most one progress dialog and one other dialog at a time.
 */
public final class PopupManager {
    ProgressDialog progressDialog = null;
    public Dialog dialog = null;

    public final void closePopups() {
        System.out.println("closepop");
        // A field is cleared only when its dialog was showing. A progress dialog that is not
        // showing (cancelled with Back) is kept, and showProgress replaces it.
        if ((this.progressDialog != null) && (this.progressDialog.isShowing())) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if ((this.dialog != null) && (this.dialog.isShowing())) {
            this.dialog.dismiss();
            this.dialog = null;
        }
    }

    public final void showProgress(Context context, String message) {
        // Created anew unless one is showing. While it shows, the context and message of later
        // calls are ignored.
        if ((this.progressDialog == null) || (!this.progressDialog.isShowing())) {
            System.out.println("showpop");
            this.progressDialog = new ProgressDialog(context);
            this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            this.progressDialog.setIndeterminate(true);
            // The Back key cancels it, but touches outside it do not.
            this.progressDialog.setCancelable(true);
            this.progressDialog.setCanceledOnTouchOutside(false);
            this.progressDialog.setMessage(message);
        }
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
    }
}

/*
 * Shows one modal, non-cancelable spinner at a time, held in a static field. show closes any
 * earlier spinner before making a new one, and disMissDialog closes and forgets it.
 */
package com.ixneria.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * The modal loading indicator: one at a time.
 */
public class CustomProgressDialog {
    private static Dialog sDialog;

    public static void show(Context context) {
        // A finishing activity gets no dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        // The earlier dialog is dismissed before a new one takes the field, so dialogs never
        // stack.
        disMissDialog();
        sDialog = new Dialog(context);
        sDialog.setContentView(new ProgressBar(context));
        sDialog.setCancelable(false);
        if (sDialog.getWindow() != null) {
            sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        sDialog.show();
    }

    public static void disMissDialog() {
        if (sDialog != null) {
            if (sDialog.isShowing()) {
                try {
                    // Dismissing can throw IllegalArgumentException once the owning window is
                    // gone; that case is swallowed.
                    sDialog.dismiss();
                } catch (IllegalArgumentException ignored) {
                    // the window went with its activity
                }
            }
            // Cleared even when the dialog was not showing, so neither the dialog nor its context
            // stays referenced.
            sDialog = null;
        }
    }
}

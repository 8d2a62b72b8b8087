/*
 * Wraps a holder built from the bind layout and exposes its two inputs and the confirm button. The
 * caller sets the confirm listener, shows the dialog and reads both fields inside that listener.
 * Confirm does not close the dialog, so the caller dismisses it, while the holder's cancel button
 * closes it on its own.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.ixneria.task.sdk.R;

/**
 * Asks for the Alipay account and the real name it belongs to.
 */
public class BindZfbDialog {
    private final HzztDialogHolder mHolder;
    private final EditText mEtAccount;
    private final EditText mEtName;

    public BindZfbDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_bind_zfb);
        mEtAccount = mHolder.dialog.findViewById(R.id.dlg_input1);
        mEtName = mHolder.dialog.findViewById(R.id.dlg_input2);
    }

    public BindZfbDialog setConfirmListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
        return this;
    }

    /**
     * Both getters trim, so an account typed with stray spaces reads the same, and an empty field
     * gives "" rather than null.
     */
    public String getZfbAccount() {
        return mEtAccount.getText().toString().trim();
    }

    public String getZfbName() {
        return mEtName.getText().toString().trim();
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

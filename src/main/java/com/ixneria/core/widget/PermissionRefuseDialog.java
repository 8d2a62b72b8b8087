/*
 * Builds a non-cancelable dialog, 0.8 of the screen wide, from a layout with a cancel view and a
 * settings view. Cancel closes the dialog unless the caller replaces its listener. The settings
 * view does nothing until setTvGetPermissionListener gives it a listener.
 */
package com.ixneria.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.ixneria.core.R;

/**
 * Tells that permissions were refused: cancel, or go to the settings page (the caller sets what
 * that button does).
 */
public class PermissionRefuseDialog {
    private final HzztCustomDialog mDialog;
    private final View mTvCancel;
    private final View mTvGetPermission;

    public PermissionRefuseDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.hzzt_core_permission_refuse_dialog, null);
        mTvCancel = view.findViewById(R.id.hzzt_core_refuse_cancel);
        mTvGetPermission = view.findViewById(R.id.hzzt_core_refuse_settings);
        mDialog = new HzztCustomDialog(context);
        mDialog.setContentView(view);
        // For example, 864 px wide on a 1080 px screen.
        mDialog.setAttribute(0.8);
        // Back presses and outside taps do not close it; only the cancel view or disMissDialog
        // does.
        mDialog.setCancelable(false);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disMissDialog();
            }
        });
    }

    public void showDialog() {
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void disMissDialog() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * Replaces the default close action, so a new listener must call disMissDialog itself if the
     * dialog should close.
     */
    public void setTvCancel(View.OnClickListener listener) {
        mTvCancel.setOnClickListener(listener);
    }

    public void setTvGetPermissionListener(View.OnClickListener listener) {
        mTvGetPermission.setOnClickListener(listener);
    }
}

package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * "Red packet claimed": the amount that went to the balance.
 */
public class NewPaperFinishDialog {
    private final HzztDialogHolder mHolder;

    public NewPaperFinishDialog(Context context, String reward) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "领取成功");
        HzztDialogHolder.text(mHolder.desc, reward + "元已存入余额");
        HzztDialogHolder.text(mHolder.extra, "");
        mHolder.cancel.setVisibility(View.GONE);
        mHolder.ok.setText("知道了");
        mHolder.ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHolder.dismiss();
            }
        });
    }

    /**
     * Shows the dialog; cancelable tells whether back and outside taps close it.
     */
    public void show(boolean cancelable) {
        mHolder.dialog.setCancelable(cancelable);
        mHolder.show();
    }
}

/*
 * Shows a single tip message on the common layout, with cancel hidden. The message text and the ok
 * action come from chained setters.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * The one-yuan withdrawal's result.
 */
public class YYTXTipsDialog {
    private final HzztDialogHolder mHolder;

    public YYTXTipsDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "提示");
        HzztDialogHolder.text(mHolder.extra, "");
        // With cancel gone, ok is the only way out unless the holder's dialog is cancelable; its
        // label is left as the layout sets it.
        mHolder.cancel.setVisibility(View.GONE);
    }

    public YYTXTipsDialog setTipsValue(String tips) {
        HzztDialogHolder.text(mHolder.desc, tips);
        return this;
    }

    public YYTXTipsDialog setConfirmListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
        return this;
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

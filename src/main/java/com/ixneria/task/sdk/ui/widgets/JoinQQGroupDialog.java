/*
 * Fills the common dialog layout with the QQ group invitation, with the join action on ok and the
 * close action on cancel, each set by its own chained setter.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * The invitation to join the app's QQ group: join, or close.
 */
public class JoinQQGroupDialog {
    private final HzztDialogHolder mHolder;

    public JoinQQGroupDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "加入QQ群");
        HzztDialogHolder.text(mHolder.desc, "加入官方QQ群，及时获取福利活动");
        // The extra line is set to an empty string, so only the title and description carry text.
        HzztDialogHolder.text(mHolder.extra, "");
        mHolder.ok.setText("立即加入");
    }

    public JoinQQGroupDialog setJoinQQGroupListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
        return this;
    }

    public JoinQQGroupDialog setJoinQQGroupCloseListener(View.OnClickListener listener) {
        mHolder.cancel.setOnClickListener(listener);
        return this;
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

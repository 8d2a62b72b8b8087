package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * How to invite: the steps, and a button that starts sharing the invite link.
 */
public class InviteStrategyDialog {
    private final HzztDialogHolder mHolder;

    public InviteStrategyDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "邀请攻略");
        HzztDialogHolder.text(mHolder.desc, "1. 点击立即邀请，把邀请链接分享给好友\n"
                + "2. 好友通过链接下载并登录，成为你的徒弟\n"
                + "3. 徒弟每完成任务，你都能获得奖励");
        HzztDialogHolder.text(mHolder.extra, "仅限邀请新用户");
        mHolder.ok.setText("立即邀请");
    }

    public InviteStrategyDialog setInviteShareListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
        return this;
    }

    public void showDialog() {
        mHolder.show();
    }

    /**
     * May be called again after the dialog is gone.
     */
    public void disMissDialog() {
        mHolder.dismiss();
    }
}

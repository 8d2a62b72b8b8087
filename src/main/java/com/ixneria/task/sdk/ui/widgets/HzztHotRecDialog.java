/*
 * Builds on the common dialog. The constructor sets the confirm text, setHotRecDatas fills the
 * title, icon, task text and reward, and the caller attaches close and continue listeners before
 * showing. Type 1 changes only the title.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.utils.StringUtils;

/**
 * Recommends one task, with "close" and "continue earning". Type 1 is the withdraw pages' form
 * (the balance is short).
 */
public class HzztHotRecDialog {
    private final HzztDialogHolder mHolder;
    private final int mType;

    public HzztHotRecDialog(Context context) {
        this(context, 0);
    }

    public HzztHotRecDialog(Context context, int type) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        mType = type;
        mHolder.ok.setText("继续赚钱");
    }

    public HzztHotRecDialog setHotRecDatas(RecTaskInfo info) {
        HzztDialogHolder.text(mHolder.title, mType == 1 ? "余额不足，做个任务再来提现" : "为你推荐");
        mHolder.icon(info.getTaskImg());
        String name = info.getTaskName() == null ? "" : info.getTaskName();
        // Name and description are joined by a newline. Without a description only the name shows,
        // and with neither the line is hidden.
        HzztDialogHolder.text(mHolder.desc, TextUtils.isEmpty(info.getTaskDesc()) ? name
                : name + "\n" + info.getTaskDesc());
        String reward = info.getReward();
        // With no top-level reward, the first VIP entry's reward is used. For example, reward ""
        // and a VIP list whose first reward is "0.5" give "+", the conversion of "0.5", then 元.
        if (TextUtils.isEmpty(reward) && info.getVipList() != null && !info.getVipList().isEmpty()) {
            reward = info.getVipList().get(0).getVipReward();
        }
        HzztDialogHolder.text(mHolder.extra, TextUtils.isEmpty(reward) ? ""
                : "+" + StringUtils.conversion(reward) + "元");
        return this;
    }

    public HzztHotRecDialog setDialogCloseListener(View.OnClickListener listener) {
        // Replaces the holder's default dismiss-on-cancel, so the listener closes the dialog
        // itself if it should close.
        mHolder.cancel.setOnClickListener(listener);
        return this;
    }

    public HzztHotRecDialog setContinueEarnListener(View.OnClickListener listener) {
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

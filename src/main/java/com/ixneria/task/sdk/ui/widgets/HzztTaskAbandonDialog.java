/*
 * Builds the prompt shown when leaving a taken task on the shared common dialog layout. The
 * constructor fixes the title and both button labels, setTaskAbandonData fills the icon, task name
 * and reward line, and the caller wires both buttons before showDialog.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * "Give up this task or keep it?", shown when leaving a taken task.
 */
public class HzztTaskAbandonDialog {
    private final HzztDialogHolder mHolder;

    public HzztTaskAbandonDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "确定放弃任务吗？");
        // The cancel button carries the abandon action and ok carries retain, matching the two
        // listener setters below.
        mHolder.cancel.setText("放弃任务");
        mHolder.ok.setText("保留任务");
    }

    public HzztTaskAbandonDialog setTaskAbandonData(String iconPath, String name, String reward) {
        mHolder.icon(iconPath);
        HzztDialogHolder.text(mHolder.desc, name);
        // A null or empty reward leaves the extra line blank; a reward of "1.5" reads 奖励1.5元.
        HzztDialogHolder.text(mHolder.extra, TextUtils.isEmpty(reward) ? "" : "奖励" + reward + "元");
        return this;
    }

    public void setAbandonTaskListener(View.OnClickListener listener) {
        mHolder.cancel.setOnClickListener(listener);
    }

    public void setRetainTaskListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

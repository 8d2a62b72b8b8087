/*
 * Fills the common dialog from a sign result. It uses the server's title and description when
 * present and type-based defaults otherwise, and adds the sign-amount line only when an amount is
 * given. The caller wires the action button and then shows the dialog.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.SignResultInfo;

/**
 * Tells which sign condition is missing: type 1 the video, type 2 the task.
 */
public class HzztSignTipsDialog {
    private final HzztDialogHolder mHolder;

    public HzztSignTipsDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
    }

    public HzztSignTipsDialog setDialogDatas(SignResultInfo info, int type) {
        // A null info gives the default title and description and a hidden extra line.
        String title = info == null ? null : info.getTitle();
        String desc = info == null ? null : info.getDesc();
        HzztDialogHolder.text(mHolder.title, TextUtils.isEmpty(title)
                ? (type == 1 ? "还差一个视频" : "还差一个任务") : title);
        HzztDialogHolder.text(mHolder.desc, TextUtils.isEmpty(desc)
                ? (type == 1 ? "观看视频后即可签到" : "完成一个任务后即可签到") : desc);
        HzztDialogHolder.text(mHolder.extra, info == null || TextUtils.isEmpty(info.getSignAmount())
                ? "" : "签到可得" + info.getSignAmount() + "元");
        // Any type other than 1 is treated as the missing-task case, both here and in the texts
        // above.
        mHolder.ok.setText(type == 1 ? "去观看" : "去完成");
        return this;
    }

    public void setActionClick(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

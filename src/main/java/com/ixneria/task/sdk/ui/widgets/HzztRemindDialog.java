/*
 * Picks the title, default description and button text from the popup type, and lets a non-empty
 * task description from the server replace that default. The extra line is hidden. The caller
 * attaches the go and close listeners, then shows the dialog.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.RecTaskInfo;

/**
 * "Finish this first": go sign (popup type "1"), the one-yuan withdrawal ("2") or the five-yuan
 * one's tasks ("3"). Type 1 is the withdraw pages' form.
 */
public class HzztRemindDialog {
    private final HzztDialogHolder mHolder;
    private final int mType;

    public HzztRemindDialog(Context context) {
        this(context, 0);
    }

    public HzztRemindDialog(Context context, int type) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        mType = type;
    }

    public HzztRemindDialog setRemindDatas(RecTaskInfo info) {
        String title;
        String desc;
        String action;
        // Any popup type other than "1" or "2", including null, falls through to the five-yuan
        // case.
        if (TextUtils.equals("1", info.getPoupType())) {
            title = "今日还未签到";
            // On the withdraw pages (type 1) the text says signing unlocks withdrawal, and
            // elsewhere it offers the sign reward.
            desc = mType == 1 ? "完成今日签到后才可提现" : "签到领取今日现金奖励";
            action = "去签到";
        } else if (TextUtils.equals("2", info.getPoupType())) {
            title = "一元提现";
            desc = "完成指定任务即可提现1元";
            action = "去提现";
        } else {
            title = "五元提现";
            desc = "完成推荐任务即可提现5元";
            action = "去完成";
        }
        HzztDialogHolder.text(mHolder.title, title);
        HzztDialogHolder.text(mHolder.desc, TextUtils.isEmpty(info.getTaskDesc()) ? desc : info.getTaskDesc());
        // An empty string hides the extra line, which this dialog does not use.
        HzztDialogHolder.text(mHolder.extra, "");
        mHolder.ok.setText(action);
        return this;
    }

    public HzztRemindDialog setGotoFinishListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
        return this;
    }

    public HzztRemindDialog setRemindDialogCloseListener(View.OnClickListener listener) {
        // Replaces the holder's default dismiss-on-cancel, so the listener closes the dialog
        // itself if it should close.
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

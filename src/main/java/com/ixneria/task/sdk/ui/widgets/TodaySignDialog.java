/*
 * Fills the common layout with the daily sign result, with a single ok button whose action the
 * caller supplies. The reward amount comes from setSignReward.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * "Signed today": the amount it brought, and "come back tomorrow".
 */
public class TodaySignDialog {
    private final HzztDialogHolder mHolder;

    public TodaySignDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "签到成功");
        HzztDialogHolder.text(mHolder.extra, "");
        mHolder.cancel.setVisibility(View.GONE);
        mHolder.ok.setText("明日再来");
    }

    public TodaySignDialog setSignReward(String reward) {
        // A reward of "0.5" shows as 获得0.5元.
        HzztDialogHolder.text(mHolder.desc, "获得" + reward + "元");
        return this;
    }

    public void setSignTomorrowListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

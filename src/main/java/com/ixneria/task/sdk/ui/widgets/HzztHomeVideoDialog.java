/*
 * Fills the common dialog with a fixed title, the gold gained, and today's count against the daily
 * limit, and lets the caller wire the confirm button. setVideoDialogDatas resets the button text,
 * so setTvGoldDescBtn takes effect only after it.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * "Video watched": the gold it brought, today's count against the limit, and "watch another".
 */
public class HzztHomeVideoDialog {
    private final HzztDialogHolder mHolder;

    public HzztHomeVideoDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "恭喜获得金币");
    }

    public HzztHomeVideoDialog setVideoDialogDatas(int gold, int dayLimit, int num) {
        HzztDialogHolder.text(mHolder.desc, "+" + gold + "金币");
        // For example, num 3 and dayLimit 10 show 3/10 in the watched line.
        HzztDialogHolder.text(mHolder.extra, "今日已看" + num + "/" + dayLimit + "个视频");
        mHolder.ok.setText("继续看视频");
        return this;
    }

    public void setTvGoldDescBtn(String text) {
        mHolder.ok.setText(text);
    }

    public void setContinueWatchVideoListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

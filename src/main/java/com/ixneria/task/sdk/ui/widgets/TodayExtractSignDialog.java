/*
 * Fills the common layout with the result of claiming an extra sign reward. The constructor hides
 * cancel so ok is the only button; the chained setters fill the reward and WeChat lines.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.content.Context;
import android.view.View;

import com.ixneria.task.sdk.R;

/**
 * An extra sign reward was claimed: the reward, and what can now go to WeChat.
 */
public class TodayExtractSignDialog {
    private final HzztDialogHolder mHolder;

    public TodayExtractSignDialog(Context context) {
        mHolder = new HzztDialogHolder(context, R.layout.hzzt_dlg_common);
        HzztDialogHolder.text(mHolder.title, "领取成功");
        mHolder.cancel.setVisibility(View.GONE);
        mHolder.ok.setText("继续赚钱");
    }

    public TodayExtractSignDialog setSignReward(String reward) {
        // A reward of "0.3" shows as +0.3元.
        HzztDialogHolder.text(mHolder.desc, "+" + reward + "元");
        return this;
    }

    public TodayExtractSignDialog setWechatReward(String amount) {
        // An amount of "10" shows as 可提现到微信10元.
        HzztDialogHolder.text(mHolder.extra, "可提现到微信" + amount + "元");
        return this;
    }

    public void setContinuePlayListener(View.OnClickListener listener) {
        mHolder.ok.setOnClickListener(listener);
    }

    public void showDialog() {
        mHolder.show();
    }

    public void disMissDialog() {
        mHolder.dismiss();
    }
}

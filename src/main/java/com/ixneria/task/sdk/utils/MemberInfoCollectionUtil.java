/*
 * Shows a one-time notice dialog; a shared-preferences int set to 1 marks it as shown and makes
 * later calls return at once.
 */
package com.ixneria.task.sdk.utils;

import android.app.Activity;
import android.app.AlertDialog;

import com.ixneria.core.utils.SpUtil;

/**
 * Tells the member, once, what a task collects from them and what for.
 */
public class MemberInfoCollectionUtil {
    private static final String SP_FILE = "hzzt_task_sdk";
    private static final String SP_KEY = "member_info_collection_shown";
    private final Activity mActivity;

    public MemberInfoCollectionUtil(Activity activity) {
        mActivity = activity;
    }

    public void showDialog() {
        if (mActivity.isFinishing() || SpUtil.getShareInt(mActivity, SP_FILE, SP_KEY) == 1) {
            return;
        }
        // The flag is written before the dialog is built, so the notice counts as shown even if
        // the user never taps the button; a finishing activity returns above without writing it.
        SpUtil.saveToShared(mActivity, SP_FILE, SP_KEY, 1);
        new AlertDialog.Builder(mActivity)
                .setTitle("信息收集说明")
                .setMessage("完成任务时提交的截图和填写的信息，仅用于审核任务和发放奖励。")
                .setPositiveButton("我知道了", null)
                .show();
    }
}

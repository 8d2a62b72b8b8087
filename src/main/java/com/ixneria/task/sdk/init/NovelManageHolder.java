/*
 * Opens a reader screen on a pool thread, after setting the reader's outside user id and title bar
 * colours from values held by the shared SDK helper.
 */
package com.ixneria.task.sdk.init;

import android.graphics.Color;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.utils.ThreadPoolUtil;
import com.iBookStar.views.YmConfig;

public class NovelManageHolder {

    public static void openNovel() {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The outside user id joins the app id and the user id with a pipe, so app id 7
                // and uid 42 give "7|42".
                YmConfig.setOutUserId(HzztSdkHelper.getInstance().getAppid() + "|" + HzztSdkHelper.getInstance().getUId());
                YmConfig.setTitleBarColors(Color.WHITE, Color.BLACK);
                YmConfig.openReader();
            }
        });
    }
}

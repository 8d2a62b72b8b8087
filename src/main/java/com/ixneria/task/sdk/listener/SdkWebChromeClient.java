package com.ixneria.task.sdk.listener;

import android.app.Activity;
import android.content.Intent;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client of the SDK's web pages; opens the picker for a page's file chooser (the result
 * comes back to the activity with request code 0).
 */
public class SdkWebChromeClient extends WebChromeClient {

    public SdkWebChromeClient(Activity activity) {
    }

    public void openFileChooseProcess(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
    }
}

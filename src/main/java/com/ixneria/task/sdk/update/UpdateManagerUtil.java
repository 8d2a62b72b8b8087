/*
 * Reads the installed package's versionCode and versionName, sends both to the version-check
 * endpoint on an IO thread and handles the answer on the main thread. A reply with code 0 is
 * parsed into VersionInfo. The flag on the shared HTTP client is set true only when the server's
 * versionCode is strictly greater than the installed one, and false otherwise, including for a
 * non-zero code. A failed request only logs and leaves the flag as it was.
 */
package com.ixneria.task.sdk.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.BaseService;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.L;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the server for the latest version of the app. A newer one is recorded on the HTTP client
 * (isHaveNewVersion) and offered in a dialog; a forced update cannot be put off.
 */
public class UpdateManagerUtil {
    private static final String TAG = "UpdateManagerUtil";

    public void checkVersion(final Activity activity) {
        final PackageInfo packageInfo;
        try {
            // Flag 0 asks for no extra package data, since only the two version fields are read;
            // if the own package can't be found, the check is skipped without touching the flag.
            packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", packageInfo.versionCode);
        params.put("versionName", packageInfo.versionName);
        HzztHttpClient.getInstance().getService(BaseService.class).checkVersion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        // Example: installed 12 and server 13 gives newer true and shows the
                        // dialog; server 12, a non-zero code or a null bean gives false, which
                        // also clears a flag set by an earlier check.
                        VersionInfo info = resultBean.getCode() == 0
                                ? resultBean.getJavaBean(VersionInfo.class) : null;
                        boolean newer = info != null && info.versionCode > packageInfo.versionCode;
                        HzztHttpClient.getInstance().setHaveNewVersion(newer);
                        // The answer can arrive after the user has left the screen, so the dialog
                        // is skipped on a finishing activity, though the flag is still recorded.
                        if (newer && !activity.isFinishing()) {
                            showUpdateDialog(activity, info);
                        }
                    }

                    @Override
                    public void onFail(String message) {
                        L.e(TAG, "checkVersion: " + message);
                    }
                });
    }

    private void showUpdateDialog(final Activity activity, final VersionInfo info) {
        // Only the exact text "1" forces the update; null, "0" or any other value leaves the
        // dialog cancelable with a postpone button.
        boolean force = TextUtils.equals("1", info.forceUpdate);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + info.versionName)
                .setMessage(info.content)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no download address a tap does nothing beyond the dialog's own
                        // handling of the button.
                        if (TextUtils.isEmpty(info.downloadUrl)) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(info.downloadUrl));
                        // resolveActivity returns null when no installed app can open the address;
                        // without this check startActivity would throw ActivityNotFoundException.
                        if (intent.resolveActivity(activity.getPackageManager()) != null) {
                            activity.startActivity(intent);
                        }
                    }
                });
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        builder.show();
    }

    /**
     * The latest version the server knows.
     */
    static class VersionInfo {
        int versionCode;
        String versionName;
        String downloadUrl;
        String content;
        /**
         * Kept as text and compared with "1", not read as a boolean.
         */
        String forceUpdate;
    }
}

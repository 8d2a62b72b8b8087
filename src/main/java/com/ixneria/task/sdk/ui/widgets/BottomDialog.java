/*
 * Shows a bottom sheet with open, save and cancel actions for a decoded QR result. Callers store
 * the link and the image address, then set the type, then show it. Open fires a view intent on the
 * stored link. Save copies the image from its address into the app's pictures folder on a pool
 * thread and posts a toast back to the main thread. The link setter and the type setter both write
 * mTvDesc, so the one called last decides the text.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.widget.TextView;

import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.core.utils.ThreadPoolUtil;
import com.ixneria.task.sdk.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Bottom sheet for a QR code read from a long-pressed image: type 1 (a link) opens the link or
 * saves the image; type 2 says the code holds no link.
 */
public class BottomDialog {
    private final Activity mActivity;
    private final BottomSheetDialog mDialog;
    private final TextView mTvDesc;
    private final View mOpen;
    private final View mSave;
    /**
     * Both addresses are read only when a button is pressed, so the values set last before the tap
     * are the ones used.
     */
    private String mUrl;
    private String mImageUrl;

    public BottomDialog(Activity activity) {
        mActivity = activity;
        mDialog = new BottomSheetDialog(activity);
        mDialog.setContentView(R.layout.hzzt_dlg_bottom);
        mTvDesc = mDialog.findViewById(R.id.dlg_desc);
        mOpen = mDialog.findViewById(R.id.dlg_ok);
        mSave = mDialog.findViewById(R.id.dlg_extra);
        mOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                // For type 2 this button is hidden, so the stored link is opened only in the
                // type-1 sheet.
                mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
            }
        });
        mSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                saveImage(mImageUrl);
            }
        });
        mDialog.findViewById(R.id.dlg_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
    }

    public void show() {
        // Skips a finishing activity, whose window can no longer take a dialog, and never calls
        // show twice on the open sheet.
        if (!mActivity.isFinishing() && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Call after setDialogUrl: type 1 shows the stored link, and any type other than 1 shows the
     * no-link message. A later setDialogUrl would replace that message with the link.
     */
    public void setDialogType(int type) {
        mOpen.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mSave.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mTvDesc.setText(type == 1 ? mUrl : "二维码中没有可打开的链接");
    }

    public void setDialogUrl(String url) {
        mUrl = url;
        mTvDesc.setText(url);
    }

    public void setImageUrl(String imageUrl) {
        mImageUrl = imageUrl;
    }

    /**
     * Downloads the image into the app's pictures folder and says how that went.
     */
    private void saveImage(final String imageUrl) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String message;
                try {
                    File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    // The millisecond timestamp gives each save its own name, in the form
                    // qr_<millis>.png.
                    File file = new File(dir, "qr_" + System.currentTimeMillis() + ".png");
                    try (InputStream in = new URL(imageUrl).openStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        // Copies in 8 KB chunks until read returns -1 at the end of the stream.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    message = "图片已保存";
                } catch (Exception e) {
                    // Any failure, from a malformed address to a write error, lands here and
                    // yields the failure message.
                    message = "图片保存失败";
                }
                final String text = message;
                // Toasts are shown on the main thread, so the result is posted through a handler
                // on the main looper.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        HzztToastUtil.showToast(mActivity, text);
                    }
                });
            }
        });
    }
}

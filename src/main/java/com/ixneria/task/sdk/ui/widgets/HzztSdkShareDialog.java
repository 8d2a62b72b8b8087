/*
 * A bottom-anchored, full-width dialog that shares a link fetched from the server. setShareLink
 * requests the share config on an io thread and stores it on the main thread only when the reply
 * code is 0. Until then, each share or copy tap only shows a loading toast. WeChat and QQ go
 * through ShareAction, and copy puts the link on the clipboard. Every tap except the loading case
 * ends in dismiss, which reaches the dismiss listener.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.ShareConfigBean;
import com.ixneria.task.sdk.http.HzztShareService;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shares the invite link (or a fast task's link) to WeChat or QQ, or copies it. The link comes
 * from the server once setShareLink has said what is shared.
 */
public class HzztSdkShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept apart from getContext, which for a Dialog is a theme wrapper, because share casts it to
     * Activity; the dialog must be built with an Activity.
     */
    private final Context mHost;
    /**
     * Null until a reply with code 0 arrives, and cleared by generateShareData. The observer
     * writes it and onClick reads it, both on the main thread.
     */
    private ShareConfigBean mShareConfig;
    private ShareDialogDismissListener mDismissListener;

    public HzztSdkShareDialog(Context context) {
        super(context);
        mHost = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hzzt_dlg_share);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        findViewById(R.id.dlg_share_wechat).setOnClickListener(this);
        findViewById(R.id.dlg_share_qq).setOnClickListener(this);
        findViewById(R.id.dlg_share_copy).setOnClickListener(this);
        findViewById(R.id.dlg_cancel).setOnClickListener(this);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mDismissListener != null) {
                    mDismissListener.shareDialogDismiss();
                }
            }
        });
    }

    /**
     * Forgets what was loaded before; the next setShareLink loads it anew.
     */
    public HzztSdkShareDialog generateShareData() {
        // Only resets the config and makes no request, so setShareLink must follow or every tap
        // shows the loading toast.
        mShareConfig = null;
        return this;
    }

    /**
     * Shares the member's invite link.
     */
    public HzztSdkShareDialog setShareLink() {
        // Type "0" with an empty id asks for the invite link.
        return setShareLink("0", "");
    }

    /**
     * Shares the link of one thing: type "1" a fast task (id is its taskFastId).
     */
    public HzztSdkShareDialog setShareLink(String type, String id) {
        Map<String, Object> params = new HashMap<>();
        params.put("shareType", type);
        params.put("id", id);
        // The request is not tied to the dialog's lifetime; a reply that arrives after dismissal
        // still sets mShareConfig.
        HzztHttpClient.getInstance().getService(HzztShareService.class).getShareConfig(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean resultBean) {
                        // A non-zero code leaves the earlier config in place, so a failed reload
                        // keeps the old link unless generateShareData cleared it first.
                        if (resultBean.getCode() == 0) {
                            mShareConfig = resultBean.getJavaBean(ShareConfigBean.class);
                        }
                    }
                });
        return this;
    }

    public void setOnShareDialogDismissListener(ShareDialogDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dlg_cancel) {
            dismiss();
            return;
        }
        // Cancel is handled first so it works before the config arrives; sharing and copying need
        // a non-empty share URL.
        if (mShareConfig == null || TextUtils.isEmpty(mShareConfig.getShareUrl())) {
            HzztToastUtil.showToast(getContext(), "分享内容加载中，请稍后");
            return;
        }
        if (v.getId() == R.id.dlg_share_copy) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("share", mShareConfig.getShareUrl()));
            HzztToastUtil.showToast(getContext(), "链接已复制");
        } else {
            // Any tapped view other than QQ and copy shares to WeChat.
            share(v.getId() == R.id.dlg_share_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.WEIXIN);
        }
        // Dismisses right after starting the share, without waiting for its result.
        dismiss();
    }

    private void share(SHARE_MEDIA platform) {
        final Context context = mHost;
        UMWeb web = new UMWeb(mShareConfig.getShareUrl());
        web.setTitle(mShareConfig.getShareTitle());
        web.setDescription(mShareConfig.getShareContent());
        if (!TextUtils.isEmpty(mShareConfig.getShareImage())) {
            web.setThumb(new UMImage(context, mShareConfig.getShareImage()));
        }
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA media) {
                        // Uses the host captured earlier, because the result can arrive after the
                        // dialog has closed.
                        HzztToastUtil.showToast(context, "分享成功");
                    }

                    @Override
                    public void onError(SHARE_MEDIA media, Throwable throwable) {
                        HzztToastUtil.showToast(context, "分享失败");
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA media) {
                    }
                })
                .withMedia(web)
                .share();
    }

    public interface ShareDialogDismissListener {
        void shareDialogDismiss();
    }
}

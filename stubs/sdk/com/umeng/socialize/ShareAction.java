package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng's ShareAction. There is no share client to hand the link to: share() logs
 * it and reports the share as done, posting onStart then onResult to the main looper.
 */
public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA mPlatform = SHARE_MEDIA.WEIXIN;
    private UMShareListener mListener;
    private UMWeb mWeb;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        mWeb = web;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "share " + mPlatform + " from " + mActivity.getClass().getSimpleName()
                + ": " + mWeb);
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        // Without a callback this stub stops after the log, whereas Umeng's ShareAction still
        // opens the platform's share screen.
        if (listener == null) {
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(platform);
                    }
                });
            }
        });
    }
}

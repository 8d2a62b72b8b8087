package com.qq.e.ads.interstitial3;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's half-screen interstitial: answers on the main looper; a shown ad covers the
 * activity with a placeholder for two seconds, then closes. A position id ending in "00" (or
 * none) has no fill.
 */
public class ExpressInterstitialAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String mPosId;
    private final ExpressInterstitialAdListener mListener;
    private TextView mView;
    private boolean mDestroyed;

    public ExpressInterstitialAD(Activity activity, String posId, ExpressInterstitialAdListener listener) {
        mPosId = posId;
        mListener = listener;
    }

    /**
     * Empty body: the options are dropped here, where the GDT SDK applies them to the ad's video
     * playback.
     */
    public void setVideoOption(VideoOption2 option) {
    }

    public void loadHalfScreenAD() {
        Log.i("GDTAdSdk", "loadHalfScreenAD " + mPosId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed) {
                    return;
                }
                if (TextUtils.isEmpty(mPosId) || mPosId.endsWith("00")) {
                    mListener.onError(new AdError(5004, "没有广告"));
                } else {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void showHalfScreenAD(Activity activity) {
        Log.i("GDTAdSdk", "showHalfScreenAD " + mPosId);
        mView = new TextView(activity);
        mView.setText("广告");
        mView.setGravity(Gravity.CENTER);
        mView.setTextColor(Color.WHITE);
        mView.setBackgroundColor(0xFF00897B);
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClick();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(mView);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                mListener.onShow();
                mListener.onExpose();
            }
        });
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    removeView();
                    mListener.onClose();
                }
            }
        }, 2000);
    }

    /**
     * Always 0 here; the GDT SDK reports the loaded video ad's duration.
     */
    public int getVideoDuration() {
        return 0;
    }

    /**
     * Always 0 here; the GDT SDK reports the loaded ad's eCPM level.
     */
    public int getECPMLevel() {
        return 0;
    }

    public void destroy() {
        mDestroyed = true;
        removeView();
    }

    private void removeView() {
        if (mView != null && mView.getParent() != null) {
            ((ViewGroup) mView.getParent()).removeView(mView);
        }
    }
}

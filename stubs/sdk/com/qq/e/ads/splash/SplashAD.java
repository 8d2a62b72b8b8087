package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

/**
 * Stand-in for GDT's splash ad: a plain placeholder view shown in the container for three
 * seconds, answers on the main looper. A position id ending in "00" (or none) has no fill.
 */
public class SplashAD {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final String mPosId;
    private final SplashADListener mListener;

    /**
     * skipView and fetchDelay are ignored here, where the GDT SDK uses them as the skip button and
     * the fetch timeout.
     */
    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        mContext = context;
        mPosId = posId;
        mListener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Log.i("GDTAdSdk", "fetchAndShowIn " + mPosId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mPosId) || mPosId.endsWith("00")) {
                    mListener.onNoAD(new AdError(5004, "没有广告"));
                    return;
                }
                // The expiry is always thirty minutes ahead here, not the fetched ad's own.
                mListener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
                TextView view = new TextView(mContext);
                view.setText("广告");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.WHITE);
                view.setBackgroundColor(0xFF00897B);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onADClicked();
                    }
                });
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mListener.onADPresent();
                mListener.onADExposure();
                tick(3000);
            }
        });
    }

    private void tick(final long left) {
        if (left <= 0) {
            mListener.onADDismissed();
            return;
        }
        mListener.onADTick(left);
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }
}

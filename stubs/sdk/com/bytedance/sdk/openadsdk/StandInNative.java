/*
 * StandInNative: a slot id that is null or ends in "00" gets error 20001 ("901200" fails, "901201"
 * loads). Pangle decides fill on its ad network, never by the id.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Collections;

/**
 * Stand-in for Pangle's manager and loader: answers come on the main looper after the call
 * returns; the ads are plain placeholder views. A slot id ending in "00" (or none) has no fill.
 * What a real ad does later (a video playing to its end, a splash running out) comes after a
 * posted delay.
 */
class StandInNative implements TTAdManager, TTAdNative {
    static final String TAG = "TTAdSdk";
    static final long PLAY_MS = 2000;
    static final long SPLASH_MS = 3000;
    private static final int COLOUR = 0xFF3949AB;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context mContext;

    StandInNative(Context context) {
        mContext = context;
    }

    @Override
    public TTAdNative createAdNative(Context context) {
        return new StandInNative(context);
    }

    private static boolean noFill(AdSlot adSlot) {
        return TextUtils.isEmpty(adSlot.codeId) || adSlot.codeId.endsWith("00");
    }

    static TextView word(Context context, String word, int colour) {
        TextView view = new TextView(context);
        view.setText(word);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(colour);
        return view;
    }

    /** A full-screen ad covers the activity's content while it shows. */
    static View cover(Activity activity) {
        View view = word(activity, "广告", COLOUR);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    static void remove(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeoutMs) {
        Log.i(TAG, "loadSplashAd " + adSlot.codeId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(adSlot)) {
                    listener.onError(20001, "没有广告");
                } else {
                    listener.onSplashAdLoad(new Splash(mContext));
                }
            }
        });
    }

    @Override
    public void loadFullScreenVideoAd(final AdSlot adSlot, final FullScreenVideoAdListener listener) {
        Log.i(TAG, "loadFullScreenVideoAd " + adSlot.codeId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(adSlot)) {
                    listener.onError(20001, "没有广告");
                    return;
                }
                // The cached call is a second posted turn after the load, and nothing is
                // downloaded.
                listener.onFullScreenVideoAdLoad(new FullScreen(adSlot.codeId));
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFullScreenVideoCached();
                    }
                });
            }
        });
    }

    @Override
    public void loadBannerExpressAd(final AdSlot adSlot, final NativeExpressAdListener listener) {
        Log.i(TAG, "loadBannerExpressAd " + adSlot.codeId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(adSlot)) {
                    listener.onError(20001, "没有广告");
                } else {
                    // Always a list of one placeholder banner.
                    listener.onNativeExpressAdLoad(Collections.<TTNativeExpressAd>singletonList(new Express(mContext, adSlot)));
                }
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        Log.i(TAG, "loadRewardVideoAd " + adSlot.codeId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(adSlot)) {
                    listener.onError(20001, "没有广告");
                } else {
                    listener.onRewardVideoAdLoad(new Reward(adSlot.codeId));
                }
            }
        });
    }

    /** Shows once its listener is set, then runs out after SPLASH_MS; a tap is a click. */
    private static class Splash implements TTSplashAd {
        private final View mView;
        private AdInteractionListener mListener;

        Splash(Context context) {
            mView = word(context, "广告", COLOUR);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked(v, 3);
                    }
                }
            });
        }

        @Override
        public View getSplashView() {
            return mView;
        }

        @Override
        public int getInteractionType() {
            // A fixed 3 here. Pangle reports each ad's own interaction type.
            return 3;
        }

        /**
         * Show and time-over are posted when the listener is set, not when the view reaches the
         * screen. So the countdown runs even if the view is never added, unlike Pangle.
         */
        @Override
        public void setSplashInteractionListener(final AdInteractionListener listener) {
            mListener = listener;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    listener.onAdShow(mView, 3);
                }
            });
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onAdTimeOver();
                }
            }, SPLASH_MS);
        }

        /**
         * The listener is dropped: no app download ever starts here.
         */
        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }
    }

    /** Plays for PLAY_MS over the activity, then closes. */
    private static class FullScreen implements TTFullScreenVideoAd {
        private final String mCodeId;
        private FullScreenVideoAdInteractionListener mListener;

        FullScreen(String codeId) {
            mCodeId = codeId;
        }

        @Override
        public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
            Log.i(TAG, "showFullScreenVideoAd " + mCodeId);
            final View view = cover(activity);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }
            });
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(view);
                    if (mListener != null) {
                        mListener.onVideoComplete();
                        mListener.onAdClose();
                    }
                }
            }, PLAY_MS);
        }
    }

    /** Plays for PLAY_MS over the activity, rewards, then closes. */
    private static class Reward implements TTRewardVideoAd {
        private final String mCodeId;
        private RewardAdInteractionListener mListener;

        Reward(String codeId) {
            mCodeId = codeId;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity) {
            Log.i(TAG, "showRewardVideoAd " + mCodeId);
            final View view = cover(activity);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onAdShow();
                    }
                }
            });
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onVideoComplete();
                        // The reward always verifies with amount 1 and no server check.
                        mListener.onRewardVerify(true, 1, "金币", 0, "");
                    }
                }
            }, PLAY_MS);
            // the viewer closes the end card a moment after the reward
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    remove(view);
                    if (mListener != null) {
                        mListener.onAdClose();
                    }
                }
            }, PLAY_MS + 1000);
        }
    }

    /**
     * A banner: "广告" (a tap is a click) and "关闭" (the dislike choice). It renders on render()
     * and is shown once it is on screen.
     */
    private static class Express implements TTNativeExpressAd {
        private final String mCodeId;
        private final float mWidth;
        private final float mHeight;
        private final LinearLayout mView;
        private ExpressAdInteractionListener mListener;
        private TTAdDislike.DislikeInteractionCallback mDislike;
        private boolean mDestroyed;

        Express(Context context, AdSlot adSlot) {
            mCodeId = adSlot.codeId;
            mWidth = adSlot.expressWidth;
            mHeight = adSlot.expressHeight;
            mView = new LinearLayout(context);
            TextView ad = word(context, "广告", COLOUR);
            TextView close = word(context, "关闭", Color.DKGRAY);
            mView.addView(ad, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mView.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onAdClicked(mView, 2);
                    }
                }
            });
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap picks the first choice at once, with no dislike dialog, so onCancel
                    // and onRefuse never come.
                    if (mDislike != null) {
                        mDislike.onSelected(0, "不感兴趣");
                    }
                }
            });
            mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mListener != null && !mDestroyed) {
                                mListener.onAdShow(mView, 2);
                            }
                        }
                    });
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }

        @Override
        public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void render() {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (mListener != null && !mDestroyed) {
                        mListener.onRenderSuccess(mView, mWidth, mHeight);
                    }
                }
            });
        }

        @Override
        public void destroy() {
            Log.i(TAG, "destroy " + mCodeId);
            mDestroyed = true;
            remove(mView);
        }

        /**
         * Ignored: this banner never rotates.
         */
        @Override
        public void setSlideIntervalTime(int intervalMs) {
        }

        @Override
        public int getInteractionType() {
            // A fixed 2 here, whatever the ad.
            return 2;
        }

        @Override
        public void setDownloadListener(TTAppDownloadListener listener) {
        }

        /**
         * activity is ignored; only the callback is kept.
         */
        @Override
        public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
            mDislike = callback;
        }
    }
}

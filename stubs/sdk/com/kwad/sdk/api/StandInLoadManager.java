package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;

/**
 * Stand-in for Kuaishou's load manager: answers come on the main looper after the call returns;
 * the ads are plain placeholder views. A position id ending in "00" has no fill. What a real ad
 * does later (a splash ending, a video playing to its end) comes after a posted delay.
 */
class StandInLoadManager implements KsLoadManager {
    private static final String TAG = "KsAdSDK";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static boolean noFill(KsScene scene) {
        // Fill comes from the id, not a network: 0, -5 or 1200 get error 40003, while 1201 loads.
        return scene.posId <= 0 || String.valueOf(scene.posId).endsWith("00");
    }

    private static TextView word(Context context, final Runnable onClick) {
        TextView view = new TextView(context);
        view.setText("广告");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xFFF4511E);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        return view;
    }

    @Override
    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        Log.i(TAG, "loadSplashScreenAd " + scene.posId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(scene)) {
                    listener.onError(40003, "没有广告");
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd() {
                    @Override
                    public View getView(Context context, final SplashScreenAdInteractionListener l) {
                        // Each getView call posts its own start and its end 3000 ms later, even if
                        // the view is never shown. Calling it twice gives two of each.
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdShowStart();
                            }
                        });
                        MAIN.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                l.onAdShowEnd();
                            }
                        }, 3000);
                        return word(context, new Runnable() {
                            @Override
                            public void run() {
                                l.onAdClicked();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        Log.i(TAG, "loadRewardVideoAd " + scene.posId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(scene)) {
                    listener.onError(40003, "没有广告");
                    return;
                }
                // Always one ad, whatever adNum the scene asked for, since KsScene drops it.
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(Collections.<KsRewardVideoAd>singletonList(new Reward(scene.posId)));
            }
        });
    }

    @Override
    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        Log.i(TAG, "loadConfigFeedAd " + scene.posId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (noFill(scene)) {
                    listener.onError(40003, "没有广告");
                    return;
                }
                listener.onFeedAdLoad(Collections.<KsFeedAd>singletonList(new KsFeedAd() {
                    @Override
                    public View getFeedView(Context context) {
                        return word(context, new Runnable() {
                            @Override
                            public void run() {
                                // A feed tap only logs; no listener hears it.
                                Log.i(TAG, "feed click " + scene.posId);
                            }
                        });
                    }
                }));
            }
        });
    }

    /** Shown once: covers the activity for two seconds, rewards, then is dismissed. */
    private static class Reward implements KsRewardVideoAd {
        private final long mPosId;
        private RewardAdInteractionListener mListener;
        private boolean mShown;

        Reward(long posId) {
            mPosId = posId;
        }

        @Override
        public boolean isAdEnable() {
            // False once shown, so each loaded ad shows at most once here.
            return !mShown;
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            mListener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, Object config) {
            Log.i(TAG, "showRewardVideoAd " + mPosId);
            mShown = true;
            final View view = word(activity, new Runnable() {
                @Override
                public void run() {
                    mListener.onAdClicked();
                }
            });
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoPlayStart();
                }
            });
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mListener.onVideoPlayEnd();
                    mListener.onRewardVerify();
                }
            }, 2000);
            // the viewer closes the end card a moment after the reward
            MAIN.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((ViewGroup) view.getParent()).removeView(view);
                    mListener.onPageDismiss();
                }
            }, 3000);
        }
    }
}

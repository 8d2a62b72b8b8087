package com.yilan.sdk.ui.little;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;

/**
 * Stand-in for YiLan's little-video feed: placeholder videos ("视频 N", ids "v1", "v2" ...), nothing
 * fetched, a "下一个" button for the next one. A video plays while the fragment is resumed and not
 * held by {@link #pauseVideo()}: it reports onStart once, onPause and onResume as it is held or
 * let go, and after {@link #DURATION_MILLIS} of play onComplete and onLoopComplete, then loops
 * (both again after each further run). Going to the next video reports onStop of the old one,
 * then onStart of the new one. Events are posted to the main looper and go to the callback
 * registered in {@link LittleVideoConfig} at that time.
 */
public class YLLittleVideoFragment extends Fragment {
    private static final String TAG = "YLLittleVideo";
    private static final String PAGER = "little_video";
    /**
     * How long a placeholder video plays before it completes.
     */
    private static final long DURATION_MILLIS = 25000;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView mTvVideo;
    private int mIndex = 1;
    private boolean mStarted;
    private boolean mResumed;
    private boolean mHeld;
    private boolean mPlaying;
    private long mMillisLeft = DURATION_MILLIS;
    private long mPlayingSince;
    private int mLoops;
    private final Runnable mEnd = new Runnable() {
        @Override
        public void run() {
            mLoops++;
            report("onComplete", 0);
            report("onLoopComplete", mLoops);
            mMillisLeft = DURATION_MILLIS;
            mPlayingSince = SystemClock.uptimeMillis();
            mHandler.postDelayed(this, DURATION_MILLIS);
        }
    };

    public static YLLittleVideoFragment newInstance() {
        return new YLLittleVideoFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        mTvVideo = new TextView(inflater.getContext());
        mTvVideo.setGravity(Gravity.CENTER);
        mTvVideo.setTextColor(Color.WHITE);
        root.addView(mTvVideo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView next = new TextView(inflater.getContext());
        next.setText("下一个");
        next.setTextColor(Color.BLACK);
        next.setBackgroundColor(0xCCFFFFFF);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        next.setPadding(padding, padding / 2, padding, padding / 2);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = padding * 4;
        root.addView(next, params);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        show();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        update();
    }

    public void resumeVideo() {
        mHeld = false;
        update();
    }

    public void pauseVideo() {
        mHeld = true;
        update();
    }

    private void show() {
        mTvVideo.setText("视频 " + mIndex);
        mTvVideo.setBackgroundColor(mIndex % 2 == 0 ? 0xFF4E342E : 0xFF37474F);
    }

    private void next() {
        mHandler.removeCallbacks(mEnd);
        if (mStarted) {
            report("onStop", 0);
        }
        mIndex++;
        mStarted = false;
        mMillisLeft = DURATION_MILLIS;
        mLoops = 0;
        show();
        if (mPlaying) {
            mPlaying = false;
            update();
        }
    }

    /**
     * Plays or holds the shown video as the fragment's state asks, reporting the change.
     */
    private void update() {
        boolean play = mResumed && !mHeld;
        if (play == mPlaying) {
            return;
        }
        mPlaying = play;
        if (play) {
            report(mStarted ? "onResume" : "onStart", 0);
            mStarted = true;
            mPlayingSince = SystemClock.uptimeMillis();
            mHandler.postDelayed(mEnd, mMillisLeft);
        } else {
            mHandler.removeCallbacks(mEnd);
            mMillisLeft -= SystemClock.uptimeMillis() - mPlayingSince;
            report("onPause", 0);
        }
    }

    private void report(final String event, final int loops) {
        final String videoId = "v" + mIndex;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, event + " " + videoId);
                OnPlayerCallBack callBack = LittleVideoConfig.getInstance().getPlayerCallBack();
                if (callBack == null) {
                    return;
                }
                if ("onStart".equals(event)) {
                    callBack.onStart(PAGER, videoId, "");
                } else if ("onResume".equals(event)) {
                    callBack.onResume(PAGER, videoId, "");
                } else if ("onPause".equals(event)) {
                    callBack.onPause(PAGER, videoId, "");
                } else if ("onStop".equals(event)) {
                    callBack.onStop(PAGER, videoId, "");
                } else if ("onComplete".equals(event)) {
                    callBack.onComplete(PAGER, videoId, "");
                } else {
                    callBack.onLoopComplete(PAGER, videoId, "", loops);
                }
            }
        });
    }
}

/*
 * Keeps a restartable CountDownTimer behind a progress value that subclasses draw. startCountDown
 * records the total and remaining time and calls run; pauseCountDown cancels the timer but keeps
 * the millis left; resumeCountDown builds a new timer from that remainder. Each tick stores the
 * remaining time, recomputes mProgress and calls invalidate, so a subclass's onDraw reads
 * mProgress against mMax.
 */
package com.ixneria.sdk.yilan.video.widgets;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown shown as progress: {@link #startCountDown} runs it from the full time, pause and
 * resume hold and continue it (both do nothing when no countdown runs or is held), and the
 * progress climbs from 0 to the max as the time runs out.
 */
public abstract class BaseCountDownCircleProgressView extends View {
    /**
     * Tick interval in ms; the remainder saved for a resume is at most this old.
     */
    private static final long TICK_MILLIS = 100;

    public interface OnCountDownListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    protected int mMax = 100;
    protected int mProgress;
    private long mTotalMillis;
    private long mMillisLeft;
    /**
     * True from start until finish; resume checks it so a finished countdown is not restarted.
     */
    private boolean mStarted;
    /**
     * True while a timer counts; pause checks it so that only a live timer is cancelled.
     */
    private boolean mRunning;
    private CountDownTimer mTimer;
    private OnCountDownListener mListener;

    public BaseCountDownCircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void startCountDown(long totalMillis, OnCountDownListener listener) {
        // Cancelling first keeps an earlier timer from ticking on and firing onFinish during the
        // new run.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTotalMillis = totalMillis;
        mMillisLeft = totalMillis;
        mListener = listener;
        mStarted = true;
        run();
    }

    public void pauseCountDown() {
        if (mRunning) {
            mRunning = false;
            mTimer.cancel();
        }
    }

    public void resumeCountDown() {
        if (mStarted && !mRunning) {
            run();
        }
    }

    private void run() {
        mRunning = true;
        // A new timer is built on each run because a CountDownTimer can't be resumed; it starts
        // from mMillisLeft, so after a pause it counts only the remainder.
        mTimer = new CountDownTimer(mMillisLeft, TICK_MILLIS) {
            @Override
            public void onTick(long millisUntilFinished) {
                mMillisLeft = millisUntilFinished;
                setProgress(millisUntilFinished);
                if (mListener != null) {
                    mListener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                mMillisLeft = 0;
                mStarted = false;
                mRunning = false;
                setProgress(0);
                if (mListener != null) {
                    mListener.onFinish();
                }
            }
        }.start();
    }

    private void setProgress(long millisLeft) {
        // Example: with mMax 100, a total of 30000 ms and 12000 ms left, progress is 100 * 18000 /
        // 30000 = 60. A total of 0 or less shows full progress and avoids dividing by zero.
        mProgress = mTotalMillis <= 0 ? mMax : (int) (mMax * (mTotalMillis - millisLeft) / mTotalMillis);
        invalidate();
    }
}

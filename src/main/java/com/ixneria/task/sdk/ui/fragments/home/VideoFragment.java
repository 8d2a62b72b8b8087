/*
 * Runs a rewarded short-video tab that hosts a YiLan little-video feed in a child fragment and
 * pays gold each time a circular progress view completes a lap. Two timers cooperate: a
 * CountDownTimer grants a window of effective watch time, and the circle view only advances while
 * that window runs. The player callback therefore starts, pauses, resumes or stops both timers
 * together. Config requests go through the presenter, and getYiLanConfig hands each result to
 * setConfig: while no gold has been earned it sizes the timers, and later configs only update the
 * reward or, at zero gold, freeze counting. Visibility changes pause and resume the feed, the
 * timers and a wobble animation on the red-packet icon.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.anim.RotateYAnimation;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.HzztToastUtil;
import com.ixneria.core.widget.bubbleView.BubbleLayout;
import com.ixneria.core.widget.bubbleView.BubblePopupHelper;
import com.ixneria.sdk.yilan.entity.YiLanConfigInfo;
import com.ixneria.sdk.yilan.http.IView.IYiLanView;
import com.ixneria.sdk.yilan.http.presenter.YiLanPresenter;
import com.ixneria.sdk.yilan.video.widgets.BaseCountDownCircleProgressView;
import com.ixneria.sdk.yilan.video.widgets.CountDownCircleProgressView;
import com.ixneria.sdk.yilan.video.widgets.VideoRewardDialog;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.yilan.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.yilan.sdk.ui.configs.LittleVideoConfig;
import com.yilan.sdk.ui.little.YLLittleVideoFragment;
import com.yilan.sdk.ui.video.feedsytle.VideoFeedFragment;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class VideoFragment extends HzztBaseFragment implements IYiLanView {

    /**
     * Rotation keyframes in degrees: 0 up to 5, back through 0 down to -5 and back to 0, so each
     * 500 ms cycle ends where the next begins and the infinite repeat shows no jump.
     */
    public static final float[] animValues = {0.0f, 1.0f, 2.0f, 3.0f, 4.0f, 5.0f, 4.0f, 3.0f, 2.0f, 1.0f, 0.0f, -1.0f, -2.0f, -3.0f, -4.0f, -5.0f, -4.0f, -3.0f, -2.0f, -1.0f, 0.0f};

    /**
     * Stays null until showLittle runs after the first config callback; the pause and resume hooks
     * check for that.
     */
    private YLLittleVideoFragment littleVideoFragment;

    private ImageView ivReward;
    private TextView tvReward;
    private RotateYAnimation animation;
    private FrameLayout flContainer;
    private CountDownCircleProgressView circleCountTimer;
    private FrameLayout mFlCountTimeContainer;
    private ImageView mIvRedCenter;

    private PopupWindow popupWindow;
    private BubbleLayout mBubbleLayout;
    private TextView mTvEarnGold;

    private int circleCount = 0;//观看的圈数

    private YiLanPresenter mYiLanPresenter;
    private YiLanConfigInfo mYiLanConfigInfo;

    /**
     * Seconds granted for each watch window after the first one: when the effective timer
     * finishes, the remaining time is reset to this, so 10 gives the next resume 10000 ms.
     */
    private int effectiveVideoDuration = 10;//有效视频时长

    /**
     * Length of one lap in milliseconds, taken from the config's circle time only while totalGold
     * is still zero.
     */
    private long millisInFuture;
    /**
     * True while the circle view is ticking, and false again once a lap finishes; onStart reads it
     * to decide whether a replayed video should halt counting.
     */
    private boolean mIsProgressTiming;

    private boolean mIsCanClose;
    private boolean mIsShowingPop;
    /**
     * Set when a config reports zero gold; startCountTime and resumeCountTime then return at once,
     * so no further laps run.
     */
    private boolean mTodayMaxGold;
    /**
     * Lets onStart tell a restart of the paused video, which counts as a resume, from a replay of
     * an older one.
     */
    private String pausedVideoId;
    private String completedVideoId;
    private boolean isOneCircleFinished;
    private CountDownTimer mCountDownTimer;
    private VideoRewardDialog mVideoRewardDialog;

    /**
     * True from the moment the effective timer finishes until its next tick, so player pause,
     * resume and complete events stop rather than pause.
     */
    private boolean isEndEffectiveVideoDurationCount;
    private boolean isFirstShowLittle;
    private long currentSecondTime;
    /**
     * Guards pauseCountTime so a second pause in a row does not cancel the timers again.
     */
    private boolean isPauseCountTime;
    private int mPreGoldReward;
    private int totalGold = 0;//总共领取的金币

    private ObjectAnimator mAnimator;

    private RelativeLayout mRlRedPaper;
    /**
     * 已经播放过的视频 ID
     */
    private HashSet<String> playedVideoIds = new HashSet<>();

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_video;
    }

    @Override
    protected void initView() {
        mBubbleLayout = (BubbleLayout) LayoutInflater.from(mContext).inflate(com.ixneria.sdk.yilan.video.R.layout.yiui_buble_view, null);
        popupWindow = BubblePopupHelper.create(mContext, mBubbleLayout);
        mTvEarnGold = mBubbleLayout.findViewById(com.ixneria.sdk.yilan.video.R.id.tv_earn_gold);
        animation = new RotateYAnimation();
        flContainer = findViewById(com.ixneria.sdk.yilan.video.R.id.fl_container);
        ivReward = findViewById(com.ixneria.sdk.yilan.video.R.id.iv_reward);
        tvReward = findViewById(com.ixneria.sdk.yilan.video.R.id.tv_reward);
        circleCountTimer = findViewById(com.ixneria.sdk.yilan.video.R.id.circle_count_timer);
        mFlCountTimeContainer = findViewById(com.ixneria.sdk.yilan.video.R.id.fl_count_time_container);
        mIvRedCenter = findViewById(R.id.iv_red_center);
        mRlRedPaper = findViewById(R.id.rl_red_paper);
        // The presenter is given this fragment as its view, and config results come back through
        // getYiLanConfig.
        mYiLanPresenter = new YiLanPresenter(this, mContext);

        // Must run after the lookups above, because the listeners dereference animation and
        // mRlRedPaper.
        initListener();
    }

    private void initListener() {
        // Keeps the "+gold" label visible only while the coin flip plays.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                tvReward.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvReward.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mRlRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built on the first tap and reused afterwards.
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate("2", "nav_1");
            }
        });
    }

    private int mCircleGold;
    private CommonOperateUtil mCommonOperateUtil;

    @Override
    protected void initData() {

    }

    @Override
    public void getYiLanConfig(YiLanConfigInfo mYiLanConfigInfo) {
        // Each config, including the one requested after every lap, passes through here, so
        // visibility and max are reapplied each time.
        circleCountTimer.setVisibility(View.VISIBLE);
        circleCountTimer.setMax(100);
        setConfig(mYiLanConfigInfo);
    }

    @Override
    public void upLoadRewardSuccess() {
        // Reads the gold from whatever config is stored when this callback runs.
        HzztToastUtil.showCenterToast(mContext, String.format("恭喜获得%d金币", mYiLanConfigInfo.getGold()));
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        playVideoAnim(mIvRedCenter);
        // Until the config arrives mCountDownTimer is null, so the timer calls made from resume
        // and player events return early.
        getYIUIConfig();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        resumeCountTime();
        playVideoAnim(mIvRedCenter);
        if (littleVideoFragment != null) {
            littleVideoFragment.resumeVideo();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The feed is paused before the timers, so its own pause event and this call both reach
        // pauseCountTime, whose guard makes the second one a no-op.
        if (littleVideoFragment != null) {
            littleVideoFragment.pauseVideo();
        }
        stopVideoAnim();
        pauseCountTime();
    }

    /**
     * 从接口获取一览视频数据
     */
    private void getYIUIConfig() {
        mYiLanPresenter.videoConfig();
    }

    private void setConfig(YiLanConfigInfo mYiLanConfigInfo) {

        // A missing config still shows the feed but stops counting; the stored config and reward
        // are left as they were.
        if (mYiLanConfigInfo == null) {
            mIsCanClose = true;
            stopCountTime();;
            showLittle();
            return;
        }
        // Zero gold means no more reward today, so counting is frozen for the rest of this
        // fragment's life.
        if (mYiLanConfigInfo.getGold() == 0) {
            mTodayMaxGold = true;
            stopCountTime();
            showLittle();
            return;
        }

        // Only before the first reward: for example circle time 30 and effective time 0 give a
        // 30000 ms lap and a 20000 ms watch window, the 0 falling back to 20.
        if (totalGold == 0) {
            millisInFuture = mYiLanConfigInfo.getCircleTime() * 1000L;
            int effectiveTime = mYiLanConfigInfo.getEffectiveTime();
            effectiveTime = effectiveTime == 0 ? 20 : effectiveTime;
            initCountDownTimer(effectiveTime * 1000L);
            showLittle();
        }
        // Assigned last, so the null and zero-gold paths keep the previous config that the lap
        // listener reads.
        this.mYiLanConfigInfo = mYiLanConfigInfo;
        mCircleGold = mYiLanConfigInfo.getGold();
    }

    private void showLittle() {
        // The feed is built once: a config fetched again after a circle leaves it playing.
        if (littleVideoFragment != null) {
            return;
        }
        // Makes the first onStart call startCountTime, which also starts the circle view; later
        // starts only resume.
        isFirstShowLittle = true;
        littleVideoFragment = YLLittleVideoFragment.newInstance();
        getChildFragmentManager().beginTransaction()
                .replace(com.ixneria.sdk.yilan.video.R.id.fl_container,
                        littleVideoFragment,
                        VideoFeedFragment.class.getSimpleName())
                .commitAllowingStateLoss();
        LittleVideoConfig.getInstance().registerPlayerCallBack(new OnPlayerCallBack() {
            @Override
            public void onStart(String pager, String videoId, String ad) {
                L.e("yiuiListener===onStart", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + ad);
                // A video seen before that is not the one just paused is a replay rather than new
                // viewing.
                if (playedVideoIds.contains(videoId) && !TextUtils.equals(pausedVideoId, videoId)) {
                    //重复播放视频
                    if (TextUtils.equals(completedVideoId, videoId)) {
                        return;
                    }

                    // A replay during a running lap halts counting, so watching the same video
                    // again earns no progress.
                    if (mIsProgressTiming) {
                        pauseCountTime();
                        return;
                    }

                }
                playedVideoIds.add(videoId);
                if (isFirstShowLittle) {
                    isFirstShowLittle = false;
                    startCountTime();
                } else {
                    resumeCountTime();
                }

            }

            @Override
            public void onStop(String pager, String videoId, String ad) {

            }

            @Override
            public void onPause(String pager, String videoId, String ad) {
                L.e("yiuiListener===onPause", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + ad);
                // Remembered so the onStart that follows this pause is treated as a resume.
                pausedVideoId = videoId;
                if (isEndEffectiveVideoDurationCount) {
                    stopCountTime();
                } else {
                    pauseCountTime();
                }

            }

            @Override
            public void onResume(String pager, String videoId, String ad) {
                L.e("yiuiListener===onResume", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + ad);
                if (isEndEffectiveVideoDurationCount) {
                    stopCountTime();
                } else {
                    resumeCountTime();
                }
            }

            @Override
            public void onComplete(String pager, String videoId, String ad) {
                L.e("yiuiListener===onComplete", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + ad);
                // Remembered so that replaying this video is ignored by onStart.
                completedVideoId = videoId;

                if (isEndEffectiveVideoDurationCount) {
                    stopCountTime();
                } else {
                    pauseCountTime();
                }
            }

            @Override
            public void onLoopComplete(String pager, String videoId, String taskId, int loopCount) {
                L.e("yiuiListener===onComplete", "pager=" + pager + ",videoID=" + videoId + ",taskID=" + taskId);
            }

            @Override
            public void onError(String pager, String videoId, String ad) {

            }

            @Override
            public void onStuckStart(String pager, String videoId, String ad) {

            }

            @Override
            public void onStuckEnd(String pager, String videoId, String ad) {

            }
        });
    }

    /**
     * 停止看视频倒计时
     */
    public void stopCountTime() {
        // Nothing to stop before the first config has built the timer.
        if (mCountDownTimer == null) {
            return;
        }
        mCountDownTimer.cancel();
        // Cleared so that a later pauseCountTime still acts.
        isPauseCountTime = false;
        circleCountTimer.pauseCountDown();
    }

    private void pauseCountTime() {
        if (!isPauseCountTime && mCountDownTimer != null) {
            isPauseCountTime = true;
            mCountDownTimer.cancel();
            circleCountTimer.pauseCountDown();
        }
    }

    private void initCountDownTimer(long effectiveTime) {
        // Ticks once per second, so mCurTime is only as fresh as the last whole-second tick.
        mCountDownTimer = new CountDownTimer(effectiveTime, 1000) {
            @Override
            public void onTick(long l) {
                L.e(TAG, "onTick: CountDownTimer==========" + l / 1000);
                // Remaining window time, from which resumeCountTime rebuilds the timer.
                mCurTime = l;
                isPauseCountTime = false;
                isEndEffectiveVideoDurationCount = false;
            }

            @Override
            public void onFinish() {
                L.e(TAG, "onFinish: CountDownTimer==========");
                isEndEffectiveVideoDurationCount = true;
                // After a window runs out the next one is fixed at effectiveVideoDuration rather
                // than the config's effective time.
                mCurTime = effectiveVideoDuration * 1000L;
                stopCountTime();
            }
        };
    }

    /**
     * 恢复计时
     */
    public void resumeCountTime() {
        // No-op before the first config, and after a zero-gold config.
        if (mCountDownTimer == null || mTodayMaxGold) {
            return;
        }
        // CountDownTimer cannot resume, so a new one is built from the remaining time, in place of
        // the old one, which may still be running.
        mCountDownTimer.cancel();
        // For example, pausing with 12000 ms left builds a new 12000 ms timer; after a window has
        // finished, mCurTime is 10000.
        initCountDownTimer(mCurTime);
        mCountDownTimer.start();
        isPauseCountTime = false;
        circleCountTimer.resumeCountDown();
    }

    /**
     * 开始一次计时
     */
    public void startCountTime() {
        if (mCountDownTimer == null || mTodayMaxGold) {
            return;
        }
        // start runs the timer held here for its full duration, which after a resume is the
        // rebuilt remaining-time timer.
        mCountDownTimer.start();
        // Restarts the circle for a full lap of millisInFuture with the listener below.
        circleCountTimer.startCountDown(millisInFuture, countDownListener);
    }

    private long mCurTime;
    private BaseCountDownCircleProgressView.OnCountDownListener countDownListener = new BaseCountDownCircleProgressView.OnCountDownListener() {
        @Override
        public void onTick(long l) {
            isOneCircleFinished = false;
            currentSecondTime = TimeUnit.MILLISECONDS.toSeconds(l);
            L.e(TAG, "onTick: =" + currentSecondTime);
            // Lets onStart know a lap is in progress.
            mIsProgressTiming = true;
        }

        @Override
        public void onFinish() {
            mIsProgressTiming = false;
            // Each finished lap plays the coin flip, adds and uploads the config's gold, requests
            // a fresh config and at once starts the next lap.
            isOneCircleFinished = true;

            startAnimation();
            // Once this is non-zero, later configs no longer rebuild the timers.
            totalGold += mYiLanConfigInfo.getGold();
            mYiLanPresenter.uploadVideoReward(mYiLanConfigInfo.getGold());
            getYIUIConfig();

            circleCount++;
            L.e(TAG, "onFinish:====================================== ");
            L.e(TAG, "圈数circleCount" + circleCount);
            startCountTime();

            // Uses mCircleGold as it stands now, which the config callback overwrites.
            tvReward.setText("+" + String.valueOf(mCircleGold));

        }
    };

    /**
     * 开始一个动画
     */
    private void startAnimation() {
        animation.setRepeatCount(0);//动画的反复次数
        animation.setDuration(1000);//设置动画持续时间
        // Keeps the coin at its final flipped state after the animation ends.
        animation.setFillAfter(true);
        ivReward.startAnimation(animation);
    }

    private void playVideoAnim(View sView) {
        if (mAnimator == null) {
            // Bound to the view passed on the first call after a stop; later calls reuse it.
            mAnimator = ObjectAnimator.ofFloat(sView, "rotation", animValues);
        }
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    private void stopVideoAnim() {
        if (mAnimator != null) {
            if (mAnimator.isStarted()) {
                mAnimator.cancel();
                // Dropped so the next playVideoAnim builds a fresh animator.
                mAnimator = null;
            }
        }
    }

    @Override
    public void onClick(View v) {

    }
}

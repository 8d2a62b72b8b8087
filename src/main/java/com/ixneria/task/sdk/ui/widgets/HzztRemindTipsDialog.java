/*
 * Shows a result popup that cannot be cancelled. It holds a banner ad area and a hint icon that
 * bobs up and down. After construction, setType picks the headline, the description and the top
 * image for one of three modes. The chained setters then override the texts, show the close icon
 * and attach the continue listener. showDialog loads the banner, starts an endless vertical wiggle
 * on the hint icon and shows the dialog. disMissDialog, also run by the close icon, destroys the
 * banner, cancels the wiggle and dismisses. The Context must be an Activity, because the banner
 * helper receives it through a cast.
 */
package com.ixneria.task.sdk.ui.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.widget.HzztCustomDialog;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.task.sdk.R;

public class HzztRemindTipsDialog {
    private Context mContext;
    private View mContentView;
    private HzztCustomDialog mCustomDialog;
    private FrameLayout mFlAdContainer;
    private RelativeLayout mRlContinueEarn;
    private ImageView mIvFinishTop, mIvClose, mIvClick;
    private TextView mTvFinishStatus, mTvFinishDesc, mTvClickDesc;

    /**
     * The constructor never applies this default. Until setType is called, the texts and image are
     * whatever the layout declares.
     */
    private int mType = 1; //1,奖励下送 2，任务完成页，3，弹窗弹窗
    public static final int DIALOG_REWARD_TYPE = 1;//激励视频奖励弹窗
    public static final int DIALOG_TASK_FINISH_TYPE = 2;//完成任务弹窗
    public static final int DIALOG_REMINDER_TYPE = 3;//未完成任务弹窗
    private HzztBannerUtil mHzztBannerUtil;
    private ObjectAnimator mAnimator;

    public HzztRemindTipsDialog(Context context) {
        mContext = context;
        mCustomDialog = new HzztCustomDialog(context);
        mContentView = View.inflate(context, R.layout.layout_reward_finish_view, null);
        mCustomDialog.setContentView(mContentView);
        mCustomDialog.setAttribute(0.85);
        mCustomDialog.setCancelable(false);
        mCustomDialog.setCanceledOnTouchOutside(false);
        initView();
        // Must come after initView, because mFlAdContainer is only found there; before it, the
        // helper would get null. A non-Activity context fails here with ClassCastException.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner02", "time_banner_02");
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mFlAdContainer = mContentView.findViewById(R.id.fl_ad_container);
        mRlContinueEarn = mContentView.findViewById(R.id.rl_continue_earn);
        mIvFinishTop = mContentView.findViewById(R.id.iv_finish_top);
        mTvFinishStatus = mContentView.findViewById(R.id.tv_finish_status);
        mTvFinishDesc = mContentView.findViewById(R.id.tv_finish_desc);
        mIvClick = mContentView.findViewById(R.id.iv_click);
        mTvClickDesc = mContentView.findViewById(R.id.tv_click_desc);
        mIvClose = mContentView.findViewById(R.id.iv_close);
        // The close icon goes through disMissDialog, so closing this way also releases the banner
        // and the animation.
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                disMissDialog();
            }
        });
    }


    /**
     * 设置 显示类型  1，奖励下送 2，任务完成页，3，弹窗弹窗
     */
    public HzztRemindTipsDialog setType(int type) {
        mType = type;
        // Looks up the same view initView already stored, so the field ends up unchanged.
        mTvFinishDesc = mContentView.findViewById(R.id.tv_finish_desc);
        if (mType == DIALOG_REWARD_TYPE) {
            mTvFinishStatus.setText("恭喜您");
            mTvFinishDesc.setText("奖励已下发！");
            mIvFinishTop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_reward_finish));
        } else if (mType == DIALOG_TASK_FINISH_TYPE) {
            mIvFinishTop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_fast_task_finish));
            mTvFinishStatus.setText("任务已完成");
            mTvFinishDesc.setText("审核通过后下发奖励");
        } else if (mType == DIALOG_REMINDER_TYPE) {
            mIvFinishTop.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_reminder));
            mTvFinishStatus.setText("温馨提示");
        }
        return this;
    }

    /**
     * 展示关闭
     */
    public HzztRemindTipsDialog showClose() {
        mIvClose.setVisibility(View.VISIBLE);
        return this;
    }

    /***
     * 设置底部描述
     */
    public HzztRemindTipsDialog setFinishAndClickDesc(String finishDesc, String clickDesc) {
        // Whichever of this and setType runs last wins for the description. A later setType(1) or
        // setType(2) overwrites finishDesc.
        mTvFinishDesc.setText(finishDesc);
        mTvClickDesc.setText(clickDesc);
        return this;
    }

    /**
     * 继续赚钱点击
     */
    public HzztRemindTipsDialog setOnContinueClickListener(View.OnClickListener listener) {
        mRlContinueEarn.setOnClickListener(listener);
        return this;
    }

    /**
     * 展示banner
     */
    private void showBanner() {
        // Example: on a 1080 px wide screen the width is 918 px. At density 3, 4 dp is 12 px, so
        // 906 px is passed to the banner helper.
        float bannerWidth = DensityUtil.getScreenWidth() * 0.85f;//默认宽度
        float landScapeBannerWidth = bannerWidth - DensityUtil.dip2px(mContext, 4.0f);
        mHzztBannerUtil.showBanner(75.0f, landScapeBannerWidth);
    }

    /**
     * 显示弹窗
     */
    public void showDialog() {
        // The banner load and the animation start are guarded with show(). A second call while
        // visible therefore neither reloads the banner nor creates a second animator.
        if (mCustomDialog != null && !mCustomDialog.isShowing()){
            showBanner();
            playVideoAnim(mIvClick);
            mCustomDialog.show();
        }
    }

    /**
     * 弹窗关闭
     */
    public void disMissDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing()) {
            // Releases the banner and stops the animator before dismissing, so nothing keeps
            // running behind a closed popup.
            mHzztBannerUtil.destroyBanner();
            stopVideoAnim();
            mCustomDialog.dismiss();
        }
    }

    /**
     * 点击动画的位移序列
     */
    private static final float[] animValues = new float[]{
            0, 1f, 2f, 3f, 4f, 5f, 4f, 3f, 2f, 1f, 0, -1f, -2f, -3f, -4f, -5f, -4f, -3f, -2f, -1f, 0
    };

    /**
     * 播放点击动画
     */
    private void playVideoAnim(View view) {
        // The 21 offsets, in pixels, run over 500 ms. They go 0 up to 5, back to 0, down to -5 and
        // back to 0, and with INFINITE repeat this loops until cancelled.
        mAnimator = ObjectAnimator.ofFloat(view,
                "translationY", animValues);
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }


    /**
     * 关闭动画
     */
    private void stopVideoAnim() {
        // Clearing the reference lets the next showDialog build a fresh animator. A null or
        // never-started animator is skipped.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }
}

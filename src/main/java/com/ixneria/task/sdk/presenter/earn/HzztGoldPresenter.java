/*
 * Drives a gold-earning task screen. It fetches the task list for an IHzztGoldView and builds the
 * RecyclerView rows, then turns a row click into one of several actions: a web page, a novel, a
 * short-video screen, a rewarded video ad or a WeChat share. The video and share paths each report
 * the finished action to the server and show a VideoRewardDialog with the gold returned. Claiming
 * from that dialog reloads the task list and posts "update_home_data" on EventBus. The two dialogs
 * are created lazily and kept in fields, so later clicks reuse them.
 */
package com.ixneria.task.sdk.presenter.earn;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.base.HzztBasePresenter;
import com.ixneria.core.entity.ResultBean;
import com.ixneria.core.http.CommonObserver;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.JsonUtils;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.http.RewardVideoService;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.sdk.reward.video.entity.HzztGoldBean;
import com.ixneria.sdk.yilan.video.activity.HzztLittleActivity;
import com.ixneria.sdk.yilan.video.widgets.VideoRewardDialog;
import com.ixneria.task.sdk.IView.earn.IHzztGoldView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.ShareConfigBean;
import com.ixneria.task.sdk.entity.earn.GoldEarnBean;
import com.ixneria.task.sdk.entity.earn.ShareGold;
import com.ixneria.task.sdk.http.EarnMoneyService;
import com.ixneria.task.sdk.http.HzztShareService;
import com.ixneria.task.sdk.init.NovelManageHolder;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HzztGoldPresenter extends HzztBasePresenter {
    private static final String TAG = "HzztGoldPresenter==";
    private RVAdapter mRvAdapter;
    /**
     * Obtained once in the constructor from the hosting Activity; every incentive-video click
     * replaces its listener before showing an ad.
     */
    private HzztRewardVideoUtil mHzztRewardVideoUtil;
    /**
     * mVideoRewardDialog is created on the first incentive_video click and read later by
     * postRewardCoin; mShareRewardDialog is created on the first share report by showShareDialog.
     */
    private VideoRewardDialog mVideoRewardDialog, mShareRewardDialog;
    private IHzztGoldView mIHzztGoldView;


    /**
     * The Context is cast to Activity here and again for the dialogs and ShareAction, so a
     * non-Activity Context fails with ClassCastException.
     */
    public HzztGoldPresenter(Context context, IHzztGoldView iHzztGoldView) {
        mContext = context;
        this.mIHzztGoldView = iHzztGoldView;
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance((Activity) mContext);
    }

    /**
     * Routes the response three ways: code 0 is parsed into GoldEarnBean and passed to goldInfo,
     * any other code sends the server message to onRequestError, and a failed request goes to
     * onError. Both reward dialogs call this again after a claim, so row statuses refresh.
     */
    public void taskGoldInfo() {
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                super.onSuccess(bean);
                L.e(TAG, bean.toString());
                if (bean.getCode() == 0) {
                    GoldEarnBean javaBean = bean.getJavaBean(GoldEarnBean.class);
                    mIHzztGoldView.goldInfo(javaBean);
                } else {
                    mIHzztGoldView.onRequestError(bean.getMsg());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
                L.e(TAG, errorMsg);
                mIHzztGoldView.onError(errorMsg);
            }
        };
        execute(getService(EarnMoneyService.class).taskGoldInfo(), observer);
    }

    /**
     * Sends the clicked task's id under the key "taskGoldId"; the observer only defers to the base
     * callbacks, so the click flow continues whatever the outcome.
     */
    public void taskGoldOwnTask(String taskGoldId) {
        Map<String, Object> map = new HashMap<>();
        map.put("taskGoldId", taskGoldId);
        CommonObserver<ResultBean> observer = new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                super.onSuccess(bean);
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
            }
        };
        execute(getService(EarnMoneyService.class).taskGoldOwnTask(map), observer);
    }

    /**
     * Each call builds a new adapter and overwrites mRvAdapter, so callers should keep the
     * returned instance rather than call this repeatedly.
     */
    public RVAdapter getAdapter() {
        mRvAdapter = new RVAdapter<GoldEarnBean.ListBean>(R.layout.layout_hzzt_gold_item) {
            @Override
            protected void convert(RVAdapter.ViewHolder holder, GoldEarnBean.ListBean data, int position) {
                holder.setText(R.id.tv_name, data.getName());
                holder.setText(R.id.tv_desc, data.getDescription());
                ImageView iv_icon = holder.getView(R.id.iv_icon);
                // Corner radius of 10 pixels applied to every row icon.
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(10));

                Glide.with(mContext).load(data.getIconPath()).apply(options).into(iv_icon);
                holder.setText(R.id.tv_count, data.getProgressDesc());
                TextView tvCan = holder.getView(R.id.tv_earn_now);
                // Only status 0 gets the "马上赚" label and the can-earn background; every other
                // status value shows "今日已领取" with the greyed background.
                if (data.getTaskStatus() == 0) {//可以领取
                    tvCan.setText("马上赚");
                    tvCan.setTextColor(Color.parseColor("#FF252323"));
                    tvCan.setBackground(mContext.getResources().getDrawable(R.drawable.shape_hzzt_can_earn_gold));
                } else {//不能领取
                    tvCan.setText("今日已领取");
                    tvCan.setTextColor(Color.parseColor("#FFFFFEFE"));
                    tvCan.setBackground(mContext.getResources().getDrawable(R.drawable.shape_hzzt_can_not_earn_gold));

                }
            }


        };
        return mRvAdapter;
    }

    /**
     * Ignores a null row and status 1. Otherwise it reports the task with taskGoldOwnTask first,
     * then dispatches on type and operater; a type other than "2", "3" or "4" ends after that
     * report.
     */
    public void itemClick(GoldEarnBean.ListBean listBean) {
        if (listBean==null) {
            return;
        }
        if (listBean.getTaskStatus() == 1) {
            return;
        }
        taskGoldOwnTask(listBean.getTaskGoldId());
        String type = listBean.getType();
        // For type "3" the operater field holds the page address, passed to TaskWebViewActivity
        // under the "url" key, the same as type "4" below.
        if (TextUtils.equals("3", type)) {
            Bundle b = new Bundle();
            b.putString("url", listBean.getOperater());
            startActivity(TaskWebViewActivity.class, b);
            return;
        }
        if (TextUtils.equals("2", type)) {
            if (TextUtils.equals(listBean.getOperater(), "read_novel")) {//阅读小说
                NovelManageHolder.openNovel();
                return;
            }
            // play_min_game is matched but has no action; the click ends after the own-task
            // report.
            if (TextUtils.equals(listBean.getOperater(), "play_min_game")) {//播放小游戏

                return;
            }
            if (TextUtils.equals(listBean.getOperater(), "swipe_video")) {//刷视频
                startActivity(HzztLittleActivity.class);
                return;
            }
            // The dialog is built once and its listeners are replaced on each click. The ad then
            // plays, onReward triggers postRewardCoin, and that response fills in and shows this
            // same dialog.
            if (TextUtils.equals(listBean.getOperater(), "incentive_video")) {//视频激励
                if (mVideoRewardDialog == null) {
                    mVideoRewardDialog = new VideoRewardDialog((Activity) mContext, true);
                }
                mVideoRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
                    @Override
                    public void closeDialogListener() {

                    }
                });
                // setRewardVideoAdListener returns the util, so showAd is chained on it; the
                // listener has to be set before showAd so this click's reward reaches
                // postRewardCoin.
                mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
                            @Override
                            public void onReward() {//视频播放完成，回调
                                postRewardCoin();
                            }

                            @Override
                            public void onRewardVideoClose() {//视频取消播放

                            }
                        }).
                        showAd();
                // Set in the same click handling as showAd; the dialog only appears from
                // postRewardCoin's main-thread response, so this claim listener is in place before
                // it can be tapped.
                mVideoRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
                    @Override
                    public void getGoldRewardListener(int rewardType, int coinNum) {
                        taskGoldInfo();
                        EventBus.getDefault().post("update_home_data");
                    }
                });
                return;
            }
            if (TextUtils.equals(listBean.getOperater(), "share")) {//分享
                shareConfig();
                return;
            }
        }
        if (TextUtils.equals("4", type)) {
            Bundle b = new Bundle();
            b.putString("url", listBean.getOperater());
            startActivity(TaskWebViewActivity.class, b);
            return;
        }


    }

    /**
     * Requests the share settings on an io thread and handles them on the main thread. Only code 0
     * with a parsed bean leads to a share; any other code or a failure ends the flow with no
     * feedback to the view.
     */
    private void shareConfig() {
        HzztHttpClient.getInstance().getService(HzztShareService.class).getShareConfig(new HashMap<>()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                L.e("123==", "onSuccess: " + bean.getDecryptData());
                if (bean.getCode() == 0) {
                    ShareConfigBean shareConfigBean = bean.getJavaBean(ShareConfigBean.class);
                    if (shareConfigBean != null) {
                        String shareUrl = shareConfigBean.getShareUrl();
                        String shareImage = shareConfigBean.getShareImage();
                        String shareTitle = shareConfigBean.getShareTitle();
                        String shareContent = shareConfigBean.getShareContent();
                        shareToWechat(shareUrl, shareImage, shareTitle, shareContent);
                    }


                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
            }
        });
    }


    /**
     * Builds a web link card with title, thumbnail and description and shares it to
     * SHARE_MEDIA.WEIXIN through Umeng. Only onResult acts, so a share that is cancelled or errors
     * is never reported and earns no gold.
     */
    private void shareToWechat(String shareUrl, String shareImage, String shareTitle, String shareContent) {
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);
        web.setThumb(getImageThumb(shareImage));
        web.setDescription(shareContent);
        new ShareAction((Activity) mContext).
                setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Log.e("123===", "onResult: " + share_media.toString());
                        // The platform enum's string form is what the server receives as
                        // shareChannel.
                        uploadReport(share_media.toString());

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                }).
                withMedia(web).share();

    }

    /**
     * Sends the channel and the current time in milliseconds. Unlike the other handlers this one
     * does not check the response code; the dialog is shown whenever getJavaBean yields a
     * ShareGold.
     */
    private void uploadReport(String share_media) {
        Map<String, Object> map = new HashMap<>();
        map.put("shareChannel", share_media);
        map.put("timestamp", System.currentTimeMillis());
        L.e("123==", JsonUtils.parseObj2Json(map));
        HzztHttpClient.getInstance().getService(HzztShareService.class).uploadReportGold(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CommonObserver<ResultBean>() {
            @Override
            public void onSuccess(ResultBean bean) {
                L.e("123==", "onSuccess: " + bean.getDecryptData());
                ShareGold shareGold = bean.getJavaBean(ShareGold.class);
                if (shareGold != null) {
                    showShareDialog(shareGold.getGold());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
            }
        });
    }

    /**
     * Creates the share dialog once and then, on every report, resets its button text and gold
     * amount before showing it. A claim refreshes the list and posts the home update event, the
     * same as the video path.
     */
    private void showShareDialog(int gold) {
        if (mShareRewardDialog == null) {
            mShareRewardDialog = new VideoRewardDialog((Activity) mContext, true);
        }
        mShareRewardDialog.setOnCloseSignDialogListener(new VideoRewardDialog.CloseSignDialogListener() {
            @Override
            public void closeDialogListener() {

            }
        });
        mShareRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
        mShareRewardDialog.setTvGoldReward(gold);
        mShareRewardDialog.show();
        mShareRewardDialog.setOnGetGoldRewardListener(new VideoRewardDialog.OnGetGoldRewardListener() {
            @Override
            public void getGoldRewardListener(int rewardCardCount, int coinNum) {
                taskGoldInfo();
                EventBus.getDefault().post("update_home_data");
            }
        });
    }

    /**
     * 获取分享图片的缩略图
     * 具体要求：
     * 1.需要支持本地地址
     * 2.需要支持网络地址
     */

    private UMImage getImageThumb(String shareImg) {
        // Picks the thumbnail source. Empty input uses the launcher icon; a path starting with "/"
        // uses the file if it exists, else the icon; a value starting with "http" (which also
        // matches "https") is loaded as a remote image; anything else falls back to the icon.
        UMImage image;
        if (TextUtils.isEmpty(shareImg)) {
            return new UMImage(mContext, R.drawable.launcher_icon);
        } else {
            if (shareImg.startsWith("/")) {
                File imgFile = new File(shareImg);
                if (imgFile.exists()) {
                    image = new UMImage(mContext, new File(shareImg));
                } else {
                    image = new UMImage(mContext, R.drawable.launcher_icon);
                }
            } else if (shareImg.startsWith("http")) {
                image = new UMImage(mContext, shareImg);
            } else {
                image = new UMImage(mContext, R.drawable.launcher_icon);
            }
        }
        return image;
    }

    /**
     * Called only from the ad's onReward callback. On code 0 with a parsed HzztGoldBean it shows
     * the gold in mVideoRewardDialog, which itemClick must already have created; other codes and
     * failures are dropped without notice.
     */
    private void postRewardCoin() {
        HzztHttpClient.getInstance().getService(RewardVideoService.class)
                .uploadReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CommonObserver<ResultBean>() {
                    @Override
                    public void onSuccess(ResultBean bean) {
                        L.e(TAG, "onSuccess: " + bean.toString());
                        if (bean.getCode() == 0) {
                            HzztGoldBean rewardBean = bean.getJavaBean(HzztGoldBean.class);
                            if (rewardBean != null) {
                                mVideoRewardDialog.setBtnGetGoldRewardText("领取金币", 2);
                                mVideoRewardDialog.setTvGoldReward(rewardBean.getGold());
                                mVideoRewardDialog.show();
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {

                    }
                });

    }
}

/*
 * Drives the sign-in screen: it binds the views, hands all network work to YwsjSignPresenter, and
 * draws what the presenter reports back through the IYwsjSignView callbacks. A page load calls
 * signDetailInfo and can be started by first visibility, resume, pull-to-refresh, retry, an
 * incentive reward or closing a result dialog. signActivityInfo then fills the reward text, the
 * streak-reward block, the marquee and the task list. Tapping the sign button calls
 * signApply("0"), and its outcome arrives as signApplySuccess, canNotSign, signWithOutWechat or
 * one of the two unmet-condition callbacks. Shared fields carry state between these steps:
 * mIsPullRefresh tells responses whether to stop the refresh spinner, and mSignConditionType tells
 * the tips dialog which action to run.
 */
package com.ixneria.task.sdk.ui.fragments.cash;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HttpResponse;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.BindWechatUtil;
import com.ixneria.core.utils.L;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.sign.IYwsjSignView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.HzztSignInfo;
import com.ixneria.task.sdk.entity.SignResultInfo;
import com.ixneria.task.sdk.entity.YwsjSignInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.sign.YwsjSignPresenter;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztSignTipsDialog;
import com.ixneria.task.sdk.ui.widgets.SignExtraRewardHolder;
import com.ixneria.task.sdk.ui.widgets.TodayExtractSignDialog;
import com.ixneria.task.sdk.ui.widgets.TodaySignDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SimpleMF;
import com.ixneria.task.sdk.utils.OnItemClickListener;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;
import com.umeng.umcrash.UMCrash;

import java.util.List;

/**
 * 签到页面
 */

public class YwsjSignFragment extends HzztBaseFragment implements IYwsjSignView {

    private TextView mTvSignReward;
    private TextView mTvSignAction;
    private FrameLayout mFlSignExtraContainer;
    private YwsjSignPresenter mPresenter;
    private SignExtraRewardHolder mSignExtraRewardHolder;
    private TodaySignDialog mTodaySignDialog;
    private TodayExtractSignDialog mExtractSignDialog;
    /**
     * Set to 1 when a sign attempt fails for too few videos and to 2 for too few finished tasks.
     * The tips dialog's action button reads it to choose between a reward video and the
     * recommendation popup; the initial 0 takes the popup branch.
     */
    private int mSignConditionType;
    /**
     * Replaced by each non-null load result; the detail link ignores taps while it is null or
     * empty.
     */
    private String mSignDetailUrl;
    private TextView mTvSignDetail;
    private LinearLayout mLlMarqueeView;
    private MarqueeView mMarqueeView;
    private NestedScrollView mScrollView;
    private FrameLayout mFlAdContainer;
    private HzztBannerUtil mHzztBannerUtil;
    private RecyclerView mSignTaskRecyclerView;
    private RVAdapter mSignTaskAdapter;
    private SimpleMF<String> mMarqueeFactory;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True from a swipe refresh until its response arrives, so that response stops the spinner
     * instead of hiding the loading view and sending signApply("-1").
     */
    private boolean mIsPullRefresh;
    private HzztSignTipsDialog mSignTipsDialog;
    private HzztRewardVideoUtil mHzztRewardVideoUtil;
    private RecPopupDialogUtil mRecPopupDialogUtil;

    private boolean mIsUnFinish;
    private String mConditionKey;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_ywsj_sign_view;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        mTvSignReward = findViewById(R.id.tv_sign_reward);
        mTvSignAction = findViewById(R.id.tv_sign_action);
        mFlSignExtraContainer = findViewById(R.id.fl_sign_extra_container);
        mPresenter = new YwsjSignPresenter(mContext, this);
        mSignExtraRewardHolder = new SignExtraRewardHolder(mContext);
        mTvSignDetail = findViewById(R.id.tv_sign_detail);
        mSignTipsDialog = new HzztSignTipsDialog(mContext);
        // mContext is cast to Activity here and again for the banner util below, so the fragment
        // must be attached to an Activity context or these casts throw.
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance((Activity) mContext);
        mTodaySignDialog = new TodaySignDialog(mContext);
        mExtractSignDialog = new TodayExtractSignDialog(mContext);
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        mMarqueeFactory = new SimpleMF<>(mContext);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mScrollView = findViewById(R.id.nest_scroll_view);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // The banner is only requested later, from showBanner after each load response, and is
        // released in onDestroy.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner02", "time_banner_02");
        mSignTaskRecyclerView = findViewById(R.id.sign_task_recycler_view);
        // initRecyclerView must run before initListener, because initListener attaches an item
        // listener to mSignTaskAdapter, which is fetched in initRecyclerView.
        initRecyclerView();
        initListener();
    }

    private void initRecyclerView() {
        // The adapter comes from the presenter; the fragment only fills it, through replaceAll in
        // signActivityInfo.
        mSignTaskAdapter = mPresenter.getSignTaskAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mSignTaskRecyclerView.setLayoutManager(layoutManager);
        mSignTaskRecyclerView.setAdapter(mSignTaskAdapter);

    }

    @Override
    protected void initData() {
    }

    private void initListener() {
        // Both the marquee row and any single marquee item open the same discover page through
        // goToDiscover.
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                goToDiscover();
            }
        }.setPageUrl("sign").setPosition("sign_marquee").setPositionTitle("签到_跑马灯").build());

        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object entity, int position) {
                goToDiscover();
            }
        });

        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                L.e("ScrollView==", "scrollY=" + scrollY);

                // getHitRect fills the scroll view's bounds, and getLocalVisibleRect then reports
                // whether any part of the marquee row is on screen. Flipping therefore runs only
                // while the row can be seen, and the isFlipping checks avoid repeated start or
                // stop calls on every scroll event.
                Rect scrollBounds = new Rect();
                v.getHitRect(scrollBounds);
                if (mLlMarqueeView.getLocalVisibleRect(scrollBounds)) {
                    L.e(TAG, "onScrollChange:  mLlMarqueeView可见");
                    if (!mMarqueeView.isFlipping()) {
                        mMarqueeView.startFlipping();
                    }
                } else {
                    L.e(TAG, "onScrollChange:  mLlMarqueeView不可见");
                    if (mMarqueeView.isFlipping()) {
                        mMarqueeView.stopFlipping();
                    }
                }
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before the request so that signActivityInfo, onError or onRequestError know
                // to stop the spinner.
                mIsPullRefresh = true;
                mPresenter.signDetailInfo();
            }
        });

        mSignTipsDialog.setActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSignTipsDialog.disMissDialog();
                // Type 1 plays a reward video, and the reward calls incentiveGetReward("0"); a
                // later incentiveRewardSuccess reloads the page. Any other type, including 2,
                // opens the recommendation popup once it has been created.
                if (mSignConditionType == 1) {
                    mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
                        @Override
                        public void onRewardVideoClose() {
                            // 关闭视频
                        }

                        @Override
                        public void onReward() {
                            // 发放激励
                            mPresenter.incentiveGetReward("0");
                        }
                    }).showAd();
                } else {
                    if (mRecPopupDialogUtil != null) {
                        mRecPopupDialogUtil.showBottomDialog();
                    }
                }
            }
        });

        mTvSignAction.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // The loading view is hidden later by canNotSign, signWithOutWechat or the two
                // condition callbacks.
                showLoading();
                mPresenter.signApply("0");
            }
        }.setPageUrl("sign").setPosition("sign_header_get").setPositionTitle("签到_领取奖励").setConditionKey("activity_sign_get").build());

        mSignTaskAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object entity, int position) {
                // Entries are cast to HzztSignInfo.SignTaskListBean, so the adapter must hold that
                // type. Only items whose status is "0" react: the activity_sign_video key plays a
                // reward video, and every other key opens the recommendation popup if it exists.
                HzztSignInfo.SignTaskListBean signTaskBean = (HzztSignInfo.SignTaskListBean) entity;
                String conditionKey = signTaskBean.getConditionKey();
                if (TextUtils.equals("0", signTaskBean.getStatus())) {
                    if (TextUtils.equals(conditionKey, "activity_sign_video")) {
                        mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
                            @Override
                            public void onReward() {
                                mPresenter.incentiveGetReward("0");
                            }

                            @Override
                            public void onRewardVideoClose() {

                            }
                        }).showAd();
                    } else {
                        // 弹出底部推荐弹框
                        if (mRecPopupDialogUtil != null) {
                            mRecPopupDialogUtil.showBottomDialog();
                        }
                    }
                }
            }
        });
        mSignExtraRewardHolder.setOnSignExtractItemClickListener(new SignExtraRewardHolder.SignExtractItemClickListener() {
            @Override
            public void onSignExtractItemClickListener(HzztSignInfo.SignExtraListBean item) {
                // Streak-reward item taps are passed straight to the presenter with the tapped
                // item.
                mPresenter.clickExtraList(item);
            }
        });

        mTodaySignDialog.setSignTomorrowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing either result dialog reloads the page data, so the sign state and task
                // list are redrawn from a fresh response.
                if (mTodaySignDialog != null) {
                    mTodaySignDialog.disMissDialog();
                    mPresenter.signDetailInfo();
                }
            }
        });
        mExtractSignDialog.setContinuePlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExtractSignDialog != null) {
                    mPresenter.signDetailInfo();
                    mExtractSignDialog.disMissDialog();
                }
            }
        });

        // 签到详情页
        mTvSignDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no URL from the last load there is nothing to open, so the tap does
                // nothing.
                if (TextUtils.isEmpty(mSignDetailUrl)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", mSignDetailUrl);
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });
    }

    private void goToDiscover() {
        Bundle bundle = new Bundle();
        // The relative path is passed as it is under the same "url" key that the sign detail link
        // uses.
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }


    /**
     * Retry from the error view shows loading and reloads, so the response goes through the
     * non-pull path of signActivityInfo.
     */
    @Override
    public void onClick(View v) {
        // 重试操作
        showLoading();
        mPresenter.signDetailInfo();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // 显示进度
        showLoading();
        // Created here rather than in initView and handed to the presenter before the first load.
        // Until then the click handlers' null checks skip the popup.
        mRecPopupDialogUtil = new RecPopupDialogUtil(mContext, "sign");
        mPresenter.setRecPopupDialogUtil(mRecPopupDialogUtil);
        mPresenter.signDetailInfo();
        mMarqueeView.startFlipping();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Each resume reloads the page data, so any change made while the fragment was away is
        // redrawn.
        mPresenter.signDetailInfo();
        if (!mMarqueeView.isFlipping()) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Flipping stops while paused; resume or a scroll that shows the row starts it again.
        mMarqueeView.stopFlipping();
    }

    @Override
    public void signActivityInfo(YwsjSignInfo result) {
        // 显示内容
        hideErrorView();
        // 展示banner
        showBanner();
        // 隐藏进度
        if (mIsPullRefresh) {
            // The flag is cleared so that the next response takes the default path. A pull refresh
            // only stops the spinner, while any other load also sends signApply("-1") and hides
            // the loading view.
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        } else {
            mPresenter.signApply("-1");
            hideLoading();
        }

        // A null result still clears the loading view or spinner and shows the banner above, but
        // leaves the previous content on screen.
        if (result == null) {
            return;
        }
        mSignDetailUrl = result.getSignDetailUrl();

        mTvSignReward.setText(result.getReward());
        // 获取连续签到奖
        View view = mSignExtraRewardHolder.getContentView(result.getSignExtraList(), result.getSignExtraFinishDesc());
        mFlSignExtraContainer.removeAllViews();
        mFlSignExtraContainer.addView(view);

        // 显示跑马灯
        if (result.getMessageList() != null && result.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
            mMarqueeFactory.setData(result.getMessageList());
        } else {
            // 隐藏跑马灯
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }
        // 显示任务列表
        List<HzztSignInfo.SignTaskListBean> signTaskList = result.getSignTaskList();
        // replaceAll swaps in the whole list; the item listener casts these entries back to
        // SignTaskListBean.
        mSignTaskAdapter.replaceAll(signTaskList);
    }

    @Override
    public void signApplySuccess(SignResultInfo result) {
        if (result == null) {
            return;
        }
        // Shows the sign amount; the dialog's tomorrow button closes it and reloads the page.
        mTodaySignDialog.setSignReward(result.getSignAmount()).showDialog();
    }

    @Override
    public void signExtractSuccess(SignResultInfo result) {
        // There is no null check here, so the result must be non-null. The dialog shows both the
        // reward and the sign amount.
        mExtractSignDialog.setSignReward(result.getReward())
                .setWechatReward(result.getSignAmount()).showDialog();
    }

    @Override
    public void incentiveRewardSuccess() {
        // 重新获取签到页面数据
        mPresenter.signDetailInfo();
    }

    @Override
    public void canNotSign(String errorMessage) {
        hideLoading();
        showMessage(errorMessage);
    }

    /**
     * 签到时没有绑定微信弹框
     */
    @Override
    public void signWithOutWechat() {
        hideLoading();
        BindWechatUtil bindWechatUtil = new BindWechatUtil();
        // The WeChat authorization result comes back through HttpResponse. Either outcome only
        // shows a message.
        bindWechatUtil.wechatAuth(mContext, new HttpResponse() {

            @Override
            public void onSuccess(Object response) {
                // Binding only reports success. Signing is not retried here, so the user must tap
                // the sign button again. A failed bind shows why.
                showMessage("微信绑定成功，请重试！");
            }

            @Override
            public void onFail(String response) {
                // The failure text from the bind is shown unchanged.
                showMessage(response);
            }
        });
    }

    /**
     * 签到时 --> 视频观看次数不足弹框
     */
    @Override
    public void signNotFinishVideo(SignResultInfo result) {
        hideLoading();
        // Stored before the dialog opens, so its action button plays a reward video.
        mSignConditionType = 1;
        mSignTipsDialog.setDialogDatas(result, 1).showDialog();
    }

    /**
     * 签到时 --> 任务完成数不足弹框
     */
    @Override
    public void signNotFinishTask(SignResultInfo result) {
        hideLoading();
        // Type 2 makes the dialog's action button open the recommendation popup instead of a
        // video.
        mSignConditionType = 2;
        mSignTipsDialog.setDialogDatas(result, 2).showDialog();
    }

    @Override
    public void onError(String errorMessage) {
        // This is the full-failure path: it writes a custom crash log entry and replaces the
        // content with the error view, whose retry runs onClick. onRequestError below only shows
        // the message and keeps the current content.
        hideLoading();
        UMCrash.generateCustomLog(TAG, "onRequestError|" + errorMessage);
        showErrorView();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestError(String msg) {
        // Also resets the pull-refresh state, so a failed swipe does not leave the spinner
        // running.
        showMessage(msg);
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner that showBanner requested, tying its life to this fragment.
        mHzztBannerUtil.destroyBanner();
    }

    private void showBanner() {
        // Called from signActivityInfo on every load response, including pull refreshes and null
        // results. The numbers are passed to the banner util unchanged.
        mHzztBannerUtil.showBanner(76, 0);
    }
}

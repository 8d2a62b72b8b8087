/*
 * Drives a sign-in reward page: it binds the views, hands the task list adapter and the share
 * popup to YwsjSignPresenter, and sends presenter requests on first show, on resume, on
 * pull-to-refresh and on taps. The presenter answers through the IYwsjSignView callbacks below.
 * They fill in the reward text, the extra-reward panel, the marquee and the task list, or open the
 * matching dialog. mIsPullRefresh is shared between the refresh listener and the result callbacks.
 * It decides whether a page load ends by stopping the spinner or by sending signApply("-1") and
 * hiding the loading view. mSignConditionType is written by the two not-finished callbacks and
 * read when the tips dialog button is pressed.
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
 * 签到主页面
 */
public class YwStarSignFragment extends HzztBaseFragment implements IYwsjSignView {

    private TextView mTvSignReward, mTvSignAction;
    private FrameLayout mFlSignExtraContainer;
    private YwsjSignPresenter mPresenter;
    private SignExtraRewardHolder mSignExtraRewardHolder;
    private TextView mTvSignDetail;
    private HzztSignTipsDialog mSignTipsDialog;
    private HzztRewardVideoUtil mHzztRewardVideoUtil;
    private TodaySignDialog mTodaySignDialog;
    private TodayExtractSignDialog mExtractSignDialog;
    private LinearLayout mLlMarqueeView;//悬浮动画的view
    private MarqueeView mMarqueeView;//跑马灯
    private SimpleMF<String> mMarqueeFactory;
    private RecyclerView mSignTaskRecyclerView;
    private RVAdapter mSignTaskAdapter;//签到得分的适配器
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True only between a swipe-refresh and the next signActivityInfo, onError or onRequestError
     * callback.
     */
    private boolean mIsPullRefresh;
    /**
     * signNotFinishVideo sets this to 1 and signNotFinishTask sets it to 2. The tips dialog button
     * plays a video for 1 and opens the share popup for any other value, including the initial 0.
     */
    private int mSignConditionType;//缺少看视频的条件二次分享的条件
    /**
     * Set from each non-null signActivityInfo, so it stays null until the first page load returns
     * data.
     */
    private String mSignDetailUrl;//签到详情地址
    private FrameLayout mFlAdContainer;
    private NestedScrollView mScrollView;
    /**
     * Created only in onFragmentFirstVisible. Click handlers that run earlier reach it through
     * null checks and skip the share popup.
     */
    private RecPopupDialogUtil mRecPopupDialogUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_yw_star_sign_view;
    }


    @Override
    protected void initView() {
        // Order matters here: mPresenter must exist before initRecyclerView takes its adapter, and
        // initListener needs that adapter and the dialogs built above.
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);

        mTvSignReward = findViewById(R.id.tv_sign_reward);
        mTvSignAction = findViewById(R.id.tv_sign_action);
        mFlSignExtraContainer = findViewById(R.id.fl_sign_extra_container);
        mPresenter = new YwsjSignPresenter(mContext, this);

        mSignExtraRewardHolder = new SignExtraRewardHolder(mContext);
        mTvSignDetail = findViewById(R.id.tv_sign_detail);
        mSignTipsDialog = new HzztSignTipsDialog(mContext);
        // The cast requires mContext to be an Activity; any other context makes it throw.
        mHzztRewardVideoUtil = HzztRewardVideoUtil.getInstance((Activity) mContext);
        mTodaySignDialog = new TodaySignDialog(mContext);
        mExtractSignDialog = new TodayExtractSignDialog(mContext);
        mLlMarqueeView = findViewById(R.id.ll_marquee_view);
        mMarqueeView = findViewById(R.id.marqueeView);
        mMarqueeFactory = new SimpleMF<>(mContext);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mSignTaskRecyclerView = findViewById(R.id.sign_task_recycler_view);
        mScrollView = findViewById(R.id.nest_scroll_view);

        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // Built here but first shown from signActivityInfo through showBanner.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext,
                mFlAdContainer, "banner02", "time_banner_02");
        initRecyclerView();
        initListener();
    }

    /**
     * Nothing is loaded here; the first request is sent from onFragmentFirstVisible.
     */
    @Override
    protected void initData() {

    }


    private void initRecyclerView() {
        // The adapter comes from the presenter, and signActivityInfo later fills it through
        // replaceAll.
        mSignTaskAdapter = mPresenter.getSignTaskAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mSignTaskRecyclerView.setLayoutManager(layoutManager);
        mSignTaskRecyclerView.setAdapter(mSignTaskAdapter);
    }

    private void initListener() {

        // The marquee container and each marquee item lead to the same discover page through
        // goToDiscover.
        mLlMarqueeView.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                goToDiscover();
            }
        }.setPageUrl("sign").setPosition("sign_marquee").setPositionTitle("签到_跑马灯").build());

        //点击跑马灯 去发现页面
        mMarqueeView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClickListener(View view, Object data, int position) {
                goToDiscover();
            }
        });


        //跑马灯的支持
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                L.e("ScrollView==", "scrollY=" + scrollY);
                Rect rect = new Rect();
                view.getHitRect(rect);
                // getLocalVisibleRect overwrites rect with the marquee's own visible area and
                // returns whether any part of it is on screen. Flipping is started or stopped only
                // when that state changes, so repeated scroll events do not restart it.
                if (mLlMarqueeView.getLocalVisibleRect(rect)) {
                    // 内容可以展示出来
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

        //下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This flag tells signActivityInfo to stop the refresh spinner instead of sending
                // signApply("-1"). signActivityInfo, onError and onRequestError clear it.
                mIsPullRefresh = true;
                mPresenter.signDetailInfo();
            }
        });
        //签到任务抽屉弹窗点击
        mSignTipsDialog.setActionClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, whichever branch follows.
                mSignTipsDialog.disMissDialog();
                //区别处理是 看视频还是分享
                if (mSignConditionType == 1) {
                    //看视频
                    mHzztRewardVideoUtil.setRewardVideoAdListener(new HzztVideoRewardListener() {
                        // A finished video calls incentiveGetReward("0"), and
                        // incentiveRewardSuccess then reloads the page.
                        @Override
                        public void onReward() {
                            //视频看完再次调用提现接口
                            mPresenter.incentiveGetReward("0");
                        }

                        @Override
                        public void onRewardVideoClose() {

                        }
                    }).showAd();

                } else {
                    //分享 - 这里是第一种可领金额 不足的点击分享
                    if (mRecPopupDialogUtil != null) {
                        mRecPopupDialogUtil.showBottomDialog();
                    }

                }
            }
        });
        mTvSignAction.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // The loading view is hidden by canNotSign, signWithOutWechat, signNotFinishVideo,
                // signNotFinishTask or onRequestError.
                showLoading();
                mPresenter.signApply("0");
            }
        }.setPageUrl("sign").setPosition("sign_header_get").setPositionTitle("签到_领取奖励").setConditionKey("activity_sign_get").build());

        mSignTaskAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                //点击签到做任务抽屉的item
                HzztSignInfo.SignTaskListBean signTaskListBean = (HzztSignInfo.SignTaskListBean) data;
                // Only items whose status is "0" react to a tap. The key "activity_sign_video"
                // plays a reward video, and any other key opens the share popup once it has been
                // created.
                String conditionKey = signTaskListBean.getConditionKey();
                //开启了 未完成
                if (TextUtils.equals("0", signTaskListBean.getStatus())) {
                    if (TextUtils.equals(conditionKey, "activity_sign_video")) {//观看视频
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
                        //分享
                        if (mRecPopupDialogUtil != null) {
                            mRecPopupDialogUtil.showBottomDialog();
                        }
                    }
                }

            }
        });
        mSignExtraRewardHolder.setOnSignExtractItemClickListener(new SignExtraRewardHolder.SignExtractItemClickListener() {
            @Override
            public void onSignExtractItemClickListener(HzztSignInfo.SignExtraListBean signExtraListBean) {
                // The extra-reward item is passed on unchanged; the presenter decides what the tap
                // does.
                mPresenter.clickExtraList(signExtraListBean);
            }
        });
        mTodaySignDialog.setSignTomorrowListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //明天再来按钮的处理
                if (mTodaySignDialog != null) {
                    mTodaySignDialog.disMissDialog();
                    // The page is reloaded after the dialog closes. Because mIsPullRefresh is
                    // false here, the result also sends signApply("-1").
                    mPresenter.signDetailInfo();
                }
            }
        });
        //提现弹窗的 继续赚钱
        mExtractSignDialog.setContinuePlayListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //继续赚钱的按钮处理
                if (mExtractSignDialog != null) {
                    // Same reload as the tomorrow button, except that the request is sent before
                    // the dialog is dismissed.
                    mPresenter.signDetailInfo();
                    mExtractSignDialog.disMissDialog();
                }
            }
        });
        //进入签到详情页面
        mTvSignDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link does nothing until a non-null signActivityInfo supplies a detail
                // address, and it stays inactive if that address is empty.
                if (TextUtils.isEmpty(mSignDetailUrl)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", mSignDetailUrl);
                startActivity(TaskWebViewActivity.class, bundle);

            }
        });
    }

    /**
     * Opens the web activity with a fixed relative page path under the "url" key, the same key the
     * sign-detail link uses.
     */
    private void goToDiscover() {
        Bundle bundle = new Bundle();
        bundle.putString("url", "discover/discover.html");
        startActivity(TaskWebViewActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Reloads with the loading view shown. Because mIsPullRefresh is false, signActivityInfo
        // hides the view again and sends signApply("-1"); onError and onRequestError also hide it.
        showLoading();
        mPresenter.signDetailInfo();
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // The share popup util is created and given to the presenter before the first load, so the
        // result callbacks and click handlers find it set.
        mRecPopupDialogUtil = new RecPopupDialogUtil(mContext, "sign");
        mPresenter.setRecPopupDialogUtil(mRecPopupDialogUtil);
        mPresenter.signDetailInfo();
        mMarqueeView.startFlipping();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloads without showing the loading view, but signActivityInfo still calls hideLoading
        // and sends signApply("-1").
        mPresenter.signDetailInfo();
        if (!mMarqueeView.isFlipping()) {
            mMarqueeView.startFlipping();
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // Stops the marquee while the page is hidden; onFragmentResume and the scroll listener
        // start it again.
        mMarqueeView.stopFlipping();
    }

    @Override
    public void signActivityInfo(YwsjSignInfo ywsjSignInfo) {
        // 1. 隐藏错误提示 展示页面
        hideErrorView();
        showBanner();
        // The refresh state is settled before the null check below. A null info still stops the
        // spinner, or hides the loading view and sends signApply("-1"); only the view filling is
        // skipped.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        } else {
            //非下拉刷新 的请求 是第一次进入加载页面的请求
            mPresenter.signApply("-1");
            hideLoading();
        }
        if (ywsjSignInfo == null) {
            return;
        }
        mSignDetailUrl = ywsjSignInfo.getSignDetailUrl();
        //3可领金额
        mTvSignReward.setText(ywsjSignInfo.getReward());
        //4额外签到奖励
        View view = mSignExtraRewardHolder.getContentView(ywsjSignInfo.getSignExtraList(), ywsjSignInfo.getSignExtraFinishDesc());
        // The old extra-reward view is removed before the new one is added, so repeated loads
        // never stack panels.
        mFlSignExtraContainer.removeAllViews();
        mFlSignExtraContainer.addView(view);
        //5刷新跑马灯
        if (ywsjSignInfo.getMessageList() != null && ywsjSignInfo.getMessageList().size() > 0) {
            mLlMarqueeView.setVisibility(View.VISIBLE);
            mMarqueeFactory.setData(ywsjSignInfo.getMessageList());
        } else {
            // INVISIBLE rather than GONE keeps the marquee's space in the layout, so the content
            // below does not shift.
            mLlMarqueeView.setVisibility(View.INVISIBLE);
        }
        //6签到任务列表
        List<HzztSignInfo.SignTaskListBean> signTaskListBeans = ywsjSignInfo.getSignTaskList();
        // The whole task list is replaced on each load, not merged with the previous one.
        mSignTaskAdapter.replaceAll(signTaskListBeans);
    }


    @Override
    public void signApplySuccess(SignResultInfo signResultInfo) {

        // A null result shows no dialog and leaves the page as it is.
        if (signResultInfo == null) {
            return;
        }
        mTodaySignDialog.setSignReward(signResultInfo.getSignAmount()).showDialog();


    }

    @Override
    public void signExtractSuccess(SignResultInfo data) {
        // The dialog takes its main amount from getReward and its WeChat amount from
        // getSignAmount.
        mExtractSignDialog.setSignReward(data.getReward()).setWechatReward(data.getSignAmount()).showDialog();
    }

    @Override
    public void incentiveRewardSuccess() {
        //签到成功刷新页面
        mPresenter.signDetailInfo();
    }

    @Override
    public void canNotSign(String msg) {
        // One of the callbacks that ends the loading view shown by the sign button; the message
        // explains why signing was refused.
        hideLoading();
        showMessage(msg);

    }


    //签到没有绑定微信 去授权 授权后重试
    @Override
    public void signWithOutWechat() {
        hideLoading();
        // A successful bind only shows a message, and the user must tap sign again. A failed bind
        // shows why.
        new BindWechatUtil().wechatAuth(mContext, new HttpResponse() {
            @Override
            public void onSuccess(Object response) {
                showMessage("微信绑定成功，请重试！");
            }

            @Override
            public void onFail(String msg) {
                showMessage(msg);
            }
        });
    }


    @Override
    public void signNotFinishVideo(SignResultInfo signResultInfo) {
        hideLoading();
        // The type is stored before the dialog is filled, and the dialog's action button reads it
        // later to choose the video branch.
        mSignConditionType = 1;
        mSignTipsDialog.setDialogDatas(signResultInfo, mSignConditionType).showDialog();
    }

    @Override
    public void signNotFinishTask(SignResultInfo signResultInfo) {
        //2.可领取金额不足 分享可领金币
        hideLoading();
        // Type 2 sends the tips dialog's action button to the share popup instead of a video.
        mSignConditionType = 2;
        mSignTipsDialog.setDialogDatas(signResultInfo, mSignConditionType).showDialog();


    }

    @Override
    public void onError(String errorMsg) {
        hideLoading();
        // Unlike onRequestError, this records a custom UMCrash log prefixed "onRequestError|" and
        // replaces the page with the error view, which the next signActivityInfo hides again.
        UMCrash.generateCustomLog(TAG, "onRequestError|" + errorMsg);
        showErrorView();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRequestError(String errorMsg) {
        // Keeps the current page and its data and only shows the message, while still clearing the
        // loading view and the refresh spinner.
        showMessage(errorMsg);
        hideLoading();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Assigned in initView, so it is set before any signActivityInfo callback calls showBanner.
     */
    private HzztBannerUtil mHzztBannerUtil;

    private void showBanner() {
        // Called on every signActivityInfo, including when the info is null, so the banner is
        // requested on each page load.
        mHzztBannerUtil.showBanner(76f, 0f);
    }
}

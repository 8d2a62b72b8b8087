/*
 * Runs a home screen that shows the app name, a total amount, two two-column grids, a banner ad
 * and a chain of popups. getDataFromNet sends three presenter requests, and the presenter answers
 * through the IHzztHomeGameView callbacks (headerConfig, eranAndActInfos, recGameAndFastTask). On
 * the first visible load, headerConfig starts the popup chain with newRedInfo, which runs red
 * paper, then joinQQGroup, then the join dialog, then hotRecTask, then a remind or hot-rec dialog.
 * Each step's success, failure or close button calls the next presenter request. The flags
 * mIsPullRefresh, mEventUpdateHeader, mIsNewRedPaperSuccess and mIsFirstVisible are shared across
 * these callbacks and decide whether a header response stops a spinner, hides loading or starts
 * the chain.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.home.IHzztHomeGameView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.earn.HomeGamePresenter;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztHotRecDialog;
import com.ixneria.task.sdk.ui.widgets.HzztNewRedPaperDialog;
import com.ixneria.task.sdk.ui.widgets.HzztRemindDialog;
import com.ixneria.task.sdk.ui.widgets.JoinQQGroupDialog;
import com.ixneria.task.sdk.ui.widgets.NewPaperFinishDialog;
import com.ixneria.task.sdk.utils.CommonOperateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements IHzztHomeGameView so the presenter created in initData can deliver each response back
 * to this fragment.
 */
public class HomeGameFragment extends HzztBaseFragment implements IHzztHomeGameView {

    private HomeGamePresenter mHomeGamePresenter;
    private RVAdapter mTopAdapter;
    private RVAdapter mBottomAdapter;
    private HzztBannerUtil mHzztBannerUtil;
    private FrameLayout mFlAdContainer;
    private HzztNewRedPaperDialog mHzztNewRedPaperDialog;
    private HzztRemindDialog mHzztRemindDialog;
    /**
     * Set by the last non-null hotRecTaskSuccess. Dialog listeners read this field at click time,
     * not when the dialog was built.
     */
    private RecTaskInfo mRecTaskInfo;
    private HzztHotRecDialog mHzztHotRecDialog;
    /**
     * Set only by getNewRedPaperSuccess. Once true, headerConfig never starts the popup chain
     * again, and closing the reward video may show the finish dialog.
     */
    private boolean mIsNewRedPaperSuccess;
    private CommonOperateUtil mCommonOperateUtil;
    private TextView mTvAppName;
    private TextView mTvTotalMoney;
    private TextView mTvGoCash;
    /**
     * Set by onHomeEvent so the header response it triggers doesn't start the popup chain;
     * headerConfig clears it.
     */
    private boolean mEventUpdateHeader;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * Set by a swipe so that headerConfig stops the swipe spinner instead of calling hideLoading;
     * cleared in headerConfig and onRequestError.
     */
    private boolean mIsPullRefresh;
    /**
     * Set in onFragmentFirstVisible and kept until a header response passes all checks in
     * headerConfig, so newRedInfo is requested at most once per such load.
     */
    private boolean mIsFirstVisible;
    private JoinQQGroupDialog mJoinQQGroupDialog;
    /**
     * Key from the last joinQQGroupInfo response, used by the join dialog's button when it opens
     * the group.
     */
    private String mQqKey;

    /**
     * Stores the title in the fragment arguments under "appStyle".
     */
    public static HomeGameFragment newInstance(String title) {
        HomeGameFragment homeGameFragment = new HomeGameFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appStyle", title);
        homeGameFragment.setArguments(bundle);
        return homeGameFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_game_fragment;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        mTvAppName = findViewById(R.id.tv_app_name);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvGoCash = findViewById(R.id.tv_go_cash);
        mRecyclerView = findViewById(R.id.recycle_view);
        mRecRecyclerView = findViewById(R.id.rec_recycle_view);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);

        // Fixed size tells RecyclerView that adapter changes don't resize the list itself. With
        // nested scrolling off, the grids don't start nested scrolls of their own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecRecyclerView.setHasFixedSize(true);
        mRecRecyclerView.setNestedScrollingEnabled(false);

        String bannerPosition = "banner01";
        String bannerRefreshPosition = "time_banner_01";
        // The banner helper gets the hosting Activity, the container it fills and both position
        // keys; showBanner later reuses it.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, bannerPosition, bannerRefreshPosition);

        // The title comes from the app's own label resource. A NameNotFoundException, or a label
        // given as plain text (no resource), falls back to a fixed text.
        PackageManager packageManager = mContext.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            int labelRes = packInfo.applicationInfo.labelRes;
            String appName = mContext.getResources().getString(labelRes);
            mTvAppName.setText(appName);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
            mTvAppName.setText("易玩平台");
        }
    }

    /**
     * Must run after intRecyclerView, because it dereferences mTopAdapter and mBottomAdapter. All
     * three handlers share one CommonOperateUtil, created lazily on the first click.
     */
    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks this load as a pull, so headerConfig ends the spinner and skips the popup
                // chain.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTopAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // The cast holds as long as the top adapter is only filled by eranAndActInfos with
                // TaskCatListBean items.
                HzztEarnAndActInfo.TaskCatListBean bean = (HzztEarnAndActInfo.TaskCatListBean) obj;
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(bean.getType(), bean.getOperater());
            }
        });

        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object obj, int position) {
                // The bottom adapter is filled by recGameAndFastTask with ListBean items, which
                // this cast relies on.
                GameAndTaskBean.ListBean bean = (GameAndTaskBean.ListBean) obj;
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.startGameOrTaskDetail(bean.getTaskType(), bean.getSenseCode(), bean.getTaskId());
            }
        });

        mTvGoCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Withdraw reuses the same dispatch as the top items, with type "2" and operator
                // "hzzt_withdraw".
                mCommonOperateUtil.handleOperate("2", "hzzt_withdraw");
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter must exist first, because intRecyclerView takes both adapters from it and
        // initListener needs those adapters.
        mHomeGamePresenter = new HomeGamePresenter(mContext, this);
        intRecyclerView();
        initListener();
    }

    private void intRecyclerView() {
        mTopAdapter = mHomeGamePresenter.getTopAdapter();
        mBottomAdapter = mHomeGamePresenter.getBottomAdapter();

        // Each grid gets its own two-column manager, because a LayoutManager can serve only one
        // RecyclerView.
        GridLayoutManager topLayoutManager = new GridLayoutManager(mContext, 2);
        GridLayoutManager bottomLayoutManager = new GridLayoutManager(mContext, 2);
        mRecyclerView.setLayoutManager(topLayoutManager);
        mRecyclerView.setAdapter(mTopAdapter);
        mRecRecyclerView.setLayoutManager(bottomLayoutManager);
        mRecRecyclerView.setAdapter(mBottomAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading indicator shown here is hidden by headerConfig, or stays until the base
        // class handles an error.
        showLoading();
        showBanner();
        // Set before the requests go out, so the first header response can start the popup chain.
        mIsFirstVisible = true;
        uploadDeviceInfo("首页");
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        mHomeGamePresenter.getHomeHeaderConfig();
    }

    private void getDataFromNet() {
        // The three requests are independent. Their results come back through headerConfig,
        // eranAndActInfos and recGameAndFastTask, in any order.
        mHomeGamePresenter.getHomeHeaderConfig();
        mHomeGamePresenter.getHomeHeaderCategory();
        mHomeGamePresenter.getRecTaskInfos("2");
    }

    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    @Override
    public void headerConfig(HzztHomeHeaderConfig configInfo) {
        // A swipe only stops the spinner; any other load hides the loading indicator shown by
        // onFragmentFirstVisible or onClick.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }
        // Worked case: on the first load the flags are pull=false, event=false, success=false,
        // first=true, so newRedInfo runs and first becomes false. A later resume response has
        // first=false and does nothing here.
        if (!mIsPullRefresh && !mEventUpdateHeader && !mIsNewRedPaperSuccess && mIsFirstVisible) {
            mIsFirstVisible = false;
            mHomeGamePresenter.newRedInfo();
        }
        // Reset after the checks above, so the next response takes the non-pull, non-event path
        // unless another swipe or event sets the flag.
        mIsPullRefresh = false;
        mEventUpdateHeader = false;

        // The amount is prefixed with the sign parsed from the HTML entity, followed by a space.
        mTvTotalMoney.setText(Html.fromHtml("&yen") + " " + configInfo.getAmount());
    }

    @Override
    public void recGameAndFastTask(GameAndTaskBean gameAndFastTask) {
        // Replaces the whole bottom grid with the latest list.
        mBottomAdapter.replaceAll(gameAndFastTask.getList());
    }

    @Override
    public void eranAndActInfos(HzztEarnAndActInfo earnAndActInfo) {
        // Replaces the whole top grid with the latest categories.
        mTopAdapter.replaceAll(earnAndActInfo.getTaskCatList());
    }

    @Override
    public void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo) {
        if (joinQQGroupInfo != null) {
            mQqKey = joinQQGroupInfo.getQqKey();
            // Saved before branching, so the join button can use mQqKey and HzztSdkHelper keeps
            // the same key.
            HzztSdkHelper.getInstance().saveQQKey(mQqKey);
        }

        if (joinQQGroupInfo == null || TextUtils.equals("1", joinQQGroupInfo.getIsAdd())) {
            mHomeGamePresenter.hotRecTask();
        } else {
            showJoinQQGroup();
        }
    }

    private void showJoinQQGroup() {
        // The dialog is created once and reused, but its listeners are rebuilt and set on every
        // call.
        if (mJoinQQGroupDialog == null) {
            mJoinQQGroupDialog = new JoinQQGroupDialog(mContext);
        }

        // The join button records "1" through joinQQGroup and then opens the group with the saved
        // key. Closing moves the chain on to hotRecTask.
        HzztOnClickListener onClickListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mJoinQQGroupDialog.disMissDialog();
                mHomeGamePresenter.joinQQGroup("1");
                mHomeGamePresenter.jumpToJoinQQGroup(mQqKey);
            }
        }.setPageUrl("home").setPosition("join_qq_group_dialog")
                .setPositionTitle("加入QQ群").build();

        HzztOnClickListener closeListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mJoinQQGroupDialog.disMissDialog();
                mHomeGamePresenter.hotRecTask();
            }
        }.setPageUrl("home").setPosition("join_qq_group_dialog_close")
                .setPositionTitle("加入QQ群_关闭").build();

        mJoinQQGroupDialog.setJoinQQGroupListener(onClickListener).setJoinQQGroupCloseListener(closeListener).showDialog();
    }

    @Override
    public void joinQQGroupFail() {
        mHomeGamePresenter.hotRecTask();
    }

    @Override
    public void hotRecTaskSuccess(RecTaskInfo recTaskInfo) {
        if (recTaskInfo == null) {
            return;
        }
        mRecTaskInfo = recTaskInfo;
        String poupType = recTaskInfo.getPoupType();
        if (TextUtils.equals(poupType, "4") || TextUtils.equals(poupType, "5")) {
            showHotRecDialog();
        } else {
            showRemindDialog();
        }
    }

    @Override
    public void hotRecTaskFail() {

    }

    /**
     * Tracking titles are chosen by popup type "1", "2" or "3"; any other type leaves both titles
     * empty.
     */
    private void showRemindDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(mContext);
        }

        String pagePosition = "", position = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            pagePosition = "引导用户弹框_去签到_关闭";
            position = "引导用户弹框_去签到";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            pagePosition = "引导用户弹框_一元提现_关闭";
            position = "引导用户弹框_一元提现";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "3")) {
            pagePosition = "引导用户弹框_五元提现_关闭";
            position = "引导用户弹框_五元提现";
        }

        HzztOnClickListener hzztOnClickListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztRemindDialog.disMissDialog();
                String type = mRecTaskInfo.getPoupType();
                // For type "1", stores "2" under "is_sign" plus DateUtil.stampToTime of the
                // current time in the "hzzt_task_sdk" preferences, then posts EventMainTab(2).
                if (TextUtils.equals("1", type)) {
                    String time = DateUtil.stampToTime(System.currentTimeMillis());
                    SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + time, "2");
                    EventBus.getDefault().post(new EventMainTab(2));
                } else if (TextUtils.equals("2", type)) {
                    startActivity(YYTXActivity.class);
                }
            }
        }.setPageUrl("home").setPosition("guide_customer_dialog")
                .setPositionTitle(position).build();

        HzztOnClickListener closeListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztRemindDialog.disMissDialog();
                // Only type "1" writes the same preference on close and requests hotRecTask again,
                // so the chain continues to another popup; other types just close.
                if (TextUtils.equals("1", mRecTaskInfo.getPoupType())) {
                    String time = DateUtil.stampToTime(System.currentTimeMillis());
                    SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + time, "2");
                    mHomeGamePresenter.hotRecTask();
                }
            }
        }.setPageUrl("home").setPosition("guide_customer_dialog")
                .setPositionTitle(pagePosition).build();

        mHzztRemindDialog
                .setRemindDatas(mRecTaskInfo)
                .setGotoFinishListener(hzztOnClickListener)
                .setRemindDialogCloseListener(closeListener)
                .showDialog();
    }

    /**
     * The close title depends on type "5" or "4". The continue button uses the task type, not the
     * popup type, to pick the detail screen.
     */
    private void showHotRecDialog() {
        String poupType = mRecTaskInfo.getPoupType();
        String pagePosition = "";
        if (TextUtils.equals(poupType, "5")) {
            pagePosition = "引导用户弹框_正在进行中_关闭";
        }
        if (TextUtils.equals(poupType, "4")) {
            pagePosition = "引导用户弹框_任务推荐_关闭";
        }
        if (mHzztHotRecDialog == null) {
            mHzztHotRecDialog = new HzztHotRecDialog(mContext);
        }

        HzztOnClickListener hzztOnClickListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztHotRecDialog.disMissDialog();
            }
        }.setPageUrl("home").setPosition("guide_customer_dialog")
                .setPositionTitle(pagePosition).build();

        HzztOnClickListener enterListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztHotRecDialog.disMissDialog();
                String type = mRecTaskInfo.getTaskType();
                // Task type "1" opens FastTaskDetailActivity with taskFastId; "2" opens
                // GameDetailActivity with taskGameId. Both pass senseCode, and other types only
                // dismiss.
                if (TextUtils.equals("1", type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskFastId", mRecTaskInfo.getTaskId());
                    bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                    startActivity(FastTaskDetailActivity.class, bundle);
                } else if (TextUtils.equals("2", type)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("taskGameId", mRecTaskInfo.getTaskId());
                    bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                    startActivity(GameDetailActivity.class, bundle);
                }
            }
        }.setPageUrl("home").setPosition("guide_customer_dialog")
                .setPositionTitle("任务推荐_继续赚钱_点击").build();

        mHzztHotRecDialog
                .setHotRecDatas(mRecTaskInfo)
                .setDialogCloseListener(hzztOnClickListener)
                .setContinueEarnListener(enterListener)
                .showDialog();
    }

    @Override
    public void newRedPaperSuccess(RedPaperInfo reward) {
        if (TextUtils.equals("0", reward.getStatus())) {
            showNewRedPaperDialog(reward);
        } else if (!HzztHttpClient.getInstance().isHaveNewVersion()) {
            mHomeGamePresenter.joinQQGroup(null);
        }
    }

    private void showNewRedPaperDialog(RedPaperInfo redPaperInfo) {
        if (mHzztNewRedPaperDialog == null) {
            mHzztNewRedPaperDialog = new HzztNewRedPaperDialog(mContext, HzztNewRedPaperDialog.GAME_TYPE);
        }
        mHzztNewRedPaperDialog.setRedPaperDatas(redPaperInfo.getReward()).showDialog();

        HzztOnClickListener newRedPaperCloseListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // Closing the red paper dialog continues the chain at the join step.
                mHomeGamePresenter.joinQQGroup(null);
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_关闭")
                .setConditionKey(redPaperInfo.getConditionKey()).build();

        HzztOnClickListener clickListener = new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // The reward callback requests getNewRedPaper, whose success sets
                // mIsNewRedPaperSuccess. The finish dialog therefore appears only if that success
                // has arrived before the video closes.
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        L.e(TAG, "getNewRedPaper: 激励视频回调");
                        mHomeGamePresenter.getNewRedPaper();
                    }

                    @Override
                    public void onRewardVideoClose() {
                        if (mIsNewRedPaperSuccess) {
                            NewPaperFinishDialog newPaperFinishDialog = new NewPaperFinishDialog(mContext, redPaperInfo.getReward());
                            newPaperFinishDialog.show(true);
                        }
                    }
                }).showAd();
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_立即领取")
                .setConditionKey(redPaperInfo.getConditionKey()).build();

        mHzztNewRedPaperDialog.setRedPaperDialogCloseListener(newRedPaperCloseListener);
        mHzztNewRedPaperDialog.setReadVideoListener(clickListener);
    }

    @Override
    public void newRedPaperFail() {
        mHomeGamePresenter.hotRecTask();
    }

    @Override
    public void getNewRedPaperSuccess() {
        // Set before the header reload, so that response updates the amount without requesting
        // newRedInfo again.
        mIsNewRedPaperSuccess = true;
        mHomeGamePresenter.getHomeHeaderConfig();
    }

    @Override
    public void getNewRedPaperFail() {
        mHomeGamePresenter.hotRecTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(Object obj) {
        if (!(obj instanceof String)) {
            return;
        }
        String event = (String) obj;
        if (TextUtils.equals("update_gold_data", event) || TextUtils.equals("update_home_data", event)) {
            // A flagged header reload refreshes the amount without starting the popup chain.
            mEventUpdateHeader = true;
            mHomeGamePresenter.getHomeHeaderConfig();
        } else if (TextUtils.equals("hotRecTask", event)) {
            // Restarts the chain from the join step, passing null as the first joinQQGroup call
            // does.
            mHomeGamePresenter.joinQQGroup(null);
        }
    }

    private void showBanner() {
        // Called on the first visible load and on every resume, reusing the helper built in
        // initView.
        mHzztBannerUtil.showBanner(120, 0);
    }

    @Override
    public void onRequestError(String error) {
        super.onRequestError(error);
        // Whatever request failed, a pull refresh stops its spinner and clears the flag, so the
        // next header response isn't treated as a pull.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }
}

/*
 * Drives the task SDK home screen: a balance header, a two-column grid of quick entries, a tabbed
 * recommendation list and a banner ad. HomeGamePresenter fills all of these and reports back
 * through the IHzztHomeGameView callbacks. getDataFromNet fires three independent requests, whose
 * answers land in headerConfig, eranAndActInfos and recGameAndFastTask. The first header answer
 * after the page first shows starts a one-time popup chain: new-user red packet, then the QQ group
 * check, then either the hot recommendation dialog or the reminder dialog. Boolean fields decide
 * how each header answer ends loading and whether it may start that chain.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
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

public class HomeVideoFragment extends HzztBaseFragment implements IHzztHomeGameView {

    /**
     * Tab texts double as the keys onTabSelected compares against, so index 0 maps to recType "1"
     * and index 1 maps to "2".
     */
    public static final String[] titles = {"热门任务", "热门游戏"};
    /**
     * Holds the selected tab's type so that a pull refresh or retry reloads the list the user is
     * looking at.
     */
    private String recType = "1";//1:热门任务 2:热门游戏
    private TextView mTvAppName, mTvTotalMoney, mTvGoCash;
    private RecyclerView mRecyclerView, mRecRecyclerView;
    private FrameLayout mFlAdContainer;
    private HzztBannerUtil mHzztBannerUtil;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True after a pull refresh starts; headerConfig then stops the swipe spinner instead of
     * hiding the loading view, and will not start the popup chain. Only onRequestError sets it
     * back to false.
     */
    private boolean mIsPullRefresh;
    private RVAdapter mTopAdapter, mBottomAdapter;
    private HomeGamePresenter mHomeGamePresenter;
    /**
     * Set once the red packet claim succeeds. It keeps headerConfig from asking for the red packet
     * again and lets the video close callback show the result dialog.
     */
    private boolean mIsNewRedPaperSuccess;
    private TabLayout mTabLayout;
    private String mQqKey;
    private JoinQQGroupDialog mJoinQQGroupDialog;
    private HzztRemindDialog mHzztRemindDialog;
    private RecTaskInfo mRecTaskInfo;
    private HzztHotRecDialog mHzztHotRecDialog;
    private HzztNewRedPaperDialog mHzztNewRedPaperDialog;
    /**
     * Armed on first visibility and cleared by the first header answer that starts the popup
     * chain, so the chain runs once per first showing.
     */
    private boolean mIsFirstVisible;
    private CommonOperateUtil mCommonOperateUtil;
    /**
     * Marks a header refresh caused by an EventBus string, so that answer only updates the
     * balance; headerConfig clears it after every answer.
     */
    private boolean mEventUpdateHeader;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_home_video_fragment;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so onHomeEvent receives events only while
        // this view exists.
        EventBus.getDefault().register(this);
        mTvAppName = findViewById(R.id.tv_app_name);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvGoCash = findViewById(R.id.tv_go_cash);
        mRecyclerView = findViewById(R.id.recycle_view);
        mRecRecyclerView = findViewById(R.id.rec_recycle_view);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        //设置下拉刷新的按钮的颜色
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        //设置RecyclerView固定尺寸
        mRecyclerView.setHasFixedSize(true);
        //禁用嵌套滚动
        mRecyclerView.setNestedScrollingEnabled(false);
        //设置RecommendRec RecyclerView固定尺寸
        mRecRecyclerView.setHasFixedSize(true);
        //禁用嵌套滚动
        mRecRecyclerView.setNestedScrollingEnabled(false);
        mTabLayout = findViewById(R.id.tab_layout);

        // The cast requires the fragment's context to be an Activity; the two string keys are
        // passed through unchanged.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");

        initTabLayout();//初始化Tab
        // Reads the host app's label resource id. When the label is not a resource the id is 0,
        // getString throws Resources.NotFoundException, and the fixed fallback name is shown
        // instead.
        PackageManager packageManager = mContext.getPackageManager();
        try {
            int labelRes = packageManager.getPackageInfo(mContext.getPackageName(), 0).applicationInfo.labelRes;
            String string = mContext.getResources().getString(labelRes);
            mTvAppName.setText(string);
        } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
            e.printStackTrace();
            mTvAppName.setText("易玩平台");
        }
    }

    private void initTabLayout() {
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
    }

    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs are created only from titles, so the text is always one of the two entries
                // and one branch matches.
                String title = tab.getText().toString();
                if (TextUtils.equals(title, titles[0])) {
                    recType = "1";
                    mHomeGamePresenter.getRecTaskInfos(recType);
                } else if (TextUtils.equals(title, titles[1])) {
                    recType = "2";
                    mHomeGamePresenter.getRecTaskInfos(recType);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag must be set before the reload so that the header answer stops the
                // spinner rather than calling hideLoading.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        //FastTask Recycler的回调监听
        mTopAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                // The cast holds because mTopAdapter is only filled with the task category list in
                // eranAndActInfos.
                HzztEarnAndActInfo.TaskCatListBean taskCatListBean = (HzztEarnAndActInfo.TaskCatListBean) o;
                // Created lazily and shared by all three click listeners in this method.
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                //根据条目的类型和操作处理点击
                mCommonOperateUtil.handleOperate(taskCatListBean.getType(), taskCatListBean.getOperater());
            }
        });
        //GameAndTask Recycler的回调监听
        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object o, int position) {
                // Items here come from GameAndTaskBean.getList in recGameAndFastTask.
                GameAndTaskBean.ListBean listBean = (GameAndTaskBean.ListBean) o;
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                //根据任务类型跳转到游戏详情或快速任务详情
                mCommonOperateUtil.startGameOrTaskDetail(listBean.getTaskType(), listBean.getSenseCode(), listBean.getTaskId());
            }
        });

        mTvGoCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Sends fixed type and operation values through the same handler that the
                // quick-entry grid uses.
                mCommonOperateUtil.handleOperate("2", "hzzt_withdraw");
            }
        });
    }

    @Override
    protected void initData() {
        mHomeGamePresenter = new HomeGamePresenter(mContext, this);
        // Order matters: the adapters come from the presenter created just above, and initListener
        // attaches click listeners to those adapters, so swapping these calls would dereference
        // null adapters.
        intRecyclerView();
        initListener();
    }

    private void intRecyclerView() {
        mTopAdapter = mHomeGamePresenter.getTopAdapter();
        mBottomAdapter = mHomeGamePresenter.getRecAdapter(R.layout.item_right_recycler_view_layout);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        //设置RecyclerView布局管理器为2列垂直排布的布局管理器
        mRecyclerView.setLayoutManager(gridLayoutManager);
        //设置RecyclerView的适配器
        mRecyclerView.setAdapter(mTopAdapter);
        //设置RecommendRec RecyclerView布局管理器为1列垂直排布的布局管理器
        mRecRecyclerView.setLayoutManager(linearLayoutManager);
        //设置RecommendRec RecyclerView的适配器
        mRecRecyclerView.setAdapter(mBottomAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading view is hidden again by headerConfig when the header answer arrives.
        showLoading();
        showBanner();
        uploadDeviceInfo("首页");
        // Set before the requests go out so that the first header answer sees it and starts the
        // popup chain.
        mIsFirstVisible = true;
        //获取网络数据
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // On later resumes only the banner and the header are refreshed; both lists keep their
        // data.
        showBanner();
        mHomeGamePresenter.getHomeHeaderConfig();
    }

    /**
     * The three requests are independent, and their answers may arrive in any order.
     */
    private void getDataFromNet() {
        //获取Header信息配置
        mHomeGamePresenter.getHomeHeaderConfig();
        //获取快捷入口
        mHomeGamePresenter.getHomeHeaderCategory();
        //获取推荐信息
        mHomeGamePresenter.getRecTaskInfos(recType);
    }

    @Override
    public void onClick(View v) {
        //重新获取网络数据
        showLoading();
        // Full reload behind the loading view, as on first show, rather than behind the pull
        // spinner.
        getDataFromNet();
    }

    /**
     * 主页Header信息
     *
     * @param headerConfig
     */
    @Override
    public void headerConfig(HzztHomeHeaderConfig headerConfig) {
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }

        // Example: on first show with no pull refresh, no event refresh and no red packet yet
        // claimed, the first answer clears mIsFirstVisible and asks for the red packet status. Any
        // later answer finds the flag false and skips this step.
        if (!mIsPullRefresh && !mEventUpdateHeader && !mIsNewRedPaperSuccess && mIsFirstVisible) {
            mIsFirstVisible = false;
            //首次显示时请求新手红包信息
            mHomeGamePresenter.newRedInfo();
        }
        // Reset on every answer so that only the one refresh an event caused is treated as silent.
        mEventUpdateHeader = false;

        // The amount is prefixed with the currency mark rendered by Html.fromHtml and a space.
        mTvTotalMoney.setText(Html.fromHtml("&yen") + " " + headerConfig.getAmount());
    }

    /**
     * 获得推荐任务
     *
     * @param gameAndTaskBean
     */
    @Override
    public void recGameAndFastTask(GameAndTaskBean gameAndTaskBean) {
        // Replaces the whole recommendation list with the answer for the current recType.
        mBottomAdapter.replaceAll(gameAndTaskBean.getList());
    }

    /**
     * 获得快速任务
     *
     * @param earnAndActInfo
     */
    @Override
    public void eranAndActInfos(HzztEarnAndActInfo earnAndActInfo) {
        mTopAdapter.replaceAll(earnAndActInfo.getTaskCatList());
    }

    /**
     * 检查是否可以入群
     *
     * @param joinQQGroupInfo
     */
    @Override
    public void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo) {
        if (joinQQGroupInfo != null) {
            // The key is kept in a field for jumpToJoinQQGroup and is also saved through
            // HzztSdkHelper.
            mQqKey = joinQQGroupInfo.getQqKey();
            HzztSdkHelper.getInstance().saveQQKey(mQqKey);
        }
        // Example: a null answer or isAdd "1" skips the group dialog and moves straight to the hot
        // task request; any other isAdd value shows the join dialog.
        if (joinQQGroupInfo == null || TextUtils.equals("1", joinQQGroupInfo.getIsAdd())) {
            mHomeGamePresenter.hotRecTask();
        } else {
            showJoinQQGroup();
        }
    }

    /**
     * 显示加入QQ群
     */
    private void showJoinQQGroup() {
        if (mJoinQQGroupDialog == null) {
            mJoinQQGroupDialog = new JoinQQGroupDialog(mContext);
        }
        // The dialog is reused, so both listeners are attached again on every showing.
        mJoinQQGroupDialog.setJoinQQGroupListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mJoinQQGroupDialog.disMissDialog();
                //调用加入QQ群接口
                mHomeGamePresenter.joinQQGroup("1");
                //加入QQ
                mHomeGamePresenter.jumpToJoinQQGroup(mQqKey);
            }
        }.setPageUrl("home").setPosition("join_qq_group_dialog").setPositionTitle("加入QQ群").build()).
                setJoinQQGroupCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mJoinQQGroupDialog.disMissDialog();
                        //请求热门任务
                        mHomeGamePresenter.hotRecTask();
                    }
                }.setPageUrl("home").setPosition("join_qq_group_dialog_close").setPositionTitle("加入QQ群_关闭").build())
                .showDialog();
    }

    /**
     * 加入QQ群失败
     */
    @Override
    public void joinQQGroupFail() {
        //请求热门任务
        mHomeGamePresenter.hotRecTask();
    }

    /**
     * 获取热门游戏/任务
     *
     * @param hzztHotGameAndTask
     */
    @Override
    public void hotRecTaskSuccess(RecTaskInfo hzztHotGameAndTask) {
        // A null answer ends the popup chain with no dialog.
        if (hzztHotGameAndTask == null) return;
        mRecTaskInfo = hzztHotGameAndTask;
        String poupType = mRecTaskInfo.getPoupType();
        // Types "4" and "5" open the hot recommendation dialog; every other value, including null,
        // opens the reminder dialog.
        if (TextUtils.equals(poupType, "4") || TextUtils.equals(poupType, "5"))
            showHotRecDialog();
        else showRemindDialog();
    }

    /**
     * 显示引导用户弹框
     */
    private void showRemindDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(mContext);
        }
        // Types without a branch below keep empty tracking titles.
        String positionTitle = "";
        String position = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            position = "引导用户弹框_去签到_关闭";
            positionTitle = "引导用户弹框_去签到";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            position = "引导用户弹框_一元提现_关闭";
            positionTitle = "引导用户弹框_一元提现";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "3")) {
            position = "引导用户弹框_五元提现_关闭";
            positionTitle = "引导用户弹框_五元提现";
        }

        mHzztRemindDialog.setRemindDatas(mRecTaskInfo).
                //去完成按钮回调监听
                        setGotoFinishListener(new HzztOnClickListener() {
                            @Override
                            public void onButtonClick() {
                                mHzztRemindDialog.disMissDialog();
                                String poupType = mRecTaskInfo.getPoupType();
                                // Example: type "1" stores "2" under a key built from "is_sign"
                                // plus DateUtil's text for now, then posts EventMainTab(2). Type
                                // "2" opens YYTXActivity, and type "3" only dismisses.
                                if (TextUtils.equals("1", poupType)) {
                                    //跳转到签到页面
                                    SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()), "2");
                                    EventBus.getDefault().post(new EventMainTab(2));
                                } else if (TextUtils.equals("2", poupType)) {
                                    //跳转到提现页面
                                    startActivity(YYTXActivity.class);
                                }
                            }
                        }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(positionTitle).build()).
                //关闭按钮点击监听
                        setRemindDialogCloseListener(new HzztOnClickListener() {
                            @Override
                            public void onButtonClick() {
                                mHzztRemindDialog.disMissDialog();
                                // Only type "1" reacts on close: it stores the same dated flag as
                                // the go button, then asks for hot tasks again.
                                if (TextUtils.equals("1", mRecTaskInfo.getPoupType())) {
                                    //当点击X时不跳转到签到页面
                                    SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()), "2");
                                    //点击关闭按钮，请求热门任务
                                    mHomeGamePresenter.hotRecTask();
                                }
                            }
                        }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(position).build()).
                showDialog();
    }

    /**
     * 显示热门任务/游戏弹框
     */
    private void showHotRecDialog() {
        String poupType = mRecTaskInfo.getPoupType();
        String position = "";
        //4:任务推荐 5:正在进行中
        if (TextUtils.equals(poupType, "5")) position = "引导用户弹框_正在进行中_关闭";
        if (TextUtils.equals(poupType, "4")) position = "引导用户弹框_任务推荐_关闭";

        if (mHzztHotRecDialog == null) {
            mHzztHotRecDialog = new HzztHotRecDialog(mContext);
        }
        mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo).
                setDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(position).build()).
                setContinueEarnListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        // Type "1" opens FastTaskDetailActivity with the id under "taskFastId",
                        // and type "2" opens GameDetailActivity with it under "taskGameId". Other
                        // types only dismiss.
                        String taskType = mRecTaskInfo.getTaskType();
                        if (TextUtils.equals("1", taskType)) {
                            //任务类型1表示是快速任务，跳转到任务详情
                            Bundle bundle = new Bundle();
                            bundle.putString("taskFastId", mRecTaskInfo.getTaskId());
                            bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                            startActivity(FastTaskDetailActivity.class, bundle);
                        } else if (TextUtils.equals("2", taskType)) {
                            //任务类型2表示是游戏任务，跳转到游戏详情
                            Bundle bundle = new Bundle();
                            bundle.putString("taskGameId", mRecTaskInfo.getTaskId());
                            bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                            startActivity(GameDetailActivity.class, bundle);
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle("任务推荐_继续赚钱_点击").build()).showDialog();
    }

    /**
     * 获取新手红包状态
     *
     * @param redPaperInfo 红包状态
     */
    @Override
    public void newRedPaperSuccess(RedPaperInfo redPaperInfo) {
        // Status "0" offers the packet. Any other status skips it and goes to the QQ group check,
        // unless the HTTP client reports a new version, which ends the chain here.
        if (TextUtils.equals("0", redPaperInfo.getStatus())) {
            showNewRedPaperDialog(redPaperInfo);
        } else {
            if (HzztHttpClient.getInstance().isHaveNewVersion()) return;
            mHomeGamePresenter.joinQQGroup(null);
        }
    }

    /**
     * 显示新手红包弹框
     */
    private void showNewRedPaperDialog(RedPaperInfo redPaperInfo) {
        if (mHzztNewRedPaperDialog == null) {
            mHzztNewRedPaperDialog = new HzztNewRedPaperDialog(mContext, HzztNewRedPaperDialog.VIDEO_TYPE);
        }
        // The dialog is reused, so both listeners below are replaced on each call.
        mHzztNewRedPaperDialog.setRedPaperDatas(redPaperInfo.getReward()).showDialog();
        mHzztNewRedPaperDialog.setRedPaperDialogCloseListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // Closing without claiming continues the chain at the QQ group check.
                mHomeGamePresenter.joinQQGroup(null);
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_关闭").setConditionKey(redPaperInfo.getConditionKey()).build());
        mHzztNewRedPaperDialog.setReadVideoListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                //设置激励视频监听器并展示
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        L.e(TAG, "getNewRedPaper: 激励视频回调");
                        //激励视频奖励回调时，请求接口，获取金币
                        mHomeGamePresenter.getNewRedPaper();
                    }

                    @Override
                    public void onRewardVideoClose() {
                        //接口领取成功，在激励视频播放完成时展示领取结果
                        if (mIsNewRedPaperSuccess)
                            new NewPaperFinishDialog(mContext, redPaperInfo.getReward()).show(true);
                    }
                }).showAd();
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_立即领取").setConditionKey(redPaperInfo.getConditionKey()).build());
    }

    /**
     * 请求新手红包信息失败
     */
    @Override
    public void newRedPaperFail() {
        //请求热门任务
        mHomeGamePresenter.hotRecTask();
    }

    /**
     * 领取新手红包接口成功
     */
    @Override
    public void getNewRedPaperSuccess() {
        // Stays true for the fragment's life, so the header refresh below updates the balance
        // without reopening the popup chain.
        mIsNewRedPaperSuccess = true;
        //获取Header信息配置
        mHomeGamePresenter.getHomeHeaderConfig();
    }

    /**
     * 领取新手红包接口失败
     */
    @Override
    public void getNewRedPaperFail() {
        // A failed claim still continues the chain at the hot task step.
        mHomeGamePresenter.hotRecTask();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到刷新事件时更新Header信息
     *
     * @param o
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(Object o) {
        if (o instanceof String) {
            String event = (String) o;
            if (TextUtils.equals("update_gold_data", event) || TextUtils.equals("update_home_data", event)) {
                mEventUpdateHeader = true;
                //获取Header信息配置
                mHomeGamePresenter.getHomeHeaderConfig();
            } else if (TextUtils.equals("hotRecTask", event)) {
                //请求加入QQ群信息
                mHomeGamePresenter.joinQQGroup(null);
            }
        }
    }

    private void showBanner() {
        mHzztBannerUtil.showBanner(120, 0);
    }

    /**
     * Stores appStyle in the arguments bundle under the key "appStyle".
     */
    public static HomeVideoFragment newInstance(String appStyle) {
        Bundle bundle = new Bundle();
        bundle.putString("appStyle", appStyle);
        HomeVideoFragment fragment = new HomeVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onRequestError(String errorInfo) {
        super.onRequestError(errorInfo);
        // An error during a pull refresh stops the spinner and clears the flag, so later header
        // answers take the hideLoading path again.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * A failed hot task request ends the popup chain with no dialog.
     */
    @Override
    public void hotRecTaskFail() {

    }
}

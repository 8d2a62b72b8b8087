/*
 * Runs the home tab through a presenter that owns most of the list adapters. It requests the
 * header, categories, marquee, sign days, the recommended list and the gold-video state, and fills
 * each section as its answer comes back through a view callback. The first header answer after the
 * page first shows starts a chain of pop-ups driven by presenter calls: the new-user packet, the
 * group invitation, then a recommendation or reminder. At each step the answer or a close button
 * chooses what comes next. String events on EventBus refresh the header or re-enter the chain
 * partway through. The floating button plays rewarded videos whose rewards are reported back
 * through the presenter.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.home.IHzztHomeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HomeSignInfo;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.HzztHomeHeaderConfig;
import com.ixneria.task.sdk.entity.home.HzztHomeMarqueeInfo;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.entity.home.VideoRewardInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.home.HzztHomePresenter;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztHomeVideoDialog;
import com.ixneria.task.sdk.ui.widgets.HzztHotRecDialog;
import com.ixneria.task.sdk.ui.widgets.HzztNewRedPaperDialog;
import com.ixneria.task.sdk.ui.widgets.HzztRemindDialog;
import com.ixneria.task.sdk.ui.widgets.JoinQQGroupDialog;
import com.ixneria.task.sdk.ui.widgets.NewPaperFinishDialog;
import com.ixneria.task.sdk.ui.widgets.marquee.MarqueeView;
import com.ixneria.task.sdk.ui.widgets.marquee.SpannableSimpleMF;
import com.ixneria.task.sdk.utils.CommonOperateUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The default home: the balance and the header entries, recent withdrawals in a marquee, the
 * week's sign packets, the task and activity grids with the masters' ranking, hot tasks and games,
 * and the floating gold video. After the first load the pop-up chain runs: new-user red packet,
 * then the QQ group, then the hot recommendation.
 */
public class HzztHomeFragment extends HzztBaseFragment implements IHzztHomeView {

    /**
     * Tab order; the tab listener matches these titles.
     */
    public static final String[] titles = {"热门任务", "热门游戏"};

    private HzztHomePresenter mHomePresenter;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvTotalMoney, mTvGoldVideo;
    private MarqueeView mMarqueeView;
    private SpannableSimpleMF<CharSequence> mMarqueeFactory;
    private TabLayout mTabLayout;
    private RecyclerView mHeaderRecyclerView, mSignRecyclerView, mEarnRecyclerView, mActRecyclerView,
            mRankRecyclerView, mRecRecyclerView;
    private RVAdapter mHeaderAdapter, mSignAdapter, mEarnAdapter, mActAdapter, mRankAdapter, mRecAdapter;
    /**
     * "1" hot tasks, "2" hot games: the list a refresh reloads.
     */
    private String mRecType = "1";
    /**
     * Only a pull sets this flag; the next header answer or request error clears it and stops the
     * spinner.
     */
    private boolean mIsPullRefresh;
    /**
     * This is true from the first showing until the next header answer, which then starts the
     * pop-up chain once.
     */
    private boolean mIsFirstVisible;
    private boolean mIsNewRedPaperSuccess;
    /**
     * The group key from the last group answer, kept for the join button's jump.
     */
    private String mQqKey;
    /**
     * The last recommendation answer; the reminder and recommendation dialogs and their buttons
     * read it.
     */
    private RecTaskInfo mRecTaskInfo;
    /**
     * Each dialog is created on first use and reused afterwards.
     */
    private HzztNewRedPaperDialog mHzztNewRedPaperDialog;
    private JoinQQGroupDialog mJoinQQGroupDialog;
    private HzztRemindDialog mHzztRemindDialog;
    private HzztHotRecDialog mHzztHotRecDialog;
    private HzztHomeVideoDialog mHzztHomeVideoDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_hzzt_home_fragment;
    }

    @Override
    protected void initView() {
        // This registration pairs with the unregister in onDestroyView. While registered, the
        // fragment receives events on the main thread through onHomeEvent.
        EventBus.getDefault().register(this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvGoldVideo = findViewById(R.id.tv_gold_video);
        mMarqueeView = findViewById(R.id.marqueeView);
        // The factory holds the marquee lines, and marqueeInfos later gives it new data.
        mMarqueeFactory = new SpannableSimpleMF<>(mContext);
        mMarqueeView.setMarqueeFactory(mMarqueeFactory);
        mTabLayout = findViewById(R.id.tab_layout);
        // Tabs are added in the order of titles, so the second tab is the one the tab listener
        // checks for games.
        for (String title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mHeaderRecyclerView = findViewById(R.id.header_recycle_view);
        mSignRecyclerView = findViewById(R.id.sign_recycle_view);
        mEarnRecyclerView = findViewById(R.id.earn_recycle_view);
        mActRecyclerView = findViewById(R.id.act_recycle_view);
        mRankRecyclerView = findViewById(R.id.rank_recycle_view);
        mRecRecyclerView = findViewById(R.id.rec_recycle_view);
    }

    /**
     * The presenter comes first: the adapters are its, and the listeners go on them.
     */
    @Override
    protected void initData() {
        mHomePresenter = new HzztHomePresenter(this, mContext);
        initRecyclerView();
        initListener();
    }

    private void initRecyclerView() {
        mHeaderAdapter = new RVAdapter<HzztHomeHeaderConfig.ListBean>(R.layout.layout_home_earn_item) {
            @Override
            protected void convert(ViewHolder holder, HzztHomeHeaderConfig.ListBean item, int position) {
                ImageView ivIcon = holder.getView(R.id.iv_icon);
                Glide.with(mContext).load(item.getIconPath()).into(ivIcon);
                holder.setText(R.id.tv_name, item.getTitle());
            }
        };
        mSignAdapter = mHomePresenter.getSignAdapter();
        mEarnAdapter = mHomePresenter.getEarnAdapter();
        mActAdapter = mHomePresenter.getActAdapter();
        mRankAdapter = mHomePresenter.getRankAdapter();
        mRecAdapter = mHomePresenter.getRecAdapter(mContext, R.layout.item_right_recycler_view_layout);
        // The span counts set the columns: four header entries, seven sign entries per row, five
        // task categories, two activities and a single column for the ranking.
        setGrid(mHeaderRecyclerView, mHeaderAdapter, 4);
        setGrid(mSignRecyclerView, mSignAdapter, 7);
        setGrid(mEarnRecyclerView, mEarnAdapter, 5);
        setGrid(mActRecyclerView, mActAdapter, 2);
        setGrid(mRankRecyclerView, mRankAdapter, 1);
        mRecRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecRecyclerView.setNestedScrollingEnabled(false);
        mRecRecyclerView.setAdapter(mRecAdapter);
    }

    /**
     * The lists scroll with the page, not on their own.
     */
    private void setGrid(RecyclerView recyclerView, RVAdapter adapter, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, spanCount));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marking the pull lets the next header answer or error stop the spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Any tab whose text is not the second title counts as hot tasks. The chosen type
                // is kept in mRecType.
                mRecType = TextUtils.equals(tab.getText(), titles[1]) ? "2" : "1";
                mHomePresenter.getRecTaskInfos(mRecType);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A header tap passes the item to the presenter, which decides what to open.
        mHeaderAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.clickHeaderConfig((HzztHomeHeaderConfig.ListBean) data);
            }
        });
        mEarnAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.clickEarn((HzztEarnAndActInfo.TaskCatListBean) data);
            }
        });
        mActAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.clickActItem((HzztEarnAndActInfo.ActivityCatListBean) data);
            }
        });
        mRecAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                mHomePresenter.clickRecItem((GameAndTaskBean.ListBean) data, position);
            }
        });
        // The floating button starts a rewarded video; the reward is reported, and the answer
        // comes back in videoSuccess.
        mTvGoldVideo.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                watchGoldVideo();
            }
        }.setPageUrl("home").setPositionTitle("首页_悬浮_看视频领金币").setPosition("home_flow_read_video").build());
    }

    /**
     * The chain starts from the first header answer after this.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        // The flag is set before the requests go out, so the first header answer finds it.
        mIsFirstVisible = true;
        getDataFromNet();
    }

    /**
     * The balance is read again each time the home shows.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // This restarts the marquee stopped in onFragmentPause.
        mMarqueeView.startFlipping();
        mHomePresenter.getHomeHeaderConfig();
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        mMarqueeView.stopFlipping();
    }

    /**
     * Issues six presenter requests one after another, and each section is filled by its own
     * callback. Only the header answer hides the loading view and stops the pull spinner.
     */
    private void getDataFromNet() {
        mHomePresenter.getHomeHeaderConfig();
        mHomePresenter.getHomeHeaderCategory();
        mHomePresenter.getHomeMarqueeMsg();
        mHomePresenter.homeSign();
        // The recommended list uses the last chosen tab, so a refresh reloads the same list.
        mHomePresenter.getRecTaskInfos(mRecType);
        mHomePresenter.goldVideo();
    }

    /**
     * Retry from the error view.
     */
    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    @Override
    public void headerConfig(HzztHomeHeaderConfig headerConfig) {
        // Loading and the error view are hidden only here, so the loading view stays up until the
        // header arrives, even if other sections answer first.
        hideLoading();
        hideErrorView();
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
        // The flag is cleared before the chain starts, so later header answers from a resume or an
        // event do not start the chain again.
        if (mIsFirstVisible) {
            mIsFirstVisible = false;
            mHomePresenter.newRedInfo();
        }
        // Html.fromHtml turns the entity into the yen sign before the amount is appended.
        mTvTotalMoney.setText(Html.fromHtml("&yen") + " " + headerConfig.getAmount());
        mHeaderAdapter.replaceAll(headerConfig.getList());
    }

    /**
     * The ranking is the first activity's that has one.
     */
    @Override
    public void eranAndActInfos(HzztEarnAndActInfo earnAndActInfo) {
        mEarnAdapter.replaceAll(earnAndActInfo.getTaskCatList());
        mActAdapter.replaceAll(earnAndActInfo.getActivityCatList());
        List<HzztEarnAndActInfo.ActivityCatListBean.RankListBean> rankList = null;
        if (earnAndActInfo.getActivityCatList() != null) {
            for (HzztEarnAndActInfo.ActivityCatListBean act : earnAndActInfo.getActivityCatList()) {
                // The rankList null check keeps the first non-empty ranking; later activities are
                // still looped over but ignored. When no activity has a ranking, null is passed
                // on.
                if (rankList == null && act.getRankList() != null && !act.getRankList().isEmpty()) {
                    rankList = act.getRankList();
                }
            }
        }
        mRankAdapter.replaceAll(rankList);
    }

    @Override
    public void marqueeInfos(HzztHomeMarqueeInfo marqueeInfo) {
        List<CharSequence> messages = new ArrayList<>();
        if (marqueeInfo.getMessageList() != null) {
            for (HzztHomeMarqueeInfo.MessageListBean bean : marqueeInfo.getMessageList()) {
                // Each line joins the nickname and the message, then colours the reward red with a
                // font tag.
                messages.add(Html.fromHtml(bean.getNickName() + bean.getMessage()
                        + "<font color='#E53935'>" + bean.getReward() + "</font>"));
            }
        }
        mMarqueeFactory.setData(messages);
        mMarqueeView.startFlipping();
    }

    @Override
    public void signInfo(HomeSignInfo signInfo) {
        mSignAdapter.replaceAll(signInfo.getSignList());
    }

    @Override
    public void recGameAndFastTask(GameAndTaskBean gameAndTaskBean) {
        // A null answer leaves the current list in place.
        if (gameAndTaskBean == null) return;
        mRecAdapter.replaceAll(gameAndTaskBean.getList());
    }

    /**
     * Status "0": videos are left today, each worth the reward in gold.
     */
    @Override
    public void goldVideoSuccess(RedPaperInfo redPaperInfo) {
        // Any other status, null included, hides the floating button.
        if (TextUtils.equals("0", redPaperInfo.getStatus())) {
            mTvGoldVideo.setText("看视频领" + redPaperInfo.getReward() + "金币");
            mTvGoldVideo.setVisibility(View.VISIBLE);
        } else {
            mTvGoldVideo.setVisibility(View.GONE);
        }
    }

    private void watchGoldVideo() {
        // The context is cast to Activity, so the fragment must be hosted by an activity for the
        // ad to show.
        HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
            @Override
            public void onReward() {
                // The reward is reported to the presenter, whose answer comes back through
                // videoSuccess.
                mHomePresenter.upLoadVideoReward();
            }

            @Override
            public void onRewardVideoClose() {
            }
        }).showAd();
    }

    /**
     * The gold one video brought; at the day's limit the floating button goes and the dialog's
     * button only closes it.
     */
    @Override
    public void videoSuccess(VideoRewardInfo videoRewardInfo) {
        // The limit counts as reached only when the count equals the daily limit exactly. For
        // example, a limit of 5 with num 5 hides the button, while num 4 keeps it.
        final boolean limitReached = videoRewardInfo.getDayLimit() == videoRewardInfo.getNum();
        if (limitReached) {
            mTvGoldVideo.setVisibility(View.GONE);
        }
        if (mHzztHomeVideoDialog == null) {
            mHzztHomeVideoDialog = new HzztHomeVideoDialog(mContext);
        }
        mHzztHomeVideoDialog.setVideoDialogDatas(videoRewardInfo.getGold(), videoRewardInfo.getDayLimit(), videoRewardInfo.getNum()).showDialog();
        if (limitReached) {
            mHzztHomeVideoDialog.setTvGoldDescBtn("完成观看视频");
        }
        // A new listener is set on each answer, so it captures that answer's limitReached value.
        mHzztHomeVideoDialog.setContinueWatchVideoListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztHomeVideoDialog.disMissDialog();
                if (limitReached) return;
                watchGoldVideo();
            }
        }.setPageUrl("home").setPositionTitle("首页_看激励视频_继续看激励视频").setPosition("home_continue_watch_incentive_video").build());
    }

    /**
     * Status "0" offers the packet; otherwise the chain goes on to the QQ group, unless an update
     * is waiting.
     */
    @Override
    public void newRedPaperSuccess(RedPaperInfo redPaperInfo) {
        if (TextUtils.equals("0", redPaperInfo.getStatus())) {
            showNewRedPaperDialog(redPaperInfo);
        } else if (!HzztHttpClient.getInstance().isHaveNewVersion()) {
            mHomePresenter.joinQQGroup(null);
        }
    }

    private void showNewRedPaperDialog(final RedPaperInfo redPaperInfo) {
        if (mHzztNewRedPaperDialog == null) {
            mHzztNewRedPaperDialog = new HzztNewRedPaperDialog(mContext, 0);
        }
        mHzztNewRedPaperDialog.setRedPaperDatas(redPaperInfo.getReward()).showDialog();
        mHzztNewRedPaperDialog.setRedPaperDialogCloseListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // Closing the packet without claiming it still moves on to the group step.
                mHomePresenter.joinQQGroup(null);
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_关闭").setConditionKey(redPaperInfo.getConditionKey()).build());
        mHzztNewRedPaperDialog.setReadVideoListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // The claim is made only from the reward callback, so the packet is requested only
                // after the video grants the reward.
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override
                    public void onReward() {
                        mHomePresenter.getNewRedPaper();
                    }

                    @Override
                    public void onRewardVideoClose() {
                        // Shown only when the claim was answered before the video closed.
                        if (mIsNewRedPaperSuccess) {
                            // The finish dialog shows the reward from the offer answer, not from
                            // the claim.
                            new NewPaperFinishDialog(mContext, redPaperInfo.getReward()).show(true);
                        }
                    }
                }).showAd();
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_立即领取").setConditionKey(redPaperInfo.getConditionKey()).build());
    }

    @Override
    public void newRedPaperFail() {
        // A failed packet request skips the group step and goes straight to the recommendation.
        mHomePresenter.hotRecTask();
    }

    /**
     * The header is read again to show the new balance.
     */
    @Override
    public void getNewRedPaperSuccess() {
        // The flag is set before the header reload, so the video's close handler can see it.
        mIsNewRedPaperSuccess = true;
        mHomePresenter.getHomeHeaderConfig();
    }

    @Override
    public void getNewRedPaperFail() {
        // A failed claim also skips the group step and goes straight to the recommendation.
        mHomePresenter.hotRecTask();
    }

    /**
     * isAdd "1" (already joined) goes straight on to the hot recommendation.
     */
    @Override
    public void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo) {
        if (joinQQGroupInfo != null) {
            // The key is kept in a field for the join button and also stored through the SDK
            // helper.
            mQqKey = joinQQGroupInfo.getQqKey();
            HzztSdkHelper.getInstance().saveQQKey(mQqKey);
        }
        // A null answer is treated like an already-joined group, and the chain moves on to the
        // recommendation.
        if (joinQQGroupInfo == null || TextUtils.equals("1", joinQQGroupInfo.getIsAdd())) {
            mHomePresenter.hotRecTask();
        } else {
            showJoinQQGroup();
        }
    }

    private void showJoinQQGroup() {
        if (mJoinQQGroupDialog == null) {
            mJoinQQGroupDialog = new JoinQQGroupDialog(mContext);
        }
        mJoinQQGroupDialog.setJoinQQGroupListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                mJoinQQGroupDialog.disMissDialog();
                // Joining reports "1" to the presenter and then jumps out with the saved key.
                mHomePresenter.joinQQGroup("1");
                mHomePresenter.jumpToJoinQQGroup(mQqKey);
            }
        }.setPageUrl("home").setPosition("join_qq_group_dialog").setPositionTitle("加入QQ群").build())
                .setJoinQQGroupCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mJoinQQGroupDialog.disMissDialog();
                        // Closing the dialog moves straight on to the recommendation step.
                        mHomePresenter.hotRecTask();
                    }
                }.setPageUrl("home").setPosition("join_qq_group_dialog_close").setPositionTitle("加入QQ群_关闭").build())
                .showDialog();
    }

    @Override
    public void joinQQGroupFail() {
        mHomePresenter.hotRecTask();
    }

    /**
     * Types "4" and "5" recommend a task; the others remind of signing or withdrawing.
     */
    @Override
    public void hotRecTaskSuccess(RecTaskInfo recTaskInfo) {
        // A null answer ends the chain without showing a dialog.
        if (recTaskInfo == null) return;
        mRecTaskInfo = recTaskInfo;
        String poupType = recTaskInfo.getPoupType();
        // Types "4" and "5" use the recommendation dialog; any other type, null included, gets the
        // reminder.
        if (TextUtils.equals(poupType, "4") || TextUtils.equals(poupType, "5")) {
            showHotRecDialog();
        } else {
            showRemindDialog();
        }
    }

    /**
     * The chain ends here.
     */
    @Override
    public void hotRecTaskFail() {
    }

    private void showRemindDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(mContext);
        }
        // Types other than "1" and "2" keep empty position titles.
        String positionTitle = "";
        String closePositionTitle = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(), "1")) {
            closePositionTitle = "引导用户弹框_去签到_关闭";
            positionTitle = "引导用户弹框_去签到";
        } else if (TextUtils.equals(mRecTaskInfo.getPoupType(), "2")) {
            closePositionTitle = "引导用户弹框_一元提现_关闭";
            positionTitle = "引导用户弹框_一元提现";
        }
        // One reminder dialog serves both the sign type and the withdrawal type, with its texts
        // taken from the stored answer.
        mHzztRemindDialog.setRemindDatas(mRecTaskInfo)
                .setGotoFinishListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        String poupType = mRecTaskInfo.getPoupType();
                        if (TextUtils.equals("1", poupType)) {
                            // The sign answer is recorded before EventBus switches the main screen
                            // to tab index 2.
                            saveSignAsked();
                            EventBus.getDefault().post(new EventMainTab(2));
                        } else if (TextUtils.equals("2", poupType)) {
                            // Type "2" opens YYTXActivity; other types only close the dialog.
                            startActivity(YYTXActivity.class);
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(positionTitle).build())
                .setRemindDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        // Only the sign reminder goes on, asked again without it.
                        if (TextUtils.equals("1", mRecTaskInfo.getPoupType())) {
                            saveSignAsked();
                            mHomePresenter.hotRecTask();
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(closePositionTitle).build())
                .showDialog();
    }

    /**
     * Today's sign reminder was answered: the presenter then asks with isSign "2".
     */
    private void saveSignAsked() {
        // The key ends with the date formatted by DateUtil, so each day gets its own entry in the
        // "hzzt_task_sdk" store.
        SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()), "2");
    }

    private void showHotRecDialog() {
        // Types "5" and "4" differ here only in the close button's position title.
        String positionTitle = TextUtils.equals(mRecTaskInfo.getPoupType(), "5")
                ? "引导用户弹框_正在进行中_关闭" : "引导用户弹框_任务推荐_关闭";
        if (mHzztHotRecDialog == null) {
            mHzztHotRecDialog = new HzztHotRecDialog(mContext);
        }
        mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo)
                .setDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        // Closing the recommendation ends the chain, and nothing further is
                        // requested.
                        mHzztHotRecDialog.disMissDialog();
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(positionTitle).build())
                .setContinueEarnListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        // The stored recommendation supplies the task type, sense code and id,
                        // using the same helper the my-task lists use.
                        new CommonOperateUtil(mContext).startGameOrTaskDetail(mRecTaskInfo.getTaskType(),
                                mRecTaskInfo.getSenseCode(), mRecTaskInfo.getTaskId());
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle("任务推荐_继续赚钱_点击").build())
                .showDialog();
    }

    /**
     * Gold and balance changes read the header again; "hotRecTask" runs the chain from the QQ
     * group step.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent(Object object) {
        // The subscription accepts any Object, so events that are not strings are ignored.
        if (!(object instanceof String)) return;
        String event = (String) object;
        // Both update events only reload the header, which carries the balance.
        if (TextUtils.equals("update_gold_data", event) || TextUtils.equals("update_home_data", event)) {
            mHomePresenter.getHomeHeaderConfig();
        } else if (TextUtils.equals("hotRecTask", event)) {
            // This re-enters the chain at the group step with no join flag, the same call the
            // packet step makes.
            mHomePresenter.joinQQGroup(null);
        }
    }

    /**
     * A failed answer also stops the pull spinner.
     */
    @Override
    public void onRequestError(String msg) {
        // The base handling runs first, and then the pull state is cleared as in headerConfig.
        super.onRequestError(msg);
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This unregister matches the register in initView, so no events arrive after the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}

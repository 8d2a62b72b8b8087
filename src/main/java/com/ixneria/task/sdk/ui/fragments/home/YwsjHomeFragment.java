/*
 * Drives the task SDK's home screen. It binds a pull-to-refresh layout, a 5:3 banner, a
 * five-column category grid and a two-tab recommendation list, and passes loads and clicks to
 * YwsjPresenter, which answers through the IYwsjHomeView callbacks below. First visibility, a
 * pull-to-refresh or onClick fires four independent requests, and the category answer decides
 * whether to check the newcomer red packet. That check starts a chain of popups: the red packet
 * dialog, then a recommended-task or reminder dialog, then a bottom recommendation popup. A
 * rocking animation on the floating video button runs while the fragment is visible, and EventBus
 * "hotRecTask" strings restart the popup chain.
 */
package com.ixneria.task.sdk.ui.fragments.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.http.HzztHttpClient;
import com.ixneria.core.listener.HzztVideoRewardListener;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.DensityUtil;
import com.ixneria.core.utils.L;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.core.widget.HzztNoScrollViewPager;
import com.ixneria.sdk.reward.video.adUtil.HzztRewardVideoUtil;
import com.ixneria.task.sdk.IView.home.IYwsjHomeView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.EventMainTab;
import com.ixneria.task.sdk.entity.HomeBannerInfo;
import com.ixneria.task.sdk.entity.RecTaskInfo;
import com.ixneria.task.sdk.entity.earn.GameAndTaskBean;
import com.ixneria.task.sdk.entity.home.HzztEarnAndActInfo;
import com.ixneria.task.sdk.entity.home.JoinQQGroupInfo;
import com.ixneria.task.sdk.entity.home.RedPaperInfo;
import com.ixneria.task.sdk.entity.home.VideoRewardInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.home.YwsjPresenter;
import com.ixneria.task.sdk.ui.activities.YYTXActivity;
import com.ixneria.task.sdk.ui.activities.earn.FastTaskDetailActivity;
import com.ixneria.task.sdk.ui.activities.earn.GameDetailActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztDividerItemDecoration;
import com.ixneria.task.sdk.ui.widgets.HzztHomeVideoDialog;
import com.ixneria.task.sdk.ui.widgets.HzztHotRecDialog;
import com.ixneria.task.sdk.ui.widgets.HzztNewRedPaperDialog;
import com.ixneria.task.sdk.ui.widgets.HzztRemindDialog;
import com.ixneria.task.sdk.ui.widgets.NewPaperFinishDialog;
import com.ixneria.task.sdk.ui.widgets.banner.XBanner;
import com.ixneria.task.sdk.utils.RecPopupDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YwsjHomeFragment extends HzztBaseFragment implements IYwsjHomeView {

    /**
     * Tab captions. onTabSelected matches on these exact strings to choose recType, so a change
     * here must be made there too.
     */
    public final static String[] titles = { "热门任务", "热门游戏" };

    /**
     * Rotation keyframes in degrees: 0 up to 5, back through 0 to -5, then to 0. The sequence
     * starts and ends at 0, so the infinite repeat has no jump.
     */
    public static final float[] animValues = new float[] { 0, 1, 2, 3, 4, 5, 4, 3, 2, 1, 0, -1, -2, -3, -4, -5, -4, -3, -2, -1, 0 };

    private SwipeRefreshLayout mRefreshLayout;

    private RecyclerView mTopRecyclerView;

    private TabLayout mTabLayout;

    private ImageView mIvBottomVideo;

    private HzztNoScrollViewPager mScrollViewPager;

    private RecyclerView mBottomRecyclerView;

    /**
     * Set only by the swipe listener. eranAndActInfos reads it to stop the spinner and to skip the
     * red-packet check, then clears it.
     */
    private boolean mIsPullRefresh;

    private YwsjPresenter mYwsjPresenter;

    private RVAdapter mEarnAdapter;

    private RVAdapter mRecAdapter;

    private ImageView mIvBottomReadVideo;

    private XBanner mBanner;

    /**
     * These dialogs are built on first use and then reused. Their listeners are reset each time
     * they are shown.
     */
    private HzztNewRedPaperDialog mHzztNewRedPaperDialog;

    private RecPopupDialogUtil mRecPopupDialogUtil;

    private HzztHomeVideoDialog mHzztHomeVideoDialog;

    private HzztRemindDialog mHzztRemindDialog;

    private HzztHotRecDialog mHzztHotRecDialog;

    /**
     * The latest hot-recommendation answer. Dialog buttons read it when clicked, not when the
     * dialog is built.
     */
    private RecTaskInfo mRecTaskInfo;

    /**
     * Read by the continue-watching listener when clicked, so it always reflects the newest
     * videoSuccess answer.
     */
    private VideoRewardInfo mVideoRewardInfo;

    /**
     * "1" for the first tab and "2" for the second. It is kept so that refreshes reload the list
     * of the tab the user is on.
     */
    private String recType = "1";

    /**
     * Becomes true once the red packet dialog is closed or the packet is claimed. After that,
     * category answers no longer call newRedInfo, and the finish dialog can appear when the reward
     * video closes.
     */
    private boolean mIsNewRedPaperSuccess;

    /**
     * Replaced on each playVideoAnim call and set to null by stopVideoAnim.
     */
    private ObjectAnimator mAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_fragment_ywsj_home;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView, so onHomeEvent receives events only while
        // the view exists.
        EventBus.getDefault().register(this);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mTopRecyclerView = findViewById(R.id.top_recycle_view);
        mTabLayout = findViewById(R.id.tab_layout);
        mIvBottomVideo = findViewById(R.id.iv_bottom_read_video);
        mScrollViewPager = findViewById(R.id.scroll_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        // Must be created before initRecyclerView, because both adapters are obtained from the
        // presenter.
        mYwsjPresenter = new YwsjPresenter(mContext, this);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        mIvBottomReadVideo = findViewById(R.id.iv_bottom_read_video);
        // banner宽高比为5:3
        mBanner = findViewById(R.id.banner);
        // Height follows screen width. On a 1080-pixel-wide screen the banner is 1080*3/5 = 648
        // pixels tall. Integer division truncates, so 1081*3/5 is also 648.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.getScreenWidth() * 3 / 5);
        mBanner.setLayoutParams(layoutParams);
        // Order matters: initListener attaches click listeners to the adapters that
        // initRecyclerView creates.
        initRecyclerView();
        initTabLayout();
        initListener();
        // Created last. Every callback that uses it checks it for null first.
        mRecPopupDialogUtil = new RecPopupDialogUtil(mContext, "home"); // 首页
    }

    /**
     * 初始化tabLayout
     */
    private void initTabLayout() {
        // Runs before initListener, so TabLayout's automatic selection of the first added tab
        // fires no listener and sends no request. The first list load comes from getDataFromNet
        // with the default recType "1".
        for (int i = 0; i < titles.length; i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(titles[i]));
        }
    }

    /**
     * 初始化recyclerView
     */
    private void initRecyclerView() {
        mEarnAdapter = mYwsjPresenter.getEarnAdapter(R.layout.layout_ywsj_home_earn_item);
        // Five category cells per row. More items wrap onto further rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5); // 每行显示5个
        mTopRecyclerView.setLayoutManager(gridLayoutManager);
        mTopRecyclerView.setAdapter(mEarnAdapter);

        // 列表展示应用任务和热门游戏
        mRecAdapter = mYwsjPresenter.getRecAdapter(mContext, R.layout.item_right_recycler_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.addItemDecoration(new HzztDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        mBottomRecyclerView.setLayoutManager(layoutManager);
        // Marks the list's size as independent of its item content.
        mBottomRecyclerView.setHasFixedSize(true);
        // The list does not take part in nested scrolling, so it does not scroll independently of
        // its enclosing layout.
        mBottomRecyclerView.setNestedScrollingEnabled(false);
        mBottomRecyclerView.setAdapter(mRecAdapter);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The branch is chosen by caption text, not by tab position. The two branches
                // differ only in the recType they store and request.
                String tabTitle = tab.getText().toString();
                if (TextUtils.equals(tabTitle, "热门任务")) {
                    recType = "1";
                    mYwsjPresenter.upLoadBehavior("home_rec_fast_task",
                            "推荐任务_应用任务", "");
                    mYwsjPresenter.getRecTaskInfos(recType);
                } else if (TextUtils.equals(tabTitle, "热门游戏")) {
                    recType = "2";
                    mYwsjPresenter.upLoadBehavior("home_rec_fast_task",
                            "推荐任务_应用任务", "");
                    mYwsjPresenter.getRecTaskInfos(recType);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // SwipeRefreshLayout下拉刷新
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set before loading, so the category callback knows to end the spinner and skip
                // the red-packet check.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mEarnAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Items in the category adapter are TaskCatListBean. The presenter decides what a
                // click opens.
                HzztEarnAndActInfo.TaskCatListBean taskCatListBean = (HzztEarnAndActInfo.TaskCatListBean) data;
                mYwsjPresenter.clickEarn(taskCatListBean);
            }
        });

        mBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                HomeBannerInfo.BannerInner bannerInner = (HomeBannerInfo.BannerInner) model;
                // Only the item's operater value is passed. The presenter decides the action from
                // it.
                mYwsjPresenter.clickBanner(bannerInner.getOperater());
            }
        });

        mRecAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                GameAndTaskBean.ListBean datas = (GameAndTaskBean.ListBean) data;
                mYwsjPresenter.clickRecItem(datas, position);
            }
        });

        mIvBottomReadVideo.setOnClickListener(new HzztOnClickListener() {
            @Override public void onButtonClick() {
                // mContext is cast to Activity, so the host must be one. The reward is reported
                // only in onReward, and the server answer comes back through videoSuccess.
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override public void onReward() {
                        mYwsjPresenter.upLoadVideoReward();
                    }

                    @Override public void onRewardVideoClose() { }
                }).showAd();
            }
        }.setPageUrl("home").setPositionTitle("首页_悬浮_看视频领金币").setPosition("home_flow_read_video").build());
    }

    /**
     * Intentionally empty: loading starts in onFragmentFirstVisible instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The loading view is hidden only in eranAndActInfos. The other three requests can answer
        // in any order without affecting it.
        showLoading();
        playVideoAnim(mIvBottomReadVideo);
        getDataFromNet();
    }

    /**
     * 从网络获取数据
     */
    private void getDataFromNet() {
        // 获取头部任务分类
        mYwsjPresenter.getHomeHeaderCategory();
        // 获取推荐任务
        mYwsjPresenter.getRecTaskInfos(recType);
        // 获取轮播图
        mYwsjPresenter.homeBannerInfo();
        // 获取加入QQ群的信息
        mYwsjPresenter.joinQQGroup("1");
    }

    /**
     * 点击事件，重新加载数据
     * @param v
     */
    @Override public void onClick(View v) {
        // Same path as the first load, but mIsPullRefresh stays false. The red-packet check can
        // therefore run again unless mIsNewRedPaperSuccess is already true.
        showLoading();
        getDataFromNet();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // A new animator is started on each resume and cancelled again in onFragmentPause.
        playVideoAnim(mIvBottomReadVideo);
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        stopVideoAnim();
    }

    /**
     * 任务分类
     * @param eranAndActInfo
     */
    @Override public void eranAndActInfos(HzztEarnAndActInfo eranAndActInfo) {
        hideLoading();
        hideErrorView();
        // Example: the first load calls newRedInfo. A later pull-refresh skips it. A reload click
        // runs it again until the packet is handled.
        if (!mIsPullRefresh && !mIsNewRedPaperSuccess) {
            mYwsjPresenter.newRedInfo();
        }
        // Only a swipe-started refresh shows the spinner, so only that case needs to end it.
        if (mIsPullRefresh) {
            mIsPullRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
        // Replaces the whole grid with the new category list instead of appending.
        mEarnAdapter.replaceAll(eranAndActInfo.getTaskCatList());
    }

    /**
     * 热门游戏和应用任务
     * @param gameAndTaskBean
     */
    @Override public void recGameAndFastTask(GameAndTaskBean gameAndTaskBean) {
        // A null answer is ignored, so the list keeps its previous items.
        if (gameAndTaskBean == null) return;
        mRecAdapter.replaceAll(gameAndTaskBean.getList());
    }

    /**
     * banner
     * @param homeBannerInfo
     */
    @Override public void homeBannerInfo(HomeBannerInfo homeBannerInfo) {
        List<HomeBannerInfo.BannerInner> bannerList = homeBannerInfo.getBannerList();
        // A null banner list is replaced by an empty one, so setBannerData always receives a list.
        if (bannerList == null) bannerList = new ArrayList<>();
        mBanner.setBannerData(bannerList);

        //加载广告图片
        mBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                HomeBannerInfo.BannerInner bannerInner = (HomeBannerInfo.BannerInner) model;
                Glide.with(mContext).load(bannerInner.getIconPath()).into((ImageView) view);
            }
        });
    }

    /**
     * 新手红包
     * @param redPaperInfo
     */
    @Override public void newRedPaperSuccess(final RedPaperInfo redPaperInfo) {
        // Status "0" shows the red packet dialog. Any other status moves on to hotRecTask, unless
        // a new app version is pending.
        if (TextUtils.equals("0", redPaperInfo.getStatus())) {
            showNewRedPaperDialog(redPaperInfo);
        } else {
            // 没有新版本时才弹推荐任务
            if (!HzztHttpClient.getInstance().isHaveNewVersion()) {
                mYwsjPresenter.hotRecTask();
            }
        }
    }

    /**
     * 展示领取新手红包弹窗
     *
     * @param redPaperInfo
     */
    private void showNewRedPaperDialog(final RedPaperInfo redPaperInfo) {
        if (mHzztNewRedPaperDialog == null) {
            // Built once and reused on later calls.
            mHzztNewRedPaperDialog = new HzztNewRedPaperDialog(mContext, 3);
        }
        // The listeners below are set after showDialog. They replace those from any earlier call,
        // which captured an older redPaperInfo.
        mHzztNewRedPaperDialog.setRedPaperDatas(redPaperInfo.getReward()).showDialog();
        mHzztNewRedPaperDialog.setRedPaperDialogCloseListener(new HzztOnClickListener() {
            @Override public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // Setting the flag here stops the next category answer from asking about the red
                // packet again.
                mIsNewRedPaperSuccess = true;
                // 没有新版本时才弹推荐任务
                if (!HzztHttpClient.getInstance().isHaveNewVersion()) {
                    mYwsjPresenter.hotRecTask();
                }
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_关闭").setConditionKey(redPaperInfo.getConditionKey()).build());
        mHzztNewRedPaperDialog.setReadVideoListener(new HzztOnClickListener() {
            @Override public void onButtonClick() {
                mHzztNewRedPaperDialog.disMissDialog();
                // The claim request is sent only from onReward. Its success sets
                // mIsNewRedPaperSuccess in getNewRedPaperSuccess. The finish dialog then appears
                // only if that flag is already true when the video closes.
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override public void onReward() {
                        L.e(TAG, "getNewRedPaper: 激励视频回调");
                        mYwsjPresenter.getNewRedPaper();
                    }

                    @Override public void onRewardVideoClose() {
                        if (mIsNewRedPaperSuccess) {
                            new NewPaperFinishDialog(mContext, redPaperInfo.getReward()).show(true);
                        }
                    }
                }).showAd();
            }
        }.setPageUrl("home").setPositionTitle("首页_新手红包_立即领取").setConditionKey(redPaperInfo.getConditionKey()).build());

    }

    /**
     * 新手红包失败
     */
    @Override public void newRedPaperFail() {
        // A failed red-packet check still continues the chain with hotRecTask. No version check is
        // made on this path.
        mYwsjPresenter.hotRecTask();
    }

    /**
     * 领取激励视频红包成功
     */
    @Override public void getNewRedPaperSuccess() {
        // Marking success here lets onRewardVideoClose show the finish dialog. It also stops
        // further red-packet checks.
        mIsNewRedPaperSuccess = true;
        mYwsjPresenter.hotRecTask();
    }

    /**
     * 领取激励视频红包失败
     */
    @Override public void getNewRedPaperFail() {
        // A failed claim skips the recommendation dialogs and goes straight to the bottom popup.
        if (mRecPopupDialogUtil != null) {
            mRecPopupDialogUtil.showBottomDialog();
        }
    }

    /**
     * 视频奖励上报成功
     * @param videoRewardInfo
     */
    @Override public void videoSuccess(VideoRewardInfo videoRewardInfo) {
        this.mVideoRewardInfo = videoRewardInfo;
        // The comparison is exact equality. Example: with day limit 10, the tenth reward answer
        // (num 10) hides the floating button and stops its rocking.
        if (videoRewardInfo.getDayLimit() == videoRewardInfo.getNum()) {
            mIvBottomReadVideo.setVisibility(View.GONE);
            stopVideoAnim();
        }
        if (mHzztHomeVideoDialog == null) {
            mHzztHomeVideoDialog = new HzztHomeVideoDialog(mContext);
        }
        // The dialog is reused and refilled with the gold, the daily limit and the count for each
        // reward answer.
        mHzztHomeVideoDialog.setVideoDialogDatas(videoRewardInfo.getGold(), videoRewardInfo.getDayLimit(), videoRewardInfo.getNum()).showDialog();
        if (mVideoRewardInfo.getDayLimit() == mVideoRewardInfo.getNum()) {
            // At the limit, the button caption shows completion. Its click then only closes the
            // dialog, as checked below.
            mHzztHomeVideoDialog.setTvGoldDescBtn("完成观看视频");
        }
        mHzztHomeVideoDialog.setContinueWatchVideoListener(new HzztOnClickListener() {
            @Override public void onButtonClick() {
                mHzztHomeVideoDialog.disMissDialog();
                // Reads the field when clicked, so the limit check uses the latest answer.
                if (mVideoRewardInfo.getDayLimit() == mVideoRewardInfo.getNum()) return;
                // 看广告
                HzztRewardVideoUtil.getInstance((Activity) mContext).setRewardVideoAdListener(new HzztVideoRewardListener() {
                    @Override public void onReward() {
                        // Each further reward reports again and returns through videoSuccess,
                        // which refreshes this same dialog.
                        mYwsjPresenter.upLoadVideoReward();
                    }

                    @Override public void onRewardVideoClose() {

                    }
                }).showAd();
            }
        }.setPageUrl("home").setPositionTitle("首页_看激励视频_继续看激励视频").setPosition("home_continue_watch_incentive_video").build());
    }

    /**
     * 推荐任务
     * @param recTaskInfo
     */
    @Override
    public void hotRecTaskSuccess(RecTaskInfo recTaskInfo) {
        this.mRecTaskInfo = recTaskInfo;
        String poupType = recTaskInfo.getPoupType();
        // Types "4" and "5" show the task recommendation dialog. Any other value, including null,
        // shows the reminder dialog.
        if (TextUtils.equals(poupType, "4") || TextUtils.equals(poupType, "5")) {
            showHotRecDialog();
        } else {
            showRemindDialog();
        }
    }

    /**
     * 展示去签到/一元提现/五元提现
     */
    private void showRemindDialog() {
        if (mHzztRemindDialog == null) {
            mHzztRemindDialog = new HzztRemindDialog(mContext);
        }
        // Tracking titles stay empty for popup types other than "1" to "3".
        String positionTitle = "";
        String closePositionTitle = "";
        if (TextUtils.equals(mRecTaskInfo.getPoupType(),"1")) {
            closePositionTitle = "引导用户弹框_去签到_关闭";
            positionTitle = "引导用户弹框_去签到";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(),"2")) {
            closePositionTitle = "引导用户弹框_一元提现_关闭";
            positionTitle = "引导用户弹框_一元提现";
        }
        if (TextUtils.equals(mRecTaskInfo.getPoupType(),"3")) {
            closePositionTitle = "引导用户弹框_五元提现_关闭";
            positionTitle = "引导用户弹框_五元提现";
        }
        mHzztRemindDialog.setRemindDatas(mRecTaskInfo)
                .setGotoFinishListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        String poupType = mRecTaskInfo.getPoupType();
                        if (TextUtils.equals("1", poupType)) { // 签到
                            // Stores "2" through SpUtil in "hzzt_task_sdk", under "is_sign" plus
                            // the formatted current time. It then posts EventMainTab(2) to
                            // EventBus subscribers.
                            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()), "2");
                            EventBus.getDefault().post(new EventMainTab(2));
                        }else if (TextUtils.equals("2", poupType)) { // 一元提现
                            startActivity(YYTXActivity.class);
                        } else if (TextUtils.equals("3", poupType)) { // 五元提现
                            if (mRecPopupDialogUtil != null) {
                                mRecPopupDialogUtil.showBottomDialog();
                            }
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(positionTitle).build())
                .setRemindDialogCloseListener(new HzztOnClickListener() {
                    @Override
                    public void onButtonClick() {
                        mHzztRemindDialog.disMissDialog();
                        // Closing a type "1" popup stores the same flag and requests the next
                        // popup through hotRecTask. Closing other types only dismisses the dialog.
                        if (TextUtils.equals("1", mRecTaskInfo.getPoupType())) {
                            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "is_sign" + DateUtil.stampToTime(System.currentTimeMillis()), "2");
                            mYwsjPresenter.hotRecTask();
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(closePositionTitle).build())
                .showDialog();
    }

    /**
     * 展示任务推荐弹窗
     */
    private void showHotRecDialog() {
        // The close-tracking title depends on the type. It is empty for types other than "4" and
        // "5".
        String poupType = mRecTaskInfo.getPoupType();
        String positionTitle = "";
        if (TextUtils.equals(poupType, "5")) {
            positionTitle = "引导用户弹框_正在进行中_关闭";
        }
        if (TextUtils.equals(poupType, "4")) {
            positionTitle = "引导用户弹框_任务推荐_关闭";
        }
        if (mHzztHotRecDialog == null) {
            mHzztHotRecDialog = new HzztHotRecDialog(mContext);
        }
        mHzztHotRecDialog.setHotRecDatas(mRecTaskInfo)
                .setDialogCloseListener(new HzztOnClickListener() {
                    @Override public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        // Closing this dialog ends the chain with the bottom recommendation popup.
                        if (mRecPopupDialogUtil != null) {
                            mRecPopupDialogUtil.showBottomDialog();
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle(positionTitle).build())
                .setContinueEarnListener(new HzztOnClickListener() {
                    @Override public void onButtonClick() {
                        mHzztHotRecDialog.disMissDialog();
                        // Task type "1" opens FastTaskDetailActivity with "taskFastId", and "2"
                        // opens GameDetailActivity with "taskGameId". Both also pass senseCode.
                        // Any other type only closes the dialog.
                        String taskType = mRecTaskInfo.getTaskType();
                        if (TextUtils.equals("1", taskType)) { // 应用任务
                            Bundle bundle = new Bundle();
                            bundle.putString("taskFastId", mRecTaskInfo.getTaskId());
                            bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                            startActivity(FastTaskDetailActivity.class, bundle);
                        } else if (TextUtils.equals("2", taskType)) { // 游戏任务
                            Bundle bundle = new Bundle();
                            bundle.putString("taskGameId", mRecTaskInfo.getTaskId());
                            bundle.putString("senseCode", mRecTaskInfo.getSenseCode());
                            startActivity(GameDetailActivity.class, bundle);
                        }
                    }
                }.setPageUrl("home").setPosition("guide_customer_dialog").setPositionTitle("任务推荐_继续赚钱_点击").build())
                .showDialog();
    }

    @Override public void hotRecTaskFail() {
        // If the recommendation request fails, the bottom popup is shown instead.
        if (mRecPopupDialogUtil != null) {
            mRecPopupDialogUtil.showBottomDialog();
        }
    }

    @Override public void joinQQGroupInfo(JoinQQGroupInfo joinQQGroupInfo) {
        // A null answer is ignored. Otherwise the key is kept in HzztSdkHelper for later use.
        if (joinQQGroupInfo != null) {
            HzztSdkHelper.getInstance().saveQQKey(joinQQGroupInfo.getQqKey());
        }
    }

    /**
     * Failure is ignored, and any previously saved key stays in place.
     */
    @Override public void joinQQGroupFail() {

    }

    /**
     * 来回旋转图片来播放图片动画
     * @param view
     */
    private void playVideoAnim(final View view) {
        // There are 21 keyframes spread evenly over 500 ms, so each step of one degree takes
        // 500/20 = 25 ms. The animation repeats until it is cancelled.
        mAnimator = ObjectAnimator.ofFloat(view, "rotation", animValues);
        mAnimator.setDuration(500);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
    }

    /**
     * 停止播放动画
     */
    private void stopVideoAnim() {
        // The field is set to null after cancelling, so a second stop call does nothing.
        if (mAnimator != null && mAnimator.isStarted()) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in initView. Events posted after this no longer reach
        // onHomeEvent.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parameter type is Object, so any posted event type is delivered here. MAIN delivery
     * keeps the dialog work on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeEvent (Object object) { // 收到hotRecTask事件时获取推荐任务
        // Only the String "hotRecTask" acts. All other events are ignored.
        if (object instanceof String) {
            String string = (String) object;
            if (TextUtils.equals("hotRecTask", string)) {
                mYwsjPresenter.hotRecTask();
            }
        }
    }

}

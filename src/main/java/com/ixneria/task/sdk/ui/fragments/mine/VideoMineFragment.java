/*
 * Builds the "mine" page: a header with the member's profile and balances, four grids of operation
 * entries, a finished-task panel, a banner ad and a daily-limited promotional red packet.
 * HzztMinePresenter owns the data and creates the four RVAdapters, and it calls this view back
 * through personalHeaderConfig, mineItemSuccess, taskNumSuccess and onError. initView must run
 * first. It creates the presenter, then attaches the presenter's adapters to their RecyclerViews,
 * and only then wires the listeners. Data is loaded on the first visible pass, on pull-to-refresh,
 * on resume and on EventBus string events. Clicks are reported with upLoadBehavior and then
 * dispatched through CommonOperateUtil.
 */
package com.ixneria.task.sdk.ui.fragments.mine;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.DateUtil;
import com.ixneria.core.utils.SpUtil;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.task.sdk.IView.mine.IHzztMineView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.TaskNumInfo;
import com.ixneria.task.sdk.entity.mine.HzztMineHeaderInfo;
import com.ixneria.task.sdk.entity.mine.MineCategoryInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 fragment
 */

public class VideoMineFragment extends HzztBaseFragment implements IHzztMineView {
    /**
     * Each of these adapters comes from the presenter in an init*RecyclerView method, and the
     * success callbacks refill them with replaceAll.
     */
    private RVAdapter mVideoTopAdapter;
    private RVAdapter mVideoBottomAdapter;
    private RVAdapter mGameMiddleAdapter;
    private RVAdapter mTaskNumAdapter;
    /**
     * Created in initView before any adapter or listener setup, because the adapters are obtained
     * from it.
     */
    private HzztMinePresenter mMinePresenter;
    /**
     * Last header received, kept so the cash and exchange buttons can search its button list. It
     * stays null until the first personalHeaderConfig call, and those buttons do nothing until
     * then.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;

    private RelativeLayout mRlSetting;
    private ImageView mIvAvatar;
    private ImageView mIvMemberLevel;
    private TextView mTvName;
    private TextView mTvId;
    private TextView mTvTotalMoney;
    private TextView mTvGetCash;
    private TextView mTvGoldChangeRate;
    private TextView mTvGoldReward;
    private ImageView mIvRecRedPaper;
    private TextView mTvChangeGold;
    private ImageView mIvJoinQQGroup;
    private FrameLayout mFlAdContainer;
    private LinearLayout mLlFinishTaskNum;

    private RecyclerView mTopRecyclerView;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mBottomRecyclerView;
    private RecyclerView mTaskNumRecyclerView;
    private SwipeRefreshLayout mRefreshLayout;
    /**
     * True only between a swipe refresh and the next category success or error, so those callbacks
     * stop the swipe spinner instead of the loading view.
     */
    private boolean mIsPullRefresh;
    private HzztBannerUtil mHzztBannerUtil;
    /**
     * In-memory copy of the persisted "time_insert_count" value, which counts red-packet clicks
     * for the day.
     */
    private int mShareInt;
    /**
     * Created lazily by whichever click handler first needs it, so each handler checks for null
     * before use.
     */
    private CommonOperateUtil mCommonOperateUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_mine_fragment;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroyView, so events reach this
        // fragment only while its views exist.
        EventBus.getDefault().register(this);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        mIvAvatar = findViewById(R.id.iv_avatar);
        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mRlSetting = findViewById(R.id.rl_setting);
        mTvTotalMoney = findViewById(R.id.tv_total_money);
        mTvGetCash = findViewById(R.id.tv_get_cash);
        mTvGoldReward = findViewById(R.id.tv_gold_reward);
        mTvGoldChangeRate = findViewById(R.id.tv_gold_change_rate);
        mTvChangeGold = findViewById(R.id.tv_change_gold);
        mIvJoinQQGroup = findViewById(R.id.iv_join_qq_group);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        // The Activity cast assumes the fragment's context is an Activity.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");

        mMinePresenter = new HzztMinePresenter(this, mContext);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);

        //不是当天则重置推广广告次数，未超过次数时显示红包
        if (!DateUtil.isCurrentDay("time_insert_ad")) {
            // The counter is reset to 0 when DateUtil reports that the "time_insert_ad" mark is
            // not today.
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // Counts 0, 1 and 2 show the animated red packet. For example, a count of 2 shows it, one
        // click stores 3, and the next initView hides it for the rest of the day.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper3).into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }

        // These adapter initialisations must come before initListener, which attaches item
        // listeners to mGameMiddleAdapter and mVideoBottomAdapter and would otherwise hit null
        // references.
        initTopRecyclerView();
        initMiddleRecyclerView();
        initBottomRecyclerView();
        intTaskLevelRecyclerView();
        initListener();
    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The incremented count is written back at once, so the limit survives leaving the
                // page. The red packet is then hidden until initView runs again.
                mShareInt++;
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", mShareInt);
                //点击推广广告
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, HzztSdkHelper.getInstance().getTuiInsertAd());
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });

        mRlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HzztSettingActivity.class);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This flag routes the completion handling in mineItemSuccess and onError to the
                // swipe spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until header data arrives there is no button list, so the tap is ignored.
                if (mHzztMineHeaderInfo == null) return;
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Only the first entry titled "提现" is acted on. It is reported with upLoadBehavior
                // before its type and operator are passed to handleOperate. If no entry matches,
                // the tap does nothing.
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList != null && btnList.size() > 0) {
                    for (int i = 0; i < btnList.size(); i++) {
                        HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        if (TextUtils.equals("提现", btnListBean.getTitle())) {
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            return;
                        }
                    }
                }

            }
        });

        // Works the same way as the cash button, but matches the title "兑换".
        mTvChangeGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHzztMineHeaderInfo == null) return;
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList != null && btnList.size() > 0) {
                    for (int i = 0; i < btnList.size(); i++) {
                        HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                        if (TextUtils.equals("兑换", btnListBean.getTitle())) {
                            mMinePresenter.upLoadBehavior(btnListBean.getPosition(), btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                            mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                            return;
                        }
                    }
                }

            }
        });

        mGameMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // Items in the middle adapter are assumed to be CenterListBean, so any other item
                // type would fail this cast.
                MineCategoryInfo.CenterListBean listBean = (MineCategoryInfo.CenterListBean) item;
                mMinePresenter.upLoadBehavior(listBean.getPosition(), listBean.getPositionTitle(), listBean.getConditionKey());
                mCommonOperateUtil.handleOperate(listBean.getType(), listBean.getOperater());
            }
        });

        mVideoBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                MineCategoryInfo.BottemListBean bottemListBean = (MineCategoryInfo.BottemListBean) item;
                mMinePresenter.upLoadBehavior(bottemListBean.getPosition(), bottemListBean.getPositionTitle(), bottemListBean.getConditionKey());
                // Every bottom item is reported first. The operator "wechat" is then sent to the
                // presenter's bindWechat instead of the generic handleOperate dispatch.
                if (TextUtils.equals(bottemListBean.getOperater(), "wechat")) {
                    mMinePresenter.bindWechat();
                } else {
                    if (mCommonOperateUtil == null) {
                        mCommonOperateUtil = new CommonOperateUtil(mContext);
                    }
                    mCommonOperateUtil.handleOperate(bottemListBean.getType(), bottemListBean.getOperater());
                }
            }
        });

        // The listener is built with page "mine" and position data, and the tap passes the key
        // from getQQKey to the presenter.
        mIvJoinQQGroup.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                String qqKey = HzztSdkHelper.getInstance().getQQKey();
                mMinePresenter.jumpToJoinQQGroup(qqKey);
            }
        }.setPageUrl("mine").
                setPosition("join_qq_group_dialog").
                setPositionTitle("加入QQ群").build());
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Two columns, so, for example, four task entries lay out as two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(layoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initBottomRecyclerView() {
        mVideoBottomAdapter = mMinePresenter.getVideoBottomAdapter();
        // Four columns: eight bottom entries fill two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);
        mBottomRecyclerView.setLayoutManager(layoutManager);
        mBottomRecyclerView.setAdapter(mVideoBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getGameMiddleAdapter();
        // Five columns: ten middle entries fill two rows of five.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 5);
        mMiddleRecyclerView.setLayoutManager(layoutManager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void initTopRecyclerView() {
        mVideoTopAdapter = mMinePresenter.getVideoTopAdapter();
        // The top list stacks its entries in a single vertical column.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mTopRecyclerView.setLayoutManager(layoutManager);
        mTopRecyclerView.setAdapter(mVideoTopAdapter);
    }

    @Override
    protected void initData() {

    }

    /**
     * Shows the loading view and repeats the full three-request load.
     */
    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    /**
     * The first time the page becomes visible it shows the loading view, the banner and all three
     * requests. Later visits go through onFragmentResume.
     */
    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        showBanner();
        getDataFromNet();
    }

    /**
     * Refreshes only member info and task level on resume. Categories are reloaded by
     * pull-to-refresh, onClick or the "update_mine_config" event.
     */
    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();
    }

    /**
     * Delivered on the main thread. Events that are not Strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object o) {
        if (o instanceof String) {
            String str = (String) o;
            if (TextUtils.equals("update_mine_config", str)) {
                mMinePresenter.categoryList();
            }
            // Both the gold update and the home update reload only the member info, not the
            // categories.
            if (TextUtils.equals("update_gold_data", str) || TextUtils.equals("update_home_data", str)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo hzztMineHeaderInfo) {
        // A null header is ignored, so the previous header and its button list stay in effect.
        if (hzztMineHeaderInfo == null) return;
        mHzztMineHeaderInfo = hzztMineHeaderInfo;
        String avatar = hzztMineHeaderInfo.getAvatar();
        String amount = hzztMineHeaderInfo.getAmount();
        String gold = hzztMineHeaderInfo.getGold();
        String nickName = hzztMineHeaderInfo.getNickName();
        String memberId = hzztMineHeaderInfo.getMemberId();
        String memberLevel = hzztMineHeaderInfo.getMemberLevel();

        mTvName.setText(nickName);
        mTvId.setText("ID：" + memberId);
        mTvTotalMoney.setText(amount);
        mTvGoldReward.setText(gold);
        // Member level "1" shows the gold VIP badge and "2" shows the SVIP badge. Any other value,
        // including null, hides the badge.
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }

        // Both images are loaded only when the context is valid for Glide. The avatar is
        // circle-cropped and falls back to ic_avatar on error. The group-join image appears only
        // after the first header arrives.
        if (isValidContextForGlide(mContext)) {
            RequestOptions options = RequestOptions.circleCropTransform().error(R.drawable.ic_avatar);
            Glide.with(mContext).load(avatar).apply(options).into(mIvAvatar);
            Glide.with(mContext).load(R.drawable.ic_join_qq_group).into(mIvJoinQQGroup);
        }
    }

    @Override
    public void mineItemSuccess(MineCategoryInfo mineCategoryInfo) {
        hideErrorView();
        // Stops whichever indicator started the load: the swipe spinner after a pull, or the
        // loading view otherwise. This happens even when the result is null.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }

        // A null result leaves all three grids with their previous contents.
        if (mineCategoryInfo == null) {
            return;
        }
        List<MineCategoryInfo.BottemListBean> bottemList = mineCategoryInfo.getBottemList();
        mVideoBottomAdapter.replaceAll(bottemList);

        List<MineCategoryInfo.CenterListBean> centerList = mineCategoryInfo.getCenterList();
        mGameMiddleAdapter.replaceAll(centerList);

        List<MineCategoryInfo.TopListBean> topList = mineCategoryInfo.getTopList();
        mVideoTopAdapter.replaceAll(topList);
    }

    /**
     * Stops and clears only a pull refresh. Any other error handling is left to the superclass.
     */
    @Override
    public void onError(String msg) {
        super.onError(msg);
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    /**
     * A null result hides the finished-task panel.
     */
    @Override
    public void taskNumSuccess(TaskNumInfo taskNumInfo) {
        if (taskNumInfo == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
        } else {
            String isShowFinishTaskCount = taskNumInfo.getIsShowFinishTaskCount();
            // The panel is shown and refilled only when the flag equals "1". Any other value,
            // including null, hides it.
            if (TextUtils.equals(isShowFinishTaskCount, "1")) {
                mLlFinishTaskNum.setVisibility(View.VISIBLE);
                List<TaskNumInfo.ListBean> list = taskNumInfo.getList();
                mTaskNumAdapter.replaceAll(list);
            } else {
                mLlFinishTaskNum.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called on the first visible pass and on every resume.
     */
    private void showBanner() {
        mHzztBannerUtil.showBanner(120, 0);
    }

    /**
     * Starts member info, category list and task level requests in that order.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHzztBannerUtil.destroyBanner();
        // The banner is destroyed together with the view, and EventBus is unregistered to balance
        // the register call in initView.
        EventBus.getDefault().unregister(this);
    }
}

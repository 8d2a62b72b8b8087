/*
 * Drives the member's "mine" page: a profile header (name, ID, balance, gold, exchange ratio,
 * level badge, avatar), three category lists, a grid of completed-task counts, a banner ad and a
 * red-envelope icon that opens an interstitial ad a limited number of times per day. The presenter
 * supplies every list adapter and runs the network requests. Results come back through the
 * IHzztMineView callbacks personalHeaderConfig, mineItemSuccess and taskNumSuccess, which fill the
 * views. EventBus string events, pull-to-refresh, resume and a retry click each trigger some or
 * all of the requests again.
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
import com.ixneria.core.http.HzztHttpClient;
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
 * Acts as the view half of HzztMinePresenter, so each callback below must tolerate a null payload
 * from the presenter.
 */
public class HzztMineFragment extends HzztBaseFragment implements IHzztMineView {

    private TextView mTvName;

    private TextView mTvId;

    private ImageView mIvAvatar;

    private TextView mTvMoneyLeft;

    private TextView mTvGetCash;

    private TextView mTvExchangeRatio;

    private TextView mTvGold;

    private TextView mTvExchange;

    private RecyclerView mTopRecyclerView;

    private RecyclerView mMiddleRecyclerView;

    private RecyclerView mBottomRecyclerView;

    private RecyclerView mTaskNumRecyclerView;

    private RelativeLayout mRlSetting;

    private SwipeRefreshLayout mRefreshLayout;

    private ImageView mIvRedDot;

    private RVAdapter mTopAdapter;

    private RVAdapter mMiddleAdapter;

    private RVAdapter mBottomAdapter;

    private RVAdapter mTaskNumAdapter;

    private FrameLayout mFlAdContainer;

    private CommonOperateUtil mCommonOperateUtil;

    private HzztBannerUtil mHzztBannerUtil;

    private HzztMinePresenter mMinePresenter;

    private ImageView mIvJoinQQ;

    /**
     * 是否是下拉刷新
     */
    private boolean mIsPullRefresh;

    /**
     * Last non-null header from personalHeaderConfig; it stays null until the first such response,
     * and the exchange button does nothing while it is null.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;
    private ImageView mIvMemberLevel;
    private LinearLayout mLlFinishTaskNum;
    private ImageView mIvRecRedPaper;
    /**
     * In-memory copy of today's red-envelope click count kept in shared preferences, incremented
     * on each click so both stay equal.
     */
    private int mShareInt;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mine_fragment;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        // Registration here is paired with unregistration in onDestroyView, so onMineEvent only
        // receives events while this view exists.
        EventBus.getDefault().register(this);
        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // Only binds the banner helper to its container; the ad is requested later, in showBanner,
        // when the fragment is first visible.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");

        mIvAvatar = findViewById(R.id.iv_avatar);
        mTvMoneyLeft = findViewById(R.id.tv_money_left);
        mTvGetCash = findViewById(R.id.tv_get_cash);
        mTvExchangeRatio = findViewById(R.id.tv_exchange_ratio);
        mTvGold = findViewById(R.id.tv_gold);
        mTvExchange = findViewById(R.id.tv_exchange);
        mTopRecyclerView = findViewById(R.id.top_recycler_view);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mRlSetting = findViewById(R.id.rl_setting);
        mIvRedDot = findViewById(R.id.iv_setting_red_dot);
        mIvJoinQQ = findViewById(R.id.iv_join_qq_group);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        // Nested scrolling is turned off on these lists so they do not take part in nested
        // scrolling with a scrolling parent. Fixed size tells RecyclerView that adapter changes
        // will not resize the view itself.
        mMiddleRecyclerView.setHasFixedSize(true);
        mMiddleRecyclerView.setNestedScrollingEnabled(false);

        mBottomRecyclerView.setHasFixedSize(true);
        mBottomRecyclerView.setNestedScrollingEnabled(false);

        mTaskNumRecyclerView.setHasFixedSize(true);
        mTaskNumRecyclerView.setNestedScrollingEnabled(false);

        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);

        // When DateUtil says the stored "time_insert_ad" time is not today, the daily click
        // counter starts again from 0.
        if (!DateUtil.isCurrentDay("time_insert_ad")) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        mShareInt = SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // The icon shows while the count is at most 2. For example, counts 0, 1 and 2 show it, so
        // three clicks are possible in a day; after the third click the stored count is 3 and
        // later calls hide it.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext).asGif().load(R.drawable.ic_red_paper).into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }

        // The presenter must exist before the init*RecyclerView calls below, because each of them
        // takes its adapter from it.
        mMinePresenter = new HzztMinePresenter(this, mContext);
        mIvMemberLevel = findViewById(R.id.iv_member_level);

        initTopRecyclerView();
        initMiddleRecyclerView();
        initBottomRecyclerView();
        intTaskLevelRecyclerView();

        // Listeners are attached last because they use the four adapters created just above;
        // attaching them earlier would hit null adapters.
        initListener();
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Task-count entries are laid out two per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(manager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initListener() {
        mTopAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // The cast relies on this adapter holding only top-list items, which
                // mineItemSuccess guarantees by filling it from getTopList().
                MineCategoryInfo.TopListBean info = (MineCategoryInfo.TopListBean) data;
                mMinePresenter.clickTopItem(info);
            }
        });

        mMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                MineCategoryInfo.CenterListBean info = (MineCategoryInfo.CenterListBean) data;
                mMinePresenter.clickMiddleItem(info);
            }
        });

        mBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                MineCategoryInfo.BottemListBean info = (MineCategoryInfo.BottemListBean) data;
                mMinePresenter.clickBottomItem(info);
            }
        });

        mTvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mHzztMineHeaderInfo == null)
                    return;
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                // The exchange action is the second header button, so at least two entries are
                // needed; a list of 0 or 1 entries is ignored.
                if (btnList == null || btnList.size() <= 1)
                    return;
                HzztMineHeaderInfo.BtnListBean info = btnList.get(1);
                mMinePresenter.clickHeaderConfig(info);
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The operate helper is created on the first withdraw click and reused after that.
                if (mCommonOperateUtil == null)
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                mCommonOperateUtil.handleOperate("2", "hzzt_withdraw");
            }
        });

        mRlSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(HzztSettingActivity.class);

            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //记录是下拉刷新
                mIsPullRefresh = true;
                // Setting the flag first makes mineItemSuccess stop the swipe spinner instead of
                // hiding the loading view.
                getDataFromNet();
            }
        });
        mIvJoinQQ.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                String qqKey = HzztSdkHelper.getInstance().getQQKey();
                // The QQ key is read on each click, so a key set later on the SDK helper is still
                // used; the builder tags the click with page and position labels.
                mMinePresenter.jumpToJoinQQGroup(qqKey);
            }
        }.setPageUrl("mine").setPosition("join_qq_group_dialog").setPositionTitle("加入QQ群").build());
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increment stores the new count and keeps mShareInt equal to it. Hiding the
                // icon means a second click cannot happen until the view is built again.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", ++mShareInt);
                PersonalInterstitialAd.getInstance().loadAd((Activity) mContext, HzztSdkHelper.getInstance().getTuiInsertAd());
                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化常用工具
     */
    private void initTopRecyclerView() {
        mTopAdapter = mMinePresenter.getTopAdapter();
        // Common tools are shown five per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 5);
        mTopRecyclerView.setLayoutManager(manager);
        mTopRecyclerView.setAdapter(mTopAdapter);
    }


    /**
     * 初始化中间数据
     */
    private void initMiddleRecyclerView() {
        mMiddleAdapter = mMinePresenter.getMiddleAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mMiddleRecyclerView.setLayoutManager(manager);
        mMiddleRecyclerView.setAdapter(mMiddleAdapter);
    }


    /**
     * 初始化底部工具
     */
    private void initBottomRecyclerView() {
        mBottomAdapter = mMinePresenter.getBottomAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(manager);
        mBottomRecyclerView.setAdapter(mBottomAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // First visibility does the full load once: it shows the loading view, requests the
        // banner, fetches all three data sets and then sets the update dot.
        uploadDeviceInfo("我的");

        showLoading();
        showBanner();
        getDataFromNet();
        showUpdateRedDot();
    }

    private void getDataFromNet() {
        // Fires three independent requests whose results arrive in personalHeaderConfig,
        // mineItemSuccess and taskNumSuccess, in whatever order they finish.
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showUpdateRedDot();
        //刷新一下详情数据
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();
    }

    /**
     * 显示更新小红点
     */
    private void showUpdateRedDot() {
        // The update dot is managed only when the app ID equals this value; for any other app its
        // visibility is never changed here.
        if (TextUtils.equals("10003", HzztSdkHelper.getInstance().getAppid())) {
            //有新版本显示红点，否则不显示
            boolean isHaveNewVersion = HzztHttpClient.getInstance().isHaveNewVersion();
            if (isHaveNewVersion)
                mIvRedDot.setVisibility(View.VISIBLE);
            else
                mIvRedDot.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo info) {
        // Loading is hidden before the null check, so a null header still clears the loading view
        // but leaves the previous header and its text as they were.
        hideLoading();
        if (info == null)
            return;
        mHzztMineHeaderInfo = info;
        //头部数据
        mTvName.setText(info.getNickName());
        mTvId.setText("ID：" + info.getMemberId());
        mTvMoneyLeft.setText(info.getAmount());
        mTvGold.setText(info.getGold());
        mTvExchangeRatio.setText(info.getExchangeRatio());
        String memberLevel = info.getMemberLevel();
        // Level "1" and "2" pick their badge images; any other value, including null, hides the
        // badge.
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }
        // Images are loaded only when Glide can use the context; otherwise the avatar and QQ-group
        // icon keep what they showed before.
        if (isValidContextForGlide(mContext)) {
            RequestOptions options = RequestOptions.circleCropTransform()
                    .error(R.drawable.ic_avatar);
            Glide.with(mContext).load(info.getAvatar()).apply(options).into(mIvAvatar);
            Glide.with(mContext).load(R.drawable.ic_join_qq_group).into(mIvJoinQQ);
        }
    }


    @Override
    public void mineItemSuccess(MineCategoryInfo info) {
        // Ends either the swipe spinner or the loading view, depending on how the refresh started,
        // even when info is null.
        this.hideErrorView();
        if (mIsPullRefresh)
            mRefreshLayout.setRefreshing(false);
        else
            hideLoading();
        if (info == null)
            return;
        // Each adapter's contents are replaced as a whole, so items dropped from the response
        // disappear from the list.
        mTopAdapter.replaceAll(info.getTopList());
        mMiddleAdapter.replaceAll(info.getCenterList());
        mBottomAdapter.replaceAll(info.getBottemList());
    }

    @Override
    public void taskNumSuccess(TaskNumInfo data) {
        // No data hides the whole completed-task section rather than showing an empty grid.
        if (data == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        // Only the flag value "1" shows the section and fills it; with any other value the adapter
        // keeps its old items while hidden.
        if (TextUtils.equals(data.getIsShowFinishTaskCount(), "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(data.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String str) {
        super.onError(str);
        showMessage(str);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object event) {
        // Only String events are handled and other types are ignored. The two checks are separate,
        // so each matching string triggers its own request.
        if (event instanceof String) {
            String eventStr = (String) event;
            if (TextUtils.equals("update_mine_config", eventStr)) {
                mMinePresenter.categoryList();
            }
            if (TextUtils.equals("update_gold_data", eventStr) || TextUtils.equals("update_home_data", eventStr)) {
                mMinePresenter.memberInfo();
            }
        }
    }

    private void showBanner() {
        mHzztBannerUtil.showBanner(120F, 0);
    }

    @Override
    public void onClick(View v) {
        // Shows the loading view and runs all three requests again.
        showLoading();
        getDataFromNet();
    }

    @Override
    protected void initData() {
    }
}

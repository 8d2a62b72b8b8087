/*
 * Displays invite data fetched by GameInvitePresenter, which calls back into this view through
 * apprenticeInfo on success and onError on failure. The presenter owns both list adapters, and the
 * fragment only attaches them to its two RecyclerViews. Loading starts when the fragment first
 * becomes visible and again on pull-to-refresh or onClick. The mIsPullToRefresh flag decides
 * whether a finished request stops the swipe spinner or hides the loading indicator. A banner ad
 * in fl_ad_container is shown on first visibility and on each resume, and it is destroyed in
 * onDestroy.
 */
package com.ixneria.task.sdk.ui.fragments.invite;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixneria.core.HzztSdkHelper;
import com.ixneria.core.base.HzztBaseFragment;
import com.ixneria.core.utils.ActivityUtils;
import com.ixneria.sdk.reward.video.adUtil.HzztBannerUtil;
import com.ixneria.task.sdk.IView.IGameInviteView;
import com.ixneria.task.sdk.R;
import com.ixneria.task.sdk.entity.GameInviteInfo;
import com.ixneria.task.sdk.listener.HzztOnClickListener;
import com.ixneria.task.sdk.presenter.GameInvitePresenter;
import com.ixneria.task.sdk.ui.activities.ComContainerActivity;
import com.ixneria.task.sdk.ui.activities.earn.TaskWebViewActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.ui.widgets.HzztSdkShareDialog;

public class VideoInviteFragment extends HzztBaseFragment implements IGameInviteView {

    private GameInvitePresenter mGameInvitePresenter;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvMaxReward;
    private TextView mTvInviteCount;
    private TextView mTvInviteReward;
    private TextView mTvRewardRule;
    private FrameLayout mFlInvite;
    private TextView mTvMasterRewardRule;
    private RecyclerView mMasterRewardRecyclerView;
    private RecyclerView mRecyclerViewWay;
    private RVAdapter mSerialAdapter;
    private RVAdapter mRewardLevelAdapter;
    /**
     * Set only by the swipe listener and cleared when a result or error arrives, so each request
     * ends exactly one of the two progress displays.
     */
    private boolean mIsPullToRefresh;
    private HzztSdkShareDialog mSdkShareDialog;
    private ImageView mIvInvite;
    private RelativeLayout mRlInviteReward;
    private RelativeLayout mRlInviteCount;
    private ImageView mIvBack;
    private FrameLayout mFlAdContainer;
    private HzztBannerUtil mHzztBannerUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_invite_fragment;
    }

    @Override
    protected void initView() {
        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.title_red);
        mTvMaxReward = findViewById(R.id.tv_max_reward);
        mTvInviteCount = findViewById(R.id.tv_invite_count);
        mTvInviteReward = findViewById(R.id.tv_invite_reward);
        mTvRewardRule = findViewById(R.id.tv_reward_rule);
        mFlInvite = findViewById(R.id.fl_invite);
        mTvMasterRewardRule = findViewById(R.id.tv_master_reward_rule);
        mMasterRewardRecyclerView = findViewById(R.id.recycle_view);
        mRecyclerViewWay = findViewById(R.id.recycle_view_way);
        mIvInvite = findViewById(R.id.iv_invite);
        mRlInviteReward = findViewById(R.id.rl_invite_reward);
        mRlInviteCount = findViewById(R.id.rl_invite_count);
        // The back button is visible only for style types 6 through 11. For example, 6 and 11 show
        // it, while 5 and 12 hide it.
        int styleType = HzztSdkHelper.getInstance().getStyleType();
        mIvBack = findViewById(R.id.iv_back);
        if (styleType >= 6 && styleType < 12) {
            mIvBack.setVisibility(View.VISIBLE);
        } else {
            mIvBack.setVisibility(View.GONE);
        }
        mSdkShareDialog = new HzztSdkShareDialog(mContext);
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // The fragment's context is cast to Activity, so this fragment must be attached to an
        // Activity or the cast fails.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");
    }

    @Override
    protected void initData() {
        // The presenter must exist before initRecyclerView, because that method takes its adapters
        // from the presenter. initListener uses views assigned in initView, so initView must have
        // run first.
        mGameInvitePresenter = new GameInvitePresenter(mContext, this);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(ComContainerActivity.class);
            }
        });
        // The reward row and the count row open the same record page, passing a relative path
        // under the "url" key.
        mRlInviteReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "apprentice/record.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });
        mRlInviteCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "apprentice/record.html");
                startActivity(TaskWebViewActivity.class, bundle);
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullToRefresh = true;
                mGameInvitePresenter.apprenticeGameInfo();
            }
        });
        // This invite button goes through HzztOnClickListener, which is configured with page,
        // position, title and condition keys before build(). The image button below opens the same
        // share dialog through a plain click listener.
        mFlInvite.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                if (mSdkShareDialog != null) {
                    mSdkShareDialog.show();
                    // The dialog is shown first, and then its share data and share link are set
                    // up.
                    mSdkShareDialog.generateShareData()
                            .setShareLink();
                }
            }
        }.setPageUrl("apprentice")
                .setPosition("apprentice_activity_share_invite_friend")
                .setPositionTitle("收徒_邀请好友")
                .setConditionKey("activity_apprentice_invite")
                .build());
        mIvInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSdkShareDialog != null) {
                    mSdkShareDialog.show();
                    mSdkShareDialog.generateShareData()
                            .setShareLink();
                }
            }
        });
    }

    private void initRecyclerView() {
        mSerialAdapter = mGameInvitePresenter.getSerialAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerViewWay.setLayoutManager(layoutManager);
        mRecyclerViewWay.setAdapter(mSerialAdapter);
        mRewardLevelAdapter = mGameInvitePresenter.getRewardLevelAdapter();
        // Reward levels are laid out two items per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mMasterRewardRecyclerView.setLayoutManager(gridLayoutManager);
        mMasterRewardRecyclerView.setAdapter(mRewardLevelAdapter);
    }

    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first load uses the loading indicator, so apprenticeInfo will hide it because
        // mIsPullToRefresh is false.
        showLoading();
        showBanner();
        mGameInvitePresenter.apprenticeGameInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The banner is requested again on every resume, in addition to the request made on first
        // visibility.
        showBanner();
    }

    @Override
    public void onClick(View view) {
        showLoading();
        mGameInvitePresenter.apprenticeGameInfo();
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only the swipe spinner is stopped here. Other failure handling is left to the base
        // class.
        if (mIsPullToRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullToRefresh = false;
        }
    }

    @Override
    public void apprenticeInfo(GameInviteInfo gameInviteInfo) {
        // The progress display is cleared before the null check, so a null result still ends the
        // spinner or the loading indicator.
        hideErrorView();
        if (mIsPullToRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullToRefresh = false;
        } else {
            hideLoading();
        }
        if (null == gameInviteInfo) {
            return;
        }
        GameInviteInfo.TitleMapInfo titleMap = gameInviteInfo.getTitleMap();
        mTvMaxReward.setText(gameInviteInfo.getUpperLimit());
        // Without a title map, the two rule texts and the invitation-steps list keep their earlier
        // content, but the reward levels and the counts below are still updated.
        if (null != titleMap) {
            mTvRewardRule.setText(titleMap.getRewardRule());
            mTvMasterRewardRule.setText(titleMap.getRuleShareTitle());
            mSerialAdapter.replaceAll(titleMap.getEfficientInvitation());
        }
        mRewardLevelAdapter.replaceAll(gameInviteInfo.getList());
        mTvInviteCount.setText(gameInviteInfo.getInvitedCount());
        mTvInviteReward.setText(gameInviteInfo.getRewardSum());
    }

    private void showBanner() {

         mHzztBannerUtil.showBanner(120.0F, 0.0F);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner created in initView is released when the fragment is destroyed.
        mHzztBannerUtil.destroyBanner();
    }
}

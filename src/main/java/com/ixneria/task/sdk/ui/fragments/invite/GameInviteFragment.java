/*
 * Fragment for the apprentice-invite page. It shows reward limits, rules, the invite count, total
 * reward, a list of invitation steps, a two-column reward-level grid and a banner ad. The
 * GameInvitePresenter owns both list adapters, loads the data and reports back through
 * apprenticeInfo or onError. A first visit, a pull-to-refresh and a click routed to onClick all
 * trigger the same request. The mIsPullToRefresh flag records which start was used, so the reply
 * either stops the swipe spinner or hides the loading view. The presenter must exist before the
 * lists or listeners are set up, because both read it.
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

public class GameInviteFragment extends HzztBaseFragment implements IGameInviteView {

    private SwipeRefreshLayout mRefreshLayout;
    private TextView mTvMaxReward;
    private TextView mTvInviteCount;
    private TextView mTvInviteReward;
    private TextView mTvRewardRule;
    private FrameLayout mFlInvite;
    private TextView mTvMasterRewardRule;
    private RecyclerView mMasterRewardRecyclerView;
    private RecyclerView mRecyclerViewWay;
    private ImageView mIvInvite;
    private RelativeLayout mRlInviteReward;
    private RelativeLayout mRlInviteCount;
    private ImageView mIvBack;
    private GameInvitePresenter mGameInvitePresenter;
    private HzztSdkShareDialog mSdkShareDialog;
    /**
     * Set to true only by the swipe listener and cleared by whichever callback arrives next, so a
     * pull-refresh reply stops the spinner instead of calling hideLoading.
     */
    private boolean mIsPullToRefresh;
    private RVAdapter mSerialAdapter;
    private RVAdapter mRewardLevelAdapter;
    private FrameLayout mFlAdContainer;
    private HzztBannerUtil mHzztBannerUtil;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_game_invite_fragment;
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
        int styleType = HzztSdkHelper.getInstance().getStyleType();
        mIvBack = findViewById(R.id.iv_back);
        // Style types 6 through 11 show the back arrow: 6 or 11 make it visible, while 5 or 12
        // hide it.
        if(styleType >=  6 && styleType < 12){
            mIvBack.setVisibility(View.VISIBLE);
        }else{
            mIvBack.setVisibility(View.GONE);
        }


        mFlAdContainer = findViewById(R.id.fl_ad_container);
        // The cast requires the host context to be an Activity, or it throws ClassCastException;
        // the util renders into mFlAdContainer.
        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer, "banner01", "time_banner_01");

        mSdkShareDialog = new HzztSdkShareDialog(mContext);
    }

    @Override
    protected void initData() {
        // Created before initRecyclerView and initListener, because the adapters come from the
        // presenter and the refresh listener calls it.
        mGameInvitePresenter = new GameInvitePresenter(mContext, this);
        initRecyclerView();
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the hosting container activity rather than just this fragment.
                ActivityUtils.finishActivity(ComContainerActivity.class);
            }
        });
        // The reward row and the count row open the same record page in the task web view.
        mRlInviteReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("url", "apprentice/record.html");
                startActivity(TaskWebViewActivity.class, b);
            }
        });
        mRlInviteCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle b = new Bundle();
                b.putString("url", "apprentice/record.html");
                startActivity(TaskWebViewActivity.class, b);
            }
        });
        // A pull-refresh re-requests the data without showing the loading view; the flag makes the
        // reply stop the spinner.
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsPullToRefresh = true;
                mGameInvitePresenter.apprenticeGameInfo();
            }
        });
        // The listener is configured by chained setters for page, position, title and condition
        // key, and the object returned by build() is what gets registered.
        mFlInvite.setOnClickListener(new HzztOnClickListener() {
            @Override
            public void onButtonClick() {
                // Same share action as the invite image below: show the dialog, then fill its
                // share data and link.
                if (mSdkShareDialog != null) {
                    mSdkShareDialog.show();
                    mSdkShareDialog.generateShareData().setShareLink();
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
                    mSdkShareDialog.generateShareData().setShareLink();
                }

            }
        });

    }

    /**
     * 初始化RecyclerView
     */
    private void initRecyclerView() {
        //顺序循环
        mSerialAdapter = mGameInvitePresenter.getSerialAdapter();
        // The steps list scrolls vertically, one item per row.
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerViewWay.setLayoutManager(manager);
        mRecyclerViewWay.setAdapter(mSerialAdapter);
        //奖励等级
        mRewardLevelAdapter = mGameInvitePresenter.getRewardLevelAdapter();
        // Reward levels are laid out two per row.
        GridLayoutManager gridManager = new GridLayoutManager(mContext, 2);
        mMasterRewardRecyclerView.setLayoutManager(gridManager);
        mMasterRewardRecyclerView.setAdapter(mRewardLevelAdapter);
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // On first visibility the loading view and banner come up before the request, whose result
        // arrives in apprenticeInfo or onError.
        showLoading();
        showBanner();
        mGameInvitePresenter.apprenticeGameInfo();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // The banner is shown again on every resume, not only on first visibility.
        showBanner();
    }

    @Override
    public void onClick(View view) {
        // Any click delivered here shows the loading view and repeats the full data request.
        showLoading();
        mGameInvitePresenter.apprenticeGameInfo();
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only a pull-to-refresh needs extra cleanup here; the spinner is stopped and the flag
        // reset so the next reply takes the non-refresh path.
        if (mIsPullToRefresh) {
            mIsPullToRefresh = false;
            mRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 收徒游戏数据请求回调
     */
    @Override
    public void apprenticeInfo(GameInviteInfo data) {
        // The error view and the spinner or loading view are cleared before the null check, so a
        // null reply still ends the refresh and keeps the old values.
        hideErrorView();
        if (mIsPullToRefresh) {
            mIsPullToRefresh = false;
            mRefreshLayout.setRefreshing(false);
        } else {
            hideLoading();
        }

        if (data == null) {
            return;
        }
        GameInviteInfo.TitleMapInfo titleMapInfo = data.getTitleMap();
        mTvMaxReward.setText(data.getUpperLimit());
        // The rule texts and the steps list change only when a title map is present; the reward
        // levels and totals below update whether or not it is.
        if (titleMapInfo != null) {
            mTvRewardRule.setText(titleMapInfo.getRewardRule());
            mTvMasterRewardRule.setText(titleMapInfo.getRuleShareTitle());
            //顺序循环
            mSerialAdapter.replaceAll(titleMapInfo.getEfficientInvitation());

        }
        //奖励等级
        mRewardLevelAdapter.replaceAll(data.getList());
        //邀请总数
        mTvInviteCount.setText(data.getInvitedCount());
        //邀请总收益
        mTvInviteReward.setText(data.getRewardSum());
    }

    private void showBanner(){
        // Called on first visibility and on each resume with the same fixed arguments.
        mHzztBannerUtil.showBanner(120.0F,0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner when the fragment is destroyed, after the base class cleanup.
        mHzztBannerUtil.destroyBanner();
    }
}

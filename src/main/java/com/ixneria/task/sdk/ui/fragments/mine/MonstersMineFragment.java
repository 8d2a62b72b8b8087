/*
 * Builds the "mine" screen: the user's profile header, a four-column grid and a vertical list of
 * action entries, and an optional two-column grid of task counts. It also shows a banner ad and a
 * daily-limited red-packet button that opens an interstitial ad. The fragment asks
 * HzztMinePresenter for data and gets results back through its IHzztMineView callbacks, which fill
 * the views and the three adapters the presenter supplies. Data is loaded in three cases: the
 * first time the fragment is visible, on pull-to-refresh, and when certain EventBus string events
 * arrive.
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
import com.ixneria.task.sdk.presenter.mine.HzztMinePresenter;
import com.ixneria.task.sdk.ui.activities.mine.HzztSettingActivity;
import com.ixneria.task.sdk.ui.adapter.RVAdapter;
import com.ixneria.task.sdk.utils.CommonOperateUtil;
import com.ixneria.task.sdk.utils.PersonalInterstitialAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MonstersMineFragment extends HzztBaseFragment implements IHzztMineView {


    private FrameLayout mFlAdContainer;

    private HzztBannerUtil mHzztBannerUtil;

    private TextView mTvName;
    private TextView mTvId;
    private ImageView mIvAvatar;

    private ImageView mIvSetting;
    private ImageView mIvMemberLevel;
    private TextView mTvMasterDesc;
    private TextView mTvMasterValue;
    private TextView mTvRewardValue;
    private TextView mTvGetCash;

    private SwipeRefreshLayout mRefreshLayout;

    private RecyclerView mBottomRecyclerView;
    private RecyclerView mMiddleRecyclerView;
    private RecyclerView mTaskNumRecyclerView;

    private RVAdapter mGameBottomAdapter;
    private RVAdapter mGameMiddleAdapter;
    private RVAdapter mTaskNumAdapter;

    private HzztMinePresenter mMinePresenter;

    private CommonOperateUtil mCommonOperateUtil;

    private ImageView mIvRecRedPaper;
    private LinearLayout mLlFinishTaskNum;

    /**
     * In-memory copy of the persisted interstitial click counter; the red-packet click handler
     * increments it and writes it back.
     */
    private int mShareInt;
    /**
     * Set only by pull-to-refresh, so mineItemSuccess and onError know to stop the swipe spinner
     * instead of hiding the loading view.
     */
    private boolean mIsPullRefresh;
    /**
     * Last header received; the get-cash click reads its button list and does nothing until a
     * header has arrived.
     */
    private HzztMineHeaderInfo mHzztMineHeaderInfo;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_monsters_mine_fragment;
    }


    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so onMineEvent only receives events while
        // the fragment's view exists.
        EventBus.getDefault().register(this);

        mTvName = findViewById(R.id.tv_name);
        mTvId = findViewById(R.id.tv_id);
        mIvAvatar = findViewById(R.id.iv_avatar);

        mIvMemberLevel = findViewById(R.id.iv_member_level);
        mTvMasterDesc = findViewById(R.id.tv_master_desc);
        mTvMasterValue = findViewById(R.id.tv_master_value);
        mTvRewardValue = findViewById(R.id.tv_reward_value);
        mTvGetCash = findViewById(R.id.tv_get_cash);

        mFlAdContainer = findViewById(R.id.fl_ad_container);

        mRefreshLayout = findViewById(R.id.swipe_layout);
        mRefreshLayout.setColorSchemeResources(R.color.global_red_color);
        mMiddleRecyclerView = findViewById(R.id.middle_recycler_view);
        mBottomRecyclerView = findViewById(R.id.bottom_recycler_view);
        mTaskNumRecyclerView = findViewById(R.id.task_num_recycle_view);
        mIvSetting = findViewById(R.id.iv_setting);
        mIvRecRedPaper = findViewById(R.id.iv_rec_red_paper);
        mLlFinishTaskNum = findViewById(R.id.ll_finish_task_num);
        // Reset the daily interstitial click counter on a new day
        if (!DateUtil.isCurrentDay("time_insert_ad")) {
            SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", 0);
        }
        // Read after the possible reset, so on a new day this is 0 even if yesterday's count was
        // higher.
        mShareInt =
                SpUtil.getShareInt(mContext, "hzzt_task_sdk", "time_insert_count");
        // The red-packet icon shows while the counter is 0, 1 or 2. For example, after three
        // clicks the stored count is 3, and the icon stays hidden the next time the view is built
        // on the same day.
        if (isValidContextForGlide(mContext) && mShareInt <= 2) {
            mIvRecRedPaper.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .asGif()
                    .load(R.drawable.ic_red_paper)
                    .into(mIvRecRedPaper);
        } else {
            mIvRecRedPaper.setVisibility(View.GONE);
        }

        mHzztBannerUtil = new HzztBannerUtil((Activity) mContext, mFlAdContainer,
                "banner01", "time_banner_01");

        // The presenter must exist before the three recycler setups below, because they take their
        // adapters from it.
        mMinePresenter = new HzztMinePresenter(this, mContext);

        intTaskLevelRecyclerView();
        initBottomRecyclerView();
        initMiddleRecyclerView();

        // Must run after the recycler setups: it attaches item listeners to mGameMiddleAdapter and
        // mGameBottomAdapter, which are still null before then.
        initListener();
    }

    private void initBottomRecyclerView() {
        mGameBottomAdapter = mMinePresenter.getGameBottomAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mBottomRecyclerView.setLayoutManager(linearLayoutManager);
        mBottomRecyclerView.setAdapter(mGameBottomAdapter);
    }

    private void initMiddleRecyclerView() {
        mGameMiddleAdapter = mMinePresenter.getGameMiddleAdapter();
        // Four columns for the centre entries that mineItemSuccess fills from the centre list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4);
        mMiddleRecyclerView.setLayoutManager(gridLayoutManager);
        mMiddleRecyclerView.setAdapter(mGameMiddleAdapter);
    }

    private void intTaskLevelRecyclerView() {
        mTaskNumAdapter = mMinePresenter.getTaskNumAdapter();
        // Two columns for the finished-task counts that taskNumSuccess shows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        mTaskNumRecyclerView.setLayoutManager(gridLayoutManager);
        mTaskNumRecyclerView.setAdapter(mTaskNumAdapter);
    }

    private void initListener() {
        mIvRecRedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increments, so the stored value is the new count. The icon is hidden right
                // after, so each visible icon counts at most one click.
                SpUtil.saveToShared(mContext, "hzzt_task_sdk", "time_insert_count", ++mShareInt);
                PersonalInterstitialAd.getInstance()
                        .loadAd((Activity) mContext,
                                HzztSdkHelper.getInstance().getTuiInsertAd());

                mIvRecRedPaper.setVisibility(View.GONE);
            }
        });


        mIvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(HzztSettingActivity.class);
            }
        });

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The flag is set before the requests, so the first category response afterwards
                // clears the spinner.
                mIsPullRefresh = true;
                getDataFromNet();
            }
        });

        mTvGetCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mHzztMineHeaderInfo == null) return;
                if (mCommonOperateUtil == null) {
                    // Created lazily and shared by the three click handlers that use it.
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                List<HzztMineHeaderInfo.BtnListBean> btnList = mHzztMineHeaderInfo.getBtnList();
                if (btnList == null || btnList.size() <= 0) return;
                // Scans for the first button whose title equals the escaped title constant. It
                // reports that button's behaviour, runs its operation, and stops. Later duplicates
                // are ignored, and if nothing matches the click does nothing.
                for (int i = 0; i < btnList.size(); i++) {
                    HzztMineHeaderInfo.BtnListBean btnListBean = btnList.get(i);
                    if (TextUtils.equals("\u63d0\u73b0", btnListBean.getTitle())) {
                        mMinePresenter.upLoadBehavior(btnListBean.getPosition(),
                                btnListBean.getPositionTitle(), btnListBean.getConditionKey());
                        mCommonOperateUtil.handleOperate(btnListBean.getType(), btnListBean.getOperater());
                        return;
                    }
                }

            }
        });

        mGameMiddleAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object objects, int pos) {
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                // The middle adapter is assumed to hold only centre-list beans, which matches what
                // mineItemSuccess puts into it.
                MineCategoryInfo.CenterListBean monstersCenter = (MineCategoryInfo.CenterListBean) objects;
                mMinePresenter.upLoadBehavior(monstersCenter.getPosition(),
                        monstersCenter.getPositionTitle(), monstersCenter.getConditionKey());
                mCommonOperateUtil.handleOperate(monstersCenter.getType(), monstersCenter.getOperater());
            }
        });

        mGameBottomAdapter.setOnItemClickListener(new RVAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object objects, int pos) {
                MineCategoryInfo.BottemListBean bottemBean = (MineCategoryInfo.BottemListBean) objects;
                // The behaviour is uploaded before the wechat check, so a wechat-bind tap is
                // reported as well.
                mMinePresenter.upLoadBehavior(bottemBean.getPosition(), bottemBean.getPositionTitle(),
                        bottemBean.getConditionKey());
                // An entry with the "wechat" operation is handled by the presenter's bind flow,
                // not by CommonOperateUtil.
                if (TextUtils.equals(bottemBean.getOperater(), "wechat")) {
                    mMinePresenter.bindWechat();
                    return;
                }
                if (mCommonOperateUtil == null) {
                    mCommonOperateUtil = new CommonOperateUtil(mContext);
                }
                mCommonOperateUtil.handleOperate(bottemBean.getType(), bottemBean.getOperater());
            }
        });

    }


    @Override
    public void onClick(View v) {
        showLoading();
        getDataFromNet();
    }

    @Override
    protected void initData() {
    }


    @Override
    public void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        showLoading();
        showBanner();
        getDataFromNet();

    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        showBanner();
        mMinePresenter.memberInfo();
        mMinePresenter.memberTaskLevel();

    }


    /**
     * Fires three independent requests, so their view callbacks may arrive in any order.
     */
    private void getDataFromNet() {
        mMinePresenter.memberInfo();
        mMinePresenter.categoryList();
        mMinePresenter.memberTaskLevel();
    }

    @Override
    public void personalHeaderConfig(HzztMineHeaderInfo headerInfo) {
        // A null header leaves the views and mHzztMineHeaderInfo unchanged, so get-cash keeps
        // using the previous header.
        if (headerInfo == null) return;
        mHzztMineHeaderInfo = headerInfo;
        mTvName.setText(headerInfo.getNickName());
        mTvId.setText("ID\uff1a" + headerInfo.getMemberId());
        mTvRewardValue.setText(headerInfo.getAmount());


        // Member level badge: "1" = VIP, "2" = SVIP, otherwise hidden
        String memberLevel = headerInfo.getMemberLevel();
        if (TextUtils.equals(memberLevel, "1")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().
                    getDrawable(R.drawable.ic_gold_vip));
        } else if (TextUtils.equals(memberLevel, "2")) {
            mIvMemberLevel.setVisibility(View.VISIBLE);
            mIvMemberLevel.setImageDrawable(mContext.getResources().
                    getDrawable(R.drawable.ic_gold_svip));
        } else {
            mIvMemberLevel.setVisibility(View.GONE);
        }

        // The avatar is loaded only when Glide can use the context. A failed load shows the
        // default avatar, circle-cropped like a successful one.
        if (isValidContextForGlide(mContext)) {
            RequestOptions avatarOptions = RequestOptions.circleCropTransform()
                    .error(R.drawable.ic_avatar);
            Glide.with(mContext)
                    .load(headerInfo.getAvatar())
                    .apply(avatarOptions)
                    .into(mIvAvatar);
        }

    }

    @Override
    public void mineItemSuccess(MineCategoryInfo info) {
        hideErrorView();
        // The spinner or loading view is cleared before the null check, so a null response still
        // ends the loading state.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        } else {
            hideLoading();
        }
        if (info == null) return;
        List<MineCategoryInfo.TopListBean> topList = info.getTopList();
        // Only the first top-list entry is shown, as "title" plus a separator followed by its
        // description.
        if (topList != null && topList.size() > 0) {
            MineCategoryInfo.TopListBean topListBean = topList.get(0);
            mTvMasterDesc.setText(topListBean.getTitle() + "\uff1a");
            mTvMasterValue.setText(topListBean.getDescription());
        }

        // Each list replaces the adapter's contents rather than appending, so a repeated load does
        // not duplicate entries.
        mGameBottomAdapter.replaceAll(info.getBottemList());
        mGameMiddleAdapter.replaceAll(info.getCenterList());

    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
        // Only clears the pull-to-refresh spinner here; an error outside a pull refresh leaves the
        // spinner untouched.
        if (mIsPullRefresh) {
            mRefreshLayout.setRefreshing(false);
            mIsPullRefresh = false;
        }
    }

    @Override
    public void taskNumSuccess(TaskNumInfo info) {
        if (info == null) {
            mLlFinishTaskNum.setVisibility(View.GONE);
            return;
        }
        // The finished-task block shows only when the flag equals "1". Any other value, or a null
        // info, hides it and leaves the adapter's old list in place.
        if (TextUtils.equals(info.getIsShowFinishTaskCount(), "1")) {
            mLlFinishTaskNum.setVisibility(View.VISIBLE);
            mTaskNumAdapter.replaceAll(info.getList());
        } else {
            mLlFinishTaskNum.setVisibility(View.GONE);
        }
    }

    private void showBanner() {
        // Called on first visibility and again on every resume.
        mHzztBannerUtil.showBanner(120.0f, 0.0f);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineEvent(Object obj) {
        if (obj instanceof String) {
            String event = (String) obj;
            // The two checks are independent, but no single string can match both, so one event
            // triggers at most one request.
            if (TextUtils.equals("update_mine_config", event)) {
                mMinePresenter.categoryList();
            }
            if (TextUtils.equals("update_gold_data", event) ||
                    TextUtils.equals("update_home_data", event)) {
                mMinePresenter.memberInfo();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The banner is destroyed before unregistering, matching the setup done in initView.
        mHzztBannerUtil.destroyBanner();
        EventBus.getDefault().unregister(this);
    }
}
